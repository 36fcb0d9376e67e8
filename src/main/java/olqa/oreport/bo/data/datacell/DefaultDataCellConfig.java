/*
 * Concrete data cell config that adds no members to AbstractDataCellConfig.
 */
package olqa.oreport.bo.data.datacell;

public class DefaultDataCellConfig extends AbstractDataCellConfig {

}

/*
 * Concrete data unit config that adds no members to AbstractDataUnitConfig.
 */
package olqa.oreport.bo.data.dataunit;

public class DefaultDataUnitConfig extends AbstractDataUnitConfig {

}

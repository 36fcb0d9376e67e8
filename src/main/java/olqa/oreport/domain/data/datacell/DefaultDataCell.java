/*
 * Concrete data cell that inherits both methods from AbstractDataCell unchanged.
 */
package olqa.oreport.domain.data.datacell;

public class DefaultDataCell extends AbstractDataCell {

}

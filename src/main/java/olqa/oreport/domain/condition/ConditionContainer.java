/*
 * Contract for collecting query conditions as string key/value pairs.
 */
package olqa.oreport.domain.condition;

public interface ConditionContainer {

	public void addCondition(String key, String value);

}

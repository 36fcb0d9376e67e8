package wad2.onekey.propRule;

import wad2.tools.olqaconfig.entityPropRule.PropertyRule;
import wad2.vdm.OlqaFunction;

/**
 * 属性匹配规则接口
 * 
 *
 */
public interface PropSearchRule extends PropertyRule {
	/**
	 * 
	 * 根据不同的属性规则，判断value是不是符合当前规则
	 * @param fun 功能
	 * @param prop 属性
	 * @param value 数据值
	 * @return boolean
	 */
	public boolean satisfied(OlqaFunction fun,String prop,Object value );
}

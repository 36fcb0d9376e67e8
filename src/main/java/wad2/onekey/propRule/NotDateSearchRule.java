/*
 * Accepts only Strings that DateUtil reads as neither a date nor a date range. Date values and
 * every non-String type are rejected, so for an Integer both this rule and DateSearchRule return
 * false.
 */
package wad2.onekey.propRule;

import java.util.Date;

import wad2.onekey.search.util.DateUtil;
import wad2.vdm.OlqaFunction;

/**
 * 不是日期属性的匹配规则
 * 
 */
public class NotDateSearchRule extends AbstractSearchRule {

	/**
	 * @see wad2.onekey.propRule.PropSearchRule#satisfied(wad2.vdm.OlqaFunction, java.lang.String, java.lang.Object)
	 */
	public boolean satisfied(OlqaFunction fun, String prop, Object value) {
		if(value instanceof Date){
			return false;
		}else if(value instanceof String){
			return !DateUtil.isBetweenDate(value.toString())&&!DateUtil.isDate(value.toString());
		}
		return false;
	}

}

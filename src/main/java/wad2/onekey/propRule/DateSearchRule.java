/*
 * Accepts a value as a date when it is a Date, or a String that DateUtil reads as a single date or
 * a date range; every other type is rejected.
 */
package wad2.onekey.propRule;

import java.util.Date;

import wad2.onekey.search.util.DateUtil;
import wad2.vdm.OlqaFunction;

/**
 * 日期属性匹配规则
 * 
 */
public class DateSearchRule extends AbstractSearchRule {

	/**
	 * @see wad2.onekey.propRule.PropSearchRule#satisfied(wad2.vdm.OlqaFunction, java.lang.String, java.lang.Object)
	 */
	public boolean satisfied(OlqaFunction fun, String prop, Object value) {
		if(value instanceof Date){
			return true;
		}else if(value instanceof String){
			//如果是string，再判断是否符合日期规则
			return DateUtil.isBetweenDate(value.toString())||DateUtil.isDate(value.toString());
		}else{
			return false;
		}
	}

}

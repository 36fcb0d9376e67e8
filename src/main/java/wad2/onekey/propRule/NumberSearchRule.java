/*
 * Accepts any Number, or a String made of an optional minus sign, digits, and an optional dot
 * followed by more digits.
 */
package wad2.onekey.propRule;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wad2.vdm.OlqaFunction;

/**
 * 数字属性的匹配规则
 * 
 */
public class NumberSearchRule extends AbstractSearchRule {

	/**
	 * @see wad2.onekey.propRule.PropSearchRule#satisfied(wad2.vdm.OlqaFunction, java.lang.String, java.lang.Object)
	 */
	public boolean satisfied(OlqaFunction fun, String prop, Object value) {
		if(value instanceof Number){
			return true;
		}
		if(value instanceof String){
			// "-12.5" and "3." match; ".5", "1e3" and "+4" do not, because a leading digit is
			// required and only a minus sign is allowed.
			Pattern p=Pattern.compile("^-?\\d+\\.?\\d*$");
			Matcher m=p.matcher(value.toString());
			return m.find();
		}else{
			return false;
		}
	}

}

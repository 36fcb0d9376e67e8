/*
 * Reads and writes bean properties through commons-beanutils PropertyUtils, falling back to OGNL
 * via OgnlEx when beanutils throws NoSuchMethodException.
 */
package wad2.util;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;

public class PropertyUtilsEx extends PropertyUtils
{	
	public static Object getProperty(Object bean, String name) throws IllegalAccessException,
		InvocationTargetException, NoSuchMethodException
	{
		Object objResult=null;
		try {
			objResult = PropertyUtils.getProperty(bean,name);
		} catch (NoSuchMethodException e) {
			try {
				// OgnlEx.getValue logs and returns null on a missing OGNL property, so only other
				// OGNL failures reach the catch below.
				objResult=OgnlEx.getValue(name,bean);
			} catch (Exception e1) {
				e1.printStackTrace();
				throw new NoSuchMethodException(e.toString()+"\r\n"+e1.toString());
			} 
		}
		return objResult;
	}
	
	public static void setProperty(Object bean, String name, Object value)
		throws IllegalAccessException, InvocationTargetException,NoSuchMethodException
	{
		try {
			PropertyUtils.setProperty(bean,name,value);
		} catch (NoSuchMethodException e) {
			try {
				OgnlEx.setValue(name,bean,value);
			} catch (Exception e1) {
				// The beanutils exception is rethrown and the OGNL error is dropped.
				throw e;
			}
		}
	}
	
	public static void main(String[] args)
	{

	}
}

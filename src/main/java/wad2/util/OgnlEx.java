package wad2.util;

import java.util.Date;

import ognl.NoSuchPropertyException;
import ognl.Ognl;
import ognl.OgnlContext;
import ognl.OgnlException;

import wad2.helper.LogHelper;

/**
 * Thin wrappers over Ognl that turn a missing property into a logged warning instead of an
 * exception; every other OgnlException still propagates to the caller.
 */
public class OgnlEx
{
	/**
	 * @param expression OGNL expression to be evaluated
	 * @param root The root object for the OGNL expression
	 * @param value The value to insert at location specified by expression
	 */
	public static void setValue(String expression, Object root, Object value)  throws OgnlException
	{
		try {
			Ognl.setValue(expression,root,value);
		} catch (NoSuchPropertyException e) {
			// A missing property leaves the root unchanged and returns normally, so callers cannot
			// tell a skipped write from a successful one.
			LogHelper.warn("OgnlEx setValue:NoSuchProperty \""+expression+"\" at class \""+root.getClass().getName()+"\".",OgnlEx.class);
		}
	}
	/**
	 * @param tree Tree as returned by parseExpression
	 * @param root The root object for the OGNL expression
	 * @param value The value to insert at location specified by tree
	 */
	public static void setValue(Object tree, Object root, Object value)  throws OgnlException
	{
		try {
			Ognl.setValue(tree,root,value);
		} catch (NoSuchPropertyException e) {
			LogHelper.warn("OgnlEx setValue:NoSuchProperty \""+tree+"\" at class \""+root.getClass().getName()+"\".",OgnlEx.class);
		}
	}
	/**
	 * @param expression OGNL expression to be evaluated
	 * @param root The root object for the OGNL expression
	 * @return Evaluated expression
	 */
	public static Object getValue(String expression, Object root) throws OgnlException
	{
		// Stays null when the property is missing, so a null result means either a real null value
		// or no such property.
		Object objValue=null;
		try {
			objValue = Ognl.getValue(expression,root);
		} catch (NoSuchPropertyException e) {
			LogHelper.warn("OgnlEx getValue:NoSuchProperty \""+expression+"\" at class \""+root.getClass().getName()+"\".",OgnlEx.class);
		}
		return objValue;
	}
	/**
	 * @param expression OGNL expression to be evaluated
	 * @return Evaluated expression
	 */
	public static Object getValue(String expression) throws OgnlException
	{
		Object objValue=null;
		try {
			// Evaluated against an empty context with no root, so only static references like
			// @className@methodName can resolve.
			objValue = Ognl.getValue(expression,new OgnlContext());
		} catch (NoSuchPropertyException e) {
			LogHelper.warn("OgnlEx getValue:NoSuchProperty \""+expression+"\"(@className@methodName).",OgnlEx.class);
		}
		return objValue;
	}
	
	/**
	 * Get value from java bean class by OGNL.
	 * @param tree Tree as returned by parseExpression
	 * @param root The root object for the OGNL expression
	 * @return Evaluated expression
	 */
	public static Object getValue(Object tree, Object root) throws OgnlException
	{
		Object objValue = null;
		try {
			objValue = Ognl.getValue(tree,root);
		} catch (NoSuchPropertyException e) {
			LogHelper.warn("OgnlEx getValue:NoSuchProperty \""+tree+"\" at class \""+root.getClass().getName()+"\".",OgnlEx.class);
		}
		return objValue;
	}
	
	/**
	 * Get the value from java bean class by OGNL,then return the given value's type,
	 * which is adapted to the bean's field.
	 * @param beanName The bean name(java class).  e.g. "wad2.ssm.DicItem"
	 * @param fieldName The field name of the java class.  e.g.  "value"
	 * @param value The value to be processed.  e.g. "test"
	 * @return Return the given value's type which is adapted to the field.
	 */
	public static Object adaptValueType(String beanName, String fieldName, String value)  
	{
		try {			
			//Create bean class
			Class clsBean = Class.forName(beanName);
			
			//Read the field value from a fresh bean instance.
			Object obj = Ognl.getValue(fieldName, clsBean.newInstance());
			// Only the runtime class of the value read from a fresh instance is known, so a field
			// whose default is null is always treated as String.
			if(obj==null){//field is null, so its type is unknown; we take the field as String.
				return value;
			}
			Class clsField = obj.getClass();
			
			//Adapt according to the bean field type
			if(clsField.equals(String.class)){
				return value; 
			}
			else if(clsField.equals(int.class)){
				return new Integer(value);
			}
			else if(clsField.equals(int.class)){
				return new Integer(value);
			}
			else if(clsField.equals(float.class)){
				return new Float(value);
			}
			else if(clsField.equals(long.class)){
				return new Long(value);
			}
			else if(clsField.equals(short.class)){
				return new Short(value);
			}
			else if(clsField.equals(boolean.class) && ("false".equals(value) || "true".equals(value)) ){
				return new Boolean(value);
			}
			else if(clsField.equals(Double.class)){
				return new Double(value);
			}
			else if(clsField.equals(Integer.class)){
				// Parsing through Double lets "100.0" or "1e2" convert, but the fraction is
				// truncated: "12.9" becomes 12.
				return new Integer(new Double(value).intValue());
			}
			else if(clsField.equals(Float.class)){
				return new Float(value);
			}
			else if(clsField.equals(Long.class)){
				return new Long(new Double(value).longValue());
			}
			else if(clsField.equals(Short.class)){
				// Out-of-range values wrap rather than fail: "40000" becomes -25536.
				return new Short(new Double(value).shortValue());
			}			
			else if(clsField.equals(Boolean.class) && ("false".equals(value) || "true".equals(value)) ){
				return new Boolean(value);
			}
			else if(clsField.equals(Date.class)){
				// Caught by the generic handler below, so a Date field ends with the original
				// string returned.
				throw new Exception("wad2.util.OgnlEx adaptValueType unsupport java.util.Date");
			}
			
		} catch (NoSuchPropertyException e) {
			LogHelper.warn("NoSuchProperty("+beanName+"."+fieldName+".",OgnlEx.class);
		} catch (NoSuchFieldException ex){
			LogHelper.warn("No such field("+beanName+"."+fieldName+".",OgnlEx.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogHelper.error("OgnlEx adaptValueType failed("+beanName+"."+fieldName+".",ex,OgnlEx.class);
		}
		// Every failure path and every unmatched type returns the input string unchanged.
		return value;
	}
	
	public static void main(String[] args)
	{		
		Object obj = adaptValueType("wad2.ssm.DicItem", "level", "100");
		LogHelper.debug(obj+":"+obj.getClass().getName(),OgnlEx.class);
		
		// The three getters call each other in a cycle, so reading any of them recurses until the
		// stack overflows; the empty catch below does not catch that Error.
		class A
		{
			public String getAA1()
			{
				getaa2();
				return "AA1";
			}
			
			public String getaa2()
			{
				getaA3();
				return "AA2";
			}
			
			public String getaA3()
			{
				getAA1();
				return "AA3";
			}
		};
		A bean = new A();
		
		try {
			// Case Sensitive
			LogHelper.tmp(getValue("AA1",bean),OgnlEx.class);
			LogHelper.tmp(getValue("aA1",bean),OgnlEx.class);
			LogHelper.tmp(getValue("aA3",bean),OgnlEx.class);
			
		} catch (Exception e) {

		}
	}
}

/*
 * Declares a data-dictionary service. It lists a dictionary's items and walks to parent, child and
 * top items. It finds one item by value, display code, name, full name or description, and
 * converts a stored code to its display text. Each dictionary is addressed by name or alias.
 * Several overloads also take table, field and entity names, a ValueSource, a constant structure,
 * or servlet request and response objects as the source of the dictionary. The List results are
 * raw, so callers cast their elements.
 */
package wad2.adapter;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.model.BaseStructure;
import wad2.model.ValueSource;

public interface DicHelperAdapter {

	/**
	 * Returns every item of the named dictionary as a raw List.
	 */
	public List getDic(String as_dic_name_or_aliasname)
		 ;

	/**
	 * Returns the children of one parent item, with the parent found by its stored value; the next
	 * method does the same by display code.
	 */
	public List getChildByValue(String as_dic_name_or_aliasname,
		String as_parent_value)
		 ;

	public List getChildByDisplayCode(String as_dic_name_or_aliasname,
		String as_parent_displaycode)
		 ;

	/**
	 * Returns the topmost ancestor of a child item as a single DicItemAdapter, found by value here
	 * and by display code in the next method.
	 */
	public DicItemAdapter getTopByValue(String as_dic_name_or_aliasname,
		String as_child_value)
		 ;

	public DicItemAdapter getTopByDisplayCode(
		String as_dic_name_or_aliasname, String as_child_displaycode)
		 ;

	/**
	 * Returns the immediate parent of a child item, found by value here and by display code in the
	 * next method.
	 */
	public DicItemAdapter getParentByValue(String as_dic_name_or_aliasname,
		String as_child_value)
		 ;

	public DicItemAdapter getParentByDisplayCode(
		String as_dic_name_or_aliasname, String as_child_displaycode)
		 ;

	/**
	 * Single-item lookups in the named dictionary; each of these five methods matches one
	 * attribute: value, display code, name, full name or description.
	 */
	public DicItemAdapter getDicByValue(String as_dic_name_or_aliasname,
		String as_dic_value)
		 ;

	public DicItemAdapter getDicByDisplayCode(
		String as_dic_name_or_aliasname, String as_dic_displaycode)
		 ;

	public DicItemAdapter getDicByName(String as_dic_name_or_aliasname,
		String as_dic_name)
		 ;

	public DicItemAdapter getDicByFullName(
		String as_dic_name_or_aliasname, String as_dic_fullname)
		 ;

	public DicItemAdapter getDicByDescription(
		String as_dic_name_or_aliasname,
		String as_dic_description)
		 ;

	/**
	 * Four list views of the whole dictionary, each pairing a shown text (name or full name) with
	 * a key (value or display code); the element type is not fixed by these signatures.
	 */
	public List getDicNameName(String as_dic_name_or_aliasname)
		 ;

	public List getDicNameDisplayCode(String as_dic_name_or_aliasname)
		 ;

	public List getDicFullNameValue(String as_dic_name_or_aliasname)
		 ;

	public List getDicFullNameDisplayCode(String as_dic_name_or_aliasname)
		 ;

	/**
	 * Overloads that build a BaseStructure of names and values from different sources: a constant
	 * structure, table and field names with a ValueSource or a JSP PageContext, or table and field
	 * names with extension strings.
	 */
	public BaseStructure getDicNameValueFromConstantStructure(
		BaseStructure a_con_constantstructure)
		 ;

	public BaseStructure getDicNameValueFromWadFunction(
		String as_tablename, String as_fieldname,
		String as_entityname, ValueSource ivs_valuesource)
		 ;

	public BaseStructure getDicNameValueFromWadFunction(
		String as_tablename, String as_fieldname,
		String as_entityname, javax.servlet.jsp.PageContext pageContext);

	public BaseStructure getDicNameValueFromDicHelperAdapter(
		String as_tablename, String as_fieldname, String as_entityname,
		String as_extend2,
		String as_extend3);

	/**
	 * Combined form that receives every source at once, together with three extension strings and
	 * a type string; how these are weighed is left to the implementation.
	 */
	public BaseStructure getDicNameValue(BaseStructure a_con_constantstructure_in,
		String as_tablename, String as_fieldname,
		String as_entityname, ValueSource a_valuesource_in,
	    String as_extend1, String as_extend2, String as_extend3,
	    String as_trstype);

	/**
	 * Code-to-name conversions that mirror the getDicNameValue sources: each takes the code
	 * as_cmis_value plus one source and returns its display text.
	 */
	public String transDicCode2NameFromConstantStructure(
		String as_cmis_value, BaseStructure a_con_constantstructure_in)
		 ;

	public String transDicCode2NameFromWadFunction(
		String as_tablename, String as_fieldname, String as_entityname,
		String as_cmis_value, ValueSource a_valuesource_in)
		 ;

	public String transDicCode2NameFromDicHelperAdapter(
		String as_tablename, String as_fieldname, String as_entityname,
		String as_cmis_value, String as_extend2,
		String as_extend3);

	/**
	 * All-source form of the conversion, which also carries an error message string.
	 */
	public String transDicCode2Name(String as_cmis_value, BaseStructure a_con_constantstructure_in,
		String as_tablename, String as_fieldname,
		String as_extend1, ValueSource a_valuesource_in,
		String as_errormsg, String as_extend2,
		String as_extend3, String as_trstype);

	/**
	 * Request-based variant of the all-source getDicNameValue, taking the servlet request and
	 * response in place of a ValueSource.
	 */
	public BaseStructure getDicNameValue(BaseStructure a_con_constantstructure_in,
		String as_tablename, String as_fieldname,
		String as_entityname,
		HttpServletRequest ao_req, HttpServletResponse ao_res, String as_extend1,
		String as_extend2, String as_extend3,
		String as_trstype);

	/**
	 * Returns the children of a parent item as a raw List, found by display code here and by value
	 * in the next method.
	 */
	public List getChildNameValueByDisplayCode(String as_dic_name_or_aliasname, String as_parent_displaycode);
	
	public List getChildNameValueByValue(String as_dic_name_or_aliasname, String as_parent_value);
	
	/**
	 * Shares its name with the BaseStructure-returning overloads but is keyed only by dictionary
	 * name and returns a List; the next overload returns the one item that matches a value.
	 */
	public List getDicNameValue(String as_dic_name_or_aliasname);
	
	public DicItemAdapter getDicNameValue(String as_dic_name_or_aliasname, String as_dic_value);

	/**
	 * Short conversion form that takes table, field and entity names plus two extension strings.
	 */
	public String transDicCode2Name(String as_cmis_value, String as_tablename, String as_fieldname,
		String as_entityname, String as_extend1, String as_extend2);
	
	/**
	 * Method transDicCode2Name
	 * 由字典的组或数据表名、字段名，通过数据字典静态方法，把数据字典本值转换为字典说明。
	 * @param as_cmis_value 要转换的代码值
	 * @param a_con_constantstructure_in 要转换代码的STR类型
	 * @param as_tablename 如果STR的类型为0，表示数据表名，如果STR的类型为1，表示字段名，如果STR的类型为2，表示组名。
	 * @param as_fieldname 如果STR的类型为0，表示字段名，如果STR的类型为1，缺省，如果STR的类型为2，表示字段名，用于取解释名时的参考。
	 * @param as_entityname 实体名
	 * @param ao_req 当前的HttpServletRequest类型
	 * @param ao_res 当前的HttpServletResponse类型
	 * 
	 * @return String 返回字典的说明
	 */
	public String transDicCode2Name(String as_cmis_value, BaseStructure a_con_constantstructure_in,
		String as_tablename, String as_fieldname, String as_entityname,
		HttpServletRequest ao_req, HttpServletResponse ao_res);
	
	/**
	 * Method transDicCode2Name
	 * 由字典的组或数据表名、字段名，通过数据字典静态方法，把数据字典本值转换为字典说明。
	 * @param as_cmis_value 要转换的代码值
	 * @param a_con_constantstructure_in 要转换代码的STR类型
	 * @param as_tablename 如果STR的类型为0，表示数据表名，如果STR的类型为1，表示字段名，如果STR的类型为2，表示组名。
	 * @param as_fieldname 如果STR的类型为0，表示字段名，如果STR的类型为1，缺省，如果STR的类型为2，表示字段名，用于取解释名时的参考。
	 * @param as_entityname 实体名
	 * @param ao_req 当前的HttpServletRequest类型
	 * @param ao_res 当前的HttpServletResponse类型
	 * 
	 * @return String 返回字典的说明
	 */
	public String transDicCode2Name(String as_cmis_value, BaseStructure a_con_constantstructure_in,
		String as_tablename, String as_fieldname, String as_entityname, HttpServletRequest ao_req,
		HttpServletResponse ao_res, String as_extend1, String as_extend2, String as_extend3, String as_trstype);
	
	/**
	 * Method getDicNameValueFromWadFunction
	 * 
	 * 由字典的组或数据表名、字段名，通过WadFunction，把数据字典本值分割为字典说明及本值。
	 * 
	 * @param as_tablename
	 *            如果STR的类型为0，表示数据表名，如果STR的类型为1，表示字段名，如果STR的类型为2，表示组名。
	 * @param as_fieldname
	 *            如果STR的类型为0，表示字段名，如果STR的类型为1，缺省，如果STR的类型为2，表示字段名，用于取解释名时的参考。
	 * @param as_entityname
	 *            如果实际字典名字与实体名不相同，可以通过此函数设置
	 * @param ao_req
	 *            当前的HttpServletRequest类型
	 * @param ao_res
	 *            当前的HttpServletResponse类型
	 * 
	 * @return BaseStructure 返回字典的说明及实际字典内容
	 */
	public BaseStructure getDicNameValueFromWadFunction(String as_tablename, String as_fieldname, String as_entityname,
		HttpServletRequest ao_req, HttpServletResponse ao_res);
	
	/**
	 * Method transDicCode2NameFromWadFunction
	 * 由字典的数据表名、字段名，通过数据字典静态方法，把数据字典本值转换为字典说明。
	 * 
	 * @param as_tablename
	 *            如果STR的类型为0，表示数据表名，如果STR的类型为1，表示字段名，如果STR的类型为2，表示组名。
	 * @param as_fieldname
	 *            如果STR的类型为0，表示字段名，如果STR的类型为1，缺省，如果STR的类型为2，表示字段名，用于取解释名时的参考。
	 * @param as_entityname
	 *            如果实际字典名字与实体名不相同，可以通过此函数设置
	 * @param as_cmis_value
	 *            需要转换的代码值
	 * @param ao_req
	 *            当前的HttpServletRequest类型
	 * @param ao_res
	 *            当前的HttpServletResponse类型
	 * 
	 * @return String 返回字典的说明
	 */
	public String transDicCode2NameFromWadFunction(String as_tablename, String as_fieldname, String as_entityname,
		String as_cmis_value, HttpServletRequest ao_req, HttpServletResponse ao_res);
}

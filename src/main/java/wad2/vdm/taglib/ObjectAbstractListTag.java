/*
 * Base for list-style object tags that turn the list attribute into a BaseStructure of
 * DicNameValue entries, each keyed by its option value. The dictionary setters also copy their
 * value onto the object from getVdmObject and silently ignore any failure there. parseList handles
 * several inputs: a ready BaseStructure, a comma string, a "ww@" string looked up on the OGNL
 * value stack, a List of strings, maps or beans, or a Map. dicValueAttr and dicNameAttr choose
 * which field supplies the value and which the label.
 */
package wad2.vdm.taglib;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

import wad2.model.BaseStructure;
import wad2.model.DicNameValue;
import wad2.util.PropertyUtilsEx;
import wad2.util.StringProcess;
import wad2.util.WebWorkEx;

public abstract class ObjectAbstractListTag extends ObjectAbstractTag {
	private String dicValueAttr = "";
	private String dicNameAttr = "";
	private Object list = null;

	/**
	 * When dicNameAttr is empty it takes this value too, so a single attribute can serve as both
	 * value and name. The calls between the two setters end after one round trip, because this
	 * field is set before setDicNameAttr checks it.
	 */
	public void setDicValueAttr(String value) {
		this.dicValueAttr = value;
		try {
			this.getVdmObject().setFieldValueByName("dicValueAttr", value);
		} catch (Exception ex) {
		}
		if (dicNameAttr == null || "".equals(dicNameAttr)) {
			setDicNameAttr(value);
		}
	}

	public void setDicNameAttr(String value) {
		try {
			this.getVdmObject().setFieldValueByName("dicNameAttr", value);
		} catch (Exception ex) {
		}
		this.dicNameAttr = value;
		// The copy back to dicValueAttr happens only for a non-empty name and only while
		// dicValueAttr is still empty.
		if ((dicValueAttr == null || "".equals(dicValueAttr)) && value != null && !"".equals(value)) {
			setDicValueAttr(value);
		}
	}

	public void setList(Object value) throws JspException {
		// The evaluated result can be a String, List, Map or BaseStructure, and parseList handles
		// each of these.
		list = ExpressionEvaluatorManager.evaluate("list", value.toString(), Object.class, this, pageContext);
	}

	public void setDicHelperClass(String value) {
		try {
			this.getVdmObject().setFieldValueByName("dicHelperClass", value);
		} catch (Exception ex) {
		}
	}

	public void setDicHelperMethod(String value) {
		try {
			this.getVdmObject().setFieldValueByName("dicHelperMethod", value);
		} catch (Exception ex) {
		}
	}

	public void setWadFunction(String value) {
		try {
			this.getVdmObject().setFieldValueByName("wadFunction", value);
		} catch (Exception ex) {
		}
	}

	public void setWadFunctionXML(String value) {
		try {
			this.getVdmObject().setFieldValueByName("wadFunctionXML", value);
		} catch (Exception ex) {
		}
	}

	public void setWadTcode(String value) {
		try {
			this.getVdmObject().setFieldValueByName("wadTcode", value);
		} catch (Exception ex) {
		}
	}

	protected BaseStructure parseList() {
		BaseStructure bsDicMap = new BaseStructure();

		Object objList = list;

		// A ready BaseStructure is returned unchanged, skipping every conversion below.
		if (list != null && (list instanceof BaseStructure)) {
			return (BaseStructure) list;
		}

		if (objList != null) {
			if (objList instanceof String && !"".equals(objList)) {
				// "ww@"前缀: 从OGNL值栈取值
				if (objList.toString().startsWith("ww@")) {
					// objList now holds whatever the value stack returned. The List and Map
					// branches below process it, but a String result is not split.
					objList = WebWorkEx.getValueFromOgnlValueStack(pageContext, objList.toString().substring(3));
				} else {
					String strValue = ("" + objList).trim();
					// The braces are stripped only when the trimmed text both starts with "#{" and
					// ends with "}".
					if (strValue.indexOf("#{") == 0 && strValue.lastIndexOf("}") == (strValue.length() - 1))
						// 对于list="#{a,b}"
						strValue = strValue.substring(2, strValue.length() - 1);

					ArrayList alTemp = StringProcess.String2ArrayList(strValue, ",");

					for (int iCount = 0; alTemp != null && iCount < alTemp.size(); iCount++) {
						String strOneValue = ("" + alTemp.get(iCount)).trim();
						// value:name
						if (strOneValue.indexOf(":") >= 0) {
							ArrayList alOneValue = StringProcess.String2ArrayList(strOneValue, ":");
							// Only the first two colon parts are used. For example, "1:Yes,0:No"
							// gives keys 1 and 0 labelled Yes and No. An item without a colon uses
							// its text as key, name and value.
							bsDicMap.put(("" + alOneValue.get(0)).trim(), new DicNameValue(("" + alOneValue.get(1)).trim(), ("" + alOneValue.get(0)).trim()));
						} else
							bsDicMap.put(strOneValue, new DicNameValue(strOneValue, strOneValue));
					}
				}
			}

			// 对应Script取值
			if (objList instanceof List) {
				for (int iCount = 0; objList != null && iCount < ((List) objList).size(); iCount++) {
					try {
						Object obj = ((List) objList).get(iCount);
						if ((obj instanceof String))
						{
							String strValue = obj == null ? "" : "" + obj;
							bsDicMap.put(strValue, new DicNameValue(strValue, strValue));
						} else if (obj instanceof Map) {
							Object objValue = null;
							Object objName = null;
							try {
								// Property reads on a map element happen only when both attrs are
								// non-empty. A reflection error is printed and leaves both results
								// null.
								if (!(dicNameAttr == null || "".equals(dicNameAttr)) && (dicValueAttr != null && !"".equals(dicValueAttr))) {

									objValue = PropertyUtilsEx.getProperty(obj, dicValueAttr);
									objName = PropertyUtilsEx.getProperty(obj, dicNameAttr);
								}
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							}
							// If neither property resolved, the map's own entries are used. This
							// happens, for example, when the attrs are "key" and "value", which
							// name no property.
							if (objValue == null && objName == null) {
								// 支持MAP类型
								Map hmList = (Map) obj;
								if (hmList != null) {
									Iterator itKey = hmList.keySet().iterator();
									while (itKey.hasNext()) {
										String strKey = "" + itKey.next();
										String strValue = "" + hmList.get(strKey);

										// Each entry is keyed by its option value; with both
										// attrs set to anything other than key/value pairs
										// nothing is added from this map.
										if ("key".equals(dicNameAttr) && "value".equals(dicValueAttr))
											bsDicMap.put(strValue, new DicNameValue(strKey, strValue));
										else if ("value".equals(dicNameAttr) && "key".equals(dicValueAttr))
											bsDicMap.put(strKey, new DicNameValue(strValue, strKey));
										else if ((dicNameAttr == null || "".equals(dicNameAttr)) && (dicValueAttr == null || "".equals(dicValueAttr)))
											bsDicMap.put(strKey, new DicNameValue(strValue, strKey));
									}
								}
							} else {
								// If only one property resolved, the other appears as the text
								// "null" in the entry.
								bsDicMap.put("" + objValue, new DicNameValue("" + objName, "" + objValue));
							}
						} else {
							// Any other element is read as a bean through both attrs. A reflection
							// error is printed, and that element is skipped while the loop goes
							// on.
							String strValue = "" + PropertyUtilsEx.getProperty(obj, dicValueAttr);
							String strName = "" + PropertyUtilsEx.getProperty(obj, dicNameAttr);

							bsDicMap.put(strValue, new DicNameValue(strName, strValue));
						}
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					}
				}
			}

			// With dicNameAttr "key" and dicValueAttr "value", each map value becomes the option
			// key and each map key its label. Every other setting keys the entry by the map key,
			// labelled with the map value. Example: {"M":"Male"} with no attrs gives key M, label
			// Male.
			if (objList instanceof Map) {
				Map hmList = (Map) objList;
				if (hmList != null) {
					Iterator itKey = hmList.keySet().iterator();
					while (itKey.hasNext()) {
						Object objKey = itKey.next();
						String strKey = "" + objKey;
						String strValue = "" + hmList.get(objKey);

						if ("key".equals(dicNameAttr) && "value".equals(dicValueAttr))
							bsDicMap.put(strValue, new DicNameValue(strKey, strValue));
						else if ("value".equals(dicNameAttr) && "key".equals(dicValueAttr))
							bsDicMap.put(strKey, new DicNameValue(strValue, strKey));
						else
							bsDicMap.put(strKey, new DicNameValue(strValue, strKey));
					}
				}
			}
		}
		// An empty structure comes back when list is null or is a type that no branch above
		// handles.
		return bsDicMap;
	}
}

/*
 * Resolves dictionary codes to display names and builds code-to-name maps for the WAD framework.
 * Subclasses supply only getDic and getChildByValue; every other single-item lookup here is a
 * linear scan of the list getDic returns. Maps are BaseStructure objects of DicNameValue entries
 * keyed by value, built from one of three sources in fixed priority: a constant structure, a WAD
 * function run through FunctionHelper (cached when its only input is the bridge stTcode), or a
 * helper class named at run time. The private transDicCode2Name then turns a code, including ";"-
 * and "+"-joined compound codes, into names using such a map, while the servlet and JSP overloads
 * only wrap their arguments in a ValueSource and delegate.
 */
package wad2.adapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import wad2.helper.CacheHelper;
import wad2.helper.FunctionHelper;
import wad2.helper.LogHelper;
import wad2.model.Action;
import wad2.model.BaseStructure;
import wad2.model.BridgeStructure;
import wad2.model.DicNameValue;
import wad2.model.InputData;
import wad2.model.OutputStructure;
import wad2.model.ValueSource;
import wad2.util.ConfigValue;
import wad2.util.PropertyUtilsEx;
import wad2.util.ReflectEx;
import wad2.util.StringProcess;
import wad2.model.SourceType;

/**
 * 实现DicHelperAdapter接口的抽象类，通过配置文件及业务逻辑实现码值转换。
 */
public abstract class DicHelperAbstract implements DicHelperAdapter {

    /**
     * 根据字典名称，返回DicItem列表
     * 
     * @param typeCode
     * @return
     */
    public abstract List getDic(String typeCode);
    
    /**
     * 根据字典名称及字典项目的值，返回其下级字典项目列表
     * 
     * @param typeCode
     * @param parentValue 父项目值
     * @return
     */
    public abstract List getChildByValue(String typeCode, String parentValue);
    
    /**
     * 根据字典名称及字典显示代码，返回其下级字典项目列表
     * 
     * @param typeCode
     * @param parentDisplayCode
     * @return
     */
    public List getChildByDisplayCode(String typeCode, String parentDisplayCode) {
        // A null or empty display code means no parent, and "" is passed to getChildByValue as the
        // parent value; what "" selects is up to the subclass.
        String parentValue = "";
        if ((parentDisplayCode == null) || (parentDisplayCode.equals(""))) {
            parentValue = "";
        } else {
            // The parent is found by a linear scan of the whole getDic list; an unknown display
            // code ends the call with an empty list rather than querying children with a null
            // value.
            DicItemAdapter tmpDicItem = this.getDicByDisplayCode(typeCode, parentDisplayCode);
            if (tmpDicItem == null) {
                return new ArrayList();
            }
            parentValue = tmpDicItem.getValue();
        }
        ArrayList list = new ArrayList();
        // The children come straight from the subclass's getChildByValue, so their order and
        // contents are whatever it returns.
        Iterator it = this.getChildByValue(typeCode, parentValue).iterator();
        while (it.hasNext()) {
            DicItemAdapter dicItem = (DicItemAdapter) it.next();
            // Each child's value is overwritten with its name on the very object getChildByValue
            // returned, so the list pairs name with name; for example a child named "Beijing" with
            // value "11" comes back with value "Beijing".
            dicItem.setValue(dicItem.getName());
            list.add(dicItem);
        }
        return list;
    }

    /**
     * 根据字典名称及字典项目的值，返回该字典项目的顶级父级项目
     * 
     * @param typeCode
     * @param value
     * @return
     */
    public DicItemAdapter getTopByValue(String typeCode, String value) {
        // Stub: logs an error and returns null; a subclass must override it before callers can get
        // a top-level item by value.
        LogHelper.error("未实现该方法", this.getClass());
        return null;
    }
    
    /**
     * 根据字典名称及字典显示代码，返回该字典项目的顶级父级项目
     * 
     * @param typeCode
     * @param displayCode
     * @return
     */
    public DicItemAdapter getTopByDisplayCode(String typeCode, String displayCode) {
        // Stub like getTopByValue: logs and returns null unless a subclass overrides it.
        LogHelper.error("未实现该方法", this.getClass());
        return null;
    }

    /**
     * 根据字典名称及字典项目的值，返回该字典项目的父级项目
     * 
     * @param typeCode
     * @param value
     * @return
     */
    public DicItemAdapter getParentByValue(String typeCode, String value) {
        // Stub: logs and returns null unless overridden.
        LogHelper.error("未实现该方法", this.getClass());
        return null;
    }
    
    /**
     * 根据字典名称及字典显示代码，返回该字典项目的父级项目
     * 
     * @param typeCode
     * @param displayCode
     * @return
     */
    public DicItemAdapter getParentByDisplayCode(String typeCode, String displayCode) {
        // Stub: logs and returns null unless overridden.
        LogHelper.error("未实现该方法", this.getClass());
        return null;
    }

    /**
     * 根据字典名称及项目值，返回该项目
     * 
     * @param typeCode
     * @param value
     * @return DicItem
     */
    public DicItemAdapter getDicByValue(String typeCode, String value) {
        // Linear scan of getDic; the first item whose value equals the argument wins, so with
        // duplicate values later items are never returned, and no match, including a null
        // argument, yields null.
        Iterator it = this.getDic(typeCode).iterator();
        while (it.hasNext()) {
            DicItemAdapter dicItem = (DicItemAdapter) it.next();
            if (dicItem.getValue().equals(value)) {
                return dicItem;
            }
        }
        return null;
    }

    /**
     * 根据字典名称及显示代码，返回该项目
     * 
     * @param typeCode
     * @param displayCode
     * @return
     */
    public DicItemAdapter getDicByDisplayCode(String typeCode, String displayCode) {
        // Same first-match scan as getDicByValue, compared on display code; getChildByDisplayCode
        // depends on this to find the parent item.
        Iterator it = this.getDic(typeCode).iterator();
        while (it.hasNext()) {
            DicItemAdapter dicItem = (DicItemAdapter) it.next();
            if (dicItem.getDisplayCode().equals(displayCode)) {
                return dicItem;
            }
        }
        return null;
    }

    /**
     * 根据字典名称及项目名称，返回该项目
     * 
     * @param typeCode
     * @param name
     * @return
     */
    public DicItemAdapter getDicByName(String typeCode, String name) {
        // Same first-match scan, compared on the item's name.
        Iterator it = this.getDic(typeCode).iterator();
        while (it.hasNext()) {
            DicItemAdapter dicItem = (DicItemAdapter) it.next();
            if (dicItem.getName().equals(name)) {
                return dicItem;
            }
        }
        return null;
    }

    /**
     * 根据字典名称及项目全路径名称，返回该项目
     * 
     * @param typeCode
     * @param fullName
     * @return
     */
    public DicItemAdapter getDicByFullName(String typeCode, String fullName) {
        // Same first-match scan, compared on the item's full name.
        Iterator it = this.getDic(typeCode).iterator();
        while (it.hasNext()) {
            DicItemAdapter dicItem = (DicItemAdapter) it.next();
            if (dicItem.getFullName().equals(fullName)) {
                return dicItem;
            }
        }
        return null;
    }
    
    /**
     * 根据字典名称及项目的描述，返回该项目
     * 
     * @param typeCode
     * @param description
     * @return
     */
    public DicItemAdapter getDicByDescription(String typeCode, String description) {
        // Same first-match scan, compared on the item's description.
        Iterator it = this.getDic(typeCode).iterator();
        while (it.hasNext()) {
            DicItemAdapter dicItem = (DicItemAdapter) it.next();
            if (dicItem.getDescription().equals(description)) {
                return dicItem;
            }
        }
        return null;
    }

    /**
     * 说明：<br>
     * 传入一个BaseStructure，返回一个以DicNameValue为元素的BaseStructure。<br>
     * 主要是对于<constant>和<constantlist>节点的处理结果。<br>
     * 
     * @param bsConstant
     *            BaseStructure 来源于constant节点等，其元素需有value和name属性
     * @return BaseStructure 以DicNameValue为元素的BaseStructure
     */
    public BaseStructure getDicNameValueFromConstantStructure(BaseStructure bsConstant) {
        // Converts each element of a constant structure into a DicNameValue keyed by its value;
        // null or empty input, or any failure outside the per-element reads, yields an empty
        // BaseStructure, never null.
        try {
            if ((bsConstant != null) && (bsConstant.size() > 0)) {
                BaseStructure bsDic = new BaseStructure();
                for (int i = 0; i < bsConstant.size(); i++) {
                    Object obj = bsConstant.get(i);
    
                    String strValue = "";
                    String strName = "";
                    try {
                        // The "" + concatenation turns whatever the property read returns into a
                        // string, so a null property becomes the text "null"; if a read throws,
                        // the error is logged and the fields keep "" or whatever was read before
                        // the failure.
                        strValue = ("" + PropertyUtilsEx.getProperty(obj, "value"));
                        strName = ("" + PropertyUtilsEx.getProperty(obj, "name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.error(e.toString(), this.getClass());
                    }
                    DicNameValue dicNameValue = new DicNameValue(strName, strValue);
                    // Entries are keyed by the value string, so the map can later be searched by
                    // code; how a repeated value is stored depends on BaseStructure.put.
                    bsDic.put(strValue, dicNameValue);
                }
                return bsDic;
            }
        } catch (Exception e) {
            LogHelper.error("error when getDicNameValueFromConstantStructure.", e, this.getClass());
        }
        return new BaseStructure();
    }

    /**
     * 说明：<br>
     * 执行WAD Function，返回一个以DicNameValue为元素的BaseStructure。<br>
     * 主要是对于<activity>和<activitylist>节点的处理结果。<br>
     * 
     * @param strWadFunctionXML
     *            String WAD XML Name
     * @param strWadFunction
     *            String WAD Function Name
     * @param strTcode
     *            String
     * @param vs
     *            ValueSource
     * @return BaseStructure
     */
    public BaseStructure getDicNameValueFromWadFunction(String strWadFunctionXML, String strWadFunction, 
    		String strTcode, ValueSource vs) {
        // Both the function name and the XML name must be non-empty, otherwise the method skips to
        // the empty BaseStructure at the end.
        try {
            if ((strWadFunction != null) && (!"".equals(strWadFunction))) {
	            if ((strWadFunctionXML != null) && (!"".equals(strWadFunctionXML))) {
	                // The XML name is normalised first so the same function reached through
	                // different spellings of its file name uses the same cache key.
	                strWadFunctionXML = adjustWADConfigFileName(strWadFunctionXML);
	                FunctionHelper fnc = new FunctionHelper(strWadFunctionXML, strWadFunction);
	                // 只有当所有输入都是来自bridge的stTcode时才启用字典缓存
	                boolean bEnableDicCache = true;
	                for (int ia = 0; ia < fnc.asActions.size(); ia++) { // actions
	                    Action action = (Action) fnc.asActions.get(ia);
	                    for (int iio = 0; iio < action.input.size(); iio++) {
	                        InputData idata = (InputData) action.input.get(iio);
	                        if ((idata.sourceType != SourceType.BRIDGE) || ("stTcode".equals(idata.inputName) == false)) {
	                            bEnableDicCache = false;
	                        }
	                    }
	                }
	                BaseStructure bsDic = null;
	                if (bEnableDicCache) {
	                    // A null return is treated as a cache miss and falls through to running
	                    // the function.
	                    bsDic = CacheHelper.getWadDic(strWadFunctionXML, strWadFunction, strTcode);
	                }
	                if (bsDic == null) {
	                    OutputStructure osReturn = null;
	                    fnc.setOmitOrderBy(true);
	                    // A missing ValueSource or bridge is created here because stTcode has to
	                    // be written into the bridge before the function runs; a passed-in
	                    // ValueSource is changed in place.
	                    if (vs == null) {
	                    	vs = new ValueSource(new BridgeStructure(), 0);
	                    }
	                    
	                    if (vs.bridge == null) {
	                    	vs.bridge = new BridgeStructure();
	                    }
	                    // This overwrites any stTcode already in the bridge, and it is exactly the
	                    // input the cache check above looks for.
	                    vs.bridge.putString("stTcode", strTcode);
	                    osReturn = fnc.process3(vs);
	                    // Only a non-null, successful result is turned into a map; each row's
	                    // DIC_NAME and DIC_VALUE columns become one DicNameValue keyed by the
	                    // value.
	                    if ((osReturn != null) && (osReturn.success())) {
	                        LogHelper.debug("get dic list(" + osReturn.getAbsoluteTotalRecord() + ")", this.getClass());
	                        bsDic = new BaseStructure();
	                        for (int i = 0; i < osReturn.getTotalRecord(); i++) {
	                            DicNameValue dicNameValue = new DicNameValue(
	                                osReturn.getSinglevalueString("DIC_NAME", i),
	                                osReturn.getSinglevalueString("DIC_VALUE", i));
	                            bsDic.put(dicNameValue.getValue(), dicNameValue);
	                        }
	                    }
	                    // The result is stored under the same key it was looked up with, using the
	                    // function's description as the first argument.
	                    if (bEnableDicCache) {
	                        CacheHelper.setWadDic(fnc.description, strWadFunctionXML, strWadFunction, strTcode, bsDic);
	                    }
	                }
	                // A null map here, from a failed or empty function result, falls through to an
	                // empty BaseStructure so callers never receive null.
	                if (bsDic != null) {
	                    return bsDic;
	                }
	            }
            }
        } catch (Exception e) {
            LogHelper.error("error when getDicNameValueFromWadFunction.", e, this.getClass());
        }
        return new BaseStructure();
    }

    /**
     * 说明：<br>
     * 通过指定的DicHelper类获取字典，返回一个以DicNameValue为元素的BaseStructure。<br>
     * 
     * @param strDicHelperClass
     *            字符串
     * @param strDicHelperMethod
     *            字符串
     * @param strTcode
     *            String
     * @param strDicValuePropertyName
     *            值所在的属性名
     * @param strDicNamePropertyName
     *            名称所在的属性名
     * @return BaseStructure
     */
    public BaseStructure getDicNameValueFromDicHelperAdapter(String strDicHelperClass, String strDicHelperMethod,
        String strTcode, String strDicValuePropertyName, String strDicNamePropertyName) {
        // Builds a map from a class named at run time; a null or empty class name, a class that
        // cannot be loaded or instantiated, or a null list all end in an empty BaseStructure.
        try {
            if ((strDicHelperClass != null) && (!"".equals(strDicHelperClass))) {
    
                Object objClass = null;
                try {
                    // The class is instantiated through its no-argument constructor, once per
                    // call, so every lookup creates a fresh helper object.
                    objClass = Class.forName(strDicHelperClass).newInstance();
                    try {
                        // When the class implements DicHelperAdapter, its getDic(strTcode)
                        // supplies the items and strDicHelperMethod is used only to choose which
                        // item properties to read.
                        DicHelperAdapter dnvHelper = (DicHelperAdapter) objClass;
                        List lstDicNameValue = dnvHelper.getDic(strTcode);
                        if (lstDicNameValue != null) {
                            Iterator it = lstDicNameValue.iterator();
                            BaseStructure bsDic = new BaseStructure();
                            String sTmpDicValuePropertyName = "value";
                            String sTmpDicNamePropertyName = "name";
                            while (it.hasNext()) {
                                Object dicItem = it.next();
                                // The method name picks default properties that mirror the list
                                // methods at the end of this class: getDicNameName reads
                                // name/name, getDicNameDisplayCode displayCode/name,
                                // getDicFullNameValue value/fullName, getDicFullNameDisplayCode
                                // displayCode/fullName, and anything else value/name.
                                if ("getDicNameValue".equalsIgnoreCase(strDicHelperMethod)) {
                                    sTmpDicValuePropertyName = "value";
                                    sTmpDicNamePropertyName = "name";
                                } else if ("getDicNameName".equalsIgnoreCase(strDicHelperMethod)) {
                                    sTmpDicValuePropertyName = "name";
                                    sTmpDicNamePropertyName = "name";
                                } else if ("getDicNameDisplayCode".equalsIgnoreCase(strDicHelperMethod)) {
                                    sTmpDicValuePropertyName = "displayCode";
                                    sTmpDicNamePropertyName = "name";
                                } else if ("getDicFullNameValue".equalsIgnoreCase(strDicHelperMethod)) {
                                    sTmpDicValuePropertyName = "value";
                                    sTmpDicNamePropertyName = "fullName";
                                } else if ("getDicFullNameDisplayCode".equalsIgnoreCase(strDicHelperMethod)) {
                                    sTmpDicValuePropertyName = "displayCode";
                                    sTmpDicNamePropertyName = "fullName";
                                } else {
                                    sTmpDicValuePropertyName = "value";
                                    sTmpDicNamePropertyName = "name";
                                }
                                // Explicit property names, when non-empty, override the defaults;
                                // for example with method getDicFullNameDisplayCode, no explicit
                                // names, and an item with displayCode "A01" and fullName
                                // "Sales/East", the entry becomes DicNameValue("Sales/East",
                                // "A01") keyed by "A01".
                                Object objValue = PropertyUtilsEx.getProperty(dicItem, 
                                        (strDicValuePropertyName == null || "".equals(strDicValuePropertyName)) 
                                        ? sTmpDicValuePropertyName : strDicValuePropertyName);
                                Object objName = PropertyUtilsEx.getProperty(dicItem, 
                                        (strDicNamePropertyName == null || "".equals(strDicNamePropertyName)) 
                                        ? sTmpDicNamePropertyName : strDicNamePropertyName);
                                // As in the constant path, "" + turns null property values into
                                // the text "null".
                                DicNameValue dicNameValue = new DicNameValue(objName + "", objValue + "");
                                bsDic.put(dicNameValue.getValue(), dicNameValue);
                            }
                            return bsDic;
                        }
                    } catch (ClassCastException e) {
                        // 不是DicHelperAdapter时，通过反射调用指定方法
                        try {
                            // Here the class is not a DicHelperAdapter, so the named method is
                            // invoked reflectively through ReflectEx with no tcode, and its result
                            // must be a List or the cast fails into the catch below.
                            List lstResult = (List) ReflectEx.invoke(strDicHelperClass, strDicHelperMethod);
                            if (lstResult != null) {
                                Iterator it = lstResult.iterator();
                                BaseStructure bsDic = new BaseStructure();
                                while (it.hasNext()) {
                                    Object dicItem = it.next();
                                    // Only the explicit property names or the plain value/name
                                    // defaults apply in this branch; the method-name table above
                                    // is not consulted.
                                    Object objValue = PropertyUtilsEx.getProperty(dicItem, (strDicValuePropertyName == null || "".equals(strDicValuePropertyName)) ? "value" : strDicValuePropertyName);
                                    Object objName = PropertyUtilsEx.getProperty(dicItem, (strDicNamePropertyName == null || "".equals(strDicNamePropertyName)) ? "name" : strDicNamePropertyName);
                                    DicNameValue dicNameValue = new DicNameValue(objName + "", objValue + "");
                                    bsDic.put(dicNameValue.getValue(), dicNameValue);
                                }
                                return bsDic;
                            }
                        } catch (Exception e2) {
                            // Both the original cast failure and the reflection failure are
                            // printed, then the reflection error is logged with the class and
                            // method name.
                            e.printStackTrace();
                            e2.printStackTrace();
                            LogHelper.error("调用" + strDicHelperClass + "." + strDicHelperMethod, e2, this.getClass());
                        }
                    }
                } catch (Exception e) {
                    // Covers ClassNotFoundException, instantiation and access errors from loading
                    // the class, and failures escaping the reflection branch.
                    LogHelper.error("DicHelperAdapter error", e, this.getClass());
                }
            }
        } catch (Exception e) {
            LogHelper.error("error when getDicNameValueFromDicHelperAdapter.", e, this.getClass());
        }
        return new BaseStructure();
    }

    /**
     * 说明：<br>
     * 依次从constant节点、WAD Function、DicHelper类获取字典，返回一个以DicNameValue为元素的BaseStructure。<br>
     * 
     * @param bsConstant
     *            BaseStructure 对应于constant节点
     * @param strWadFunctionXML
     *            String WAD XML Name
     * @param strWadFunction
     *            String WAD Function Name
     * @param strTcode
     *            String
     * @param vs
     *            ValueSource
     * @param strDicHelperClass
     *            字符串
     * @param strDicHelperMethod
     *            字符串
     * @return BaseStructure
     */
    public BaseStructure getDicNameValue(BaseStructure bsConstant, String strWadFunctionXML, String strWadFunction,
        String strTcode, ValueSource vs, String strDicHelperClass, String strDicHelperMethod,
        String strDicValuePropertyName, String strDicNamePropertyName) {
        // Sources are tried in a fixed order and only the first one configured is used: a
        // non-empty constant structure, then the WAD function, then the helper class; with none
        // configured the result is an empty BaseStructure.
        try {
            if ((bsConstant != null) && (bsConstant.size() > 0)) {
                return this.getDicNameValueFromConstantStructure(bsConstant);
            } else if ((vs != null) && (strWadFunction != null) && (!"".equals(strWadFunction))
                    && (strWadFunctionXML != null) && (!"".equals(strWadFunctionXML))) {
                // This branch also requires a non-null ValueSource, although
                // getDicNameValueFromWadFunction could build one itself, so a call with vs null
                // and no helper class returns an empty map.
                return this.getDicNameValueFromWadFunction(strWadFunctionXML, strWadFunction, strTcode, vs);
    
            } else if ((strDicHelperClass != null) && (!"".equals(strDicHelperClass))) {
                return this.getDicNameValueFromDicHelperAdapter(strDicHelperClass, strDicHelperMethod, strTcode,
                        strDicValuePropertyName, strDicNamePropertyName);
            }
        } catch (Exception e) {
            LogHelper.error("error when getDicNameValue.", e, this.getClass());
        }
        return new BaseStructure();
    }

    /**
     * 说明：<br>
     * 根据传入一个BaseStructure的来源，转换代码为值。<br>
     * 主要是对于<constant>和<constantlist>节点的处理结果。<br>
     * 
     * @param strCode
     *            String 要转换的代码
     * @param bsConstant
     *            BaseStructure 字典数据的来源
     * @return String 转换结果
     */
    public String transDicCode2NameFromConstantStructure(String strCode, BaseStructure bsConstant) {
        // With no constants there is nothing to translate, so the code is returned as given; any
        // exception also returns the code unchanged.
        try {
            if ((bsConstant == null) || (bsConstant.size() <= 0)) {
                return strCode;
            }
            BaseStructure bsDicMap = this.getDicNameValueFromConstantStructure(bsConstant);
    
            return transDicCode2Name(strCode, bsDicMap);
        } catch (Exception e) {
            LogHelper.error("error when transDicCode2NameFromConstantStructure.", e, this.getClass());
            return strCode;
        }
    }

    /**
     * 说明：<br>
     * 根据WAD Function的结果，转换代码为值。<br>
     * 主要是对于<activity>和<activitylist>节点的处理结果。<br>
     * 
     * @param strCode
     *            String 要转换的代码
     * @param strWadFunctionXML
     *            String WAD XML Name
     * @param strWadFunction
     *            String WAD Function Name
     * @param strTcode
     *            String
     * @param vs
     *            ValueSource
     * @return String 转换结果
     */
    public String transDicCode2NameFromWadFunction(String strCode, String strWadFunctionXML, String strWadFunction, 
    		String strTcode, ValueSource vs) {
        // Returns the code unchanged when either name is blank; unlike getDicNameValue, a null
        // ValueSource is allowed and is created inside getDicNameValueFromWadFunction.
        try {
            if ((strWadFunction == null) || ("".equals(strWadFunction)) 
            		|| (strWadFunctionXML == null) || ("".equals(strWadFunctionXML))) {
                return strCode;
            }
            BaseStructure bsDicMap = this.getDicNameValueFromWadFunction(strWadFunctionXML, strWadFunction, strTcode, vs);
    
            return transDicCode2Name(strCode, bsDicMap);
        } catch (Exception e) {
            LogHelper.error("error when transDicCode2NameFromWadFunction.", e, this.getClass());
            return strCode;
        }
    }

    /**
     * 说明：<br>
     * 根据DicHelper类提供的字典，转换代码为值。<br>
     * 
     * @param strCode
     *            String 要转换的代码
     * @param strTcode
     *            String
     * @param strDicHelperClass
     *            字符串
     * @param strDicHelperMethod
     *            字符串
     * @return String 转换结果
     */
    public String transDicCode2NameFromDicHelperAdapter(String strCode, String strTcode, String strDicHelperClass,
        String strDicHelperMethod, String strDicValuePropertyName, String strDicNamePropertyName) {
        // Returns the code unchanged when no helper class is named; otherwise translates against
        // the map the class supplies.
        try {
            if ((strDicHelperClass == null) || ("".equals(strDicHelperClass))) {
                return strCode;
            }
            BaseStructure bsDicMap = this.getDicNameValueFromDicHelperAdapter(strDicHelperClass, strDicHelperMethod,
                    strTcode, strDicValuePropertyName, strDicNamePropertyName);
            return transDicCode2Name(strCode, bsDicMap);
        } catch (Exception e) {
            LogHelper.error("error when transDicCode2NameFromDicHelperAdapter.", e, this.getClass());
            return strCode;
        }
    }

    /**
     * 说明：<br>
     * 依次根据constant节点、WAD Function、DicHelper类的字典，转换代码为值。<br>
     * 
     * @param strCode
     *            String 要转换的代码
     * @param bsConstant
     *            BaseStructure 对应于constant节点
     * @param strWadFunctionXML
     *            String WAD XML Name
     * @param strWadFunction
     *            String WAD Function Name
     * @param strTcode
     *            String
     * @param vs
     *            ValueSource
     * @param strDicHelperClass
     *            字符串 字典数据的其它来源
     * @param strDicHelperMethod
     *            字符串
     * @return String 转换结果
     */
    public String transDicCode2Name(String strCode, BaseStructure bsConstant, String strWadFunctionXML, 
    		String strWadFunction,
        String strTcode, ValueSource vs, String strDicHelperClass, String strDicHelperMethod, 
        String strDicValuePropertyName, String strDicNamePropertyName) {
        // Same source priority as getDicNameValue, but the WAD branch does not require a
        // ValueSource, and when no source is configured the code comes back unchanged instead of
        // an empty map.
        try {
            if ((bsConstant != null) && (bsConstant.size() > 0)) {
                return this.transDicCode2NameFromConstantStructure(strCode, bsConstant);
            } else if ((strWadFunction != null) && (!"".equals(strWadFunction))
                    && (strWadFunctionXML != null) && (!"".equals(strWadFunctionXML))) {
                return this.transDicCode2NameFromWadFunction(strCode, strWadFunctionXML, strWadFunction, strTcode, vs);
    
            } else if ((strDicHelperClass == null) || ("".equals(strDicHelperClass))) {
                return strCode;
            } else {
                return this.transDicCode2NameFromDicHelperAdapter(strCode, strTcode, strDicHelperClass, strDicHelperMethod,
                        strDicValuePropertyName, strDicNamePropertyName);
            }
        } catch (Exception e) {
            LogHelper.error("error when transDicCode2Name(11)(code=" + strCode + ").", e, this.getClass());
            return strCode;
        }
    }

    /**
     * 根据传入的字典，转换代码为值。
     * 代码整体未匹配时，再按";"及"+"拆分后逐项匹配。
     * 
     * @param strCode
     * @param bsDicMap
     * @return String 转换结果
     */
    private String transDicCode2Name(String strCode, BaseStructure bsDicMap) {
        // Translates one code with a prepared map: the whole code first, then a ";"-separated
        // list, then a "+"-separated list; a null or empty code is returned as is.
        boolean bFound = false;
        String sDicValue = strCode;
        if ((sDicValue == null) || ("".equals(sDicValue))) {
            return strCode;
        }
    
        // An empty or null map skips all matching, so the original code is returned.
        if ((bsDicMap != null) && (bsDicMap.size() > 0)) {
            try {
                // Entries are read by position and compared after trimming both sides; the first
                // entry whose value equals the whole code wins and the scan stops.
                for (int j = 0; (bFound == false) && (j < bsDicMap.size()); j++) {
                    DicNameValue dicNameValue = (DicNameValue) bsDicMap.get(j);
                    if (dicNameValue.getValue().trim().equals("" + strCode.trim())) {
                        sDicValue = dicNameValue.getName();
                        bFound = true;
                    }
                }
                if (!bFound) {
                    // Entered only when the whole code matched nothing; the code is split on ";"
                    // and each part is translated on its own.
                    ArrayList alSubCode = null;
                    ArrayList alSubValue = new ArrayList();
    
                    alSubCode = StringProcess.String2ArrayList(strCode, ";");
                    if ((alSubCode != null) && (alSubCode.size() > 0)) {
                        for (int iSubCode = 0; (alSubCode != null) && (iSubCode < alSubCode.size()); iSubCode++) {
                            String strSubCode = "" + alSubCode.get(iSubCode);
                            String strSubValue = strSubCode;
    
                            for (int j = 0; j < bsDicMap.size(); j++) {
                                DicNameValue dicNameValue = (DicNameValue) bsDicMap.get(j);
                                // A part matches an entry's value exactly or with "%" on either or
                                // both sides, and the name is substituted without the "%" marks;
                                // for a map {"1"→"Male", "2"→"Female"}, code "1;2%" becomes
                                // "Male;Female".
                                if (strSubCode.trim().equals(dicNameValue.getValue().trim())) {
                                    strSubValue = dicNameValue.getName();
                                    bFound = true;
                                    break;
                                } else if (strSubCode.trim().equals("" + dicNameValue.getValue().trim() + "%")) {
                                    strSubValue = dicNameValue.getName();
                                    bFound = true;
                                    break;
                                } else if (strSubCode.trim().equals("%" + dicNameValue.getValue().trim())) {
                                    strSubValue = dicNameValue.getName();
                                    bFound = true;
                                    break;
                                } else if (strSubCode.trim().equals("%" + dicNameValue.getValue().trim() + "%")) {
                                    strSubValue = dicNameValue.getName();
                                    bFound = true;
                                    break;
                                }
                            }
                            // Unmatched parts are kept as they were, untrimmed, so a partly known
                            // list keeps its unknown codes in place.
                            alSubValue.add(strSubValue);
                        }
                        sDicValue = StringProcess.ArrayList2String(alSubValue, ";");
                    }
                    // The "+" pass runs only when the ";" pass matched no part, and its output
                    // replaces the ";" result, so a code such as "1+!2" with the map above becomes
                    // "Male+!Female".
                    if (!bFound) {
                        alSubCode = StringProcess.String2ArrayList(strCode, "+");
                        alSubValue = new ArrayList();
                        if ((alSubCode != null) && (alSubCode.size() > 0)) {
                            for (int iSubCode = 0; (alSubCode != null) && (iSubCode < alSubCode.size()); iSubCode++) {
                                String strSubCode = "" + alSubCode.get(iSubCode);
                                String strSubValue = strSubCode;
    
                                for (int j = 0; j < bsDicMap.size(); j++) {
                                    DicNameValue dicNameValue = (DicNameValue) bsDicMap.get(j);
                                    if (strSubCode.trim().equals(dicNameValue.getValue().trim())) {
                                        strSubValue = dicNameValue.getName();
                                        break;
                                    } else if (strSubCode.trim().equals("!" + dicNameValue.getValue().trim())) {
                                        strSubValue = "" + "!" + dicNameValue.getName();
                                        break;
                                    } else if (strSubCode.trim().equals("!" + dicNameValue.getValue().trim() + "%")) {
                                        strSubValue = "" + "!" + dicNameValue.getName();
                                        break;
                                    } else if (strSubCode.trim().equals("!%" + dicNameValue.getValue().trim())) {
                                        strSubValue = "" + "!" + dicNameValue.getName();
                                        break;
                                    } else if (strSubCode.trim().equals("!%" + dicNameValue.getValue().trim() + "%")) {
                                        strSubValue = "" + "!" + dicNameValue.getName();
                                        break;
                                    }
                                }
                                alSubValue.add(strSubValue);
                            }
                            sDicValue = StringProcess.ArrayList2String(alSubValue, "+");
                        }
                    }
                }
            } catch (Exception ex) {
                // A failure during matching is logged and whatever value had been built so far is
                // returned, which may still be the original code.
                LogHelper.error("error when transDicCode2Name(2)(code=" + strCode + ").", ex, this.getClass());
            }
        }
        LogHelper.debug("transDicCode2Name:'" + strCode + "' -> '" + sDicValue + "'", this.getClass());
        return sDicValue;
    }

    /**
     * 将配置文件名规范为相对于WAD配置目录的"WAD_xxx_Config.xml"形式。
     * 
     * @param sConfigFileName
     * @return String
     */
    protected String adjustWADConfigFileName(String sConfigFileName) {
        // Case-insensitively finds the WAD configuration value from ConfigValue in the name and
        // keeps only what follows it, dropping one leading slash or backslash, so an absolute path
        // becomes a relative one; a null name throws.
        int iSubPathIndex = sConfigFileName.toUpperCase().indexOf(
            ConfigValue.getApplicationWadConfigXML().toUpperCase());
        if (iSubPathIndex >= 0) {
            sConfigFileName = sConfigFileName.substring(iSubPathIndex
                + ConfigValue.getApplicationWadConfigXML().length());
            if (sConfigFileName.startsWith("/") || sConfigFileName.startsWith("\\")) {
                sConfigFileName = sConfigFileName.substring(1);
            }
        }

        // A name that already contains "WAD_" anywhere and ends with "_CONFIG.XML", in any case,
        // is returned unchanged.
        if ((sConfigFileName.toUpperCase().indexOf("WAD_") >= 0)
            && (sConfigFileName.toUpperCase().endsWith("_CONFIG.XML"))) {
            return sConfigFileName;
        }

        // Otherwise the last path segment is wrapped, keeping any directory prefix; "/" is checked
        // before "\", so "sys/dic" becomes "sys/WAD_dic_Config.xml" and a bare "dic" becomes
        // "WAD_dic_Config.xml".
        if (sConfigFileName.lastIndexOf("/") >= 0) {
            return sConfigFileName.substring(0, sConfigFileName.lastIndexOf("/") + 1) + "WAD_"
                + sConfigFileName.substring(sConfigFileName.lastIndexOf("/") + 1) + "_Config.xml";
        } else if (sConfigFileName.lastIndexOf("\\") >= 0) {
            return sConfigFileName.substring(0, sConfigFileName.lastIndexOf("\\") + 1) + "WAD_"
                + sConfigFileName.substring(sConfigFileName.lastIndexOf("\\") + 1) + "_Config.xml";
        }
        return "WAD_" + sConfigFileName + "_Config.xml";
    }

	/**
	 * Returns the getChildByDisplayCode list, whose values have already been replaced by names.
	 */
	@Override
	public List getChildNameValueByDisplayCode(String typeCode, String parentDisplayCode) {
		return this.getChildByDisplayCode(typeCode, parentDisplayCode);
	}

	/**
	 * Returns the subclass's children unchanged, unlike the display-code variant.
	 */
	@Override
	public List getChildNameValueByValue(String typeCode, String parentValue) {
		return this.getChildByValue(typeCode, parentValue);
	}

	/**
	 * Like the other list methods below, sets fields on the very objects getDic returned rather
	 * than on new ones, here name from fullName and value from displayCode, so a getDic that
	 * returns shared items will see them changed.
	 */
	@Override
	public List getDicFullNameDisplayCode(String typeCode) {
        ArrayList list = new ArrayList();
        Iterator it = this.getDic(typeCode).iterator();
        while (it.hasNext()) {
            DicItemAdapter dicItem = (DicItemAdapter) it.next();
            dicItem.setName(dicItem.getFullName());
            dicItem.setValue(dicItem.getDisplayCode());
            list.add(dicItem);
        }
        return list;
	}

	/**
	 * Replaces each item's name with its full name and leaves the value untouched.
	 */
	@Override
	public List getDicFullNameValue(String typeCode) {
        ArrayList list = new ArrayList();
        Iterator it = this.getDic(typeCode).iterator();
        while (it.hasNext()) {
            DicItemAdapter dicItem = (DicItemAdapter) it.next();
            dicItem.setName(dicItem.getFullName());
            list.add(dicItem);
        }
        return list;
	}

	/**
	 * Replaces each item's value with its display code and leaves the name untouched.
	 */
	@Override
	public List getDicNameDisplayCode(String typeCode) {
        ArrayList list = new ArrayList();
        Iterator it = this.getDic(typeCode).iterator();
        while (it.hasNext()) {
            DicItemAdapter dicItem = (DicItemAdapter) it.next();
            dicItem.setValue(dicItem.getDisplayCode());
            list.add(dicItem);
        }
        return list;
	}

	/**
	 * Replaces each item's value with its name, so both fields hold the name.
	 */
	@Override
	public List getDicNameName(String typeCode) {
        ArrayList list = new ArrayList();
        Iterator it = this.getDic(typeCode).iterator();
        while (it.hasNext()) {
            DicItemAdapter dicItem = (DicItemAdapter) it.next();
            dicItem.setValue(dicItem.getName());
            list.add(dicItem);
        }
        return list;
	}

	/**
	 * Returns getDic's list as is; this is the case the helper-class path maps to value/name.
	 */
	@Override
	public List getDicNameValue(String typeCode) {
		return this.getDic(typeCode);
	}
	
	/**
     * 说明：<br>
     * 执行WAD Function，返回一个以DicNameValue为元素的BaseStructure。<br>
     * 主要是对于<activity>和<activitylist>节点的处理结果。<br>
	 * 
	 * 以request和response构造ValueSource后获取字典。
	 * 
	 * @param strWadFunctionXML String WAD XML Name
     * @param strWadFunction String WAD Function Name
     * @param strTcode
     * @param request HttpServletRequest
     * @param response HttpServletResponse
	 * @return
	 * @see wad2.adapter.DicHelperAbstract#getDicNameValueFromWadFunction(java.lang.String, java.lang.String, java.lang.String, wad2.model.ValueSource)
	 */
	@Override
	public BaseStructure getDicNameValueFromWadFunction(String strWadFunctionXML, 
			String strWadFunction, String strTcode, 
			HttpServletRequest request, HttpServletResponse response) {
		// Wraps the request and response in a ValueSource, so the null-ValueSource default in the
		// main method is never used from here.
		return getDicNameValueFromWadFunction(strWadFunctionXML, strWadFunction, strTcode, 
				new ValueSource(request, response));
	}

	/**
     * 说明：<br>
     * 根据传入一个BaseStructure的来源，转换代码为值。<br>
     * 
     * @param strCode
     *            String 要转换的代码
     * @param bsConstant
     *            BaseStructure 对应于constant节点
     * @param strWadFunctionXML
     *            String WAD XML Name
     * @param strWadFunction
     *            String WAD Function Name
     * @param strTcode
     *            String
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @return String
	 */
	@Override
	public String transDicCode2Name(String strCode, BaseStructure bsConstant,
			String strWadFunctionXML, String strWadFunction, String strTcode,
			HttpServletRequest request, HttpServletResponse response) {
		// Passes null for the helper class, so only the constant and WAD sources are consulted and
		// a code with neither configured comes back unchanged.
		try {
			return this.transDicCode2Name(strCode, bsConstant, strWadFunctionXML, strWadFunction, strTcode, 
					new ValueSource(request, response), null, null, null, null);
		} catch (Exception e) {
            LogHelper.error("error when transDicCode2Name(7)(code=" + strCode + ").", e, this.getClass());
            return strCode;
        }
	}

	/**
     * 说明：<br>
     * 根据DicHelper类提供的字典（以strTcode获取），转换代码为值。<br>
	 * 
	 * @param strCode 要转换的代码
	 * @param strTcode 
	 * @param strDicHelperClass 字符串
     * @param strDicHelperMethod 字符串
     * @param strDicValuePropertyName 值所在的属性名
     * @param strDicNamePropertyName 名称所在的属性名
     * @return 转换结果字符串 
	 */
	@Override
	public String transDicCode2Name(String strCode, String strTcode,
			String strDicHelperClass, String strDicHelperMethod,
			String strDicValuePropertyName, String strDicNamePropertyName) {
        // Same steps as transDicCode2NameFromDicHelperAdapter: an empty class name returns the
        // code, otherwise the helper's map is used.
        try {
            if ((strDicHelperClass == null) || ("".equals(strDicHelperClass))) {
                return strCode;
            }
            BaseStructure bsDicMap = this.getDicNameValueFromDicHelperAdapter(strDicHelperClass, strDicHelperMethod,
                    strTcode, strDicValuePropertyName, strDicNamePropertyName);
            return transDicCode2Name(strCode, bsDicMap);
        } catch (Exception e) {
            LogHelper.error("error when transDicCode2NameFromDicHelperAdapter.", e, this.getClass());
            return strCode;
        }
	}

	/**
     * 说明：<br>
     * 根据字典名称及项目值，返回该项目
     * @param typeCode
     * @param value
     * @return
     */
	@Override
	public DicItemAdapter getDicNameValue(String typeCode, String value) {
        // Delegates to getDicByValue, so it returns the first matching item or null.
        return this.getDicByValue(typeCode, value);
	}

	/**
     * 说明：<br>
     * 执行WAD Function，返回一个以DicNameValue为元素的BaseStructure。<br>
     * 主要是对于<activity>和<activitylist>节点的处理结果。<br>
	 * 
	 * 以pageContext构造ValueSource后获取字典。
	 * 
	 * @param strWadFunctionXML String WAD XML Name
     * @param strWadFunction String WAD Function Name
     * @param strTcode
     * @param pageContext PageContext
	 * @return
	 * @see wad2.adapter.DicHelperAbstract#getDicNameValueFromWadFunction(java.lang.String, 
	 * 																		java.lang.String, java.lang.String, wad2.model.ValueSource)
	 */
	@Override
	public BaseStructure getDicNameValueFromWadFunction(String strWadFunctionXML, String strWadFunction,
			String strTcode, PageContext pageContext) {
		// Builds the ValueSource from the JSP page context and then behaves exactly like the
		// request/response variant.
		return getDicNameValueFromWadFunction(strWadFunctionXML, strWadFunction, strTcode, 
				new ValueSource(pageContext));
	}
	
	
	@Override
	public String transDicCode2Name(String strCode, BaseStructure bsConstant, String strWadFunctionXML,
			String strWadFunction, String strTcode, HttpServletRequest request, HttpServletResponse response,
			String strDicHelperClass, String strDicHelperMethod, String strDicValuePropertyName,
			String strDicNamePropertyName) {
		// Same source order as the ten-argument transDicCode2Name, with a ValueSource built from
		// the request and response.
		return this.transDicCode2Name(strCode, bsConstant, strWadFunctionXML, strWadFunction, strTcode,
				new ValueSource(request, response), strDicHelperClass, strDicHelperMethod, 
				strDicValuePropertyName, strDicNamePropertyName);
	}

	@Override
	public String transDicCode2NameFromWadFunction(String strCode,
			String strWadFunctionXML, String strWadFunction, String strTcode,
			HttpServletRequest request, HttpServletResponse response) {
		// Wraps the request and response and delegates, so blank function names still return the
		// code unchanged.
		return transDicCode2NameFromWadFunction(strCode, strWadFunctionXML, strWadFunction, strTcode, new ValueSource(request, response));
	}

    /**
     * 说明：<br>
     * 传入一个BaseStructure，返回一个以DicNameValue为元素的BaseStructure。<br>
     * 主要是对于<constant>等和<activitylist>...</activitylist>节点的处理结果。<br>
     * 
     * @param bsConstant
     *            BaseStructure 对应于constant节点
     * @param strWadFunctionXML
     *            String WAD Function XML Name
     * @param strWadFunction
     *            String WAD Function Name
     * @param strTcode
     *            String Tcode，参考dic acitivity的<input>中的stTcode
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @param strDicHelperClass
     *            字符串 字典数据的其它来源，用于补充性的获取字典
     * @param strDicHelperMethod 字符串
     * @param strDicValuePropertyName
     *            启用strDicHelperClass时，其提供的数据中值所在的属性名
     * @param strDicNamePropertyName
     *            启用strDicHelperClass时，其提供的数据中名称所在的属性名
     * @return BaseStructure
     */
	@Override
	public BaseStructure getDicNameValue(BaseStructure bsConstant,
			String strWadFunctionXML, String strWadFunction, String strTcode,
			HttpServletRequest request, HttpServletResponse response,
			String strDicHelperClass, String strDicHelperMethod,
			String strDicValuePropertyName, String strDicNamePropertyName) {
		// The ValueSource is always non-null here, so the WAD branch of getDicNameValue is
		// reachable whenever both function names are given.
		ValueSource vs = new ValueSource(request, response);
		return this.getDicNameValue(bsConstant, strWadFunctionXML, strWadFunction, strTcode, 
				vs, strDicHelperClass, strDicHelperMethod, strDicValuePropertyName, strDicNamePropertyName);
	}

}

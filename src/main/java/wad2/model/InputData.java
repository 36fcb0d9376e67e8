/*
 * Holds one input parameter's configuration: how its value is sourced, typed, compared and
 * filtered, and how a value is created for it. The Node constructor reads it from an inputData XML
 * element. Nested inputData elements become child InputData objects in an InputStructure, built by
 * recursion. serialize writes the object back as an inputData element, again recursing into
 * children. getValue(int) picks one entry from the value list. The multivalue flag is neither read
 * by the constructor nor written by serialize, so it only changes through setMultivalue.
 */
package wad2.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import wad2.helper.LogHelper;
import wad2.helper.WADHelperException;

/**
 * 
 * 输入参数结构，对应wad.xml的InputData
 * 
 *
 */
public class InputData implements Serializable{
	/**
	 * 参数名
	 */
	public String inputName = "";
	/**
	 * 对应业务模型的字段名（参数对业务模型而言）
	 */
	public String name = "";
	/**
	 * switchEaL--action in wad-client: or EaL in wad-component：是否需要转换编辑组的代码到EaL，默认false
	 */
	public boolean switchEaL = false;
	/**
	 * needFilter是否需要过滤输入参数非法字符,默认true
	 */
	public boolean needFilter = true;                   
	/**
	 * replace 是否将转换后的参数写回request
	 */
	public boolean replace = false;
	
	/**
	 * 备注
	 */
	public String description = "";
	/**
	 * actionName
	 */
	public String actionName = "";  
	/**
	 * one2n  是否一对多
	 */
	public boolean one2n = false;                  
	/**
	 * one2nSet  name属性集合
	 */
	public ArrayList one2nSet = new ArrayList();   
	
	
	/**
	 * sourceType  参数来源类型
	 */
	public int sourceType = 1;
	/**
	 *  valueType  参数值的数据类型
	 */
	public int valueType = 1; 
	
	/**
	 * 多值标志（默认为false）
	 */
	public boolean multivalue = false;                   
	/**
	 * 强制单值标志
	 */
	public boolean forceSinglevalue = false;                   
	
	/**
	 * actionKey 是否标记为actionKey
	 */
	public boolean actionKey = false;    
	/**
	 * bridge="false" 是否将该字段作为桥梁字段标识
	 */
	public boolean bridge = false;
	/**
	 * 数据库匹配类型
	 */
	public int comparison = 1;
	
	/**
	 * 默认自定义数据库匹配类型
	 */
	public int defaultCustomComparison = 1;
	
	/**
	 * 通配符定义
	 */
	public String omitCustomChars = "";
	
	/**
	 * 是否如果后台取得的值是空字符串也拼入SQL
	 */
	public boolean omitblank = false;
	
	/**
     * 参数值
     * ----------------------------
     * 当sourceType为CONSTANT的时候，value可以配置为多个子元素
     * <value>a</value>
     * <value>b</value>
     * -----------------------------
     * 都将保存为一个数组，如果标签没有内容则保存为“”
     */	
	public ArrayList value = new ArrayList();
	
	/**
	 * 用于保存CREATE类型
	 */
	public CreativeData create = null;
	
	
	/**
	 * 指示一个范围限定条件（用于2个日期范围的校验）
	 */
	public DateRangeCondition dateRangeCondition = null;
	
	/**
	 * sdf输入日期格式
	 */
	public String inputDateFormat = "";
	
	/**
	 * sdf输出日期格式
	 */
	public String dateFormat = "";
	
	/**
	 * 字典辅助初始化需要
	 */
	public String dicHelperClass = "";
	/**
	 * Like dicHelperClass, these four strings are copied verbatim from attributes of the same
	 * names. serialize always writes them back, as empty attributes when they are unset.
	 */
	public String dicHelperMethod = "";
	public String wadTcode = "";
	public String dicValueAttr = "";
	public String dicNameAttr = "";
	
	/**
	 * 是否只在新建时赋值
	 */
	public boolean onlySetValAtIns = false;
	/**
	 * 子项inputData
	 */
	public InputStructure childInput = null;
	
	/**
	 * Parsed only when the element has nested inputData children, and written back only when
	 * childInput is non-empty. Otherwise it stays 1.
	 */
	public int childInputCombinationType = 1;
	
	/**
	 * Leaves every field at its declared default, for objects filled through setters rather than
	 * from XML.
	 */
	public InputData(){
		
	}

	/**
	 * 根据Xml节点解析成inputData
	 * @param nodeInputData
	 */
	public InputData(Node nodeInputData) {
		// Any failure inside, including the WADModelExceptions thrown below and those from nested
		// child constructors, is rethrown wrapped as "construct InputData class failed". A bad
		// grandchild therefore surfaces as several layers of wrapped causes.
		try{
			
			NamedNodeMap nnm = nodeInputData.getAttributes();
			if(nnm.getNamedItem("inputName")!=null) inputName = nnm.getNamedItem("inputName").getNodeValue();
			
			
			// The three flags below default in different directions. switchEaL and replace become
			// true only on a case-insensitive "true". needFilter becomes false only on "false", so
			// a value such as "no" still leaves filtering on.
			if(nnm.getNamedItem("switchEaL")!=null && nnm.getNamedItem("switchEaL").getNodeValue().equalsIgnoreCase("true")) switchEaL = Boolean.TRUE;
			else switchEaL = Boolean.FALSE;
			if(nnm.getNamedItem("needFilter")!=null && nnm.getNamedItem("needFilter").getNodeValue().equalsIgnoreCase("false")) needFilter = Boolean.FALSE;
			else needFilter = Boolean.TRUE;
			if(nnm.getNamedItem("replace")!=null && nnm.getNamedItem("replace").getNodeValue().equalsIgnoreCase("true")) replace = Boolean.TRUE;
			else replace = Boolean.FALSE;
			
			// one2n is parsed before Name because it decides whether Name may be omitted.
			if(nnm.getNamedItem("actionName")!=null) actionName = nnm.getNamedItem("actionName").getNodeValue();
			if(nnm.getNamedItem("one2n")!=null && nnm.getNamedItem("one2n").getNodeValue().equalsIgnoreCase("true")) one2n = Boolean.TRUE;
			else one2n = Boolean.FALSE;
			if(one2n){
				try{
					// getElementsByTagName searches all descendants, not only direct children.
					// Each name element's trimmed first text node is collected in document order.
					NodeList nlName =((Element)nodeInputData).getElementsByTagName("name");//获得所有子节点
					if(nlName.getLength() > 0){
						for(int iName = 0; iName < nlName.getLength(); iName++){
							if(nlName.item(iName).hasChildNodes()){
								one2nSet.add(((Text)nlName.item(iName).getFirstChild()).getData().trim());
							} else {
								// An empty name element, or a missing one below, aborts the parse.
								// The catch below rewraps it, so the caller sees "parse one2n
								// items' value is failed" with this message as the cause.
								throw new WADModelException("The mapping field name of one2n item is empty string." );
							}
						}
					} else {
						throw new WADModelException("The mapping field name of one2n item is missing(" + inputName + ")." );
					}
				} catch(Exception ex){
					throw new WADModelException("parse one2n items' value is failed(" + inputName + ")." , ex);
				}
			}
			
			// The field name comes from the capitalised "Name" attribute. An empty string is
			// treated as absent. Only one2n entries may leave it out, because their field names
			// come from the name child elements instead.
			if(nnm.getNamedItem("Name")!=null && !nnm.getNamedItem("Name").getNodeValue().equals("")){
				name = nnm.getNamedItem("Name").getNodeValue();//默认为真实对应字段名
			} else if(!one2n){
				//非one2n必须配置字段名，否则无从得知指代的业务模型字段
				throw new WADModelException("Can't find the required inputData config item:" + "Name");
			}
			// There is no else branch, so any value other than "true" leaves the default false.
			if(nnm.getNamedItem("forceSinglevalue") != null && nnm.getNamedItem("forceSinglevalue").getNodeValue().equalsIgnoreCase("true")){
				forceSinglevalue = Boolean.TRUE;
			}

			
			
			if(nnm.getNamedItem("description")!=null) description = nnm.getNamedItem("description").getNodeValue();
			
			if(nnm.getNamedItem("actionKey")!=null && nnm.getNamedItem("actionKey").getNodeValue().equalsIgnoreCase("true")) actionKey = Boolean.TRUE;
			
			
			// A missing sourceType only logs a warning and keeps the default code 1. The
			// value-parsing branches below then follow whichever type that code is.
			if(nnm.getNamedItem("sourceType")!=null){
				sourceType = SourceType.parseTypeName(nnm.getNamedItem("sourceType").getNodeValue());
			} else {
				LogHelper.warn("Can't find the required inputData config item:" + "sourceType", getClass());
			}
			if(sourceType == SourceType.UNKNOWN){
			}
			
			
			// A missing valueType keeps the default 1 with a warning, but an unrecognised name is
			// rejected outright.
			if(nnm.getNamedItem("valueType")!=null){
				valueType = ValueType.parseTypeName(nnm.getNamedItem("valueType").getNodeValue());
			} else {
				LogHelper.warn("Can't find the required inputData config item:" + "valueType", getClass());
			}
			if(valueType == ValueType.UNKNOWN){
				throw new WADModelException("The specialed valueType is UNKNOWN");
			}
			
			
			if(nnm.getNamedItem("bridge")!=null && nnm.getNamedItem("bridge").getNodeValue().equalsIgnoreCase("true")) bridge = Boolean.TRUE;

			
			// ComparisonType.parseTypeName signals an unknown name with -1, which is rejected. A
			// missing attribute sets the code back to 1 explicitly.
			if(nnm.getNamedItem("comparison")!=null) {
				comparison = ComparisonType.parseTypeName(nnm.getNamedItem("comparison").getNodeValue());
				if(comparison == -1){
					throw new WADModelException("The specialed comparisonType is UNKNOWN");
				}
			} else {
				comparison = 1;
			}
			
			// Handled the same way as comparison: -1 is rejected, and absence gives 1.
			if(nnm.getNamedItem("defaultCustomComparison")!=null) {
				defaultCustomComparison = ComparisonType.parseTypeName(nnm.getNamedItem("defaultCustomComparison").getNodeValue());
				if(defaultCustomComparison == -1){
					throw new WADModelException("The specialed defaultCustomComparison is UNKNOWN");
				}
			} else {
				defaultCustomComparison = 1;
			}
				
			if(nnm.getNamedItem("omitCustomChars")!=null){
				omitCustomChars = nnm.getNamedItem("omitCustomChars").getNodeValue();
			}
			
			// Both flags below are true only on a case-insensitive "true". onlySetValAtIns also
			// resets to false explicitly otherwise.
			if(nnm.getNamedItem("omitblank") != null && nnm.getNamedItem("omitblank").getNodeValue().equalsIgnoreCase("true")){
				omitblank = Boolean.TRUE;
			}
			
			if(nnm.getNamedItem("onlySetValAtIns") != null && nnm.getNamedItem("onlySetValAtIns").getNodeValue().equalsIgnoreCase("true")){
				onlySetValAtIns = Boolean.TRUE;
			} else {
                onlySetValAtIns = Boolean.FALSE;
			}
			
			// For CONSTANT, every descendant value element contributes one entry, in order, and an
			// empty element gives "". For example, <value>a</value><value/> yields ["a", ""]. With
			// no value element the parse fails, and the catch rewraps that failure.
			if(sourceType == SourceType.CONSTANT){
				try{
					NodeList nlValue =((Element)nodeInputData).getElementsByTagName("value");//获得所有子节点
					if(nlValue.getLength() > 0){
						ArrayList alValue = new ArrayList();
						for(int iValue = 0; iValue < nlValue.getLength(); iValue++){
							if(nlValue.item(iValue).hasChildNodes()){
								alValue.add(((Text)nlValue.item(iValue).getFirstChild()).getData());
							} else {
								alValue.add("");
							}
						}
						value = alValue;
					} else {
						throw new WADModelException("The value of CONSTANT item is missing(" + inputName + ")." );
					}
				} catch(Exception ex){
					throw new WADModelException("parse CONSTANT items' value is failed(" + inputName + ")." , ex);
				}
				if((value == null || value.size() == 0) && nnm.getNamedItem("value") != null){
					value = new ArrayList();
					value.add(nnm.getNamedItem("value").getNodeValue());
				}
			}

			/**
			 * 对于其他类型为单值的，标签形式的参数，
			 * <value>aaa<value>
			 */
			if(sourceType == SourceType.UNKNOWN || sourceType == SourceType.POST || sourceType == SourceType.GET || sourceType == SourceType.REQUEST || sourceType == SourceType.SESSION || sourceType == SourceType.APPLICATION){
				// For request-like sources, only the first value element is read, and its text is
				// appended to the value list. That list is still empty at this point in the
				// constructor.
				try{
					NodeList nlValue =((Element)nodeInputData).getElementsByTagName("value");//获得所有子节点
					if(nlValue.getLength() > 0){
						if(nlValue.item(0).hasChildNodes()){
							value.add(((Text)nlValue.item(0).getFirstChild()).getData());
						} else {
							value.add("");
						}
					}
				} catch(Exception ex){
					throw new WADModelException("parse REQUEST/SESSION/APPLICATION valuePath items' value is failed(" + inputName + ")." , ex);
				}
				// Without a value element, a value attribute is used instead. For example,
				// value="userId" gives ["userId"]. If neither is present, the list stays empty,
				// and getValue(int) will later throw.
				if((value == null || value.size() == 0) && nnm.getNamedItem("value") != null){
					value = new ArrayList();
					value.add(nnm.getNamedItem("value").getNodeValue());
				}
			}
			
			// CREATE requires a create child element, and only the first one found is used. Each
			// attribute below is copied only when present, so absent ones keep CreativeData's own
			// defaults.
			if(sourceType == SourceType.CREATE){
				NodeList nlCreate =((Element)nodeInputData).getElementsByTagName("create");//获得所有子节点
				if(nlCreate.getLength() > 0){
					Node nodeCreate = nlCreate.item(0);
					NamedNodeMap nnmCreate = nodeCreate.getAttributes();
					create = new CreativeData();
					
					
					if(nnmCreate.getNamedItem("createType")!=null){
						create.createType = CreativeType.parseTypeName(nnmCreate.getNamedItem("createType").getNodeValue());
					}
					if(nnmCreate.getNamedItem("notToCreateWithValue")!=null){
						// Unlike the flags on inputData, this comparison is case-sensitive: "TRUE"
						// gives false.
						create.notToCreateWithValue = "true".equals(nnmCreate.getNamedItem("notToCreateWithValue").getNodeValue());
					}
					if(nnmCreate.getNamedItem("sequenceName")!=null){
						create.sequenceName = nnmCreate.getNamedItem("sequenceName").getNodeValue();
					}
					if(nnmCreate.getNamedItem("uploadFileObjectName")!=null){
						create.uploadFileObjectName = nnmCreate.getNamedItem("uploadFileObjectName").getNodeValue();
					}
					if(nnmCreate.getNamedItem("classPath")!=null){
						create.classPath = nnmCreate.getNamedItem("classPath").getNodeValue();
					}
					if(nnmCreate.getNamedItem("methodName")!=null){
						create.methodName = nnmCreate.getNamedItem("methodName").getNodeValue();
					}
					if(nnmCreate.getNamedItem("format")!=null){
						create.datatimeFormat = nnmCreate.getNamedItem("format").getNodeValue();
					}
					// Create types 3 and 4 are the ones that read length, lengthOfAuto and part
					// elements. The serialize branches for these same two codes write part
					// elements back.
					if(create.createType == 3 || create.createType == 4){
						//自动长度处理
						Node attrNodeLength = nnmCreate.getNamedItem("length");
						// A non-numeric length logs a warning and becomes -1. A missing length
						// leaves CreativeData's value unchanged.
						if(null != attrNodeLength){
							try{
								create.length=Integer.parseInt(attrNodeLength.getNodeValue());
							} catch (NumberFormatException nex){
								LogHelper.warn("info:auto length is omit or not number.", getClass());
								create.length=-1;
							}
						}
							// Resetting to -1 first means a missing, empty or non-numeric
							// lengthOfAuto all end as -1. Only a parsable number, for example "8",
							// replaces it.
							create.lengthOfAuto=-1;
						Node attrNodeLengthOfAuto = nnmCreate.getNamedItem("lengthOfAuto");
						if(null!=attrNodeLengthOfAuto && !"".equals(attrNodeLengthOfAuto.getNodeValue())){
							try{
								create.lengthOfAuto=Integer.parseInt(attrNodeLengthOfAuto.getNodeValue());
							} catch (NumberFormatException nex){
								LogHelper.warn("info:auto lengthOfAuto is not number.", getClass());
							}
						}
						
						
						// Each part element becomes one CustomizePKPart, kept in document order in
						// customizePKStructure. Having no parts is allowed and only logs at debug
						// level.
						NodeList components = ((Element)nodeCreate).getElementsByTagName("part");
						int partsSize=components.getLength();
						if(partsSize<=0){
							//支持无part（仅针对自动生成主键的情形，则不区分组合与单一状态）
							LogHelper.debug("CreateiveData:Common AutoPrimaryKey",getClass());
						}
						for(int z = 0; z < partsSize; z++){
							Node component = components.item(z);
							NamedNodeMap nnmPart = component.getAttributes();
							CustomizePKPart cpkp = new CustomizePKPart();
							if(nnmPart.getNamedItem("source")!=null){
								cpkp.sourceType = CustomizePKPartType.parseTypeName(nnmPart.getNamedItem("source").getNodeValue());
							}
							// The code treats a sourceType of -1 as unknown and aborts the whole
							// parse.
							if(-1 == cpkp.sourceType){
								throw new WADModelException("CustomizePK:Unknown CustomizePKPartType sourceType");
							}
							if(nnmPart.getNamedItem("inputName")!=null){
								cpkp.inputName = nnmPart.getNamedItem("inputName").getNodeValue();
							}
							// groupBy is true only on a case-insensitive "true"; anything else
							// sets it false explicitly.
							if(nnmPart.getNamedItem("groupBy")!=null && nnmPart.getNamedItem("groupBy").getNodeValue().equalsIgnoreCase("true")){
								cpkp.groupBy = Boolean.TRUE;
							} else {
								cpkp.groupBy = Boolean.FALSE;
							}
							if(nnmPart.getNamedItem("format")!=null){
								cpkp.format = nnmPart.getNamedItem("format").getNodeValue();
							}
							// When the part's source code equals SourceType.CREATE, the part's
							// format string is stored as its value through setValue.
							if(cpkp.sourceType==SourceType.CREATE){
								cpkp.setValue(cpkp.format);
							}
							create.customizePKStructure.add(cpkp);
						}
					}
				} else {
					// A CREATE entry with no create element is rejected.
					throw new WADModelException("The sub-config item of CREATE item is missing(" + inputName + ")." );
				}
			} 
			
			// dateRangeCondition is switched on only by an exact, case-sensitive "true". The parsed
			// field name is used for the log message, and the first nested dateRangeCondition
			// element supplies the details. If the flag is set but the element is absent, the
			// field stays null, and serialize will then write the flag as "false".
			if(nnm.getNamedItem("dateRangeCondition") != null && nnm.getNamedItem("dateRangeCondition").getNodeValue().equals("true")){
				LogHelper.debug("find a dateRangeCondition config:" + name, this.getClass());
				NodeList nl =((Element)nodeInputData).getElementsByTagName("dateRangeCondition");//获得所有子节点
				if(nl.getLength() > 0){
					dateRangeCondition = new DateRangeCondition((Element)nl.item(0));
				}
			}
			/**
			 * 输入日期格式
			 */
			if(nnm.getNamedItem("inputDateFormat")!=null) inputDateFormat = nnm.getNamedItem("inputDateFormat").getNodeValue();
			
			/**
			 * 日期格式
			 */
			if(nnm.getNamedItem("dateFormat")!=null) dateFormat = nnm.getNamedItem("dateFormat").getNodeValue();
			
			/**
			 * 字典辅助初始化需要
			 */
			if(nnm.getNamedItem("dicHelperClass")!=null) dicHelperClass = nnm.getNamedItem("dicHelperClass").getNodeValue();
			if(nnm.getNamedItem("dicHelperMethod")!=null) dicHelperMethod = nnm.getNamedItem("dicHelperMethod").getNodeValue();
			if(nnm.getNamedItem("wadTcode")!=null) wadTcode = nnm.getNamedItem("wadTcode").getNodeValue();
			if(nnm.getNamedItem("dicValueAttr")!=null) dicValueAttr = nnm.getNamedItem("dicValueAttr").getNodeValue();
			if(nnm.getNamedItem("dicNameAttr")!=null) dicNameAttr = nnm.getNamedItem("dicNameAttr").getNodeValue();
			
			// This descendant search only detects whether any nested inputData exists. The loop
			// below builds children from direct child nodes only.
			NodeList nlChildInput = ((Element)nodeInputData).getElementsByTagName("inputData");//获得所有inputData
			if(nlChildInput != null && nlChildInput.getLength() > 0){
				//存在子项inputData配置的情形
				childInput = new InputStructure();
				// Only direct children named inputData are built here. Deeper levels are built by
				// each child's own recursive constructor call, and text or whitespace nodes are
				// skipped. Children are added to childInput in document order.
				for(int nChild = 0; nChild < nodeInputData.getChildNodes().getLength(); nChild++){
					Node nodeChild = nodeInputData.getChildNodes().item(nChild);
					if("inputData".equals(nodeChild.getNodeName())){
						InputData idata = new InputData(nodeChild);
						childInput.put(idata);
					}
				}
				//获取子项组合方式
				if(nnm.getNamedItem("childInputCombinationType")!=null) {
					// Read only inside this branch, so on an entry without children the attribute
					// has no effect.
					childInputCombinationType = ConditionsCombinationType.parseTypeName(nnm.getNamedItem("childInputCombinationType").getNodeValue());
				}

			}
		} catch(Exception e){
			throw new WADModelException("construct InputData class failed.", e);
		}
	}
	
	/**
	 * 序列化
	 * @param doc
	 */
	public Node serialize (Document doc) {
		// Builds a fresh inputData element from the current fields, writing most attributes
		// unconditionally. Unset strings therefore appear as empty attributes, and a null String
		// field appears as the text "null" because of the + "" concatenation. Any exception,
		// including one from a child's serialize, is rethrown wrapped with this entry's inputName.
		try{
			Element elementInputData = doc.createElement("inputData");
			elementInputData.setAttribute("inputName", inputName + "");
			elementInputData.setAttribute("Name", name + "");
			elementInputData.setAttribute("actionName", actionName + "");
			// Enum-like codes are turned back into names through the same types whose
			// parseTypeName the constructor used.
			elementInputData.setAttribute("sourceType", SourceType.getTypeName(sourceType));
			elementInputData.setAttribute("valueType", ValueType.getTypeName(valueType));
			elementInputData.setAttribute("actionKey", actionKey ? "true" : "false");
			elementInputData.setAttribute("forceSinglevalue", forceSinglevalue ? "true" : "false");
			
			elementInputData.setAttribute("comparison", ComparisonType.getTypeName(comparison));
			elementInputData.setAttribute("defaultCustomComparison", ComparisonType.getTypeName(defaultCustomComparison));
			elementInputData.setAttribute("omitCustomChars", omitCustomChars + "");
			elementInputData.setAttribute("omitblank", omitblank ? "true" : "false");
			
			elementInputData.setAttribute("bridge", bridge ? "true" : "false");
			
			elementInputData.setAttribute("replace", replace ? "true" : "false");
			elementInputData.setAttribute("description", description + "");
			
			elementInputData.setAttribute("one2n", one2n ? "true" : "false");

			elementInputData.setAttribute("switchEaL", switchEaL ? "true" : "false");
			elementInputData.setAttribute("needFilter", needFilter ? "true" : "false");
			// This flag is derived from whether a parsed condition object exists, not from the
			// original attribute text. The matching element itself is appended near the end.
			elementInputData.setAttribute("dateRangeCondition", dateRangeCondition != null ? "true" : "false");
			
			elementInputData.setAttribute("onlySetValAtIns", onlySetValAtIns ? "true" : "false");
			
			/**
			 * one2n
			 */
			if (one2n) {
				// The loop guard tolerates a null one2nSet, which setOne2nSet can install.
				for (int iName = 0; one2nSet != null && iName < one2nSet.size(); iName++) {
					Element elementName = doc.createElement("name");
					elementName.appendChild(doc.createTextNode(one2nSet.get(iName) + ""));
					elementInputData.appendChild(elementName);
				}
			}
			
			/**
			 * CONSTANT
			 */
			if (sourceType == SourceType.CONSTANT) {
				// CONSTANT writes every entry. For example, ["a", ""] produces two value elements,
				// the second with empty text.
				for (int iValue = 0; value != null && iValue < value.size(); iValue++) {
					Element elementValue = doc.createElement("value");
					elementValue.appendChild(doc.createTextNode(value.get(iValue)+""));
					elementInputData.appendChild(elementValue);
				}
			}
			
			/**
			 * 其他单值source的value
			 * <value>test</value>
			 */
			if((sourceType == SourceType.UNKNOWN || sourceType == SourceType.POST || sourceType == SourceType.GET || sourceType == SourceType.REQUEST || sourceType == SourceType.SESSION || sourceType == SourceType.APPLICATION) 
					&& value != null && value.size() > 0){
				// Other request-like sources write only the first entry. A list such as ["a", "b"]
				// round-trips as ["a"].
				Element elementValue = doc.createElement("value");
				elementValue.appendChild(doc.createTextNode(value.get(0)+""));
				elementInputData.appendChild(elementValue);
			}
			
			/**
			 * CREATE序列化
			 */
			if (sourceType == SourceType.CREATE && create != null) {
				Element elementCreate = doc.createElement("create");
				elementCreate.setAttribute("createType", CreativeType
						.getTypeName(create.createType));
				
				// Always written, even for create types that never use it.
				elementCreate.setAttribute("notToCreateWithValue", create.notToCreateWithValue + "");
				
				// Each create type writes back only its own attributes. Types 3 and 4 write length
				// and parts, and 4 also writes sequenceName. Type 1 writes datatimeFormat under
				// the attribute name "format". Types 7 and 8 write uploadFileObjectName, and 2
				// writes length, classPath and methodName. lengthOfAuto is not written for any
				// type, so it reads back as -1.
				if(create.createType==3){
					elementCreate.setAttribute("length", create.length + "");
					for(int iPart = 0; create.customizePKStructure != null && iPart < create.customizePKStructure.size(); iPart++){
						CustomizePKPart cpkp = (CustomizePKPart)create.customizePKStructure.get(iPart);
						Element elementPart = doc.createElement("part");
						elementPart.setAttribute("source", CustomizePKPartType.getTypeName(cpkp.sourceType));
						elementPart.setAttribute("inputName", cpkp.inputName);
						elementPart.setAttribute("groupBy", cpkp.groupBy ? "true" : "false");
						elementPart.setAttribute("format", cpkp.format);
						elementCreate.appendChild(elementPart);
					}
					
				} else if(create.createType==4) {
					elementCreate.setAttribute("length", create.length + "");
					elementCreate.setAttribute("sequenceName", create.sequenceName + "");
					for(int iPart = 0; create.customizePKStructure != null && iPart < create.customizePKStructure.size(); iPart++){
						CustomizePKPart cpkp = (CustomizePKPart)create.customizePKStructure.get(iPart);
						Element elementPart = doc.createElement("part");
						elementPart.setAttribute("source", CustomizePKPartType.getTypeName(cpkp.sourceType));
						elementPart.setAttribute("inputName", cpkp.inputName);
						elementPart.setAttribute("groupBy", cpkp.groupBy ? "true" : "false");
						elementPart.setAttribute("format", cpkp.format);
						elementCreate.appendChild(elementPart);
					}
					
				} else if(create.createType==1){
					elementCreate.setAttribute("format", create.datatimeFormat + "");
					
				} else if(create.createType==7){
					elementCreate.setAttribute("uploadFileObjectName", create.uploadFileObjectName + "");
					
				} else if(create.createType==8){
					elementCreate.setAttribute("uploadFileObjectName", create.uploadFileObjectName + "");
					
				} else if(create.createType==2){
					elementCreate.setAttribute("length", create.length + "");
					elementCreate.setAttribute("classPath", create.classPath + "");
					elementCreate.setAttribute("methodName", create.methodName + "");
				}

				elementInputData.appendChild(elementCreate);
			}
			
			elementInputData.setAttribute("inputDateFormat", inputDateFormat + "");
			elementInputData.setAttribute("dateFormat", dateFormat + "");
			elementInputData.setAttribute("dicHelperClass", dicHelperClass + "");
			elementInputData.setAttribute("dicHelperMethod", dicHelperMethod + "");
			elementInputData.setAttribute("wadTcode", wadTcode + "");
			
			elementInputData.setAttribute("dicValueAttr", dicValueAttr + "");
			elementInputData.setAttribute("dicNameAttr", dicNameAttr + "");
			
			// Children are serialized recursively in childInput order. childInputCombinationType
			// is written only alongside them, matching the constructor, which reads it only when
			// children exist.
			if(childInput != null && childInput.size() > 0){
				for(int iChild = 0; iChild < childInput.size(); iChild++){
					InputData iData = (InputData)childInput.get(iChild);
					Node nodeChild = iData.serialize(doc);
					elementInputData.appendChild(nodeChild);
				}
				elementInputData.setAttribute("childInputCombinationType", ConditionsCombinationType.getTypeName(childInputCombinationType) + "");
			}
			
			// The side source types are converted with CustomizePKPartType names.
			if(dateRangeCondition != null){
				Element elementDateRangeCondition = doc.createElement("dateRangeCondition");
				elementDateRangeCondition.setAttribute("leftInputName", dateRangeCondition.leftInputName + "");
				elementDateRangeCondition.setAttribute("leftName", dateRangeCondition.leftName + "");
				elementDateRangeCondition.setAttribute("leftSourceType", CustomizePKPartType.getTypeName(dateRangeCondition.leftSourceType));
				elementDateRangeCondition.setAttribute("leftOmitBlank", dateRangeCondition.leftOmitBlank ? "true" : "false");
				elementDateRangeCondition.setAttribute("rightInputName", dateRangeCondition.rightInputName + "");
				elementDateRangeCondition.setAttribute("rightName", dateRangeCondition.rightName + "");
				elementDateRangeCondition.setAttribute("rightSourceType", CustomizePKPartType.getTypeName(dateRangeCondition.rightSourceType));
				elementDateRangeCondition.setAttribute("rightOmitBlank", dateRangeCondition.rightOmitBlank ? "true" : "false");
				elementInputData.appendChild(elementDateRangeCondition);
			}
			return elementInputData;
		} catch(Exception e){
			throw new WADModelException("serialize InputData failed(inputName:" + inputName + ").", e);
		}
	}
	
	/**
	 * 获取该输入参数指定索引名的值
	 * @param indexMultivalue
	 * @return
	 */
	public Object getValue(int indexMultivalue)throws WADHelperException{
		// An index of -1 means "single value" and returns the first entry. Any other index must be
		// below the list size. For example, with ["a", "b"], -1 gives "a", 1 gives "b", and 2
		// throws WADHelperException. A negative index other than -1 passes the size check and
		// reaches ArrayList.get, which throws IndexOutOfBoundsException.
		Object oValue = null;
		if(indexMultivalue == -1){
			//默认单值
			if(value == null || value.size() <= 0){
				throw new WADHelperException("multivalue's count is 0 or null(name=" + name + ")");
			} else {
				oValue = value.get(0);
			}
		} else {
			if(value == null || value.size() <= indexMultivalue){
				throw new WADHelperException("out of multivalue's index.(name=" + name + "[" + indexMultivalue + "]");
			} else {
				oValue = value.get(indexMultivalue);
			}
		}
		return oValue;
	}

	public String getInputName() {
		return inputName;
	}

	public void setInputName(String inputName) {
		this.inputName = inputName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSwitchEaL() {
		return switchEaL;
	}

	public void setSwitchEaL(boolean switchEaL) {
		this.switchEaL = switchEaL;
	}

	public boolean isNeedFilter() {
		return needFilter;
	}

	public void setNeedFilter(boolean needFilter) {
		this.needFilter = needFilter;
	}

	public boolean isReplace() {
		return replace;
	}

	public void setReplace(boolean replace) {
		this.replace = replace;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public boolean isOne2n() {
		return one2n;
	}

	public void setOne2n(boolean one2n) {
		this.one2n = one2n;
	}

	/**
	 * Returns the list itself, so changes made by the caller show up in serialize.
	 */
	public ArrayList getOne2nSet() {
		return one2nSet;
	}

	public void setOne2nSet(ArrayList one2nSet) {
		this.one2nSet = one2nSet;
	}

	public int getSourceType() {
		return sourceType;
	}

	/**
	 * No validation happens here. serialize later turns the code into a name through
	 * SourceType.getTypeName, and the value-writing branches depend on it.
	 */
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getValueType() {
		return valueType;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}

	public boolean isMultivalue() {
		return multivalue;
	}

	public void setMultivalue(boolean multivalue) {
		this.multivalue = multivalue;
	}

	public boolean isForceSinglevalue() {
		return forceSinglevalue;
	}

	public void setForceSinglevalue(boolean forceSinglevalue) {
		this.forceSinglevalue = forceSinglevalue;
	}

	public boolean isActionKey() {
		return actionKey;
	}

	public void setActionKey(boolean actionKey) {
		this.actionKey = actionKey;
	}

	public boolean isBridge() {
		return bridge;
	}

	public void setBridge(boolean bridge) {
		this.bridge = bridge;
	}

	public int getComparison() {
		return comparison;
	}

	/**
	 * Unlike the constructor, this accepts any code, including -1.
	 */
	public void setComparison(int comparison) {
		this.comparison = comparison;
	}
	

	public int getDefaultCustomComparison() {
		return defaultCustomComparison;
	}

	public void setDefaultCustomComparison(int defaultCustomComparison) {
		this.defaultCustomComparison = defaultCustomComparison;
	}
	
	public String getOmitCustomChars() {
		return omitCustomChars;
	}

	public void setOmitCustomChars(String omitCustomChars) {
		this.omitCustomChars = omitCustomChars;
	}

	public boolean isOmitblank() {
		return omitblank;
	}

	public void setOmitblank(boolean omitblank) {
		this.omitblank = omitblank;
	}

	/**
	 * Returns the live list that getValue(int) and serialize read.
	 */
	public ArrayList getValue() {
		return value;
	}

	/**
	 * A null list makes getValue(int) throw WADHelperException, and serialize then writes no value
	 * elements.
	 */
	public void setValue(ArrayList value) {
		this.value = value;
	}

	public CreativeData getCreate() {
		return create;
	}

	public void setCreate(CreativeData create) {
		this.create = create;
	}

	public DateRangeCondition getDateRangeCondition() {
		return dateRangeCondition;
	}

	public void setDateRangeCondition(DateRangeCondition dateRangeCondition) {
		this.dateRangeCondition = dateRangeCondition;
	}

	public String getInputDateFormat() {
		return inputDateFormat;
	}

	public void setInputDateFormat(String inputDateFormat) {
		this.inputDateFormat = inputDateFormat;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getDicHelperClass() {
		return dicHelperClass;
	}

	public void setDicHelperClass(String dicHelperClass) {
		this.dicHelperClass = dicHelperClass;
	}

	public String getDicHelperMethod() {
		return dicHelperMethod;
	}

	public void setDicHelperMethod(String dicHelperMethod) {
		this.dicHelperMethod = dicHelperMethod;
	}

	public String getWadTcode() {
		return wadTcode;
	}

	public void setWadTcode(String wadTcode) {
		this.wadTcode = wadTcode;
	}

	public String getDicValueAttr() {
		return dicValueAttr;
	}

	public void setDicValueAttr(String dicValueAttr) {
		this.dicValueAttr = dicValueAttr;
	}

	public String getDicNameAttr() {
		return dicNameAttr;
	}

	public void setDicNameAttr(String dicNameAttr) {
		this.dicNameAttr = dicNameAttr;
	}

	public InputStructure getChildInput() {
		return childInput;
	}

	/**
	 * serialize emits children only when this structure is non-null and non-empty.
	 */
	public void setChildInput(InputStructure childInput) {
		this.childInput = childInput;
	}

	public int getChildInputCombinationType() {
		return childInputCombinationType;
	}

	public void setChildInputCombinationType(int childInputCombinationType) {
		this.childInputCombinationType = childInputCombinationType;
	}

	public boolean isOnlySetValAtIns() {
		return onlySetValAtIns;
	}

	/**
	 * Round-trips through the onlySetValAtIns attribute, which serialize always writes.
	 */
	public void setOnlySetValAtIns(boolean onlySetValAtIns) {
		this.onlySetValAtIns = onlySetValAtIns;
	}

}

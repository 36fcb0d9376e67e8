/*
 * Turns per-function configuration into the pieces a page template needs: which wad XML file and
 * function a button type maps to, which form definition a mode uses, a page title, a template URL,
 * and HTML for buttons and form fields. A function id is resolved through FunManagerHelper to an
 * OlqaFunction, whose per-mode and per-button fields are picked by string matching on "add",
 * "edit", "view", "query" and the remove types. formObjectToHtml is the main renderer: it settles
 * a field's value, picks or takes the element markup, then inserts attributes right after the tag
 * name or swaps the whole markup by field category. No state is kept between calls; every method
 * is static and works only from its arguments and the configuration lookups.
 */
package olqa.admin.template.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.FunctionHelper;
import wad2.model.Function;
import wad2.model.ValueSource;
import wad2.tools.funManager.FunFormHelper;
import wad2.tools.funManager.FunManagerHelper;
import wad2.tools.funManager.FunWadHelper;
import wad2.util.ConfigValue;
import wad2.vdm.OlqaFunction;
import wad2.vdm.form;
import wad2.vdm.formObject;
import wad2.vdm.form_checkbox;
import wad2.vdm.form_submitButton;
import wad2.vdm.form_text;
import wad2.vdm.form_textarea;
import wad2.vdm.result_submitButton;

/**
 * Only static helpers; the public constructor adds nothing, so callers need not create an
 * instance.
 */
public class TemplateUtil {
	public TemplateUtil() {
	}
	
	/**
	 * Runs the JSP at jsppath as an include through a WrapperResponse built on the real response
	 * and returns that wrapper's getContent result; the request dispatcher's include can throw,
	 * which passes straight up to the caller.
	 */
	public static String getJspOutput(String jsppath,HttpServletRequest request,HttpServletResponse response) throws Exception {
		WrapperResponse wrapperResponse=new WrapperResponse(response);
		request.getRequestDispatcher(jsppath).include(request,wrapperResponse);
		return wrapperResponse.getContent();
	}
	
	/**
	 * Resolves the XML file name and the function name separately for the same funId and btnType,
	 * then loads that function from the file under the application's wad config directory. When
	 * funId has no configuration both names are empty, so the path ends in "/" and an empty
	 * function name is requested.
	 */
	public static FunctionHelper getFunctionHelperByFunIdBtnType(String funId,String btnType)
	{
		String funcXMLName=TemplateUtil.getFuncXMLNameByFunId(funId, btnType);
		String funcName=TemplateUtil.getFunNameByFunId(funId, btnType);
		Function function=FunWadHelper.getInstance().getWadFunction(ConfigValue.getApplicationWadConfigXML()+"/"+funcXMLName, funcName);
		FunctionHelper fnc=new FunctionHelper(function);
		return fnc;
	}
	
	/**
	 * mode is lower-cased before matching, so "Edit" works like "edit", but a null mode throws
	 * NullPointerException. Any mode other than the four listed leaves the result null, and
	 * getDescByFunIdMode relies on that null to return an empty description.
	 */
	public static form getVdmFormByFunId(String funId,String mode)
	{
		form vdmForm=null;
		if("add".equals(mode.toLowerCase())){
			vdmForm=FunFormHelper.getInstance().getAddByFunId(funId);
		}else if("edit".equals(mode.toLowerCase())){
			vdmForm=FunFormHelper.getInstance().getEditByFunId(funId);
		}else if("view".equals(mode.toLowerCase())){
			vdmForm=FunFormHelper.getInstance().getViewByFunId(funId);
		}else if("query".equals(mode.toLowerCase())){
			vdmForm=FunFormHelper.getInstance().getQueryByFunId(funId);
		}
		return vdmForm;
	}
	
	/**
	 * Returns "" when funId has no configuration or btnType matches nothing; btnType must be
	 * non-null because it is lower-cased before each comparison.
	 */
	public static String getFuncXMLNameByFunId(String funId,String btnType)
	{
		String sFuncXMLName = "";
		OlqaFunction olqaFunc = FunManagerHelper.getInstance().getFuncConfig(funId);
		if (null == olqaFunc) {
			return sFuncXMLName;
		}

		
		if ("add".equals(btnType.toLowerCase())) {
			sFuncXMLName = olqaFunc.wadAddXML;
		} else if ("edit".equals(btnType.toLowerCase())) {
			sFuncXMLName = olqaFunc.wadEditXML;
		} else if ("view".equals(btnType.toLowerCase())) {
			sFuncXMLName = olqaFunc.wadViewXML;
		} else if ("query".equals(btnType.toLowerCase())) {
			sFuncXMLName = olqaFunc.wadQueryXML;
		} else if ("remove".equals(btnType.toLowerCase())) {
			sFuncXMLName = olqaFunc.wadRemoveXML;
		}else if("remove_row".equals(btnType.toLowerCase())){
			sFuncXMLName=olqaFunc.wadRemoveXML;
		}

		return sFuncXMLName;
	}
	
	/**
	 * Mirrors getFuncXMLNameByFunId case for case, so the file and function name chosen for one
	 * btnType always come from the same mode; a change to one mapping must be made in both.
	 */
	public static String getFunNameByFunId(String funId,String btnType)
	{
		String sFuncName = "";
		OlqaFunction olqaFunc = FunManagerHelper.getInstance().getFuncConfig(funId);
		if (null == olqaFunc) {
			return sFuncName;
		}

		
		if ("add".equals(btnType.toLowerCase())) {
			sFuncName = olqaFunc.wadAddFunc;
		} else if ("edit".equals(btnType.toLowerCase())) {
			sFuncName = olqaFunc.wadEditFunc;
		} else if ("view".equals(btnType.toLowerCase())) {
			sFuncName = olqaFunc.wadViewFunc;
		} else if ("query".equals(btnType.toLowerCase())) {
			sFuncName = olqaFunc.wadQueryFunc;
		} else if ("remove".equals(btnType.toLowerCase())) {
			sFuncName = olqaFunc.wadRemoveFunc;
		}else if("remove_row".equals(btnType.toLowerCase())){
			sFuncName=olqaFunc.wadRemoveFunc;
		}

		return sFuncName;
	}
	
	/**
	 * Builds an input button whose extra attributes (action, nextPage, formId, funId, mode,
	 * btnType and the pre/finish handler settings) carry the button's behaviour for client script.
	 * submitType falls back to "async", and the five handler and extension fields fall back to "",
	 * but other fields such as className, action or target are appended as the text "null" when
	 * unset, since StringBuffer.append writes that for a null String.
	 */
	public static String createButtonResult(result_submitButton btn,String funId,String mode){
		String btnStr = 
			 new StringBuffer()
							.append("<input type=\"button\" class=\"").append(btn.className).append("\" icon=\"").append(btn.className).append("\"").append(" id=\"") 
							.append(btn.name).append("\" name=\"").append(btn.name) 
							.append("\" value=\"") 
							.append(btn.displayName).append("\" ") 
							.append(" onclick=\"javascript:").append(btn.function).append(";\" action=\"").append(btn.action).append("\" nextPage=\"").append(btn.nextPage).append("\"") 
							.append(" submitType=\"").append(null==btn.submitType?"async":btn.submitType).append("\"").append(" actionType=\"").append(btn.actionType).append("\" target=\"").append(btn.target).append("\" formId=\"").append(btn.formId).append("\"") 
							.append(" funId=\"").append(funId).append("\" mode=\"").append(mode).append("\" btnType=\"").append(btn.btnType).append("\"")
							.append(" preHandleChoiceType=\"").append(null==btn.preHandleChoiceType?"":btn.preHandleChoiceType).append("\"")
							.append(" preHandleJs=\"").append(null==btn.preHandleJs?"":btn.preHandleJs).append("\"")
							.append(" extendProperties=\"").append(null==btn.extendProperties?"":btn.extendProperties).append("\"")
							.append(" finishHandleChoiceType=\"").append(null==btn.finishHandleChoiceType?"":btn.finishHandleChoiceType).append("\"")
							.append(" finishHandleJs=\"").append(null==btn.finishHandleJs?"":btn.finishHandleJs).append("\"")	
							.append(" />") 
							.toString();
		return btnStr;
	}
	
	/**
	 * Same attribute set as createButtonResult but as a span with no class or icon attribute;
	 * displayName is written both as the value attribute and as the visible text between the tags.
	 */
	public static String createSpanButtonResult(result_submitButton btn,String funId,String mode){
		String btnStr = 
			 new StringBuffer()
							.append("<span ") 
							.append(" id=\"").append(btn.name).append("\" name=\"").append(btn.name).append("\" value=\"") 
							.append(btn.displayName).append("\" ") 
							.append(" onclick=\"javascript:").append(btn.function).append(";\" action=\"").append(btn.action).append("\" nextPage=\"").append(btn.nextPage).append("\"")
							.append(" submitType=\"").append(null==btn.submitType?"async":btn.submitType).append("\"").append(" actionType=\"").append(btn.actionType).append("\" target=\"").append(btn.target).append("\" formId=\"").append(btn.formId).append("\"") 
							.append(" funId=\"").append(funId).append("\" mode=\"").append(mode).append("\" btnType=\"").append(btn.btnType).append("\"")
							.append(" preHandleChoiceType=\"").append(null==btn.preHandleChoiceType?"":btn.preHandleChoiceType).append("\"")
							.append(" preHandleJs=\"").append(null==btn.preHandleJs?"":btn.preHandleJs).append("\"")
							.append(" extendProperties=\"").append(null==btn.extendProperties?"":btn.extendProperties).append("\"")
							.append(" finishHandleChoiceType=\"").append(null==btn.finishHandleChoiceType?"":btn.finishHandleChoiceType).append("\"")
							.append(" finishHandleJs=\"").append(null==btn.finishHandleJs?"":btn.finishHandleJs).append("\"")	
							.append(" onclick=\"javascript:").append(btn.function).append(";\"") 
							.append(">") 
							.append(btn.displayName) 
							.append("</span>") 
							.toString();
		return btnStr;
	}
	
	/**
	 * Same markup as createButtonResult, built from a form_submitButton, the button type used
	 * inside form definitions, instead of a result_submitButton.
	 */
	public static String createButton(form_submitButton btn,String funId,String mode){
		String btnStr = 
			 new StringBuffer()
							.append("<input type=\"button\" class=\"").append(btn.className).append("\" icon=\"").append(btn.className).append("\"").append(" id=\"") 
							.append(btn.name).append("\" name=\"").append(btn.name) 
							.append("\" value=\"") 
							.append(btn.displayName).append("\" ") 
							.append(" onclick=\"javascript:").append(btn.function).append(";\" action=\"").append(btn.action).append("\" nextPage=\"").append(btn.nextPage).append("\"") 
							.append(" submitType=\"").append(null==btn.submitType?"async":btn.submitType).append("\"").append(" actionType=\"").append(btn.actionType).append("\" target=\"").append(btn.target).append("\" formId=\"").append(btn.formId).append("\"") 
							.append(" funId=\"").append(funId).append("\" mode=\"").append(mode).append("\" btnType=\"").append(btn.btnType).append("\"")
							.append(" preHandleChoiceType=\"").append(null==btn.preHandleChoiceType?"":btn.preHandleChoiceType).append("\"")
							.append(" preHandleJs=\"").append(null==btn.preHandleJs?"":btn.preHandleJs).append("\"")
							.append(" extendProperties=\"").append(null==btn.extendProperties?"":btn.extendProperties).append("\"")
							.append(" finishHandleChoiceType=\"").append(null==btn.finishHandleChoiceType?"":btn.finishHandleChoiceType).append("\"")
							.append(" finishHandleJs=\"").append(null==btn.finishHandleJs?"":btn.finishHandleJs).append("\"")	
							.append(" />") 
							.toString();
		return btnStr;
	}
	
	/**
	 * input must be a formObject, or the cast throws ClassCastException. elemObject is either ""
	 * (markup is generated here from the field category) or configured markup to decorate;
	 * contextPath and olqaPath only feed the dictionary URLs for select and combotree fields.
	 */
	public static String formObjectToHtml(Object input,ValueSource vsData,String elemObject,String contextPath,String olqaPath,String funId,String mode){
		String result = "";

		formObject fo = (formObject)input;
		String hotmarkId = fo.getName();
		String hidden = fo.getFieldValueByName("hidden");
		// Value priority: output value first, then the raw request value, and only if both are
		// empty does a text or textarea field try its sourceType lookup and finally its
		// defaultValue. Example: output null, request "abc" gives "abc" and skips the default.
		String vtmp = vsData.getOutputValueString(hotmarkId);
		String vreqtmp = (String)vsData.getRequestValue(hotmarkId);
		
		String value = null!=vtmp?vtmp:(null!=vreqtmp?vreqtmp:"");
		
		if(null==value || "".equals(value)){
			if(fo instanceof form_text){
				form_text t = (form_text)fo;
				value = vsData.getValueStringBySourceType(hotmarkId, t.sourceType);
				if( null== value || "".equals(value)){
					value = t.defaultValue;
				}
			}else if(fo instanceof form_textarea){
				form_textarea t = (form_textarea)fo;
				value = vsData.getValueStringBySourceType(hotmarkId, t.sourceType);
				if( null== value || "".equals(value)){
					value = t.defaultValue;
				}
			}
		}
				
		
		
		// Escaping happens once here, so every later branch, including the hidden input and
		// readonly text, writes the escaped value; do not escape again further down.
		value = null==value?"":escapeHtml(value);
		
		// A field flagged hidden skips all category handling and renders only a hidden input
		// carrying id, name and value.
		if("true".equals(hidden)){
			result = 
				new StringBuffer()
					.append("<input type=\"hidden\" id=\"")
					.append(hotmarkId).append("\" name=\"")
					.append(hotmarkId).append("\"")
					.append(" value=\"")
					.append(value).append("\"/>")
					.toString();
			return result;
		}
		
		String displayName = fo.getDisplayName();
		// Category is everything after the first underscore of the runtime class name, e.g.
		// wad2.vdm.form_textarea gives "textarea" and form_singleQuote gives "singleQuote"; with
		// no underscore, indexOf returns -1 and the whole name is used.
		String category = (fo.getClass().getName()).substring(fo.getClass().getName().indexOf("_")+1);
		String url = "";
		
		value = null==value?"":value;
		// Each optional field setting is normalised to "" so it can be appended into attributes
		// without writing "null".
		String className = fo.getFieldValueByName("className");
		className = null==className?"":className;
		String enableBlank = fo.getFieldValueByName("enable_blank");
		enableBlank = null==enableBlank?"":enableBlank;
		String validateType = fo.getFieldValueByName("validate_type");
		validateType = null==validateType?"":validateType;
		String minLength = fo.getFieldValueByName("min_length");
		minLength = null==minLength?"":minLength;
		String maxLength = fo.getFieldValueByName("max_length");
		maxLength = null==maxLength?"":maxLength;
		String minValue =fo.getFieldValueByName("min_value");
		minValue = null==minValue?"":minValue;
		String maxValue = fo.getFieldValueByName("max_value");
		maxValue = null==maxValue?"":maxValue;
		boolean readonly = "true".equals(fo.getFieldValueByName("readonly"));
		String classNameReadonly =fo.getFieldValueByName("classNameReadonly");
		classNameReadonly = null==classNameReadonly?"":classNameReadonly;
		String multiple = fo.getFieldValueByName("multiple");
		multiple = null==multiple?"":multiple;
		String tcode = fo.getFieldValueByName("tcode");
		tcode = null==tcode?"":tcode;
		String functionXML = fo.getFieldValueByName("functionXML");
		functionXML = null==functionXML?"":functionXML;
		String function = fo.getFieldValueByName("function");
		function = null==function?"":function;
		String dicHelperClass = fo.getFieldValueByName("dicHelperClass");
		dicHelperClass = null==dicHelperClass?"":dicHelperClass;
		String dicHelperMethod = fo.getFieldValueByName("dicHelperMethod");
		dicHelperMethod = null==dicHelperMethod?"":dicHelperMethod;
		
		String dicValueAttr = fo.getFieldValueByName("dicValueAttr");
		dicValueAttr = null==dicValueAttr?"":dicValueAttr;

		String dicNameAttr = fo.getFieldValueByName("dicNameAttr");
		dicNameAttr = null==dicNameAttr?"":dicNameAttr;

		String width = fo.getFieldValueByName("width");	
		width = null==width?"":width;

		String height = fo.getFieldValueByName("height");
		height = null==height?"":height;

		String rows = fo.getFieldValueByName("rows");
		rows = null==rows?"":rows;
	
		String cols = fo.getFieldValueByName("cols");
		cols = null==cols?"":cols;

		// insert position for extra attributes: right after the tag name ("<input", "<select", "<textarea")
		int offset = 0;
		StringBuffer tmp = null;

		boolean hasValue = false;
		// Generated markup already holds the value, so hasValue stops the later branches from
		// adding a second value attribute or a second copy of a textarea's text.
		if("".equals(elemObject)){
			//用户没有配置
			if("textarea".equals(category)){
				elemObject = new StringBuffer().append("<textarea >").append(value).append("</textarea>").toString();
				offset = 9;
			}else if("select".equals(category)){
				elemObject = new StringBuffer().append("<select defaultValue=\"").append(value).append("\" style=\"width:").append(width).append(";\" ><option value=\"").append(value).append("\"></option></select>").toString();
				offset = 7;
			}else if("singleQuote".equals(category) && "combotree".equals(function)){
				elemObject = new StringBuffer().append("<input defaultValue=\"").append(value).append("\" style=\"width:").append(width).append(";\" value=\"").append(value).append("\"/>").toString();
				offset = 6;
			}else if("fileFromDB".equals(category)){
				elemObject = "<input type=\"file\"/>";
				offset = 6;
			}else{
				elemObject = new StringBuffer().append("<input value=\"").append(value).append("\"/>").toString();
				offset = 6;
			}
			hasValue = true;
			tmp = new StringBuffer(elemObject);
		}else{
			//用户有配置
			elemObject = elemObject.replaceAll(new StringBuffer().append("hotmarkid=\"").append(hotmarkId).append("\"").toString(),"");
			
			tmp = new StringBuffer(elemObject);
			
			// Tag detection checks input, then textarea, then select; markup with none of them
			// keeps offset 0, so inserted attributes go at the very start of the string.
			if(elemObject.indexOf("<input")>=0){
				offset = 6;
			}else if(elemObject.indexOf("<textarea")>=0){
				offset = 9;
			}else if(elemObject.indexOf("<select")>=0){
				offset = 7;
			}
		}

		

		// Readonly handling applies only to text, textarea and singleQuote; readonly fields of
		// other categories fall through to the normal attribute path below, which adds a readonly
		// marker.
		if(readonly&&("text".equals(category) ||"textarea".equals(category) || "singleQuote".equals(category))){
			String readonlyObj = "";
		    // With a readonly class, the element stays and gets readonly, id, name, value and
		    // class inserted after the tag name; textarea also gets rows and cols.
		    if(!"".equals(classNameReadonly)){
		    	readonlyObj = 
			    	new StringBuffer()
			    					.append(" ")
									.append("textarea".equals(category)?
											new StringBuffer()
											.append(" rows=\"")
											.append(rows).append("\" cols=\"")
											.append(cols).append("\" ").toString():
											"")
									.append(" readonly id=\"")
			    					.append(hotmarkId).append("\" name=\"")
									.append(hotmarkId).append("\" value=\"")
			    					.append(value).append("\" class=\"")
			    					.append(classNameReadonly).append("\"")
									.toString();
		    	tmp = tmp.insert(offset, readonlyObj);
		    		}else{
			    	// Without a readonly class, the whole element is replaced by the value as
			    	// plain text followed by a hidden input, so the value is still submitted under
			    	// the field's id.
			    	readonlyObj = 
			    		new StringBuffer()
			    						.append(value)
										.append("<input type=\"hidden\" id=\"")
										.append(hotmarkId).append("\" name=\"")
										.append(hotmarkId).append("\" value=\"")
			    						.append(value).append("\"/>")
			    						.toString();
		    		tmp = tmp.replace(0, tmp.length(), readonlyObj);
		     }
		}else{
			// Every insert below uses the same offset, so each new attribute lands before the ones
			// inserted earlier. Example: inserting id, then name, on "<input value=\"x\"/>" gives
			// "<input name=... id=... value=\"x\"/>".
			if(elemObject.indexOf("<input")>=0){
				tmp = 
							tmp.insert(
									offset, 
									new StringBuffer()
										.append(hasValue?"":new StringBuffer().append(" value=\"").append(value).append("\"").toString())
										.append(" min_value=\"").append(minValue).append("\" max_value=\"").append(maxValue).append("\" min_length=\"")
										.append(minLength).append("\" max_length=\"").append(maxLength).append("\" ")
										.toString());
			}else if(elemObject.indexOf("<textarea")>=0){
				tmp = 
							tmp.insert(
									offset, 
									new StringBuffer()
										.append(" rows=\"").append(rows).append("\" cols=\"").append(cols).append("\" ")
										.toString());
				if(!hasValue){
					tmp = tmp.append(value);
				}
			}else if(elemObject.indexOf("<select")>=0){
				if(!hasValue){
					tmp = tmp.insert(offset,new StringBuffer().append(" defaultValue=\"").append(value).append("\" ").toString());
				}
			}
			//id
			if(elemObject.indexOf("id=")<0){
				tmp = tmp.insert(offset, new StringBuffer().append(" id=\"").append(hotmarkId).append("\" ").toString());
			}
			//name
			if(elemObject.indexOf("name=")<0){
				tmp = tmp.insert(
						offset, 
						new StringBuffer()
							.append(" name=\"").append(hotmarkId).append("\" ")
							.toString());
			}
			//displayName
			if(elemObject.indexOf("displayName=")<0){
				tmp = tmp.insert(
						offset, 
						new StringBuffer()
							.append(" displayName=\"").append(displayName).append("\" ")
							.toString());
			}
			//class
			if(elemObject.indexOf("class=")<0){
				tmp = tmp.insert(
						offset, 
						new StringBuffer()
							.append(" class=\"").append(className).append("\" ")
							.toString());
			}
			//readonly
			if(elemObject.indexOf("readonly=")<0){
				// When the field is not readonly this inserts just spaces, so the readonly marker
				// only appears for readonly fields.
				String ro = readonly?new StringBuffer().append("readonly class=\"").append(classNameReadonly).append("\"").toString():"";
				tmp = tmp.insert(
						offset, 
						new StringBuffer()
							.append(" ").append(ro).append(" ")
							.toString());
			}
			//enable_blank
			if(elemObject.indexOf("enable_blank=")<0){
				tmp = tmp.insert(
						offset, 
						new StringBuffer()
							.append(" enable_blank=\"").append(enableBlank).append("\" ")
							.toString());
			}
			//validate_type
			if(elemObject.indexOf("validate_type=")<0){
				tmp = tmp.insert(
						offset, 
						new StringBuffer()
							.append(" validate_type=\"").append(validateType).append("\" ")
							.toString());
			}
			//width
			if(elemObject.indexOf("width=")<0){
				tmp = tmp.insert(
						offset, 
						new StringBuffer()
							.append(" width=\"").append(width).append("\" ")
							.toString());
			}
		
			// For editable text fields a second class attribute is inserted ahead of the first,
			// carrying className plus "validatebox-text".
			if("text".equals(category)){
				if(!readonly){
					tmp = tmp.insert(
							offset,
							new StringBuffer().append(" class=\"")
											  .append(className).append(" validatebox-text\" ")
											  .toString());			
				}
			}else if("fileFromDB".equals(category)){
				tmp = tmp.insert(offset, " type=\"file\" ");
			}else if("textarea".equals(category)){
				// An editable textarea discards all attributes built above and uses the
				// form_textarea's own toHTML output instead.
				if(!readonly){
					form_textarea ft = (form_textarea)input;
					tmp = tmp.replace(0,tmp.length(),ft.toHTML(vsData));
				}
			}else if("select".equals(category)){

				// Select options come from formDicData.jsp, with the dictionary settings passed as
				// query parameters; the URL is placed in selectAction along with the commonCombo
				// class.
				url = 
					new StringBuffer()
						.append(contextPath).append("/").append(olqaPath).append("/basic/action/formDicData.jsp?tcode=")
						.append(tcode).append("&functionXML=").append(functionXML).append("&function=")
						.append(function).append("&dicHelperClass=").append(dicHelperClass)
						.append("&dicHelperMethod=").append(dicHelperMethod).append("&dicValueAttr=")
						.append(dicValueAttr).append("&dicNameAttr=").append(dicNameAttr).toString();
				String mul = "true".equals(multiple)?new StringBuffer().append(" multiple=\"true\"").toString():"";
			
				tmp = 
							tmp.insert(offset, 
									   new StringBuffer()
									   	.append(" class=\"commonCombo\" ")
									   	.append("selectAction=\"").append(url).append("\" ")	
									   	.append(mul).append(" ").toString());
			}else if("checkbox".equals(category)){
				// Checkbox markup comes entirely from form_checkbox.toHTML, replacing everything
				// built so far.
				form_checkbox fcheckbox = (form_checkbox)input;				
				String chks = fcheckbox.toHTML(vsData);
			
				tmp = tmp.replace(0,tmp.length(),chks);
			}else if("singleQuote".equals(category)){
				String singleQuote = "";
				// A date range is stored as one value "from-to" and split on "-": "X-Y" fills the
				// two pickers with X and Y, while a value without "-" leaves both empty. The
				// hidden field under hotmarkId holds the combined value, rebuilt on blur of either
				// picker and cleared when both are empty.
				if("dateModal".equals(fo.getFieldValueByName("function"))){

					String [] vvArr = value.split("-");
					String fromValue = "";
					String toValue = "";
					
					if(vvArr.length > 1){
						fromValue = vvArr[0];
						toValue = vvArr[1];
					}

					String inputFromDate = 
						new StringBuffer()
										.append("<input onBlur=\"javascript:var hd = document.getElementById('").append(hotmarkId).append("');hd.value=document.getElementById('").append(hotmarkId).append("_From').value + '-' + document.getElementById('").append(hotmarkId).append("_To').value;if(hd.value=='-'){hd.value='';};\" type=\"text\" id=\"").append(hotmarkId).append("_From").append("\" name=\"").append(hotmarkId).append("_From")
										.append("\" value=\"").append(fromValue).append("\"")
										.append(" size=\"12\" style=\"cursor:pointer;\"")
										.append(" class=\"Wdate\" onFocus=\"WdatePicker({dateFmt:'yyyy/MM/dd'})\" readonly/>")
										.toString();
					String inputToDate = 
						new StringBuffer()
										.append("<input onBlur=\"javascript:var hd = document.getElementById('").append(hotmarkId).append("');hd.value=document.getElementById('").append(hotmarkId).append("_From').value + '-' + document.getElementById('").append(hotmarkId).append("_To').value;if(hd.value=='-'){hd.value='';};\" type=\"text\" id=\"").append(hotmarkId).append("_To").append("\" name=\"").append(hotmarkId).append("_To")
										.append("\" value=\"").append(toValue).append("\"")
										.append(" size=\"12\" style=\"cursor:pointer;\"")
										.append(" class=\"Wdate\" onFocus=\"WdatePicker({dateFmt:'yyyy/MM/dd'})\" readonly/>")
										.toString();
					String hiddenRange = 
						new StringBuffer()
										.append("<input type=\"hidden\" id=\"")
										.append(hotmarkId).append("\" name=\"")
										.append(hotmarkId).append("\"")
										.append(" value=\"").append(value).append("\"/>")
										.toString();

					singleQuote = 	
						new StringBuffer()
								.append(inputFromDate)
								.append("-")
								.append(inputToDate)
								.append("<br/>")
								.append(hiddenRange)
								.toString();

					tmp = tmp.replace(0,tmp.length(),singleQuote);
					// This reassignment is never written out; tmp already holds the range markup
					// from the line before.
					singleQuote = " class=\"Wdate validatebox-text\" style=\"cursor:pointer;\" onClick=\"WdatePicker({dateFmt:'yyyy/MM/dd'})\" readonly ";
				}else if("year".equals(function)){
					singleQuote = " class=\"Wdate validatebox-text\" style=\"cursor:pointer;\" onClick=\"WdatePicker({dateFmt:'yyyy'})\" readonly ";	
					if(!readonly){
						tmp = tmp.insert(
								offset, 
								singleQuote);					
					}				
				}else if("combotree".equals(function)){
					// Combotree fields load their tree from formDicTreeData.jsp with the same
					// dictionary parameters as select, and allow checking leaf nodes only.
					url = 
						new StringBuffer()
							.append(contextPath).append("/").append(olqaPath).append("/basic/action/formDicTreeData.jsp?tcode=")
							.append(tcode).append("&functionXML=").append(functionXML).append("&function=")
							.append(function).append("&dicHelperClass=").append(dicHelperClass)
							.append("&dicHelperMethod=").append(dicHelperMethod).append("&dicValueAttr=")
							.append(dicValueAttr).append("&dicNameAttr=").append(dicNameAttr).toString();
					String mul =  "true".equals(multiple)?new StringBuffer().append(" multiple=\"true\"").toString():"";
					tmp = 
								tmp.insert(offset, 
										   new StringBuffer()
							   				.append(" hasNullOpt=\"true\" class=\"easyui-combotree\" checkbox=\"true\" onlyLeafCheck=\"true\" cascadeCheck=\"false\" url=\"")
							   				.append(url).append("\" ")	
							   				.append(mul).append(" ").toString());
				}else{
					singleQuote = " class=\"Wdate validatebox-text\" style=\"cursor:pointer;\" onClick=\"WdatePicker({dateFmt:'yyyy/MM/dd'})\" readonly ";						
					if(!readonly){
						tmp = tmp.insert(
								offset, 
								singleQuote);					
					}
				}
			}else if("imageFromDB".equals(category)){
				// Image fields return the field's own toHTML output at once, skipping the final
				// toString, with every "servlet/" written as "/servlet/".
				String img = fo.toHTML(vsData);
				img = img.replaceAll("servlet/","/servlet/");
				return img;
			}else if("file".equals(category)){
				// A file category field is always rendered as a bare file input with id and name,
				// whatever markup was configured.
				String file = new StringBuffer().append("<input type=\"file\" id=\"").append(hotmarkId).append("\" name=\"").append(hotmarkId).append("\" />").toString();
				tmp = tmp.replace(0,tmp.length(),file);
			}else if("fileFromDB".equals(category)){
				if(null!=value){
					tmp = tmp.append("<br/>");
					String arch = new StringBuffer().append("<a href=\"").append(url).append("\" target=\"_blank\">").append(value).append("</a>").toString();
					
					tmp = tmp.append(arch);
				}
			}
		}
		result = tmp.toString();
		return result;
	}
	
	/**
	 * Escapes the five HTML-significant characters so a value can sit inside a quoted attribute or
	 * element text. Example: a"b<c becomes a&quot;b&lt;c; null stays null.
	 */
	private static String escapeHtml(String s){
		if(null==s){
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns "<function display name>-<form display name>", or "" if the function or the form for
	 * that mode is missing; mode is matched case-insensitively through getVdmFormByFunId.
	 */
	public static String getDescByFunIdMode(String funId,String mode)
	{
		String result = "";
		OlqaFunction func = FunManagerHelper.getInstance().getFuncConfig(funId);
		if(null==func){
			return result;
		}
			
		form vdmForm = TemplateUtil.getVdmFormByFunId(funId,mode);
		if(null==vdmForm){
			return result;
		}
		
		result = 
			new StringBuffer()
									.append(func.displayName).append("-").append(vdmForm.displayName)
									.toString();
		
		return result;
	}
	
	/**
	 * Unlike the other lookups, mode is matched exactly, so "Edit" counts as unknown. An unknown
	 * mode or empty template falls back to easyuiForm.jsp, e.g. funId "f1" in mode "view" with no
	 * view template gives "easyuiForm.jsp?funId=f1&mode=view".
	 */
	public static String getUrlByFunIdMode(String funId,String mode){
		String result = "";
		
		String templatePath = "";
		OlqaFunction func = FunManagerHelper.getInstance().getFuncConfig(funId);
		if(null==func){
			return result;
		}
		
		if("add".equals(mode)){
			templatePath = func.addTemplate;
		}else if("edit".equals(mode)){
			templatePath = func.editTemplate;
		}else if("view".equals(mode)){
			templatePath = func.viewTemplate;
		}else if("query".equals(mode)){
			templatePath = func.queryTemplate;
		}else{
			templatePath = "";
		}
		
		if("".equals(templatePath)){
			templatePath = "easyuiForm.jsp";
		}
		
		// funId and mode are appended as given, without URL encoding.
		templatePath = new StringBuffer().append(templatePath).append("?funId=").append(funId).append("&mode=").append(mode).toString();
		result = templatePath;
		
		return result; 
	}
	
}

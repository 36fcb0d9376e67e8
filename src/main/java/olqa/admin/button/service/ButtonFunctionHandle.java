/*
 * Resolves a submitted button request to its configured injected code, runs that code and returns
 * a HashMap that callers read by fixed string keys. execute hands off to getReturnVal, which looks
 * up the function config by funId. It then finds the form config, or failing that the result
 * config, and the submit button named by btnName. Finally it passes the request and response to
 * the InjectCodeService chosen by the button's injectCodeType. Every return path puts a JSON
 * object with success and msg under RETURN_HASHMAP_RESULT_MSG_KEY, and the matched button and the
 * query-string JSON are added on success.
 */
package olqa.admin.button.service;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import olqa.admin.button.service.inject.InjectCodeService;
import olqa.admin.button.service.inject.InjectCodeServiceFactory;
import olqa.admin.template.util.TemplateUtil;

import wad2.model.BaseStructure;
import wad2.tools.funManager.FunManagerHelper;
import wad2.tools.funManager.FunResultHelper;
import wad2.util.Log;
import wad2.util.RequestEx;
import wad2.vdm.OlqaFunction;
import wad2.vdm.form;
import wad2.vdm.form_submitButton;
import wad2.vdm.result;
import wad2.vdm.result_submitButton;

public class ButtonFunctionHandle {
	
	/**
	 * Created when the class loads, so getInstance gives every caller the same instance; it keeps
	 * no per-request state in fields, because getReturnVal works only with locals.
	 */
	private static ButtonFunctionHandle service = new ButtonFunctionHandle();

	public static ButtonFunctionHandle getInstance() {
		if (null == service) {
			service = new ButtonFunctionHandle();
		}
		return service;
	}

	private ButtonFunctionHandle() {
		
	}

	/**
	 * Returns getReturnVal's map unchanged; callers should check RETURN_HASHMAP_RESULT_MSG_KEY
	 * first, since RETURN_HASHMAP_REQUEST_PARAM_KEY is only present on success.
	 */
	public HashMap execute(HttpServletRequest request, HttpServletResponse response) {

		// 获取返回值
		HashMap returnVal = getReturnVal(request,response);

		return returnVal;
	}
	
	@SuppressWarnings("all")
    protected HashMap getReturnVal(HttpServletRequest request,HttpServletResponse response) {
		JSONObject resultJson = new JSONObject();
		form vdmForm = null;
		form_submitButton button = null;
		result_submitButton rbutton = null;
		InjectCodeService injectCodeService = null;
		Map params = new HashMap();
		HashMap returnVal = new HashMap();
		
		// Starts as failure so that every early return reports success false; it is set to true
		// only after the injected code has returned a non-null map.
		resultJson.element("success", false);
		
		// 获得页面参数信息
		String funId = request.getParameter("funId");
		String mode = request.getParameter("mode");
		String btnName = request.getParameter("btnName");		
		String requestParam = "";
		String injectCodeType = "";
		String handleCode = "";
		String injectCodeVariables = "";
		String[] variables = null;
		
		Log.debug("get param string start");
		HashMap hmQueryString = (HashMap)RequestEx.getRequestQueryStringMap(request);	
		// The query string is captured as a JSON string before any lookup, but it is only returned
		// on the success path, under RETURN_HASHMAP_REQUEST_PARAM_KEY.
		requestParam = JSONObject.fromObject(hmQueryString).toString();
		Log.debug("get param string finish");
		
		// 获取对应功能的配置
		OlqaFunction olqaFunc = FunManagerHelper.getInstance().getFuncConfig(funId);
		if(null == olqaFunc){
        	resultJson.element("msg", "操作未能找到对应模块配置，请与管理员联系！");
        	returnVal.put("RETURN_HASHMAP_RESULT_MSG_KEY", resultJson);
        	return returnVal;
        }
		
		// 获得按钮配置信息
		try {
			Log.debug("get form start");
			vdmForm = TemplateUtil.getVdmFormByFunId(funId, mode);
			BaseStructure children = null;
			
			// When no form exists for this funId and mode, the function's result config is used
			// instead, so buttons in a result box resolve through the same lookup.
			if (null == vdmForm) {
				result resultForm = FunResultHelper.getInstance().getResultByFunId(funId);
				
				if (null == resultForm) {
					resultJson.element("msg", "操作未能找到对应表单配置，请与管理员联系！");
		        	returnVal.put("RETURN_HASHMAP_RESULT_MSG_KEY", resultJson);
		        	return returnVal;
				}
				
				children = resultForm.childObjects;
			} else {
				children = vdmForm.childObjects;
			}
			Log.debug("get form end");
			
			Log.debug("get button config info start");
			int len = children.size();  	
			
			// Takes the first child, whether a form or a result submit button, whose name equals
			// btnName ignoring case; a null btnName matches nothing and ends in the
			// button-not-found message. The comma split turns "a,b" into ["a","b"] for the
			// injected code.
			for (int i=0; i < len; i++) {
				if (children.get(i) instanceof form_submitButton) {
			    	form_submitButton candidate = (form_submitButton)children.get(i);
			    	
			    	if (candidate.getName().equalsIgnoreCase(btnName)) {
			    		button = candidate;
			    		injectCodeType = button.injectCodeType;
			    		handleCode = button.handleCode;
			    		injectCodeVariables = button.injectCodeVariables;
			    		variables = injectCodeVariables.split(",");
			    		break;
			    	}
			    } else if(children.get(i) instanceof result_submitButton) {
			    	result_submitButton candidate = (result_submitButton)children.get(i);
			    	
			    	if (candidate.getName().equalsIgnoreCase(btnName)) {
			    		rbutton = candidate;
			    		injectCodeType = rbutton.injectCodeType;
			    		handleCode = rbutton.handleCode;
			    		injectCodeVariables = rbutton.injectCodeVariables;
			    		variables = injectCodeVariables.split(",");
			    		break;
			    	}
			    }
			}
			
			if (null == button && null == rbutton) {
				resultJson.element("msg", "操作未能找到对应按钮配置，请与管理员联系！");
	        	returnVal.put("RETURN_HASHMAP_RESULT_MSG_KEY", resultJson);
	        	return returnVal;
			}
			Log.debug("get button config info start");
			
			Log.debug("handle button code start");
			// The injected code gets the servlet objects only through this map, under the keys
			// request and response, plus handleCode and the split variables; the map it returns
			// becomes the result to which the keys below are added.
			params.put("request", request);
			params.put("response", response);
			injectCodeService = InjectCodeServiceFactory.getService(injectCodeType);			
			returnVal = (HashMap) injectCodeService.execute(params, handleCode, variables);
			
			// A null result from the injected code counts as an execution error and is replaced by
			// a fresh map holding only the button and the failure JSON.
			if (null == returnVal) {
				returnVal = new HashMap();
				resultJson.element("success",false);
	        	resultJson.element("msg", "执行程序时发生错误，请与管理员联系！");
	        	returnVal.put("RETURN_HASHMAP_BUTTON_KEY", button);
	        	returnVal.put("RETURN_HASHMAP_RESULT_MSG_KEY", resultJson);
				return returnVal;
			}
			Log.debug("handle button code finish");
			
			resultJson.element("success",true);
			resultJson.element("msg", "操作成功！");
			
			// At most one of button and rbutton is set, because the scan breaks at the first
			// match, so only one of these puts ever runs.
			if (null != button) {
				returnVal.put("RETURN_HASHMAP_BUTTON_KEY", button);
			}
			if (null != rbutton) {
				returnVal.put("RETURN_HASHMAP_BUTTON_KEY", rbutton);
			}
			
			returnVal.put("RETURN_HASHMAP_RESULT_MSG_KEY", resultJson);
			returnVal.put("RETURN_HASHMAP_REQUEST_PARAM_KEY", requestParam);
		} catch (Exception e) {
			Log.err(e.getMessage());
			resultJson.element("msg", "执行过程中发生错误！");
			returnVal.put("RETURN_HASHMAP_BUTTON_KEY", button);
			returnVal.put("RETURN_HASHMAP_RESULT_MSG_KEY", resultJson);
			return returnVal;
		}
		
		return returnVal;
		
	}

}

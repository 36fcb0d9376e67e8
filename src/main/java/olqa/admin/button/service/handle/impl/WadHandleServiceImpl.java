/*
 * Runs the WAD function bound to a clicked button and wraps its output in a BridgeStructure.
 * handle reads funId, mode and btnName from the request and stores the function's datasource name
 * in the caller's data. It then finds the button's btnType in the form or result config. Next,
 * TemplateUtil resolves the FunctionHelper for funId and btnType, and that helper processes the
 * request. An empty BridgeStructure is returned for the "other" type and for failures during
 * lookup and processing.
 */
package olqa.admin.button.service.handle.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import olqa.admin.button.service.handle.HandleService;
import olqa.admin.template.util.TemplateUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wad2.helper.FunctionHelper;
import wad2.model.BaseStructure;
import wad2.model.BridgeStructure;
import wad2.model.OutputStructure;
import wad2.tools.funManager.FunManagerHelper;
import wad2.tools.funManager.FunResultHelper;
import wad2.vdm.form;
import wad2.vdm.form_submitButton;
import wad2.vdm.result;
import wad2.vdm.result_submitButton;

/**
 * wad类型的后台服务
 */
public class WadHandleServiceImpl implements HandleService {

	protected static Log log = LogFactory.getLog(WadHandleServiceImpl.class);

	/**
	 * 根据按钮事件获得wad处理结果，将结果封装成BridgeStructure
	 * 
	 * @param request 当前请求
	 * @param response 当前响应
	 * @param data 传递给wad的数据
	 * @return 处理结果
	 */
    @SuppressWarnings("all")
    public Object handle(HttpServletRequest request, HttpServletResponse response,
            BridgeStructure data) {       

		BridgeStructure r = new BridgeStructure();
		String funId = request.getParameter("funId");
		String mode = request.getParameter("mode");
		String btnName = request.getParameter("btnName");
		String btnType = "";
		// 从功能配置中获得数据源名称
		String ds = FunManagerHelper.getInstance().getFuncConfig(funId).datasource;
		data.putString("wadDataSource", ds);// 设置datasource
		BaseStructure children = null;
		log.info("current handle function is " + funId);
		log.info("datasource name is " + ds);
		try {
			// 获得按钮支持 wad服务类型
			if (!"result".equals(mode)) {// 非结果框，按表单模式获取

				form vdmForm = TemplateUtil.getVdmFormByFunId(funId, mode);

				children = vdmForm.childObjects;
		
			} else {// 结果框
				result resultForm = FunResultHelper.getInstance()
						.getResultByFunId(funId);
				children = resultForm.childObjects;
			}
			int len = children.size();
			// btnType stays empty when no submit button matches btnName, and that empty type is
			// still passed to the TemplateUtil lookups below.
			for (int i = 0; i < len; i++) {

				if( children.get(i) instanceof form_submitButton){
				form_submitButton fo = (form_submitButton) children.get(i);
				if (fo.getName().equalsIgnoreCase(btnName)) {
					btnType = fo.btnType;
					break;
				}
				}else if(children.get(i) instanceof result_submitButton){
					result_submitButton fo = (result_submitButton) children.get(i);
					if (fo.getName().equalsIgnoreCase(btnName)) {
						btnType = fo.btnType;
						break;
					}
				}
			}

			log.info("button type is " + btnType);
			// The "other" type has no WAD backend, so an empty result is returned without calling
			// any function.
			if (btnType.equals("other")) {
				return r;
			}
			String funcXMLName = TemplateUtil.getFuncXMLNameByFunId(funId,
					btnType);
			String funcName = TemplateUtil.getFunNameByFunId(funId, btnType);
			FunctionHelper fnc = TemplateUtil.getFunctionHelperByFunIdBtnType(
					funId, btnType);
			if (null == fnc) {
				log.error("can't get FunctionHelper via funId[" + funId
						+ "] and btnType[" + btnType + "]");
				return r;
			}
			log.info("start to handle wad,funcXMLName is " + funcXMLName
					+ " and funcName is " + funcName);

			OutputStructure osReturn = fnc.process(request, response, data);
			if (null == osReturn) {
				log.info("FunctionHelper execute failure");
				return r;
			}
			log.info("osReturn message:" + osReturn.resultMessage);
			// Only successful output fills r, with the XML name, the function name, the helper's
			// bridge, the output and the helper itself, so callers can check for these keys to
			// tell success from failure.
			if (osReturn.success()) {
				r = new BridgeStructure();
				r.put("funcXMLName", funcXMLName);
				r.put("funcName", funcName);
				r.put("bridgeData", fnc.getBridge());
				r.put("osReturn", osReturn);
				r.put("fnc", fnc);
			} else {
				log.info("execute wad function failure!");
			}
		} catch (Exception e) {
			log.error(e);
			e.printStackTrace();
		}

		return r;
	}
}

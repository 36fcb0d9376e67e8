/*
 * Servlet filter that takes over requests whose path, once the context path is removed, is a
 * registered template, and that carry both funId and mode. It loads the function config and the
 * form for that mode, and checks the user's access ids against the form's AccessId. For edit and
 * view it also runs the configured Wad function to get output values. The page the rest of the
 * chain produces is captured in a WrapperResponse. Its @{domain.name} markers are then filled in,
 * and hotmarkid-tagged elements and the button placeholder are replaced before the result is
 * written out. When any piece is missing, the request passes through unchanged.
 */
package olqa.admin.template.filter;

import gov.adapter.logininfo.LoginInfoHandler;
import wad2.tools.olqaconfig.spring.SpringContext;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import olqa.admin.template.factory.TemplateServiceFactory;
import olqa.admin.template.service.TemplateService;
import olqa.admin.template.util.TemplateUtil;
import olqa.admin.template.util.WrapperResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wad2.dic.outerdic.domain.OuterDic;
import wad2.dic.outerdic.factory.OuterDicServiceFactory;
import wad2.dic.outerdic.service.OuterDicService;
import wad2.helper.FunctionHelper;
import wad2.model.BaseStructure;
import wad2.model.BridgeData;
import wad2.model.BridgeStructure;
import wad2.model.Function;
import wad2.model.OutputStructure;
import wad2.model.ValueSource;
import wad2.tools.funManager.FunFormHelper;
import wad2.tools.funManager.FunManagerHelper;
import wad2.tools.funManager.FunWadHelper;
import wad2.util.ConfigValue;
import wad2.vdm.ObjectAbstract;
import wad2.vdm.OlqaFunction;
import wad2.vdm.form;
import wad2.vdm.formObject;
import wad2.vdm.form_submitButton;

public class  TemplateCatcherFilter implements Filter { 
	
	protected static Log log = LogFactory.getLog(TemplateCatcherFilter.class);
	/**
	 * These are read once in init from the filter's init-parameters, and each has a default when
	 * the parameter is absent.
	 */
	private String _sessionAccessMapKey, _olqaPath, _noAuthorityPage;
	private int _bufferSize;
	/**
	 * It is overwritten at the start of each doFilter and later passed to
	 * TemplateUtil.formObjectToHtml from combineHtml.
	 */
	protected String _contextPath;

	public void destroy() {
		
	}

	/**
	 * Each missing piece (template, funId, mode, function config, form, or an unknown mode) sends
	 * the untouched request down the chain. A denied access redirects to the no-authority page
	 * instead of rendering.
	 */
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse,
			FilterChain chain) throws IOException, ServletException {
		//进行判断，给定的request是否满足自定义的类型
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		String contextPath = request.getContextPath();
		this._contextPath = contextPath;
		String uri = request.getRequestURI();
		// replaceAll treats the context path as a regex and removes every occurrence. For example,
		// /app/forms/a.html with context /app gives /forms/a.html. A root context of "" leaves the
		// uri as it is.
		String templatePath = uri.replaceAll(contextPath, "");
		// The first request that reaches the filter fixes the service's root path from its servlet
		// context.
		TemplateService templateService = TemplateServiceFactory.createService(request); 
		boolean isRegTp = templateService.checkTemplateExist(templatePath);
		
		if(isRegTp){ //表示是注册模板, 先从request中获得funId, mode这2个参数
		    // The buffer size has to be set before any output is written, because the container
		    // rejects it once content has been committed.
		    response.setBufferSize(_bufferSize);
			String funId = request.getParameter("funId"); 
			String mode = request.getParameter("mode");
			if (null == funId || null == mode) {
				chain.doFilter(request, response);
				return;
			}			
			OlqaFunction olqaFunc = null;
			String sFuncXMLName = null;
			String sFuncName = null;
			form vdmForm = null;
			
			log.info(new StringBuffer()
					.append("start handle page ").append(uri)
					.append(", funId is ").append(funId).toString());

			// A null result means funId has no configured function.
			olqaFunc = FunManagerHelper.getInstance().getFuncConfig(funId);
			if (null == olqaFunc) {
				log.info(new StringBuffer().append("no suitable olqa function find using funId ")
						.append(funId).toString());				
				//无相关的数据则直接返回到过滤器链上进入下一个filter
				chain.doFilter(request, response);
				return;
			}				

			// 若mode为add，则Wad处理不用调用
			if ("add".equals(mode.toLowerCase())) {
				sFuncXMLName = null;
				sFuncName = null;			
				vdmForm = FunFormHelper.getInstance().getAddByFunId(funId);
			} else if ("edit".equals(mode.toLowerCase())) {
				// Edit and view both use the function's view XML and function name; only the form
				// they fetch differs.
				sFuncXMLName = olqaFunc.wadViewXML;
				sFuncName = olqaFunc.wadViewFunc;
				vdmForm = FunFormHelper.getInstance().getEditByFunId(funId);
			} else if ("view".equals(mode.toLowerCase())) {
				sFuncXMLName = olqaFunc.wadViewXML;
				sFuncName = olqaFunc.wadViewFunc;
				vdmForm = FunFormHelper.getInstance().getViewByFunId(funId);
			} else if ("query".equals(mode.toLowerCase())) {
				sFuncXMLName = null;
				sFuncName = null;				
				vdmForm = FunFormHelper.getInstance().getQueryByFunId(funId);
			} else {
				//未知的mode直接进入下一个filter
				chain.doFilter(request, response);
				return;
			}
			
			if (null == vdmForm) {
				log.info(new StringBuffer().append("no suitable vdmForm find using funId ")
						.append(funId).toString());								
				chain.doFilter(request, response);
				return;
			}
			
			log.info(new StringBuffer().append("get sFuncXMLName=")
					.append(sFuncXMLName).append(" sFuncName=")
					.append(sFuncName)
					.append(" vdmForm=").append(vdmForm).toString());
			//获得当前用户的权限map
			HashMap accessMap = new HashMap();
			try {
				
				String sAccessId = vdmForm.AccessId;
				// 如果AccessId为空, 则统一认为用户有当前页面全部的权限
				if ((null != sAccessId) && (!"".equals(sAccessId))) {
					LoginInfoHandler loginInfoHandler = (LoginInfoHandler) SpringContext
													.getInstance().getBean("gov.loginInfoHandler");
					// Each id is keyed to itself, so containsKey acts as a set lookup. The
					// StringBuffer only feeds the log line; for example, ids a and b are logged as
					// [a;b;].
					String[] accessIds = loginInfoHandler.getAccess(request);
					StringBuffer sbAccessIds = new StringBuffer();
					String aid;
					for (int i=0,len=accessIds.length; i<len; i++) {
						aid = accessIds[i];
						accessMap.put(aid, aid);
						sbAccessIds.append(new StringBuffer()
													.append(aid).append(";").toString());
					}
					log.info(new StringBuffer()
							.append("currentUser's accessIds [")
							.append(sbAccessIds.toString()).append("]").toString());					
					if (!accessMap.containsKey(sAccessId)) {
						response.sendRedirect(_noAuthorityPage);
						return;
					} 
				}
			} catch (Exception e) {
				e.printStackTrace();
				response.sendRedirect(_noAuthorityPage);
				return;
			}
			//调用Wad调用接口，获得数据Wad待渲染源 
			BridgeStructure bs = new BridgeStructure();
			ArrayList bdValues = new ArrayList();
			bdValues.add(olqaFunc.datasource);
			BridgeData bd = new BridgeData("wadDataSource", bdValues);
			bs.put(bd);
			OutputStructure osReturn = new OutputStructure();
			// Only the edit and view branches set both names.
			if (sFuncXMLName != null && sFuncName != null) {
				Function function = FunWadHelper.getInstance().getWadFunction(
						new StringBuffer().append(ConfigValue.getApplicationWadConfigXML())
								.append("/").append(sFuncXMLName).toString(),
						sFuncName);
				FunctionHelper fnc = new FunctionHelper(function);
				osReturn = fnc.process(request, response, bs);
				
			}

			log.info("get olqa valuesource now");
			// vsData wraps the Wad output, and both the variable substitution and combineHtml read
			// their values from it.
			ValueSource vsData = new ValueSource(null, 0, osReturn, 0,
									request, response, new BaseStructure());
			
	        //包装response
	        WrapperResponse wrapperResponse = new WrapperResponse(response);       
	        // Downstream output goes into the wrapper instead of the real response, so the
	        // rendered page can be rewritten before it is sent.
	        wrapperResponse.setBufferSize(_bufferSize);
	        //调用下一个filter，输出写入包装后的response
	        chain.doFilter(request, wrapperResponse);
	  
	        //获取response的输出流
	        PrintWriter out = response.getWriter(); 
	        //获取从页面渲染器获得渲染的内容
	        String html = wrapperResponse.getContent();      
			//处理@{a.b}变量值
			html = handleDefinedVariableInTemplate(html, vdmForm, vsData, request,
					response);
			
	        log.debug(new StringBuffer().append("current html is \\n").append(html).toString());
	        //整合模板
	 		html = combineHtml(vdmForm, vsData, html,
	 								funId, mode, accessMap);
	        log.info("combine Html finished");
			out = response.getWriter();
	        // Only the rewritten html reaches the client; the downstream output stays in the
	        // wrapper.
	        out.write(html); 
	 		
		}else{
			//无相关的数据则直接返回到过滤器链上进入下一个filter
			chain.doFilter(request, response);
		}		
	}

	public void init(FilterConfig config) throws ServletException {
		this._olqaPath = config.getInitParameter("olqaPath");
		String bufferSize = config.getInitParameter("bufferSize");
		// If bufferSize is absent the buffer is 81920 bytes. A non-numeric value makes
		// Integer.parseInt throw and the filter fails to initialise.
		_bufferSize = (null == bufferSize ? 81920 : Integer.parseInt(bufferSize));
		String sessionAccessMapKey = config.getInitParameter("sessionAccessMapKey");
		_sessionAccessMapKey = (null == sessionAccessMapKey ? "SESSION_ACCESS_MAP_KEY" 
																		: sessionAccessMapKey);
		String noAuthorityPage = config.getInitParameter("noAuthorityPage");
		_noAuthorityPage = (null == noAuthorityPage ? "/common/noAuth.jsp" : noAuthorityPage);
	}
	
	/**
	 * 整合模板
	 * 
	 * @param vdmForm
	 * @param vsData
	 * @param bodyHtml
	 * @param funId
	 * @param mode
	 * @param accessMap
	 * @return 整合后的html
	 */
	private String combineHtml(form vdmForm, ValueSource vsData, 
												String bodyHtml, String funId, String mode, HashMap accessMap) {

		// Collects markup for submit buttons that have no hotmarkid tag in the body; the collected
		// buttons are inserted at the very end.
		StringBuffer btnBuffer = new StringBuffer();
		// 替换正文
		Pattern patternBody = null;
		Matcher matcherBody = null;

		// Child objects are processed in order, and each replacement works on the html left by the
		// previous one.
		BaseStructure bsFormObject = vdmForm.childObjects;

		for (int i = 0, len = bsFormObject.size(); i < len; i++) {
			formObject fo = (formObject) bsFormObject.get(i);
			String foAccessId = fo.getAccessId();
			// 如果AccessId为空, 则统一认为用户有该对象的权限
			boolean hasFormObjectAccess = true; 

			// An object whose AccessId the user lacks is skipped entirely, so its tag stays in the
			// html untouched.
			if ((null != foAccessId) && (!"".equals(foAccessId))) {
				hasFormObjectAccess = accessMap.containsKey(foAccessId);
			}
			
			if (hasFormObjectAccess) {
				String hotmarkId = fo.getName();
				// The category is the class name after its first underscore; for example,
				// wad2.vdm.form_submitButton gives submitButton. A name without an underscore
				// gives indexOf -1, which keeps the whole name.
				String category = fo.getClass().getName().substring(
						fo.getClass().getName().indexOf("_") + 1);
				String value = vsData.getOutputValueString(fo.getName());
				value = (null == value ? "" : value);			
				//匹配带有对应hotmarkid属性的标签
				String regex = new StringBuffer().append("<[^>]*?\\bhotmarkid=\"")
						.append(hotmarkId).append("\"[^>]*?>").toString();
	
				// For an id of name, this matches a whole tag such as <input type="text"
				// hotmarkid="name">, even when the tag spans several lines, because of DOTALL.
				patternBody = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);		
				matcherBody = patternBody.matcher(bodyHtml);

				if (matcherBody.find()) {
					// The first matching tag is the one TemplateUtil converts into the replacement
					// markup.
					String elemObject = matcherBody.group(0);
					
					String easyuiElemObject = TemplateUtil.formObjectToHtml(
							bsFormObject.get(i), vsData, elemObject, _contextPath,
							_olqaPath, funId, mode);
					// replaceAll replaces every tag carrying this hotmarkid, not only the first
					// match; the html is quoted, as it may hold $ or \ from the form's values.
					bodyHtml = matcherBody.replaceAll(Matcher.quoteReplacement(easyuiElemObject));
				} else if ("submitButton".equals(category)) {
					//submitbutton级别的权限控制在此处业务逻辑控制
					//没有匹配时创建按钮
					form_submitButton btn = (form_submitButton) fo;
					String btnStr = TemplateUtil.createButton(btn, funId, mode);
					String sAccessId = btn.AccessId;
					if ((null != sAccessId) && (!"".equals(sAccessId))) {
						// A button with an AccessId is added when the user's map is null or empty,
						// or when the map holds that id.
						if ((null == accessMap) || (0 == accessMap.size())) {
							btnBuffer.append(btnStr);
						} else if (accessMap.containsKey(sAccessId)) {
							btnBuffer.append(btnStr);
						}
					} else {
						// A button without an AccessId is always added.
						btnBuffer.append(btnStr);
					}
				}
			}
		}

		//最后把按钮替换到body中去
		String regexBtn = "<hotmarkbtn></hotmarkbtn>";
		// The placeholder must appear exactly as <hotmarkbtn></hotmarkbtn>, ignoring case. Every
		// occurrence receives all the collected buttons, and when there is none they are dropped.
		patternBody = Pattern.compile(regexBtn, Pattern.CASE_INSENSITIVE
				| Pattern.DOTALL);	
		matcherBody = patternBody.matcher(bodyHtml);
		if (matcherBody.find()) {
			bodyHtml = matcherBody.replaceAll(Matcher.quoteReplacement(btnBuffer.toString()));
		}
		return bodyHtml;
	}

	/**
	 * 处理@{a.b}形式的变量替换
	 * 
	 * @param template
	 * @param vdmForm
	 * @param vsData
	 * @param request
	 * @param response
	 * @return 替换后的模板
	 */
	public String handleDefinedVariableInTemplate(String template,
			form vdmForm, ValueSource vsData,
			HttpServletRequest request, HttpServletResponse response) {
		String result = "";
		// @{a.b}
		String regex = "\\@\\{(.*?)\\}";
		// The non-greedy group stops at the first closing brace, so @{#valueSource.name} is
		// matched as one marker.
		Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);		
		// The matcher scans the original string while template is rewritten inside the loop. A
		// repeated marker is found again, but its second replaceAll finds nothing left to replace.
		Matcher m = p.matcher(template);
		
		while (m.find()) {
			String valueKey = m.group();
			String tempValueKey = valueKey
					.substring(2, valueKey.length() - 1);
			String[] tempValueKeyArray = tempValueKey.split("\\.");
			//domain为变量域，如#valueSource
			String domain = tempValueKeyArray[0];
			domain = domain.trim();
			//valueSourceName为vsData的Key值
			String valueSourceName = (tempValueKeyArray.length > 1 ? tempValueKeyArray[1] : "");
			valueSourceName = valueSourceName.trim();
			// ValueSource is asked for the full key, domain included.
			String actualValue = vsData.getValueString(tempValueKey);
			OuterDicService outerDicService = OuterDicServiceFactory.createDefaultOuterDicService();
			// Only the #valueSource domain is translated through dictionaries; every other domain
			// keeps the raw value.
			if ("#valueSource".equalsIgnoreCase(domain)) {
				//处理只读属性
				ObjectAbstract fo = vdmForm.getObject(valueSourceName);
				// If the form has no object of that name, the raw value is kept.
				if (null != fo) {
					String tcode = fo.getFieldValueByName("tcode");
					
					if ((null != tcode) && (!"".equals(tcode))) {
						//外部字典通过tcode引用
						String category = fo.getClass().getName().substring(fo.getClass().getName().indexOf("_")+1);
						String function = fo.getFieldValueByName("function");
						function = (null == function ? "" : function);
						// The dictionary lookup is done by index only for singleQuote objects
						// whose function is combotree.
						boolean isIndex = ("singleQuote".equals(category) && ("combotree".equals(function)));
						// A comma-separated value is translated code by code and joined with
						// spaces. For example, codes 01,02 whose names are A and B become "A B ",
						// with a trailing space. A null value gives an empty string.
						String[] carr = (null == actualValue) ? new String[0] : actualValue.split(",");
						
						actualValue = "";
						String avv;
						OuterDic outerDic;
						for (int i=0; i<carr.length; i++) {
							avv = carr[i];
							outerDic = outerDicService.findOuterDicByIndex(tcode, avv, isIndex);
							if (null != outerDic) {
								actualValue = new StringBuffer()
														.append(actualValue)
														.append(outerDic.getName())
														.append(" ").toString();									
							} else {							
								// Codes the outer dictionary does not know fall back to the
								// object's own transDicCode2Name.
								actualValue = new StringBuffer()
														.append(actualValue)
														.append(fo.transDicCode2Name(avv,
																		request, response, false))
														.append(" ").toString();
							}								
						}
					} else {
						// Without a tcode, the whole value is translated in one call.
						actualValue = fo.transDicCode2Name(actualValue, request, response, false);
					}
				}
			}
			actualValue = (null == actualValue ? "" : actualValue);
			try{
				// Replaces every occurrence of this marker with the HTML-escaped value, and
				// quoteReplacement keeps any $ or \ in it literal. An exception is printed and
				// that marker is left in place.
				template = template.replaceAll(new StringBuffer()
						.append("\\@\\{").append(tempValueKey).append("\\}").toString(), 
						Matcher.quoteReplacement(escapeHtml(actualValue)));
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		result = template;
		return result;
	}	

	/**
	 * Escapes &, <, >, " and ' so that a value such as a<b shows as the text a&lt;b. The text must
	 * not be null, which is why the caller maps null to "" first.
	 */
	private static String escapeHtml(String text) {
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0, len = text.length(); i < len; i++) {
			char c = text.charAt(i);
			switch (c) {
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
}

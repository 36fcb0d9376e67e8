/*
 * Implements displaytag's RequestHelper over one request/response pair so that paging and sorting
 * links point back at the current WebWork action. getHref unwraps the request to its innermost
 * form and replaces the last path segment of its URI with the ActionContext's action name plus
 * ".action". It then encodes the URL through the response and attaches the values from
 * getParameterMap. The parameter accessors read the request as it was passed in, not the unwrapped
 * one.
 */
package wad2.displaytag.util;

import com.opensymphony.xwork.ActionContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.UnhandledException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.displaytag.Messages;
import org.displaytag.util.DefaultHref;
import org.displaytag.util.Href;
import org.displaytag.util.RequestHelper;

/**
 * WebWorkRequestHelper which exchangs URL to *Action.action
 */
public class WebWorkRequestHelper implements RequestHelper {
	/**
	 * logger.
	 */
	private static Log log = LogFactory.getLog(WebWorkRequestHelper.class);

	/**
	 * 包装的servlet request.
	 */
	private HttpServletRequest request;

	/**
	 * 包装的servlet response.
	 */
	private HttpServletResponse response;

	/**
	 * 对request和response的简单包装.
	 * 
	 * @param pRequest
	 *            HttpServletRequest
	 * @param pResponse
	 *            HttpServletResponse
	 */
	public WebWorkRequestHelper(HttpServletRequest pRequest,
			HttpServletResponse pResponse) {
		request = pRequest;
		response = pResponse;
	}

	/**
	 * 生成href，URL替换为当前Action名加.action
	 * 
	 * @see org.displaytag.util.RequestHelper#getHref()
	 */
	public Href getHref() {
		// exchange URL

		HttpServletRequest reqInfo = this.request;
		// Strips every HttpServletRequestWrapper layer so the URI comes from the innermost request
		// rather than from a wrapper's view of it.
		while (reqInfo instanceof HttpServletRequestWrapper) {
			reqInfo = (HttpServletRequest) ((HttpServletRequestWrapper) reqInfo).getRequest();
		}
		String strURL = reqInfo.getRequestURI();
		 try {
             int pos = strURL.lastIndexOf('/');
             String actionName = null;
             actionName = ActionContext.getContext().getName();
             // Example: /app/user/list.jsp with action name userList becomes
             // /app/user/userList.action; with no slash, or a null or empty action name, the URI
             // is kept.
             if (pos != -1 && actionName != null && !"".equals(actionName)) {
                 strURL = strURL.substring(0, pos + 1) + actionName + ".action";
             }
         } catch (Exception ex) {
             // Any failure here, such as having no ActionContext, is only printed, and the
             // unchanged URI is used.
             ex.printStackTrace();
         }

		Href href = new DefaultHref(response.encodeURL(strURL));
		// These values are already URL-encoded by getParameterMap.
		href.setParameterMap(this.getParameterMap());

		return href;
	}

	/**
	 * @see org.displaytag.util.RequestHelper#getParameter(java.lang.String)
	 */
	public String getParameter(String key) {
		return request.getParameter(key);
	}

	/**
	 * Calls and converts getParameter into getIntParameter.
	 * 
	 * @param key
	 *            request parameter name
	 * @return int parameter value
	 * @see org.displaytag.util.RequestHelper#getIntParameter(java.lang.String)
	 */
	public Integer getIntParameter(String key) {
		String value = request.getParameter(key);
		if (value != null) {
			try {
				// Returns null both when the parameter is absent and when it is not an integer,
				// e.g. "12a"; the second case is only logged at debug level.
				return new Integer(value);
			}
			catch (NumberFormatException e) {
				log.debug(Messages.getString("RequestHelper.invalidparameter", new Object[] { key,
						value }));
				return null;
			}
		}
		else {
			return null;
		}
	}

	/**
	 * Returns a map containing all encoded request parameters.
	 * 
	 * @return Map
	 * @see org.displaytag.util.RequestHelper#getParameterMap()
	 */
	public Map getParameterMap() {
		Map parameterMap = new HashMap();
		for (Enumeration parametersName = request.getParameterNames(); parametersName
				.hasMoreElements();) {
			String paramName = (String) parametersName.nextElement();
			// A name that has no values maps to an empty array rather than to null.
			String[] originalValues = (String[]) ObjectUtils.defaultIfNull(request
					.getParameterValues(paramName), new String[0]);
			String[] values = new String[originalValues.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// Each value is URL-encoded with the response's character encoding, or "UTF8"
					// when none is set; a null entry becomes an empty value.
					values[i] = URLEncoder.encode(StringUtils.defaultString(originalValues[i]),
							StringUtils.defaultString(response.getCharacterEncoding(), "UTF8"));
				}
				catch (UnsupportedEncodingException e) {
					// An unsupported encoding is rethrown unchecked, which aborts building the
					// whole map.
					throw new UnhandledException(e);
				}
			}
			parameterMap.put(paramName, values);
		}
		return parameterMap;
	}
}

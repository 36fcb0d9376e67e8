/*
 * Builds the query-string link for a report cell. Each code is paired with the dimension at the
 * same index, date codes are converted back to their original range, and every dimension that has
 * a wadName contributes an encoded name=value pair plus an optional comparison flag. Extra
 * conditions are then appended, skipping any key that is already a dimension wadName. Encoding
 * follows the charset from the general config.
 */
package wad2.report.util;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wad2.helper.LogHelper;
import wad2.model.ComparisonType;
import wad2.report.handler.dateHandler.ReportDateHandler;
import wad2.tools.olqaconfig.GeneralConfigHelper;
import wad2.vdm.ObjectReportDimension;

/**
 * 对generalReportHandler的Href属性进行计算 由于在原generalReportHandler中计算Href属性
 * 计算链接的逻辑过于复杂，所以从原始程序中抽离出来，放在一个util类中
 * 
 * @See wad2.report.handler.generalHandler.Base.GeneralReportHandler
 */
public class ReportLinkUtil {

	/**
	 * 把各个维度拼装上numLink形成ira需要的url
	 * 
	 * @param codes
	 * @param dims
	 * @param numLink
	 * @param cons
	 * @return
	 */
	public static String concatNumLink(String codes[], List dims,
			String numLink, Map cons) {

		if (numLink == null || numLink.equals(""))
			return "";

		StringBuffer result = new StringBuffer();
		// The wadNames are gathered during the loop so the condition pass can skip keys that a
		// dimension already wrote.
		String wadNames[] = new String[dims.size()];

		result.append(numLink);
		for (int i = 0; codes != null && i < codes.length; i++) {
			String tmpcode = codes[i];
			// dims must hold at least as many entries as codes, because each code is paired with
			// the dimension at the same index.
			ObjectReportDimension dim = (ObjectReportDimension) dims.get(i);
			//如果有日期处理算子，则取出回退后的原维度名称
			ReportDateHandler dateHandler = dim.getDateHandler();
			if (dateHandler != null) {
				tmpcode = dateHandler.convertToOriginRange(tmpcode);
			}
			wadNames[i] = dim.wadName;
			if (!"".equals(dim.wadName)) {
				tmpcode = encodeUrlStr(tmpcode); //对url中文和特殊符号进行自定义编码
				// For example, numLink "x.jsp?a=1" with code "A" on a dimension whose wadName is
				// "D1" becomes "x.jsp?a=1&D1=A".
				result.append("&").append(dim.wadName).append("=").append(
						tmpcode);
				if (!dim.wadCMP.equals("")) {//判断是否有比较
					//如果有日期处理算子，则设为mini类型(11)，vdmBridge通过ani处理
					int wadCMPInt = (dateHandler == null ? ComparisonType
							.parseTypeName(dim.wadCMP) : 11);
					result.append("&").append("wadCMP").append(dim.wadName)
							.append("=").append(wadCMPInt);
				}
			} else {
				LogHelper.debug("report错误："+dim.name+"未配置wadName属性！", ReportLinkUtil.class);
			}
		}

		if (cons != null) {
			Set keys = cons.keySet();
			String conPartUrl = "";
			for (Iterator akey = keys.iterator(); akey.hasNext();) {
				String keyStr = (String) akey.next();
				if (!Arrays.asList(wadNames).contains(keyStr)) {
					String tmpary[] = (String[]) cons.get(keyStr);
					// Only the first value of each condition is used, and empty first values are
					// dropped.
					if (tmpary.length > 0 && !"".equals(tmpary[0]))
						conPartUrl += "&" + keyStr + "="
								+ encodeUrlStr(tmpary[0]);
				}
			}
			// 追加
			if (!"".equals(result.toString()))
				result.append(conPartUrl);
		}
		return result.toString();
	}


	/**
	 * 将要放到url中的字符串进行自定义的encode
	 * 
	 * @param str
	 * @return
	 */
	public static String encodeUrlStr(String str) {
		String urlEncoding = GeneralConfigHelper.getInstance().getUrlEncoding();
		// When the configured encoding is "false", the string goes into the URL raw.
		if ("false".equals(urlEncoding)) {
			return str;
		}
		try {
			return URLEncoder.encode(str, urlEncoding);
		} catch (Exception e) {
			// If the encoding fails, for example because the charset name is not supported, the
			// failure is logged and the raw string is returned.
			LogHelper.debug("report错误：无法将字符串" + str + "转换成" + urlEncoding + "编码！",
					ReportLinkUtil.class);
		}
		return str;
	}
}

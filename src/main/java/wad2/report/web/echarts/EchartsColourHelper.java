/*
 * Replaces the inherited colour list with the colours from ReportConfigHelper, or with a built-in
 * list of twenty hex strings when the configuration gives null or none.
 */
package wad2.report.web.echarts;

import java.util.Arrays;

import wad2.report.web.ofc.ColourHelper;
import wad2.tools.olqaconfig.ReportConfigHelper;

public class EchartsColourHelper extends ColourHelper {
	// 修改默认的颜色
	public EchartsColourHelper() {
		// 获取配置项
		ReportConfigHelper rc = ReportConfigHelper.getInstance();
		String[] ary = rc.getColors();
		if(ary==null||ary.length==0){
			String[] tmp={"FBB367",
				"80B1D2", "FB8070", "CC99FF", "B0D961", "99CCCC", "BEBBD8",
				"FFCC99", "8DD3C8", "FF9999", "CCEAC4", "BB81BC", "FBCCEC",
				"CCFF66","99CC66","66CC66","FF6666","FFED6F", "ff7f50","87cefa"};
			ary=tmp ;
		}
		
		// Clearing first makes the list exactly ary, instead of appending it to the parent's
		// defaults.
		this.colours.clear();
		this.colours.addAll(Arrays.asList(ary));
	}
}

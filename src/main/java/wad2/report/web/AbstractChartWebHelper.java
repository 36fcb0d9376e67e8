/*
 * Shared chart-helper utilities: dealNull turns null into "", and putWithoutCover stores a key
 * only when it is absent.
 */
package wad2.report.web;

import java.util.HashMap;

public abstract class AbstractChartWebHelper implements ChartWebHelper {
	protected String dealNull(String str) {
		return str == null ? "" : str;
	}

	protected void putWithoutCover(HashMap map, String key, String value) {
		if (!map.containsKey(key))
			map.put(key, value);
	}
}

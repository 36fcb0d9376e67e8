/*
 * Builds area-chart JSON by marking each element as an area whose fill matches its line colour at
 * 0.4 alpha, then passing it on to the inherited element handling.
 */
package wad2.report.web.ofc;

import java.util.HashMap;

import wad2.report.handler.CrossReportHandler;

/**
 * 产生Area图的OFC JSON.
 *
 */
public class OfcWebHelper2 extends OfcWebHelper {
	protected HashMap doAreaElement(HashMap elements) {
		elements.put("type", "area");
		elements.put("fill", elements.get("colour"));
		elements.put("fill-alpha", new Double(0.4));
		return super.doAreaElement(elements);
	}

	public static void main(String[] args) {
		CrossReportHandler crh = new CrossReportHandler();
		String json = new OfcWebHelper2().toAreaJson(crh.getRawMatrix(), null);
		System.out.println(json);
	}
}

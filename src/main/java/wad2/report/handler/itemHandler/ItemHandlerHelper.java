/*
 * Turns an unordered list of item handlers into a chain and returns its head, or null for an empty
 * list.
 */
package wad2.report.handler.itemHandler;

import java.util.ArrayList;
import java.util.Collections;

public class ItemHandlerHelper {
	/**
	 * 构建多级嵌套，应该说就是一个级联操作而已。<br>
	 */
	public static ReportItemHandler createHandlerLink(ArrayList handlers) {
		if (handlers.size() <= 0)
			return null;
		// Reverse order puts the highest handlerOrders rank first, and each handler is then linked
		// to the one after it, e.g. Ratio → DataMeasure → Dim. The caller's list is sorted in
		// place.
		Collections.sort(handlers, Collections.reverseOrder());
		ReportItemHandler result = (ReportItemHandler) handlers.get(0);
		for (int i = handlers.size() - 1; i > 0; i--) {
			ReportItemHandler tmp = (ReportItemHandler) handlers.get(i);
			ReportItemHandler last = (ReportItemHandler) handlers.get(i - 1);
			last.appendNextHandler(tmp);
		}
		return result;
	}
}

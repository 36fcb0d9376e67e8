/*
 * Creates new dashboards and lists the dashboards a request's user may see for a function id.
 */
package olqa.dashboard.service;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import olqa.custom.bo.GeneralInfo;
import olqa.dashboard.domain.DefaultDashboard;

public interface DashboardService {

	public DefaultDashboard createDashboard(GeneralInfo gi);

	public ArrayList findDashboardWithAccess(String funId,
			HttpServletRequest request);
}

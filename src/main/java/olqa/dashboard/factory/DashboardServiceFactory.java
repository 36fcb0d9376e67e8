package olqa.dashboard.factory;

import olqa.custom.domain.access.DefaultCustomAccessHandler;
import olqa.dashboard.service.DashboardService;
import olqa.dashboard.service.impl.DashboardServiceImpl;

/**
 * Factory of DashboardService to return the shared instance of the Service 在其中将Service和DefaultCustomAccessHandler绑定在一起
 * 
 */
public class DashboardServiceFactory {
	/**
	 * A single shared service for the whole application, with the default access handler bound in
	 * when the class loads.
	 */
	private static DashboardService instance =
			new DashboardServiceImpl(new DefaultCustomAccessHandler());

	public static DashboardService createService() {
		return instance;
	}
}

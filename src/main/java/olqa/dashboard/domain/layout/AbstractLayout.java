/*
 * Base for dashboard layouts, kept as custom config keyed by the dashboard id. The constructor
 * tags the config type and records the concrete subclass name under layoutType.
 */
package olqa.dashboard.domain.layout;

import java.util.ArrayList;

import olqa.custom.domain.configs.AbstractCustomConfig;
import olqa.dashboard.domain.Dashboard;
import olqa.dashboard.domain.DashboardLayout;

/**
 * Layout的实现
 * 
 */
public abstract class AbstractLayout extends AbstractCustomConfig implements
		DashboardLayout {
	protected Dashboard dashboard;

	public AbstractLayout(Dashboard dashboard, ArrayList customItems) {
		// Needs a non-null dashboard, whose id is read here.
		super(dashboard.getId(), customItems);
		this.dashboard = dashboard;

		this.configType = "OLQA_DASHBOARD_LAYOUT";

		// 保存Layout的类名
		this.setCustomField("layoutType", getLayoutType());
	}

	// 返回Layout的完整类名
	private String getLayoutType() {
		return this.getClass().getName();
	}
}

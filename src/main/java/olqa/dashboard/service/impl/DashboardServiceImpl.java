/*
 * Implements dashboard creation and access-filtered lookup. Lookups go through one static
 * CustomDAO, queried by function id and the dashboard custom type. The SQL conditions are built
 * from the access handler's user id and its publish-view check. Each GeneralInfo returned is
 * wrapped in a new DefaultDashboard.
 */
package olqa.dashboard.service.impl;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import olqa.custom.bo.GeneralInfo;
import olqa.custom.dao.CustomDAO;
import olqa.custom.domain.access.CustomAccessHandler;
import olqa.custom.factory.CustomDAOFactory;
import olqa.dashboard.domain.DefaultDashboard;
import olqa.dashboard.domain.layout.ColumnLayout;
import olqa.dashboard.service.DashboardService;
import olqa.util.sql.cmp.CmpAndContainer;
import olqa.util.sql.cmp.SqlCmpExp;
import olqa.util.sql.cmp.SqlCmpExpFactory;

public class DashboardServiceImpl implements DashboardService {
	protected static CustomDAO dao = CustomDAOFactory.createDAO();

	private CustomAccessHandler accessHandler;

	public DashboardServiceImpl(CustomAccessHandler accessHandler) {
		this.accessHandler = accessHandler;
	}

	public CustomAccessHandler getAccessHandler() {
		return this.accessHandler;
	}

	public olqa.dashboard.domain.DefaultDashboard createDashboard(
			GeneralInfo gi) {
		DefaultDashboard dashboard = new DefaultDashboard(gi);
		// Every new dashboard starts with an empty ColumnLayout, which falls back to three columns
		// when no totalCol item is found.
		dashboard.setLayout(new ColumnLayout(dashboard, new ArrayList()));

		return dashboard;
	}

	public ArrayList findDashboardWithAccess(String funId,
			HttpServletRequest request) {
		ArrayList allPublishedTopics = new ArrayList();

		// 获取所有别人创建的但是已发表的dashboard
		if (this.accessHandler.hasViewPublishedDashboardAccess(request)) {
			SqlCmpExp tmpexp =
					SqlCmpExpFactory
							.equal("published", "Y");

			CmpAndContainer exp = new CmpAndContainer(tmpexp);
			// The combined condition is published = 'Y' AND creator != current user. Own
			// dashboards are left to the second query, so none is listed twice.
			exp.addCmpExp(SqlCmpExpFactory.notEqual(
					"creator", accessHandler.getUserId(
							request)));

			allPublishedTopics = buildCustomTopic(funId, exp);
		}

		// 获取所有自己创建的dashboard
		SqlCmpExp exp =
				SqlCmpExpFactory.equal("creator",
						accessHandler.getUserId(request));
		ArrayList allSelfTopics = buildCustomTopic(funId, exp);

		// 将上面的两个列表合并起来返回
		allPublishedTopics.addAll(allSelfTopics);
		// Published dashboards of others come first, then the user's own. Without view-published
		// access, only the user's own list is returned.
		return allPublishedTopics;
	}

	/**
	 * Runs one DAO query per call, and the results keep the order the DAO returns them in.
	 */
	private ArrayList buildCustomTopic(String funId, SqlCmpExp exp) {
		// 将ArrayList<GeneralInfo>变成ArrayList<DefaultDashboard>
		ArrayList generalInfos =
				dao.findGeneralInfoByFun(funId,
						DefaultDashboard.CUSTOM_DASHBOARD, exp);

		ArrayList result = new ArrayList();
		Iterator iter = generalInfos.iterator();
		while (iter.hasNext()) {
			GeneralInfo gi = (GeneralInfo) iter.next();
			result.add(new DefaultDashboard(gi));
		}
		return result;
	}
}

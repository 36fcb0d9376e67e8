/*
 * Layout of a dashboard, exposed as a list of block lines.
 */
package olqa.dashboard.domain;

import java.util.ArrayList;

public interface DashboardLayout {
  public static final String LAYOUT_CONFIG_TYPE = "OLQA_DASHBOARD_LAYOUT";
  ArrayList getBlockLines();
}

/*
 * Contract for a dashboard that owns ordered blocks, creates them by type, holds a layout and
 * shares one report datasource.
 */
package olqa.dashboard.domain;

import java.util.ArrayList;

import olqa.dashboard.domain.datasource.ReportDatasource;

public interface Dashboard {
  String getId();
  ArrayList getBlocks();
  Block findBlock(String blockId);
  Block createBlock(String blockType);
  void setLayout(DashboardLayout layout);
  DashboardLayout getLayout();

  ReportDatasource getReportDatasource();
}

/*
 * Contract for deciding what the current request may do with a custom topic. It splits into raw
 * permission-code checks (has...) and topic-level decisions (can...) for reports, searches and
 * dashboards, plus a user id accessor that implementations use to compare a topic with the
 * requesting user.
 */
package olqa.custom.domain.access;

import javax.servlet.http.HttpServletRequest;

import olqa.custom.domain.CustomTopic;

/**
 * <p>Title: CustomAccessHandler.java</p>
 * <p>Description: 自定义权限处理程序</p>
 */
public interface CustomAccessHandler {
  
  /**
   * Returns the identifier of the user behind the request; implementations use it for owner
   * checks.
   */
  public String getUserId(HttpServletRequest request);
  
  /**
   * 编写报表的数字功能链接权限
   */
  public boolean hasNumLinkAccess(HttpServletRequest request);
  
  /**
   * 功能点权限
   */
  public boolean hasFunReportAccess(HttpServletRequest request, String funId);
  /**
   * Search counterpart of the report function check, taking a function access id.
   */
  public boolean hasFunSearchAccess(HttpServletRequest request, String funId);
  
  /**
   * 查看已发布报表的权限
   */
  public boolean hasViewPublishedReportAccess(HttpServletRequest request);
  /**
   * 编辑报表权限
   */
  public boolean hasEditReportAccess(HttpServletRequest request);
  /**
   * 编辑报表
   */
  public boolean canEditReport(HttpServletRequest request, CustomTopic customTopic);
  /**
   * 查看报表
   */
  public boolean canViewReport(HttpServletRequest request, CustomTopic customTopic);
  /**
   * 发布报表权限
   */
  public boolean hasPublishReportAccess(HttpServletRequest request);
  /**
   * 发布报表
   */
  public boolean canPublishReport(HttpServletRequest request, CustomTopic customTopic);

  /**
   * Search-level code checks, matching the report ones for viewing, editing and publishing.
   */
  public boolean hasViewPublishedSearchAccess(HttpServletRequest request);
  public boolean hasEditSearchAccess(HttpServletRequest request);
  public boolean hasPublishSearchAccess(HttpServletRequest request);

  /**
   * 编辑、查看和发布查询
   */
  public boolean canEditSearch(HttpServletRequest request, CustomTopic customTopic);
  public boolean canViewSearch(HttpServletRequest request, CustomTopic customTopic);
  public boolean canPublishSearch(HttpServletRequest request, CustomTopic customTopic);
  /**
   * 仪表板功能点权限
   */
  public boolean hasFunDashboardAccess(HttpServletRequest request, String funId);
  /**
   * 编辑
   */
  public boolean canEditDashboard(HttpServletRequest request, CustomTopic dashboard);
  /**
   * 查看
   */
  public boolean canViewDashboard(HttpServletRequest request, CustomTopic dashboard);
  /**
   * Dashboard code checks for viewing published dashboards, editing and publishing.
   */
  public boolean hasViewPublishedDashboardAccess(HttpServletRequest request);
  public boolean hasEditDashboardAccess(HttpServletRequest request);
  public boolean hasPublishDashboardAccess(HttpServletRequest request);
}

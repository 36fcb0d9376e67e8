/*
 * Shared permission logic for reports, searches and dashboards, built on string lists that
 * subclasses extract from the request. Operation checks look for fixed codes in the operation
 * list, and edit and publish checks add a same-user test against the topic. View checks resolve
 * the topic's function name to a function config and require its access id in the function list
 * for that kind. They then require the topic to be published and the user to hold the view code.
 * AccessHelper performs the membership tests and the user comparison.
 */
package olqa.custom.domain.access;

import javax.servlet.http.HttpServletRequest;

import olqa.custom.domain.CustomTopic;
import olqa.util.access.AccessHelper;

import wad2.tools.funManager.FunManagerHelper;
import wad2.vdm.OlqaFunction;

/**
 * <p>Title: AbstractCustomAccessHandler.java</p>
 * <p>Description: 抽象的自定义权限处理程序实现</p>
 */
public abstract class AbstractCustomAccessHandler implements CustomAccessHandler {
  /**
   * 报表数字链接权限，权限列表中不含"false"时具有该权限。
   */
  public boolean hasNumLinkAccess(HttpServletRequest request){
    // Inverted check: the number-link list grants access unless the literal "false" is found in
    // it.
    return !AccessHelper.getInstance().doesAccessExist(getNumlinkAccesses(request),"false");
  }
  protected abstract String[] getNumlinkAccesses(HttpServletRequest request);
  
  public boolean hasEditReportAccess(HttpServletRequest request){
    return AccessHelper.getInstance().doesAccessExist(getOperationAccesses(request),"OLQA_CUSTOM_REPORT_EDIT");
  }
  public boolean hasPublishReportAccess(HttpServletRequest request){
    return AccessHelper.getInstance().doesAccessExist(getOperationAccesses(request),"OLQA_CUSTOM_REPORT_PUBLISH");
  }
  public boolean hasViewPublishedReportAccess(HttpServletRequest request){
    return AccessHelper.getInstance().doesAccessExist(getOperationAccesses(request),"OLQA_CUSTOM_REPORT_VIEW");
  }
  public boolean canEditReport(HttpServletRequest request, CustomTopic customTopic) {
    // Edit needs both the operation code and a passing same-user check against the topic and the
    // request's user id.
    return hasEditReportAccess(request) && sameUser(request, customTopic);
  }
  
  public boolean canViewReport(HttpServletRequest request, CustomTopic customTopic) {
    // The function name stored in the topic picks the function config whose access id must appear
    // in the report function list.
    String funName = customTopic.getGeneralInfo().getFunName();
    OlqaFunction funcConfig = FunManagerHelper.getInstance().getFuncConfig(funName);
    if(funcConfig == null) return false;//功能点不存在
    if(!hasFunReportAccess(request, funcConfig.getAccessId())) { // 不具有功能权限
      return false;
    }
    // No owner test here: a user with function access and the view code may see the topic once it
    // is published, and no one may view an unpublished one through this check.
    return (customTopic.isPublished() && hasViewPublishedReportAccess(request));
  }

  public boolean canPublishReport(HttpServletRequest request, CustomTopic customTopic) {
    return hasPublishReportAccess(request) && sameUser(request, customTopic);
  }

  /** 判断同一用户*/
  private boolean sameUser(HttpServletRequest request, CustomTopic customTopic) {
    // The user id comes from the subclass's getUserId, so the comparison follows whatever the
    // concrete handler reads from the request.
    return AccessHelper.getInstance().sameUser(request, customTopic, getUserId(request));
  }
  
  public abstract String getUserId(HttpServletRequest request);
  protected abstract String[] getOperationAccesses(HttpServletRequest request);
  protected abstract String[] getFunReportAccesses(HttpServletRequest request);
  protected abstract String[] getFunSearchAccesses(HttpServletRequest request);
  protected abstract String[] getFunDashboardAccesses(HttpServletRequest request);
  
  public boolean canEditSearch(HttpServletRequest request, CustomTopic customTopic) {
    return hasEditSearchAccess(request)&& sameUser(request, customTopic);
  }
  
  public boolean canViewSearch(HttpServletRequest request, CustomTopic customTopic) {
    // Same three-step order as canViewReport, but against the search function list and the search
    // view code.
    String funName = customTopic.getGeneralInfo().getFunName();
    OlqaFunction funcConfig = FunManagerHelper.getInstance().getFuncConfig(funName);
    if(funcConfig == null) return false;//功能点不存在
    if(!hasFunSearchAccess(request, funcConfig.getAccessId())) { // 不具有功能权限
      return false;
    }
    return (customTopic.isPublished() && hasViewPublishedSearchAccess(request));
  }

  public boolean canPublishSearch(HttpServletRequest request, CustomTopic customTopic) {
    // Publishing a search, like editing, needs the publish code plus the same-user check.
    return hasPublishSearchAccess(request) && sameUser(request, customTopic);
  }
  
  public boolean hasEditSearchAccess(HttpServletRequest request){
    return AccessHelper.getInstance().doesAccessExist(getOperationAccesses(request),"OLQA_CUSTOM_SEARCH_EDIT");
  }
  public boolean hasPublishSearchAccess(HttpServletRequest request){
    return AccessHelper.getInstance().doesAccessExist(getOperationAccesses(request),"OLQA_CUSTOM_SEARCH_PUBLISH");
  }

  public boolean hasViewPublishedSearchAccess(HttpServletRequest request){
    return AccessHelper.getInstance().doesAccessExist(getOperationAccesses(request),"OLQA_CUSTOM_SEARCH_VIEW");
  }

  public boolean hasFunReportAccess(HttpServletRequest request, String funId){
    return AccessHelper.getInstance().doesAccessExist(getFunReportAccesses(request),funId);
  }
  
  public boolean hasFunSearchAccess(HttpServletRequest request, String funId){
    return AccessHelper.getInstance().doesAccessExist(getFunSearchAccesses(request),funId);
  }
  /**
   * 编辑仪表板
   */
  public boolean canEditDashboard(HttpServletRequest request, CustomTopic dashboard){
    // Dashboards use the OLQA_DASHBOARD_EDIT code together with the same-user check.
    return hasEditDashboardAccess(request) && sameUser(request, dashboard);
  }
  
  /**
   * The function check uses the dashboard function list, and the last step uses the dashboard view
   * permission.
   */
  public boolean canViewDashboard(HttpServletRequest request, CustomTopic dashboard){
    String funName = dashboard.getGeneralInfo().getFunName();
    OlqaFunction funcConfig = FunManagerHelper.getInstance().getFuncConfig(funName);
    if(funcConfig == null) return false;//功能点不存在
    if(!hasFunDashboardAccess(request, funcConfig.getAccessId())) { // 不具有功能权限
      return false;
    }
    return (dashboard.isPublished() && hasViewPublishedDashboardAccess(request));
  }

  public boolean hasFunDashboardAccess(HttpServletRequest request, String funId){
    return AccessHelper.getInstance().doesAccessExist(getFunDashboardAccesses(request),funId);
  }
    
  public boolean hasEditDashboardAccess(HttpServletRequest request){
    return AccessHelper.getInstance().doesAccessExist(getOperationAccesses(request),"OLQA_DASHBOARD_EDIT");
  }
  
  public boolean hasPublishDashboardAccess(HttpServletRequest request){
    return AccessHelper.getInstance().doesAccessExist(getOperationAccesses(request),"OLQA_DASHBOARD_PUBLISH");
  }

  public boolean hasViewPublishedDashboardAccess(HttpServletRequest request){
    return AccessHelper.getInstance().doesAccessExist(getOperationAccesses(request),"OLQA_DASHBOARD_VIEW");
  }
}

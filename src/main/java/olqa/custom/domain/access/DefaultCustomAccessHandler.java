/*
 * Default handler that feeds the abstract permission logic from the request. Each list comes from
 * AccessHelper.convertAccess2Array under a fixed key, and the user id is read from a session
 * attribute whose name AccessHelper resolves from "user_id".
 */
package olqa.custom.domain.access;

import javax.servlet.http.HttpServletRequest;

import olqa.util.access.AccessHelper;

/**
 * <p>Title: DefaultCustomAccessHandler.java</p>
 * <p>Description: 系统默认的自定义权限处理程序实现</p>
 */
public class DefaultCustomAccessHandler extends AbstractCustomAccessHandler {
  protected String[] getOperationAccesses(HttpServletRequest request) {
    return AccessHelper.getInstance().convertAccess2Array(request, "olqa_op_access");
  }
  public String getUserId(HttpServletRequest request){
    return (String)request.getSession().getAttribute(AccessHelper.getInstance().getRealAttribute(request, "user_id"));
  }
  protected String[] getFunReportAccesses(HttpServletRequest request) {
    return AccessHelper.getInstance().convertAccess2Array(request, "olqa_funreport_access");
  }
  protected String[] getFunSearchAccesses(HttpServletRequest request) {
    return AccessHelper.getInstance().convertAccess2Array(request, "olqa_funsearch_access");
  }
  protected String[] getFunDashboardAccesses(HttpServletRequest request) {
    return AccessHelper.getInstance().convertAccess2Array(request, "olqa_fundashboard_access");
  }
  protected String[] getNumlinkAccesses(HttpServletRequest request) {
    // The number-link list has its own key, which the base class tests for the value "false".
    return AccessHelper.getInstance().convertAccess2Array(request, "olqa_funreport_numlink");
  }
}

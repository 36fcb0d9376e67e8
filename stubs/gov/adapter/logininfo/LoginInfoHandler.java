/*
 * Stand-in for the sign-in adapter of the outside "gov.adapter" framework, which no registry
 * serves; no sign-in service runs here. Registered as the Spring bean "gov.loginInfoHandler"
 * (olqaconfig/setting.xml) for olqa.admin.template.filter.TemplateCatcherFilter: it gives the
 * access ids of the user in the session, read as olqa.util.access.AccessHelper reads access lists,
 * from the comma-separated session attribute "user_access" (prefixed with the request's
 * olqa_custom_namespace, if any), which the sign-in puts there.
 */
package gov.adapter.logininfo;

import javax.servlet.http.HttpServletRequest;

import olqa.util.access.AccessHelper;

public class LoginInfoHandler {

    private static final String ACCESS_ATTRIBUTE = "user_access";

    /**
     * An empty array when the session holds no access ids.
     */
    public String[] getAccess(HttpServletRequest request) {
        return AccessHelper.getInstance().convertAccess2Array(request, ACCESS_ATTRIBUTE);
    }
}

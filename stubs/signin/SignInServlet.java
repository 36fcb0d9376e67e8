/*
 * Stand-in for the sign-in service, which is not part of this program: the olqa custom topics,
 * dashboards and trees read the user and his access lists from session attributes that the
 * sign-in sets. This servlet puts the ones given as request parameters into the session, under
 * the name prefixed with olqa_custom_namespace as olqa.util.access.AccessHelper reads them (and
 * user_access, the access ids that gov.adapter.logininfo.LoginInfoHandler reads). It checks no
 * password.
 */
package signin;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SignInServlet extends HttpServlet {
	private static final String[] ATTRIBUTES = { "user_id", "olqa_op_access", "olqa_funreport_access",
			"olqa_funsearch_access", "olqa_fundashboard_access", "olqa_funreport_numlink", "user_access" };

	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		request.setCharacterEncoding("UTF-8");
		String namespace = request.getParameter("olqa_custom_namespace");
		HttpSession session = request.getSession();
		for (int i = 0; i < ATTRIBUTES.length; i++) {
			String value = request.getParameter(ATTRIBUTES[i]);
			if (value != null) {
				session.setAttribute((namespace == null ? "" : namespace) + ATTRIBUTES[i], value);
			}
		}
		response.setContentType("text/plain; charset=UTF-8");
		response.getWriter().print(session.getAttribute((namespace == null ? "" : namespace) + "user_id"));
	}
}

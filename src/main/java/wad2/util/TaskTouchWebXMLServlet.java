/*
 * Runs the WEB-INF change watcher for the webapp's lifetime: init schedules it on its own Timer,
 * destroy cancels both, and requests get an empty response.
 */
package wad2.util;

import java.io.IOException;
import java.util.Timer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.LogHelper;

public class TaskTouchWebXMLServlet extends HttpServlet {
  private TaskTouchWebXML task = null;
  private Timer timer = null;
  public TaskTouchWebXMLServlet() {
  }
  public void init() throws ServletException {
    String sPath = getServletContext().getRealPath("WEB-INF");
    task = new TaskTouchWebXML(sPath);
    long iInterval = 10000 ;
    try {
      // A missing or non-numeric interval parameter throws here and leaves the 10000 ms default.
      iInterval = Long.parseLong(getInitParameter("interval"));
    }catch(Throwable e) {
      // keep the default interval
    }
    timer = new Timer();
    // Delay 0 runs the first check immediately, then once every interval milliseconds.
    timer.schedule(task, 0, iInterval) ;
    LogHelper.debug("自动更新 web.xml/application.xml 功能已加载", this.getClass());
  }
  public void service(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException {}
  public void destroy() {
    task.cancel();
    timer.cancel();
    LogHelper.debug("自动更新 web.xml/application.xml 功能已卸载", this.getClass());
  }
}

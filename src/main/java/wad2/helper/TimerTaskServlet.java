/*
 * Servlet that schedules a TimerTaskHelper on its own Timer when the container initialises it and
 * cancels both on destroy; requests get an empty response.
 */
package wad2.helper;

import java.io.IOException;
import java.util.Timer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 系统的定时任务入口
 * 
 */
@SuppressWarnings("serial")
public class TimerTaskServlet extends HttpServlet {
	private TimerTaskHelper servletTask = new TimerTaskHelper();
	private Timer timer;

	public void init() throws ServletException {
		long lInterval = 10000L;
		
		try {
			// A missing or non-numeric interval parameter makes parseLong throw, and the exception
			// leaves init, so the timer is never started.
			lInterval = Long.parseLong(getInitParameter("interval"));
		} catch (Throwable e) {
			throw e;
		}
		timer = new Timer();
		timer.schedule(servletTask, 0, lInterval);
	}


	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
	}


	/**
	 * Cancels the task and then the timer so that no further ticks are scheduled after the servlet
	 * is removed.
	 */
	public void destroy() {
		servletTask.cancel();
		timer.cancel();
	}
}

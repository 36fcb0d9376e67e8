/*
 * On init, Config is flushed and loaded, then a java.util.Timer runs a LoadConfig task at once and
 * again every "interval" milliseconds, taken from the servlet init parameter. GET and POST share
 * one handler that reads the "config" request parameter: "reset" re-runs init and "clear" only
 * flushes. destroy cancels the timer so its thread stops with the servlet.
 */
package wad2.util;

import java.io.IOException;
import java.util.Timer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.LogHelper;

/**
 * <p>
 * Title: 定时重新装载配置文件的Servlet
 * </p>
 * <p>
 * Description: 通过定时器定时重新装载配置文件
 * </p>
 *
 */
public class LoadConfigServlet extends HttpServlet {

    /** 定时器 */
    Timer loadTimer = null;

    public void init() throws ServletException {
        //先清除原有配置缓存
        Config.flush();
        try{
            //加载配置
            Config.loadConfigFile();
            //取得加载配置时间间隔
            long lInterval;
            // A missing or non-numeric "interval" throws NumberFormatException, which is logged
            // below. The config is still loaded but no timer starts, and on a reset any existing
            // timer keeps running, because its cancel comes after this line.
            lInterval = Long.parseLong(getServletConfig().getInitParameter("interval"));

            //停止原有定时器，避免重复装载
            if(null != loadTimer)
                loadTimer.cancel();
            //设置定时器，在服务器启动后立即开始装载操作
            loadTimer = new Timer();
            LoadConfig task = new LoadConfig();
            // The period comes from the init parameter, not the task's 300-second setInterval
            // value. A non-positive interval makes schedule throw. A new LoadConfig is made each
            // time because a TimerTask can be scheduled only once.
            loadTimer.schedule(task,0,lInterval);

        }catch (Exception e) {
            LogHelper.error("Can not load WAD Config to system.", e, this.getClass());
        }
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {

        String order = request.getParameter("config");
        // Any other value, or none, is ignored, and no response body is written in any case.
        if(null == order || "".equals(order)){
            return;
        }
        else if("reset".equals(order)){
            init();
        }else if("clear".equals(order)){
            Config.flush();
        }
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {

        doPost(request,response);
    }

    public void destroy(){
        if(null != loadTimer)
            loadTimer.cancel();
    }
}

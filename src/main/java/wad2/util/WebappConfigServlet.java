/*
 * Tells the static Config where its properties file lives by resolving a file name under the
 * webapp's WEB-INF directory at servlet start-up; it serves no requests.
 */
package wad2.util;

import java.io.File;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * webapp 配置
 *<p>Description: wad配置文件定位配置</p>
 *<br/>
 *<pre>
 * 在web.xml中添加
  <servlet>
      <servlet-name>ConfigSet</servlet-name>
      <servlet-class>wad2.util.WebappConfigServlet</servlet-class>
      <load-on-startup>6</load-on-startup>
      <init-param>
          <param-name>wad.configFileName</param-name>
          <param-value>wad_config.properties</param-value>
      </init-param>
  </servlet>
 *</pre>
 * 注意Config的init属性一定要比该param所在servlet的load-on-startup大
 */

public class WebappConfigServlet extends HttpServlet {

    public void init() {
        String filename = getInitParameter("wad.configFileName");

        if(filename == null || "".equals(filename)) {
            // A missing init parameter and an empty one both fall back to this name.
            filename = "wad_config.properties";
        }

        filename = getServletContext().getRealPath(new StringBuffer("WEB-INF").append(File.separator).append(filename).toString());
        // Stored in a static field, so the value is shared across the class loader and must be set
        // before Config reads it.
        Config._internal_filename = filename;
    }
    public void service(HttpServletRequest request,HttpServletResponse response) {}
}

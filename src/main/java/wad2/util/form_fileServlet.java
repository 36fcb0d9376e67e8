/*
 * Runs a configured function for a request and streams one binary field of its result to the
 * browser as a file download. Request parameters choose the function and the output field, and
 * optionally the download name and content type; GET and POST are handled the same way. Failures
 * at any step are only logged, so the client then receives no file body.
 */
package wad2.util;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.FunctionHelper;
import wad2.helper.LogHelper;
import wad2.model.OutputStructure;

public class form_fileServlet extends HttpServlet {
  public void destroy() {
    super.destroy();
  }

    /**
     * 调用相关函数，并根据返回值推送文件流。
     * @param request HttpServletRequest<br>
     * 参数.<br>
     * funcXMLName<br>
     * 必选参数 调取函数所在的XML文件.<br>
     * funcName<br>
     * 必选参数 调取函数名称.<br>
     * outputName<br>
     * 必选参数 调取函数输出的文件byte[]部分.<br>
     * fileName<br>
     * 可选参数 指定发送到浏览器前端的文件名称.不指定为temp<br>
     * contentType<br>
     * 可选参数 指定发送到浏览器前端的mineType,不指定由容器自行分配<br>
     * 函数参数<br>
     * 可选参数<br>
     * @param response HttpServletResponse
     * @throws ServletException 异常
     * @throws IOException 异常
     */
  public void doGet(HttpServletRequest request, HttpServletResponse response)  throws ServletException, IOException {
      try{
            // Used as the result when either function parameter is missing.
            OutputStructure osReturn = new OutputStructure();
            if(request.getParameter("funcXMLName") != null && request.getParameter("funcName") != null){
                FunctionHelper fnc = new FunctionHelper(request.getParameter("funcXMLName"),request.getParameter("funcName"));
                osReturn = fnc.process(request, response);
            }

            if( (osReturn.getTotalRecord()>0) && (request.getParameter("outputName") != null) && (!"".equals(request.getParameter("outputName"))) ){
                LogHelper.debug("form_fileServlet:get file data by OutputStream." , this.getClass());
                byte[] byteFile = null ;
                // Only the first record is read; a value that is not a byte array throws
                // ClassCastException, which the outer catch logs.
                byteFile = (byte[])osReturn.getSinglevalue(request.getParameter("outputName"),0);
                if(byteFile != null && byteFile.length > 0){
                    LogHelper.debug("form_fileServlet:the file's size is " + byteFile.length + "." , this.getClass());
                    String sFileName =  "";
                    if((request.getParameter("fileName") != null) && (!"".equals(request.getParameter("fileName")))){
                        // 去除换行符，防止响应头注入
                        sFileName = request.getParameter("fileName").replaceAll("[\\r\\n]", "");
                    }else{
                        sFileName = "temp";
                    }
                    // Headers must be set before the body is written to the output stream, or the
                    // container may ignore them.
                    response.setHeader("Content-disposition", "attachment; filename=" + sFileName );
                    if((request.getParameter("contentType") != null) && (!"".equals(request.getParameter("contentType")))){
                        response.setContentType(request.getParameter("contentType"));
                    }
                    //定义文件输出流，在response中获取
                    OutputStream osFile = response.getOutputStream();
                    osFile.write(byteFile);
                    osFile.flush();
                    // Closing commits the response, and nothing more can be written afterwards.
                    osFile.close();
                }else{
                    LogHelper.debug("form_fileServlet:The file is null or it's size is 0." , this.getClass());
                }
            }else{
                // Reached when the function was not run, returned no records, or outputName is
                // absent or empty.
                LogHelper.debug("form_fileServlet:Can't find the special record or parameter(outputName) is missing." , this.getClass());
            }
      }catch(Exception e){
          // Exceptions are logged and not rethrown, so the container sees a normal completion.
          LogHelper.error("form_fileServlet is failed.",  e ,this.getClass());
      }
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException
  {
    // POST parameters are read the same way as GET, so forms can use either method.
    doGet(request, response);
  }

  public void init() throws ServletException {

  }

}

/*
 * Sends a function's output to the browser as a file download. doGet joins funcXMLName onto the
 * configured WAD config folder and refuses paths whose canonical form lies outside it. It then
 * runs the named function through FunctionHelper, takes the byte array stored under outputName in
 * record 0, and writes it as an attachment. doPost hands off to doGet. Exceptions are logged
 * rather than rethrown.
 */
package wad2.vdm;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.FunctionHelper;
import wad2.helper.LogHelper;
import wad2.model.Function;
import wad2.model.OutputStructure;
import wad2.tools.funManager.FunWadHelper;
import wad2.util.ConfigValue;

/**
 * form_fileServlet servlet.<br>
 * Runs the requested function and sends the named output value as a file.
 */
public class form_fileServlet extends HttpServlet implements Serializable{
	/**
	 * Destroys the servlet.
	 */
    public void destroy() {
    	super.destroy();
    }
    /**
    *
    * @param request The http request.
    * @param response The http response.
    */
    public void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException
    {
    	try
    	{		
    		// Starts as an empty structure so the checks below have a non-null object even when no
    		// function runs.
    		OutputStructure osReturn = new OutputStructure();
	        if (request.getParameter("funcXMLName") != null && request.getParameter("funcName") != null)
	        {
	            String sConfigBase = ConfigValue.getApplicationWadConfigXML();
	            String sFuncXMLPath = sConfigBase + "/" + request.getParameter("funcXMLName");
	            // Canonical paths are compared, so a funcXMLName that uses ".." or a symbolic link
	            // to leave the config folder is refused.
	            if (isInsideBase(sConfigBase, sFuncXMLPath))
	            {
	                Function function = FunWadHelper.getInstance().getWadFunction(sFuncXMLPath,request.getParameter("funcName"));
	                FunctionHelper fnc =  new FunctionHelper(function);
	                osReturn = fnc.process(request, response);
	            }
	            else
	            {
	                LogHelper.debug("form_fileServlet:parameter(funcXMLName) is outside the config folder.", this.getClass());
	            }
	        }
	        
	        if (osReturn.getTotalRecord() > 0 && request.getParameter("outputName") != null && !("".equals(request.getParameter("outputName"))))
        	{
        		LogHelper.debug("form_fileServlet:get file data by OutputStream.", this.getClass());
        		byte[] byteFile = null;
        		// The cast expects a byte array; any other type throws ClassCastException, which
        		// is caught and logged below.
        		byteFile = (byte[])osReturn.getSinglevalue(request.getParameter("outputName"),0);
        		if (byteFile != null && byteFile.length > 0)
        		{
	        		LogHelper.debug("form_fileServlet:the file's size is " + byteFile.length + ".", this.getClass());
	        		String fileName = request.getParameter("fileName");
	        		if (fileName != null && !("".equals(fileName)))
	        		{
	        			// URLEncoder turns "my report.pdf" into "my+report.pdf", because it
	        			// encodes spaces as plus signs.
	        			fileName = URLEncoder.encode(fileName,"UTF-8");
	        			response.setHeader("Content-disposition", "attachment; filename=" + fileName );
	        		}
	        		else
	        		{
	        			response.setHeader("Content-disposition", "attachment; filename=temp");
	        		}
	        		// contentType is optional; when it is absent or empty, this method sets no
	        		// content type.
	        		if (request.getParameter("contentType") !=null && !("".equals(request.getParameter("contentType"))))
	        		{
		        		response.setContentType(request.getParameter("contentType"));
	        		}
	        		OutputStream osFile = response.getOutputStream();
	        		osFile.write(byteFile);    
	        		osFile.flush();    
	        		osFile.close();
        		}
        		else
        		{
        			LogHelper.debug("form_fileServlet:The file is null or it's size is 0.", this.getClass());
        		}
        	}
        	else
        	{
        		LogHelper.debug("form_fileServlet:Can't find the special record or parameter(outputName) is missing.", this.getClass());
        	}
    	}
    	catch(Exception e)
    	{
    		LogHelper.error("form_fileServlet is failed.",e , this.getClass());
    	}
    }
    /**
    *
    * @param request The http request.
    * @param response The http response.
    */
	public void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException
	{
	    doGet(request, response);
	}
	private static boolean isInsideBase(String sBase, String sPath) throws IOException
	{
	    // A trailing separator is added before the prefix test, so a sibling folder such as
	    // "/cfg2" cannot pass as being inside "/cfg".
	    String sBaseCanonical = new File(sBase + "/").getCanonicalPath();
	    if (!sBaseCanonical.endsWith(File.separator))
	    {
	        sBaseCanonical += File.separator;
	    }
	    return new File(sPath).getCanonicalPath().startsWith(sBaseCanonical);
	}
	/**
	 * Initializes the servlet.
	 */
    public void init() throws ServletException{
    }
}

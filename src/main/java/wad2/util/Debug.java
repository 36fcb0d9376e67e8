/*
 * Builds debug views of servlet requests, sessions and arbitrary objects. getRequest and
 * getSession flatten request parameters, attributes, selected request properties, headers and
 * session attributes into HashMaps whose values are strings, converted arrays or class names.
 * request2HTML renders those maps as rows of one HTML table through HashMap2HTML, which escapes
 * every key and value with escapeHtml. printObject uses reflection to write an object's public
 * fields and the results of its no-argument is/get/has methods to LogHelper.debug; the
 * two-argument form also walks lists, arrays and non-java members recursively. Every method is
 * static and nothing is kept between calls.
 */
package wad2.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import wad2.helper.LogHelper;

/**
 * <p>
 * Title:调试工具
 * </p>
 * <p>
 * Description: 提供获取对象各种信息的扁平格式
 * </p>
 *
 */
public class Debug {

	public Debug(){
	}
	/**
	 * Emits one TR per entry, with the key in a TH and the value in a TD, and adds no TABLE
	 * wrapper, so the caller must supply it. An empty map gives "". Keys are cast to String, so a
	 * non-String key throws ClassCastException. Row order follows the HashMap key set and is not
	 * fixed.
	 */
	public static String HashMap2HTML(HashMap hm)
	{
		String strHTML="";
		Set set = hm.keySet();
		Object[] obj = set.toArray();
		for (int i=0;i<obj.length;i++){
			strHTML += "<TR><TH>"+escapeHtml((String)obj[i])+"</TH><TD>"+ escapeHtml(hm.get(obj[i]))+"</TD></TR>";
		}
		return strHTML;
	}
	/**
	 * Replaces the five HTML-special characters with entities and copies every other character
	 * unchanged.
	 */
	private static String escapeHtml(Object value)
	{
		// String.valueOf turns null into the text "null", so a null map value still renders.
		// Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i=0;i<s.length();i++){
			char c = s.charAt(i);
			switch(c){
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * Sections appear in the fixed order Parameter, Attribute, Other, Header, Session. Each
	 * request section rebuilds the full map with getRequest and takes one key from it.
	 * request.getSession() with no argument creates a session when none exists, so the call never
	 * passes getSession a null session.
	 */
	public static String request2HTML(HttpServletRequest request)
	{
		String strHTML="<TABLE border='1'>";
		strHTML += "<TR><TH colspan=2>Request Parameter</TH></TR>";
		strHTML += HashMap2HTML((HashMap)getRequest(request).get("Parameter"));
		strHTML += "<TR><TH colspan=2>Request Attribute</TH></TR>";
		strHTML += HashMap2HTML((HashMap)getRequest(request).get("Attribute"));
		strHTML += "<TR><TH colspan=2>Request Other</TH></TR>";
		strHTML += HashMap2HTML((HashMap)getRequest(request).get("Other"));
		strHTML += "<TR><TH colspan=2>Request Header</TH></TR>";
		strHTML += HashMap2HTML((HashMap)getRequest(request).get("Header"));;
		strHTML += "<TR><TH colspan=2>Session</TH></TR>";
		strHTML += HashMap2HTML(getSession(request.getSession()));

		strHTML += "</TABLE>";
		return strHTML;
	}

	/**
	 * Returns a map with exactly four keys, Parameter, Attribute, Other and Header, each holding a
	 * HashMap of name to value.
	 */
	public static HashMap getRequest(HttpServletRequest request){
		HashMap hmRequest = new HashMap();
		//Get Parameters	
		HashMap hmParameter = new HashMap();
		Enumeration e = request.getParameterNames();
		while ( e.hasMoreElements() ) {
		  String strName = (String) e.nextElement();
		  // getParameterValues yields every value sent for the name as a String[], which is handed
		  // to StringProcess.StringArray2ArrayList and its result stored.
		  Object objValue = request.getParameterValues(strName);
		  if(objValue instanceof String){
			  hmParameter.put(strName,objValue);
		  }else if(objValue instanceof String[]){
			  hmParameter.put(strName, StringProcess.StringArray2ArrayList((String[])objValue));
		  }else{
			  hmParameter.put(strName,objValue.getClass().getName());
		  }
		}
		hmRequest.put("Parameter", hmParameter);

		//Get Attributes	
		HashMap hmAttribute = new HashMap();
		Enumeration e1 = request.getAttributeNames();
		while ( e1.hasMoreElements() ) {
		  String strName = (String) e1.nextElement();
		  // Attribute values that are neither String nor String[] are recorded only by class name,
		  // so their contents do not appear.
		  Object objValue = request.getAttribute(strName);
		  if(objValue instanceof String){
			  hmAttribute.put(strName,objValue);
		  }else if(objValue instanceof String[]){
			  hmAttribute.put(strName, StringProcess.StringArray2ArrayList((String[])objValue));
		  }else{
			  hmAttribute.put(strName,objValue.getClass().getName());
		  }
		}
		hmRequest.put("Attribute", hmAttribute);
		//Get Other
		HashMap hmOther = new HashMap();
		hmOther.put("AuthType",request.getAuthType());
		hmOther.put("CharacterEncoding",request.getCharacterEncoding());
		// Int results are turned into text with String.valueOf, so each Other value is a String or
		// null. The servlet API gives -1 for an unknown content length, which is then stored as
		// "-1".
		hmOther.put("ContentLength",String.valueOf(request.getContentLength()));
		hmOther.put("ContentType",request.getContentType());
		hmOther.put("ContextPath",request.getContextPath());
		hmOther.put("Method", request.getMethod());
		hmOther.put("PathInfo",request.getPathInfo());
		hmOther.put("PathTranslated",request.getPathTranslated());
		hmOther.put("Protocol",request.getProtocol());
		hmOther.put("QueryString",request.getQueryString());
		hmOther.put("RemoteAddr",request.getRemoteAddr());
		hmOther.put("RemoteHost",request.getRemoteHost());
		hmOther.put("RemoteUser",request.getRemoteUser());
		hmOther.put("RequestedSessionId",request.getRequestedSessionId());
		hmOther.put("RequestURI",request.getRequestURI());
		hmOther.put("Scheme",request.getScheme());
		hmOther.put("ServerName",request.getServerName());
		hmOther.put("ServerPort",String.valueOf(request.getServerPort()));
		hmOther.put("ServletPath",request.getServletPath());
		hmOther.put("toString",request.toString());

		hmRequest.put("Other", hmOther);

		//Get Header	
		HashMap hmHeader = new HashMap();
		Enumeration e2 = request.getHeaderNames();
		while ( e2.hasMoreElements() ) {
		  String strName = (String) e2.nextElement();
		  // getHeader returns only the first value of a repeated header, as a String.
		  Object objValue = request.getHeader(strName);
		  if(objValue instanceof String){
			  hmHeader.put(strName,objValue);
		  }else if(objValue instanceof String[]){
			  hmHeader.put(strName, StringProcess.StringArray2ArrayList((String[])objValue));
		  }else{
			  hmHeader.put(strName,objValue.getClass().getName());
		  }
		}
		hmRequest.put("Header", hmHeader);

		return hmRequest;
	}
	/**
	 * Applies the same String, String[] and class-name flattening to session attributes. Unlike
	 * the request loops, a null value is checked for and stored as a null entry.
	 */
	public static HashMap getSession(HttpSession session){
		HashMap hmSession = new HashMap();
		Enumeration e = session.getAttributeNames();
		while ( e.hasMoreElements() ) {
		  String strAttributeName = (String) e.nextElement();
		  Object objAttributeValue = session.getAttribute(strAttributeName);
		  if(objAttributeValue instanceof String){
			  hmSession.put(strAttributeName,objAttributeValue);
		  }else if(objAttributeValue instanceof String[]){
			  hmSession.put(strAttributeName, StringProcess.StringArray2ArrayList((String[])objAttributeValue));
		  }else{
			  if(objAttributeValue != null)
				  hmSession.put(strAttributeName,objAttributeValue.getClass().getName());
			  else
				  hmSession.put(strAttributeName,null);
		  }
		}	
		return hmSession;
    }	

    /**
     * Builds one text block holding the class name, toString, each public field as
     * name(type):value, and each public no-argument method as name(returnType):result. A null
     * object logs nothing. Any exception ends the listing early, but the text built so far is
     * still logged because the log call comes after the catch.
     */
    public static void printObject(Object obj){
        if(obj==null) return;
        String str="";
	str+="\r\n***   printObject   ***\r\n";
        str+="classname:" + obj.getClass().getName()+"\r\n";
        str+="toString:" + obj+"\r\n";
        try{
            Field[] fields =obj.getClass().getFields();
            Field f;
            for(int i=0;fields!=null&&i<fields.length;i++){
                f=fields[i];
                str+=" - " + f.getName()+"("+f.getType().getName() +"):"+ f.get(obj)+"\r\n";
            }
            Method[] methods=obj.getClass().getMethods();
            Method m;
            for(int i=0;methods!=null && i<methods.length;i++){
                m=methods[i];
                Class[] paramClass=m.getParameterTypes();
                if(paramClass==null || paramClass.length==0){
                    Object objReturn="_";
                    // Only methods whose names start with is, get or has are invoked, and the rest
                    // show "_". getClass is one of the invoked methods, so its result also appears
                    // in the list.
                    if(m.getName().startsWith("is") || m.getName().startsWith("get") || m.getName().startsWith("has"))
                        objReturn=m.invoke(obj, null);
                    str+=" - " + m.getName() +"("+m.getReturnType().getName() +"):"+ objReturn+"\r\n";
                }
            }
        }catch(Exception ex){
        }
        LogHelper.debug(str, Debug.class);
    }

    /**
     * Writes the same block as the one-argument form. Elements of a List or Object[] are handled
     * first by recursion with the same flag. When deep is true, public fields and getter results
     * of non-java types are then walked as well.
     */
    public static void printObject(Object obj,boolean deep){
        if(obj==null) return;
        String str="";
	str+="\r\n***   printObject   ***\r\n";
        str+="classname:" + obj.getClass().getName()+"\r\n";
        str+="toString:" + obj+"\r\n";
        try{
            Field[] fields =obj.getClass().getFields();
            Field f;
            for(int i=0;fields!=null&&i<fields.length;i++){
                f=fields[i];
                str+=" - " + f.getName()+"("+f.getType().getName() +"):"+ f.get(obj)+"\r\n";
            }
            Method[] methods=obj.getClass().getMethods();
            Method m;
            for(int i=0;methods!=null && i<methods.length;i++){
                m=methods[i];
                Class[] paramClass=m.getParameterTypes();
                if(paramClass==null || paramClass.length==0){
                    Object objReturn="_";
                    if(m.getName().startsWith("is") || m.getName().startsWith("get")  || m.getName().startsWith("has") )
                        objReturn=m.invoke(obj, null);
                    str+=" - " + m.getName() +"("+m.getReturnType().getName() +"):"+ objReturn+"\r\n";
                }
            }
            // This recursion runs inside the try, before this object's own log call, so element
            // blocks appear in the log ahead of the container's block. Example: the two-element
            // String array in main logs "bbb111", then "aaa111", then the array.
            if(obj instanceof List){
                for(int i=0;i<((List)obj).size();i++){
                    printObject(((List)obj).get(i),deep);
                }
            }else if(obj instanceof Object[]){
                for(int i=0;i<((Object[])obj).length;i++){
                    printObject(((Object[])obj)[i],deep);
                }
            }
        }catch(Exception ex){
        }
        LogHelper.debug(str, Debug.class);

        //downward
        if(obj!=null && deep){
            // The second walk runs after this object is logged, so the blocks for its members
            // follow it. Exceptions here are swallowed and end the rest of the walk.
            try{
                Field[] fields =obj.getClass().getFields();
                Field f;
                for(int i=0;fields!=null&&i<fields.length;i++){
                    f=fields[i];
                    // Skips fields whose type name starts with "java." or equals one of the listed
                    // primitive names.
                    if(f.getType().getName().startsWith("java.") ||f.getType().getName().equals("void") || f.getType().getName().equals("int") || f.getType().getName().equals("double") || f.getType().getName().equals("float") || f.getType().getName().equals("boolean") || f.getType().getName().equals("double") || f.getType().getName().equals("char") ||  f.getType().getName().equals("byte") )
                        continue;
                    printObject(f,deep);
                }
                Method[] methods=obj.getClass().getMethods();
                Method m;
                for(int i=0;methods!=null && i<methods.length;i++){
                    m=methods[i];
                    Class[] paramClass=m.getParameterTypes();
                    if(paramClass==null || paramClass.length==0){
                        Object objReturn="_";
                        if(m.getName().startsWith("is") || m.getName().startsWith("get") || m.getName().startsWith("has"))
                            objReturn=m.invoke(obj, null);

                        // Methods that were not invoked keep the String "_", whose class starts
                        // with "java.", so they are skipped. Example: getClass returns a
                        // java.lang.Class and is skipped too. A null getter result throws when
                        // getClass is called on it, which ends the walk through the catch.
                        if(objReturn.getClass().getName().startsWith("java.") ||objReturn.getClass().getName().equals("void") || objReturn.getClass().getName().equals("int") || objReturn.getClass().getName().equals("double") || objReturn.getClass().getName().equals("float") || objReturn.getClass().getName().equals("boolean") || objReturn.getClass().getName().equals("double") || objReturn.getClass().getName().equals("char") ||  objReturn.getClass().getName().equals("byte") )
                            continue;
                        printObject(objReturn,deep);
                    }
                }
            }catch(Exception ex){
            }
        }

    }

    /**
     * Runs both forms on a String array and on an ArrayList of two strings. All output goes to
     * LogHelper.debug.
     */
    public static void main(String[] args){
        String[] b=new String[2];
        b[0]="bbb111";
        b[1]="aaa111";
        printObject(b);
        printObject(b,true);

        ArrayList al=new ArrayList();
        al.add("bbb2");
        al.add("aaa2");
        printObject(al);
        printObject(al,true);
    }

}

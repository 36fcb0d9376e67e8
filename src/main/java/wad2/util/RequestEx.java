/*
 * Builds maps of servlet request parameters, either all of them, only those named in the query
 * string, or only those not named there. It also renders a parameter map as hidden HTML form
 * fields. The query and post variants both start from getRequestParameterMap and then keep or
 * remove names found by splitting request.getQueryString() on '&' and '='. Map values are the
 * String[] arrays returned by the servlet parameter map, and transParameterMap2HiddenHtml expects
 * values of that shape.
 */
package wad2.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class RequestEx
{
    public RequestEx()
    {
    }

    public static Map getRequestQueryStringMap(HttpServletRequest request)
    {
        Map mapRequest = getRequestParameterMap(request);
        HashMap hmReturn = new HashMap();

        // Each '&'-separated item is split on '='. Items with fewer than two pieces, such as a
        // bare "flag", are left out of the result.
        ArrayList alItem = StringProcess.String2ArrayList(request.getQueryString(), '&');
        for (int i = 0; i < alItem.size(); i++ )
        {
            ArrayList alValue = StringProcess.String2ArrayList(alItem.get(i).toString(), '=');
            if (alValue.size() >= 2)
            {
                String sParameterName = alValue.get(0).toString().trim();
                // The value is the decoded String[] from the full parameter map, not the raw text
                // after '='. A name that appears twice in the query string gets one entry.
                hmReturn.put(sParameterName, mapRequest.get(sParameterName));
            }
        }

        return hmReturn;
    }

    public static Map getRequestGetParameterMap(HttpServletRequest request)
    {
        return getRequestQueryStringMap(request);
    }

    public static Map getRequestParameterMap(HttpServletRequest request)
    {
        HashMap hmReturn = new HashMap();

        // A null request yields an empty map rather than an exception.
        if (request == null)
        {
            return hmReturn;
        }

        // Copies into a new HashMap, so callers such as getRequestPostParameterMap can remove
        // entries without touching the request's unmodifiable parameter map.
        for (Iterator itKey = request.getParameterMap().keySet().iterator();itKey.hasNext(); )
        {
            String sParameterName = itKey.next() + "";

            hmReturn.put(sParameterName, request.getParameterMap().get(sParameterName));
        }

        return hmReturn;
    }

    public static Map getRequestPostParameterMap(HttpServletRequest request)
    {
        // Starts from all parameters and removes names seen in the query string. For example, with
        // query "id=1" and a form body holding id=2 and note=x, the result keeps only "note",
        // because a name in both places is removed.
        Map hmReturn = getRequestParameterMap(request);

        ArrayList alItem = StringProcess.String2ArrayList(request.getQueryString(), '&');
        for (int i = 0; i < alItem.size(); i++ )
        {
            ArrayList alValue = StringProcess.String2ArrayList(alItem.get(i).toString(), '=');
            if (alValue.size() >= 2)
            {
                String sParameterName = alValue.get(0).toString().trim();
                hmReturn.remove(sParameterName);
            }
        }

        return hmReturn;
    }

    public static String transParameterMap2HiddenHtml(Map parameterMap)
    {
        String sHtml = "";

        for (Iterator itKey = parameterMap.keySet().iterator(); itKey.hasNext(); )
        {
            String sParameterName = (itKey.next() + "");
            // The cast requires String[] values, so a map built elsewhere with String values would
            // throw ClassCastException.
            String[] arrParameterValue = (String[]) parameterMap.get(sParameterName);

            // Each element of a multi-valued parameter becomes its own form field with the same
            // name. Null value arrays produce nothing.
            for (int i=0;arrParameterValue!=null && i<arrParameterValue.length;i++)
            {
                // The textarea branch is taken only when both "\r" and "\n" occur. A value with
                // only "\n" still goes into a hidden input.
                if (arrParameterValue[i].indexOf("\r")>=0 && arrParameterValue[i].indexOf("\n")>=0) //包含多行即用textarea，否则用input hidden
                {
                    sHtml = sHtml + "<textarea style=\"display:none\" name=\"" + escapeHtml(sParameterName) + "\">" + escapeHtml(arrParameterValue[i]) + "</textarea>";
                }
                else
                {
                    sHtml = sHtml + "<input type=\"hidden\" name=\"" + escapeHtml(sParameterName) + "\" value=\"" + escapeHtml(arrParameterValue[i]) + "\">";
                }
            }
        }

        return sHtml;
    }

    // Escapes text for use in HTML element content and double-quoted attributes
    private static String escapeHtml(String text)
    {
        // "&" is replaced first so that the ampersands added by the later entity replacements are
        // not escaped a second time.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

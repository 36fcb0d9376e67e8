/*
 * Parses a query string into a map from trimmed parameter name to trimmed raw value text,
 * splitting on '&' and then '='. No URL decoding happens, items without '=' are dropped, and a
 * repeated name keeps the value of its later occurrence.
 */
package wad2.util;

import java.util.ArrayList;
import java.util.HashMap;

public class RequestQueryString extends HashMap
{
    public RequestQueryString(String sQueryString)
    {
        ArrayList alItem = StringProcess.String2ArrayList(sQueryString, '&');
        for (int i = 0; i < alItem.size(); i++ )
        {
            ArrayList alValue = StringProcess.String2ArrayList(alItem.get(i).toString(), '=');
            if (alValue.size() >= 2)
            {
                this.put(alValue.get(0).toString().trim(), alValue.get(1).toString().trim());
            }
        }
    }
}

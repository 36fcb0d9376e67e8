/*
 * Puts the OuterDicCache singleton into the servlet context as "onekeyCache" at startup. Then,
 * unless the "cache" init parameter is exactly "false", it runs one throwaway search through the
 * default search service and ignores the result.
 */
package wad2.dic.util;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import wad2.dic.outerdic.domain.OuterDicCache;
import wad2.helper.LogHelper;
import wad2.onekey.search.factory.SearchServiceFactory;

public class CacheDicServlet extends HttpServlet {
    public void init() throws ServletException {
        // 初始化Cache
        getServletContext().setAttribute("onekeyCache", OuterDicCache.getInstance());
        ServletConfig sc = getServletConfig();
        String cache = sc.getInitParameter("cache");
        // The context attribute is set before this check, so it is published even when preloading
        // is off; a missing parameter or any other value preloads.
        if (cache != null) {
            if ("false".equals(cache)) {
                return;
            }
        }
        
        
        // 一次性读入字典数据
        LogHelper.debug("****开始缓存字典****", this.getClass());
        SearchServiceFactory.createDefaultSearchService().preCommonSearch(null, null, "fakeSearch", 1, null, false);
        LogHelper.debug("****字典缓存结束****", this.getClass());

    }
}

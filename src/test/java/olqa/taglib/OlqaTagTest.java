/*
 * Runs two JSP tags on a mock page context. For each tag it checks the settings map stored as a
 * request attribute named after the container id, and the URL of the page the tag includes. The
 * include is recorded in the included field instead of being dispatched, so the tests can read its
 * query string.
 */
package olqa.taglib;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import olqa.taglib.echartsmap.OlqaEchartsMapTag;
import olqa.taglib.footable.OlqaFooTableTag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class OlqaTagTest {
    /**
     * Shared with the page context, so the settings map each tag stores can be read from it.
     */
    private MockHttpServletRequest request = new MockHttpServletRequest();
    private MockHttpServletResponse response = new MockHttpServletResponse();
    private String included;
    /** the page the tag includes, as the container would include it */
    private MockPageContext page = new MockPageContext(new MockServletContext(), request, response) {
        public void include(String url) {
            included = url;
        }
    };

    @Test
    public void mapTagPutsItsSettingsInTheRequestAndIncludesItsWidget() throws Exception {
        OlqaEchartsMapTag tag = new OlqaEchartsMapTag();
        tag.setPageContext(page);
        tag.setContainerId("c1");
        tag.setCustomId("t1");
        tag.setMapType("china");
        tag.setOnClick("pick");
        Map params = new HashMap();
        params.put("maxRange", "5");
        tag.setParamMap(params);
        tag.doStartTag();
        Map attrs = (Map) request.getAttribute("c1_OLQA_MAP");
        assertEquals("t1", attrs.get("customId"));
        // No data URL was set on the map tag, so the echarts map chart data page appears here.
        assertEquals("/olqaclient/report2/taglib/widget/echartsmap/chartData.jsp", attrs.get("dataUrl"));
        assertEquals(params, attrs.get("params"));
        assertEquals("pick", ((Map) attrs.get("events")).get("onClick"));
        // Only the part up to r= is compared, since the test does not fix the value of r. The tail
        // with container id, custom id and map type is checked on the next line.
        assertEquals("/olqaclient/report2/taglib/widget/echartsmap/chart.jsp?r=",
                included.substring(0, included.indexOf('=') + 1));
        assertEquals(true, included.endsWith("&OLQA_HC_PARAM_CONTAINERID=c1&OLQA_HC_PARAM_CUSTOMID=t1&OLQA_MAPTYPE=china"));
    }

    @Test
    public void givenDataUrlAndRenderPage() throws Exception {
        OlqaFooTableTag tag = new OlqaFooTableTag();
        tag.setPageContext(page);
        tag.setContainerId("c2");
        tag.setCustomId("t2");
        // Both pages given here replace the widget's own: the data URL in the settings map and the
        // render page as the include target.
        tag.setDataUrl("/mine/data.jsp");
        tag.setRenderPageUrl("/mine/table.jsp");
        tag.doStartTag();
        assertEquals("/mine/data.jsp", ((Map) request.getAttribute("c2_OLQA_TABLE")).get("dataUrl"));
        assertEquals(true, included.startsWith("/mine/table.jsp?r="));
        assertEquals(true, included.endsWith("&OLQA_TABLE_PARAM_CONTAINERID=c2&OLQA_TABLE_PARAM_CUSTOMID=t2"));
    }
}

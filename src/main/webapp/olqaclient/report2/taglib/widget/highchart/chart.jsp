<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,java.util.Map,java.net.URLEncoder" %><%
// Highcharts 图表：标签放入request的设置，图表容器，由dataUrl取定制主题的图表JSON
Map attrs = (Map) request.getAttribute(request.getParameter("OLQA_HC_PARAM_CONTAINERID") + "_OLQA_HC");
String id = (String) attrs.get("containerId");
StringBuffer url = new StringBuffer(request.getContextPath()).append(attrs.get("dataUrl"))
    .append("?OLQA_HC_PARAM_CUSTOMID=").append(URLEncoder.encode(String.valueOf(attrs.get("customId")), "UTF-8"));
Map params = (Map) attrs.get("params");
for (Iterator it = params == null ? null : params.entrySet().iterator(); it != null && it.hasNext();) {
    Map.Entry e = (Map.Entry) it.next();
    url.append('&').append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
}
%><div id="<%=id%>" style="<%=attrs.get("width") == null ? "" : "width:" + attrs.get("width") + ";"%><%=attrs.get("height") == null ? "" : "height:" + attrs.get("height")%>"></div>
<script type="text/javascript">
(function () {
  var x = new XMLHttpRequest(), e = document.getElementById('<%=id%>');
  x.onload = function () { var t = x.responseText; var o = JSON.parse(t); o.chart = o.chart || {}; o.chart.renderTo = e; new Highcharts.Chart(o); };
  x.open('GET', '<%=url%>');
  x.send();
})();
</script>

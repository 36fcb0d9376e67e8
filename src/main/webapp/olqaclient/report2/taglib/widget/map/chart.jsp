<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,java.util.Map,java.net.URLEncoder" %><%
// 地图：标签放入request的设置，地图容器，由dataUrl取按区域编码的提示（区域名与各列的值），事件绑定到同名的全局函数
Map attrs = (Map) request.getAttribute(request.getParameter("OLQA_HC_PARAM_CONTAINERID") + "_OLQA_MAP");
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
  x.onload = function () { var t = x.responseText; var areas = JSON.parse(t), ev = <%=net.sf.json.JSONObject.fromObject(attrs.get("events"))%>; e.mapData = areas; for (var code in areas) { var a = document.createElement('div'); a.id = code; a.innerHTML = areas[code].title; for (var k in ev) if (ev[k]) a[k.toLowerCase()] = window[ev[k]]; e.appendChild(a); } };
  x.open('GET', '<%=url%>');
  x.send();
})();
</script>

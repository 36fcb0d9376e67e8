<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,net.sf.json.JSONArray,wad2.model.BridgeStructure,wad2.model.OutputStructure,wad2.onekey.search.factory.SearchServiceFactory,wad2.onekey.search.service.OneKeySearchService,wad2.onekey.search.domain.ExecuteHandler,wad2.onekey.search.domain.condition.*" %><%
// 一键通查询：op=common(value,fun...,topic...,cmp)|advanced(topic,item_<项id>=值,cmp)|relative(topic,item_<项id>=值)|base(funId及其查询表单参数)|null(fun...)
// 结果：op=page(funId,page)|count(funId)，查询句柄存于会话
request.setCharacterEncoding("UTF-8");
OneKeySearchService service = SearchServiceFactory.createDefaultSearchService();
String op = request.getParameter("op");
String[] funIds = request.getParameterValues("fun");
String topic = request.getParameter("topic");
int cmp = request.getParameter("cmp") == null ? 7 : Integer.parseInt(request.getParameter("cmp"));
HashMap items = new HashMap();
for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
    String name = (String) names.nextElement();
    if (name.startsWith("item_")) items.put(name.substring(5), request.getParameter(name));
}
ExecuteHandler handler = null;
if ("common".equals(op)) {
    handler = service.defaultCommonSearch(funIds, request.getParameterValues("topic"), request.getParameter("value"), cmp, request);
} else if ("advanced".equals(op)) {
    handler = service.defaultAdvancedSearch(funIds, topic, items, cmp, request);
} else if ("relative".equals(op)) {
    handler = service.relativeSearch(funIds, topic, items, request);
} else if ("base".equals(op)) {
    handler = service.baseSearch(request.getParameter("funId"), request, response, new BridgeStructure());
} else if ("null".equals(op)) {
    SearchConditions conditions = service.nullSearch(funIds);
    for (int i = 0; i < funIds.length; i++) {
        OlqaFunCondition condition = conditions.getOlqaFunCon(funIds[i]);
        out.println(funIds[i] + " input=" + (condition == null ? "none" : "" + condition.getInput().size()));
    }
    return;
}
if (handler != null) {
    session.setAttribute("onekeyHandler", handler);
    out.print(Arrays.asList(handler.getFuns()));
} else {
    handler = (ExecuteHandler) session.getAttribute("onekeyHandler");
    String funId = request.getParameter("funId");
    if ("page".equals(op)) {
        OutputStructure os = handler.getPageData(Integer.parseInt(request.getParameter("page")), funId);
        out.print(JSONArray.fromObject(os.getResultList()).toString());
    } else {
        out.print(handler.getRealTotalCount(funId) + " complete=" + handler.isCountComplete(funId));
    }
}
%>

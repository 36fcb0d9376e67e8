<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,net.sf.json.JSONObject,com.lanrelio.olqa.common.*,com.lanrelio.olqa.custom.helper.*,wad2.model.OutputStructure" %><%!
// 以逗号分隔的"名=值"列表转为HashMap列表，如 fieldname,fieldvalue
ArrayList items(String list, String key, String valueKey) {
    ArrayList result = new ArrayList();
    String[] pairs = list == null || list.length() == 0 ? new String[0] : list.split(",");
    for (int i = 0; i < pairs.length; i++) {
        String[] pair = pairs[i].split("=", 2);
        HashMap item = new HashMap();
        item.put(key, pair[0]);
        item.put(valueKey, pair.length > 1 ? pair[1] : "");
        item.put("order", String.valueOf(i));
        result.add(item);
    }
    return result;
}
%><%
// 自定义查询方案、统计与分组（创建者取自session的user_id）：
// op=addQuery(name,formName,displayName,groupName,fields=字段=值,...,results=列=宽,...) | query(name) | deleteQuery(name)
//   | addStat(name,formName,displayName,groupName,x,y,measure,fields) | stat(name) | addGroup(name,parent,displayName)
//   | groupTree(stGroupName: HTML, the user's own) | dhxTree(name) | reportTree(accessId,...) | fieldTree(formName) | resultTree(formName)
request.setCharacterEncoding("UTF-8");
String op = request.getParameter("op");
String name = request.getParameter("name");
String user = olqa.custom.factory.OlqaCustomServiceFactory.createService().getAccessHandler().getUserId(request);
CustomQueryHelper queries = new CustomQueryHelper();
if ("addQuery".equals(op) || "addStat".equals(op)) {
    CustomQueryObject query = new CustomQueryObject();
    query.name = "addStat".equals(op) ? name + "filter" : name;
    query.formName = request.getParameter("formName");
    query.displayName = request.getParameter("displayName");
    query.groupName = "addStat".equals(op) ? null : request.getParameter("groupName");
    query.creator = user;
    query.isSysDefine = "0";
    query.formEditObject = items(request.getParameter("fields"), "fieldname", "fieldvalue");
    query.resultObject = items(request.getParameter("results"), "fieldname", "width");
    if ("addQuery".equals(op)) {
        out.print(queries.addCustomQuery(query, true, null));
    } else {
        CustomStatisticObject stat = new CustomStatisticObject();
        stat.name = name;
        stat.formName = query.formName;
        stat.displayName = query.displayName;
        stat.groupName = request.getParameter("groupName");
        stat.creator = user;
        stat.isSysDefine = "0";
        stat.xDimensionList = new ArrayList(Arrays.asList(request.getParameter("x").split(",")));
        stat.yDimensionList = new ArrayList(Arrays.asList(request.getParameter("y").split(",")));
        stat.measureList = new ArrayList(Arrays.asList(request.getParameter("measure").split(",")));
        stat.filter = query;
        new CustomStatisticHelper().addCusStatistic(stat, true, null);
        out.print(name);
    }
} else if ("query".equals(op)) {
    CustomQueryObject query = queries.getCustomQueryInfo(name, user);
    out.print(query == null ? "no query" : query.id + "\t" + query.displayName + "\t" + query.formName + "\t" + query.formEditObject + "\t" + query.resultObject);
} else if ("deleteQuery".equals(op)) {
    queries.deleteCusQuery(name, user, true);
    out.print("deleted " + name);
} else if ("stat".equals(op)) {
    CustomStatisticObject stat = new CustomStatisticHelper().findReportObjById(name);
    out.print(stat == null ? "no statistic" : stat.displayName + "\t" + stat.xDimensionList + "\t" + stat.yDimensionList + "\t" + stat.measureList
            + "\t" + (stat.filter == null ? null : stat.filter.formEditObject));
} else if ("addGroup".equals(op)) {
    new TreeHelper().addChildTreeGroup(name, request.getParameter("displayName"), user, request.getParameter("parent"), "", "", "0");
    out.print(name);
} else if ("groupTree".equals(op)) {
    response.setContentType("text/html; charset=UTF-8");
    new TreeHelper().ajaxRequestHandler(request, response);
} else if ("dhxTree".equals(op)) {
    out.print(JSONObject.fromObject(new TreeHelper().getDHXGroupTree(name)));
} else if ("reportTree".equals(op)) {
    out.print(new CusReportTreeHelper().getReportTreeJson(request.getParameterValues("accessId")));
} else if ("fieldTree".equals(op) || "resultTree".equals(op)) {
    CustomFilter filter = new CustomFilter();
    out.print(JSONObject.fromObject("fieldTree".equals(op) ? filter.getFunFieldTree(request.getParameter("formName")) : filter.getResultTree(request.getParameter("formName"))));
}
%>

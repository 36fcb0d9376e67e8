<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,net.sf.json.JSONArray,olqa.admin.standard.domain.Standard,olqa.admin.standard.factory.StandardFactory,olqa.admin.standard.factory.TopicFactory,olqa.admin.standard.web.StandardTree,olqa.admin.topic.bo.*,olqa.admin.topic.domain.*" %><%
// 标准目录(standard/Standard.xml，catalog=topic时为topic/Topic.xml)：op=tree|addTopic(id,displayName,order)|addItem(topicId,itemId,displayName,isKey)|addMapping(topicId,itemId,id,fundId,funAttribute)|removeItem(topicId,itemId)|removeTopic(topicId)|mappings(funId,topicIds)
request.setCharacterEncoding("UTF-8");
Standard standard = "topic".equals(request.getParameter("catalog")) ? TopicFactory.createStandard() : StandardFactory.createStandard();
String op = request.getParameter("op");
String topicId = request.getParameter("topicId");
if ("addTopic".equals(op)) {
    TopicInfo info = new TopicInfo();
    info.setId(request.getParameter("id"));
    info.setDisplayName(request.getParameter("displayName"));
    info.setOrder(request.getParameter("order"));
    standard.addTopic(info);
} else if ("addItem".equals(op)) {
    ItemInfo info = new ItemInfo();
    info.setId(request.getParameter("itemId"));
    info.setDisplayName(request.getParameter("displayName"));
    info.setKeyItem("true".equals(request.getParameter("isKey")));
    standard.findTopicById(topicId).addItem(info);
} else if ("addMapping".equals(op)) {
    ItemMappingInfo info = new ItemMappingInfo();
    info.setId(request.getParameter("id"));
    info.fundId = request.getParameter("fundId");
    info.funAttribute = request.getParameter("funAttribute");
    standard.findTopicById(topicId).findItemByIdDeep(request.getParameter("itemId")).addMapping(info);
} else if ("removeItem".equals(op)) {
    standard.findTopicById(topicId).removeItem(request.getParameter("itemId"));
} else if ("removeTopic".equals(op)) {
    out.println(standard.removeTopicById(topicId));
} else if ("mappings".equals(op)) {
    for (Iterator it = standard.findMappingByFun(request.getParameter("funId"), request.getParameter("topicIds").split(",")).iterator(); it.hasNext();) {
        ItemMappingInfo info = ((ItemMapping) it.next()).getMappingInfo();
        out.println(info.getId() + " " + info.getFundId() + " " + info.getFunAttribute());
    }
    return;
}
out.print(JSONArray.fromObject(new StandardTree().getStandartTree(standard.getTopics())));
%>

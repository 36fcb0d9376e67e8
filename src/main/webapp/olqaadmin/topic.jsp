<%@ page contentType="text/plain; charset=UTF-8" import="wad2.onekey.topic.factory.OneKeyTopicServiceFactory,wad2.onekey.topic.service.OneKeyTopicService,wad2.onekey.topic.domain.*,wad2.onekey.topic.helper.TopicJsonHelper" %><%
// 一键通主题维护：op=addTopic(id,name,order)|addItem(topicId,itemId,name,isKey)|addMapping(topicId,itemId,id,fundId,funAttribute)|removeTopic(topicId)
// 查看：op=topics|items(topicId)|mappings(topicId,itemId)|checkers|functions|inputs(funId)
request.setCharacterEncoding("UTF-8");
OneKeyTopicService service = OneKeyTopicServiceFactory.createTopicService();
TopicJsonHelper helper = new TopicJsonHelper();
String op = request.getParameter("op");
String topicId = request.getParameter("topicId");
if ("addTopic".equals(op)) {
    OneKeyTopic topic = new OneKeyTopic();
    topic.id = request.getParameter("id");
    topic.name = request.getParameter("name");
    topic.order = request.getParameter("order");
    out.print(service.addTopic(topic));
} else if ("addItem".equals(op) || "addMapping".equals(op)) {
    OneKeyTopic topic = service.findTopicById(topicId);
    if ("addItem".equals(op)) {
        TopicItem item = new TopicItem();
        item.id = request.getParameter("itemId");
        item.name = request.getParameter("name");
        item.isKey = "true".equals(request.getParameter("isKey")) ? "true" : "false";
        topic.addItem(item);
    } else {
        ItemMapping mapping = new ItemMapping();
        mapping.id = request.getParameter("id");
        mapping.fundId = request.getParameter("fundId");
        mapping.funAttribute = request.getParameter("funAttribute");
        topic.findItemByIdDeep(request.getParameter("itemId")).addMapping(mapping);
    }
    out.print(service.updateTopic(topic));
} else if ("removeTopic".equals(op)) {
    out.print(service.removeTopicById(topicId));
} else if ("items".equals(op)) {
    out.print(helper.getItemListJson(topicId));
} else if ("mappings".equals(op)) {
    out.print(helper.getMappingListJson(topicId, request.getParameter("itemId")));
} else if ("checkers".equals(op)) {
    out.print(helper.getItemCheckerListJson());
} else if ("functions".equals(op)) {
    out.print(helper.getFunctionListJson());
} else if ("inputs".equals(op)) {
    out.print(helper.getInputDataListJson(request.getParameter("funId"), true));
} else {
    out.print(helper.getChildrenJson());
}
%>

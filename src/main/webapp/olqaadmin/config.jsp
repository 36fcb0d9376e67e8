<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,wad2.tools.olqaconfig.*,wad2.tools.olqaconfig.entityPropRule.PropertyRule,wad2.tools.pinyin.HanziHelper" %><%
// 运行配置：op=onekey|report|wad|general|rules|pinyin(name)
request.setCharacterEncoding("UTF-8");
String op = request.getParameter("op");
if ("onekey".equals(op)) {
    OnekeyConfigHelper onekey = OnekeyConfigHelper.getInstance();
    out.print("searchStep=" + onekey.getSearchStep() + " poolSize=" + onekey.getPoolSize() + " firstSearchStep=" + onekey.getFirstSearchStep()
            + " endSearchTimeout=" + onekey.getEndSearchTimeout() + " rownumStep=" + onekey.getRownumStep()
            + " outDicCached=" + onekey.needOutDicCached() + " dicConvert=" + onekey.needDicConvert());
} else if ("report".equals(op)) {
    out.print("numLinkUrl=" + ReportConfigHelper.getInstance().getNumLinkUrl());
} else if ("wad".equals(op)) {
    out.print("resultDetailLink=" + WadConfigHelper.getInstance().getResultDetailLink());
} else if ("general".equals(op)) {
    out.print("urlEncoding=" + GeneralConfigHelper.getInstance().getUrlEncoding());
} else if ("rules".equals(op)) {
    for (Iterator it = EntityPropRuleHelper.getInstance().getAllRules().iterator(); it.hasNext();) {
        PropertyRule rule = (PropertyRule) it.next();
        out.println(rule.getId() + " " + rule.getName() + " " + rule.getClass().getName());
    }
} else {
    String name = request.getParameter("name");
    out.print(HanziHelper.toPinyin(name) + " " + HanziHelper.toPinYinInitial(name));
}
%>

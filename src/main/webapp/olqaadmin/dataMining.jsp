<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,olqa.datamining.dataProvider.*,olqa.datamining.dataProvider.parser.MapBeanParser,olqa.datamining.decisionTree.DecisionTreeComputer,olqa.datamining.decisionTree.algorithm.*,olqa.datamining.decisionTree.tree.DTNode,olqa.datamining.bayesian.algorithm.NaiveBayesianComputer" %><%
// 数据挖掘：以功能(funId)报表的维度(dims,逗号分隔)与度量(measure)生成数据表，按target维度以algorithm=id3|c45|bayes训练，
// 输出决策树的各条规则，并对c_<维度>=值给出的一行分类；报表查询的条件照常从请求中取
request.setCharacterEncoding("UTF-8");
OlqaDataTable table = new ReportDataProvider().createDataTable(request.getParameter("funId"),
        request.getParameter("dims").split(","), request.getParameter("measure"), request, response, null);
Map row = new HashMap();
for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
    String name = (String) names.nextElement();
    if (name.startsWith("c_")) row.put(name.substring(2), request.getParameter(name));
}
String algorithm = request.getParameter("algorithm");
String target = request.getParameter("target");
out.println("rows: " + table.getDataRowCount());
if ("bayes".equals(algorithm)) {
    NaiveBayesianComputer computer = new NaiveBayesianComputer();
    computer.build(table, target);
    out.println("class: " + computer.classify(new MapBeanParser(row)));
} else {
    DecisionTreeComputer computer = "c45".equals(algorithm) ? (DecisionTreeComputer) new C45Computer() : new ID3Computer();
    DTNode root = computer.build(table, target);
    for (Iterator it = root.getLeafNodes().iterator(); it.hasNext();) {
        DTNode leaf = (DTNode) it.next();
        out.println(leaf.getPathLinesStr() + " => " + leaf.getDisplayName() + " " + leaf.getChanceStr());
    }
    out.println("class: " + computer.classify(new MapBeanParser(row)));
}
%>

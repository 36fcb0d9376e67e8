<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,wad2.helper.FunctionHelper,wad2.model.BridgeStructure,wad2.report.cmpexp.CmpExpFactory,wad2.report.factory.*,wad2.report.handler.*,wad2.report.handler.matrix.*,wad2.report.service.DefaultReportService,wad2.report.web.ChartWebHelper,wad2.report.web.echarts.EchartsWebHelper,wad2.report.web.footable.FootableHelper,wad2.report.web.highchart.HighchartWebHelper,wad2.report.web.jsmap.MapWebHelper,wad2.report.web.ofc.*,wad2.report.web.ofc.config.OfcConfig,wad2.tools.funManager.*,wad2.util.RequestEx,wad2.vdm.OlqaFunction" %><%!
// 参数取逗号分隔的列表，未给时为空
String[] list(HttpServletRequest request, String name) {
    String value = request.getParameter(name);
    return value == null || value.length() == 0 ? new String[0] : value.split(",");
}
%><%
// 功能的报表矩阵：builder=service(默认，cols,rows,measure)|function(cols,rows,measure,axis)|jcy(同上，bridge=条件名,
// current,same,prior[,accept]=各期的值)|withoutWad(由WAD查询功能wadXml,wadFunc的结果，cols,rows,measure)|list(rows)；
// op=依次处理：subtotal|rate:轴|clearZero|threshold:下限|top:轴:序号:N|sort:轴:序号|rotate|add:值|increase:序号1:序号2:轴:标题；
// format=html(默认)|footable|ofc|ofc2|highchart|echarts(chartType=pie|glassbar|line|radar|area|stack|complex,cols=序号)|map|echartsMap(mapType)
request.setCharacterEncoding("UTF-8");
String funId = request.getParameter("funId");
String builder = request.getParameter("builder");
String[] cols = list(request, "cols"), rows = list(request, "rows");
String measure = request.getParameter("measure");
Map cons = RequestEx.getRequestParameterMap(request);
OlqaFunction func = FunManagerHelper.getInstance().getFuncConfig(funId);
if (func != null) cons.put("wadDataSource", new String[] {func.datasource});
Map matrices = new LinkedHashMap();
if ("function".equals(builder) || "jcy".equals(builder)) {
    int axis = request.getParameter("axis") == null ? -1 : Integer.parseInt(request.getParameter("axis"));
    if ("function".equals(builder)) {
        MatrixFactoryForFunction factory = new MatrixFactoryForFunction();
        String baseSql = factory.getBaseSql(funId, request, response, null);
        matrices.put("matrix", axis == -1 ? factory.createCrossMatrix(funId, cols, rows, measure, baseSql, cons)
                : factory.createPlainMatrix(funId, axis, axis == 1 ? cols : rows, measure.split(";"), baseSql, cons));
    } else {
        BridgeMap bridges = new BridgeMap();
        String[] periods = {"current", "same", "prior", "accept"};
        for (int i = 0; i < periods.length; i++) {
            if (request.getParameter(periods[i]) != null) bridges.put(periods[i], request.getParameter("bridge"),
                    new wad2.model.BridgeData(request.getParameter("bridge"), new ArrayList(Arrays.asList(request.getParameterValues(periods[i])))));
        }
        MatrixFactoryForJCY factory = new MatrixFactoryForJCY(request, response);
        MatrixContainer container = axis == -1 ? factory.createCrossMatrix(funId, cols, rows, measure, bridges, cons)
                : factory.createPlainMatrix(funId, axis, axis == 1 ? cols : rows, measure.split(";"), bridges, cons);
        String[] codes = {"current", "same", "prior", "rateSame", "ratePrior", "accept", "rateAccept"};
        for (int i = 0; i < codes.length; i++) {
            if (container.containsMatrix(codes[i])) matrices.put(codes[i], container.getMatrix(codes[i]));
        }
    }
} else if ("withoutWad".equals(builder)) {
    FunctionHelper helper = new FunctionHelper(request.getParameter("wadXml"), request.getParameter("wadFunc"));
    matrices.put("matrix", new MatrixFactoryWithoutWad().createCrossMatrix(cols, rows, measure, helper.process(request, response)));
} else if ("list".equals(builder)) {
    wad2.vdm.FormReport report = FunReportHelper.getInstance().getReportByFunId(funId);
    String baseSql = new MatrixFactoryForFunction().getBaseSql(funId, request, response, null);
    List dims = Arrays.asList(rows);
    matrices.put("matrix", new ListReportHandler(1, dims, report,
            new wad2.report.DataProviderHelper().getDataSet(baseSql, dims, new ArrayList(), report, func.datasource)).getRawMatrix());
} else {
    matrices.put("matrix", new DefaultReportService().createMatrix(funId, cols, rows, measure, request, response, null));
}
String[] ops = request.getParameterValues("op");
String format = request.getParameter("format");
for (Iterator it = matrices.entrySet().iterator(); it.hasNext();) {
    Map.Entry entry = (Map.Entry) it.next();
    Matrix m = (Matrix) entry.getValue();
    for (int i = 0; ops != null && i < ops.length; i++) {
        String[] a = ops[i].split(":");
        if ("subtotal".equals(a[0])) m = new SubtotalMatrix(m);
        else if ("rate".equals(a[0])) m = new RateMatrix(m, Integer.parseInt(a[1]), "0.00");
        else if ("clearZero".equals(a[0])) m = new ClearZeroMatrix(m);
        else if ("threshold".equals(a[0])) m = new ThresholdMatrix(m, CmpExpFactory.largeWithEqual(wad2.report.handler.matrix.valueWrapper.ValueWrapperFactory.createDataValueWrapper(a[1], "")), 0);
        else if ("top".equals(a[0])) m = new OrderLeafMatrix(m, Integer.parseInt(a[1]), Integer.parseInt(a[2]), wad2.report.handler.matrix.sort.SortHandler.SORT_DESC, Integer.parseInt(a[3]));
        else if ("sort".equals(a[0])) m.getSortHandler().sortByData(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
        else if ("rotate".equals(a[0])) m.rotate();
        else if ("add".equals(a[0])) m.getMatrixOperator().add(Double.parseDouble(a[1]));
        else if ("increase".equals(a[0])) m.getMatrixOperator().increaseByLine(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), a[4]);
    }
    if (matrices.size() > 1) out.println("[" + entry.getKey() + "]");
    if (format == null || "html".equals(format)) {
        out.println(m.toHtmlTable());
    } else if ("footable".equals(format)) {
        out.println(new FootableHelper().toTableHtml(m));
    } else if ("map".equals(format)) {
        out.println(new MapWebHelper().toMapJson(m, null));
    } else if ("echartsMap".equals(format)) {
        out.println(new EchartsWebHelper().toMapJson(request.getParameter("mapType"), request.getParameter("maxRange"), m, null));
    } else {
        ChartWebHelper helper = "ofc".equals(format) ? new OfcWebHelper() : "ofc2".equals(format) ? new OfcWebHelper2()
                : "highchart".equals(format) ? (ChartWebHelper) new HighchartWebHelper() : new EchartsWebHelper();
        String[] indexes = list(request, "chartCols");
        int[] chartCols = new int[indexes.length];
        for (int i = 0; i < indexes.length; i++) chartCols[i] = Integer.parseInt(indexes[i]);
        String type = request.getParameter("chartType");
        OfcConfig ofcConfig = new OfcConfig();
        out.println("pie".equals(type) ? helper.toPieJsonByCol(ofcConfig, m, chartCols.length == 0 ? 0 : chartCols[0])
                : "line".equals(type) ? helper.toLinesJson(ofcConfig, m, chartCols)
                : "radar".equals(type) ? helper.toRadarJson(ofcConfig, m, chartCols)
                : "area".equals(type) ? helper.toAreaJson(ofcConfig, m, chartCols)
                : "stack".equals(type) ? helper.toStackJson(ofcConfig, m, chartCols)
                : "complex".equals(type) ? helper.toComplexJson(ofcConfig, m, chartCols)
                : helper.toGlassBarJson(ofcConfig, m, chartCols));
    }
}
%>

<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,java.sql.Connection,wad2.tools.datasource.DSHelper,wad2.helper.DataSourceHelper,wad2.model.JDBCType,wad2.tools.olqaconfig.DBProductHelper" %><%
// 数据源与数据库产品：op=list|types|tables(ds)|views(ds)|connect(ds)|product(name)
request.setCharacterEncoding("UTF-8");
DSHelper helper = new DSHelper();
String op = request.getParameter("op");
String ds = request.getParameter("ds");
if ("types".equals(op)) {
    for (Iterator it = helper.getAllJDBCTypes().iterator(); it.hasNext();) {
        JDBCType type = (JDBCType) it.next();
        out.println(type.name + " " + type.jdbcDriver + " " + type.jdbcUrl);
    }
} else if ("tables".equals(op)) {
    out.print(Arrays.asList(helper.listTables(ds)));
} else if ("views".equals(op)) {
    out.print(Arrays.asList(helper.listViews(ds)));
} else if ("connect".equals(op)) {
    // 未注册的ds用默认连接，不测试；注册的ds连不上时只显示testConnection=false
    DataSourceHelper source = helper.getDataSource(ds);
    String test = source == null ? "" : " testConnection=" + source.testConnection();
    Connection conn = helper.getConnection(ds);
    if (conn == null) {
        out.print(ds + test);
    } else {
        try {
            out.print(conn.getMetaData().getDatabaseProductName() + " " + conn.getMetaData().getURL() + " wadDbType=" + helper.getWadDbType(ds) + test);
        } finally {
            conn.close();
        }
    }
} else if ("product".equals(op)) {
    out.print(new DBProductHelper().getDBProductConfig(request.getParameter("name")).getClass().getName());
} else {
    for (Iterator it = helper.getDataSources().iterator(); it.hasNext();) {
        DataSourceHelper dsh = (DataSourceHelper) it.next();
        out.println(dsh.name + " " + dsh.dsType);
    }
}
%>

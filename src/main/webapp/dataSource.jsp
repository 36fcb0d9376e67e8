<%@ page contentType="text/plain; charset=UTF-8" import="wad2.helper.DataSourceHelper,wad2.tools.datasource.DSHelper,wad2.tools.olqaconfig.DBProductHelper,java.util.Arrays"
%><%-- the data source wadDataSource of datasource/DataSource.xml: its connection test, tables and
views, and the product handler that olqaconfig/Database.xml gives for its database --%><%
DataSourceHelper ds = new DSHelper().getDataSource(request.getParameter("wadDataSource"));
java.sql.Connection conn = ds.fetchConnection();
String product = conn.getMetaData().getDatabaseProductName();
conn.close();
out.println("testConnection=" + ds.testConnection());
out.println("tables=" + Arrays.asList(ds.listTables()));
out.println("views=" + Arrays.asList(ds.listViews()));
out.println("product=" + product + ", handler=" + new DBProductHelper().getDBProductConfig(product).getClass().getName());
%>

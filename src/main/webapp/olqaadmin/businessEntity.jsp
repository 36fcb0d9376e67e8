<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,net.sf.json.JSONObject,wad2.vdm.OlqaFunction,wad2.tools.dbmanager.*,wad2.tools.dbmanager.bemapping.BEMappingHelper,wad2.tools.dbmanager.bemapping.domain.SubTable,wad2.tools.dbmanager.compmapping.service.*,wad2.tools.dbmanager.compmapping.domain.*" %><%
// 业务实体：op=create(ds,table...)|list|tree|node(parentId,id,text)|addSub(beId,parentId,subId,name)|mapTree(beId)|addComp(id,name,fieldId,fieldName)|comps|createTable(ds,table,comment)|addColumn(ds,dbType,table,column,columnType,length,default,nullable,comment)|createSeq(ds,seq,start)|createIndex(ds,table,index,columns,tablespace)|ddl(ds,table)
request.setCharacterEncoding("UTF-8");
String op = request.getParameter("op");
String ds = request.getParameter("ds");
if ("create".equals(op)) {
    out.print(Arrays.toString(DbManagerHelper.getInstance().createBusinessEntity(ds, request.getParameterValues("table"))));
} else if ("tree".equals(op)) {
    out.print(JSONObject.fromObject(new BusinessEntityTreeHelper().getBETree()));
} else if ("node".equals(op)) {
    HashMap paras = new HashMap();
    paras.put("id", request.getParameter("id"));
    paras.put("text", request.getParameter("text"));
    new BusinessEntityTreeHelper().createBENode(request.getParameter("parentId"), paras);
    out.print(true);
} else if ("addSub".equals(op)) {
    SubTable sub = new SubTable();
    sub.beId = request.getParameter("subId");
    sub.name = request.getParameter("name");
    BEMappingHelper.getInstance().addChild(request.getParameter("beId"), request.getParameter("parentId"), sub);
    out.print(true);
} else if ("mapTree".equals(op)) {
    out.print(BEMappingHelper.getInstance().getBeTreeJson(request.getParameter("beId")));
} else if ("addComp".equals(op)) {
    CompMapping mapping = new CompMapping();
    mapping.id = request.getParameter("id");
    mapping.name = request.getParameter("name");
    MappingField field = new MappingField();
    field.id = request.getParameter("fieldId");
    field.name = request.getParameter("fieldName");
    mapping.childObjects.add(field);
    out.print(CompMappingServiceFactory.createService().addCompMapping(mapping));
} else if ("comps".equals(op)) {
    for (Iterator it = CompMappingServiceFactory.createService().getCompMappings().iterator(); it.hasNext();) {
        CompMapping mapping = (CompMapping) it.next();
        out.println(mapping.id + " " + mapping.name + " fields=" + mapping.childObjects.size());
    }
} else if ("createTable".equals(op)) {
    DbManagerHelper.getInstance().createDBTable(ds, request.getParameter("table"), request.getParameter("comment"));
    out.print(true);
} else if ("addColumn".equals(op)) {
    DbManagerHelper.getInstance().alterDBAddColumn(ds, request.getParameter("dbType"), request.getParameter("table"), request.getParameter("column"),
            request.getParameter("columnType"), request.getParameter("length"), request.getParameter("default"), request.getParameter("nullable"), request.getParameter("comment"));
    out.print(true);
} else if ("createSeq".equals(op)) {
    DbManagerHelper.getInstance().createSeq(ds, request.getParameter("seq"), request.getParameter("start"));
    out.print(DbManagerHelper.getInstance().getSequences(ds));
} else if ("createIndex".equals(op)) {
    DbManagerHelper.getInstance().createIndex(ds, request.getParameter("table"), request.getParameter("index"), request.getParameter("columns"), request.getParameter("tablespace"));
    out.print(DbManagerHelper.getInstance().getIndexes(ds, request.getParameter("table")).size());
} else if ("ddl".equals(op)) {
    out.print(DbManagerHelper.getInstance().getTableCreateSql(ds, request.getParameter("table")));
} else {
    for (Iterator it = BusinessEntityHelper.getInstance().getBusinessEntities().iterator(); it.hasNext();) {
        OlqaFunction be = (OlqaFunction) it.next();
        out.println(be.name + " " + be.displayName + " " + be.wadQueryXML);
    }
}
%>

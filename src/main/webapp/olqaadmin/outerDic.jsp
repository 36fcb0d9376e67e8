<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,wad2.dic.outerdic.bo.DicConfig,wad2.dic.outerdic.bo.DicDir,wad2.dic.outerdic.dao.DicConfigDaoFactory,wad2.dic.outerdic.factory.OuterDicServiceFactory,wad2.dic.outerdic.service.OuterDicService,wad2.dic.outerdic.helper.OuterDicJsonHelper,wad2.dic.adapter.OuterDicHelperAdapter,wad2.adapter.DicItemAdapter,org.apache.commons.beanutils.BeanUtils" %><%
// 外部字典：op=addDir(上级dirCode,name)|mount(dirCode,DicConfig的各属性)|update|remove(code)|children(mountpointCode,nodeId,nodeType)|dic(tcode)
request.setCharacterEncoding("UTF-8");
OuterDicService service = OuterDicServiceFactory.createDefaultOuterDicService();
String op = request.getParameter("op");
if ("addDir".equals(op)) {
    DicDir dir = DicConfigDaoFactory.createDao().addDicDir(request.getParameter("dirCode"), request.getParameter("name"));
    out.print(dir == null ? "" : dir.getCode());
} else if ("mount".equals(op) || "update".equals(op)) {
    DicConfig dicConfig = new DicConfig();
    BeanUtils.populate(dicConfig, request.getParameterMap());
    String dirCode = request.getParameter("dirCode");
    if ("update".equals(op)) out.print(service.updateMountPoint(dicConfig));
    else out.print((dirCode == null ? service.mountDicTable(dicConfig) : service.mountDicTable(dirCode, dicConfig)) != null);
} else if ("remove".equals(op)) {
    out.print(service.removeMountPoint(request.getParameter("code")));
} else if ("dic".equals(op)) {
    List items = new OuterDicHelperAdapter().getDic(request.getParameter("tcode"));
    for (Iterator it = items.iterator(); it.hasNext();) {
        DicItemAdapter item = (DicItemAdapter) it.next();
        out.println(item.getValue() + "=" + item.getName());
    }
} else {
    out.print(new OuterDicJsonHelper().getChildrenJson(request.getParameter("mountpointCode"), request.getParameter("nodeId"), request.getParameter("nodeType")));
}
%>

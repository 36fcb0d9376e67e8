<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,olqa.admin.form.factory.ServiceFactory,olqa.admin.form.service.FormService,olqa.admin.form.bo.*,wad2.model.Action,wad2.model.ActionType,wad2.model.BaseStructure,wad2.model.Function,wad2.vdm.form,wad2.vdm.ObjectAbstract" %><%
// 业务表单(functions/BusinessForm.xml)：op=busis|forms(busi)|save(uuid,busi,name,displayName,mode,vdmName,vdmXml,templateId)|delete(uuids,busi)|buttons(uuid)|subforms(uuid)
// 按钮和子表单：op=addButton(uuid表单,buttonUuid,name,displayName,btnType)|deleteButtons(uuids)|addSubForm(uuid表单,成为其业务第一个其他表单的子表单)|deleteSubForms(uuids)
// 表单的vdm：op=saveVdm(uuid)|removeVdmElement(uuid,element)；表单所提交的wad功能：op=insertAction|updateAction|removeAction(uuid,functionXML,function,actionName,actionType,sql)
request.setCharacterEncoding("UTF-8");
FormService service = ServiceFactory.createFormService();
String op = request.getParameter("op");
String uuid = request.getParameter("uuid");
List items = new ArrayList();
if ("busis".equals(op)) {
    items = service.getAllBusinesses();
} else if ("forms".equals(op)) {
    items = service.getFormsByBusi(request.getParameter("busi"));
} else if ("save".equals(op)) {
    Form f = new Form();
    f.setUuid(uuid);
    f.setBusi(request.getParameter("busi"));
    f.setName(request.getParameter("name"));
    f.setDisplayName(request.getParameter("displayName"));
    f.setMode(request.getParameter("mode"));
    f.setVdmName(request.getParameter("vdmName"));
    f.setVdmXml(request.getParameter("vdmXml"));
    f.setTemplateId(request.getParameter("templateId"));
    out.println(service.saveForm(f));
} else if ("delete".equals(op)) {
    out.println(service.deleteForms(request.getParameter("uuids"), request.getParameter("busi")));
} else if ("buttons".equals(op)) {
    items = service.getFormButtons(uuid);
} else if ("subforms".equals(op)) {
    items = service.getFormSubForms(uuid);
} else if ("addButton".equals(op)) {
    Button b = new Button();
    b.setUuid(request.getParameter("buttonUuid"));
    b.setName(request.getParameter("name"));
    b.setDisplayName(request.getParameter("displayName"));
    b.btnType = request.getParameter("btnType");
    b.setIForm(service.getForm(uuid));
    out.println(service.addFormButton(b));
} else if ("deleteButtons".equals(op)) {
    out.println(service.deleteFormButton(request.getParameter("uuids")));
} else if ("addSubForm".equals(op)) {
    out.println(service.addFormSubForm(uuid));
} else if ("deleteSubForms".equals(op)) {
    out.println(service.deleteFormSubForms(request.getParameter("uuids")));
} else if ("saveVdm".equals(op) || "removeVdmElement".equals(op)) {
    Form f = (Form) service.getForm(uuid);
    if ("saveVdm".equals(op)) {
        f.childObjects = new BaseStructure();
        for (Iterator it = service.getFormButtons(uuid).iterator(); it.hasNext();) {
            f.addIButton((IButton) it.next());
        }
        ServiceFactory.createVdmService().saveVdm(f);
    } else {
        ServiceFactory.createVdmService().removeElement(request.getParameter("element"), f);
    }
    BaseStructure children = new form(f.getVdmXml(), f.getVdmName()).childObjects;
    for (int i = 0; children != null && i < children.size(); i++) {
        ObjectAbstract child = (ObjectAbstract) children.get(i);
        out.println(child.getClass().getName() + " " + child.getName());
    }
} else if (op != null && op.endsWith("Action")) {
    Form f = (Form) service.getForm(uuid);
    f.functionXML = request.getParameter("functionXML");
    f.function = request.getParameter("function");
    Action action = new Action();
    action.actionName = request.getParameter("actionName");
    String actionType = request.getParameter("actionType");
    if (actionType != null && actionType.length() > 0) {
        action.actionType = ActionType.parseTypeName(actionType);
    }
    action.setSql(request.getParameter("sql"));
    if (action.actionType == ActionType.UNKNOWN) {
        out.println("unknown actionType " + actionType);
    } else if ("insertAction".equals(op)) {
        ServiceFactory.createWadService().insertWadAction(action, f);
    } else if ("updateAction".equals(op)) {
        ServiceFactory.createWadService().updateWadAction(action, f);
    } else {
        ServiceFactory.createWadService().removeWadAction(action, f);
    }
    Function function = new Function(f.functionXML, f.function);
    for (int i = 0; i < function.asActions.size(); i++) {
        Action a = (Action) function.asActions.get(i);
        out.println(a.actionName + " " + ActionType.getTypeName(a.actionType) + " " + a.getSql());
    }
}
for (Iterator it = items.iterator(); it.hasNext();) {
    Object item = it.next();
    if (item instanceof Business) {
        out.println(((Business) item).getName() + " " + ((Business) item).getDisplayName());
    } else if (item instanceof IForm) {
        IForm f = (IForm) item;
        out.println(f.getUuid() + " " + f.getName() + " " + f.getDisplayName() + " " + f.getVdmXml() + " " + f.getVdmName());
    } else {
        IButton b = (IButton) item;
        out.println(b.getUuid() + " " + b.getName() + " " + b.getDisplayName());
    }
}
%>

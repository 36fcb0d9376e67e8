<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,net.sf.json.JSONObject,olqa.admin.button.ButtonConst,olqa.admin.button.service.ButtonFunctionHandle,wad2.vdm.ObjectAbstract" %><%
// 按钮的同步提交(funId,mode,btnName)：执行按钮的注入代码，成功时转到按钮的nextPage，否则显示结果信息
request.setCharacterEncoding("UTF-8");
HashMap result = ButtonFunctionHandle.getInstance().execute(request, response);
JSONObject msg = (JSONObject) result.get(ButtonConst.RETURN_HASHMAP_RESULT_MSG_KEY);
Object button = result.get(ButtonConst.RETURN_HASHMAP_BUTTON_KEY);
String nextPage = button == null ? null : ((ObjectAbstract) button).getFieldValueByName("nextPage");
if (msg.getBoolean("success") && nextPage != null && !"".equals(nextPage)) {
    response.sendRedirect(request.getContextPath() + nextPage);
    return;
}
%><html><body><%= msg.getString("msg") %></body></html>

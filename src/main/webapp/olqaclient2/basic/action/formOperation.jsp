<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,net.sf.json.JSONObject,olqa.admin.button.ButtonConst,olqa.admin.button.service.ButtonFunctionHandle" %><%
// 按钮的异步提交(funId,mode,btnName)：执行按钮的注入代码，输出结果信息{success,msg}及代码返回的变量
request.setCharacterEncoding("UTF-8");
HashMap result = ButtonFunctionHandle.getInstance().execute(request, response);
JSONObject json = (JSONObject) result.remove(ButtonConst.RETURN_HASHMAP_RESULT_MSG_KEY);
result.remove(ButtonConst.RETURN_HASHMAP_BUTTON_KEY);
result.remove(ButtonConst.RETURN_HASHMAP_REQUEST_PARAM_KEY);
for (Iterator it = result.entrySet().iterator(); it.hasNext();) {
    Map.Entry variable = (Map.Entry) it.next();
    json.element((String) variable.getKey(), String.valueOf(variable.getValue()));
}
out.print(json);
%>

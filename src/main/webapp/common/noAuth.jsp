<%@ page contentType="text/html; charset=UTF-8" %>
您没有访问此页面的权限。

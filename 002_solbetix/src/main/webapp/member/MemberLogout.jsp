<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" errorPage="/member/ErrorPage.jsp" %>
<%
  session.invalidate();
  response.sendRedirect("/solbetix/member/MemberLoginForm.jsp");
%>

<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" errorPage="/member/ErrorPage.jsp" %>
<%
  // 고도리를 나가면 사이트 첫 화면으로
  response.sendRedirect("/solbetix/index.jsp");
%>

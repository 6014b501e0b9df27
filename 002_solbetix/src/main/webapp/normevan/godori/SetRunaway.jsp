<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" errorPage="/member/ErrorPage.jsp" import="java.sql.PreparedStatement, org.solbetix.dbpool.ConnectionPool" %>
<%@ include file="GodoriRow.jspf" %>
<%
  // 판 도중에 나간 사람 (GRoom이 만든 질의의 runaway)
  String id = request.getParameter("runaway");
  makeRow(id);
  PreparedStatement pstmt = ConnectionPool.prepareStatement("UPDATE godori SET runaway = runaway + 1 WHERE id = ?");
  pstmt.setString(1, id);
  pstmt.executeUpdate();
%>

<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" errorPage="/member/ErrorPage.jsp" import="java.sql.PreparedStatement, org.solbetix.dbpool.ConnectionPool" %>
<%@ include file="GodoriRow.jspf" %>
<%
  // 고도리 포인트 저장 (GClient)
  String id = request.getParameter("id");
  makeRow(id);
  PreparedStatement pstmt = ConnectionPool.prepareStatement("UPDATE godori SET point = ? WHERE id = ?");
  pstmt.setInt(1, Integer.parseInt(request.getParameter("point")));
  pstmt.setString(2, id);
  pstmt.executeUpdate();
%>

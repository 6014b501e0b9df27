<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" errorPage="/member/ErrorPage.jsp" import="java.sql.PreparedStatement, org.solbetix.dbpool.ConnectionPool" %>
<%@ include file="GodoriRow.jspf" %>
<%
  // 한 판의 승패 (GClient): 승자 win, 패자 lose, 셋 다 total. 포인트는 SetPoint.jsp가 저장한다
  String[] ids = { request.getParameter("winner"), request.getParameter("loser1"), request.getParameter("loser2") };
  for (int i = 0; i < ids.length; i++) {
    makeRow(ids[i]);
    PreparedStatement pstmt = ConnectionPool.prepareStatement(i == 0 ? "UPDATE godori SET win = win + 1, total = total + 1 WHERE id = ?"
        : "UPDATE godori SET lose = lose + 1, total = total + 1 WHERE id = ?");
    pstmt.setString(1, ids[i]);
    pstmt.executeUpdate();
  }
%>

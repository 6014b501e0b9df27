<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" errorPage="/member/ErrorPage.jsp" import="java.sql.PreparedStatement, org.solbetix.dbpool.ConnectionPool" %>
<%
  // 고도리 포인트 저장 (GClient), 처음 온 아이디는 행을 만든다
  String id = request.getParameter("id");
  PreparedStatement pstmt = ConnectionPool.prepareStatement("INSERT INTO godori (id) SELECT ? WHERE NOT EXISTS (SELECT id FROM godori WHERE id = ?)");
  pstmt.setString(1, id);
  pstmt.setString(2, id);
  pstmt.executeUpdate();
  pstmt = ConnectionPool.prepareStatement("UPDATE godori SET point = ? WHERE id = ?");
  pstmt.setInt(1, Integer.parseInt(request.getParameter("point")));
  pstmt.setString(2, id);
  pstmt.executeUpdate();
%>

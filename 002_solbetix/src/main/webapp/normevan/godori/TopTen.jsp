<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" errorPage="/member/ErrorPage.jsp" import="java.sql.ResultSet, org.solbetix.dbpool.ConnectionPool" %>
<html>
<head><title>고도리 Top 10</title></head>
<body>
<br><center>
<h2>고도리 Top 10</h2>
<table border=1 cellpadding=2 cellspacing=0 bgcolor=Lavender>
  <tr><th>순위</th><th>아이디</th><th>포인트</th><th>승</th><th>패</th><th>판수</th></tr>
<%
  ResultSet rs = ConnectionPool.createStatement().executeQuery("SELECT TOP 10 id, point, win, lose, total FROM godori ORDER BY point DESC");
  for (int i = 1; rs.next(); i++) {
%>
  <tr><td><%= i %></td><td><%= rs.getString("id") %></td><td><%= rs.getInt("point") %></td><td><%= rs.getInt("win") %></td><td><%= rs.getInt("lose") %></td><td><%= rs.getInt("total") %></td></tr>
<%
  }
  rs.close();
%>
</table>
</center>
</body>
</html>

<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" errorPage="/member/ErrorPage.jsp" %>
<html>
<head><title>solbetix</title></head>
<body>
<center>
<h2>solbetix</h2>
<a href="/solbetix/member/MemberLoginForm.jsp">로그인</a>
<hr>
<a href="/solbetix/normevan/Ganada/Ganada.jsp">Ganada</a><br>
<a href="/solbetix/normevan/HiddenCatch/HiddenCatch.jsp">Hidden Catch</a><br>
<a href="/solbetix/normevan/Piece/Piece.jsp">Pieces</a><br>
<a href="/solbetix/normevan/ShinKyoungShoiYak/ShinKyoungShoiYak.jsp">Shin-Kyoung-Shoi-Yak</a><br>
</center>
</body>
</html>

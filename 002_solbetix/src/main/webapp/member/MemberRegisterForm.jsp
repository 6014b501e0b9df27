<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" errorPage="/member/ErrorPage.jsp" %>
<html>
<head><title>Register Form</title></head>
<body>
<br><center>
<h2>회원가입</h2>
<form action="/solbetix/member/MemberRegister.jsp" method="post">
<table border=0 cellpadding=2 cellspacing=0 bgcolor=Lavender>
  <tr><td align=right>아이디</td><td><input type=text name=id size=20 maxlength=20></td></tr>
  <tr><td align=right>비밀번호</td><td><input type=password name=password size=20 maxlength=20></td></tr>
  <tr><td align=right>비밀번호 힌트</td><td><input type=text name=hintQ size=40></td></tr>
  <tr><td align=right>힌트 답</td><td><input type=text name=hintA size=40></td></tr>
  <tr><td align=right>이름</td><td><input type=text name=name size=20 maxlength=20></td></tr>
  <tr><td align=right>주민등록번호</td><td><input type=text name=residentNum1 size=6 maxlength=6> -
    <input type=password name=residentNum2 size=7 maxlength=7></td></tr>
  <tr><td align=right>이메일</td><td><input type=text name=email size=40></td></tr>
  <tr><td align=right>우편번호</td><td><input type=text name=zipNum1 size=3 maxlength=3> -
    <input type=text name=zipNum2 size=3 maxlength=3></td></tr>
  <tr><td align=right>주소</td><td><input type=text name=address size=60></td></tr>
  <tr><td align=right>전화번호</td><td><input type=text name=phoneNum1 size=4 maxlength=4> -
    <input type=text name=phoneNum2 size=4 maxlength=4> - <input type=text name=phoneNum3 size=4 maxlength=4></td></tr>
  <tr><td align=right>직업</td><td><input type=text name=job size=20></td></tr>
  <tr><td align=center colspan=2><input type=submit value="가입"> <input type=reset value="취소"></td></tr>
</table>
</form>
</center>
</body>
</html>

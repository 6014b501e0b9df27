<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" errorPage="/member/ErrorPage.jsp" %>
<% request.setCharacterEncoding("euc-kr"); %>
<jsp:useBean id="member" class="org.solbetix.member.MemberBean" />
<jsp:setProperty name="member" property="*" />
<jsp:useBean id="idChecker" class="org.solbetix.member.IdCheckerBean" />
<jsp:useBean id="memberProcess" class="org.solbetix.member.MemberProcessBean" />
<%
  idChecker.setId(member.getId());
  if(idChecker.checkId()) {
    request.setAttribute("forwardUrl", "/solbetix/member/MemberRegisterForm.jsp");
    throw new Exception("이미 사용중인 아이디입니다.");
  }
  memberProcess.register(member);
  response.sendRedirect("/solbetix/member/MemberLoginForm.jsp");
%>

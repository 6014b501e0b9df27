<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" errorPage="/member/ErrorPage.jsp" %>
<%
  // 고도리 애플릿의 파라미터 오류 (ClientLobby): NO_ID, NO_POINT, InvalidPoint
  String error = request.getParameter("error");
  String message = "포인트가 올바르지 않습니다.";
  if ("NO_ID".equals(error)) message = "아이디가 없습니다. 로그인 후 다시 들어오세요.";
  if ("NO_POINT".equals(error)) message = "포인트가 없습니다.";
  request.setAttribute("forwardUrl", "/solbetix/index.jsp");
  if (error != null) throw new Exception(message);
%>

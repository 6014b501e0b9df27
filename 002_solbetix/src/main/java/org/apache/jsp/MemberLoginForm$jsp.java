/*
 * Renders the login box for the current user. It fetches or creates the session-scoped
 * MemberContextBean under "memberContext". If isLogin is false, it shows a form posting id,
 * password and save to MemberLogin.jsp, prefilling the id and ticking the save box from the
 * "member.id" cookie. Otherwise it shows the logged-in id with a logout link. Each value written
 * into the HTML passes through htmlEscape.
 */
package org.apache.jsp;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;
import org.solbetix.member.MemberContextBean;

public class MemberLoginForm$jsp extends HttpJspBase {



  /**
   * Set after the first _jspx_init call so later requests skip the locked block.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  /**
   * Replaces the five HTML-special characters so a value cannot close a quoted attribute or open a
   * tag; for example, a"<b becomes a&quot;&lt;b. Null yields an empty string. The buffer starts at
   * the input length and grows as entities lengthen it.
   */
  private static String htmlEscape(String s) {
    if (s == null) return "";
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;


    try {
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=euc-kr");
      // Any Throwable caught below is sent to "/member/ErrorPage.jsp" through this page context.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"/member/ErrorPage.jsp", true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n<html>\r\n<head><title>Login Form</title></head>\r\n<body>\r\n\r\n");
          MemberContextBean loginMember = null;
          // Locking the session keeps concurrent requests from one user from each storing a
          // separate context bean. It is the same key MemberLogin fills on a successful login.
          synchronized (session) {
            loginMember = (MemberContextBean) pageContext.getAttribute("memberContext", PageContext.SESSION_SCOPE);
            if (loginMember == null){
              try {
                loginMember = (MemberContextBean) java.beans.Beans.instantiate(getClass().getClassLoader(), "org.solbetix.member.MemberContextBean");
              }
              catch (ClassNotFoundException exc) {
                throw new InstantiationException(exc.getMessage());
              }
              catch (Exception exc) {
                throw new ServletException(
                     " Cannot create bean of class org.solbetix.member.MemberContextBean", exc);
              }
              pageContext.setAttribute("memberContext", loginMember, PageContext.SESSION_SCOPE);
            }
          }
          out.write("\r\n");

  // A context bean created just above reports whatever its default isLogin state is.
  if(!loginMember.isLogin()) {
    String id = null;

    // Takes the first cookie named member.id. Decoding with euc-kr reverses the encoding
    // MemberLogin applied before storing it.
    Cookie[] cookies = request.getCookies();
    // getCookies() returns null when the request carries no cookies
    if (cookies != null) {
      for(int i=0; i < cookies.length; i++) {
        if("member.id".equals(cookies[i].getName())) {
          id = java.net.URLDecoder.decode(cookies[i].getValue(), "euc-kr");
          break;
        }
      }
    }

      out.write("\r\n\r\n<br><center>\r\n<h2>Login Form</h2>\r\n<table border=0 cellpadding=1 cellspacing=0>\r\n  <tr>\r\n  <td bgcolor=DarkOrchid>\r\n  <table width=100% border=0 cellpadding=2 cellspacing=0 bgcolor=Lavender>\r\n     <form action=\"/solbetix/member/MemberLogin.jsp\" method=\"post\">\r\n       <tr>\r\n         <td align=right>아이디</td>\r\n         <td><input type=text name=id size=8 \r\n              value=\"");
      // With no cookie, id stays null, giving an empty field and an unticked save box. A stored id
      // both fills the field and ticks the box, so a later submit keeps the cookie alive.
      out.print( id == null ? "" : htmlEscape(id));
      out.write("\" maxlength=20></td>\r\n       </tr>\r\n       <tr>\r\n         <td align=right>비밀번호</td>\r\n         <td><input type=password name=password size=8 maxlength=20></td>\r\n       </tr>\r\n       <tr>\r\n         <td align=center colspan=2>ID 저장\r\n         <input type=checkbox name=save value=yes \r\n                ");
      out.print( id == null ? "" : "checked");
      out.write(">&nbsp;&nbsp;\r\n         <a href=\"/solbetix/member/MemberRegisterForm.jsp\">회원가입</a></td>\r\n       </tr>\r\n       <tr>\r\n         <td align=center colspan=2>\r\n         <input type=image name=login size=7 src=\"/solbetix/member/images/login.gif\" border=0 hspace=10>\r\n       </td></tr>\r\n     </form>\r\n");
    } else {
      out.write("\r\n<table border=0 cellpadding=1 cellspacing=0>\r\n  <tr>\r\n  <td bgcolor=DarkOrchid>\r\n  <table width=100% border=0 cellpadding=2 cellspacing=0 bgcolor=Lavender>\r\n       <tr>\r\n         <td align=right>아이디</td>\r\n         <td>");
      // The logged-in id comes from the session bean and is escaped the same way as the cookie
      // value.
      out.print(htmlEscape(loginMember.getId()));
      out.write("</td>\r\n       </tr>\r\n       <tr>\r\n         <td align=center colspan=2>\r\n            <a href=\"/solbetix/member/MemberLogout.jsp\" target=\"_parent\">로그아웃</a></td>\r\n       </tr>\r\n");
    }

      // Closes the tables both branches opened, so the markup is balanced whichever branch ran.
      out.write("\r\n  </table>\r\n  </td></tr>\r\n</table>\r\n</body></html>\r\n");
    } catch (Throwable t) {

      // Partial output is discarded before the error page renders; this is skipped when the writer
      // has no buffer.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // The page context is released even after an exception.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}

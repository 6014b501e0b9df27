/*
 * Handles a login form post. It copies the id and password request parameters into a page-scoped
 * MemberBean and sets or clears a remembered-id cookie according to the save parameter. It then
 * asks a page-scoped MemberProcessBean to validate that member. On success it copies seqNum, id
 * and password into the session-scoped MemberContextBean, which carries the login to later
 * requests, and redirects to the site index. On failure it records a forward URL and throws, so
 * the exception goes to the error page named in the page context.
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
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.solbetix.member.MemberBean;
import org.solbetix.member.MemberContextBean;
import org.solbetix.member.MemberProcessBean;

public class MemberLogin$jsp extends HttpJspBase {



  /**
   * Set after the first _jspx_init call so later requests skip the locked block.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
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
      // The page context uses "/member/ErrorPage.jsp" as its error page, joins the session and
      // buffers output in 8192 bytes. The redirect and the clearBuffer call below both rely on
      // that buffer not having been flushed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"/member/ErrorPage.jsp", true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n\r\n");
          MemberBean aMember = null;
          // Page scope lasts only for this request's page context, so this normally creates a
          // fresh MemberBean on each login post.
          synchronized (pageContext) {
            aMember = (MemberBean) pageContext.getAttribute("member", PageContext.PAGE_SCOPE);
            if (aMember == null){
              try {
                aMember = (MemberBean) java.beans.Beans.instantiate(getClass().getClassLoader(), "org.solbetix.member.MemberBean");
              }
              catch (ClassNotFoundException exc) {
                throw new InstantiationException(exc.getMessage());
              }
              catch (Exception exc) {
                throw new ServletException(
                     " Cannot create bean of class org.solbetix.member.MemberBean", exc);
              }
              pageContext.setAttribute("member", aMember, PageContext.PAGE_SCOPE);
            }
          }
          out.write("\r\n");
          MemberProcessBean processMember = null;
          synchronized (pageContext) {
            processMember = (MemberProcessBean) pageContext.getAttribute("memberProcess", PageContext.PAGE_SCOPE);
            if (processMember == null){
              try {
                processMember = (MemberProcessBean) java.beans.Beans.instantiate(getClass().getClassLoader(), "org.solbetix.member.MemberProcessBean");
              }
              catch (ClassNotFoundException exc) {
                throw new InstantiationException(exc.getMessage());
              }
              catch (Exception exc) {
                throw new ServletException(
                     " Cannot create bean of class org.solbetix.member.MemberProcessBean", exc);
              }
              pageContext.setAttribute("memberProcess", processMember, PageContext.PAGE_SCOPE);
            }
          }
          out.write("\r\n");
          MemberContextBean loginMember = null;
          // Locking the session stops two requests from the same user from each creating and
          // storing their own context bean. MemberLoginForm reads this same "memberContext" key.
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
          out.write("\r\n\r\n");

  // Must run before the first getParameter call, because the body encoding is fixed once
  // parameters are read. The form page is also served as euc-kr.
  request.setCharacterEncoding("euc-kr");
  aMember.setId(request.getParameter("id"));
  aMember.setPassword(request.getParameter("password"));

  String save = request.getParameter("save");

  // Only the exact value "yes", which is the checkbox value on the login form, keeps the id. A
  // null or any other value clears it.
  if("yes".equals(save)) {
    // The id is URL-encoded in euc-kr so non-ASCII ids fit in a cookie; MemberLoginForm decodes it
    // with the same charset. The max age is 365*24*60*60 = 31,536,000 seconds, one year.
    Cookie cookie = new Cookie("member.id", java.net.URLEncoder.encode(aMember.getId(), "euc-kr"));
    cookie.setMaxAge(365*24*60*60);
    response.addCookie(cookie);
  } else {
    // A same-named cookie with max age 0 tells the browser to drop any stored id.
    Cookie cookie = new Cookie("member.id", "");
    cookie.setMaxAge(0);
    response.addCookie(cookie);
  }

  // The forwardUrl attribute is set before throwing so it is still on the request when the
  // exception reaches handlePageException through the catch below.
  if(!processMember.validate(aMember)) {
    request.setAttribute("forwardUrl", "/solbetix/member/MemberLoginForm.jsp");
    throw new Exception("아이디 또는 암호가 잘못되었습니다. 다시 로그인 하십시요.");
  } else {
      
      out.write("\r\n      ");
      // findAttribute searches the page, request, session and application scopes in order, so it
      // reaches the session bean above unless a narrower scope holds the same name.
      // handleSetProperty sets the named property by bean introspection.
      JspRuntimeLibrary.handleSetProperty(pageContext.findAttribute("memberContext"), "seqNum", aMember.getSeqNum());
      out.write(";\r\n      ");
      JspRuntimeLibrary.handleSetProperty(pageContext.findAttribute("memberContext"), "id", aMember.getId());
      out.write(";\r\n      ");
      JspRuntimeLibrary.handleSetProperty(pageContext.findAttribute("memberContext"), "password", aMember.getPassword());
      out.write(";\r\n");

    // The response is still uncommitted because the buffered output has not been flushed, which
    // sendRedirect needs.
    response.sendRedirect("/solbetix/index.jsp");
  }

      out.write("\r\n");
    } catch (Throwable t) {

      // Partial output is discarded so the error page starts clean; this is skipped for an
      // unbuffered writer.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // The page context goes back to the factory even when an exception was handled.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}

/*
 * Serves an HTML page that embeds a game applet, and only to logged-in members. Under the session
 * lock it finds or creates a session-scoped member context bean. If that bean reports no login, it
 * stores a forward URL in the request and throws, and the catch block hands the exception to the
 * page context. Otherwise it lists the subdirectories of the game's image folder on the server. It
 * writes one numbered applet parameter per subdirectory, then the folder name and the count, so
 * the applet learns how many image sets exist.
 */
package org.apache.jsp;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;
import org.solbetix.member.MemberContextBean;

public class Ganada$jsp extends HttpJspBase {


    public Ganada$jsp( ) {
    }

    /**
     * Set after the first request runs _jspx_init; checking it before and again inside the lock
     * keeps later requests from taking the lock at all.
     */
    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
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
            // Arguments are the error page, session on, an 8192-byte buffer and autoflush, so
            // failures are routed to the member error page.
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
      MemberContextBean memberContext = null;
      // Locking the session keeps two concurrent requests of one session from each creating and
      // storing their own bean.
      synchronized (session) {
        memberContext = (MemberContextBean) pageContext.getAttribute("memberContext", PageContext.SESSION_SCOPE);
        if (memberContext == null){
          try {
            memberContext = (MemberContextBean) Beans.instantiate(this.getClass().getClassLoader(),
                "org.solbetix.member.MemberContextBean");
          }
          catch (java.lang.ClassNotFoundException exc) {
            throw new InstantiationException(exc.getMessage());
          }
          catch (Exception exc) {
            throw new ServletException (" Cannot create bean of class org.solbetix.member.MemberContextBean", exc);
          }
          pageContext.setAttribute("memberContext", memberContext, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n");

        // The thrown exception reaches handlePageException through the catch below, which sends it
        // to the error page; the forwardUrl attribute is left for that page to point the user at
        // the login form.
        if (! memberContext.isLogin()) {
	    request.setAttribute ("forwardUrl",
		"/solbetix/member/MemberLoginForm.jsp");
	    throw new Exception ("회원 전용 서비스입니다. " +
		"로그인 하십시요.");
        }
    
      out.write("\r\n\r\n<html>\r\n<head><title>Ganada</title></head>\r\n\r\n<body>\r\n<center>\r\n<h1>신경쇠약 게임</h1>\r\n<hr><br>\r\n\r\n<applet code=\"solbetix.game.ganada.Ganada.class\" codebase=\"classes\" width=\"680\" height=\"360\">\r\n");

	int dirCount = 0;
	String realPath = getServletContext().getRealPath("/normevan/Ganada/Images");
	System.out.println("realPath: " + realPath);
	File dir = new File( realPath );
	File [] files = dir.listFiles();

System.out.println("dir: " + dir);
System.out.println("files: " + files);

	// Plain files are skipped and dirCount only grows for directories, so indices stay contiguous:
	// entries a (dir), x.txt, b (dir) give imageDir[0]=a, imageDir[1]=b and imageDirs=2.
	for ( int i = 0; i < files.length; i ++ ) {
	  if ( files[i].isDirectory() ) {
      out.write("\r\n   <param name=\"imageDir[");
      out.print(dirCount);
      out.write("]\" value=\"");
      out.print(files[i].getName());
      out.write("\">\r\n");

	  ++ dirCount;
	  }
	}
    
      out.write("\r\n   <param name=\"imageDir\" value=\"Images\">\r\n   <param name=\"imageDirs\" value=\"");
      out.print(dirCount);
      out.write("\">\r\n</applet>\r\n\r\n<hr>\r\n<br>\r\n\r\n</body>\r\n</html>\r\n");
 
        } catch (Throwable t) {
          // Dropping the buffered half-page keeps the error output from being appended to partial
          // HTML.
          if (out != null && out.getBufferSize() != 0)
            out.clearBuffer();
          if (pageContext != null) pageContext.handlePageException(t);
        } finally {
          // Runs on success and failure alike so the page context is always handed back to the
          // factory.
          if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}

/*
 * Servlet form of an error page. It reads the thrown exception and an optional forward URL from
 * request attributes and writes an EUC-KR HTML page with a fixed header, the escaped request URI
 * and exception text, and one link. That link goes back in browser history or to the forward URL.
 * Any failure while writing clears the buffered output and hands the throwable to the page
 * context, and the page context is released in every case.
 */
package org.apache.jsp;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;

/**
 * Error page
 */
public class ErrorPage$jsp extends HttpJspBase {


    public ErrorPage$jsp( ) {
    }

    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {
    }

    /**
     * Replaces each of the five characters < > & " ' with its HTML entity and copies the rest, so
     * for example "a<b" becomes "a&lt;b". A null input yields null, and an empty string yields an
     * empty string.
     */
    private static String escapeHtml(String s) {
        if (s == null) return null;
        // Sized to the input length, the buffer grows on its own when entities make the output
        // longer.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        // A JSP container stores the thrown exception under this attribute when it forwards to an
        // error page. It is null when the page is requested directly.
        Throwable exception = (Throwable) request.getAttribute("javax.servlet.jsp.jspException");
        JspWriter out = null;


        try {
            // The flag is checked again inside the lock, so that _jspx_init runs at most once even
            // if several requests arrive together.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // Set before the page context obtains its writer, so that the EUC-KR charset applies
            // to all output below.
            response.setContentType("text/html;charset=EUC-KR");
            // Arguments: empty error page URL, a session required, an 8192-character buffer, and
            // auto-flush on.
            pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            pageContext.getSession();
            out = pageContext.getOut();

      out.write("\r\n");
      out.write("\r\n\r\n<html>\r\n<head>\r\n  <title>Error Page</title>\r\n  <style>\r\n  <!--\r\n    A:link, A:active, A:visited {\r\n      color: \"#003399\"; text-decoration: none;\r\n    }\r\n    A:hover {\r\n      text-decoration: none; color: \"red\";\r\n    }\r\n  -->\r\n  </style>\r\n</head>\r\n\r\n<body bgcolor=#F5EDE8 topmargin=0 \r\n      leftmargin=0 marginwidth=0 marginheight=0>\r\n\r\n<!-- Header -->\r\n");
      out.write("<!-- Header Page -->\r\n<br>\r\n<p><center>\r\n<table border=0 cellpadding=0 cellspacing=0 width=600>\r\n  <tr>\r\n    <td align=left><p><font face=\uad74\ub9bc size=5 color=#6699BB>\r\n    <img src=/solbetix/member/images/hr.gif></font></td>\r\n  </tr>\r\n</table>\r\n");
      out.write("\r\n\r\n<!-- Body -->\r\n\r\n<table>\r\n  <tr>\r\n    <td>&nbsp;</td>\r\n    <td align=center>\r\n      <table width=\"560\" border=\"3\" cellspacing=\"0\"\r\n             cellpadding=\"0\" bordercolordark=\"#8797e4\"\r\n             bordercolorlight=\"#8797e4\">\r\n        <tr bgcolor=\"#3067CF\">\r\n          <td>\r\n            <div align=\"center\"><b><font color=\"#ffffff\">\r\n              Error: ");
      // The URI comes from the client and is escaped before it goes inside the HTML.
      out.print(escapeHtml(request.getRequestURI()));
      out.write("</font></b>\r\n            </div>\r\n          </td>\r\n        </tr>\r\n        <tr bgcolor=\"#FFFCF0\">\r\n          <td>\r\n");

	    if (exception != null) {
		// Writes the stack trace to standard error for the server log; only toString reaches the
		// page.
		exception.printStackTrace();
      out.write("\r\n            <div align=\"center\"><font size=\"2\">\r\n              <br>");
      // toString gives the exception class name, followed by its message when there is one.
      out.print(escapeHtml(exception.toString())); 
      out.write("<br>\r\n            </font>\r\n            </div>\r\n");
	    }
	
      out.write("\r\n          </td>\r\n        </tr>\r\n        <tr bgcolor=\"#FFFCF0\">\r\n          <td align=center>\r\n");

	    // The forwarding code may set this attribute. When it is absent, the link falls back to
	    // the browser history.
	    String forwardUrl = (String) request.getAttribute ("forwardUrl");
	    if (forwardUrl == null) {
	
      out.write("\r\n            <a href=\"javascript: history.back()\">\r\n              <font size=2>\ub3cc\uc544\uac00\uae30</font></a>\r\n");
 } else { 
      out.write("\r\n            <a href=\"");
      // Escaping the quote character keeps the URL from closing the href attribute early.
      out.print(escapeHtml(forwardUrl)); 
      out.write("\">\r\n              <font size=2>\uacc4\uc18d\ud558\uae30</font></a>\r\n");
 } 
      out.write("\r\n          </td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n  </tr>\r\n</table>\r\n\r\n<!-- Footer -->\r\n");
      out.write("<!-- Footer Page -->\r\n<br>\r\n<center>\r\n<table border=0 cellpadding=0 cellspacing=0 width=600>\r\n  <tr>\r\n    <td align=center>\r\n      <img src=/solbetix/member/images/hr2.gif border=0><br>\r\n      <font size=2 color=gray>\r\n        Copyright(c) 2000, site-one.example and site-two.example. All rights Reserved\r\n      </font></p>\r\n    </td>\r\n  </tr>\r\n</table>\r\n</center>\r\n<br>\r\n");
      out.write("\r\n\r\n</body>\r\n</html>\r\n");
 
        } catch (Throwable t) {
          // Discards any partly written page, so the error handler starts from empty output. An
          // unbuffered writer reports size 0 and is skipped.
          if (out != null && out.getBufferSize() != 0)
            out.clearBuffer();
          // When the page context was never created, the throwable is dropped here.
          if (pageContext != null) pageContext.handlePageException(t);
        } finally {
          // Runs on success and on failure. The factory is null only if the failure came before
          // getDefaultFactory.
          if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}

/*
 * Serves the Hidden Catch page, an HTML shell around a game applet, with no login check. It lists
 * the subdirectories of the game's image folder on the server. It passes each subdirectory to the
 * applet as a numbered parameter, followed by the folder name, the count and a time limit of 90.
 * Any exception clears the buffered output and goes to the page context's exception handling.
 */
package org.apache.jsp;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;

public class HiddenCatch$jsp extends HttpJspBase {


    public HiddenCatch$jsp( ) {
    }

    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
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
            // The error page argument is empty here, unlike the member-only page; the session is
            // still created and the output is buffered at 8192 bytes.
            pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            pageContext.getSession();
            out = pageContext.getOut();

      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n\r\n<html>\r\n<head><title>Hidden Catch</title></head>\r\n\r\n<body>\r\n<center>\r\n<h1>Hidden Catch</h1>\r\n<hr><br>\r\n\r\n<applet code=\"solbetix.game.hiddencatch.HiddenCatch.class\" codebase=\"classes\" width=\"770\" height=\"420\">\r\n");

	int dirCount = 0;
	String realPath = getServletContext().getRealPath("/normevan/HiddenCatch/Images");
	File dir = new File( realPath );
	File [] files = dir.listFiles();

	// Only directories get an index, so with entries set1 (dir), readme.txt and set2 (dir) the
	// applet receives imageDir[0]=set1, imageDir[1]=set2 and imageDirs=2.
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
      // The timeover value of 90 is passed as a string parameter for the applet to read.
      out.write("\">\r\n   <param name='timeover' value='90'>\r\n</applet>\r\n\r\n<hr>\r\n\r\n</body>\r\n</html>\r\n");
 
        } catch (Throwable t) {
          // Clearing the buffer first means the error handling does not follow a partially written
          // page.
          if (out != null && out.getBufferSize() != 0)
            out.clearBuffer();
          if (pageContext != null) pageContext.handlePageException(t);
        } finally {
          if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}

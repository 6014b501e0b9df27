package org.apache.jasper.runtime;

/**
 * Stand-in for the old (Tomcat 4) Jasper's org.apache.jasper.runtime.JspException, which the
 * compiled pages (org.apache.jsp.*$jsp) name in _jspx_init(); today's Jasper has no such class.
 */
public class JspException extends javax.servlet.jsp.JspException {
}

/*
 * Serves a member's stored image over HTTP GET. It reads the numeric seqNum parameter, loads the
 * image stream and content type through MemberProcessBean.selectImage, and copies the bytes to the
 * response. Any exception is printed and then forwarded with the request to /member/ErrorPage.jsp.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.GenericServlet;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.solbetix.member.MemberBean;
import org.solbetix.member.MemberProcessBean;

public class MemberImageServlet extends HttpServlet {
	public void doGet(HttpServletRequest request, HttpServletResponse response) 
		throws ServletException, IOException
	{
		try {
			// A missing or non-numeric seqNum makes parseLong throw, which lands in the catch
			// block and the error page.
			long seqNum = Long.parseLong(request.getParameter("seqNum")); 
			
			MemberProcessBean memberProcess = new MemberProcessBean(); 
			// If selectImage returns null, the next line throws NullPointerException, which is
			// also handled by the catch block.
			MemberBean member = memberProcess.selectImage(seqNum); 
			
			String contentType = member.getImageType(); 
			InputStream imageStream = member.getImage(); 
			
			// With no content type, nothing is written and the response stays empty.
			if(contentType != null) { // 이미지가 존재하는 경우 
				response.setContentType(contentType); 
				
				OutputStream outStream = response.getOutputStream(); // 출력 스트림 변경 
				
				int len = 0; 
				byte[] buf = new byte[512]; 
				
				// 스트림 끝까지 복사
				while(true) {
					// Each read fills up to 512 bytes; only the count actually read is written.
					len = imageStream.read(buf);
					
					if(len == -1) break; 
					else if(len == 0) break; 
					else outStream.write(buf, 0, len); 
				}// end while 
				
				outStream.close(); // 출력 스트림 닫기 
				
			}// end if 
		}catch(Exception e) {
			e.printStackTrace(); 
			
			// This attribute name is the one JSP error pages use for the page's exception object.
			request.setAttribute("javax.servlet.jsp.jspException", e); 
			
			RequestDispatcher disp = null; 
			ServletContext context = this.getServletContext(); 
			disp = context.getRequestDispatcher("/member/ErrorPage.jsp"); 
			disp.forward(request, response); 
		}// end try - catch 
	}// doGet() 
		
}

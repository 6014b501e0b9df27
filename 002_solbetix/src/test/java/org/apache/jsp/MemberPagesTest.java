/*
 * Sends requests to the site that TestSite starts and checks the member pages' redirects, error
 * pages and cookies, and the photo servlet's replies. fetch makes each request by hand without
 * following redirects, so a test can check a 302 and its Location and pass the session cookie into
 * the next call. Some tests go straight to MemberProcessBean, to check what a page stored or to
 * store a member whose photo the servlet then serves. The site is taken once, before all tests,
 * through TestSite.get.
 */
package org.apache.jsp;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.solbetix.member.MemberBean;
import org.solbetix.member.MemberProcessBean;
import org.solbetix.test.TestSite;

/** The member pages and the photo servlet in the running site. */
public class MemberPagesTest {
	static TestSite site;

	@BeforeClass
	public static void start() throws Exception {
		site = TestSite.get();
	}

	/** GET (form == null) or POST a path: { status, Location, body (EUC-KR), JSESSIONID=..., member.id=... } */
	static String[] fetch(String path, String cookie, String form) throws Exception {
		// Redirects are not followed, so each page's own status and Location are seen.
		HttpURLConnection conn = (HttpURLConnection) new URL(site.url(path)).openConnection();
		conn.setInstanceFollowRedirects(false);
		if (cookie != null)
			conn.setRequestProperty("Cookie", cookie);
		if (form != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			// The form is already URL-encoded ASCII, with Korean text percent-encoded in EUC-KR by
			// the caller, so ISO-8859-1 writes each character as one byte.
			out.write(form.getBytes("ISO-8859-1"));
			out.close();
		}
		int status = conn.getResponseCode();
		// getInputStream throws for a status of 400 and above, so the error stream is read there;
		// when it is null the body is empty.
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		String session = null, saved = null;
		// Keeps only the name=value part before the first ';', ready to send back as a Cookie
		// header; if a cookie is set twice the last one wins, and with no Set-Cookie both stay
		// null.
		for (String c : conn.getHeaderFields().getOrDefault("Set-Cookie", Arrays.asList()))
			if (c.startsWith("JSESSIONID="))
				session = c.split(";")[0];
			else if (c.startsWith("member.id="))
				saved = c.split(";")[0];
		return new String[] { "" + status, conn.getHeaderField("Location"),
				in == null ? "" : new String(in.readAllBytes(), "EUC-KR"), session, saved };
	}

	@Test
	public void registerLoginIndexLogout() throws Exception {
		// The Korean name is percent-encoded in EUC-KR and the @ is sent as %40.
		String[] r = fetch("/member/MemberRegister.jsp", null, "id=kim&password=pw1&name="
				+ URLEncoder.encode("김철수", "EUC-KR") + "&email=kim%40mail.example&job=student");
		assertEquals("302", r[0]);
		assertTrue(r[1], r[1].endsWith("/solbetix/member/MemberLoginForm.jsp"));

		r = fetch("/member/MemberLogin.jsp", null, "id=kim&password=pw1");
		assertEquals("302", r[0]);
		assertTrue(r[1], r[1].endsWith("/solbetix/index.jsp"));
		// Only the session cookie from the login reply is carried on; the later pages show the
		// logged-in state for it.
		String cookie = r[3];
		assertTrue(fetch("/", cookie, null)[2].contains("/solbetix/normevan/Ganada/Ganada.jsp"));
		r = fetch("/member/MemberLoginForm.jsp", cookie, null);
		assertTrue(r[2], r[2].contains("<td>kim</td>") && r[2].contains("/solbetix/member/MemberLogout.jsp"));

		r = fetch("/member/MemberLogout.jsp", cookie, null);
		assertTrue(r[1], r[1].endsWith("/solbetix/member/MemberLoginForm.jsp"));
		// The same cookie after logout must give the form with a password field and no logout
		// link.
		r = fetch("/member/MemberLoginForm.jsp", cookie, null);
		assertTrue(r[2], r[2].contains("name=password") && !r[2].contains("MemberLogout.jsp"));

		// the Korean name posted in EUC-KR is stored as written
		MemberBean member = new MemberBean();
		// The seqNum read after validate selects the stored member whose name is compared.
		member.setId("kim");
		member.setPassword("pw1");
		assertTrue(new MemberProcessBean().validate(member));
		assertEquals("김철수", new MemberProcessBean().selectInformation(member.getSeqNum()).getName());
	}

	@Test
	public void koreanIdLogsInAndTheFormShowsTheSavedId() throws Exception {
		String id = URLEncoder.encode("web한글", "EUC-KR");
		fetch("/member/MemberRegister.jsp", null, "id=" + id + "&password=pw");
		// save=yes makes the login set member.id; r[4] below sends that cookie alone, with no
		// session, and the form must show the Korean id decoded.
		String[] r = fetch("/member/MemberLogin.jsp", null, "id=" + id + "&password=pw&save=yes");
		assertEquals(r[2], "302", r[0]);
		r = fetch("/member/MemberLoginForm.jsp", r[4], null);
		assertTrue(r[2], r[2].contains("value=\"web한글\""));
	}

	@Test
	public void wrongPasswordAndTakenIdEndOnTheErrorPage() throws Exception {
		// After site.login the id is taken, which the second registration below relies on.
		site.login("lee");
		String[] r = fetch("/member/MemberLogin.jsp", null, "id=lee&password=wrong");
		assertTrue(r[2], r[2].contains("아이디 또는 암호가 잘못되었습니다."));
		assertTrue(r[2], r[2].contains("<a href=\"/solbetix/member/MemberLoginForm.jsp\">"));

		r = fetch("/member/MemberRegister.jsp", null, "id=lee&password=other");
		assertTrue(r[2], r[2].contains("이미 사용중인 아이디입니다."));
		assertTrue(r[2], r[2].contains("<a href=\"/solbetix/member/MemberRegisterForm.jsp\">"));
	}

	@Test
	public void gamePagesPutOnlyParamsInTheApplet() throws Exception {
		String cookie = site.login("player");
		String[] games = { "Ganada", "Piece", "ShinKyoungShoiYak", "HiddenCatch" };
		for (int i = 0; i < games.length; i++) {
			String page = fetch("/normevan/" + games[i] + "/" + games[i] + ".jsp", cookie, null)[2];
			// Keeps the text from <applet up to </applet>; after the first '>' and with every
			// <param ...> tag removed only blanks may remain, e.g. <applet code=X><param name=a
			// value=1> followed by a newline passes, while any other tag or text fails.
			String applet = page.substring(page.indexOf("<applet"), page.indexOf("</applet>"));
			assertEquals(applet, "", applet.substring(applet.indexOf('>') + 1).replaceAll("<param [^>]*>", "").trim());
		}
	}

	@Test
	public void photoServlet() throws Exception {
		// Stored with the member and expected back byte for byte from the servlet.
		byte[] gif = { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ';' };
		MemberBean member = new MemberBean();
		member.setId("park");
		member.setPassword("park");
		member.setImageType("image/gif");
		member.setImage(new ByteArrayInputStream(gif));
		MemberProcessBean process = new MemberProcessBean();
		// Registered through the bean, not the pages, so the image and its type go straight in.
		process.register(member);
		assertTrue(process.validate(member));

		HttpURLConnection conn = (HttpURLConnection) new URL(
				site.url("/servlet/MemberImageServlet?seqNum=" + member.getSeqNum())).openConnection();
		assertEquals("image/gif", conn.getContentType());
		assertArrayEquals(gif, conn.getInputStream().readAllBytes());

		// A seqNum that is not a number ends on the error page, which names the
		// NumberFormatException.
		String[] r = fetch("/servlet/MemberImageServlet?seqNum=x", null, null);
		assertTrue(r[2], r[2].contains("Error Page") && r[2].contains("java.lang.NumberFormatException"));
	}
}

package org.solbetix.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The site for tests: a Jetty 9.4 (with Jasper) on a free port of 127.0.0.1 serving the unpacked
 * site target/solbetix at /solbetix, on a fresh H2 database (the ODBC stand-in's solbetix.db).
 * Started once per test JVM. The webapp loads parent-first, so stubs, H2 and the classes come
 * from the test class path (also where the reactor gives stubs as a folder).
 */
public class TestSite {
	/**
	 * One site per test JVM, shared by every test class.
	 */
	static TestSite site;

	String base;

	public static synchronized TestSite get() throws Exception {
		if (site == null)
			site = new TestSite();
		return site;
	}

	TestSite() throws Exception {
		File db = Files.createTempDirectory("solbetix-db").toFile();
		// Set before the server starts, so the webapp opens its database in the new temp folder.
		System.setProperty("solbetix.db", new File(db, "solbetix").getAbsolutePath());

		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		// Port 0 lets the system pick a free port; it is read back after start.
		connector.setPort(0);
		server.addConnector(connector);
		// Annotation scanning runs before the jetty-web.xml step, so container initializers such
		// as Jasper's are found.
		Configuration.ClassList.setServerDefault(server).addBefore(
				"org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration");
		WebAppContext webapp = new WebAppContext(new File("target/solbetix").getAbsolutePath(), "/solbetix");
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		base = "http://127.0.0.1:" + connector.getLocalPort() + "/solbetix";
	}

	/** the URL of a path under /solbetix, e.g. url("/normevan/Ganada/Ganada.jsp") */
	public String url(String path) {
		return base + path;
	}

	/** registers id (password = id) if new, logs in and returns the session cookie "JSESSIONID=..." */
	public String login(String id) throws IOException {
		String form = "id=" + URLEncoder.encode(id, "UTF-8") + "&password=" + URLEncoder.encode(id, "UTF-8");
		// Only the response code is read, to make the request happen; registering an id that
		// exists is not checked.
		post("/member/MemberRegister.jsp", form).getResponseCode();
		HttpURLConnection conn = post("/member/MemberLogin.jsp", form);
		String location = conn.getHeaderField("Location");
		// A good login answers 302 to index.jsp; redirects are not followed, so the 302 stays
		// visible.
		if (conn.getResponseCode() != 302 || location == null || !location.endsWith("/solbetix/index.jsp"))
			throw new IOException("login of " + id + " failed: " + conn.getResponseCode());
		List<String> cookies = conn.getHeaderFields().get("Set-Cookie");
		for (String cookie : cookies) {
			if (cookie.startsWith("JSESSIONID="))
				return cookie.split(";")[0];
		}
		throw new IOException("no session cookie for " + id);
	}

	/**
	 * starts a game server's main class in its own JVM, as the README runs it, and waits for its
	 * line starting with ready; null when it ends first (its fixed port is in use)
	 */
	public static Process server(String mainClass, String ready) throws IOException {
		// Uses this JVM's java and class path, so the server runs the same classes as the tests.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
				"-cp", System.getProperty("java.class.path"), mainClass).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		String line;
		while ((line = out.readLine()) != null && !line.startsWith(ready));
		return line == null ? null : server;
	}

	HttpURLConnection post(String path, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url(path)).openConnection();
		conn.setInstanceFollowRedirects(false);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		return conn;
	}
}

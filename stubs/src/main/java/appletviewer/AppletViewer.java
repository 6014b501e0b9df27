/*
 * Stand-in for a web browser's Java plug-in (no browser here runs applets and the JDK has no
 * appletviewer). It reads the first <applet> tag of a page, loads the applet from the page's
 * codebase (or this viewer's own class path), gives it an AppletStub and an AppletContext, and
 * runs it in a plain Frame of the tag's size. As in a browser, the applet is shown only after
 * init() and start(): it gets no paint and no change of size before init() ends.
 *
 *   java -jar stubs-1.0.jar <page-url> [-cookie NAME=VALUE] [name=value ...]
 */
package appletviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub, AppletContext {

	private static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
	private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)");

	private final URL documentBase;
	private final URL codeBase;
	private final Map<String, String> params = new HashMap<String, String>();
	private Applet applet;
	private Frame frame;

	private AppletViewer(URL documentBase, URL codeBase) {
		this.documentBase = documentBase;
		this.codeBase = codeBase;
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: AppletViewer <page-url> [-cookie NAME=VALUE] [name=value ...]");
			System.exit(2);
		}
		String cookie = null;
		java.util.List<String> nameValues = new java.util.ArrayList<String>();
		for (int i = 1; i < args.length; i++) {
			if (args[i].equals("-cookie") && i + 1 < args.length) {
				cookie = args[++i];
			} else {
				nameValues.add(args[i]);
			}
		}
		final Applet applet = open(args[0], cookie, nameValues.toArray(new String[0]));
		((Frame) applet.getParent()).addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close(applet);
				System.exit(0);
			}
		});
	}

	/** Opens the page's first applet in a Frame, calls init() and start(), shows it, and returns it. */
	public static Applet open(String pageUrl, String cookie, String... nameValues) throws Exception {
		URL page = new URL(pageUrl);
		URLConnection con = page.openConnection();
		if (cookie != null) {
			con.setRequestProperty("Cookie", cookie);
		}
		String html = read(con);
		Matcher m = APPLET.matcher(html);
		if (!m.find()) {
			throw new IllegalArgumentException("no <applet> tag in " + pageUrl + ":\n" + html);
		}
		Map<String, String> tag = attributes(m.group(1));
		String codebase = tag.containsKey("codebase") ? tag.get("codebase") : ".";
		if (!codebase.endsWith("/")) {
			codebase += "/";
		}
		AppletViewer viewer = new AppletViewer(page, new URL(page, codebase));
		Matcher p = PARAM.matcher(m.group(2));
		while (p.find()) {
			Map<String, String> param = attributes(p.group(1));
			viewer.params.put(param.get("name").toLowerCase(), param.get("value"));
		}
		for (String nameValue : nameValues) {
			int eq = nameValue.indexOf('=');
			viewer.params.put(nameValue.substring(0, eq).toLowerCase(), nameValue.substring(eq + 1));
		}
		String code = tag.get("code");
		if (code.endsWith(".class")) {
			code = code.substring(0, code.length() - ".class".length());
		}
		ClassLoader loader = new URLClassLoader(new URL[] { viewer.codeBase }, AppletViewer.class.getClassLoader());
		viewer.applet = (Applet) loader.loadClass(code.replace('/', '.')).getDeclaredConstructor().newInstance();
		viewer.applet.setStub(viewer);
		viewer.show(Integer.parseInt(tag.get("width")), Integer.parseInt(tag.get("height")), code);
		viewer.applet.init();
		viewer.applet.start();
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				viewer.applet.setVisible(true);
				viewer.frame.setVisible(true);
			}
		});
		return viewer.applet;
	}

	/** Stops and destroys the applet and closes its window. */
	public static void close(Applet applet) {
		applet.stop();
		applet.destroy();
		applet.getParent().setVisible(false);
		((Frame) applet.getParent()).dispose();
	}

	private void show(int width, int height, String title) {
		frame = new Frame(title);
		applet.setVisible(false);
		applet.setSize(width, height);
		frame.add(applet);
		frame.addNotify();
		Insets in = frame.getInsets();
		frame.setSize(width + in.left + in.right, height + in.top + in.bottom);
	}

	private static Map<String, String> attributes(String text) {
		Map<String, String> map = new HashMap<String, String>();
		Matcher a = ATTR.matcher(text);
		while (a.find()) {
			String value = a.group(2);
			if (value.startsWith("\"") || value.startsWith("'")) {
				value = value.substring(1, value.length() - 1);
			}
			map.put(a.group(1).toLowerCase(), value);
		}
		return map;
	}

	private static String read(URLConnection con) throws Exception {
		String charset = "UTF-8";
		String type = con.getContentType();
		if (type != null && type.toLowerCase().contains("charset=")) {
			charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).trim();
		}
		InputStream in = con.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString(charset);
	}

	// AppletStub

	public boolean isActive() {
		return frame != null && frame.isDisplayable();
	}

	public URL getDocumentBase() {
		return documentBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return params.get(name.toLowerCase());
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
		applet.setSize(width, height);
	}

	// AppletContext

	public AudioClip getAudioClip(URL url) {
		return new Clip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	/**
	 * This stub always returns null, whereas a browser's AppletContext returns the applet on the
	 * page that has the given name.
	 */
	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}

	/**
	 * This stub only prints the URL, here and in the overload with a target; a browser's
	 * AppletContext would load the URL in place of the page or in the named target.
	 */
	public void showDocument(URL url) {
		System.out.println("showDocument: " + url);
	}

	public void showDocument(URL url, String target) {
		System.out.println("showDocument: " + url + " (" + target + ")");
	}

	/**
	 * The text goes to standard output rather than to a browser's status window.
	 */
	public void showStatus(String status) {
		System.out.println("showStatus: " + status);
	}

	/**
	 * This stub ignores its arguments, and getStream always returns null, so nothing stored
	 * through this stream API is kept, unlike a browser, which keeps a stream under its key for
	 * later lookup.
	 */
	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return Collections.<String>emptyList().iterator();
	}

	/** A sound that plays through Java Sound where it can, and is silent where it can't. */
	private static class Clip implements AudioClip {
		private final URL url;
		private AudioClip clip;

		Clip(URL url) {
			this.url = url;
		}

		private synchronized AudioClip clip() {
			if (clip == null) {
				try {
					clip = Applet.newAudioClip(url);
				} catch (Throwable t) {
					System.out.println("no sound " + url + ": " + t);
				}
			}
			return clip;
		}

		public void play() {
			try {
				if (clip() != null) clip.play();
			} catch (Throwable t) {
				// no sound device
			}
		}

		public void loop() {
			try {
				if (clip() != null) clip.loop();
			} catch (Throwable t) {
				// no sound device
			}
		}

		public void stop() {
			try {
				if (clip != null) clip.stop();
			} catch (Throwable t) {
				// no sound device
			}
		}
	}
}

package solbetix.game.piece;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DebugGraphics;

import org.junit.Test;
import org.solbetix.test.TestSite;

import appletviewer.AppletViewer;

public class PieceTest {

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void thePageRunsThePuzzleThatArrowKeysSolve() throws Exception {
		TestSite site = TestSite.get();
		String page = site.url("/normevan/Piece/Piece.jsp");
		InputStream in = new URL(page).openStream();
		assertTrue("logged out, the page asks to log in", new String(in.readAllBytes(), "EUC-KR").contains("로그인"));
		in.close();

		Applet applet = AppletViewer.open(page, site.login("piece"));
		try {
			assertEquals(Piece.class, applet.getClass());
			// tiles 1..7 in order, the blank at 7 and tile 8 at 8: one move from the end
			int[][] contents = (int[][]) field(applet, "contents");
			for (int i = 0; i < 9; i++)
				contents[i % 3][i / 3] = i < 7 ? i + 1 : i == 7 ? 0 : 8;
			Field icur = Piece.class.getDeclaredField("icur");
			icur.setAccessible(true);
			icur.setInt(applet, 7);

			applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
			assertEquals("the blank moved right", 8, icur.getInt(applet));
			assertEquals(8, contents[1][2]);

			final List<String> drawn = new ArrayList<String>();
			Graphics g = new DebugGraphics(new BufferedImage(300, 366, BufferedImage.TYPE_INT_RGB).getGraphics()) {
				public void drawString(String s, int x, int y) {
					drawn.add(s);
				}
			};
			applet.paint(g);
			assertTrue(drawn.toString(), drawn.contains("클리어!!!"));
		} finally {
			AppletViewer.close(applet);
		}
	}
}

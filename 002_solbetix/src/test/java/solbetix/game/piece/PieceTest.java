/*
 * Tests the Piece 8-puzzle applet. The page is first fetched logged out, then the logged-in applet
 * is opened in the viewer with site.login. The tests set the private board contents and blank
 * index icur by reflection, then send a key, clicks or a paint call. Board index i is cell
 * contents[i % 3][i / 3], that is column then row, and 0 marks the blank. The last test calls the
 * private Randomize repeatedly and checks that every deal has even inversion parity, with icur on
 * the blank.
 */
package solbetix.game.piece;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DebugGraphics;

import org.junit.Test;
import org.solbetix.test.TestSite;

import appletviewer.AppletViewer;

public class PieceTest {

	/**
	 * Reads a declared field of the object's own class through reflection, whatever its access.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Solved means indices 0 to 7 hold 1 to 8; index 8 is not checked.
	 */
	static boolean solved(int[][] contents) {
		for (int i = 0; i < 8; i++)
			if (contents[i % 3][i / 3] != i + 1)
				return false;
		return true;
	}

	@Test
	public void thePageRunsThePuzzleThatArrowKeysSolve() throws Exception {
		TestSite site = TestSite.get();
		String page = site.url("/normevan/Piece/Piece.jsp");
		InputStream in = new URL(page).openStream();
		// The page is decoded as EUC-KR and must contain the login prompt.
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

			// Left arrow moves tile 8 from index 8 into the blank. The blank ends at index 8, and
			// index 7 = contents[1][2] holds 8.
			applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
			assertEquals("the blank moved right", 8, icur.getInt(applet));
			assertEquals(8, contents[1][2]);

			final List<String> drawn = new ArrayList<String>();
			// This DebugGraphics subclass records every drawString on a 300 × 366 image instead of
			// drawing it.
			Graphics g = new DebugGraphics(new BufferedImage(300, 366, BufferedImage.TYPE_INT_RGB).getGraphics()) {
				public void drawString(String s, int x, int y) {
					drawn.add(s);
				}
			};
			applet.paint(g);
			assertTrue(drawn.toString(), drawn.contains("클리어!!!"));
			assertTrue("paint returns with the message, before the reshuffle", solved(contents));
			// Polls every 50 ms for up to 10 s until the board is no longer solved, that is, until
			// it has been reshuffled.
			for (long end = System.currentTimeMillis() + 10000; solved(contents); Thread.sleep(50))
				assertTrue("a new deal 5 s later", System.currentTimeMillis() < end);
		} finally {
			AppletViewer.close(applet);
		}
	}

	@Test
	public void aClickMovesOnlyATileBesideTheBlank() throws Exception {
		TestSite site = TestSite.get();
		Applet applet = AppletViewer.open(site.url("/normevan/Piece/Piece.jsp"), site.login("piece"));
		try {
			// 7 8 _ / 1 2 3 / 4 5 6
			int[][] contents = (int[][]) field(applet, "contents");
			for (int i = 0; i < 9; i++)
				contents[i % 3][i / 3] = (i + 7) % 9;
			Field icur = Piece.class.getDeclaredField("icur");
			icur.setAccessible(true);
			icur.setInt(applet, 2);

			// Clicking 3 or 0 is not beside blank 2, so the blank stays at 2. Clicking 1 moves the
			// blank to 1, and clicking 4 below it moves the blank to 4.
			int[] clicks = { 3, 0, 1, 4 }, blank = { 2, 2, 1, 4 };
			for (int n = 0; n < clicks.length; n++) {
				// Aims at the centre of a 100-pixel cell: for example, index 4 gives (150, 150).
				applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, clicks[n] % 3 * 100 + 50, clicks[n] / 3 * 100 + 50, 1, false));
				assertEquals("click on " + clicks[n], blank[n], icur.getInt(applet));
			}
			// Tile 8 went from index 1 to 2, and tile 2 from index 4 to 1.
			assertEquals(2, contents[1][0]);
			assertEquals(8, contents[2][0]);
		} finally {
			AppletViewer.close(applet);
		}
	}

	@Test
	public void everyDealCanBeSolved() throws Exception {
		// Built outside the viewer; Randomize fills the fresh 3 × 3 array set below.
		Piece piece = new Piece();
		int[][] c = new int[3][3];
		Field contents = Piece.class.getDeclaredField("contents");
		contents.setAccessible(true);
		contents.set(piece, c);
		Method deal = Piece.class.getDeclaredMethod("Randomize");
		deal.setAccessible(true);
		for (int n = 0; n < 2000; n++) {
			deal.invoke(piece);
			int odd = 0, blank = (Integer) field(piece, "icur");
			// Counts out-of-order pairs in index order, leaving out pairs that involve the blank.
			// An even count is the well-known solvable case for a board three cells wide.
			for (int i = 0; i < 9; i++)
				for (int j = i + 1; j < 9; j++)
					if (c[j % 3][j / 3] != 0 && c[i % 3][i / 3] > c[j % 3][j / 3])
						odd ^= 1;
			assertEquals("out-of-order pairs of deal " + n, 0, odd);
			assertEquals(0, c[blank % 3][blank / 3]);
		}
	}
}

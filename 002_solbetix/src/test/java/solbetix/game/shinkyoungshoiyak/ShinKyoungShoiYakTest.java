/*
 * Opens the logged-in memory card page in the viewer before each test and presses Start on the
 * event thread; the game is closed after each test. Cards are turned by pressing their canvases,
 * and twoFaceDown picks face-down pairs that match or differ. The tests check card states, score,
 * level time and the time-out dialog. The third test builds a temporary page with a broken archive
 * and a missing directory, captures stdout to read showStatus lines, and checks through
 * /proc/self/fd that the zip is not left open.
 */
package solbetix.game.shinkyoungshoiyak;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.solbetix.test.TestSite;

import appletviewer.AppletViewer;

/** The memory card applet as its page and the viewer start it, logged in. */
public class ShinKyoungShoiYakTest {
	ShinKyoungShoiYak game;

	@Before
	public void open() throws Exception {
		TestSite site = TestSite.get();
		game = (ShinKyoungShoiYak) AppletViewer.open(site.url("/normevan/ShinKyoungShoiYak/ShinKyoungShoiYak.jsp"), site.login("sksy"));
		// The page passes two image directories.
		assertEquals(2, game.imageDirs);
		EventQueue.invokeAndWait(() -> game.startStopButton.dispatchEvent(
				new ActionEvent(game.startStopButton, ActionEvent.ACTION_PERFORMED, "Start")));
		assertTrue(game.gameFlag);
	}

	@After
	public void close() {
		AppletViewer.close(game);
	}

	@Test
	public void pairStaysUpAndMismatchTurnsBack() throws Exception {
		int[] pair = twoFaceDown(true);
		press(pair[0]);
		press(pair[1]);
		assertEquals(ImageCanvas.STATE_FRONT, game.imageCanvas[pair[0]].getState());
		assertEquals(ImageCanvas.STATE_FRONT, game.imageCanvas[pair[1]].getState());
		// A matching pair stays face up and adds 10 points.
		assertEquals("10", game.scoreField.getText());

		int[] other = twoFaceDown(false);
		press(other[0]);
		press(other[1]);
		assertEquals(ImageCanvas.STATE_BACK, game.imageCanvas[other[0]].getState());
		assertEquals(ImageCanvas.STATE_BACK, game.imageCanvas[other[1]].getState());
		assertEquals("10", game.scoreField.getText());
	}

	@Test
	public void eachLevelHasFiveSecondsLessThenTimesOut() throws Exception {
		assertEquals(60, game.timeBar.getMaxTime());
		// Matching all IMAGE_NUM pairs clears level 1.
		for (int i = 0; i < ShinKyoungShoiYak.IMAGE_NUM; i++) {
			int[] pair = twoFaceDown(true);
			press(pair[0]);
			press(pair[1]);
		}
		assertEquals(2, game.level);
		assertEquals(55, game.timeBar.getMaxTime());
		// The bar is 3 px per second: 55 × 3 = 165.
		assertEquals(55 * 3, game.timeBar.getSize().width);
		assertTrue(game.gameFlag);

		// 55 s gone at level 2: the time is up, the dialog shows the score and the game stops
		game.startTime -= 55000;
		WarningDialog dialog = null;
		// Polls every 100 ms, up to 100 times, because the timer raises the dialog on its own.
		for (int t = 0; dialog == null && t < 100; t++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof WarningDialog && w.isShowing()) dialog = (WarningDialog) w;
		}
		assertNotNull(dialog);
		assertTrue(dialog.msgLabel.getText().endsWith(": " + game.score));
		assertFalse(game.gameFlag);
		EventQueue.invokeAndWait(dialog::dispose);
	}

	@Test
	public void aMissingOrBadArchiveIsToldAndClosed() throws Exception {
		File dir = Files.createTempDirectory("sksy").toFile();
		new File(dir, "Images/bad").mkdirs();
		// The logo comes from the build output under target.
		Files.copy(new File("target/solbetix/normevan/ShinKyoungShoiYak/Images/logo.gif").toPath(), new File(dir, "Images/logo.gif").toPath());
		File zip = new File(dir, "Images/bad/images.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("1.gif"));   // deflated: its header has no size, reading it fails
		out.write(new byte[100]);
		out.close();
		File page = new File(dir, "page.html");
		// imageDir[0] points at the broken zip and imageDir[1] at a directory that does not exist.
		Files.write(page.toPath(), ("<applet code=\"solbetix.game.shinkyoungshoiyak.ShinKyoungShoiYak.class\" width=\"680\" height=\"360\">"
				+ "<param name=\"imageDir\" value=\"Images\"><param name=\"imageDirs\" value=\"2\">"
				+ "<param name=\"imageDir[0]\" value=\"bad\"><param name=\"imageDir[1]\" value=\"nosuch\"></applet>").getBytes("UTF-8"));

		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The viewer's showStatus lines go to System.out, so stdout is captured while the applet
		// opens and restored in finally.
		System.setOut(new PrintStream(printed, true));
		ShinKyoungShoiYak broken;
		try {
			broken = (ShinKyoungShoiYak) AppletViewer.open(page.toURI().toString(), null);
		} finally {
			System.setOut(stdout);
		}
		try {
			String status = "";
			for (String line : printed.toString().split("\n"))
				if (line.startsWith("showStatus: ")) status += line;
			assertTrue(status, status.contains("bad") && status.contains("nosuch"));
			// Each entry is a link to a file this process has open, and none may point at the zip.
			for (File fd : new File("/proc/self/fd").listFiles())
				assertFalse("the archive stays open", Files.isSymbolicLink(fd.toPath()) && Files.readSymbolicLink(fd.toPath()).equals(zip.toPath()));
		} finally {
			AppletViewer.close(broken);
		}
	}

	/** two face-down cards of one kind (same) or of two kinds */
	int[] twoFaceDown(boolean same) {
		// Returns the first pair i < j in index order that are both face down and whose ids are
		// equal, or unequal when same is false.
		for (int i = 0; i < ShinKyoungShoiYak.PANEL_NUM; i++)
			for (int j = i + 1; j < ShinKyoungShoiYak.PANEL_NUM; j++)
				if (game.imageCanvas[i].getState() == ImageCanvas.STATE_BACK && game.imageCanvas[j].getState() == ImageCanvas.STATE_BACK
						&& (game.imageCanvas[i].getId() == game.imageCanvas[j].getId()) == same)
					return new int[] { i, j };
		throw new AssertionError("no such cards");
	}

	void press(int i) throws Exception {
		ImageCanvas card = game.imageCanvas[i];
		// invokeAndWait lets the press at (5,5) be handled before the caller checks the card
		// states.
		EventQueue.invokeAndWait(() -> card.dispatchEvent(new MouseEvent(card, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false)));
	}
}

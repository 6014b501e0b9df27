/*
 * Drives the HiddenCatch applet, opened once for the class from the test site's page, by queueing
 * synthetic AWT events and then reading the applet's fields. The tests check four behaviours: a
 * found spot is marked on both pictures and scores, a miss costs a life, finishing a set loads the
 * next one, and running out of lives or time ends the game. Game state carries over between tests,
 * so start() first puts the game into a fresh running round. press and button queue their event
 * and then call sync; dialog waits for a titled dialog and disposes it so the game can go on.
 */
package solbetix.game.hiddencatch;

import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solbetix.test.TestSite;

import appletviewer.AppletViewer;

public class HiddenCatchTest {
	static HiddenCatch game;

	@BeforeClass
	public static void open() throws Exception {
		game = (HiddenCatch) AppletViewer.open(TestSite.get().url("/normevan/HiddenCatch/HiddenCatch.jsp"), null);
	}

	@AfterClass
	public static void close() {
		AppletViewer.close(game);
	}

	@Before
	public void start() throws Exception {
		// The button toggles the game: if a round is still running it is stopped first, so that
		// the second press always starts a new round rather than ending one.
		if (game.gameFlag) button();
		button();
		assertTrue(game.gameFlag);
	}

	@Test
	public void aDifferenceIsMarkedOnBothAndAMissCostsALife() throws Exception {
		assertEquals(ImageCanvas.STATE_FRONT, game.imageCanvas[1].getState());
		assertSame(game.images[game.selectedImage][1], game.imageCanvas[1].getImage());
		// Hits spot 2 of the current set on the right-hand canvas; the asserts then expect spot 2
		// to be marked on both canvases.
		press(1, game.rect[game.selectedImage][2]);
		assertFalse(game.imageCanvas[0].isVirgin(2));
		assertFalse(game.imageCanvas[1].isVirgin(2));
		assertEquals("10", game.scoreField.getText());

		// press takes the midpoint of (5,5) and (5,5), which is image pixel (5,5).
		press(0, new Rectangle(5, 5, 5, 5));        // no difference there
		assertEquals(HiddenCatch.LIFE_MAX - 1, game.lifeBar.life);
		assertEquals("10", game.scoreField.getText());
		assertTrue(game.gameFlag);
	}

	@Test
	public void theFifthSpotGoesToTheNextSetAndTheLastSetEndsTheGame() throws Exception {
		int first = game.selectedImage;
		findAll();
		// The congratulation dialog must be closed before the next set's images and level 2 can be
		// checked.
		dialog("축하합니다");
		assertNotEquals(first, game.selectedImage);
		assertEquals(2, game.level);
		assertSame(game.images[game.selectedImage][0], game.imageCanvas[0].getImage());
		assertTrue(game.imageCanvas[0].isVirgin(0));
		assertTrue(game.gameFlag);

		findAll();                                      // both sets played
		dialog("축하합니다");
		// After the second set a "Hidden Catch" dialog follows the congratulation dialog, and the
		// game is no longer running.
		dialog("Hidden Catch");
		assertFalse(game.gameFlag);
		assertEquals("100", game.scoreField.getText());
	}

	@Test
	public void theLastLifeAndTheTimeEndTheGameShowingEverySpot() throws Exception {
		// With one life left, the single miss below is the last one, and game over reveals every
		// spot, including spot 4 on both canvases.
		game.lifeBar.setLife(1);
		press(0, new Rectangle(5, 5, 5, 5));
		dialog("Game Over");
		assertFalse(game.gameFlag);
		assertFalse(game.imageCanvas[0].isVirgin(4));
		assertFalse(game.imageCanvas[1].isVirgin(4));

		button();
		// Moving the start time back by TIMEOVER seconds, converted to milliseconds, makes the
		// running timer see the time as spent.
		game.startTime -= HiddenCatch.TIMEOVER * 1000L;
		dialog("Time Over");
		// Polls for up to 50 × 100 ms, about 5 s, because the game flag is cleared on the timer
		// thread.
		for (int n = 0; n < 50 && game.gameFlag; n++) Thread.sleep(100);   // the timer thread ends the game
		assertFalse(game.gameFlag);
		assertFalse(game.imageCanvas[1].isVirgin(0));
	}

	void findAll() throws Exception {
		// Every spot is pressed on canvas 1, and the test expects the last find to finish the set.
		for (int i = 0; i < ImageCanvas.MISMATCH_NUM; i++)
			press(1, game.rect[game.selectedImage][i]);
	}

	// presses the middle of the corners x1 y1 x2 y2 (image pixels) on a picture
	void press(int canvas, Rectangle r) throws Exception {
		final ImageCanvas c = game.imageCanvas[canvas];
		// The two corners are averaged and only x and y of the result are used. resizing maps the
		// image pixel to a point on the canvas as it is drawn.
		final Rectangle p = c.resizing((r.x + r.width) / 2, (r.y + r.height) / 2, 0, 0);
		// invokeLater rather than invokeAndWait keeps the test thread free if the handler opens a
		// modal dialog; sync still returns, because the modal loop keeps handling queued events.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
			}
		});
		sync();
	}

	void button() throws Exception {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				game.startStopButton.dispatchEvent(new ActionEvent(game.startStopButton, ActionEvent.ACTION_PERFORMED, ""));
			}
		});
		sync();
	}

	// closes the dialog of that title once it shows
	void dialog(String title) throws Exception {
		// Polls up to 100 times at 100 ms, about 10 s, before failing.
		for (int n = 0; n < 100; n++) {
			for (final Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
					// The dispose runs on the event thread, and sync afterwards lets the game
					// handle whatever the closed dialog releases.
					EventQueue.invokeAndWait(new Runnable() {
						public void run() {
							w.dispose();
						}
					});
					sync();
					return;
				}
			}
			Thread.sleep(100);
		}
		fail("no dialog " + title);
	}

	// returns once the events so far are handled or a modal dialog waits
	static void sync() throws Exception {
		// The queue is first in, first out, so this empty task runs only after every event queued
		// before it.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}
}

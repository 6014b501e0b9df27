/*
 * Drives the SnowCraft applet through AppletViewer. Each game test opens the page, polls until
 * `game.first` clears after the first paint, then sets the game's public fields and dispatches
 * mouse events on the AWT event thread, where the game's handlers normally run. The tests cover
 * throwing and dragging, ball motion and the hit sound, computer throws racing with paint, and
 * TimeBar sizing. `open()` calls `stop()` before returning, so those tests step `ballXYZ` and
 * `comThrow` themselves.
 */
package solbetix.game.snowcraft;

import static org.junit.Assert.*;

import java.applet.AudioClip;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import org.junit.Test;

import appletviewer.AppletViewer;

public class SnowCraftTest {

	@Test
	public void throwsAndMovesButNotIntoTheEnemyHalf() throws Exception {
		final SnowCraft game = (SnowCraft) AppletViewer.open(
				new File("src/main/webapp/normevan/SnowCraft/SnowCraft.html").toURI().toString(), null);
		try {
			// Polls at most 100 times, 100 ms apart, so the page gets about ten seconds to paint
			// the field.
			for (int i = 0; i < 100 && game.first; i++) Thread.sleep(100);
			assertFalse("the field was never painted", game.first);
			EventQueue.invokeAndWait(new Runnable() {   // after the intro: the enemy's balls pass snowmen with no energy
				public void run() {
					game.energy = new int[3];
				}
			});
			final int x = game.xpos[0], y = game.ypos[0];
			mouse(game, MouseEvent.MOUSE_PRESSED, x + 10, y + 10);
			Thread.sleep(300);                        // hold: the throw charges
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					// Release and assertions share one event-thread task, so the ball list is read
					// right after the release handler returns.
					game.dispatchEvent(event(game, MouseEvent.MOUSE_RELEASED, x + 10, y + 10));
					assertEquals("a ball in flight", 1, game.vx.size());
					assertTrue(((Integer) game.vz.elementAt(0)).intValue() > 0);
				}
			});

			mouse(game, MouseEvent.MOUSE_PRESSED, game.xpos[1] + 10, game.ypos[1] + 10);
			// `who` is read after the press, so the drag checks follow whichever snowman the press
			// picked.
			int w = game.who;                          // snowman 1, or one standing over it
			assertEquals(1, game.status[w]);
			mouse(game, MouseEvent.MOUSE_DRAGGED, 560, 300);
			// The snowman's position is the pointer minus the grab offset `dx`, `dy`.
			assertEquals(560 - game.dx, game.xpos[w]);
			assertEquals(300 - game.dy, game.ypos[w]);
			// 150 + 150 = 300, so the move is refused and both asserts still expect the 560, 300
			// position.
			mouse(game, MouseEvent.MOUSE_DRAGGED, 150, 150);   // x + y <= 400: the enemy half
			assertEquals(560 - game.dx, game.xpos[w]);
			assertEquals(300 - game.dy, game.ypos[w]);
		} finally {
			AppletViewer.close(game);
		}
	}

	@Test
	public void everyBallMovesEachFrameAndAHitSoundsOnce() throws Exception {
		final SnowCraft game = open();
		try {
			final int[] loops = new int[2];
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					// two balls of each side, far from every snowman: the first lands, the second flies on
					game.vx = balls(600, 590); game.vy = balls(330, 320); game.vz = balls(0, 20);
					game.avx = balls(100, 110); game.avy = balls(50, 60); game.avz = balls(0, 20);
					// With heights 0 and 20, only the second ball of each list is left: player x
					// 590 becomes 580, opponent x 110 becomes 120, and both heights fall from 20
					// to 19.
					game.ballXYZ();
					assertEquals(balls(580), game.vx);
					assertEquals(balls(19), game.vz);
					assertEquals(balls(120), game.avx);
					assertEquals(balls(19), game.avz);

					// an opponent's ball hits snowman 0
					game.deadClip = new AudioClip() {
						public void play() { loops[0]++; }
						public void loop() { loops[1]++; }
						public void stop() {}
					};
					game.energy = new int[] { 2, 2, 2 };
					// One opponent ball sits 20 right of and 10 below snowman 0, at height 10.
					game.avx = balls(game.xpos[0] + 20); game.avy = balls(game.ypos[0] + 10); game.avz = balls(10);
					game.ballXYZ();
					assertEquals(1, game.energy[0]);
					assertEquals("the hit sound loops", 0, loops[1]);
					assertTrue(loops[0] > 0);
				}
			});
		} finally {
			AppletViewer.close(game);
		}
	}

	@Test
	public void opponentsThrowWhilePainting() throws Exception {
		final SnowCraft game = open();
		try {
			game.energy = new int[3];                  // the balls pass the snowmen
			// Slowing `addElement` widens the window in which `avy` is one shorter than `avx`.
			game.avy = new Vector() {                  // the computer thread is held up between a ball's x and y
				public void addElement(Object o) {
					try { Thread.sleep(5); } catch (InterruptedException e) {}
					super.addElement(o);
				}
			};
			Thread thrower = new Thread() {
				public void run() {
					for (int i = 0; i < 50; i++) {
						game.astatus[0] = 5;
						game.comThrow(0);
					}
				}
			};
			thrower.start();
			Graphics g = game.createImage(640, 360).getGraphics();
			// The test passes only if every `paint` call returns without throwing while the
			// thrower runs.
			while (thrower.isAlive())
				game.paint(g);
		} finally {
			AppletViewer.close(game);
		}
	}

	@Test
	public void timeBarTakesTheWidthOfItsMaximum() {
		TimeBar bar = new TimeBar(100);
		bar.setMaxTime(50);
		// Built with 100 and given a maximum of 50, the bar is expected to be 150 wide.
		assertEquals(150, bar.getSize().width);
	}

	/** the page's game after its intro, its own threads stopped */
	static SnowCraft open() throws Exception {
		SnowCraft game = (SnowCraft) AppletViewer.open(
				new File("src/main/webapp/normevan/SnowCraft/SnowCraft.html").toURI().toString(), null);
		for (int i = 0; i < 100 && game.first; i++) Thread.sleep(100);
		assertFalse("the field was never painted", game.first);
		game.stop();
		return game;
	}

	static Vector balls(int... values) {
		Vector v = new Vector();
		for (int i = 0; i < values.length; i++) v.addElement(new Integer(values[i]));
		return v;
	}

	static MouseEvent event(SnowCraft game, int id, int x, int y) {
		// No modifiers, one click, not a popup trigger, left button.
		return new MouseEvent(game, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1);
	}

	static void mouse(final SnowCraft game, final int id, final int x, final int y) throws Exception {
		// `invokeAndWait` blocks until the handler has run, so the caller's next lines see its
		// effects.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				game.dispatchEvent(event(game, id, x, y));
			}
		});
	}
}

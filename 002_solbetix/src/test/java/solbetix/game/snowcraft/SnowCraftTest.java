package solbetix.game.snowcraft;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.Test;

import appletviewer.AppletViewer;

public class SnowCraftTest {

	@Test
	public void throwsAndMovesButNotIntoTheEnemyHalf() throws Exception {
		final SnowCraft game = (SnowCraft) AppletViewer.open(
				new File("src/main/webapp/normevan/SnowCraft/SnowCraft.html").toURI().toString(), null);
		try {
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
					game.dispatchEvent(event(game, MouseEvent.MOUSE_RELEASED, x + 10, y + 10));
					assertEquals("a ball in flight", 1, game.vx.size());
					assertTrue(((Integer) game.vz.elementAt(0)).intValue() > 0);
				}
			});

			mouse(game, MouseEvent.MOUSE_PRESSED, game.xpos[1] + 10, game.ypos[1] + 10);
			int w = game.who;                          // snowman 1, or one standing over it
			assertEquals(1, game.status[w]);
			mouse(game, MouseEvent.MOUSE_DRAGGED, 560, 300);
			assertEquals(560 - game.dx, game.xpos[w]);
			assertEquals(300 - game.dy, game.ypos[w]);
			mouse(game, MouseEvent.MOUSE_DRAGGED, 150, 150);   // x + y <= 400: the enemy half
			assertEquals(560 - game.dx, game.xpos[w]);
			assertEquals(300 - game.dy, game.ypos[w]);
		} finally {
			AppletViewer.close(game);
		}
	}

	static MouseEvent event(SnowCraft game, int id, int x, int y) {
		return new MouseEvent(game, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1);
	}

	static void mouse(final SnowCraft game, final int id, final int x, final int y) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				game.dispatchEvent(event(game, id, x, y));
			}
		});
	}
}

/*
 * Opens Javanoid's example HTML page in the applet viewer before each test, so every test gets a
 * fresh game in demo mode, and closes it afterwards. Input arrives as synthetic mouse and key
 * events dispatched straight to the applet. The first test lets the game's own thread run and
 * polls with waitFor. The other tests stop that thread and call frame() themselves, so that each
 * step happens at a known point and outside events cannot interleave. paddleAway steers the paddle
 * so that the ball is missed, which wears down lives.
 */
package solbetix.game.javanoid;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import appletviewer.AppletViewer;

/** Javanoid through its example page in the applet viewer. */
public class JavanoidTest {

	/**
	 * A new instance for every test, set by open().
	 */
	jngame game;

	@Before
	public void open() throws Exception {
		game = (jngame) AppletViewer.open(new File("src/main/webapp/normevan/Javanoid/Javanoid.html").toURI().toString(), null);
		assertTrue(game.demo);
		// The second argument is the applet width, the third is the width of the image the board
		// is drawn into.
		assertEquals("the board is drawn at the applet's size", game.getWidth(), game.permanentImage.getWidth(null));
	}

	@After
	public void close() {
		AppletViewer.close(game);
	}

	void click() {
		game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 10, 10, 1, false));
	}

	void space() {
		game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_SPACE, ' '));
	}

	/** Moves the mouse so that the paddle is away from the ball. */
	void paddleAway() {
		// A ball left of x 160 sends the paddle to 300, otherwise to 20, so the paddle stays on
		// the far side of the ball.
		game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0,
				game.ball.getX() < 160 ? 300 : 20, 350, 0, false));
	}

	static void waitFor(String what, BooleanSupplier c) throws InterruptedException {
		// Checks every 5 ms and fails with the label once 30 s have passed.
		for (long end = System.currentTimeMillis() + 30000; !c.getAsBoolean(); Thread.sleep(5))
			assertTrue("waiting for " + what, System.currentTimeMillis() < end);
	}

	/** The game's own thread stops; the test runs the frames. */
	void stopThread() throws InterruptedException {
		// The thread reference is taken before stop(); join then waits until it has ended, so no
		// frame runs alongside the test's own frame() calls.
		Thread t = game.thread;
		game.stop();
		t.join();
	}

	@Test
	public void clickPlaysAGame() throws Exception {
		click();
		waitFor("a game", () -> !game.demo && game.held);
		// A new game starts with 2 spare lives and 50 blocks on the board.
		assertEquals(2, game.status.getLives());
		assertEquals(50, game.level.blocksLeft);
		click();
		waitFor("the launch", () -> !game.held);
		assertTrue(game.ball.dy < 0);
		waitFor("a block hit", () -> game.status.score > 0);
		assertTrue(game.level.blocksLeft < 50);
		// Each broken block is worth 10: for example, 47 blocks left means 3 broken and a score of
		// 30.
		assertEquals((50 - game.level.blocksLeft) * 10, game.status.score);
		waitFor("the bounce", () -> game.ball.dy > 0);
	}

	@Test
	public void spaceStartsAndLaunchesAsAClickDoes() throws Exception {
		stopThread();
		space();
		game.frame();
		assertFalse("a game", game.demo);
		assertTrue(game.held);
		space();
		game.frame();
		assertFalse("the launch", game.held);
	}

	@Test
	public void hardBlockNeverBreaks() throws Exception {
		stopThread();
		jnlevel level = game.level;
		level.next();
		level.next();
		// Three next() calls reach the fourth level. x = 9 × 32 + 16 is the centre of column 9 of
		// 32-pixel blocks, and y 10 lies in the top row.
		level.next(); // BEE LEVEL: 'B' in the top right corner
		int x = 9 * 32 + 16, y = 10, left = level.blocksLeft;
		// Each normal hit on the hard block returns true and leaves it in place.
		for (int i = 0; i < 3; i++)
			assertTrue(level.hitBlock(x, y, false));
		assertNotNull(level.block(x, y));
		// With the pass-through flag, hitBlock returns false, removes the block and leaves
		// blocksLeft unchanged.
		assertFalse(level.hitBlock(x, y, true)); // the pass-through ball takes it, uncounted
		assertNull(level.block(x, y));
		assertEquals(left, level.blocksLeft);
	}

	@Test
	public void firePillShoots() throws Exception {
		stopThread();
		click();
		game.frame();
		jnpaddle paddle = game.paddle;
		// The fire pill is placed 12 px right of and 20 px above the paddle, so it is caught
		// within the 20 frames below.
		game.pills.addElement(new jnpill(game.imageSrv, game.soundSrv, game, jngame.pillFire, paddle.getX() + 12, paddle.getY() - 20, paddle));
		for (int i = 0; i < 20 && !game.pills.isEmpty(); i++)
			game.frame();
		assertTrue(game.fire);
		click();
		game.frame(); // launches the ball
		click();
		game.frame(); // fires
		assertEquals(1, game.bullets.size());
		for (int i = 0; i < 40 && !game.bullets.isEmpty(); i++)
			game.frame();
		assertTrue(game.bullets.isEmpty());
		// The single bullet breaks one block: 49 left and 10 points.
		assertEquals(49, game.level.blocksLeft);
		assertEquals(10, game.status.score);
	}

	@Test
	public void lastLifeLostReturnsToDemo() throws Exception {
		stopThread();
		click();
		game.frame();
		int lives = 2;
		// Runs up to 20000 frames, relaunching whenever the ball is held. lives is read before
		// each frame, so after the frame that returns to demo it holds the count during the final
		// ball, which should be 0.
		for (int i = 0; i < 20000 && !game.demo; i++) {
			if (game.held) click();
			paddleAway();
			lives = game.status.getLives();
			game.frame();
		}
		assertTrue(game.demo);
		assertEquals(0, lives);
		assertTrue(game.paddle.demo);
		assertFalse(game.held);
	}
}

/*
 * Drives a game MIDlet inside a headless MicroEmulator and checks it through reflection on the
 * MIDlet's and canvas's non-public fields and methods. startMidlet boots the emulator once, and
 * all tests share the MIDlet and canvas it keeps in static fields. Each test therefore starts its
 * own game with cmdNew and stops the canvas before it ends. Keys either go through the emulator's
 * display access, followed by a serial call that shows the event thread handled them, or are
 * invoked straight on the canvas from the test thread.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The tetris MIDlet as MicroEmulator runs it (its classes come from the emulator's class loader). */
public class MineTest {

    /**
     * Set once in startMidlet and shared by every test; JUnit does not promise an order, so no
     * test relies on state another one left.
     */
    static MIDlet mine;
    static Canvas canvas;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Headless.main(new String[] { "Mine" });
        mine = MIDletBridge.getCurrentMIDlet();
        canvas = (Canvas) get(mine, "canvas");
        // Polls instead of asserting once, so the test does not fail if the canvas becomes current
        // only after Headless.main returns.
        waitFor("the canvas shows", () -> Display.getDisplay(mine).getCurrent() == canvas);
        assertTrue("the title screen shows first", (Boolean) get(canvas, "is_start"));

        // an arrow on the title, through the emulator's event thread, changes nothing
        pressOnEventThread(Canvas.LEFT);
    }

    /**
     * The one-element array lets the lambda set a flag that the test thread reads; it turns true
     * only when the event thread runs the queued runnable, so a key handler that blocks that
     * thread fails the wait after ten seconds.
     */
    static void pressOnEventThread(int gameAction) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(canvas.getKeyCode(gameAction));
        boolean[] handled = { false };
        Display.getDisplay(mine).callSerially(() -> handled[0] = true);
        waitFor("the event thread goes on after the key", () -> handled[0]);
    }

    /**
     * The condition is checked before the deadline, so a condition that already holds returns at
     * once without sleeping; an exception thrown by the condition ends the wait and the test.
     */
    static void waitFor(String state, Callable<Boolean> reached) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !reached.call(); Thread.sleep(20))
            assertTrue(state, System.currentTimeMillis() < end);
    }

    /**
     * getDeclaredField looks only in the object's exact class, so a field inherited from a
     * superclass gives NoSuchFieldException.
     */
    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Runs commandAction on the test thread with the Command held in the named MIDlet field and
     * the canvas as source, as if that command were chosen on the game screen.
     */
    static void command(String name) throws Exception {
        Method m = mine.getClass().getMethod("commandAction", Command.class, Displayable.class);
        m.invoke(mine, get(mine, name), canvas);
    }

    /**
     * Returns the array object itself, so writes made by a test change the canvas's own array.
     */
    static int[][] field() throws Exception {
        return (int[][]) get(canvas, "f");
    }

    /**
     * Scans from y = 0 upward and returns the first row holding any non-zero entry, or -1 when all
     * are zero; the tests read a smaller value as nearer the floor, e.g. a piece whose lowest
     * block is in row 5 gives 5, then 4 after one step down.
     */
    static int lowestBlock(int[][] f) {
        for (int y = 0; y < f[0].length; y++)
            for (int x = 0; x < f.length; x++)
                if (f[x][y] != 0) return y;
        return -1;
    }

    @Test
    public void newGameDropsPiecesAndScores() throws Exception {
        command("cmdNew");
        assertFalse((Boolean) get(canvas, "is_start"));
        // If a key in this gap broke the game, the waits below would time out.
        pressOnEventThread(Canvas.LEFT);    // before the first piece is in
        // Waits until the first entry of the canvas's array named of is no longer -1.
        waitFor("New shows a game", () -> ((int[][]) get(canvas, "of"))[0][0] != -1);
        waitFor("a piece is in the field", () -> lowestBlock(field()) > 0);
        assertEquals("nothing scores before a piece lands", 0, get(canvas, "score"));
        // The expected points are picked by cur_what before the piece lands; cur_what 2, for
        // example, expects 4.
        int points = new int[] { 2, 3, 4, 4, 2, 3, 3 }[(Integer) get(canvas, "cur_what")];
        int y0 = lowestBlock(field());
        // One step down proves the game thread is moving the piece before the drop is tried.
        waitFor("the piece falls", () -> lowestBlock(field()) < y0);

        // Invoked directly on the test thread, so the drop has taken effect when the call returns
        // and the next line needs no wait.
        canvas.getClass().getMethod("keyPressed", int.class).invoke(canvas, canvas.getKeyCode(Canvas.DOWN));
        assertEquals("a drop takes the piece to the floor", 0, lowestBlock(field()));
        // The score is counted after the drop returns, so the test waits for pieces to rise before
        // comparing.
        waitFor("the landed piece scores", () -> (Integer) get(canvas, "pieces") > 0);
        assertEquals("the landed piece's own points", points, get(canvas, "score"));
        // Stops the game so its thread does not keep changing the shared canvas during the next
        // test.
        canvas.getClass().getMethod("stop").invoke(canvas);
    }

    @Test
    public void resumeAfterPauseKeepsTheRunningGame() throws Exception {
        command("cmdNew");
        waitFor("a piece is in the field", () -> lowestBlock(field()) > 0);
        // Pauses and restarts through the emulator's MIDlet access; the same canvas must stay in
        // place with the game, not the title, showing.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertSame("the same canvas", canvas, get(mine, "canvas"));
        assertFalse("no title screen", (Boolean) get(canvas, "is_start"));
        waitFor("the game shows", () -> Display.getDisplay(mine).getCurrent() == canvas);
        int y0 = lowestBlock(field());
        // The piece must move again after startApp, which shows the game thread runs on.
        waitFor("the piece goes on falling", () -> lowestBlock(field()) < y0);
        canvas.getClass().getMethod("stop").invoke(canvas);
    }

    /**
     * The timeout also bounds game.join below.
     */
    @Test(timeout = 10000)
    public void fullLinesVanishAndEverythingAboveMovesDown() throws Exception {
        command("cmdNew");
        // The thread is read before stop and then joined, so removelines runs on an array no other
        // thread writes.
        Thread game = (Thread) get(canvas, "killme");
        canvas.getClass().getMethod("stop").invoke(canvas);
        game.join();
        int[][] f = field();
        // The top four rows of each column lie outside rows; with a height of 24, rows is 20, the
        // full rows are 0 and 19, and the marker sits at 3,23.
        int rows = f[0].length - 4;
        for (int x = 0; x < f.length; x++)
            for (int y = 0; y < f[0].length; y++)
                f[x][y] = 0;
        for (int x = 0; x < f.length; x++) {
            f[x][0] = 1;
            f[x][rows - 1] = 1;       // the top visible row, full too
        }
        // A lone block just above the full bottom row.
        f[0][1] = 2;
        f[3][rows + 3] = 3;           // a block above the field
        // removelines is private, so it is looked up with getDeclaredMethod and made accessible.
        Method removelines = canvas.getClass().getDeclaredMethod("removelines");
        removelines.setAccessible(true);
        removelines.invoke(canvas);

        for (int x = 0; x < f.length; x++)
            for (int y = 0; y < f[0].length; y++) {
                // After both full rows vanish the block at 0,1 falls one row to 0,0, since one
                // full row lay below it, and the block at rows + 3 falls two rows to rows + 1;
                // every other square must be empty.
                int want = x == 0 && y == 0 ? 2 : x == 3 && y == rows + 1 ? 3 : 0;
                assertEquals("square " + x + "," + y, want, f[x][y]);
            }
    }
}

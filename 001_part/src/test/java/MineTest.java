import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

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

    static MIDlet mine;
    static Canvas canvas;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Headless.main(new String[] { "Mine" });
        mine = MIDletBridge.getCurrentMIDlet();
        canvas = (Canvas) get(mine, "canvas");
        for (int i = 0; i < 50 && Display.getDisplay(mine).getCurrent() == null; i++) {
            Thread.sleep(100);
        }
    }

    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void command(String name) throws Exception {
        Method m = mine.getClass().getMethod("commandAction", Command.class, Displayable.class);
        m.invoke(mine, get(mine, name), canvas);
    }

    static int[][] field() throws Exception {
        return (int[][]) get(canvas, "f");
    }

    static int lowestBlock(int[][] f) {
        for (int y = 0; y < f[0].length; y++)
            for (int x = 0; x < f.length; x++)
                if (f[x][y] != 0) return y;
        return -1;
    }

    @Test
    public void newGameDropsPiecesAndScores() throws Exception {
        assertSame(canvas, Display.getDisplay(mine).getCurrent());
        assertTrue("the title screen shows first", (Boolean) get(canvas, "is_start"));

        command("cmdNew");
        assertFalse((Boolean) get(canvas, "is_start"));
        Thread.sleep(1500);
        int[][] f = field();
        int y0 = lowestBlock(f);
        assertTrue("a piece is in the field", y0 > 0);
        Thread.sleep(1000);
        assertTrue("the piece falls", lowestBlock(field()) < y0);

        canvas.getClass().getMethod("keyPressed", int.class).invoke(canvas, canvas.getKeyCode(Canvas.DOWN));
        assertEquals("a drop takes the piece to the floor", 0, lowestBlock(field()));
        Thread.sleep(1500);
        assertTrue("the landed piece scores", (Integer) get(canvas, "score") > 0);
        canvas.getClass().getMethod("stop").invoke(canvas);
    }

    @Test(timeout = 10000)
    public void fullLinesVanishAndEverythingAboveMovesDown() throws Exception {
        command("cmdNew");
        canvas.getClass().getMethod("stop").invoke(canvas);
        Thread.sleep(600);
        int[][] f = field();
        int rows = f[0].length - 4;
        for (int x = 0; x < f.length; x++)
            for (int y = 0; y < f[0].length; y++)
                f[x][y] = 0;
        for (int x = 0; x < f.length; x++) {
            f[x][0] = 1;
            f[x][rows - 1] = 1;       // the top visible row, full too
        }
        f[0][1] = 2;
        f[3][rows + 3] = 3;           // a block above the field
        Method removelines = canvas.getClass().getDeclaredMethod("removelines");
        removelines.setAccessible(true);
        removelines.invoke(canvas);

        for (int x = 0; x < f.length; x++)
            for (int y = 0; y < f[0].length; y++) {
                int want = x == 0 && y == 0 ? 2 : x == 3 && y == rows + 1 ? 3 : 0;
                assertEquals("square " + x + "," + y, want, f[x][y]);
            }
    }
}

/*
 * Hosts the game as a MIDP application: startApp builds the canvas once and shows its title
 * screen, and the Exit and New commands either end the application or start a game on the canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Mine extends MIDlet
  implements CommandListener {

    Display disp;
    private Command cmdNew = new Command("New", Command.SCREEN, 1);
    private Command cmdExit = new Command("Exit", Command.SCREEN, 2);

    mineCanvas canvas;


    public Mine() {
    super();
    disp = Display.getDisplay(this);
    }

    public void startApp() {
    // Start new game canvas, once: startApp again after pauseApp resumes the running game
    if (canvas != null) return;
    canvas = new mineCanvas(disp);
    canvas.start();
    canvas.addCommand(cmdExit);
    canvas.addCommand(cmdNew);
    canvas.setCommandListener(this);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void commandAction(Command c, Displayable s) {
    if (c == cmdExit) {
            destroyApp(false);
            notifyDestroyed();
    }
        // New also works mid-game, because newGame stops the running game thread before it starts
        // its own.
        if (c == cmdNew) {
            canvas.newGame();
    }
    }
}

/*
 * Runs a falling-block game on a MIDP canvas. The field f is indexed by column, then row, with row
 * 0 at the bottom; each cell holds 0 when empty and a piece code otherwise. A worker thread
 * started by newGame ticks at a delay set by the level. On each tick it drops the current piece
 * one row, or, once the piece has landed, scores it, clears full rows and spawns the previewed
 * piece. Keys move, rotate or drop that same piece under the same lock, so the tick and a key
 * never change the field at once. paint shows a title screen until newGame runs, then the field,
 * score, level and next piece.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class mineCanvas extends Canvas
  implements Runnable {

    Display display;

    // dimensions
    static int sqlength = 5;
    /**
     * Left pixel edge of column 0; the grid frame is drawn one pixel further left, at 42.
     */
    static final int xoffset = 43;
    /**
     * cols, rows and sqlength are static and are reset by newGame; the field is rows + 4 tall, so
     * a piece may stick out above the visible rows.
     */
    static int cols = 10;
    static int rows = 19;

    // flags for grid squares
    int f[][], of[][];
    /**
     * Shape numbers 0..6 from selectNewpiece for the current and the previewed piece; 4 is the 2x2
     * shape, which keyPressed never rotates.
     */
    int cur_what, new_what;

    // current and next pieces
    Square[] curpiece = new Square[4];
    /**
     * Preview piece: newpiece() moves it into curpiece and builds a replacement.
     */
    Square[] newpiece = new Square[4];

    // game stuff
    boolean lost, neednewpiece;

    /**
     * The current game thread. run loops only while this still refers to it, so nulling or
     * replacing it ends the old thread after its current tick.
     */
    Thread killme = null;
    int curval, newval;    // points of the current and the next piece
    int score = 0;
    int level = 1;
    /**
     * Pieces scored this game; every 30 of them raise the level by one.
     */
    int pieces;

    /**
     * Set by update, so that paint skips cells whose last drawn value in of still matches f.
     */
    boolean justupdating = false;
    /**
     * True from start() until newGame; while it is set, paint shows the title and keys are
     * ignored.
     */
    boolean is_start = false;

    public mineCanvas(Display disp) {
    display = disp;
    }

    /**
     * Moves a piece in f from old to new_pos, all or nothing. Each target must be in bounds and
     * either empty or held by a square of old with the same position and code, so a piece may
     * overlap its own former cells. On any failure it returns false before touching f. Otherwise
     * it clears the old cells first and then writes the new ones, so cells shared by both end up
     * set.
     */
    private boolean movepiece(Square old[], Square new_pos[]) {
        // make sure all the squares are free
        for (int i = 0; i < new_pos.length; i++) {
            if (!new_pos[i].InBounds()) {
                return false;
            } else if (f[new_pos[i].X()][new_pos[i].Y()] != 0) {
                // find this square in the old coords
                boolean found = false;
                for (int j = 0; j < old.length; j++) {
                    if (new_pos[i].IsEqual(old[j])) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return false;
                }
            }
        }

        // make the move, clearing old values
        for (int i = 0; i < old.length; i++) {
            // Skips old squares outside the field, such as the (-1, -1) placeholders used when
            // spawning.
            if (old[i].InBounds()) {
                f[old[i].X()][old[i].Y()] = 0;
            }
        }
        // then set the new ones
        for (int i = 0; i < new_pos.length; i++) {
            f[new_pos[i].X()][new_pos[i].Y()] = new_pos[i].Color();
        }
        return true;
    }

    /**
     * Builds one of seven four-square shapes in the top visible rows (rows - 1 and rows - 2)
     * around column cols / 2, and sets new_what and the piece's point value newval. Square 0 is
     * the pivot that rotation turns about.
     */
    private Square[] selectNewpiece() {
        Square newsq[] = new Square[4];
        int center = cols / 2;
        Random r = new Random();

        // nextInt() % 7 lies in -6..6; the next line negates a negative result to fold it into
        // 0..6, so -5 becomes 5.
        new_what = r.nextInt() % 7;
        new_what = new_what > 0 ? new_what : new_what * -1;

        switch (new_what) {
            case 0:
                /*
                 * ****
                 */
                newval = 2;
                // With cols 10 the center is 5, so this bar spans columns 3..6 on row 18.
                newsq[0] = new Square(center - 1, rows - 1, 1, cols, rows);
                newsq[1] = new Square(center - 2, rows - 1, 1, cols, rows);
                newsq[2] = new Square(center, rows - 1, 1, cols, rows);
                newsq[3] = new Square(center + 1, rows - 1, 1, cols, rows);
                break;

            case 1:
                /*
                 *  *
                 * ***
                 */
                newval = 3;
                newsq[0] = new Square(center, rows - 2, 5, cols, rows);
                newsq[1] = new Square(center, rows - 1, 5, cols, rows);
                newsq[2] = new Square(center - 1, rows - 2, 5, cols, rows);
                newsq[3] = new Square(center + 1, rows - 2, 5, cols, rows);
                break;

            case 2:
                /*
                 * **
                 *  **
                 */
                newval = 4;
                newsq[0] = new Square(center, rows - 2, 2, cols, rows);
                newsq[1] = new Square(center - 1, rows - 1, 2, cols, rows);
                newsq[2] = new Square(center, rows - 1, 2, cols, rows);
                newsq[3] = new Square(center + 1, rows - 2, 2, cols, rows);
                break;

            case 3:
                /*
                 *  **
                 * **
                 */
                newval = 4;
                newsq[0] = new Square(center, rows - 2, 7, cols, rows);
                newsq[1] = new Square(center + 1, rows - 1, 7, cols, rows);
                newsq[2] = new Square(center, rows - 1, 7, cols, rows);
                newsq[3] = new Square(center - 1, rows - 2, 7, cols, rows);
                break;

            case 4:
                /*
                 * **
                 * **
                 */
                newval = 2;
                newsq[0] = new Square(center - 1, rows - 1, 3, cols, rows);
                newsq[1] = new Square(center, rows - 1, 3, cols, rows);
                newsq[2] = new Square(center - 1, rows - 2, 3, cols, rows);
                newsq[3] = new Square(center, rows - 2, 3, cols, rows);
                break;

            case 5:
                /*
                 * ***
                 *   *
                 */
                newval = 3;
                newsq[0] = new Square(center, rows - 1, 6, cols, rows);
                newsq[1] = new Square(center - 1, rows - 1, 6, cols, rows);
                newsq[2] = new Square(center + 1, rows - 1, 6, cols, rows);
                newsq[3] = new Square(center + 1, rows - 2, 6, cols, rows);
                break;

            case 6:
                /*
                 * ***
                 * *
                 */
                newval = 3;
                newsq[0] = new Square(center, rows - 1, 4, cols, rows);
                newsq[1] = new Square(center + 1, rows - 1, 4, cols, rows);
                newsq[2] = new Square(center - 1, rows - 1, 4, cols, rows);
                newsq[3] = new Square(center - 1, rows - 2, 4, cols, rows);
                break;

            default:
                break;
        }

        return newsq;
    }

    /**
     * Promotes the preview to the current piece and draws a new preview; if the spawn cells are
     * not all free, lost is set and run's loop ends.
     */
    private void newpiece() {
        Square old[] = new Square[4];
        Square dummy = new Square(-1, -1, 0, cols, rows);
        // Off-field placeholders as the old position: movepiece never clears them and never
        // matches them, so the spawn succeeds only if all four target cells are empty.
        old[3] = old[2] = old[1] = old[0] = dummy;
        curpiece = newpiece;
        cur_what = new_what;
        curval = newval;
        newpiece = selectNewpiece();
        lost = !movepiece(old, curpiece);
    }

    /**
     * Computes the shifted or rotated squares and commits them only if movepiece accepts them,
     * which keeps curpiece and f in step; returns whether the piece moved.
     */
    private synchronized boolean movecurpiece(int movex, int movey, boolean rotate) {
        int i;
        Square newsq[] = new Square[4];
        for (i = 0; i < 4; i++) {
            // calculate new position
            if (rotate) {
                // Rotation turns each square a quarter about square 0, so offset (relx, rely)
                // becomes (-rely, relx). A square one column right of the pivot, (1, 0), moves to
                // (0, 1), one row above it, because row numbers grow upward.
                int relx = curpiece[i].X() - curpiece[0].X();
                int rely = curpiece[i].Y() - curpiece[0].Y();
                newsq[i] = new Square(curpiece[0].X() - rely, curpiece[0].Y() + relx, curpiece[i].Color(), cols, rows);
            } else {
                newsq[i] = new Square(curpiece[i].X() + (movex), curpiece[i].Y() + (movey), curpiece[i].Color(), cols, rows);
            }
        }

        if (!movepiece(curpiece, newsq)) {
            return false;
        }
        curpiece = newsq;
        return true;
    }

    /**
     * Scans the visible rows from the bottom up. Each full row is removed by copying every row
     * above it, up to the top hidden row, down by one, then blanking that top row.
     */
    private void removelines() {
        int rx = 0, ry = 0;
        for (int i = 0; i < rows; i++) {
            boolean foundone = true;
            for (int j = 0; j < cols; j++) {
                if (f[j][i] == 0) {
                    foundone = false;
                }
            }
            if (foundone) {
                /* Go through all squares, incrementing from the
                 * line that would be deleted to the top line
                 */
                for (ry = i; ry < rows + 3; ry++) {
                    for (rx = 0; rx < cols; rx++) {
                        f[rx][ry] = f[rx][ry + 1];
                    }
                }
                for (rx = 0; rx < cols; rx++) {
                    f[rx][ry] = 0;
                }
                // Rechecks the same index, because the row shifted into it may also be full.
                i--;
            }
        }
    }

    /**
     * Resets the field and counters and starts a fresh worker thread. stop() first detaches the
     * previous thread. lost is set back to false afterward, but the old thread still exits because
     * killme no longer refers to it.
     */
    public synchronized void newGame() {
        stop();
        sqlength = 5;
        cols = 10;
        rows = 19;

        // of starts at -1 so that the first paint draws every cell.
        f = new int[cols][rows + 4];
        of = new int[cols][rows + 4];
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y < rows + 4; y++) {
                f[x][y] = 0;
                of[x][y] = -1;
            }
        }

        level = 1;
        score = 0;
        pieces = 0;
        // -1 keeps run from scoring anything before the first piece lands.
        curval = -1;

        neednewpiece = true;
        // Empty array: keyPressed ignores keys while curpiece[0] is null, which lasts until run
        // spawns the first piece on its first tick.
        curpiece = new Square[4];
        // Fills the preview; because neednewpiece is true, the first tick moves it into play.
        newpiece = selectNewpiece();
        lost = false;
        is_start = false;

        // start the thread.
        killme = new Thread(this);
        killme.start();
    }

    /**
     * Shows the canvas with the title screen; no game runs until newGame is called.
     */
    public void start() {
        is_start = true;
        display.setCurrent(this);
        repaint();
    }

    public synchronized void stop() {
        // stop the thread.
        if (killme != null && killme.isAlive()) {
            // Clearing killme and setting lost each end the loop in run.
            killme = null;
            lost = true;
        }
    }

    public void run() {
        // a thread replaced by a newer game stops on its own
        Thread me = Thread.currentThread();
        while (!lost && killme == me) {
            int delay;

            // delay shrinks as the level rises
            delay = level == 1 ? 400 : level == 2 ? 370 : level == 3 ? 330 : level == 4 ? 300 : level == 5 ? 270 : level == 6 ? 250 : level == 7 ? 230 : level == 8 ? 200 : level == 9 ? 170 : level == 10 ? 130 : 100;
            // Example: 45 pieces give level 2 and a 370 ms wait; level 11 and above wait 100 ms.
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
            }

            // the keys change the piece and the field too: one lock
            synchronized (this) {
                // A landed piece is scored and replaced one tick after its failed step down, so
                // keys can still move it during that tick.
                if (neednewpiece) {
                    // score some previous pieces...
                    if (curval > 0) {
                        score +=curval;
                        pieces++;
                        // pieces / 30 is integer division: pieces 0..29 give level 1 and 30..59
                        // give level 2.
                        level = 1 + (pieces / 30);
                    }
                    // remove old lines, then set a new piece....
                    removelines();
                    newpiece();
                    neednewpiece = false;
                } else {
                    // A failed step down marks the piece as landed.
                    neednewpiece = !movecurpiece(0, -1, false);
                }
            }
            repaint();
        }
        // Clears killme only if no newer thread has taken its place, so a game ended by a loss
        // leaves killme null.
        if (killme == me) {
            killme = null;
        }
    }

    /**
     * Runs under the same lock as the tick, so a key and a fall never interleave.
     */
    public synchronized void keyPressed(int key) {
        switch (is_start || curpiece[0] == null ? 0 : this.getGameAction(key)) {    // 0: no game action on the title screen or before the first piece
            case Canvas.LEFT:
                movecurpiece(-1, 0, false);
                // Clearing the flag gives a landed piece another tick: if the sideways move left
                // room below, the piece falls again instead of being replaced.
                neednewpiece = false;
                repaint();
                break;
            case Canvas.RIGHT:
                movecurpiece(1, 0, false);
                neednewpiece = false;
                repaint();
                break;
            case Canvas.UP:
                // Shape 4 is the 2x2 square, which stays unrotated.
                if (cur_what != 4) {
                    movecurpiece(0, 0, true);
                    repaint();
                }
                break;
            // Each successful step moves the piece down one row, and the loop stops at the first
            // blocked step. On the next tick the step down fails, which marks the piece as landed.
            case Canvas.DOWN:
                // drop the piece as far as it goes
                while (movecurpiece(0, -1, false)) {
                }
                repaint();
                break;
            default:
                break;
        }
    }

    public void update(Graphics g) {
        // set flag so we can optimise the repaint.
        justupdating = true;
        paint(g);
    }

    /**
     * Draws under the canvas lock, so the field is not read while a tick or a key changes it.
     * Screen row y shows field row rows - 1 - y, which puts field row 0 at the bottom. The cell at
     * column x is drawn at pixel (43 + 5x, 3 + 5y), so column 2 on the top screen row starts at
     * (53, 3).
     */
    public synchronized void paint(Graphics g) {
        try {
            if (!is_start) {
                setSqlColor(g, 0);    // setup initial screen
                g.fillRect(0, 0, 95, 99);
                setSqlColor(g, 8);
                g.drawRect(0, 0, 95, 99);
                g.drawRect(42, 2, cols * sqlength + 1, rows * sqlength + 1);

                setSqlColor(g, 8);
                /*** Add some additional info to the sidebar  ****/
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("Score", 3, 40, Graphics.TOP | Graphics.LEFT);

                g.drawString("" + score, 3, 55, Graphics.TOP | Graphics.LEFT);
                g.drawString("Level", 3, 70, Graphics.TOP | Graphics.LEFT);
                g.drawString("" + level, 3, 85, Graphics.TOP | Graphics.LEFT);
                /**** Draw in the future piece ******/
                drawNextPiece(g);

                for (int x = 0; x < cols; x++) {
                    for (int y = 0; y < rows; y++) {
                        // on update, only update if its changed....
                        if (!justupdating || of[x][rows - 1 - y] == -1 || of[x][rows - 1 - y] != f[x][rows - 1 - y]) {
                            setSqlColor(g, f[x][rows - 1 - y]);
                            g.fillRect(xoffset + (sqlength * x), 2 + 1 + (sqlength * y), sqlength, sqlength);
                            setSqlColor(g, 0);
                            g.drawRect(xoffset + (sqlength * x), 2 + 1 + (sqlength * y), sqlength, sqlength);
                        }
                        // Records what was drawn, for the next update pass.
                        of[x][rows - 1 - y] = f[x][rows - 1 - y];
                    }
                }
                justupdating = false;
            } else {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_MEDIUM));
                g.drawString("JAVA TETRIS", 10, 40, Graphics.TOP | Graphics.LEFT);
            g.drawRect(0, 0, 95, 99);
            }
        }catch (Exception e) { System.out.println(e.getMessage());System.out.println(e.toString());
        }

    }



    /**
     * Draws the preview for new_what in the sidebar near (8, 22). Fills use the colour the caller
     * already set, then each cell is outlined in white; the shapes match the ones selectNewpiece
     * builds.
     */
    private void drawNextPiece(Graphics g) {
        int nplw = sqlength;
        int xpos = 8, ypos = 22;

        g.drawString("Next piece", 3, 5, Graphics.TOP | Graphics.LEFT);
        switch (new_what) {
            case 0:
                /*
                 * ****
                 */
                g.fillRect(xpos, ypos + 3, nplw * 4, nplw * 1);
                setSqlColor(g, 0);
                g.drawRect(xpos, ypos + 3, nplw, nplw);
                g.drawRect(xpos + nplw, ypos + 3, nplw, nplw);
                g.drawRect(xpos + (nplw * 2), ypos + 3, nplw, nplw);
                g.drawRect(xpos + (nplw * 3), ypos + 3, nplw, nplw);
                break;

            case 1:
                /*
                 *  *
                 * ***
                 */
                g.fillRect(xpos + nplw + 3, ypos, nplw, nplw);
                g.fillRect(xpos + 3, ypos + nplw, nplw * 3, nplw * 1);
                setSqlColor(g, 0);
                g.drawRect(xpos + 3 + nplw, ypos, nplw, nplw);
                g.drawRect(xpos + 3, ypos + nplw, nplw, nplw);
                g.drawRect(xpos + 3 + nplw, ypos + nplw, nplw, nplw);
                g.drawRect(xpos + 3 + (nplw * 2), ypos + nplw, nplw, nplw);
                break;

            case 2:
                /*
                 * **
                 *  **
                 */
                g.fillRect(xpos + 3, ypos, nplw * 2, nplw);
                g.fillRect(xpos + nplw + 3, ypos + nplw, nplw * 2, nplw * 1);
                setSqlColor(g, 0);
                g.drawRect(xpos + 3, ypos, nplw, nplw);
                g.drawRect(xpos + nplw + 3, ypos, nplw, nplw);
                g.drawRect(xpos + nplw + 3, ypos + nplw, nplw, nplw);
                g.drawRect(xpos + 3 + (nplw * 2), ypos + nplw, nplw, nplw);
                break;

            case 3:
                /*
                 *  **
                 * **
                 */
                g.fillRect(xpos + nplw + 3, ypos, nplw * 2, nplw);
                g.fillRect(xpos + 3, ypos + nplw, nplw * 2, nplw * 1);
                setSqlColor(g, 0);
                g.drawRect(xpos + 3 + nplw, ypos, nplw, nplw);
                g.drawRect(xpos + 3 + (nplw * 2), ypos, nplw, nplw);
                g.drawRect(xpos + 3, ypos + nplw, nplw, nplw);
                g.drawRect(xpos + 3 + nplw, ypos + nplw, nplw, nplw);
                break;

            case 4:
                /*
                 * **
                 * **
                 */
                g.fillRect(xpos + nplw + 3, ypos, nplw * 2, nplw * 2);
                setSqlColor(g, 0);
                // The square preview is one frame plus two lines through its middle rather than
                // four cell outlines.
                g.drawRect(xpos + nplw + 3, ypos, nplw * 2, nplw * 2);
                g.drawLine((xpos + (nplw * 2) + 3), ypos, xpos + (nplw * 2) + 3, ypos + (nplw * 2));
                g.drawLine((xpos + nplw + 3), ypos + nplw, xpos + (nplw * 3) + 3, ypos + nplw);

                break;

            case 5:
                /*
                 * ***
                 *   *
                 */
                g.fillRect(xpos + 3, ypos, nplw * 3, nplw);
                g.fillRect(xpos + (nplw * 2) + 3, ypos + nplw, nplw, nplw * 1);
                setSqlColor(g, 0);
                g.drawRect(xpos + 3, ypos, nplw, nplw);
                g.drawRect(xpos + 3 + nplw, ypos, nplw, nplw);
                g.drawRect(xpos + 3 + (nplw * 2), ypos, nplw, nplw);
                g.drawRect(xpos + 3 + (nplw * 2), ypos + nplw, nplw, nplw);
                break;

            case 6:
                /*
                 * ***
                 * *
                 */
                g.fillRect(xpos + 3, ypos, nplw * 3, nplw);
                g.fillRect(xpos + 3, ypos + nplw, nplw, nplw * 1);
                setSqlColor(g, 0);
                g.drawRect(xpos + 3, ypos, nplw, nplw);
                g.drawRect(xpos + 3 + nplw, ypos, nplw, nplw);
                g.drawRect(xpos + 3 + (nplw * 2), ypos, nplw, nplw);
                g.drawRect(xpos + 3, ypos + nplw, nplw, nplw);
                break;

            default:
                break;
        }

    }

    /**
     * Code 0 draws white and every other code, including piece codes 1..7 and 8, draws black, so
     * pieces differ on screen only by shape.
     */
    public void setSqlColor(Graphics g, int type) {
        switch (type) {
            case 0:
                g.setColor(255, 255, 255);
                break;
            default:
                g.setColor(0, 0, 0);
                break;

        }
    }
}

/*
 * Declares the state of a grid-based board that can run as a thread body through Runnable: two int
 * grids, a current and a next piece held as Block arrays with matching int selectors, flags for
 * loss, piece requests, redraws and start, a Thread handle, and score, level and piece counters.
 * The static fields hold cell size and grid dimensions shared by every instance, plus a fixed
 * delay and horizontal offset.
 */
package solbetix.game.mobiletetris;

public class MineCanvas implements Runnable {

	final static int DEFAUL_DELAY_TIME = 100;
	final static int xoffset = 43;
	/**
	 * These are static, so a second MineCanvas would share and overwrite the same sizes rather
	 * than keep its own.
	 */
	static int sqlength, cols, rows;

	int[][] f;
	int[][] of;

	int cur_what;
	int new_what;

	Block[] curpiece;
	Block[] newPiece;

	boolean lost;

	boolean neednewPiece;

	Thread killme;
	int curval;
	int score;
	int level;
	int pieces;

	boolean justupdating;
	boolean is_start;

	private boolean movePiece(Block[] blocks, Block[] nextBlocks) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private Block[] selectNewPiece() {
		throw new Error("Unresolved compilation problem: \n");
	}

	private void newPiece() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Being synchronized, this locks the instance just as stop() does, so a move and a stop on the
	 * same object never overlap.
	 */
	private synchronized boolean moveCurrPiece(int byx, int byy, boolean rotate) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private void removeLines() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void newGame() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void start() {
		throw new Error("Unresolved compilation problems: \n"
				+ "\tdisplay cannot be resolved\n"
				+ "\tThe method repaint() is undefined for the type MineCanvas\n");
	}

	public synchronized void stop() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * This is the body a Thread runs when it is built with this Runnable.
	 */
	public void run() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe method repaint() is undefined for the type MineCanvas\n");
	}

	public void keyPressed(int keycode) {
		throw new Error("Unresolved compilation problems: \n"
				+ "\tThe method getGameAction(int) is undefined for the type MineCanvas\n"
				+ "\tFIRE cannot be resolved\n"
				+ "\tLEFT cannot be resolved\n"
				+ "\tThe method repaint() is undefined for the type MineCanvas\n"
				+ "\tRIGHT cannot be resolved\n"
				+ "\tThe method repaint() is undefined for the type MineCanvas\n"
				+ "\tUP cannot be resolved\n"
				+ "\tThe method repaint() is undefined for the type MineCanvas\n"
				+ "\tDOWN cannot be resolved\n"
				+ "\tThe method repaint() is undefined for the type MineCanvas\n");
	}
}

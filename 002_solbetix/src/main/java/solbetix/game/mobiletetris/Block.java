/*
 * Holds integer fields x, y, c, cols and rows with package-private accessors and a comparison
 * method; the constructor and every method throw an Error as soon as they are called.
 */
package solbetix.game.mobiletetris;

public class Block {

	int x, y;
	int c;
	int cols, rows;

	public Block(int x, int y, int c, int cols, int rows) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe import javax.microedition cannot be resolved\n");
	}

	int getX() {
		throw new Error("Unresolved compilation problem: \n");
	}

	int getY() {
		throw new Error("Unresolved compilation problem: \n");
	}

	int getColor() {
		throw new Error("Unresolved compilation problem: \n");
	}

	boolean inBounds() {
		throw new Error("Unresolved compilation problem: \n");
	}

	boolean isEqual(Block otherBlock) {
		throw new Error("Unresolved compilation problem: \n");
	}
}

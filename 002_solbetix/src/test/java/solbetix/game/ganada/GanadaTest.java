/*
 * Checks the Ganada matching game in two ways. First, the whole applet is opened in the viewer
 * from the site's page with a logged-in session; a start and two presses on an equal, connectable
 * pair clear it and add ten points. Second, boards are built in memory from strings, and meetRule
 * alone is asked whether two cells connect. The board helper fills imageCanvas row by row, with a
 * dot for an empty cell.
 */
package solbetix.game.ganada;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;
import org.solbetix.test.TestSite;

import appletviewer.AppletViewer;

public class GanadaTest {

	/** The applet as its page and the viewer start it, logged in: a connected equal pair vanishes and scores. */
	@Test
	public void connectedPairVanishesAndScores() throws Exception {
		TestSite site = TestSite.get();
		final Ganada g = (Ganada) AppletViewer.open(site.url("/normevan/Ganada/Ganada.jsp"), site.login("ganada"));
		try {
			assertEquals(2, g.images.length);
			// invokeAndWait runs the dispatch on the AWT event thread and blocks until it is
			// handled, so the state asserted next is already updated.
			EventQueue.invokeAndWait(() -> g.startStopButton.dispatchEvent(
					new ActionEvent(g.startStopButton, ActionEvent.ACTION_PERFORMED, "Start")));
			assertTrue(g.gameFlag);

			// Finds the first pair of equal, non-empty cells that meetRule connects; both loops
			// stop once i2 is set.
			int i1 = -1, i2 = -1;
			for (int i = 0; i2 < 0 && i < Ganada.PANEL_NUM; i++)
				for (int j = i + 1; i2 < 0 && j < Ganada.PANEL_NUM; j++)
					if (g.imageCanvas[i].getId() != ImageCanvas.INVALID_ID && g.imageCanvas[i].equals(g.imageCanvas[j])
							&& g.meetRule(i, j, Ganada.DIRECTION_CENTER, 0)) {
						i1 = i;
						i2 = j;
					}
			press(g.imageCanvas[i1]);
			press(g.imageCanvas[i2]);
			// After the second press, the first cell is cleared and the second shows its back.
			assertEquals(ImageCanvas.INVALID_ID, g.imageCanvas[i1].getId());
			assertEquals(ImageCanvas.STATE_BACK, g.imageCanvas[i2].getState());
			assertEquals("10", g.scoreField.getText());
		} finally {
			AppletViewer.close(g);
		}
	}

	private static void press(final ImageCanvas c) throws Exception {
		// A single press at (5, 5) with one click and no modifiers.
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false)));
	}

	// 빈 칸 '.', 같은 글자는 같은 그림
	private static Ganada board(String... rows) {
		Ganada g = new Ganada();
		g.imageCanvas = new ImageCanvas[Ganada.PANEL_NUM];
		for (int i = 0; i < Ganada.PANEL_NUM; i++) {
			// Cell i sits in row i / IMAGE_NUM_COL and column i % IMAGE_NUM_COL, and the character
			// itself is the image id. With rows ten wide, cell 22 is row 2, column 2.
			char c = rows[i / Ganada.IMAGE_NUM_COL].charAt(i % Ganada.IMAGE_NUM_COL);
			g.imageCanvas[i] = new ImageCanvas(i, c == '.' ? ImageCanvas.INVALID_ID : c, null);
		}
		return g;
	}

	private static boolean meet(Ganada g, int i1, int i2) {
		return g.meetRule(i1, i2, Ganada.DIRECTION_CENTER, 0);
	}

	@Test
	public void meetRuleAllowsAtMostTwoTurnsThroughEmptyCells() {
		Ganada g = board(
			"..........",
			".AxxxxxxA.",
			".xB..Bxxx.",
			".xxxC.xxx.",
			".xFxxCxFx.",
			".Dxxxxxxx.",
			".xxxxxxxD.",
			"..........");
		// 22 and 25 are the two Bs on row 2 with empty cells between them. 34 and 45 are the Cs,
		// joined through cell 35 with one turn. 11 and 18 are the As, reached round the empty top
		// row. The Ds at 51 and 68 need three turns, and the Fs at 42 and 47 have no empty
		// neighbour.
		assertTrue("straight line", meet(g, 22, 25));
		assertTrue("one turn", meet(g, 34, 45));
		assertTrue("two turns round the empty ring", meet(g, 11, 18));
		assertFalse("three turns", meet(g, 51, 68));
		assertFalse("walled in", meet(g, 42, 47));
	}
}

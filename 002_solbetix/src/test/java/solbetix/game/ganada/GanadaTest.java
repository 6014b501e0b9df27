package solbetix.game.ganada;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GanadaTest {

	// 빈 칸 '.', 같은 글자는 같은 그림
	private static Ganada board(String... rows) {
		Ganada g = new Ganada();
		g.imageCanvas = new ImageCanvas[Ganada.PANEL_NUM];
		for (int i = 0; i < Ganada.PANEL_NUM; i++) {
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
		assertTrue("straight line", meet(g, 22, 25));
		assertTrue("one turn", meet(g, 34, 45));
		assertTrue("two turns round the empty ring", meet(g, 11, 18));
		assertFalse("three turns", meet(g, 51, 68));
		assertFalse("walled in", meet(g, 42, 47));
	}
}

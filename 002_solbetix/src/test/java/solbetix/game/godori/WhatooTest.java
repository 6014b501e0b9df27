package solbetix.game.godori;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * 먹은 패의 점수 (3점이 나야 고/스톱을 부른다).
 */
public class WhatooTest {
	/**
	 * pointOf counts only the ids; the other parts of each Whatoo stay null.
	 */
	static int points(int... ids) {
		return Whatoo.pointOf(GodoriClientTest.cards(ids));
	}

	@Test
	public void pointsOfTheCapturedCards() {
		assertEquals(3, points(0, 8, 28));					// 광 셋
		assertEquals(2, points(0, 8, 44));					// 비광 낀 광 셋
		assertEquals(15, points(0, 8, 28, 40, 44));			// 오광
		assertEquals(5, points(4, 12, 29));					// 고도리
		assertEquals(3, points(1, 5, 9));					// 홍단
		assertEquals(1, points(2, 3, 6, 7, 10, 11, 14, 15, 32));	// 피 여덟에 쌍피 하나
		assertEquals(6, points(4, 12, 16, 20, 24, 36, 45));	// 열끗 일곱: 3점의 두 배
	}
}

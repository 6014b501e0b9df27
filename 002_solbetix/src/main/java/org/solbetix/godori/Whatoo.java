/*
 * Models one card as a canvas that carries an id, its own front images and a status picking which
 * face to draw. The id constants 0 to 48 are sorted into five category tables, and static helpers
 * use those tables to score a Vector of cards and to test conditions between a winner's cards and
 * another player's. The back images are static and shared, so they must be set before any card is
 * drawn face down. Drawing happens through draw with caller-supplied coordinates, not through
 * paint.
 */
package org.solbetix.godori;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

class Whatoo extends Canvas {
	/**
	 * The default id is -1, which appears in no table, so such a card adds nothing to any count.
	 */
	static final int WHATOO_00 = -1;
	static final int WHATOO_11 = 0;
	static final int WHATOO_12 = 1;
	static final int WHATOO_13 = 2;
	static final int WHATOO_14 = 3;
	static final int WHATOO_21 = 4;
	static final int WHATOO_22 = 5;
	static final int WHATOO_23 = 6;
	static final int WHATOO_24 = 7;

	static final int WHATOO_31 = 8;
	static final int WHATOO_32 = 9;
	static final int WHATOO_33 = 10;
	static final int WHATOO_34 = 11;
	static final int WHATOO_41 = 12;
	static final int WHATOO_42 = 13;
	static final int WHATOO_43 = 14;
	static final int WHATOO_44 = 15;

	static final int WHATOO_51 = 16;
	static final int WHATOO_52 = 17;
	static final int WHATOO_53 = 18;
	static final int WHATOO_54 = 19;
	static final int WHATOO_61 = 20;
	static final int WHATOO_62 = 21;
	static final int WHATOO_63 = 22;
	static final int WHATOO_64 = 23;

	static final int WHATOO_71 = 24;
	static final int WHATOO_72 = 25;
	static final int WHATOO_73 = 26;
	static final int WHATOO_74 = 27;
	static final int WHATOO_81 = 28;
	static final int WHATOO_82 = 29;
	static final int WHATOO_83 = 30;
	static final int WHATOO_84 = 31;

	static final int WHATOO_91 = 32;
	static final int WHATOO_92 = 33;
	static final int WHATOO_93 = 34;
	static final int WHATOO_94 = 35;
	static final int WHATOO_01 = 36;
	static final int WHATOO_02 = 37;
	static final int WHATOO_03 = 38;
	static final int WHATOO_04 = 39;

	static final int WHATOO_D1 = 40;
	static final int WHATOO_D2 = 41;
	static final int WHATOO_D3 = 42;
	static final int WHATOO_D4 = 43;
	static final int WHATOO_B1 = 44;
	static final int WHATOO_B2 = 45;
	static final int WHATOO_B3 = 46;
	static final int WHATOO_B4 = 47;
	static final int WHATOO_J0 = 48;

	static final int STATUS_INVALID = -1;
	static final int STATUS_BACK_NORMAL = 0;
	static final int STATUS_BACK_ROTATE = 1;
	static final int STATUS_FRONT_NORMAL = 2;
	static final int STATUS_FRONT_ROTATE = 3;

	/**
	 * Ids run 0 to PAE_NUMBER - 1, that is 0 to 48.
	 */
	static final int PAE_NUMBER = 49;
	static final int PAE_WIDTH = 38, PAE_HEIGHT = 59;

	/**
	 * The five tables below are disjoint and together hold every id from 0 to 48 exactly once: 5 +
	 * 8 + 10 + 22 + 4 = 49.
	 */
	static final int[] kwangList = { WHATOO_11, WHATOO_31, WHATOO_81,
				WHATOO_D1, WHATOO_B1 };
	static final int[] tenList = { WHATOO_21, WHATOO_41, WHATOO_51,
				WHATOO_61, WHATOO_71, WHATOO_82, WHATOO_01, WHATOO_B2 };
	static final int[] fiveList = { WHATOO_12, WHATOO_22, WHATOO_32, WHATOO_42,
				WHATOO_52, WHATOO_72, WHATOO_62, WHATOO_92, WHATOO_02,
				WHATOO_B3 };
	static final int[] pList = { WHATOO_13, WHATOO_14, WHATOO_23, WHATOO_24,
				WHATOO_33, WHATOO_34, WHATOO_43, WHATOO_44, WHATOO_53,
				WHATOO_54, WHATOO_63, WHATOO_64, WHATOO_73, WHATOO_74,
				WHATOO_83, WHATOO_84, WHATOO_93, WHATOO_94, WHATOO_03,
				WHATOO_04, WHATOO_D2, WHATOO_D4};
	/**
	 * Cards in this table count as 2 toward the p total in pointOf and isPBak.
	 */
	static final int[] dbpList = { WHATOO_91, WHATOO_D3, WHATOO_B4, WHATOO_J0 };

	/**
	 * Static, so one pair of back images serves every card; the front images below belong to each
	 * card.
	 */
	static Image backNormalImage = null, backRotateImage = null;
	Image frontNormalImage = null, frontRotateImage = null;
	Component observer = null;
	/**
	 * status decides which of the four images draw uses; any value outside 0 to 3 draws an error
	 * string instead.
	 */
	int id = WHATOO_00, status = STATUS_INVALID;

	public Whatoo() {
		this(WHATOO_00, null, null, null);
		status = STATUS_FRONT_NORMAL;
	}

	public Whatoo(int id, Image frontNormalImage, Image frontRotateImage,
			Component observer) {
		this.id = id;
		this.observer = observer;
		this.frontNormalImage = frontNormalImage;
		this.frontRotateImage = frontRotateImage;
		status = STATUS_FRONT_NORMAL;
	}

	/**
	 * Plain linear scan; returns false for an empty array.
	 */
	public static boolean memberOf(int key, int[] array) {
		for (int i = 0; i < array.length; i++) {
			if (key == array[i])
				return true;
		}
		return false;
	}

	public static boolean isKwang(int id) {
		return memberOf(id, kwangList);
	}

	public static boolean isTen(int id) {
		return memberOf(id, tenList);
	}

	public static boolean isFive(int id) {
		return memberOf(id, fiveList);
	}

	public static boolean isP(int id) {
		return memberOf(id, pList);
	}

	public static boolean isDP(int id) {
		return memberOf(id, dbpList);
	}

	/**
	 * Counts the cards in v by category and sub-group, then adds threshold scores. Every element
	 * must be a Whatoo, or the cast throws.
	 */
	public static int pointOf(Vector v) {
		Whatoo pae = null;
		Enumeration e = null;

		int ten = 0, five = 0, p = 0, kwang = 0, point = 0;
		int godori = 0, hong = 0, cho = 0, chung = 0;
		boolean bi = false;

		e = v.elements();
		while (e.hasMoreElements()) {
			pae = (Whatoo) e.nextElement();
			// Because the tables are disjoint, the else-if chain puts each card in exactly one
			// category.
			if (isKwang(pae.id)) {
				kwang++;
				if (pae.id == WHATOO_B1)
					bi = true;
			} else if (isTen(pae.id)) {
				ten++;
				if (pae.id == WHATOO_21 || pae.id == WHATOO_41
						|| pae.id == WHATOO_82)
					godori++;
			} else if (isFive(pae.id)) {
				five++;
				if (pae.id == WHATOO_12 || pae.id == WHATOO_22 ||
						pae.id == WHATOO_32)
					hong++;
				else if (pae.id == WHATOO_42 || pae.id == WHATOO_52 ||
						pae.id == WHATOO_72)
					cho++;
				else if (pae.id == WHATOO_62 || pae.id == WHATOO_92 ||
						pae.id == WHATOO_02)
					chung++;
			} else if (isP(pae.id))
				p++;
			else if (isDP(pae.id))
				p += 2;
		}

		// Under 3 scores 0; exactly 3 scores 2 if WHATOO_B1 is among them, otherwise 3; 4 scores
		// 4; 5 scores 15.
		if (kwang >= 3) {
			if (kwang == 3 && bi == true)
				point = 2;
			else if (kwang == 5)
				point = 15;
			else point = kwang;
		}
		// Each category scores 1 per card past its threshold, e.g. 12 p gives 12 - 9 = 3, and 6
		// ten gives 2. With 3 kwang including B1 and 6 ten holding the three godori ids, the total
		// is 2 + 2 + 5 = 9.
		point += (ten < 5 ? 0 : (ten - 4));
		point += (five < 5 ? 0 : (five - 4));
		point += (p < 10 ? 0 : (p - 9));
		// These bonuses need the count to reach exactly 3, that is all three listed ids in that
		// group.
		if (godori == 3) point += 5;
		if (hong == 3) point += 3;
		if (cho == 3) point += 3;
		if (chung == 3) point += 3;
		// Seven or more ten-point cards double the score.
		if (ten >= 7) point *= 2;

		return point;
	}

	/**
	 * True only when ten - 4 >= 3, which means 7 or more ten-category cards; no other category is
	 * counted.
	 */
	public static boolean isMungTta(Vector v) {
		Whatoo pae = null;
		Enumeration e = null;

		int ten = 0, point = 0;
		e = v.elements();
		while (e.hasMoreElements()) {
			pae = (Whatoo) e.nextElement();
			if (isTen(pae.id))
				ten++;
		}
		point += (ten < 5 ? 0 : (ten - 4));
		if (point >= 3)
			return true;
		else
			return false;
	}

	/**
	 * True when the winner's p total (doubles counted as 2) is at least 10 and v's p total is
	 * between 1 and 5.
	 */
	public static boolean isPBak(Vector winner, Vector v) {
		Whatoo pae = null;
		Enumeration e = null;

		int p = 0;

		e = winner.elements();
		while (e.hasMoreElements()) {
			pae = (Whatoo) e.nextElement();
			if (isP(pae.id))
				p++;
			else if (isDP(pae.id))
				p += 2;
		}
		if (p < (9 + 1)) return false;

		p = 0;
		e = v.elements();
		while (e.hasMoreElements()) {
			pae = (Whatoo) e.nextElement();
			if (isP(pae.id))
				p++;
			else if (isDP(pae.id))
				p += 2;
			// Stops as soon as v reaches 6, because the total only grows from here.
			if (p >= 6) return false;
		}
		// A v with no p cards at all returns false rather than true.
		if (p == 0) return false;

		return true;
	}

	/**
	 * True when the winner holds at least 3 kwang cards and v holds none; any single kwang in v
	 * returns false at once.
	 */
	public static boolean isKwangBak(Vector winner, Vector v) {
		int kwang = 0;
		Whatoo pae = null;
		Enumeration e = null;

		e = winner.elements();
		while (e.hasMoreElements()) {
			pae = (Whatoo) e.nextElement();
			if (isKwang(pae.id))
				kwang++;
		}
		if (kwang < 3)
			return false;

		e = v.elements();
		while (e.hasMoreElements()) {
			pae = (Whatoo) e.nextElement();
			if (isKwang(pae.id))
				return false;
		}

		return true;
	}

	public static void setBackNormalImage(Image backNormalImage) {
		Whatoo.backNormalImage = backNormalImage;
	}

	public static void setBackRotateImage(Image backRotateImage) {
		Whatoo.backRotateImage = backRotateImage;
	}

	public void setFrontNormalImage(Image frontNormalImage) {
		this.frontNormalImage = frontNormalImage;
	}

	public void setFrontRotateImage(Image frontRotateImage) {
		this.frontRotateImage = frontRotateImage;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isFrontNormal() {
		if (status == STATUS_FRONT_NORMAL)
			return true;
		else return false;
	}

	public boolean isFrontRotate() {
		if (status == STATUS_FRONT_ROTATE)
			return true;
		else return false;
	}

	public boolean isBackNormal() {
		if (status == STATUS_BACK_NORMAL)
			return true;
		else return false;
	}

	public boolean isBackRotate() {
		if (status == STATUS_BACK_ROTATE)
			return true;
		else return false;
	}

	/**
	 * Draws at natural image size and passes observer, so a still-loading image redraws through
	 * that component.
	 */
	public void draw(Graphics g, int x, int y) {
		if (status == STATUS_FRONT_NORMAL) {
			g.drawImage(frontNormalImage, x, y, observer);
		} else if (status == STATUS_FRONT_ROTATE) {
			g.drawImage(frontRotateImage, x, y, observer);
		} else if (status == STATUS_BACK_NORMAL) {
			g.drawImage(backNormalImage, x, y, observer);
		} else if (status == STATUS_BACK_ROTATE) {
			g.drawImage(backRotateImage, x, y, observer);
		} else {
			g.setColor(Color.red);
			g.drawString("Invalid Component", 10, 32);
		}
	}

	/**
	 * Same choice of image as draw above, but scaled to width and height.
	 */
	public void draw(Graphics g, int x, int y, int width, int height) {
		if (status == STATUS_FRONT_NORMAL) {
			g.drawImage(frontNormalImage, x, y, width, height, observer);
		} else if (status == STATUS_FRONT_ROTATE) {
			g.drawImage(frontRotateImage, x, y, width, height, observer);
		} else if (status == STATUS_BACK_NORMAL) {
			g.drawImage(backNormalImage, x, y, width, height, observer);
		} else if (status == STATUS_BACK_ROTATE) {
			g.drawImage(backRotateImage, x, y, width, height, observer);
		} else {
			g.setColor(Color.red);
			g.drawString("Invalid Component", 10, 32);
		}
	}

	/**
	 * Overrides update so AWT's default background clear is skipped, and goes straight to paint.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Draws nothing; the card appears only when a caller invokes draw with a position.
	 */
	public void paint(Graphics g) {
	}
}

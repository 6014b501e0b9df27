/*
 * Drives QnaProcessBean against the database from TestSite.get(): writing posts, searching by item
 * code, paging, reading with visit counts, editing under password rules, threading answers, and
 * deleting with a password. Posts go through write(), which takes the next id and ref from the
 * bean. Answers go through answer(), which copies the parent's ref, step and ansnum so the bean
 * can place the answer in its thread. Search and paging both go through selectPage with a
 * SearchBean, and getNumberOfRow and the page checks report on the last search made.
 */
package org.solbetix.qna;

import static org.junit.Assert.*;

import java.sql.SQLException;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.solbetix.test.TestSite;

/** The QnA board's calls on the site's database (a fresh one through the ODBC stand-in). */
public class QnaProcessBeanTest {
	QnaProcessBean qna = new QnaProcessBean();

	@BeforeClass
	public static void database() throws Exception {
		TestSite.get();
	}

	/**
	 * Fills id and ref from getLastId() and getLastRef() before insert; the returned bean keeps
	 * that id for later reads.
	 */
	QnaBean write(String name, String subject, String comment) throws SQLException {
		QnaBean q = new QnaBean();
		q.setId(qna.getLastId());
		q.setRef(qna.getLastRef());
		q.setName(name);
		q.setSubject(subject);
		q.setComment(comment);
		q.setEmail(name + "@mail.example");
		q.setPassword("pw");
		qna.insert(q);
		return q;
	}

	ArrayList search(String item, String value, int pageNum) throws SQLException {
		SearchBean s = new SearchBean();
		s.setItem(item);
		s.setValue(value);
		return qna.selectPage(pageNum, s);
	}

	String subjects(ArrayList list) {
		String s = "";
		for (int i = 0; i < list.size(); i++)
			s += ((QnaBean) list.get(i)).getSubject() + ";";
		return s;
	}

	@Test
	public void writeListSearchAndPage() throws Exception {
		QnaBean first = write("searcher", "it's apple", "red one");
		write("searcher", "banana", "yellow");
		write("searcher", "grape", "purple");
		write("other", "cherry", "not an apple");

		// Item 1 matches the name, item 2 the subject and item 3 the comment. The hits are
		// searcher's three posts newest first, the one subject containing apple, and cherry, whose
		// comment contains apple; item 0 with no value lists every post.
		assertEquals("grape;banana;it's apple;", subjects(search("1", "searcher", 1)));
		assertEquals(3, qna.getNumberOfRow());
		assertEquals("it's apple;", subjects(search("2", "apple", 1)));
		assertEquals("cherry;", subjects(search("3", "apple", 1)));
		qna.setRowPerPage(100);
		ArrayList all = search("0", null, 1);
		assertEquals(qna.getNumberOfRow(), all.size());
		// Posts from the other tests may already be present, so only a lower bound is checked.
		assertTrue(qna.getNumberOfRow() >= 4);

		// paging by two: the oldest of three on page 2
		qna.setRowPerPage(2);
		// Three searcher rows at two per page: page 1 holds grape and banana, and page 2 the
		// oldest.
		assertEquals("it's apple;", subjects(search("1", "searcher", 2)));
		assertEquals(3, qna.getNumberOfRow());
		// availablePage accepts only 1 through the number of pages; with 2 pages here, 0 and 3 are
		// refused.
		assertTrue(qna.availablePage(2) && !qna.availablePage(3) && !qna.availablePage(0));
		assertEquals(2, qna.getNumberOfPage());
		assertTrue(qna.availableNextPage(1) && !qna.availableNextPage(2));
		assertTrue(qna.availablePrevPage(2) && !qna.availablePrevPage(1));
		// Unlike the guestbook and member lists, a page past the end throws SQLException with "out
		// of index" in its message instead of falling back to page 1.
		try {
			search("1", "searcher", 3);
			fail("page 3 of 3 rows by two");
		} catch (SQLException e) {
			assertTrue(e.getMessage().contains("out of index"));
		}

		QnaBean read = qna.select(first.getId());
		// insert fills the date on the bean it is given, and that same date is read back.
		assertEquals(first.getDate(), read.getDate());
		assertEquals("red one", read.getComment());
	}

	@Test
	public void readUpdateAndAnswer() throws Exception {
		QnaBean parent = write("asker", "thread", "question");
		// getVisited counts each select: 1 on the first read and 2 on the second.
		assertEquals(1, qna.select(parent.getId()).getVisited());
		QnaBean q = qna.select(parent.getId());
		assertEquals(2, q.getVisited());

		q.setSubject("thread edited");
		// An empty password on update keeps the stored pw; a non-empty one replaces it.
		q.setPassword("");
		qna.update(q);
		assertTrue(qna.validate(q.getId(), "pw"));
		q.setPassword("new");
		qna.update(q);
		assertTrue(qna.validate(q.getId(), "new"));
		assertFalse(qna.validate(q.getId(), "pw"));
		assertEquals("thread edited", qna.select(q.getId()).getSubject());

		// each answer sorts right after what it answers
		QnaBean first = answer(q, "thread first answer");
		answer(q, "thread second answer");
		QnaBean reply = answer(qna.select(first.getId()), "thread answer to first");
		assertEquals("thread edited;thread second answer;thread first answer;thread answer to first;",
				subjects(search("2", "thread", 1)));
		// step is the depth of the answer: a reply to an answer sits at step 2.
		assertEquals(2, qna.select(reply.getId()).getStep());
		assertNotNull(qna.select(reply.getId()).getDate());
	}

	/**
	 * Copies the parent's ref, step and ansnum, from which answer() places the new post. The
	 * nested reply passes a parent freshly read by select, so these values are current.
	 */
	QnaBean answer(QnaBean parent, String subject) throws SQLException {
		QnaBean a = new QnaBean();
		a.setId(qna.getLastId());
		a.setRef(parent.getRef());
		a.setStep(parent.getStep());
		a.setAnsnum(parent.getAnsnum());
		a.setName("answerer");
		a.setSubject(subject);
		a.setComment("answer");
		a.setEmail("answerer@mail.example");
		a.setPassword("pw");
		qna.answer(a);
		return a;
	}

	@Test
	public void deleteNeedsThePassword() throws Exception {
		QnaBean q = write("deleter", "to delete", "gone soon");
		QnaBean older = answer(q, "older answer");
		QnaBean newer = answer(q, "newer answer");
		try {
			// A wrong password throws SQLException and leaves the post in place.
			qna.delete(newer.getId(), "wrong");
			fail("deleted with a wrong password");
		} catch (SQLException e) {
		}
		assertNotNull(qna.select(newer.getId()));
		qna.delete(newer.getId(), "pw");
		// After a delete, select returns null rather than throwing.
		assertNull(qna.select(newer.getId()));
		// The older answer, listed after the newer one, moves up to ansnum 1 once the newer one is
		// deleted.
		assertEquals(1, qna.select(older.getId()).getAnsnum());
	}
}

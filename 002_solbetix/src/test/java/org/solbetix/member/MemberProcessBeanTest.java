/*
 * Exercises MemberProcessBean and IdCheckerBean directly against the database that TestSite.get()
 * sets up once for the class. The tests cover paging the member list, reading, modifying and
 * deleting a member that has a photo, how passwords are stored and checked, and the duplicate-id
 * check. Each test registers its members through register(), which also asserts that the new id
 * and password validate. The database is shared by all tests and never emptied, so row counts are
 * checked only as lower bounds and each test uses ids of its own.
 */
package org.solbetix.member;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.solbetix.dbpool.ConnectionPool;
import org.solbetix.test.TestSite;

/** The member calls that no page makes, on the site's database (fresh through the ODBC stand-in). */
public class MemberProcessBeanTest {
	/**
	 * JUnit makes a new test object for each test method, so the rows-per-page setting only
	 * carries within one method.
	 */
	MemberProcessBean process = new MemberProcessBean();

	@BeforeClass
	public static void database() throws Exception {
		TestSite.get();
	}

	/**
	 * Registers a member with password pw, a name and email derived from the id, and a PNG-typed
	 * photo only when photo is non-null. The tests then read getSeqNum() from the returned bean,
	 * so register() fills it in.
	 */
	MemberBean register(String id, byte[] photo) throws Exception {
		MemberBean m = new MemberBean();
		m.setId(id);
		m.setPassword("pw");
		m.setName("name of " + id);
		m.setEmail(id + "@mail.example");
		if (photo != null) {
			m.setImageType("image/png");
			m.setImage(new ByteArrayInputStream(photo));
		}
		process.register(m);
		assertTrue(process.validate(m));
		return m;
	}

	@Test
	public void listWithPaging() throws Exception {
		register("list1", null);
		register("list2", null);
		register("list3", null);
		process.setRowPerPage(2);
		ArrayList page = process.selectPage(1);
		// The three members just registered are the newest rows whatever tests ran before, so page
		// 1, newest first, begins with list3 and then list2.
		assertEquals("list3", ((MemberBean) page.get(0)).getId());
		assertEquals("list2", ((MemberBean) page.get(1)).getId());
		assertEquals("list2@mail.example", ((MemberBean) page.get(1)).getEmail());
		int rows = process.getNumberOfRow();
		// Members from other tests in this class may already be stored, so only a lower bound is
		// checked.
		assertTrue(rows >= 3);
		// The page count is the number of rows divided by two, rounded up; for example, 5 rows
		// give (5 - 1) / 2 + 1 = 3 pages.
		assertEquals((rows - 1) / 2 + 1, process.getNumberOfPage());
		assertTrue(process.availableNextPage(1) && !process.availablePrevPage(1));
		// A page past the end falls back to page 1, so it has the same size as page 1.
		assertEquals(page.size(), process.selectPage(rows + 5).size()); // out of range: page 1
	}

	@Test
	public void detailModifyAndDelete() throws Exception {
		byte[] photo = { 1, 2, 3, 4 };
		MemberBean m = register("detail", photo);
		// Each selectInformation call raises the read count: 1 on the first read, then 2.
		assertEquals(1, process.selectInformation(m.getSeqNum()).getRefCount());
		MemberBean read = process.selectInformation(m.getSeqNum());
		assertEquals(2, read.getRefCount());
		assertEquals("name of detail", read.getName());
		assertNotNull(read.getWriteDate());

		// without a new photo the stored one stays
		MemberBean change = new MemberBean();
		// The change carries only the seq number and a new email; the photo, left unset, keeps its
		// stored bytes, as the next two checks show.
		change.setSeqNum(m.getSeqNum());
		change.setEmail("new@mail.example");
		process.modify(change);
		assertEquals("new@mail.example", process.selectInformation(m.getSeqNum()).getEmail());
		assertArrayEquals(photo, process.selectImage(m.getSeqNum()).getImage().readAllBytes());
		// A second modify that carries an image replaces the stored image type.
		change.setImageType("image/gif");
		change.setImage(new ByteArrayInputStream(new byte[] { 9 }));
		process.modify(change);
		assertEquals("image/gif", process.selectImage(m.getSeqNum()).getImageType());

		process.delete(m.getSeqNum());
		// Reading a deleted member throws SQLException rather than returning null, and its login
		// no longer validates.
		try {
			process.selectInformation(m.getSeqNum());
			fail("a deleted member read");
		} catch (SQLException e) {
		}
		assertFalse(process.validate(m));
	}

	/**
	 * Reads the password column straight from the member table, so the test sees what is stored
	 * rather than what validate() accepts; it returns null when no row has that id.
	 */
	String storedPassword(String id) throws SQLException {
		Statement stmt = ConnectionPool.createStatement();
		ResultSet rs = stmt.executeQuery("SELECT password FROM member WHERE id='" + id + "'");
		String password = rs.next() ? rs.getString("password") : null;
		stmt.close();
		return password;
	}

	@Test
	public void passwordIsStoredOnlyAsASaltedHash() throws Exception {
		MemberBean m = register("secret", null);
		register("secret2", null);
		// Both members were registered with pw, yet the stored values differ from pw and from each
		// other, as a per-member salt gives.
		assertNotEquals("pw", storedPassword("secret"));
		assertNotEquals(storedPassword("secret"), storedPassword("secret2"));
		m.setPassword("wrong");
		assertFalse(process.validate(m));

		MemberBean change = new MemberBean();
		change.setSeqNum(m.getSeqNum());
		change.setPassword("changed");
		process.modify(change);
		assertNotEquals("changed", storedPassword("secret"));
		m.setPassword("changed");
		assertTrue(process.validate(m));

		// a member stored before the hash still logs in with its password
		Statement stmt = ConnectionPool.createStatement();
		// Writes a plain password straight into the row; validate() must still accept that value
		// and reject the earlier pw.
		stmt.executeUpdate("UPDATE member SET password='old' WHERE id='secret2'");
		stmt.close();
		MemberBean old = new MemberBean();
		old.setId("secret2");
		old.setPassword("old");
		assertTrue(process.validate(old));
		old.setPassword("pw");
		assertFalse(process.validate(old));
	}

	@Test
	public void idChecker() throws Exception {
		register("taken", null);
		IdCheckerBean checker = new IdCheckerBean();
		checker.setId("taken");
		// checkId() returns true when the id is already taken.
		assertTrue(checker.checkId());
		checker.setId("free");
		assertFalse(checker.checkId());
		// After a check of a free id, isDuplicated() also reports false.
		assertFalse(checker.isDuplicated());
		try {
			// Checking without any id set throws SQLException.
			new IdCheckerBean().checkId();
			fail("no id");
		} catch (SQLException e) {
		}
	}
}

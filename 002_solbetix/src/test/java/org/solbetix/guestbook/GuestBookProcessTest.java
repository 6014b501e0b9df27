/*
 * Writes three guestbook entries into the database that TestSite.get() prepares. It then checks
 * that the list comes back newest first with today's date, that paging by two splits the entries
 * over two pages, and that each single read raises the read count by one.
 */
package org.solbetix.guestbook;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.junit.Test;
import org.solbetix.test.TestSite;

/** The guestbook's calls on the site's database (a fresh one through the ODBC stand-in). */
public class GuestBookProcessTest {
	@Test
	public void writeListAndRead() throws Exception {
		TestSite.get();
		GuestBookProcess gbp = new GuestBookProcess();
		for (int i = 1; i <= 3; i++) {
			GuestBookBean gb = new GuestBookBean();
			gb.setName("손님" + i);
			gb.setPassword("pw");
			gb.setSubject("subject " + i);
			gb.setContent("content " + i);
			gb.setEmail("guest@mail.example");
			gb.setHomepage("http://home.example/");
			gbp.insert(gb);
		}
		// Taken after the inserts so the test can compare getWriteDate() against today in the same
		// yyyy-MM-dd form.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());

		ArrayList all = gbp.selectAll();
		assertEquals(3, all.size());
		GuestBookBean newest = (GuestBookBean) all.get(0);
		assertEquals("손님3", newest.getName());
		assertEquals(today, newest.getWriteDate());

		gbp.setRowPerPage(2);
		assertEquals(2, gbp.selectPage(1).size());
		// With two rows per page and newest first, page 1 holds entries 3 and 2, so page 2 starts
		// with the oldest, subject 1.
		assertEquals("subject 1", ((GuestBookBean) gbp.selectPage(2).get(0)).getSubject());
		assertEquals(2, gbp.getNumberOfPage());
		assertEquals(2, gbp.selectPage(9).size()); // a page out of range lists page 1

		// Each select counts itself in what it returns: the first read gives 1 and the second
		// gives 2.
		assertEquals(1, gbp.select(newest.getId()).getRefCount());
		GuestBookBean gb = gbp.select(newest.getId());
		assertEquals(2, gb.getRefCount());
		assertEquals(today, gb.getWriteDate());
		assertEquals("content 3", gb.getContent());
		assertEquals("http://home.example/", gb.getHomepage());
	}
}

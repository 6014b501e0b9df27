/*
 * Reads and writes guest book entries in the Guestbook table through statements from
 * ConnectionPool, and keeps the page arithmetic for listing them. selectPage counts the rows into
 * numberOfRow, which availablePage and availableNextPage then turn into a page count. Those checks
 * therefore reflect the table only after selectPage has run on the same instance. Entries come
 * back as GuestBookBean objects, highest id first.
 */
package org.solbetix.guestbook;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.solbetix.dbpool.ConnectionPool;

public class GuestBookProcess {
	// for Paginating
	int rowPerPage = 10;
	/**
	 * Row count stored by the last selectPage call; until then it is 0, which the page checks
	 * treat as a single page.
	 */
	int numberOfRow = 0;
	int numberOfPage = 0;

	public int getNumberOfRow() {
		return numberOfRow;
	}

	public int getNumberOfPage() {
		return numberOfPage;
	}

	public int getRowPerPage() {
		return rowPerPage;
	}

	public void setRowPerPage(int rowPerPage) {
		this.rowPerPage = rowPerPage;
	}

	/**
	 * Recomputes the page count by ceiling division. 25 rows at 10 per page gives 24/10+1 = 3. 0
	 * rows gives -1/10+1 = 1, because Java integer division truncates toward zero, so page 1
	 * always counts as available. A rowPerPage of 0 throws ArithmeticException.
	 */
	public boolean availablePage(int pageNum) {
		numberOfPage = (numberOfRow - 1) / rowPerPage + 1;
		if (pageNum >= 1 && pageNum <= numberOfPage) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Needs no row count: every page above 1 has a previous one.
	 */
	public boolean availablePrevPage(int pageNum) {
		if (pageNum > 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses the same page count as availablePage, so on the last page, or with no selectPage call
	 * yet, this is false.
	 */
	public boolean availableNextPage(int pageNum) {
		numberOfPage = (numberOfRow - 1) / rowPerPage + 1;
		if (pageNum < numberOfPage) {
			return true;
		} else {
			return false;
		}
	}

	// insert Data
	public void insert(GuestBookBean gb) throws SQLException {
		String query = null;
		String dateStr = null;
		Date date = new Date(System.currentTimeMillis());
		// change data format
		SimpleDateFormat smt = new SimpleDateFormat("yyyy-MM-dd");
		// The write date is bound as a yyyy-MM-dd string of the current day, and refCount starts
		// at 0 in the SQL itself.
		dateStr = smt.format(new java.util.Date());

		query = "INSERT INTO Guestbook (name, password, subject, content, email, homepage, writedate, refCount) VALUES (?, ?, ?, ?, ?, ?, ?, 0)";
		PreparedStatement pstmt = ConnectionPool.prepareStatement(query);
		try {
			pstmt.setString(1, gb.getName());
			pstmt.setString(2, gb.getPassword());
			pstmt.setString(3, gb.getSubject());
			pstmt.setString(4, gb.getContent());
			pstmt.setString(5, gb.getEmail());
			pstmt.setString(6, gb.getHomepage());
			pstmt.setString(7, dateStr);
			// executeUpdate returns the affected row count, and anything under 1 is reported as a
			// failed insert; the finally block closes the statement even when binding or executing
			// throws.
			if (pstmt.executeUpdate() < 1) {
				throw new SQLException("[Guestgbook] Insert failed");
			}
		} finally {
			pstmt.close();
		}
	}

	// Select Paged Information
	public ArrayList selectPage(int pageNum) throws SQLException {
		ArrayList gbList = new ArrayList();

		Statement stmt = ConnectionPool.createStatement();
		try {
			String query = "SELECT count(id) as numberOfRow FROM Guestbook";
			ResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				numberOfRow = rs.getInt("numberOfRow");
			} else {
				numberOfRow = 0;
			}
			numberOfPage = (numberOfRow - 1) / rowPerPage + 1;
			// A page outside 1..numberOfPage falls back to page 1 instead of failing.
			if (!availablePage(pageNum)) {
				pageNum = 1;
			}
			rs.close();

			query = "SELECT id, name, password, subject, content, email, homepage, writedate, refCount FROM Guestbook ORDER BY id DESC";
			rs = stmt.executeQuery(query);
			// Paging walks the cursor rather than limiting in SQL. Page 3 at 10 rows skips 20
			// rows, then reads up to 10 more. The last page may return fewer because the loop
			// stops at the first missing row.
			for (int i = 0; i < (pageNum - 1) * rowPerPage; i++) {
				if (!rs.next()) {
					throw new SQLException("[Guestgbook] ResultSet is out of index");
				}
			}
			for (int i = 0; i < rowPerPage; i++) {
				if (rs.next()) {
					GuestBookBean gb = new GuestBookBean();
					gb.setId(rs.getInt("id"));
					gb.setName(rs.getString("name"));
					gb.setPassword(rs.getString("password"));
					gb.setSubject(rs.getString("subject"));
					gb.setContent(rs.getString("content"));
					gb.setEmail(rs.getString("email"));
					gb.setHomepage(rs.getString("homepage"));
					// A null writedate would throw NullPointerException here; otherwise
					// java.sql.Date.toString yields yyyy-mm-dd.
					gb.setWriteDate(rs.getDate("writedate").toString());
					gb.setRefCount(rs.getInt("refCount"));
					gbList.add(gb);
				} else {
					break;
				}
			}
			rs.close();
		} finally {
			stmt.close();
		}
		return gbList;
	}

	// Select whole Information
	public ArrayList selectAll() throws SQLException {
		ArrayList gbList = new ArrayList();

		Statement stmt = ConnectionPool.createStatement();
		String query = "SELECT id, name, password, subject, content, email, homepage, writedate, refCount FROM Guestbook ORDER BY id DESC";
		ResultSet rs = stmt.executeQuery(query);
		while (rs.next()) {
			GuestBookBean gb = new GuestBookBean();
			gb.setId(rs.getInt("id"));
			gb.setName(rs.getString("name"));
			gb.setPassword(rs.getString("password"));
			gb.setSubject(rs.getString("subject"));
			gb.setContent(rs.getString("content"));
			gb.setEmail(rs.getString("email"));
			gb.setHomepage(rs.getString("homepage"));
			gb.setWriteDate(rs.getDate("writedate").toString());
			gb.setRefCount(rs.getInt("refCount"));
			gbList.add(gb);
		}
		rs.close();
		stmt.close();
		return gbList;
	}

	// Select Information
	public GuestBookBean select(int id) throws SQLException {
		// Bumps refCount before reading, so the returned count already includes this view. An id
		// with no row throws at the update, and the SELECT never runs.
		Statement stmt = ConnectionPool.createStatement();
		try {
			String query = new StringBuffer(
					"UPDATE Guestbook SET refCount=refCount+1 WHERE id=")
					.append(id).toString();
			if (stmt.executeUpdate(query) < 1) {
				throw new SQLException("[Guestgbook] Update failed");
			}
			query = new StringBuffer(
					"SELECT id, name, password, subject, content, email, homepage, writedate, refCount FROM Guestbook WHERE id=")
					.append(id).toString();
			ResultSet rs = stmt.executeQuery(query);
			GuestBookBean gb = new GuestBookBean();
			if (rs.next()) {
				gb.setId(rs.getInt("id"));
				gb.setName(rs.getString("name"));
				gb.setPassword(rs.getString("password"));
				gb.setSubject(rs.getString("subject"));
				gb.setContent(rs.getString("content"));
				gb.setEmail(rs.getString("email"));
				gb.setHomepage(rs.getString("homepage"));
				// Unlike the list queries, writedate is read as a string here, so its text is
				// whatever the driver produces for the column.
				gb.setWriteDate(rs.getString("writedate"));
				gb.setRefCount(rs.getInt("refCount"));
			}
			rs.close();
			return gb;
		} finally {
			stmt.close();
		}
	}

}

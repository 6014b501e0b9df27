/*
 * Manages rows of the member table through ConnectionPool: registration, partial updates,
 * deletion, paged listing, single-record and image lookups, and login checks. Passwords are
 * written as a Base64 "salt:hash" pair from hashPassword, and validate accepts either that form or
 * a colon-free stored value compared as-is. selectPage stores the row count that the availablePage
 * and availableNextPage checks use, so those checks mean something only after it has run on the
 * same instance. The paging fields and arithmetic match the guest book process class.
 */
package org.solbetix.member;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.solbetix.dbpool.ConnectionPool;

public class MemberProcessBean {
	// for Paginating
	int rowPerPage = 10;
	/**
	 * Set by selectPage; until it runs, the page checks see 0 rows and report one page.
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
	 * Ceiling division with truncation toward zero: 25 rows at 10 per page gives 3 pages, and 0
	 * rows still gives 1.
	 */
	public boolean availablePage(int pageNum) {
		numberOfPage = (numberOfRow - 1) / rowPerPage + 1;
		if (pageNum >= 1 && pageNum <= numberOfPage) {
			return true;
		} else {
			return false;
		}
	}

	public boolean availablePrevPage(int pageNum) {
		if (pageNum > 1) {
			return true;
		} else {
			return false;
		}
	}

	public boolean availableNextPage(int pageNum) {
		numberOfPage = (numberOfRow - 1) / rowPerPage + 1;
		if (pageNum < numberOfPage) {
			return true;
		} else {
			return false;
		}
	}

	// a password is stored as "salt:hash" (PBKDF2 with a random salt, or the stored one to compare)
	static String hashPassword(String password, byte[] salt) throws SQLException {
		if (password == null) {
			return null;
		}
		// A null salt means a new password: 16 random bytes are drawn. Passing a stored salt
		// instead reproduces an earlier hash so the two can be compared.
		if (salt == null) {
			salt = new byte[16];
			new SecureRandom().nextBytes(salt);
		}
		try {
			// PBKDF2 with HMAC-SHA256, 65536 iterations and a 256-bit key gives 32 bytes. Encoded,
			// the result is 24 Base64 characters of salt, a colon, and 44 of hash.
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(
					new PBEKeySpec(password.toCharArray(), salt, 65536, 256)).getEncoded();
			return Base64.getEncoder().encodeToString(salt) + ":"
					+ Base64.getEncoder().encodeToString(hash);
		} catch (GeneralSecurityException e) {
			throw new SQLException("[Member] Password hash failed", e);
		}
	}

	// true if the given password hashes (with the stored salt) to the stored "salt:hash",
	// or equals a password stored before the hash (no salt)
	static boolean matchPassword(String password, String stored) throws SQLException {
		if (password == null || stored == null) {
			return false;
		}
		// A stored value without a colon is taken as an unhashed password and compared directly.
		if (stored.indexOf(':') < 0) {
			return password.equals(stored);
		}
		// The salt is the Base64 text before the first colon; the password is rehashed with it and
		// the whole "salt:hash" string compared byte for byte with MessageDigest.isEqual.
		byte[] salt = Base64.getDecoder().decode(stored.substring(0, stored.indexOf(':')));
		return MessageDigest.isEqual(stored.getBytes(), hashPassword(password, salt).getBytes());
	}

	// insert Data
	public void register(MemberBean member) throws SQLException {
		String query = null;

		query = "INSERT INTO member (id, password, hintQ, hintA, email, name, residentNum1, residentNum2, zipNum1, zipNum2, address, phoneNum1, phoneNum2, phoneNum3, job, imageType, image, writeDate, refCount) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,0)";
		PreparedStatement pstmt = ConnectionPool.prepareStatement(query);

		try {
			pstmt.setString(1, member.getId());
			// Every registration hashes with a fresh salt, so equal passwords are stored as
			// different strings.
			pstmt.setString(2, hashPassword(member.getPassword(), null));
			pstmt.setString(3, member.getHintQ());
			pstmt.setString(4, member.getHintA());
			pstmt.setString(5, member.getEmail());
			pstmt.setString(6, member.getName());
			pstmt.setString(7, member.getResidentNum1());
			pstmt.setString(8, member.getResidentNum2());
			pstmt.setString(9, member.getZipNum1());
			pstmt.setString(10, member.getZipNum2());
			pstmt.setString(11, member.getAddress());
			pstmt.setString(12, member.getPhoneNum1());
			pstmt.setString(13, member.getPhoneNum2());
			pstmt.setString(14, member.getPhoneNum3());
			pstmt.setString(15, member.getJob());
			pstmt.setString(16, member.getImageType());
			// The image stream is read for getImageSize bytes; the write time is the current clock
			// and refCount starts at 0 in the SQL.
			pstmt.setBinaryStream(17, member.getImage(), member.getImageSize());

			pstmt.setTimestamp(18, new Timestamp(Calendar.getInstance().getTime()
					.getTime()));

			if (pstmt.executeUpdate() < 1) {
				throw new SQLException("[Member] Insert failed");
			}
		} finally {
			pstmt.close();
		}
	}

	// update Information
	public void modify(MemberBean member) throws SQLException {
		String query = null;
		String setStr = null;

		// Only non-null fields get a "column=?, " fragment, so null means leave unchanged. If
		// every field is null, setStr stays empty, the block below is skipped, and even the image
		// is left alone.
		setStr = new StringBuffer().append(
				member.getId() == null ? "" : "id=?, ").append(
				member.getPassword() == null ? "" : "password=?, ").append(
				member.getHintQ() == null ? "" : "hintQ=?, ").append(
				member.getHintA() == null ? "" : "hintA=?, ").append(
				member.getEmail() == null ? "" : "email=?, ").append(
				member.getResidentNum1() == null ? "" : "residentNum1=?, ")
				.append(
				member.getResidentNum2() == null ? "" : "residentNum2=?, ")
				.append(
				member.getZipNum1() == null ? "" : "zipNum1=?, ").append(
				member.getZipNum2() == null ? "" : "zipNum2=?, ").append(
				member.getAddress() == null ? "" : "address=?, ").append(
				member.getPhoneNum1() == null ? "" : "phoneNum1=?, ").append(
				member.getPhoneNum2() == null ? "" : "phoneNum2=?, ").append(
				member.getPhoneNum3() == null ? "" : "phoneNum3=?, ").append(
				member.getJob() == null ? "" : "job=?, ").toString();

		if (setStr.endsWith(", ")) {
			// Drops the trailing ", " so the SET list ends cleanly before the WHERE clause.
			setStr = setStr.substring(0, setStr.length() - 2);
			query = new StringBuffer().append("UPDATE member SET ").append(
					setStr).append(" WHERE seqNum=?").toString();
			PreparedStatement infoStmt = ConnectionPool.prepareStatement(query);
			try {
				// bind the non-null values in the same order as the SET columns
				String[] values = { member.getId(),
						hashPassword(member.getPassword(), null),
						member.getHintQ(), member.getHintA(), member.getEmail(),
						member.getResidentNum1(), member.getResidentNum2(),
						member.getZipNum1(), member.getZipNum2(),
						member.getAddress(), member.getPhoneNum1(),
						member.getPhoneNum2(), member.getPhoneNum3(),
						member.getJob() };
				int index = 1;
				for (int i = 0; i < values.length; i++) {
					if (values[i] != null) {
						infoStmt.setString(index++, values[i]);
					}
				}
				// After the loop, index is one past the last bound value, the position of the
				// seqNum placeholder. For example, id and email only bind 1 and 2, and seqNum goes
				// to 3.
				infoStmt.setLong(index, member.getSeqNum());
				// Zero rows updated, meaning no member with that seqNum, is reported as a failure,
				// and the image update is then never reached.
				if (infoStmt.executeUpdate() < 1) {
					throw new SQLException("[Member] Information Update failed");
				}
			} finally {
				infoStmt.close();
			}

			query = "UPDATE member SET imageType=?, image=? WHERE seqNum=?";
			PreparedStatement pstmt = ConnectionPool.prepareStatement(query);
			try {
				// The image is replaced only when one was supplied with a positive size; otherwise
				// the prepared statement is just closed.
				if (member.getImageSize() > 0) {
					pstmt.setString(1, member.getImageType());
					pstmt.setBinaryStream(2, member.getImage(), member
							.getImageSize());
					pstmt.setInt(3, (int) member.getSeqNum());
					if (pstmt.executeUpdate() < 1) {
						throw new SQLException("[Member] Image Update failed");
					}
				}
			} finally {
				pstmt.close();
			}
		}
	}

	// delete Member
	public void delete(long seqNum) throws SQLException {
		Statement stmt = ConnectionPool.createStatement();
		String query = null;

		try {
			query = new StringBuffer().append("DELETE FROM member WHERE seqNum=")
					.append(seqNum).toString();
			// Deleting a seqNum that matches no row raises an SQLException rather than passing
			// silently.
			if (stmt.executeUpdate(query) < 1) {
				throw new SQLException("[Member] Delete failed");
			}
		} finally {
			stmt.close();
		}
	}

	// Select Paged Information
	public ArrayList selectPage(int pageNum) throws SQLException {
		Statement stmt = ConnectionPool.createStatement();
		String query = "SELECT count(id) as numberOfRow FROM member";
		ResultSet rs = stmt.executeQuery(query);
		if (rs.next()) {
			numberOfRow = rs.getInt("numberOfRow");
		} else {
			numberOfRow = 0;
		}
		// Same page count and fallback as availablePage: a page out of range is served as page 1.
		numberOfPage = (numberOfRow - 1) / rowPerPage + 1;
		if (!availablePage(pageNum)) {
			pageNum = 1;
		}
		rs.close();

		// Sorted newest seqNum first. The password, hint, address and image columns are not
		// selected, so those bean fields stay unset in the list.
		query = "SELECT seqNum, id, email, name, residentNum1, residentNum2, phoneNum1, phoneNum2, phoneNum3, job, writeDate FROM member ORDER BY seqNum DESC";
		rs = stmt.executeQuery(query);
		// Skips (pageNum - 1) * rowPerPage rows, 20 for page 3 at 10 per page, before collecting
		// up to rowPerPage members.
		for (int i = 0; i < (pageNum - 1) * rowPerPage; i++) {
			if (!rs.next()) {
				throw new SQLException("[Member] ResultSet is out of index");
			}
		}
		ArrayList memberArray = new ArrayList();
		for (int i = 0; i < rowPerPage; i++) {
			if (rs.next()) {
				MemberBean member = new MemberBean();
				member.setSeqNum(rs.getLong("seqNum"));
				member.setId(rs.getString("id"));
				member.setEmail(rs.getString("email"));
				member.setName(rs.getString("name"));
				member.setResidentNum1(rs.getString("residentNum1"));
				member.setResidentNum2(rs.getString("residentNum2"));
				member.setPhoneNum1(rs.getString("phoneNum1"));
				member.setPhoneNum2(rs.getString("phoneNum2"));
				member.setPhoneNum3(rs.getString("phoneNum3"));
				member.setJob(rs.getString("job"));
				member.setWriteDate(rs.getTimestamp("writeDate"));
				memberArray.add(member);
			} else {
				break;
			}
		}
		rs.close();
		stmt.close();

		return memberArray;
	}

	// Select Member Information
	public MemberBean selectInformation(long seqNum) throws SQLException {
		Statement stmt = ConnectionPool.createStatement();
		try {
			// Increments refCount first, so the returned count includes this lookup, and an
			// unknown seqNum fails here before any read.
			String query = new StringBuffer().append("UPDATE member ").append(
					"SET refCount=refCount+1 ").append("WHERE seqNum=").append(
					seqNum).toString();
			if (stmt.executeUpdate(query) < 1) {
				throw new SQLException("[Member] Update failed");
			}
			query = new StringBuffer().append(
					"SELECT seqNum, id, password, hintQ, hintA, email, name, ")
					.append(
							"residentNum1, residentNum2, zipNum1, zipNum2, address, ")
					.append("phoneNum1, phoneNum2, phoneNum3, job, writeDate, ")
					.append("refCount FROM member WHERE seqNum=").append(
							seqNum).toString();
			ResultSet rs = stmt.executeQuery(query);
			MemberBean member = new MemberBean();
			if (rs.next()) {
				member.setSeqNum(rs.getLong("seqNum"));
				member.setId(rs.getString("id"));
				// The password comes back in its stored form, usually "salt:hash", not the text
				// the member typed.
				member.setPassword(rs.getString("password"));
				member.setHintQ(rs.getString("hintQ"));
				member.setHintA(rs.getString("hintA"));
				member.setEmail(rs.getString("email"));
				member.setName(rs.getString("name"));
				member.setResidentNum1(rs.getString("residentNum1"));
				member.setResidentNum2(rs.getString("residentNum2"));
				member.setZipNum1(rs.getString("zipNum1"));
				member.setZipNum2(rs.getString("zipNum2"));
				member.setAddress(rs.getString("address"));
				member.setPhoneNum1(rs.getString("phoneNum1"));
				member.setPhoneNum2(rs.getString("phoneNum2"));
				member.setPhoneNum3(rs.getString("phoneNum3"));
				member.setJob(rs.getString("job"));
				member.setWriteDate(rs.getTimestamp("writeDate"));
				member.setRefCount(rs.getInt("refCount"));
			}
			rs.close();
			return member;
		} finally {
			stmt.close();
		}
	}

	// Select Member's Image Information
	public MemberBean selectImage(long seqNum) throws SQLException, IOException {
		Statement stmt = ConnectionPool.createStatement();
		String query = null;
		query = new StringBuffer().append(
				"SELECT seqNum, imageType, image FROM member WHERE seqNum=")
				.append(seqNum).toString();
		ResultSet rs = stmt.executeQuery(query);
		MemberBean member = new MemberBean();
		// With no matching row the bean is returned empty, with default seqNum and null image
		// fields.
		if (rs.next()) {
			member.setSeqNum(rs.getLong("seqNum"));
			member.setImageType(rs.getString("imageType"));
			member.setImage(rs.getBinaryStream("image"));
		}
		rs.close();

		stmt.close();
		return member;
	}

	// validate id and password
	public boolean validate(MemberBean member) throws SQLException, IOException {
		boolean flag = false;
		String query = null;
		query = new StringBuffer().append("SELECT seqNum, id, password ")
				.append("FROM member WHERE id=?").toString();
		PreparedStatement pstmt = ConnectionPool.prepareStatement(query);
		pstmt.setString(1, member.getId());
		ResultSet rs = pstmt.executeQuery();
		// Only the first row with this id is checked, and a missing row or a null password on
		// either side yields false.
		if (rs.next() && matchPassword(member.getPassword(), rs.getString("password"))) {
			// On success the caller's bean receives the member's seqNum, read as an int.
			member.setSeqNum(rs.getInt("seqNum"));
			flag = true;
		}
		rs.close();

		pstmt.close();
		return flag;
	}
}

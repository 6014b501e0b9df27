/*
 * Checks whether a member row with the given id exists. Call setId before checkId: checkId runs a
 * parameterized query through a ConnectionPool statement and stores the result, which isDuplicated
 * then returns.
 */
package org.solbetix.member;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.solbetix.dbpool.ConnectionPool;

public class IdCheckerBean {
	String id = null;
	boolean duplicated = false;

	public boolean isDuplicated() {
		return duplicated;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean checkId() throws SQLException, ClassNotFoundException {
		String sql = null;
		if (id == null) {
			throw new SQLException("아이디가 설정되지 않았습니다.");
		}
		sql = "SELECT id FROM member WHERE id=?";
		PreparedStatement pstmt = ConnectionPool.prepareStatement(sql);
		pstmt.setString(1, id);

		// check Duplicated ID
		ResultSet rs = pstmt.executeQuery();
		// Any matching row makes the id a duplicate.
		if (rs.next()) {
			duplicated = true;
		} else {
			duplicated = false;
		}
		rs.close();
		pstmt.close();
		return duplicated;
	}
}

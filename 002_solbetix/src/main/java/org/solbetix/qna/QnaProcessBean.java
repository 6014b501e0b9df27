/*
 * Reads and writes rows of a qna table for a threaded question-and-answer board, using statements
 * from ConnectionPool and SQL strings built by concatenation, with single quotes doubled in text
 * values. Rows that share q_ref form one thread, and q_ansnum orders the rows inside it. A reply
 * shifts later q_ansnum values up before it is inserted, and a delete shifts them down afterwards.
 * selectPage stores the matching row count in numberOfRow, and availablePage and availableNextPage
 * derive the page count from it, so on one instance selectPage has to run before those checks.
 */
package org.solbetix.qna;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.solbetix.dbpool.ConnectionPool;

public class QnaProcessBean {

	/**
	 * Page size, used both for the page count and for how many rows selectPage returns.
	 */
	int rowPerPage = 10;
	/**
	 * Row count of the last selectPage filter; it stays 0 until selectPage has run.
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
	
	public boolean availablePage(int pageNum) {
		// Ceiling division, e.g. 25 rows at 10 per page gives 24/10+1 = 3. With 0 rows, -1/10
		// truncates to 0, so the result is 1 and page 1 still counts as available.
		numberOfPage = (numberOfRow - 1) / rowPerPage + 1;

        if (pageNum >= 1 && pageNum <= numberOfPage) 
			return true;
		
		return false;
	}
	
	public boolean availablePrevPage(int pageNum) {
		// Only the lower bound is checked, so no row count is needed.
		if (pageNum > 1)
			return true;
		
		return false;
	}
	
	public boolean availableNextPage(int pageNum) {
		// Recomputed here so this result does not depend on availablePage having run first.
		numberOfPage = (numberOfRow - 1) / rowPerPage + 1;

		if (pageNum < numberOfPage) 
			return true;
		
		return false;
	}

	/** SQL 문자열 리터럴에 넣을 값의 작은따옴표를 이스케이프한다. */
	private static String escape(String value) {
		// A null value is passed through, and StringBuffer.append then writes the text null into
		// the query.
		if (value == null)
			return null;
		// Doubling a quote keeps it inside the SQL literal, e.g. O'Neil becomes O''Neil.
		return value.replace("'", "''");
	}
		
	public int getLastId() throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;
		int maxId = 0;

		stmt = ConnectionPool.createStatement();

		/** 게시물의 마지막 레코드 id 가져옴 */
		rs = stmt.executeQuery("SELECT MAX(q_id) as maxId FROM qna");
		if (rs != null && rs.next()) {
			// On an empty table MAX yields SQL NULL, and getInt reads that as 0, so the first id
			// is 1.
			maxId = rs.getInt("maxId") + 1;

			rs.close();
			stmt.close();
		} 
		else {
			stmt.close();
			// Reached only when the aggregate query returns no row.
			throw new SQLException ("Error: Result is null or has no data");
		}
		return maxId;
	}

	public int getLastRef() throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;
		int maxNumber = 0;

		stmt = ConnectionPool.createStatement();
		
		/** 게시물의 마지막 레코드 ref 가져옴 */
		rs = stmt.executeQuery("SELECT MAX(q_ref) as maxRef FROM qna");
		if (rs != null && rs.next()) {
			// Same scheme as getLastId; the result is meant as a fresh thread number for a new
			// top-level question.
			maxNumber = rs.getInt("maxRef") + 1;

			rs.close();
			stmt.close();
		} 
		else {
			stmt.close();
			throw new SQLException ("Error: Result is null or has no data");
		}
		return maxNumber;
	}
	
	public ArrayList selectPage(int pageNum, SearchBean searchBean) 
		throws SQLException {
		String counterSql = "", selectSql = "";

		// The item code picks the column searched with LIKE: "0" none, "1" q_name, "2" q_subject,
		// "3" q_comments. Any other value leaves both query strings empty.
		if ("0".equals(searchBean.getItem())) {			
			counterSql = "SELECT count(*) as counter" + 
					" from qna";
			// Newest thread first (highest q_ref), and within a thread rows come in q_ansnum
			// order.
			selectSql = "SELECT q_id, q_subject, q_name, q_email, " + 
								"q_visited, q_comments, q_write_date, " + 
								"q_ref, q_step, q_ansnum" + 
						" FROM qna" +
						" ORDER BY q_ref desc, q_ansnum asc";
		}
		else if ("1".equals(searchBean.getItem())) {
			counterSql = new StringBuffer("SELECT count(*) as counter" + 
					" from qna" + 
					" WHERE q_name LIKE '%").append(escape(searchBean.getValue()))
				.append("%'").toString();

			selectSql = new StringBuffer("SELECT q_id, q_subject, q_name, q_email, " + 
								"q_visited, q_comments, q_write_date, " + 
								"q_ref, q_step, q_ansnum" + 
						" FROM qna" +
						" WHERE q_name LIKE '%").append(escape(searchBean.getValue())).
				append("%' order by q_ref desc, q_ansnum asc").toString();
		}
		else if ("2".equals(searchBean.getItem())) {
			counterSql = new StringBuffer("SELECT count(*) as counter" + 
					" from qna" + 
					" WHERE q_subject LIKE '%").append(escape(searchBean.getValue())).
				append("%'").toString();
			selectSql = new StringBuffer("SELECT q_id, q_subject, q_name, q_email, " + 
								"q_visited, q_comments, q_write_date, " + 
								"q_ref, q_step, q_ansnum" + 
						" FROM qna" +
						" WHERE q_subject LIKE '%").append(escape(searchBean.getValue())).
						append("%' order by q_ref desc, q_ansnum asc").toString();
		}
		else if ("3".equals(searchBean.getItem())) {
			counterSql = new StringBuffer("SELECT count(*) as counter" + 
					" from qna" + 
					" WHERE q_comments LIKE '%").append(escape(searchBean.getValue()))
			.append("%'").toString();
			
			selectSql = new StringBuffer("SELECT q_id, q_subject, q_name, q_email, " + 
								"q_visited, q_comments, q_write_date, " + 
								"q_ref, q_step, q_ansnum" + 
						" FROM qna" +
						" WHERE q_comments LIKE '%").append(escape(searchBean.getValue())).
						append("%' order by q_ref desc, q_ansnum asc").toString();
		}

		Statement stmt = ConnectionPool.createStatement();
		try {
			// The count runs with the same filter as the select, so numberOfRow matches the rows
			// being paged.
			ResultSet rs = stmt.executeQuery(counterSql);

			if (rs.next()) {
				numberOfRow = rs.getInt("counter");
				rs.close();
				rs = stmt.executeQuery(selectSql);
				if (rs == null) {
					stmt.close();
					throw new SQLException("ResultSet is null");
				}

				// 현재 페이지의 첫번째( pageNum이 일 때의 경우) 
				// 질문과 답변을 얻기 위해 rs 를 움직인다.
				for(int i = 0; i < (pageNum - 1) * rowPerPage; i ++) {
					// Skips (pageNum-1)*rowPerPage rows, e.g. 20 for page 3 at 10 per page, and
					// throws if the result runs out first. A pageNum of 1 or less skips nothing.
					if (! rs.next()) {
						stmt.close();
						throw new SQLException("ResultSet is out of index");
					}
				}
			
				// rowPerPage 만큼 레코드를 얻는다.
				ArrayList qnaBeanArray = new ArrayList();
				QnaBean qnaBean = null;
				// Reads at most rowPerPage rows, so the last page may come back shorter.
				for(int i = 0; i < rowPerPage; i ++) {
					if (rs.next()) {
						// Bean 에 레코드 set
						qnaBean = new QnaBean();
						qnaBean.setId(rs.getInt("q_id"));
						qnaBean.setSubject(rs.getString("q_subject"));
						qnaBean.setName(rs.getString("q_name"));
						qnaBean.setEmail(rs.getString("q_email"));
						qnaBean.setVisited(rs.getInt("q_visited"));
						qnaBean.setComment(rs.getString("q_comments"));
						qnaBean.setDate(rs.getString("q_write_date"));
						qnaBean.setRef(rs.getInt("q_ref"));
						qnaBean.setStep(rs.getInt("q_step"));
						qnaBean.setAnsnum(rs.getInt("q_ansnum"));

						qnaBeanArray.add(qnaBean);
					}
					else
						break; // 레코드가 없으면.
				}
				rs.close();
				stmt.close();
			
				return qnaBeanArray;
			}
			// The count query returned no row at all.
			stmt.close();
			throw new SQLException("Resultset has no data.");
		} finally {
			// Closes the statement on every exit, including when an exception is thrown.
			stmt.close();
		}
	}

	public QnaBean select(int id) throws SQLException {
		QnaBean qnaBean = null;
		// id is an int, so it is appended without quotes.
		String query = new StringBuffer("SELECT * FROM qna WHERE q_id =").
			append(id).toString();

		Statement stmt = ConnectionPool.createStatement();
		ResultSet rs = stmt.executeQuery(query);

		// query를 수행하고 결과 rs가 null이 아니고 
		// 데이터가 있으면 qnaBean를 set한다.
		if (rs != null && rs.next()) {
			qnaBean = new QnaBean();
			qnaBean.setId(rs.getInt("q_id"));
			// Unlike selectPage, this reads the password column.
			qnaBean.setPassword(rs.getString("q_passwd"));
			qnaBean.setSubject(rs.getString("q_subject"));
			qnaBean.setName(rs.getString("q_name"));
			qnaBean.setEmail(rs.getString("q_email"));
			// The returned count already includes this view, and that same value is written back
			// below.
			qnaBean.setVisited(rs.getInt("q_visited") + 1);// 조회수 +1 증가 
			qnaBean.setComment(rs.getString("q_comments"));
			qnaBean.setDate(rs.getString("q_write_date"));
			qnaBean.setRef(rs.getInt("q_ref"));
			qnaBean.setStep(rs.getInt("q_step"));
			qnaBean.setAnsnum(rs.getInt("q_ansnum"));

			rs.close();
	
			/** 조회수 증가 */
			query = new StringBuffer("UPDATE qna SET q_visited = ").append(qnaBean.getVisited()).
					append(" WHERE q_id = ").append(id).toString();

			// Writes the incremented value read above, reusing the statement after its result set
			// was closed.
			stmt.executeUpdate(query); 		
		}
		stmt.close();
		// null when no row has this id, and in that case no update runs.
		return qnaBean;
	}

	public void insert(QnaBean qnaBean) throws SQLException {
		// q_visited always starts at 0. Id, ref, step and ansnum come from the caller, for example
		// from getLastId and getLastRef for a new question.
		String query = new StringBuffer("INSERT INTO qna (q_id, q_subject, q_name, q_email, " +
			"q_visited, q_comments, q_write_date, q_ref, q_step, q_ansnum, q_passwd)" +		
			"VALUES (").append(qnaBean.getId()).append(",'").
			append(escape(qnaBean.getSubject())).append("','").
			append(escape(qnaBean.getName())).append("','").
			append(escape(qnaBean.getEmail())).append("', ").
			append("0,'").
			append(escape(qnaBean.getComment())).append("','").
			append(escape(qnaBean.getDate())).append("',").
			append(qnaBean.getRef()).append(",").
			append(qnaBean.getStep()).append(",").
			append(qnaBean.getAnsnum()).append(",'").
			append(escape(qnaBean.getPassword())).append("')").toString();

		Statement stmt = ConnectionPool.createStatement();

		try {
			int result = stmt.executeUpdate(query);
			// executeUpdate returns the number of affected rows, so 0 means nothing was inserted.
			if (result < 1)
			{
				stmt.close();
				throw new SQLException(new StringBuffer("Insert failed. QUERY[").append(query)
				.append("]").toString());
			}
		} finally {
			stmt.close();
		}
	}
	
	public void update(QnaBean qnaBean) throws SQLException {
		// The date written is the one getDate returns after the no-argument setDate() call, not
		// the caller's earlier value.
		qnaBean.setDate();		
		String query = new StringBuffer("UPDATE qna SET q_name='").append(escape(qnaBean.getName())).
			append("', q_email='").append(escape(qnaBean.getEmail())).
			append("', q_write_date='").append(escape(qnaBean.getDate())).
			append("', q_subject='").append(escape(qnaBean.getSubject())).
			append("', q_comments='").append(escape(qnaBean.getComment())).toString();

		// A null or empty password leaves the stored q_passwd unchanged.
		if (qnaBean.getPassword() !=null && !("".equals(qnaBean.getPassword())))
			query = new StringBuffer(query).append("', q_passwd='").
							append(escape(qnaBean.getPassword())).toString();
		
		query = new StringBuffer(query).append("' WHERE q_id =").append(qnaBean.getId()).toString();

		Statement stmt = ConnectionPool.createStatement();

		try {
			int result = stmt.executeUpdate(query);
			if (result < 1)
			{
				stmt.close();
				throw new SQLException(new StringBuffer("Update failed. QUERY[").append(query).
				append("]").toString());
			}
		} finally {
			stmt.close();
		}
	}

	public void answer(QnaBean qnaBean) throws SQLException {
		// The bean carries the parent row's ref and ansnum. Later rows in the thread move down
		// one, e.g. with a parent at ansnum 2, rows 3 and 4 become 4 and 5.
		String query = new StringBuffer("UPDATE qna SET q_ansnum=q_ansnum+1 WHERE" + 
				" q_ref=").append(qnaBean.getRef()).append(" AND" + 
				" q_ansnum>").append(qnaBean.getAnsnum()).toString();

		Statement stmt = ConnectionPool.createStatement();
		
		try {
			stmt.executeUpdate(query);			
		
			// The bean is changed in place, so the reply takes ansnum 3 in that example and is one
			// step deeper. Its id must already be new before answer is called.
			qnaBean.setAnsnum((qnaBean.getAnsnum())+1);
			qnaBean.setStep(qnaBean.getStep() + 1);
		
			// insert opens its own statement, so the shift above has already run when the reply is
			// inserted.
			this.insert(qnaBean);
		} finally {
			stmt.close();
		}
	}

	public void delete(int id, String password) throws SQLException {
		int ref = 0;
		int ansnum = 0;
		// A row is found only when both id and password match; otherwise the method throws before
		// anything changes.
		String query = new StringBuffer("SELECT q_ref, q_ansnum FROM qna " + 
							"WHERE q_id=").append(id).
							append(" AND q_passwd='").
							append(escape(password)).append("'").toString();

		Statement stmt = ConnectionPool.createStatement();
		ResultSet rs = stmt.executeQuery(query);

		// query를 수행하고 결과 rs가 null이 아니고 
		// 데이터가 있으면 ref, ansnum을 get한다.
		if (rs != null && rs.next()) {
			ref = rs.getInt("q_ref");
			ansnum = rs.getInt("q_ansnum");
			rs.close();
		}
		else {
			stmt.close();
			throw new SQLException(new StringBuffer("Delete failed. QUERY[").append(query)
			.append("]").toString());
		}

		// Closes the gap the deleted row leaves in its thread's ansnum order. Only this row is
		// deleted; its replies stay and shift down.
		query = new StringBuffer("UPDATE qna SET" + 
					" q_ansnum=q_ansnum-1" + 
					" WHERE q_ref=").append(ref).
					append(" AND q_ansnum>").append(ansnum).toString();
			
		stmt.executeUpdate(query);			

		query = new StringBuffer("DELETE FROM qna WHERE q_id=").append(id).toString();
		
		int result = stmt.executeUpdate(query);
		if (result < 1)
		{
			stmt.close();
			throw new SQLException(new StringBuffer("Delete failed. QUERY[").append(query)
			.append("]").toString());
		}
		stmt.close();
	}

	public boolean validate(int id, String password) throws SQLException {
		// Returns true when a row with this id and password exists.
		String query = new StringBuffer("SELECT q_id FROM qna WHERE "+ 
							"q_id=").append(id).
							append(" AND q_passwd='").
							append(escape(password)).append("'").toString();

		Statement stmt = ConnectionPool.createStatement();
		ResultSet rs = stmt.executeQuery(query);

		if (rs.next()) {
			stmt.close();
			return true;
		}
		stmt.close();
		return false;
	}
}

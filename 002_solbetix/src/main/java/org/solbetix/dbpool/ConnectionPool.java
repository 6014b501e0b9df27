/*
 * Keeps one static JDBC connection that every caller shares. It is opened when the class loads and
 * reopened lazily whenever it is null or closed. getConnection, createStatement and
 * prepareStatement all lock on the class and work on that same connection. closeConnection drops
 * it, so the next call opens a fresh one.
 */
package org.solbetix.dbpool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBC 커넥션 pool 관리 클래스.
 */
public class ConnectionPool {

	/**
	 * createConnection loads this class by name before each new connection, which registers the
	 * driver with DriverManager.
	 */
	final static String jdbcDriver = "sun.jdbc.odbc.JdbcOdbcDriver";
	final static String jdbcUrl = "jdbc:odbc:solbetix";
	// 계정은 설정 (-Dsolbetix.db.user, -Dsolbetix.db.password) 으로 바꿀 수 있다.
	final static String jdbcUser = System.getProperty("solbetix.db.user", "sa");
	final static String jdbcPass = System.getProperty("solbetix.db.password", "");
	/**
	 * Shared by all the static methods and read or replaced only under the class lock; null means
	 * no connection is open.
	 */
	static Connection conn = null;
	
	// 서비스 시작과 동시에 JDBC 드라이버를 로딩
	// 동적으로 연동될 드라이버의 패키지명과 클래스명을 지정.
	// 즉, jdbcDriver 라는 문자열을 이용해서 지정된 클래스 정보를 읽어
	// JVM 상으로 드라이버 클래스를 등록.
 
	static {
		// A failure here is only printed, so the class still loads with conn left null and later
		// calls try to connect again.
		try {
			init();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Building an instance only makes sure the shared connection is open; the instance holds no
	 * state of its own.
	 */
	public ConnectionPool() throws ClassNotFoundException, SQLException{
		init();
	}
	
	public void finalize() throws SQLException {
		closeConnection();
	}
	
	/**
	 * The null-or-closed check keeps an open connection, so the static block and the constructor
	 * can both call this without opening a second one.
	 */
	public static synchronized void init() throws SQLException  {
		// 서비스 시작과 동시에 JDBC Connection 을 생성.
		if(conn == null || conn.isClosed()){
			conn = createConnection();
		}
	}

	/**
	 * Not synchronized and never touches conn: each call returns a new, separate connection. The
	 * locked methods store the result in conn themselves.
	 */
	public static Connection createConnection() throws SQLException {
		// Connection 은 getConnection() 메소드를 이용해서 만든다. 
		Connection tempConn = null;
		try {
			Class.forName(jdbcDriver);
			tempConn = DriverManager.getConnection(jdbcUrl,jdbcUser,jdbcPass);
		} catch (ClassNotFoundException e) {
			// Wrapping keeps the signature to SQLException only, with the missing class kept as
			// the cause.
			throw new SQLException("JDBC driver not found: " + jdbcDriver, e);
		}
		return tempConn;
	}
	
	public static synchronized Connection getConnection() throws SQLException  {
		if(conn == null || conn.isClosed()) conn = createConnection(); 
		return conn;
	}

	/**
	 * Setting conn to null after close lets the next getConnection or statement call open a new
	 * connection.
	 */
	public static synchronized void closeConnection() throws SQLException  {
		if(conn != null) {conn.close();conn = null;}		
	}
	
	public static synchronized Statement createStatement() throws SQLException {
		Statement stmt = null;
		try {
            // The check and the reopen happen inside the class lock, so no other locked call can
            // replace conn between the check and createStatement.
            if (conn == null || conn.isClosed()) conn = createConnection();
            stmt = conn.createStatement();
			return stmt;
		} catch (SQLException e) {
			// The new message packs the error code, SQL state, message and the connection's
			// toString into one string, ending in "CONN [null]" when no connection was ever
			// opened.
			String exStr = new StringBuffer().append("CODE [").append(e.getErrorCode()).append("]")
					.append(", STATE [").append(e.getSQLState()).append("]")
					.append(", MSG [").append(e.getMessage()).append("]")
					.append(", CONN [").append(conn).append("]").toString();
			throw new SQLException(exStr);
		}
	}
	
	public static synchronized PreparedStatement prepareStatement(String query) throws SQLException {
		PreparedStatement pstmt = null;
		try {
            if(conn == null || conn.isClosed()) conn = createConnection();
			pstmt = conn.prepareStatement(query);
			return pstmt;
		} catch (SQLException e) {
			// Same message format as createStatement, so failures from both methods read alike in
			// logs.
			String exStr = new StringBuffer().append("CODE [").append(e.getErrorCode()).append("]")
					.append(", STATE [").append(e.getSQLState()).append("]")
					.append(", MSG [").append(e.getMessage()).append("]")
					.append(", CONN [").append(conn).append("]").toString();
			throw new SQLException(exStr);
		}
	}	
}

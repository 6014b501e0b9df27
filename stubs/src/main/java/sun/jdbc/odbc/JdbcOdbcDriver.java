package sun.jdbc.odbc;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the JDBC-ODBC bridge (sun.jdbc.odbc.JdbcOdbcDriver) and its ODBC data source,
 * an MS SQL Server. Accepts jdbc:odbc:&lt;dsn&gt; and hands on to H2 in MODE=MSSQLServer.
 * The database lives at the H2 path given by the system property solbetix.db (default ~/&lt;dsn&gt;);
 * on connect it creates the tables of solbetix.sql (on the class path) if they are missing.
 */
public class JdbcOdbcDriver implements Driver {
	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:odbc:");
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String path = System.getProperty("solbetix.db", "~/" + url.substring("jdbc:odbc:".length()));
		Connection conn = new org.h2.Driver().connect("jdbc:h2:" + path + ";MODE=MSSQLServer", info);
		try (InputStream in = JdbcOdbcDriver.class.getClassLoader().getResourceAsStream("solbetix.sql");
				Statement stmt = conn.createStatement()) {
			if (in != null) {
				for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
					if (sql.trim().length() > 0)
						stmt.execute(sql);
				}
			}
		} catch (IOException e) {
			throw new SQLException(e);
		}
		return conn;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}

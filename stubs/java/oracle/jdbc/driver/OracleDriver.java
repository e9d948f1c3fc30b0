// Stands in for Oracle's JDBC driver oracle.jdbc.driver.OracleDriver (ojdbc, not available) and for the database
// behind it: accepts any jdbc:oracle:thin: URL, contacts nothing, and answers the one call
// { call ? := DOCUMENTOS.DOCUMENTOS_CONSULTAS.FGet_TiposBulto } with a cursor over the rows of the table in the
// data file tipos-bulto.txt beside it (a classpath resource). Connection, CallableStatement and
// ResultSet are java.lang.reflect.Proxy objects served by this class.
package oracle.jdbc.driver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

public class OracleDriver implements Driver, InvocationHandler
{
	private static final String TIPOS_BULTO = "{CALL?:=DOCUMENTOS.DOCUMENTOS_CONSULTAS.FGET_TIPOSBULTO}";

	private String sql;
	private Vector rows;
	private String[] columns;
	private int row = -1;

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) return null;
		return (Connection) proxy(Connection.class, new OracleDriver());
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:oracle:thin:");
	}

	public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
		String n = m.getName();
		if (n.equals("close") || n.equals("registerOutParameter")) return null;
		if (n.equals("prepareCall")) {
			OracleDriver st = new OracleDriver();
			st.sql = (String) args[0];
			return proxy(CallableStatement.class, st);
		}
		if (n.equals("execute")) {
			if (!sql.replaceAll("\\s", "").toUpperCase().equals(TIPOS_BULTO))
				throw new SQLException("Llamada no disponible en el stand-in de Oracle: " + sql);
			return Boolean.FALSE;
		}
		if (n.equals("getObject")) return proxy(ResultSet.class, loadTable("tipos-bulto.txt"));
		if (n.equals("next")) return Boolean.valueOf(++row < rows.size());
		if (n.equals("getString")) {
			for (int i = 0; i < columns.length; i++)
				if (columns[i].equalsIgnoreCase((String) args[0])) return ((String[]) rows.get(row))[i];
			throw new SQLException("Columna no existe: " + args[0]);
		}
		throw new SQLFeatureNotSupportedException(n);
	}

	// table file: lines starting with '#' are comments, first line = column names, then one row per line, fields split by '|'
	private static OracleDriver loadTable(String name) throws Exception {
		InputStream in = OracleDriver.class.getResourceAsStream(name);
		if (in == null) throw new SQLException("No se encuentra la tabla " + name);
		BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		OracleDriver rs = new OracleDriver();
		rs.rows = new Vector();
		String line;
		while ((line = br.readLine()) != null) {
			if (line.trim().length() == 0 || line.startsWith("#")) continue;
			if (rs.columns == null) rs.columns = line.split("\\|");
			else rs.rows.add(line.split("\\|"));
		}
		br.close();
		return rs;
	}

	private static Object proxy(Class type, InvocationHandler h) {
		return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class[] { type }, h);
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

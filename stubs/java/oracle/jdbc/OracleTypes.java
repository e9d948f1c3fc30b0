// Stands in for Oracle's JDBC driver class oracle.jdbc.OracleTypes (ojdbc, not available): only the type code the
// code uses.
package oracle.jdbc;

public class OracleTypes
{
	public static final int CURSOR = -10;
}

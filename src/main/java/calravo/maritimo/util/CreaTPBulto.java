/*
 * Standalone program that reads rows from a database function and writes them to a properties file
 * under the working directory. The constructor does all the work. loadBultoTypes opens an Oracle
 * connection using the url, usuario and clave attributes read from conf/base-datos.xml, and packs
 * each row's tp_bulto and cod_bulto into one ';'-separated string. writeTypesFile then prints one
 * line per row. When loading fails, null comes back and no file is written.
 */
package calravo.maritimo.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.StringTokenizer;

import oracle.jdbc.driver.OracleDriver;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

public class CreaTPBulto 
{
  public CreaTPBulto()
  {    
    // A null tokenizer means the query failed, so the existing file is left untouched.
    StringTokenizer tokens = this.loadBultoTypes();
    if (tokens != null)
      this.writeTypesFile(tokens);
    
  }//fin CreaTPBulto
  
  /**
   * Registers the Oracle driver on each call. Any failure, such as a missing configuration file or
   * a refused login, is printed and yields null.
   */
  private static Connection openConnection()
  {
    Connection connection = null;
    try
    {
      DriverManager.registerDriver(new OracleDriver());
      documentWrapper datos = new documentWrapper(new File(MaritimoUtil.getCurrentDir() + "/conf/base-datos.xml"));
        connection = 
          DriverManager.getConnection(datos.getAttribute("url"), 
          datos.getAttribute("usuario"), datos.getAttribute("clave"));
    }//fin try
    catch (Exception e) { e.printStackTrace(); };
    return connection;
  }//fin openConnection
  
  private static StringTokenizer loadBultoTypes() 
  {
    Connection connection = null;
    CallableStatement statement = null;
    ResultSet resultSet = null;
    String sql;
    String types = new String();
    try
    {
      connection = openConnection();
      // JDBC escape syntax for a function call. Parameter 1 receives the function's return value,
      // registered as an Oracle cursor and read back as a ResultSet.
      sql = "{ call ? := DOCUMENTOS.DOCUMENTOS_CONSULTAS.FGet_TiposBulto }";
      statement = connection.prepareCall(sql);
      statement.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
      statement.execute();
      resultSet = (ResultSet) statement.getObject(1);
      // Each row adds "tp_bulto#cod_bulto;". For example, the values A and 01 append "A#01;".
      while (resultSet.next())
      {
        String type = new String();      
        type += resultSet.getString("tp_bulto");
        type += "#";
        type += resultSet.getString("cod_bulto");
        type += ";";
        types += type;
      }//fin while
    }//fin try
    catch (Exception e) { e.printStackTrace(); return null; }
    finally
    {
      // Each close has its own try, so a null resource does not stop the remaining closes. A null
      // resource occurs, for example, when openConnection returned null and prepareCall threw.
      try { resultSet.close(); } catch (Exception e) { };
      try { statement.close(); } catch (Exception e) { };
      try { connection.close(); } catch (Exception e) { };
    }//fin finally
    // Splitting on ';' removes the separators. With no rows, the tokenizer is empty and the
    // written file will be empty.
    return new StringTokenizer(types, ";");
  }//fin loadBultoTypes
  
  private static void writeTypesFile(StringTokenizer tokens)
  {
    try
    {
      // FileWriter truncates any existing file. The ';' removed by the tokenizer is added back, so
      // token "A#01" becomes the line "A#01;". Write errors are swallowed.
      FileWriter fstream = new FileWriter(MaritimoUtil.getCurrentDir() + "/src/maritimo/util/properties/tipo-bulto.properties");
      BufferedWriter out = new BufferedWriter(fstream);
      PrintWriter pw = new PrintWriter(out);
      String current;
      while (tokens.hasMoreTokens())
      {
        current = tokens.nextToken();
        current += ";";
        pw.println(current);
      }//fin while
      pw.close();
    }//fin try
    catch (Exception e) { }
  }//fin writeTypesFile
  
  public static void main(String[] args)
  {
    new CreaTPBulto();    
  }//fin main
  
}//fin CreaTPBulto

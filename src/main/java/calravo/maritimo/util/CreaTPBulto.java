package calravo.maritimo.util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.StringTokenizer;

import oracle.jdbc.driver.OracleDriver;

public class CreaTPBulto 
{
  public CreaTPBulto()
  {    
    StringTokenizer tokens = this.loadBulkTypes();
    this.writeTypesFile(tokens);
    
  }//fin CreaTPBulto
  
  private static Connection openConnection()
  {
    Connection connection = null;
    try
    {
      DriverManager.registerDriver(new OracleDriver());
        connection = 
          DriverManager.getConnection("jdbc:oracle:thin:@db-server.example:1521:DBL2", 
          "DB_USER", "DB_PASSWORD");
    }//fin try
    catch (Exception e) { };
    return connection;
  }//fin openConnection
  
  private static StringTokenizer loadBulkTypes() 
  {
    Connection connection = null;
    CallableStatement statement = null;
    ResultSet resultSet = null;
    String sql;
    String types = new String();
    try
    {
      connection = openConnection();
      sql = "{ call ? := DOCUMENTOS.DOCUMENTOS_CONSULTAS.FGet_TiposBulto }";
      statement = connection.prepareCall(sql);
      statement.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
      statement.execute();
      resultSet = (ResultSet) statement.getObject(1);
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
    catch (Exception e) { }
    finally
    {
      try { resultSet.close(); } catch (Exception e) { };
      try { statement.close(); } catch (Exception e) { };
      try { connection.close(); } catch (Exception e) { };
    }//fin finally
    return new StringTokenizer(types, ";");
  }//fin loadBulkTypes
  
  private static void writeTypesFile(StringTokenizer tokens)
  {
    try
    {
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

/*
 * Looks up entries in flat text files kept under fixed subfolders of the process's working
 * directory. Each lookup reads the whole file, joins its lines with no separator, splits the
 * result on ';' into records, and compares one side of each record's delimiter with the argument,
 * stopping at the first match. Every path is built through getWorkingDirectory, which refreshes
 * the shared static cache on each call. A missing file yields "NO DATA", and any exception is
 * caught so the caller gets whatever entry held at that moment.
 */
package calravo.sms.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

public final class PropertyFileReader {
  
  private static final char[] ESCAPE_CHARS = {'\'', '/', ':', '*', '?', '"', '<', '>', '|'};
  
  /**
   * Last canonical working directory resolved; if resolving fails, the previous value is returned,
   * which is null before any success.
   */
  private static String cachedDirectory;

	public static String getWorkingDirectory() {
		try {
		  PropertyFileReader.cachedDirectory = new File(".").getCanonicalPath();
		} catch (Exception e) {	  
		}
		return cachedDirectory;
	}
  
  /**
   * Matches the text after the first delimiter against aCriteria and returns the text before the
   * first '#'; e.g. with delimiter "=", record "A#x=B" and criteria "B" give "A". With no match
   * the result is "", not "NO DATA".
   */
  public static String findEntry(String aCriteria, String aFile, String delimiter) {    
    String entry;
    FileReader fileReader;
    BufferedReader bufferedReader;
    String singleLine;
    String fileContent = new String();
    entry = "";
    try {
      if (new File(getWorkingDirectory() + "/src/locacion/properties/"
          + aFile).exists()) {
        fileReader = new FileReader(getWorkingDirectory()
            + "/src/locacion/properties/" + aFile);
        bufferedReader = new BufferedReader(fileReader);
        while ((singleLine = bufferedReader.readLine()) != null) {
          // Lines are joined without a separator, so records must be split by ';' and a record
          // spread over several lines is read as one.
          fileContent = fileContent + singleLine;
        }
        bufferedReader.close();
        StringTokenizer tokens = new StringTokenizer(fileContent, ";");
        while (tokens.hasMoreTokens()) {
          String token = tokens.nextToken();
          if (token != null) {
            // If the delimiter is absent, indexOf gives -1, so the whole token is compared.
            if (token.substring(token.indexOf(delimiter) + 1, token.length()).equals(aCriteria)) {
              // A matching record without '#' makes substring throw; the exception is caught and
              // "" is returned.
              entry = token.substring(0, token.indexOf("#"));
              break;
            }
          }
        }
      } else {
        entry = "NO DATA";
      }
    } catch (Exception e) {
    }
    return entry;
  }
  

  /**
   * Returns the text after the first delimiter of the first record whose text before it equals
   * key; e.g. "port=8080;" with key "port" and delimiter "=" gives "8080".
   */
  public static String getValueFor(String key, String category, String delimiter) {    
    String entry;
    FileReader fileReader;
    BufferedReader bufferedReader;
    String singleLine;
    String fileContent = new String();
    entry = "";
    try {
      if (new File(getWorkingDirectory() + "/src/maritimo/util/properties/" + category).exists()) {
        fileReader = new FileReader(getWorkingDirectory() + "/src/maritimo/util/properties/" + category);
        bufferedReader = new BufferedReader(fileReader);
        while ((singleLine = bufferedReader.readLine()) != null) {
          fileContent = fileContent + singleLine;
        }
        bufferedReader.close();
        StringTokenizer tokens = new StringTokenizer(fileContent, ";");
        while (tokens.hasMoreTokens()) {
          String token = tokens.nextToken();
          // A record without the delimiter makes substring(0, -1) throw, which skips the "NO DATA"
          // check below and returns "".
          if (token.substring(0, token.indexOf(delimiter)).equals(key)) {
            entry = token.substring(token.indexOf(delimiter) + 1, token.length());
            break;
          }
        }
      }
      else {
        entry = "NO DATA";
      }
      // No matching record, or a match with an empty value, both become "NO DATA".
      if (entry.equals("")) {
        entry = "NO DATA";
      }
    } catch (Exception e) {
    }
    return entry;
  }
  
  /**
   * Reverse of getValueFor: finds the first record whose text after the delimiter equals value and
   * returns the text before it, or "NO DATA".
   */
  public static String getKeyFor(String value, String category, String delimiter) {
    String entry;
    FileReader fileReader;
    BufferedReader bufferedReader;
    String singleLine;
    String fileContent = new String();
    entry = "";
    try {
      if (new File(getWorkingDirectory() + "/src/maritimo/util/properties/" + category).exists()) {
        fileReader = new FileReader(getWorkingDirectory() + "/src/maritimo/util/properties/" + category);
        bufferedReader = new BufferedReader(fileReader);      
        while ((singleLine = bufferedReader.readLine()) != null) {
          fileContent = fileContent + singleLine;
        }
        bufferedReader.close();          
        StringTokenizer tokens = new StringTokenizer(fileContent, ";");
        while (tokens.hasMoreTokens()) {
          String token = tokens.nextToken();
          if (token.substring(token.indexOf(delimiter) + 1, token.length()).equals(value)) {
            entry = token.substring(0, token.indexOf(delimiter));
            break;
          }
        }
      }
      else {
        entry = "NO DATA";
      }
      if (entry.equals("")) {
        entry = "NO DATA";
      }
    } catch (Exception e) {
    }
    return entry;
  }
  
}

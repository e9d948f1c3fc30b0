/*
 * Static helpers for a desktop client that reads semicolon-separated property files, validates and
 * formats rut numbers, dates and decimal numbers, manages SWT tables and shells, and writes an XML
 * document through JAXB. The file helpers build their paths from getCurrentDir, which recomputes
 * and caches the working directory on each call, plus a fixed properties subfolder. They read a
 * whole file into one string, split it on ';' and then index, look up or rewrite entries. Most
 * methods swallow exceptions and return a fallback value such as null, 0, "" or false instead of
 * throwing.
 */
package calravo.maritimo.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Validator;

import maritimo.emisor.schema.Documento;
import maritimo.emisor.schema.ObjectFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public final class MaritimoUtil {
	/**
	 * Cache of the last working directory that resolved successfully; getCurrentDir returns this
	 * old value, or null before any success, when resolving fails.
	 */
	private static String currentDir;
	/**
	 * Upper bound for the loop in uniqueFileName, allowing at most nine numbered alternatives
	 * after the plain name.
	 */
	private static int maxAttempts = 10; 
	/**
	 * Characters that escapeFileName replaces with their numeric character code; '<' and '>' are
	 * listed here but make escapeFileName return null instead.
	 */
	private static char invalidFileChars[] = {'\'', '/', ':', '*', '?', '"', '<', '>', '|'};
	
	public MaritimoUtil(){
	}
	
	/**
	 * Resolves "." to a canonical path on every call, so the result follows the process working
	 * directory rather than the location of the class.
	 */
	public static String getCurrentDir(){
		try {
			currentDir = new java.io.File(".").getCanonicalPath(); 
		}
		catch(Exception e){}
		return currentDir;
	}
	
	/**
	 * Concatenates the file's lines without any separator and splits the result on ';', so entries
	 * may span lines. For example, lines "a;" and "b;" give {"a","b"}. StringTokenizer skips empty
	 * tokens. Returns an empty array if the file is absent, and null if reading fails partway.
	 */
	public static String[] loadPropertyTokens(String pFileName){
		Vector prop = new Vector();
		String[] array = null;
		String line = new String();
		String data = new String();
		
		try {
			File file = new File
			(MaritimoUtil.getCurrentDir()+"/src/maritimo/util/properties/"+pFileName);
			if( file.exists()){				
				FileReader fr = new FileReader(MaritimoUtil.getCurrentDir()+"/src/maritimo/util/properties/"+pFileName);
				BufferedReader br = new BufferedReader(fr);
				while((line = br.readLine())!=null){
					data = data + line;
				}
				br.close();
				StringTokenizer st = new StringTokenizer(data, ";");
				while(st.hasMoreTokens())
					prop.add(st.nextToken());
				array = new String[prop.size()];
				for(int i=0;i<prop.size();i++)
					array[i] = (String)prop.get(i);
			}
			else{
				array = new String[0];
			}
						
		}
		catch(Exception e){
		}
		return array;
	}
	
	/**
	 * Same read-and-split as loadPropertyTokens but with a caller-chosen delimiter. When pIndexIn
	 * is not -1 and pEndToken is given, each token is cut from pIndexIn up to the first pEndToken.
	 * For example, "key=val]" with 4 and "]" gives "val". A token that lacks pEndToken makes
	 * substring throw, and the method then returns null.
	 */
	public static String[] loadPropertyFields(String pFileName, String pDelimiter, int pIndexIn, int pIndexOut, String pEndToken){
		Vector prop = new Vector();
		String[] array = null;
		String line = new String();
		String data = new String();
		
		try {
			File file = new File
			(MaritimoUtil.getCurrentDir()+"/src/maritimo/util/properties/"+pFileName);
			if( file.exists()){				
				FileReader fr = new FileReader(MaritimoUtil.getCurrentDir()+"/src/maritimo/util/properties/"+pFileName);
				BufferedReader br = new BufferedReader(fr);
				while((line = br.readLine())!=null){
					data = data + line;
				}
				br.close();
				StringTokenizer st = new StringTokenizer(data, pDelimiter);
				while(st.hasMoreTokens()){
					String token = st.nextToken();
					if(pIndexIn != -1 && pEndToken!=null)
						token = token.substring(pIndexIn,token.indexOf(pEndToken));
					prop.add(token);
					}
						array = new String[prop.size()];
				for(int i=0;i<prop.size();i++)
					array[i] = (String)prop.get(i);
			}
			else{
				array = new String[0];
			}
		}
		catch(Exception e){
		}
		return array;
	}
	
	/**
	 * Always produces zero-padded dd-MM-yyyy, the same pattern that isWithinDays and isOnOrBefore
	 * parse. For example, day 5 of month index 2 gives "05-03-" followed by the year.
	 */
	public static String formatDate(int pFormat, Calendar pDate){
		int day = pDate.get(Calendar.DAY_OF_MONTH);
		// Calendar months are zero-based, hence the +1.
		int month = pDate.get(Calendar.MONTH) + 1;
		int year = pDate.get(Calendar.YEAR);
		String dayString = String.valueOf(day);
		String monthString = String.valueOf(month);
		if(dayString.length() == 1)
			dayString = "0"+dayString;
		if(monthString.length() == 1)
			monthString = "0"+monthString;
		return dayString+"-"+monthString+"-"+year;
	}

	/**
	 * The target is resolved under the current directory. listFiles returns null when it is not a
	 * directory, in which case nothing happens. File.delete returns false rather than throwing, so
	 * entries that cannot be removed, such as non-empty subdirectories, are silently kept.
	 */
	public static void deleteFilesIn(String pTarget){
		try{
			File dir = new File (MaritimoUtil.getCurrentDir()+"/"+pTarget);
			File toDelete[] = null;
			if((toDelete = dir.listFiles())!= null){
				for(int i=0;i<toDelete.length;i++){
					System.gc();
					toDelete[i].delete();
				}
			}
		}
		catch(Exception e){

		}
	}
	
	/**
	 * Normalizes a rut by stripping every '.' and '-' and reinserting a single '-' before the last
	 * character. For example, "12.345.678-5" becomes "123456785" and then "12345678-5". Inputs of
	 * length 0 or 1 are returned unchanged.
	 */
	public static String formatRut(String pRut){
		if(pRut.equals("") ||  pRut.length() <= 1)
			return pRut;
		// Each pass removes at most one dot and one dash, and the loop repeats until none remain.
		while (pRut.indexOf(".")!=-1 || pRut.indexOf("-")!=-1){
			if(pRut.indexOf(".")!=-1){
				String before = pRut.substring(0,pRut.indexOf("."));
				String after = pRut.substring(pRut.indexOf(".")+1,pRut.length());
				pRut = before + after;
			}
			if(pRut.indexOf("-")!=-1){
				String before = pRut.substring(0,pRut.indexOf("-"));
				String after = pRut.substring(pRut.indexOf("-")+1,pRut.length());
				pRut = before + after;
			}
		}		
		String rutFinal = pRut.substring(0,pRut.length()-1)+"-"+pRut.substring(pRut.length()-1,pRut.length());
		return rutFinal;
	}
	
	/**
	 * Accepts blank input and input without a dash as valid. Otherwise the dash must be the
	 * second-to-last character, and the last character must match a modulo-11 check digit computed
	 * over the remaining digits.
	 */
	public static boolean isValidRut(String pRut){	
		if(pRut.trim().equals(""))
			return true;
		
		if(pRut.indexOf("-")==-1)
			return true;
		
		if(!pRut.substring(pRut.length()-2,pRut.length()-1).equals("-"))
			return false;
		
		try{
			while (pRut.indexOf(".")!=-1 || pRut.indexOf("-")!=-1){
				if(pRut.indexOf(".")!=-1){
					String before = pRut.substring(0,pRut.indexOf("."));
					String after = pRut.substring(pRut.indexOf(".")+1,pRut.length());
					pRut = before + after;
				}
				if(pRut.indexOf("-")!=-1){
					String before = pRut.substring(0,pRut.indexOf("-"));
					String after = pRut.substring(pRut.indexOf("-")+1,pRut.length());
					pRut = before + after;
				}
			}		
			
			String rut = new String();
			String dv = new String();
			int len = pRut.length();
			if(len < 2)
				return false;
			// The last character is the check digit and everything before it is the numeric body.
			dv = String.valueOf(pRut.charAt(len-1));
			if (len > 2)
				rut = pRut.substring(0, len-1);
			else
				rut = String.valueOf(pRut.charAt(0));
			
			String dvr = dv;
			// The check digit may only be 0-9 or k/K. A non-digit inside the body makes parseInt
			// throw, and the catch turns that into false.
			if(!(dvr.equals("0") || dvr.equals("1") || dvr.equals("2") || dvr.equals("3") || dvr.equals("4") || dvr.equals("5") || dvr.equals("6") || dvr.equals("7") || dvr.equals("8") || dvr.equals("9") || dvr.equals("k") || dvr.equals("K")))
				return false;
			int suma = 0;
			int digito = 2;
			// Weights run 2,3,4,5,6,7 from the rightmost body digit and then cycle back to 2. For
			// body "1", suma = 1*2 = 2.
			for (int i= rut.length() -1 ; i >= 0; i--){
				suma += Integer.parseInt(String.valueOf(rut.charAt(i))) * digito;				
				if (digito == 7)  
					digito = 2;  
				else
					digito++;
			}		
			int res = suma % 11;
			// A remainder of 1 maps to "k", 0 maps to "0", and any other remainder r maps to 11 -
			// r. With suma 2 the remainder is 2, so the expected digit is 9 and "1-9" validates.
			String dvOut = (res == 1) ? "k" : (res == 0) ? "0" : String.valueOf(11 -res);
			
			// Lower-casing the given digit lets "K" match the computed "k".
			if( !(dvOut.equals(dv.toLowerCase())))
				return false;
			
			return true;
		}
		catch(Exception e){
			return false;
		}
	}
	
	/**
	 * Builds the escaped name character by character. Each listed character becomes ".(" + its
	 * character code + ").". For example, "a:b" gives "a.(58).b".
	 */
	public static String escapeFileName(String pFileName){
		StringBuffer escaped = new StringBuffer("");		
		for(int i=0;i<pFileName.length();i++){
			boolean done = false;
			char current = pFileName.charAt(i);
			
			for(int j=0;j<invalidFileChars.length;j++){
				// This test runs on the first inner iteration, so any '<' or '>' anywhere in the
				// name aborts the whole call with null.
				if(current=='<' || current=='>'){
					return null;
				}
				if (current == invalidFileChars[j]){
					done = true;
					escaped.append(".("+(int)current+").");
					break;
				}
			}
			
			if(!done)
				escaped.append(current);		
		}	
		
		return escaped.toString();
	}
	
	/**
	 * Returns the zero-based position of the first line equal to pValue. When there is no match,
	 * it returns the total number of entries. If the file cannot be opened, the result is 0, the
	 * same as a match on the first entry.
	 */
	public static int indexOfProperty(String pValue, String pFileName){
		int index = 0;
		String line = new String();
		String data = new String();
		
		try{
			FileReader fr = new FileReader
			(MaritimoUtil.getCurrentDir()+"/src/maritimo/util/properties/"+pFileName);
			BufferedReader br = new BufferedReader(fr);
			while((line = br.readLine())!=null){
				// Unlike the loaders above, a ';' is appended after every line, so each line is at
				// least its own entry.
				data = data + line + ";";
			}
			br.close();
			StringTokenizer st = new StringTokenizer(data, ";");
			
			while(st.hasMoreTokens()){
				String token = st.nextToken();
				if(token.equals(pValue))
					break;
				else
					index++;
			}
		}
		catch(Exception e){
		}
		return index;
	}
	
	
	
	/**
	 * Items are disposed from last to first because disposing removes an item and shifts the
	 * indices of those after it.
	 */
	public static void clearTable(Table pTable){
		if (pTable.getItemCount() != 0){
			for (int i = pTable.getItemCount()-1; i >= 0 ;i--){
				 pTable.getItem(i).dispose();
			 }		
		}
	}
	
	/**
	 * Keeps a registry file named pFilename + "-reg.properties" as a set of entries, appending
	 * pValue only when it is not already present. The file is rewritten with one "entry;" per
	 * line, which also normalizes its layout.
	 */
	public static void registerValue(String pValue, String pFilename){	
		String line = new String();
		String data = new String();
		PrintWriter pw = null;
		
		try {
			File file = new File
			(MaritimoUtil.getCurrentDir()+"/src/maritimo/util/properties/"+
					pFilename+"-reg.properties");
			if( file.exists()){				
				FileReader fr = new FileReader(MaritimoUtil.getCurrentDir()+
						"/src/maritimo/util/properties/"+pFilename+"-reg.properties");
				BufferedReader br = new BufferedReader(fr);
				while((line = br.readLine())!=null){
					data = data + line;
				}
				// The reader must be closed and the contents held in memory before the FileWriter
				// opens, because opening the writer truncates the file.
				br.close();
				BufferedWriter bw = new BufferedWriter(
						new FileWriter(
								MaritimoUtil.getCurrentDir()+
								"/src/maritimo/util/properties/"+
								pFilename+"-reg.properties"));
				pw = new PrintWriter(bw);
				int existingRows = 0;
				StringTokenizer st = new StringTokenizer(data, ";");
				while(st.hasMoreTokens()){
					String token = st.nextToken();
					if(token.equals(pValue))
						existingRows++;
					pw.println(token+";");
				}
				// Duplicates already in the file are written back as they are. Only pValue itself
				// is kept from being added again.
				if(existingRows==0){
					pw.println(pValue+";");
				}
			}
			else{
				// When no registry file exists yet, one is created holding just pValue.
				BufferedWriter bw = new BufferedWriter(
						new FileWriter(
								MaritimoUtil.getCurrentDir()+
								"/src/maritimo/util/properties/"+
								pFilename+"-reg.properties"));
				pw = new PrintWriter(bw);
				pw.println(pValue+";");
			}
			pw.close();
		}
		catch(Exception e){
		}
	}
	
	/**
	 * Bubble-sorts the caller's array in place by integer value, using n passes of n-1 adjacent
	 * comparisons. The rows are then copied into a Vector of rows, each holding the first 11
	 * column texts. A non-integer cell makes parseInt throw out of this method.
	 */
	public static Vector sortedTableRows(TableItem[] pRows, int pMajorSortField, int pMinorSortField, int pExtraSortField){
		Vector finalVector = new Vector();
		int minorKey = 0;
		int next_key = 0;
		int extraKey = 0;
		int next_extraKey = 0;
		
		if(pRows.length > 1){			
			for(int i=0;i<pRows.length;i++){
				for(int j=0;j<(pRows.length-1);j++){
				 // rows are ordered by column 0
				 minorKey = Integer.parseInt(pRows[j].getText(0));
				 next_key = Integer.parseInt(pRows[j+1].getText(0));
				 if(minorKey > next_key){
					 TableItem temp = pRows[j];
					 pRows[j] = pRows[j+1];
					 pRows[j+1] = temp;
				 }				 
				 else if(pExtraSortField != -1 && minorKey == next_key){
					 // ties on column 0 are ordered by the extra field
					 extraKey = Integer.parseInt(pRows[j].getText(pExtraSortField));
					 next_extraKey = Integer.parseInt(pRows[j+1].getText(pExtraSortField));
					 if(extraKey > next_extraKey){
						 TableItem temp = pRows[j];
						 pRows[j] = pRows[j+1];
						 pRows[j+1] = temp;
					 }
				}
				}
			}
			// Each copied row is a Vector of 11 strings, so every item must have at least that
			// many columns.
			for(int b=0;b<pRows.length;b++){
				Vector row = new Vector();
				for(int p=0;p<11;p++){
					String value = pRows[b].getText(p);
					row.add(value);
				}
				finalVector.add(row);
			}
		}
		else if(pRows.length == 1){
			// A single row needs no sorting and is copied directly. An empty array returns an
			// empty Vector.
			for(int b=0;b<pRows.length;b++){
				Vector row = new Vector();
				for(int p=0;p<11;p++){
					String value = pRows[b].getText(p);
					row.add(value);
				}
				finalVector.add(row);
			}
		}
		
		return finalVector;
	}
	
	/**
	 * Both dates use dd-MM-yyyy and are converted to whole days since the epoch by integer
	 * division of milliseconds. The result is true only when start is not after end and the day
	 * gap is at most pDays. For example, a four-day gap with pDays 3 gives 4 > 3, so false.
	 */
	public static boolean isWithinDays(int pDays, String pStartDate, String pEndDate){
		try{
			SimpleDateFormat sdf_1 = new SimpleDateFormat("dd-MM-yyyy");
			Date first = sdf_1.parse(pStartDate);
			Date last = sdf_1.parse(pEndDate);
			long firstDay = first.getTime()/1000/60/60/24;
			long lastDay = last.getTime()/1000/60/60/24;
			if(first.before(last) || first.equals(last)){
				if((lastDay-firstDay) > pDays)
					return false;
				else
					return true;
			}
			else{
				return false;
			}
		}
		catch(Exception e){
			return false;
		}
	}
	
	/**
	 * Returns true when the first dd-MM-yyyy date is earlier than or equal to the second. A parse
	 * failure returns false.
	 */
	public static boolean isOnOrBefore(String pFirstDate, String pSecondDate){
		try{
			SimpleDateFormat sdf_1 = new SimpleDateFormat("dd-MM-yyyy");
			Date first = sdf_1.parse(pFirstDate);
			Date last = sdf_1.parse(pSecondDate);
			if(first.before(last) || first.equals(last))
				return true;		
		}
		catch(Exception e){
			return false;
		}
		
		return false;
	}
	
	
	/**
	 * Entries have the form "value<pToken>key", and the part after the first pToken is compared
	 * with pValue. Only one character is skipped after pToken, so pToken is expected to be a
	 * single character. If pToken is absent, indexOf gives -1, so the whole entry is compared. The
	 * method returns the match position, or the entry count when nothing matches.
	 */
	public static int lookupKey(String pValue, String pFileName, String pToken){
		int index = 0;
		String line = new String();
		String data = new String();
		
		try{
			FileReader fr = new FileReader
			(MaritimoUtil.getCurrentDir()+"/src/maritimo/util/properties/"+pFileName);
			BufferedReader br = new BufferedReader(fr);
			while((line = br.readLine())!=null){
				data = data + line + ";";
			}
			br.close();
			StringTokenizer st = new StringTokenizer(data, ";");
			
			while(st.hasMoreTokens()){
				String token = st.nextToken();
				String key = token.substring(token.indexOf(pToken)+1,token.length());
				if(key.equals(pValue))
					break;
				else
					index++;
			}
		}
		catch(Exception e){
		}
		return index;
	}
	
	/**
	 * Entries have the form "key<pToken>value". The method returns the value of the first entry
	 * whose key equals pValue. A missing file, no match, or an empty value gives "NO DATA".
	 */
	public static String lookupValue(String pValue, String pFileName, String pToken){
		String finalString = "";
		String line = new String();
		String data = new String();
		
		try{
			
			File file = new File
			(MaritimoUtil.getCurrentDir()+"/src/maritimo/util/properties/"+pFileName);
			if( file.exists()){
				FileReader fr = new FileReader
				(MaritimoUtil.getCurrentDir()+"/src/maritimo/util/properties/"+pFileName);
				BufferedReader br = new BufferedReader(fr);
				while((line = br.readLine())!=null){
					data = data + line;
				}
				br.close();
				StringTokenizer st = new StringTokenizer(data, ";");
				
				while(st.hasMoreTokens()){
					String token = st.nextToken();
					// An entry without pToken makes substring(0, -1) throw. The catch then skips
					// the "NO DATA" substitution, so "" is returned.
					String key = token.substring(0,token.indexOf(pToken));
					if(key.equals(pValue))
					{
						finalString = token.substring(token.indexOf(pToken)+1,token.length());
						break;
					}
				}
			}
			else
			{
				finalString = "NO DATA";
			}
			
			if(finalString.equals("")){
				finalString = "NO DATA";
			}
		}
		catch(Exception e){
		}
		return finalString;
	}
	
	/**
	 * Inverse of lookupValue: returns the key of the first entry whose value equals pValue. It
	 * gives "" when nothing matches and "NO DATA" only when the file does not exist.
	 */
	public static String findKeyForValue(String pValue, String pFileName, String pToken){
		String finalString = "";
		String line = new String();
		String data = new String();
		
		try{
			File file = new File
			(MaritimoUtil.getCurrentDir()+"/src/maritimo/util/properties/"+pFileName);
			if( file.exists()){
				FileReader fr = new FileReader
				(MaritimoUtil.getCurrentDir()+"/src/maritimo/util/properties/"+pFileName);
				BufferedReader br = new BufferedReader(fr);
				while((line = br.readLine())!=null){
					data = data + line;
				}
				br.close();
				StringTokenizer st = new StringTokenizer(data, ";");
				
				while(st.hasMoreTokens()){
					String token = st.nextToken();
					String value = token.substring(token.indexOf(pToken)+1,token.length());
					if(value.equals(pValue))
						return token.substring(0,token.indexOf(pToken));
				}
			}
			else
			{
				finalString = "NO DATA";
			}
		}
		catch(Exception e){
		}
		return finalString;
	}
	
	/**
	 * Accepts unsigned digit strings with at most one '.'. For example, "12.5" is true, while
	 * "1.2.3" and "-1" are false. The loop stops at the first rejected character.
	 */
	public static boolean isDecimal(String pValue){
		if(pValue.length() == 0)
			return false;
		boolean ok = true;
		int decFlag = 0;
		char[] array = pValue.toCharArray();
		for(int i=0;i < array.length && ok;i++)
		{
			 char c = array[i];
			 if(!Character.isDigit(c)){
				 if(c == '.' && decFlag <= 0)
					 decFlag++;
				 else
					 ok = false;
			 }
		}
		return ok;
	}
	
	/**
	 * Centers the shell on the primary monitor. For example, a monitor 1920 wide with a shell 340
	 * wide gives x = 790.
	 */
	public static void centerShell(Composite pComposite){
		Monitor primary = pComposite.getShell().getDisplay().getPrimaryMonitor();
		Rectangle bounds = primary.getBounds();
		Rectangle rect = pComposite.getShell().getBounds();
		int x = bounds.x + (bounds.width - rect.width) / 2;
		int y = bounds.y + (bounds.height - rect.height) / 2;
		pComposite.getShell().setLocation(x, y);
	}
	
	/**
	 * Parses pDate in UTC with pFormat, checks the year range and days per month, and then
	 * requires that formatting the parsed date reproduces pDate exactly.
	 */
	public static boolean isValidDate(String pDate, String pFormat){
		try{
			SimpleDateFormat format = new SimpleDateFormat(pFormat);
			TimeZone utc = TimeZone.getTimeZone("UTC");
			format.setTimeZone(utc);
			Date date = new Date();
			try{ date = format.parse(pDate);}
		    catch(ParseException pe){return false;}
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			cal.setTime(date);
			int year = cal.get(Calendar.YEAR);
			int month= cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DATE);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			int second = cal.get(Calendar.SECOND);
			
			if(year<1900 || year>2090) return false;
			if(month+1<=0 || month+1>12) return false;
			if(day<=0 || day>31) return false;
			if(year % 4 != 0 && month+1 == 2 && day>28) return false;
			if((month+1 == 4 || month+1 == 6 || month+1 == 9 || month+1 == 11) && day > 30) return false;
			if(month+1 == 2 && (day>29)) return false;
			if(hour<0 && hour >23) return false;
			if(minute<0 && minute>59) return false;
			if(second<0 && second>59) return false;
			
			// Because SimpleDateFormat is lenient, an impossible day rolls over into the next
			// month. It then re-formats to a different string, as does a day written without the
			// zero padding the pattern asks for, so both are rejected here.
			if(pDate.compareTo(format.format(cal.getTime()))!= 0)
			  return false; 
		
		}
		catch(Exception e){
			return false;
		}
		return true;
	}
	
	
	/**
	 * Counts characters on each side of the first '.' or, failing that, the first ','. For
	 * example, "123.45" fits (3,2), while "1234" does not fit 3 integer digits. Signs and other
	 * characters count toward the length.
	 */
	public static boolean fitsPrecision(String pValue, int pIntDigits, int pDecDigits){
		try{
			if(pValue.indexOf(".")!=-1){
				String intPart = pValue.substring(0,pValue.indexOf("."));
				String decPart = pValue.substring(pValue.indexOf(".")+1,pValue.length());
				if(intPart.length()<=pIntDigits && decPart.length()<=pDecDigits)
					return true;
				else
					return false;
			}
			else if(pValue.indexOf(",")!=-1){
				String intPart = pValue.substring(0,pValue.indexOf(","));
				String decPart = pValue.substring(pValue.indexOf(",")+1,pValue.length());
				if(intPart.length()<=pIntDigits && decPart.length()<=pDecDigits)
					return true;
				else
					return false;
			}
			else if(pValue.indexOf(".")==-1 && pValue.indexOf(",")==-1){
				if(pValue.length()>pIntDigits)
					return false;
				else
					return true;
			}
			else
				return false;
		}
		catch(Exception e){
			return false;
		}
	}
	
	/**
	 * Formats the current time in the default time zone with the given SimpleDateFormat pattern.
	 */
	public static String formatNow(String pFormat){
		SimpleDateFormat sdf = new SimpleDateFormat(pFormat);
		return sdf.format(new Date());
	}
	
	/**
	 * Only element 1 of pTable is read, as a Hashtable of issuer fields. With fewer than two
	 * elements, a placeholder document marked NO_DATA is written instead. The document is
	 * validated before marshalling, and the file is left untouched if validation fails. Every
	 * exception is ignored.
	 */
	public static void writeEmisorXml(Vector pTable){
		try{
			boolean validate = true;
			ObjectFactory of = new ObjectFactory();
			Documento doc = of.createDocumento();
			if(!pTable.isEmpty() && pTable.size() > 1){
				Hashtable emisor = (Hashtable)pTable.get(1);
				doc.setCodPais((String)emisor.get("cdPais"));
				
				if(emisor.get("direccion")!=null && !emisor.get("direccion").equals(""))
					doc.setDireccion((String)emisor.get("direccion"));
				
				doc.setNacionalidad((String)emisor.get("nacionalidad"));
				doc.setNombre((String)emisor.get("nombre"));
				doc.setTipo("MARITIMO");
				doc.setTipoId((String)emisor.get("tpId"));
				doc.setValorId((String)emisor.get("valorId"));
				doc.setVersion("1.0");
			}
			else{
				doc.setTipo("MARITIMO");
				doc.setObservacion("NO_DATA");
				doc.setVersion("1.0");
			}
			
			// The context is built from the package holding the generated schema classes, and it
			// supplies both the Validator and the Marshaller.
			JAXBContext jaxbContext = JAXBContext.newInstance("maritimo.emisor.schema");
			Validator validator = jaxbContext.createValidator();
			validate = validator.validateRoot(doc);
			if(!validate)
				return;
			Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING,"ISO-8859-1");
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,Boolean.TRUE);
			// The file goes to conf/emisor.xml under the current directory, overwriting any
			// previous file there.
			String path = getCurrentDir()+"/conf/emisor.xml";
			FileOutputStream out = new FileOutputStream(path);
			marshaller.marshal(doc, out);
			out.close();
		}
		catch(Exception e){
			//ignore
		}
	}
    
	/**
	 * Compares the running version pMajor.pMinor.pCorrective with the one stored in element 1 of
	 * pEmisorTable and shows an information box when the stored one is newer. For example, running
	 * 1.2.3 with 1.2.4 stored shows the box. Missing or non-numeric fields make parseInt throw out
	 * of this method.
	 */
	public static void showUpdateDialog(Composite pPanel, int pMajor,
			int pMinor, int pCorrective, Vector pEmisorTable, String pMode) {
		if (!pEmisorTable.isEmpty() && pEmisorTable.size() > 1) {
			Hashtable emisor = (Hashtable) pEmisorTable.get(1);
			int nivel = Integer.parseInt((String) emisor.get("nivel"));
			int modificaciones = Integer.parseInt((String) emisor.get("modificaciones"));
			int correcciones = Integer.parseInt((String) emisor.get("correcciones"));
			// A newer version means a higher major number, or an equal-or-higher major with a
			// higher minor, or equal-or-higher major and minor with a higher corrective number.
			if (nivel >= pMajor && modificaciones >= pMinor&& correcciones > pCorrective
					|| (nivel >= pMajor && modificaciones > pMinor)
					|| nivel > pMajor) {
				MessageBox mb = new MessageBox(pPanel.getShell(),
						SWT.ICON_INFORMATION | SWT.YES);
				mb.setText("CALRAVO");
				// pMode "B", "T" or "P" picks the message text. Any other mode still opens the
				// box, but without a message.
				if(pMode.equals("B")){
					mb.setMessage("Disponible nueva versi\u00f3n Beta de CALRAVO"+
					  "\n\nSu versi\u00f3n: "+pMajor + "."+pMinor + "." + pCorrective+"\n"+"Versi\u00f3n disponible: "
						+ nivel + "." + modificaciones + "." + correcciones
						+ "\n\nIngrese a \\\\203.0.113.10\\maritimo y desc\u00e1rguela");
				}
				else if(pMode.equals("T")){
					mb.setMessage("Existe una nueva versi\u00f3n de CALRAVO para Pruebas publicada en el portal de Aduana"+
					  "\n\nSu versi\u00f3n: "+pMajor + "."+pMinor + "." + pCorrective+"\n"+"Versi\u00f3n disponible: "
						+ nivel + "." + modificaciones + "." + correcciones
						+ "\n\nIngrese a www.aduana.cl, Manifiesto Carga Mar\u00edtimo y desc\u00e1rguela");				
				}
				else if(pMode.equals("P")){
					mb.setMessage("Existe una nueva versi\u00f3n de CALRAVO para Producci\u00f3n publicada en el portal de Aduana"+
							  "\n\nSu versi\u00f3n: "+pMajor + "."+pMinor + "." + pCorrective+"\n"+"Versi\u00f3n disponible: "
								+ nivel + "." + modificaciones + "." + correcciones
								+ "\n\nIngrese a www.aduana.cl, Manifiesto Carga Mar\u00edtimo y desc\u00e1rguela");
				}
				mb.open();
			}
		}
	}
	
	/**
	 * While the candidate file cannot be opened for writing, the method tries pName with "(i)"
	 * inserted before its last four characters. For example, "out.xml" becomes "out(1).xml" and
	 * then "out(2).xml". Each candidate is built from pName, not from the previous candidate.
	 * After the last attempt, the final candidate is returned even if it is still locked.
	 */
	public static String uniqueFileName(String pName){
		String result = pName;
		for(int i=1;i<maxAttempts;i++){
			if(isFileLocked(result)){
				result = pName.substring(0,pName.length()-4)+
				"("+i+")"+pName.substring(pName.length()-4,pName.length());
			}
			else{
				break;
			}
		}
		return result;
	}
	
	/**
	 * Opening in "rw" mode creates the file when it does not exist. Any failure, including a
	 * missing directory or a permission error, is reported as locked.
	 */
	private static boolean isFileLocked(String pName) {
		File file = new File(pName);
		FileChannel channel = null;
		try {
			channel = new RandomAccessFile(file, "rw").getChannel();
			channel.close();
		} catch (Exception exception) {
			System.out.println("Archivo bloqueado por otro proceso");
			return true;
		}
		return false;
	}
	
	/**
	 * pDecimal is the fraction part of a DecimalFormat pattern, such as "00". With "00", 12.5
	 * gives "12.50" and 12.0 gives "12", because an all-zero fraction is dropped. It returns null
	 * when the integer part has more than pDigits characters or the output has no '.'.
	 */
	public static String formatNumber(double pValue, int pDigits, String pDecimal){
		try{ 
			// Zero is returned as "0." plus the pattern text rather than being formatted.
			if(pValue == 0){
				return "0."+pDecimal;
			}
			// Sets the JVM-wide default locale to English so that the DecimalFormat created next
			// uses '.' as its separator, which the indexOf(".") checks rely on.
			Locale.setDefault(Locale.ENGLISH);
			String out = null;
			// With no mandatory integer digit in the pattern, values below one lose their leading
			// zero. For example, 0.5 gives ".50", whose integer part has length 0.
			DecimalFormat df = new DecimalFormat("############."+pDecimal);		
			out = df.format(pValue);
			if(out.indexOf(".") == -1)
				return null;		
			String int_part = out.substring(0,out.indexOf("."));			
			if(int_part.length() > pDigits)
				return null;
			else{
				String dec_part = out.substring(out.indexOf(".")+1,out.length());
				if (!dec_part.equals(pDecimal))
					return out;
				else
					return out.substring(0,out.indexOf("."));
			}
		}
		catch(Exception e){
			return null;
		}
	}
	
	public static int maxColumnValue(TableItem[] pTableItems, int pColumn){
		// the column parameter is not used; column 1 is always read
		int finalMax = 0;
		String[] numbers = new String[pTableItems.length];
		for(int i=0;i<pTableItems.length;i++){
			numbers[i] = pTableItems[i].getText(1);
		}
		// At least one item is required, because an empty array makes this read throw.
		finalMax = Integer.parseInt(numbers[0]);
		for(int i=1;i<numbers.length;i++){
			if(finalMax < Integer.parseInt(numbers[i])){
				finalMax = Integer.parseInt(numbers[i]);
			}
		}
		return finalMax;
	}

	/**
	 * Sizes, centers, titles and decorates the shell, and attaches a ProgressPanel, but does not
	 * open the shell. The icon path is relative to the working directory.
	 */
	public static org.eclipse.swt.widgets.Shell setupWindow
	(org.eclipse.swt.widgets.Shell pShell, String pTitle){
		// The size must be set before centerShell, which reads the current shell bounds to compute
		// the centered position.
		pShell.setSize(340,70);
		MaritimoUtil.centerShell(pShell);
		pShell.getShell().setText(pTitle);
		pShell.getShell().setImage(new Image(pShell.getDisplay(),
				"src/img/logo_ventana_smdt_16px.gif"));
		// The panel is created on the shell, and its bar selection is set before the shell is
		// returned.
		ProgressPanel progressPanel = new ProgressPanel(pShell,100);
		progressPanel.getBar().setSelection(1400);
		return pShell;
	}
	
	
}

/*
 * Runs CreaTPBulto.main against the database set in conf/base-datos.xml and checks the tipo-bulto
 * properties file it writes. With a reachable database, the file holds one "tp_bulto#cod_bulto;"
 * line per table row. With an unusable JDBC URL, the file is left byte for byte as it was. Both
 * tests change shared files, and the second restores them in finally.
 */
package calravo.maritimo.util;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.Test;

public class CreaTPBultoTest
{
	@Test
	public void reescribeTiposDeBultoConLasFilasDeLaBase() throws Exception {
		// Seeded with one marker line, so a file left untouched would not match the expected rows.
		File f = new File("src/maritimo/util/properties/tipo-bulto.properties");
		f.getParentFile().mkdirs();
		FileWriter fw = new FileWriter(f);
		fw.write("VIEJO#00;\n");
		fw.close();

		CreaTPBulto.main(new String[0]);

		// expected: every row of the stand-in table (tp_bulto|cod_bulto) as tp_bulto#cod_bulto;
		StringBuffer expected = new StringBuffer();
		// The table rows are read from a resource next to the driver class. The first non-blank,
		// non-# line is a header and is skipped, and each row "a|b" becomes "a#b;".
		BufferedReader table = new BufferedReader(new InputStreamReader(
				oracle.jdbc.driver.OracleDriver.class.getResourceAsStream("tipos-bulto.txt"), "UTF-8"));
		boolean header = true;
		for (String line; (line = table.readLine()) != null;) {
			if (line.trim().length() == 0 || line.startsWith("#")) continue;
			if (!header) expected.append(line.replace('|', '#')).append(";\n");
			header = false;
		}
		table.close();
		StringBuffer actual = new StringBuffer();
		BufferedReader br = new BufferedReader(new FileReader(f));
		for (String line; (line = br.readLine()) != null;) actual.append(line).append("\n");
		br.close();
		assertEquals(expected.toString(), actual.toString());
	}

	@Test
	public void conLaBaseInaccesibleDejaElArchivoComoEstaba() throws Exception {
		File f = new File("src/maritimo/util/properties/tipo-bulto.properties"), conf = new File("conf/base-datos.xml");
		byte[] shipped = Files.readAllBytes(f.toPath()), datos = Files.readAllBytes(conf.toPath());
		// a URL that no driver accepts: the connection cannot be opened
		Files.write(conf.toPath(), new String(datos, "ISO-8859-1").replace("jdbc:oracle:thin:", "jdbc:inaccesible:").getBytes("ISO-8859-1"));
		try {
			CreaTPBulto.main(new String[0]);
			assertEquals(new String(shipped, "ISO-8859-1"), new String(Files.readAllBytes(f.toPath()), "ISO-8859-1"));
		} finally {
			Files.write(conf.toPath(), datos);
			// Rewrites the properties file too, so the shipped contents return even when the
			// assertion failed.
			Files.write(f.toPath(), shipped);
		}
	}
}

package calravo.maritimo.util.hash;

import calravo.locacion.archivos.CatalogSync;

/**
 * Utilidad para calcular el hash MD5 de un texto.
 * 
 */
public final class HashUtil extends CatalogSync {

	/**
	 * Retorna el MD5 del texto recibido.
	 */
	public static String md5(final String text) {
		// Passes the algorithm name "MD5" to the computeHash inherited from CatalogSync.
		return computeHash(text, "MD5");
	}
}

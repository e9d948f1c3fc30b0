/*
 * Holds only a main method whose body is empty, so running it does nothing.
 */
package calravo.maritimo.util.docs;

public class GeneraPDFDAO {
	public static void main(String args[]) {
		
	}
}

/*
 * Mutable holder for a single string; the value is null until setValue is called.
 */
package calravo.maritimo.holder;

public final class StringHolder {
	private String value;
	
	public final void setValue(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}

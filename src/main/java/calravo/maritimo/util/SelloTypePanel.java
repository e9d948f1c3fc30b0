/*
 * Builds a seal-type picker on the given composite from a Tahoma 8 label and a LabeledCombo filled
 * from tipo-sello.properties. getSelectedCode and getSelectedName reread the file as name#code
 * lines and match the name before the first '#' against the selected text. They then return the
 * code after the '#' or the name itself.
 */
package calravo.maritimo.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public final class SelloTypePanel {

	private Composite parent;

	private LabeledCombo typeCombo;

	public SelloTypePanel(final Composite parent) {
		this.parent = parent;
		final Label label = new Label(this.parent, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);
		label.setText("Seleccione el Tipo de Sello:");
		label.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		String[] sealTypes = MaritimoUtil.loadPropertyFields("tipo-sello.properties", ";", 0, -1, "#");
		this.typeCombo = new LabeledCombo(this.parent, sealTypes);
		this.typeCombo.setPosition(10, 40, 0, 220);
	}

	public final void selectIndex(final int index) {
		this.typeCombo.selectIndex(index);
	}
	
	public final String getSelectedCode() {
		String retStr = new String();
		try {
			String type = this.typeCombo.getSelectedText();
			// This call uses different arguments from the combo's list, and each line returned
			// here must still contain the '#' that the loop parses.
			String[] types = MaritimoUtil.loadPropertyFields("tipo-sello.properties", ";", -1, -1, null);
			for (int i = 0; i < types.length; i++) {
				String s = types[i];
				if (type.equals(s.substring(0, s.indexOf("#")))){
					retStr = s.substring(s.indexOf("#") + 1, s.length());
					break;
				}
			}
			// Returns an empty string when no line matches. If an earlier line lacks '#', the
			// resulting exception ends the search with the empty string too.
			return retStr;
		} catch (Exception e) {
			return retStr;
		}
	}
	
	
	public final String getSelectedName() {
		String retStr = new String();
		try {
			String type = this.typeCombo.getSelectedText();
			String[] types = MaritimoUtil.loadPropertyFields("tipo-sello.properties", ";", -1, -1, null);
			for (int i = 0; i < types.length; i++) {
				String s = types[i];
				if (type.equals(s.substring(0, s.indexOf("#")))){
					retStr = s.substring(0, s.indexOf("#"));
					break;
				}
			}
			return retStr;
		} catch (Exception e) {
			return retStr;
		}
	}

}

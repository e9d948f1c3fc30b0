/*
 * Pairs a left-aligned label with a text field on the same parent, both in Tahoma 8. The
 * constructor overload decides the field's style: bordered, borderless with the widget background
 * colour, or bordered with masked password input. setPosition places the two side by side.
 * Constructor exceptions are swallowed, so a failed creation leaves fields null, and later calls
 * on them throw NullPointerException.
 */
package calravo.maritimo.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public final class EditableLabeledText {

	private Label label;
	private Text text;

	public EditableLabeledText(Composite parentComp) {
		try {
			label = new Label(parentComp, SWT.LEFT);
			label.setFont(new Font(parentComp.getDisplay(), "Tahoma", 8, SWT.NORMAL));
			text = new Text(parentComp, SWT.BORDER);
			text.setFont(new Font(parentComp.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		}// fin try
		catch (Exception e) {
		}
	}// fin EditableLabeledText

	/**
	 * Selected by its signature. The field has no border and is painted in the widget background
	 * colour, so it blends into the surrounding panel.
	 */
	public EditableLabeledText(Composite parentComp, int i) {
		try {
			label = new Label(parentComp, SWT.LEFT);
			label.setFont(new Font(parentComp.getDisplay(), "Tahoma", 8, SWT.NORMAL));
			text = new Text(parentComp, SWT.NORMAL);
			text.setFont(new Font(parentComp.getDisplay(), "Tahoma", 8, SWT.NORMAL));
			text.setBackground(parentComp.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		}// fin try
		catch (Exception e) {
		}
	}// fin EditableLabeledText

	/**
	 * Selected by its signature. The field masks typed characters and keeps a border.
	 */
	public EditableLabeledText(Composite parentComp, int opt, boolean editable) {
		try {
			label = new Label(parentComp, SWT.LEFT);
			label.setFont(new Font(parentComp.getDisplay(), "Tahoma", 8, SWT.NORMAL));
			text = new Text(parentComp, SWT.PASSWORD | SWT.BORDER);
			text.setFont(new Font(parentComp.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		}// fin try
		catch (Exception e) {
		}
	}// fin EditableLabeledText

	public final Label getLabel() {
		return label;
	}// fin getLabel

	public final void setLabelText(final String labelText) {
		this.label.setText(labelText);
	}// fin setLabelText

	public final Text getTextControl() {
		return this.text;
	}// fin getTextControl

	public final void setTextValue(final String textContent) {
		this.text.setText(textContent);
	}// fin setTextValue

	public final String getTextValue() {
		return this.text.getText();
	}// fin getTextValue

	/**
	 * The label takes labelWidth by 20 pixels at (xPos, yPos). The field starts right after it, 3
	 * pixels higher and 21 high. For example, (10, 40, 100, 200) puts the field at bounds (110,
	 * 37, 200, 21).
	 */
	public final void setPosition(final int xPos, final int yPos, final int labelWidth, final int textWidth) {
		this.label.setSize(labelWidth, 20);
		this.label.setLocation(xPos, yPos);
		this.text.setBounds(new Rectangle(xPos + labelWidth, yPos - 3, textWidth, 21));
	}// fin setPosition

	public final void setEditable(final boolean editable) {
		this.text.setEditable(editable);
	}// fin setEditable

	/**
	 * Shows or hides both widgets together, so a hidden field never leaves its caption behind.
	 */
	public final void setVisible(final boolean visible) {
		this.label.setVisible(visible);
		this.text.setVisible(visible);
	}// fin setVisible

}// fin EditableLabeledText

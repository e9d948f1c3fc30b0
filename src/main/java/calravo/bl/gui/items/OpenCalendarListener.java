/*
 * Opens a calendar dialog seeded with the current arrival-date text and writes the picked value
 * back into the panel's dateField.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.CalendarDialog;
import calravo.maritimo.util.EditableLabeledText;

final class OpenCalendarListener implements Listener
{

	private TransbordosPanel panel;

	OpenCalendarListener(TransbordosPanel panel)
	{
		this.panel = panel;
	}

	public final void handleEvent(Event event)
	{
		EditableLabeledText dateInput = this.panel.dateField;
		CalendarDialog calendar = new CalendarDialog(this.panel.group);
		// An empty field is not passed in, so the calendar keeps its own starting date.
		if (!dateInput.getTextValue().equals(""))
		{
			calendar.setDate(dateInput.getTextValue());
		}
		calendar.show();
		// A null result leaves the field unchanged.
		if (calendar.getSelectedDateTime() != null)
		{
			dateInput.setEditable(true);
			dateInput.setTextValue(calendar.getSelectedDateTime());
		}
	}
}

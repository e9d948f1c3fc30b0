/*
 * Re-runs a document query using the owner's current searchValue and mftoNumber, with dates and
 * state left null, and shows the results through DocumentListPanel.displayResults.
 */
package calravo.maritimo.gui.principal;

import java.util.Vector;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SearchDefaultListener implements Listener {

	private DocumentListPanel owner;

	SearchDefaultListener(DocumentListPanel owner) {
		this.owner = owner;
	}

	public void handleEvent(Event e) {
		Vector queryResults = this.owner.queryDocuments(null, null, this.owner.searchValue, null, this.owner.mftoNumber);

		DocumentListPanel.displayResults(this.owner, queryResults);
	}
}

package calravo.maritimo.gui.operator;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

final class TerminalTypeListener implements Listener {
	private OperatorMaintenanceAction owner;
	private final Group group;

	TerminalTypeListener(OperatorMaintenanceAction owner, Group group) {
		this.owner = owner;
		this.group = group;
	}

	public final void handleEvent(Event event) {
		// The second and third options load terminal operators; the second also locks the control
		if (this.owner.typeButtons[1].getSelection()) {
			OperatorMaintenanceAction.access$700(this.owner, this.group,
					"op-term");
			this.owner.refreshList();
			this.owner.detailControl.setEnabled(false);
		} else if (this.owner.typeButtons[2]
				.getSelection()) {
			OperatorMaintenanceAction.access$700(this.owner, this.group,
					"op-term");
			this.owner.refreshList();
			this.owner.detailControl.setEnabled(true);
		} else {
			OperatorMaintenanceAction.access$800(this.owner, "---");
			this.owner.detailControl.setEnabled(true);
		}
		this.owner.updateState();
	}
}

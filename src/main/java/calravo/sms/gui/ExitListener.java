package calravo.sms.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ExitListener implements Listener
{
	/**
	 * Referencia a la ventana de inicio donde es invocado este elemento.
	 */
	private SIDEMARv22 owner;

	/**
	 * Constructor para asignar la ventana de inicio
	 * 
	 * @param owner ventana de inicio
	 */
	ExitListener (final SIDEMARv22 owner)
	{
		this.owner = owner;
	}

	/**
	 * Manejador de eventos cuando es seleccionado el boton Salir
	 */
	public final void handleEvent (final Event e)
	{
		// Closing the shell ends the event loop in SIDEMARv22; the display is then closed as well.
		owner.shell.close ();
		owner.display.close ();
	}
}

package calravo.sms.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Implementa las acciones a seguir cuando el boton <i>Conexion fuera de
 * linea</i> es seleccionado. Muestra el aviso sobre el modo fuera de linea.
 */
final class OfflineNoticeListener implements Listener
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
	OfflineNoticeListener (final SIDEMARv22 owner)
	{
		this.owner = owner;
	}

	/**
	 * Manejador de eventos para la opcion Desconectado del Servidor
	 * 
	 */
	public final void handleEvent (final Event e)
	{
		// Runs on every toggle but warns only when the box becomes checked. The notice is
		// informational; StartListener reads the same box to choose offline mode.
		if (owner.offlineButtons[0].getSelection ())
		{
			MessageBox msg = new MessageBox (owner.shell, SWT.ICON_WARNING | SWT.YES);
			msg.setText ("CALRAVO BOLIVIA");
			msg.setMessage ("Con esta opción sólo puede editar documentos");
			msg.open ();
		}

	}
}

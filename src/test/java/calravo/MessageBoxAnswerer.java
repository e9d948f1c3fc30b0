package calravo;

import java.lang.reflect.Field;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

/* From its creation until stop(), every 100 ms the message box open on the display is answered Yes (through the native
 * dialog's response signal) and its message added to messages. */
public class MessageBoxAnswerer implements Runnable {

	final Display display;
	final Vector messages;
	boolean answering = true;

	public MessageBoxAnswerer(Display display, Vector messages) {
		this.display = display;
		this.messages = messages;
		// Each run reschedules itself, so answering continues until stop() makes run() return
		// without rescheduling.
		display.timerExec(100, this);
	}

	public void run() {
		if (!answering) return;
		String message = answer(display);
		if (message != null) messages.add(message);
		display.timerExec(100, this);
	}

	public void stop() {
		answering = false;
	}

	/* Answers Yes the message box open on the display; returns its message, null if none is open */
	public static String answer(Display display) {
		try {
			// Reads private SWT fields by reflection: the display's current modal dialog and the
			// message box's native handle.
			Field modal = Display.class.getDeclaredField("modalDialog"), handle = MessageBox.class.getDeclaredField("handle");
			modal.setAccessible(true);
			handle.setAccessible(true);
			Object box = modal.get(display);
			if (!(box instanceof MessageBox)) return null;
			String message = ((MessageBox) box).getMessage();
			// Emits GTK's response signal with SWT.YES on the native dialog, which has the same
			// effect as the user pressing Yes.
			OS.g_signal_emit_by_name(handle.getLong(box), OS.response, SWT.YES);
			return message;
		} catch (Exception e) {
			// Any reflection failure is rethrown unchecked so the test fails.
			throw new RuntimeException(e);
		}
	}
}

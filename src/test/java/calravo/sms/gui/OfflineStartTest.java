package calravo.sms.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.junit.Test;

import calravo.MessageBoxAnswerer;
import calravo.maritimo.gui.principal.Principal;

/* Offline start: the login window (SIDEMARv22) with "Conexión fuera de línea" ticked and Iniciar (StartListener) opens
 * Principal with the BL form; ? > Acerca de shows the version and Archivo > Salir asks before closing. */
public class OfflineStartTest {

	String title, menus, about, question;
	boolean form;

	@Test
	public void offlineStartOpensMainWindowWithBlForm() throws Exception {
		if (Display.getCurrent() != null) Display.getCurrent().dispose(); // the login window makes its own Display
		Field mode = Principal.class.getDeclaredField("mode"); // static, may be left over by other tests in this JVM
		mode.setAccessible(true);
		// Reset before the login window starts.
		mode.setInt(null, 0);
		final Thread main = Thread.currentThread();
		// The SIDEMARv22 constructor runs its event loop on this thread and returns only when the
		// program exits. A second thread therefore waits for that Display and hands iniciar to it.
		new Thread() {
			public void run() {
				while (true) {
					final Display d = Display.findDisplay(main);
					try {
						// asyncExec throws until findDisplay returns a display, so the loop
						// retries every 50 ms.
						d.asyncExec(new Runnable() { public void run() { iniciar(d); } });
						return;
					} catch (RuntimeException e) { // not there or not ready yet
					}
					try { Thread.sleep(50); } catch (InterruptedException e) {}
				}
			}
		}.start();
		new SIDEMARv22();
		assertTrue(title, title.startsWith("CALRAVO ") && title.contains("(fuera de línea) - [usuario: "));
		assertEquals("&Archivo &? ", menus);
		assertTrue(form);
		assertTrue(about, about.contains("Versión: 2.2.11"));
		assertEquals("¿Está seguro de Salir del Sistema?", question);
	}

	void iniciar(final Display d) {
		Shell login = d.getShells()[0];
		Control[] c = login.getChildren();
		for (int i = 0; i < c.length; i++)
			if (c[i] instanceof Button && ((Button) c[i]).getText().equals("Conexión fuera de línea")) ((Button) c[i]).setSelection(true);
		// Scheduled before Iniciar is pressed. The one-second delay lets Principal appear before
		// it is inspected.
		d.timerExec(1000, new Runnable() {
			public void run() {
				// Once the login window is gone, shell 0 is the main window.
				Shell w = d.getShells()[0];
				title = w.getText();
				MenuItem[] bar = w.getMenuBar().getItems();
				menus = "";
				for (int i = 0; i < bar.length; i++) menus += bar[i].getText() + " ";
				Control[] k = w.getChildren();
				for (int i = 0; i < k.length; i++)
					if (k[i] instanceof TabFolder) form = ((TabFolder) k[i]).getItem(1).getText().equals("Items");
				bar[1].getMenu().getItem(0).notifyListeners(SWT.Selection, new Event()); // ? > Acerca de
				Shell[] s = d.getShells();
				for (int i = 0; i < s.length; i++)
					if (s[i].getText().equals("Acerca de CALRAVO")) { about = ((Label) s[i].getChildren()[0]).getText(); s[i].close(); }
				// Scheduled before Salir because Salir's question box blocks until it is answered.
				d.timerExec(500, new Runnable() { // answers the question of Archivo > Salir with Yes
					public void run() { question = MessageBoxAnswerer.answer(d); }
				});
				MenuItem[] archivo = bar[0].getMenu().getItems();
				// Salir is the last item of Archivo.
				archivo[archivo.length - 1].notifyListeners(SWT.Selection, new Event()); // Archivo > Salir
			}
		});
		for (int i = 0; i < c.length; i++)
			if (c[i] instanceof Button && ((Button) c[i]).getText().equals("Iniciar")) ((Button) c[i]).notifyListeners(SWT.Selection, new Event());
	}
}

/*
 * Logs in through the SIDEMARv22 login window by filling its fields from SWT callbacks and
 * pressing Iniciar. It then checks whether the main window opened, whether conf/emisor.xml was
 * written, and which code the engine's validateUser gives for the same credentials. The tests read
 * their fields only after new SIDEMARv22() returns, so they rely on it running the event loop on
 * the test thread until its windows close. conf/privados.xml and conf/emisor.xml are saved first
 * and written back after.
 */
package calravo.sms.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import aduana.s2mc.S2mcServer;
import calravo.MessageBoxAnswerer;
import calravo.maritimo.gui.principal.Principal;
import calravo.maritimo.util.MaritimoUtil;
import calravo.sms.documents.DocumentSender;
import calravo.sms.documents.DocumentServiceClient;

/* Online login from the login window (StartListener -> DocumentSender -> DocumentServiceClient) against the
 * replacement S2mc server on the port of conf/datos-servidor.xml (8089). */
public class OnlineLoginTest {

	static File privados = new File("conf/privados.xml"), emisor = new File("conf/emisor.xml");
	static byte[] privadosOld, emisorOld;
	/**
	 * Main window title once it appears; stays null when the login does not get through.
	 */
	String title;
	/**
	 * True when the login window was still undisposed after the Iniciar handler returned.
	 */
	boolean loginOpen;

	@BeforeClass
	public static void setUp() throws Exception {
		privadosOld = Files.readAllBytes(privados.toPath());
		// Null means there was no emisor.xml to restore, so tearDown writes nothing back for it.
		emisorOld = emisor.exists() ? Files.readAllBytes(emisor.toPath()) : null;
		if (Display.getCurrent() != null) Display.getCurrent().dispose(); // the login window makes its own Display
		S2mcServer.start(8089);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		S2mcServer.stop();
		Files.write(privados.toPath(), privadosOld);
		if (emisorOld != null) Files.write(emisor.toPath(), emisorOld);
	}

	/* Opens the login window, types user and password and presses Iniciar; the main window or message box that follows is closed */
	void login(final String user, final String pwd) throws Exception {
		// Reset per login, so the checks after a rejected login see null and false rather than
		// values from an earlier case.
		title = null;
		loginOpen = false;
		// Deleted so that its existence afterwards shows this login wrote it.
		emisor.delete();
		final Thread main = Thread.currentThread();
		new Thread() {
			public void run() {
				while (true) {
					// Until SIDEMARv22 has created its Display, findDisplay gives null and
					// asyncExec throws a NullPointerException. That is caught, and the loop
					// retries every 50 ms.
					final Display d = Display.findDisplay(main);
					try {
						d.asyncExec(new Runnable() { public void run() { press(d, user, pwd); } });
						return;
					} catch (RuntimeException e) { // not there or not ready yet
					}
					try { Thread.sleep(50); } catch (InterruptedException e) {}
				}
			}
		}.start();
		new SIDEMARv22();
	}

	void press(final Display d, String user, String pwd) {
		Shell login = d.getShells()[0];
		Control[] c = login.getChildren();
		Button start = null;
		int texts = 0;
		for (int i = 0; i < c.length; i++) {
			// Fills the first two Text children in child order; texts++ == 0 gives the user to the
			// first and the password to the second.
			if (c[i] instanceof Text && texts < 2) ((Text) c[i]).setText(texts++ == 0 ? user : pwd);
			if (c[i] instanceof Button && ((Button) c[i]).getText().equals("Iniciar")) start = (Button) c[i];
		}
		// Must be scheduled before the Iniciar listener runs: a message box opened by that
		// listener blocks until this timer answers it. After 2000 ms it either closes the main
		// window or answers the message.
		d.timerExec(2000, new Runnable() {
			public void run() {
				Shell[] s = d.getShells();
				for (int i = 0; i < s.length; i++)
					if (s[i].getText().startsWith("CALRAVO BOLIVIA")) {
						title = s[i].getText();
						Principal.setSilentClose(true); // closes without the exit question, as the program does
						s[i].close();
						return;
					}
				if (MessageBoxAnswerer.answer(d) == null) d.timerExec(300, this); // the login's message, once it is open
			}
		});
		// SWT runs the Iniciar listeners synchronously, so the login attempt is over when this
		// returns.
		start.notifyListeners(SWT.Selection, new Event());
		if (!login.isDisposed()) {
			loginOpen = true;
			// Closing the login window lets the event loop in new SIDEMARv22() end.
			login.close();
		}
	}

	int code(String user, String pwd) {
		DocumentSender sender = new DocumentSender();
		sender.initialize(new String[] { MaritimoUtil.getCurrentDir() });
		// The tests expect 1 for an accepted user, 0 for a wrong password, 3 for AGENTE3 and 2
		// with the server stopped.
		return sender.engine.validateUser(user, pwd);
	}

	@Test
	public void acceptedLoginOpensMainWindowAndWritesEmisor() throws Exception {
		login("AGENTE1", "clave1");
		assertTrue(title, title.contains("[usuario: AGENTE1]") && !title.contains("fuera de"));
		assertTrue(new String(Files.readAllBytes(emisor.toPath()), "ISO-8859-1").contains("AGENCIA MARITIMA ANDINA LTDA"));
		// Needs a system with /proc/self/fd, such as Linux; elsewhere listFiles gives null. Each
		// entry links to an open file, and getCanonicalPath resolves the link.
		File[] fds = new File("/proc/self/fd").listFiles(); // emisor.xml is left open by no stream
		for (int i = 0; i < fds.length; i++) assertFalse(fds[i].getCanonicalPath().equals(emisor.getCanonicalPath()));
	}

	@Test
	public void rejectedNotInForceAndServerDownStayInLoginWindow() throws Exception {
		String[][] cases = { { "AGENTE1", "mala", "0" }, { "AGENTE3", "clave3", "3" }, { "AGENTE1", "clave1", "2" } };
		for (int i = 0; i < cases.length; i++) {
			// Only the third case runs with the server stopped, so its login fails on the network
			// and the expected code is 2.
			if (i == 2) S2mcServer.stop();
			login(cases[i][0], cases[i][1]);
			assertTrue(cases[i][0], loginOpen && title == null && !emisor.exists());
			assertEquals(Integer.parseInt(cases[i][2]), code(cases[i][0], cases[i][1]));
		}
		// Restarted so the tests that follow find the server running.
		S2mcServer.start(8089);
	}

	@Test
	public void proxyWithoutUserCarriesTheCalls() throws Exception {
		// Port 1 is not reachable directly, so a reply can only come by way of the proxy settings
		// below.
		DocumentServiceClient client = new DocumentServiceClient("http://127.0.0.1:1", true); // the server only reached through the proxy
		client.setProxyHost("127.0.0.1"); // the stand-in also answers what is sent to it as a proxy
		client.setProxyPort("8089");
		assertEquals(1, client.validateUser("AGENTE1", "clave1"));
	}

	@Test
	public void missingConfigIsShownAndDisplayDisposed() throws Exception {
		final Vector messages = new Vector();
		final Thread main = Thread.currentThread();
		Thread answer = new Thread() {
			public void run() {
				while (true) {
					final Display d = Display.findDisplay(main);
					try {
						d.asyncExec(new Runnable() { public void run() { new MessageBoxAnswerer(d, messages); } });
						return;
					} catch (RuntimeException e) { // not there or not ready yet
					}
					try { Thread.sleep(50); } catch (InterruptedException e) {}
				}
			}
		};
		// A daemon thread, so it does not keep the JVM alive if no Display ever appears.
		answer.setDaemon(true);
		answer.start();
		// Without privados.xml, SIDEMARv22 is expected to show one error message and end. The file
		// is written back in finally, before the assertions run.
		privados.delete();
		try {
			new SIDEMARv22();
		} finally {
			Files.write(privados.toPath(), privadosOld);
		}
		assertEquals(1, messages.size());
		assertTrue((String) messages.get(0), ((String) messages.get(0)).contains("privados.xml no existe"));
		// A null result shows the Display bound to the test thread was disposed.
		assertTrue(Display.findDisplay(main) == null);
	}
}

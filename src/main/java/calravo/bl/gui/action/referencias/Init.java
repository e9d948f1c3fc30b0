/*
 * Opens a modal, resizable reference-search window, sized 1000 by 600 and centred on the primary
 * monitor, whose content is built by AgregarReferenciaPanel. The launch arguments and the panels
 * live in static fields: main stores its arguments, and other code must store the panels through
 * the static setters before the window opens. createContents then hands all of them to the new
 * panel.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;

import calravo.bl.gui.items.BlHeaderPanel;
import calravo.bl.gui.items.ParticipantesPanel;
import calravo.bl.gui.items.TransbordosPanel;
import calravo.bl.gui.items.ReferenciasPanel;
import calravo.bl.gui.items.DatesPanel;
import calravo.maritimo.action.CloseWindowAction;

public class Init extends ApplicationWindow{
	/**
	 * This value persists across calls to main, so a later call whose first argument is "1", or
	 * that has no arguments, leaves an earlier value in place.
	 */
	private static String[] launchArgs = null;
	private static ReferenciasPanel referenciasPanel;
	private static BlHeaderPanel headerPanel;
	private Image logoImage;
	private Font titleFont;
	private static ParticipantesPanel participantesPanel;
	private static TransbordosPanel transbordosPanel;
	private static DatesPanel datesPanel;

	public Init(){
		super(null);
		setShellStyle(SWT.APPLICATION_MODAL | SWT.MIN | SWT.CLOSE | SWT.RESIZE);
		new CloseWindowAction(this);
	}
	
	/**@param args - arguments handed on to the reference panel, unless the
	 * first one is the marker "1"; with no arguments the display is disposed
	 * once the window closes
	 */
	public static void main(String[] args){
		if(args.length > 0 && !args[0].equals("1")){
			launchArgs = args;
		}
		final Init window = new Init();
		// Blocking makes open() return only after the window closes, so the disposal below waits
		// for it; addMenuBar must precede open because JFace builds the menu bar when the window
		// is created.
		window.setBlockOnOpen(true);
		window.addMenuBar();
		window.open();
		if(args.length == 0){
			Display.getCurrent().dispose();
		}
	}
	
	public Control createContents(Composite parent){
		this.logoImage = new Image(getShell().getDisplay(), 
				"src/img/logo_ventana_smdt_16px.gif");
		this.titleFont = new Font(getShell().getDisplay(), 
				"Tahoma", 7, SWT.BOLD);
		parent.getShell().setSize(1000, 600);
		parent.getShell().setText("Búsqueda de Referencia");
		parent.getShell().setImage(this.logoImage);
		final Monitor primary = parent.getShell().getDisplay().getPrimaryMonitor();
		final Rectangle bounds = primary.getBounds();
		final Rectangle rect = parent.getShell().getBounds();
		// For example, a 1920x1080 monitor at the origin with the 1000x600 shell gives x = 460 and
		// y = 240; adding bounds.x and bounds.y keeps the window on the primary monitor when that
		// monitor is not at the origin.
		final int x = bounds.x + (bounds.width - rect.width) / 2;
		final int y = bounds.y + (bounds.height - rect.height) / 2;
		parent.getShell().setLocation(x, y);
		// Any panel whose setter was not called before opening is passed here as null.
		new AgregarReferenciaPanel(parent, launchArgs, headerPanel, referenciasPanel, 
					this.logoImage, this.titleFont, datesPanel, transbordosPanel, participantesPanel);
		return parent;
	}
	
	@Override
	public boolean close(){
		return super.close();
	}

	public static void setReferenciasPanel(final ReferenciasPanel referenciasPanel) {
		Init.referenciasPanel = referenciasPanel;
	}

	public static void setHeaderPanel(final BlHeaderPanel headerPanel) {
		Init.headerPanel = headerPanel;
	}
	
	public static void setDatesPanel(final DatesPanel datesPanel){
		Init.datesPanel = datesPanel;
	}

	public static void setParticipantesPanel(final ParticipantesPanel participantesPanel) {
		Init.participantesPanel = participantesPanel;
	}

	public static void setTransbordosPanel(final TransbordosPanel transbordosPanel) {
		Init.transbordosPanel = transbordosPanel;
	}
}

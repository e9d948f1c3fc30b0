/*
 * Shows a modal window with a calendar widget and accept and cancel buttons, and keeps the caller
 * waiting inside its own event loop until that window is disposed. A caller builds the dialog, may
 * preset the day with setDate, then calls show, and reads getSelectedDateTime afterwards.
 * getSelectedDateTime returns text only when the package-visible accepted field holds 1. The
 * constructor sets that field to 0, and each button listener is given this dialog instance.
 */
package calravo.maritimo.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.vafada.swtcalendar.SWTCalendar;

public final class CalendarDialog {
    
    Shell shell;
    private SWTCalendar calendar;
    private Display display;
    
    /**
     * Set to 0 by the constructor. getSelectedDateTime formats a date only when this is exactly 1,
     * so any other value reads as "no date chosen".
     */
    int accepted;
    
    public CalendarDialog(Composite parent) {
        accepted = 0;
        this.display = parent.getDisplay();
        shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.CLOSE);
        shell.setLayout(new RowLayout());
        shell.setText("Calendario");
        shell.setImage(new Image(display, "src/img/logo_ventana_smdt_16px.gif"));
        shell.setSize(195, 210);
        MaritimoUtil.centerShell(shell);
        calendar = new SWTCalendar(shell);
        
        Button accept = new Button(shell, SWT.NONE);
        // RowLayout positions every child when the shell is laid out, so these explicit sizes and
        // locations do not set where the buttons end up.
        accept.setSize(50, 20);        
        accept.setLocation(225, 13);
        accept.setText("Aceptar");
        accept.addListener(SWT.Selection, new AcceptOnEventListener(this));
        
        // The dotted text is drawn in the widget background colour. It works as an invisible gap
        // that pushes the cancel button away from the accept button in the row.
        Label spacer = new Label(shell, SWT.NONE);
        spacer.setSize(50, 20);
        spacer.setLocation(225,13);        
        spacer.setText("......................");   
        spacer.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        
        Button cancel = new Button(shell, SWT.NONE);
        cancel.setSize(50, 20);
        cancel.setLocation(225, 13);
        cancel.setText("Cancelar");
        cancel.addListener(SWT.Selection, new CloseOnEventListener(this));
        // pack resizes the shell to the layout's preferred size, which replaces the earlier
        // setSize. Because the size changes, the shell has to be centred a second time.
        shell.pack();
        MaritimoUtil.centerShell(shell);
    }//fin CalendarDialog
    
    /**
     * Blocks the caller. It dispatches SWT events and sleeps when none are pending, until the
     * shell is disposed. Like all SWT calls, it must run on the display's UI thread.
     */
    public final void show() {
        shell.open();
        while(!shell.isDisposed()) {
            if(!display.readAndDispatch()) display.sleep();
        }//fin while        
    }//fin show        
   
    /**
     * Only the day comes from the calendar: the text is dd-MM-yyyy, then a space, then the HH:mm
     * text produced by MaritimoUtil.formatNow. The time part is therefore never picked in the
     * dialog. Returns null unless accepted is 1.
     */
    public final String getSelectedDateTime() {
        Date date;
        SimpleDateFormat format;
        String currentDate;
        if (accepted == 1) {
            date = this.calendar.getCalendar().getTime();
            format = new SimpleDateFormat("dd-MM-yyyy");            
            currentDate = format.format(date);
            currentDate += " " + MaritimoUtil.formatNow("HH:mm");
            return currentDate;            
        }//fin if
        return null;        
    }//end getSelectedDateTime
    
    /**
     * Formats the present moment with the JVM's default time zone, so callers get the same
     * dd-MM-yyyy HH:mm shape as getSelectedDateTime.
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        return format.format(new Date());
    }//end getCurrentDateTime
    
    /**
     * Expects day, month and year at fixed offsets 0-1, 3-4 and 6-9, as in dd-MM-yyyy. The pieces
     * are rearranged into MM/dd/yyyy for the English short date parser. Text of length 0 or 1 is
     * ignored. Null, shorter text or unparsable text throws inside the try and is swallowed, so
     * the calendar keeps its previous day.
     */
    public final void setDate(String date) {
        try {
            if (date.length() <= 1) return;
            String day, month, year;
            day = date.substring(0,2);
            month = date.substring(3,5);
            year = date.substring(6,10);
            DateFormat originalFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.ENGLISH);
            Date dat = originalFormat.parse(month + "/" + day + "/" +year);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dat);            
            this.calendar.setCalendar(cal);            
        }//fin try
        catch(Exception e) { }
    }//fin setDate
    
}//fin CalendarDialog

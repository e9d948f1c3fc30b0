/*
 * Runs the search from the search dialog in one of two modes, chosen by radio buttons. Specific
 * mode fetches one BL or MFTO by reference number through DocumentSender.fetchReferenceByNumber;
 * global mode lists documents in a date range of at most 7 days by status, vessel or port through
 * sender.engine. Each path checks its inputs first and shows a warning on searchShell, leaving the
 * dialog open, when something is missing. On success it closes searchShell, shows a modal wait
 * shell during the call, sets the result label, disables addRefButton, adapts the table columns to
 * the document type and passes the Vector to AgregarReferenciaPanel.fillTable.
 */
package calravo.bl.gui.action.referencias;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.MaritimoUtil;
import calravo.sms.documents.DocumentSender;
import calravo.sms.documents.ServerConfig;

final class SearchListener
implements Listener {
    private AgregarReferenciaPanel panel;
    private final Button specificRadio;
    private final EditableLabeledText referenceField;
    private final EditableLabeledText mftoField;
    private final Button globalRadio;
    private final Button statusRadio;
    private final Button shipRadio;
    private final EditableLabeledText shipField;
    private final Button portRadio;
    private final EditableLabeledText portField;
    private final LabeledCombo statusCombo;

    SearchListener(final AgregarReferenciaPanel panel, final Button specificRadio, final EditableLabeledText referenceField, final EditableLabeledText mftoField, final Button globalRadio, final Button statusRadio, final Button shipRadio, final EditableLabeledText shipField, final Button portRadio, final EditableLabeledText portField, final LabeledCombo statusCombo) {
        this.panel = panel;
        this.specificRadio = specificRadio;
        this.referenceField = referenceField;
        this.mftoField = mftoField;
        this.globalRadio = globalRadio;
        this.statusRadio = statusRadio;
        this.shipRadio = shipRadio;
        this.shipField = shipField;
        this.portRadio = portRadio;
        this.portField = portField;
        this.statusCombo = statusCombo;
    }

    public final void handleEvent(final Event event) {
        // Specific mode is tested first, so it wins if both mode radios report selected.
        if (this.specificRadio.getSelection()) {
            // Proceeds only when the type is BL or MFTO and the reference is not empty. Example:
            // BL with 123 makes the first half false and searches; BL with an empty reference, or
            // any other type, makes both halves true and warns. The check uses equals(""), so a
            // value of only spaces counts as entered.
            if ((!this.panel.tipoDocCombo.getSelectedText().equals("BL") || this.referenceField.getTextValue().equals("")) && (!this.panel.tipoDocCombo.getSelectedText().equals("MFTO") || this.referenceField.getTextValue().equals(""))) {
                final MessageBox messBox = new MessageBox(this.panel.searchShell, SWT.ICON_WARNING | SWT.YES);
                messBox.setText("Buscar");
                if (this.panel.tipoDocCombo.getSelectedText().equals("MFTO")) {
                    messBox.setMessage("Debe ingresar N\u00b0 Referencia/Aceptaci\u00f3n del MFTO");
                } else {
                    messBox.setMessage("Debe ingresar N\u00b0 Referencia del BL");
                }
                messBox.open();
            } else {
                final String referencia = this.referenceField.getTextValue();
                String madre = this.mftoField.getTextValue();
                // A blank mother manifest number becomes the placeholder ---, which later also
                // decides whether the label gets the MFTO suffix.
                if (madre.trim().equals("")) {
                    madre = "---";
                }
                // Stored on the panel before the search, so it keeps the type of this search even
                // if the combo changes afterwards.
                this.panel.tipoDocumento = this.panel.tipoDocCombo.getSelectedText();
                // The dialog closes only after validation passes; the warning paths above return
                // with it still open for correction.
                this.panel.searchShell.close();
                final Shell waitShell = new Shell(this.panel.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
                this.panel.configureWaitShell(waitShell);
                waitShell.open();
                // A fresh DocumentSender is created and initialized with the panel's documentIds
                // for every search. The fetch runs synchronously inside this handler while the
                // wait shell is shown.
                final DocumentSender sender = new DocumentSender();
                sender.initialize(this.panel.documentIds);
                Vector fetchResult = new Vector();
                // For BL the fourth argument is the mother manifest (or ---); for MFTO the
                // reference itself goes there.
                if (this.panel.tipoDocumento.equals("BL")) {
                    fetchResult = sender.fetchReferenceByNumber(referencia, this.panel.tipoDocumento, AgregarReferenciaPanel.version, madre);
                } else {
                    fetchResult = sender.fetchReferenceByNumber(referencia, this.panel.tipoDocumento, AgregarReferenciaPanel.version, referencia);
                }
                // Example: reference 123 with madre 456 gives the label BL ::: 123 (MFTO: 456);
                // with madre --- no suffix is added.
                String suffix = "";
                if (!madre.trim().equals("---")) {
                    suffix = " (MFTO: " + madre + ")";
                }
                // Only a size above 1 counts as found; a size of 0 or 1 adds (No encontrado) to
                // the label.
                if (fetchResult.size() > 1) {
                    this.panel.docLabel.setText(this.panel.tipoDocumento + " ::: " + referencia + suffix);
                } else {
                    this.panel.docLabel.setText(this.panel.tipoDocumento + " ::: " + referencia + suffix + " (No encontrado)");
                }
                // Disabled after every search that passed validation, whatever the result.
                this.panel.addRefButton.setEnabled(false);
                waitShell.close();
                // column layout depends on the document type; narrower id column when a scrollbar appears
                if (this.panel.tipoDocumento.equals("MFTO")) {
                    this.panel.aceptacionColumn.setText("N\u00b0 Aceptaci\u00f3n");
                    this.panel.emisorColumn.setText("Emisor");
                    this.panel.emisorColumn.setWidth(180);
                    // The mftoColumn is hidden with width 0 for MFTO results and shown at 90 for
                    // other types.
                    this.panel.mftoColumn.setWidth(0);
                    // Example: 33 results give the id column 88 pixels; 32 or fewer give 106.
                    if (fetchResult.size() > 32) {
                        this.panel.idColumn.setWidth(88);
                    } else {
                        this.panel.idColumn.setWidth(106);
                    }
                } else {
                    this.panel.aceptacionColumn.setText("N\u00b0 Referencia");
                    this.panel.emisorColumn.setText("Almacenista");
                    this.panel.emisorColumn.setWidth(90);
                    this.panel.mftoColumn.setWidth(90);
                    if (fetchResult.size() > 32) {
                        this.panel.idColumn.setWidth(88);
                    } else {
                        this.panel.idColumn.setWidth(106);
                    }
                }
                // The columns are set up before fillTable fills the rows from the Vector as
                // returned.
                AgregarReferenciaPanel.fillTable(this.panel, fetchResult);
            }
        } else if (this.globalRadio.getSelection()) {
            // Blank or space-only date fields stop the search here.
            if (this.panel.desdeField.getTextValue().trim().equals("") || this.panel.hastaField.getTextValue().trim().equals("")) {
                final MessageBox messBox = new MessageBox(this.panel.searchShell, SWT.ICON_WARNING | SWT.YES);
                messBox.setText("Buscar");
                messBox.setMessage("Debe ingresar un rango de Fechas");
                messBox.open();
            } else if (!MaritimoUtil.isWithinDays(7, this.panel.desdeField.getTextValue(), this.panel.hastaField.getTextValue())) {
                final MessageBox messBox = new MessageBox(this.panel.searchShell, SWT.ICON_WARNING | SWT.YES);
                messBox.setText("Buscar");
                messBox.setMessage("Debe ingresar un rango de Fechas v\u00e1lido (m\u00e1x. 7 d\u00edas)");
                messBox.open();
            } else {
                // One sub-criterion must be chosen. validSearch stays false, and a warning is
                // shown, when the needed ship or port field is empty or no sub-radio is chosen.
                // searchType then routes the call: xe for status, xn for vessel, xp for port.
                boolean validSearch = false;
                String searchType = "";
                if (this.statusRadio.getSelection()) {
                    validSearch = true;
                    searchType = "xe";
                } else if (this.shipRadio.getSelection()) {
                    if (!this.shipField.getTextValue().equals("")) {
                        validSearch = true;
                        searchType = "xn";
                    } else {
                        final MessageBox messBox = new MessageBox(this.panel.searchShell, SWT.ICON_WARNING | SWT.YES);
                        messBox.setText("Buscar");
                        messBox.setMessage("Debe ingresar nombre de la Nave");
                        messBox.open();
                    }
                } else if (this.portRadio.getSelection()) {
                    if (!this.portField.getTextValue().equals("")) {
                        validSearch = true;
                        searchType = "xp";
                    } else {
                        final MessageBox messBox = new MessageBox(this.panel.searchShell, SWT.ICON_WARNING | SWT.YES);
                        messBox.setText("Buscar");
                        messBox.setMessage("Debe ingresar Puerto de Desembarque (cod. ONU)");
                        messBox.open();
                    }
                } else {
                    final MessageBox messBox = new MessageBox(this.panel.searchShell, SWT.ICON_WARNING | SWT.YES);
                    messBox.setText("Buscar");
                    messBox.setMessage("Debe seleccionar b\u00fasqueda global por Estado, por Nave o por Puerto de Desembarque");
                    messBox.open();
                }
                if (validSearch) {
                    final String desde = this.panel.desdeField.getTextValue();
                    final String hasta = this.panel.hastaField.getTextValue();
                    this.panel.tipoDocumento = this.panel.tipoDocCombo.getSelectedText();
                    final String estadoStr = this.statusCombo.getSelectedText();
                    // state codes expected by the service
                    String estado = "ALL";
                    // Example: ACEPTADO maps to ACP, CONFORMADO to CMP, and any other combo text
                    // to ALL.
                    if (estadoStr.equals("ACEPTADO")) {
                        estado = "ACP";
                    } else if (estadoStr.equals("CONFORMADO")) {
                        estado = "CMP";
                    }
                    // Ship and port are both read, but only the one that matches searchType is
                    // sent.
                    final String nave = this.shipField.getTextValue();
                    final String puerto = this.portField.getTextValue();
                    // As in specific mode, the dialog is closed and a wait shell is shown only
                    // after every check has passed.
                    this.panel.searchShell.close();
                    final Shell waitShell = new Shell(this.panel.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
                    this.panel.configureWaitShell(waitShell);
                    waitShell.open();
                    final DocumentSender sender = new DocumentSender();
                    sender.initialize(this.panel.documentIds);
                    Vector searchResults = new Vector();
                    // Unlike the specific search, these calls go to sender.engine directly and
                    // pass the login and password from ServerConfig. The argument order differs:
                    // the status call puts the dates first, the vessel and port calls put them
                    // last.
                    if (searchType.equals("xe")) {
                        searchResults = sender.engine.listReferencesByStatus(ServerConfig.getLogin(), ServerConfig.getPassword(), desde, hasta, this.panel.tipoDocumento, AgregarReferenciaPanel.version, estado);
                    }
                    else if (searchType.equals("xn")) {
                        searchResults = sender.engine.listReferencesByVessel(ServerConfig.getLogin(), ServerConfig.getPassword(), this.panel.tipoDocumento, AgregarReferenciaPanel.version, nave, desde, hasta);
                    }
                    else if (searchType.equals("xp")) {
                        searchResults = sender.engine.listReferencesByPort(ServerConfig.getLogin(), ServerConfig.getPassword(), this.panel.tipoDocumento, AgregarReferenciaPanel.version, puerto, desde, hasta);
                    }
                    // Same threshold as the specific search: a size above 1 is a listing;
                    // otherwise the label adds (Sin registros).
                    if (searchResults.size() > 1) {
                        this.panel.docLabel.setText("Listado ::: " + this.panel.tipoDocumento);
                    } else {
                        this.panel.docLabel.setText("Listado ::: " + this.panel.tipoDocumento + " (Sin registros)");
                    }
                    this.panel.addRefButton.setEnabled(false);
                    waitShell.close();
                    // Same column layout rules as the specific search, keyed on the type saved for
                    // this search.
                    if (this.panel.tipoDocumento.equals("MFTO")) {
                        this.panel.aceptacionColumn.setText("N\u00b0 Aceptaci\u00f3n");
                        this.panel.emisorColumn.setText("Emisor");
                        this.panel.emisorColumn.setWidth(180);
                        this.panel.mftoColumn.setWidth(0);
                        if (searchResults.size() > 32) {
                            this.panel.idColumn.setWidth(88);
                        } else {
                            this.panel.idColumn.setWidth(106);
                        }
                    } else {
                        this.panel.aceptacionColumn.setText("N\u00b0 Referencia");
                        this.panel.emisorColumn.setText("Almacenista");
                        this.panel.emisorColumn.setWidth(90);
                        this.panel.mftoColumn.setWidth(90);
                        if (searchResults.size() > 32) {
                            this.panel.idColumn.setWidth(88);
                        } else {
                            this.panel.idColumn.setWidth(106);
                        }
                    }
                    AgregarReferenciaPanel.fillTable(this.panel, searchResults);
                }
            }
        } else {
            // No mode radio is selected: only a warning is shown and the dialog stays open.
            final MessageBox messBox = new MessageBox(this.panel.searchShell, SWT.ICON_WARNING | SWT.YES);
            messBox.setText("Buscar");
            messBox.setMessage("Debe seleccionar un tipo de b\u00fasqueda");
            messBox.open();
        }
    }
}

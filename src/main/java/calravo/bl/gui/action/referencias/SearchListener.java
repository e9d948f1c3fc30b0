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
    private final Button searchButton;
    private final EditableLabeledText numberField;
    private final EditableLabeledText mftoField;
    private final Button numberRadio;
    private final Button xeRadio;
    private final Button xnRadio;
    private final EditableLabeledText shipField;
    private final Button portRadio;
    private final EditableLabeledText portField;
    private final LabeledCombo typeCombo;

    SearchListener(final AgregarReferenciaPanel panel, final Button searchButton, final EditableLabeledText numberField, final EditableLabeledText mftoField, final Button numberRadio, final Button xeRadio, final Button xnRadio, final EditableLabeledText shipField, final Button portRadio, final EditableLabeledText portField, final LabeledCombo typeCombo) {
        this.panel = panel;
        this.searchButton = searchButton;
        this.numberField = numberField;
        this.mftoField = mftoField;
        this.numberRadio = numberRadio;
        this.xeRadio = xeRadio;
        this.xnRadio = xnRadio;
        this.shipField = shipField;
        this.portRadio = portRadio;
        this.portField = portField;
        this.typeCombo = typeCombo;
    }

    public final void handleEvent(final Event event) {
        if (this.searchButton.getSelection()) {
            if ((!this.panel.tipoDocCombo.getSelectedText().equals("BL") || this.numberField.getTextValue().equals("")) && (!this.panel.tipoDocCombo.getSelectedText().equals("MFTO") || this.numberField.getTextValue().equals(""))) {
                final MessageBox messBox = new MessageBox(this.panel.searchShell, SWT.ICON_WARNING | SWT.YES);
                messBox.setText("Buscar");
                if (this.panel.tipoDocCombo.getSelectedText().equals("MFTO")) {
                    messBox.setMessage("Debe ingresar N\u00b0 Referencia/Aceptaci\u00f3n del MFTO");
                } else {
                    messBox.setMessage("Debe ingresar N\u00b0 Referencia del BL");
                }
                messBox.open();
            } else {
                final String referencia = this.numberField.getTextValue();
                String madre = this.mftoField.getTextValue();
                if (madre.trim().equals("")) {
                    madre = "---";
                }
                this.panel.keyValue = this.panel.tipoDocCombo.getSelectedText();
                this.panel.searchShell.close();
                final Shell waitShell = new Shell(this.panel.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
                this.panel.configureWaitShell(waitShell);
                waitShell.open();
                final DocumentSender sender = new DocumentSender();
                sender.initialize(this.panel.documentIds);
                Vector fetchResult = new Vector();
                if (this.panel.keyValue.equals("BL")) {
                    fetchResult = sender.fetchDocuments(referencia, this.panel.keyValue, AgregarReferenciaPanel.version, madre);
                } else {
                    fetchResult = sender.fetchDocuments(referencia, this.panel.keyValue, AgregarReferenciaPanel.version, referencia);
                }
                String suffix = "";
                if (!madre.trim().equals("---")) {
                    suffix = " (MFTO: " + madre + ")";
                }
                if (fetchResult.size() > 1) {
                    this.panel.docLabel.setText(String.valueOf(this.panel.keyValue) + " ::: " + referencia + suffix);
                } else {
                    this.panel.docLabel.setText(String.valueOf(this.panel.keyValue) + " ::: " + referencia + suffix + " (No encontrado)");
                }
                this.panel.addRefButton.setEnabled(false);
                waitShell.close();
                // column layout depends on the document type; narrower id column when a scrollbar appears
                if (this.panel.keyValue.equals("MFTO")) {
                    this.panel.aceptacionColumn.setText("N\u00b0 Aceptaci\u00f3n");
                    this.panel.emisorColumn.setText("Emisor");
                    this.panel.emisorColumn.setWidth(180);
                    this.panel.mftoColumn.setWidth(0);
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
                AgregarReferenciaPanel.fillTable(this.panel, fetchResult);
            }
        } else if (this.numberRadio.getSelection()) {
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
                boolean telegramId = false;
                String searchType = "";
                if (this.xeRadio.getSelection()) {
                    telegramId = true;
                    searchType = "xe";
                } else if (this.xnRadio.getSelection()) {
                    if (!this.shipField.getTextValue().equals("")) {
                        telegramId = true;
                        searchType = "xn";
                    } else {
                        final MessageBox messBox2 = new MessageBox(this.panel.searchShell, SWT.ICON_WARNING | SWT.YES);
                        messBox2.setText("Buscar");
                        messBox2.setMessage("Debe ingresar nombre de la Nave");
                        messBox2.open();
                    }
                } else if (this.portRadio.getSelection()) {
                    if (!this.portField.getTextValue().equals("")) {
                        telegramId = true;
                        searchType = "xp";
                    } else {
                        final MessageBox messBox2 = new MessageBox(this.panel.searchShell, SWT.ICON_WARNING | SWT.YES);
                        messBox2.setText("Buscar");
                        messBox2.setMessage("Debe ingresar Puerto de Desembarque (cod. ONU)");
                        messBox2.open();
                    }
                } else {
                    final MessageBox messBox2 = new MessageBox(this.panel.searchShell, SWT.ICON_WARNING | SWT.YES);
                    messBox2.setText("Buscar");
                    messBox2.setMessage("Debe seleccionar b\u00fasqueda global por Estado, por Nave o por Puerto de Desembarque");
                    messBox2.open();
                }
                if (telegramId) {
                    final String desde = this.panel.desdeField.getTextValue();
                    final String hasta = this.panel.hastaField.getTextValue();
                    this.panel.keyValue = this.panel.tipoDocCombo.getSelectedText();
                    final String estadoStr = this.typeCombo.getSelectedText();
                    // state codes expected by the service
                    String estado = "ALL";
                    if (estadoStr.equals("ACEPTADO")) {
                        estado = "ACP";
                    } else if (estadoStr.equals("CONFORMADO")) {
                        estado = "CMP";
                    }
                    final String nave = this.shipField.getTextValue();
                    final String puerto = this.portField.getTextValue();
                    this.panel.searchShell.close();
                    final Shell waitShell2 = new Shell(this.panel.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
                    this.panel.configureWaitShell(waitShell2);
                    waitShell2.open();
                    final DocumentSender sender4 = new DocumentSender();
                    sender4.initialize(this.panel.documentIds);
                    Vector searchResults = new Vector();
                    if (searchType.equals("xe")) {
                        searchResults = sender4.engine.listReferencesByStatus(ServerConfig.getLogin(), ServerConfig.getPassword(), desde, hasta, this.panel.keyValue, AgregarReferenciaPanel.version, estado);
                    }
                    else if (searchType.equals("xn")) {
                        final String tipoDesde = this.panel.keyValue;
                        final String version = AgregarReferenciaPanel.version;
                        searchResults = sender4.engine.listReferencesByVessel(ServerConfig.getLogin(), ServerConfig.getPassword(), tipoDesde, version, nave, desde, hasta);
                    }
                    else if (searchType.equals("xp")) {
                        final String tipoDesde = this.panel.keyValue;
                        final String version = AgregarReferenciaPanel.version;
                        searchResults = sender4.engine.listReferencesByPort(ServerConfig.getLogin(), ServerConfig.getPassword(), tipoDesde, version, puerto, desde, hasta);
                    }
                    if (searchResults.size() > 1) {
                        this.panel.docLabel.setText("Listado ::: " + this.panel.keyValue);
                    } else {
                        this.panel.docLabel.setText("Listado ::: " + this.panel.keyValue + " (Sin registros)");
                    }
                    this.panel.addRefButton.setEnabled(false);
                    waitShell2.close();
                    if (this.panel.keyValue.equals("MFTO")) {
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
            final MessageBox messBox = new MessageBox(this.panel.searchShell, SWT.ICON_WARNING | SWT.YES);
            messBox.setText("Buscar");
            messBox.setMessage("Debe seleccionar un tipo de b\u00fasqueda");
            messBox.open();
        }
    }
}

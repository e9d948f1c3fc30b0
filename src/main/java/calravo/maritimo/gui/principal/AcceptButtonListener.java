/*
 * Handles the Aceptar click of the annulment dialog: after a yes/no confirmation it builds an
 * annulment Documento from the dialog's fields, checks the emitter and observation inputs,
 * validates the object with JAXB and writes it as XML under the mensajes folder. It then asks
 * DocumentSender to send pending messages and reports the outcome. It reads and writes the
 * dialog's package-private fields directly, so those fields must already be filled in by
 * AnularDocumentoDialog.initComponents and loadParticipantes.
 */
package calravo.maritimo.gui.principal;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import maritimo.anulacion.schema.Documento;
import maritimo.anulacion.schema.DocumentoType;
import maritimo.anulacion.schema.ObjectFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;

import calravo.maritimo.util.MaritimoUtil;
import calravo.sms.documents.DocumentSender;

final class AcceptButtonListener implements Listener {

	private AnularDocumentoDialog dialog;

	AcceptButtonListener(AnularDocumentoDialog dialog) {
		this.dialog = dialog;
	}

	public final void handleEvent(Event e) {
		MessageBox confirmBox = new MessageBox(dialog.shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
		confirmBox.setText("CALRAVO");
		StringBuilder msgBuilder = new StringBuilder();
		msgBuilder.append("¿Está seguro de enviar la Anulación del Documento ");
		msgBuilder.append(dialog.numeroReferencia);
		msgBuilder.append(" al Servicio Nacional de Aduanas?");
		confirmBox.setMessage(msgBuilder.toString());
		// Answering No or closing the box skips everything below, and the dialog stays open
		// untouched.
		int response = confirmBox.open();
		if (response == SWT.YES) {
			try {
				// code records the first failed input check: 2 for missing emitter data, 1 for an
				// invalid RUT, 4 for a missing observation type, 3 for a missing motive; 0 means
				// all checks passed.
				int code = 0;
				boolean docValido = false;
				ObjectFactory objectFactory = new ObjectFactory();
				Documento anulacion = objectFactory.createDocumento();
				anulacion.setIdDocumentoServidor(dialog.idDocumento);
				anulacion.setNumeroReferencia(dialog.numeroReferencia);
				anulacion.setTipo(dialog.tipo);
				anulacion.setTipoAccion("N");
				anulacion.setVersion(dialog.version);
				// The emitter checks run first, so with every field blank the user sees only code
				// 2; the observation checks are reached only once the emitter data passes.
				if (dialog.identificacionField.getTextValue().trim().equals("") ||
				    dialog.tipoIdField.getSelectedText().trim().equals(""))
					code = 2;//ingrese los datos del emisor
				else {
					// The RUT check applies only when the selected id type is exactly "RUT"; any
					// other type is accepted without checking the identification value.
					if (dialog.tipoIdField.getSelectedText().equals("RUT"))
						if (!MaritimoUtil.isValidRut(dialog.identificacionField.getTextValue()))
							code = 1; //Rut invalido
					if (code == 0) {
						DocumentoType.ParticipacionesType.ParticipacionType participacion = objectFactory.
								createDocumentoTypeParticipacionesTypeParticipacionType();
						participacion.setNombre("EMI");
						participacion.setTipoId(dialog.tipoIdField.getSelectedText());
						participacion.setValorId(dialog.identificacionField.getTextValue());
						DocumentoType.ParticipacionesType participaciones = objectFactory.
								createDocumentoTypeParticipacionesType();
						participaciones.setParticipacion(participacion);
						anulacion.setParticipaciones(participaciones);
						// The observation type is tested before the motive, so when both are blank
						// the message is the code 4 one.
						if (dialog.tipoObservacionField.getSelectedText().trim().equals(""))
							code = 4;//escoja tipo de observacion
						else {
							if (dialog.motivoField.getTextValue().trim().equals(""))
								code = 3;//ingrese observaciòn
							else {
							    DocumentoType.ObservacionesType.ObservacionType observacion =
								objectFactory.
								createDocumentoTypeObservacionesTypeObservacionType();
							    observacion.setContenido(dialog.motivoField.getTextValue());
								observacion.setNombre(dialog.tipoObservacionField.getSelectedText());
								DocumentoType.ObservacionesType observaciones = objectFactory.
										createDocumentoTypeObservacionesType();
								observaciones.getObservacion().add(observacion);
								anulacion.setObservaciones(observaciones);
								final String CONTEXT_PATH = "maritimo.anulacion.schema";
								JAXBContext jc = JAXBContext.newInstance(CONTEXT_PATH);
								javax.xml.bind.Validator v = jc.createValidator();
								// docValido becomes true only here, so the sending step further
								// down runs only for an object that passed validation and was
								// written to disk.
								docValido = v.validateRoot(anulacion);
								if (docValido) {
									Marshaller m = jc.createMarshaller();
									m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,Boolean.TRUE);
									// The encoding is used both in the XML declaration and for the
									// bytes written to the file.
									m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
									File f = new File(MaritimoUtil.getCurrentDir() + "/mensajes");
									if(!f.exists())
										new File(MaritimoUtil.getCurrentDir() + "/mensajes").mkdirs();
									// The escaped reference is stored back into the dialog, so a
									// retry from the same dialog reuses the already escaped value
									// in its confirmation text and file name.
									dialog.numeroReferencia = MaritimoUtil.escapeFileName(dialog.numeroReferencia);
									// For example tipo "MFTO", version "1" and reference "123"
									// give the file mensajes/SNA-MFTO-1-123.xml under the current
									// directory.
									String outputFile = MaritimoUtil.getCurrentDir() + "/mensajes/SNA-" +
								        dialog.tipo + "-" + dialog.version + "-" + dialog.numeroReferencia +
								        ".xml";
									FileOutputStream out = new FileOutputStream(outputFile);
									// The finally block closes the stream even when marshal
									// throws; that exception then reaches the outer catch and its
									// generic message.
									try {
										m.marshal(anulacion, out);
									} finally {
										out.close();
									}
								} else {
									// A failed validation leaves code at 0 and docValido false, so
									// after this message nothing is sent and the dialog stays
									// open.
									MessageBox docInvalidoMsg = new MessageBox(dialog.shell,
										     SWT.ICON_INFORMATION | SWT.YES);
								    docInvalidoMsg.setText("CALRAVO");
								    docInvalidoMsg.setMessage("Documento de Anulación inválido. Verifique su estructura");
								    docInvalidoMsg.open();
								}
							}
						}
					}
				}
				// Returning here keeps the dialog open so the user can correct the field named in
				// the warning.
				if (code != 0) {
					MessageBox errorBox = new MessageBox(dialog.shell,
						     SWT.ICON_WARNING | SWT.YES);
						errorBox.setText("Participantes");
						switch (code) {
						case 1:
							errorBox
									.setMessage("El RUT del Emisor es inválido");
							break;
						case 2:
							errorBox
									.setMessage("Debe ingresar datos del Emisor");
							break;
						case 3:
							errorBox
									.setMessage("Debe ingresar el(los) Motivo(s) de la Anulación");
							break;
						case 4:
							errorBox
									.setMessage("Debe seleccionar tipo de observación de la Anulación");
							break;
						}
						errorBox.open();
					return;
				}
				if(docValido) {
					try {
						DocumentSender docSender = new DocumentSender();
						docSender.initialize(dialog.configuracion);
						// sendPending's result picks the message: 1 is success, 2 is the network
						// message, and any other value shows the credentials or configuration
						// message.
						int sent = docSender.sendPending(dialog.shell);
						if(sent == 1) {
							MessageBox msgBox = new MessageBox(dialog.shell,
								     SWT.ICON_INFORMATION | SWT.YES);
							msgBox.setText("CALRAVO");
							msgBox.setMessage(
				 		        "La Anulación del Documento " +
				 			    "ha sido enviada al Servicio Nacional de Aduanas");
							msgBox.open();
						}
						else if(sent == 2) {
							MessageBox errorBox = new MessageBox(dialog.shell,
								     SWT.ICON_INFORMATION | SWT.YES);
							errorBox.setText("CALRAVO");
							errorBox.setMessage(
					 		        "Error en el envío de la Anulación. " +
					 			    "Posiblemente usted no tiene servicio de red en este momento. " +
				 			        "Inténtelo más tarde");
							errorBox.open();
						}
						else {
							MessageBox errorBox = new MessageBox(dialog.shell, SWT.ICON_ERROR | SWT.YES);
							errorBox.setText("CALRAVO");
							errorBox.setMessage("Error en el envío de la Anulación. Usuario ó Clave " +
									"inválida. Archivo de configuración corrupto. Cierre la aplicación y vuelva a ingresar");
							errorBox.open();
						}
					// The mensajes folder is cleared and the dialog closed after any of the three
					// outcomes above, not only after a success.
					MaritimoUtil.deleteFilesIn("mensajes");
					dialog.shell.close();
					} catch (Exception exc) {
						// When sending throws, the written files are still cleared, but the dialog
						// stays open so the user can try again.
						MaritimoUtil.deleteFilesIn("mensajes");
						MessageBox errorBox = new MessageBox(dialog.shell, SWT.ICON_ERROR | SWT.YES);
						errorBox.setText("CALRAVO");
						errorBox.setMessage("Error en el envío de la Anulación: " + exc.getMessage());
						errorBox.open();
					}
				}
			} catch (Exception exc) {
			    // This catches failures from building, validating or writing the document,
			    // including JAXB and file errors, and shows them all as an invalid document.
			    MessageBox docInvalidoMsg = new MessageBox(dialog.shell, SWT.ICON_ERROR | SWT.YES);
			    docInvalidoMsg.setText("CALRAVO");
			    docInvalidoMsg.setMessage("Documento de Anulación inválido. Revise su estructura");
				docInvalidoMsg.open();
			}
		}
	}
}

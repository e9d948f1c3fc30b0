/*
 * Builds a JAXB Documento from a manifest XML string and records whether it passes validation. The
 * constructor parses the string with documentWrapper and copies the root attributes. It then hands
 * the same wrapper and Documento to six static loaders, one per child container, and each loader
 * fills and attaches its own section. Validation runs only after every loader has finished, so it
 * sees the complete tree. Each loader catches its own exceptions, so a section that fails to load
 * is left off the Documento without stopping the rest of the load.
 */
package calravo.maritimo.util.docs;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.util.Enumeration;
import java.util.Properties;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Validator;

import mfto.schema.Documento;
import mfto.schema.DocumentoType;
import mfto.schema.ObjectFactory;

import calravo.sms.config.PropertyFileReader;
import calravo.sms.documents.DocumentSender;

/**
 * @description: Loads manifiest XML document, named 'MFTO' into memory for further use.
 * 
 */

public final class MftoDocumentLoader {
	
	/**
	 * Stays false unless validateRoot returns true. The early return and both catch branches also
	 * leave it false, so callers can rely on it alone before using getDocumento.
	 */
	private boolean isValid = false;
	/**
	 * Created at the very start of the constructor, so it is non-null even when a later step
	 * throws. In that case it holds only the fields set before the failure.
	 */
	private Documento documento = null;
	
	
	/**
	 * MFTO Loader from xml String.
	 * @description: Loads manifiesto document into memory for manipulation.
	 * @param xml: String XML representing document.
	 */
	public MftoDocumentLoader(String referencia, String xml) {
		
		try {
			
			this.documento = new ObjectFactory().createDocumento();
			
			documentWrapper document = null;
			
			// With a null xml the wrapper stays null and the next call throws. Control then
			// reaches the catch block with isValid still false, which logs the invalid-structure
			// messages.
			if (xml != null) {
				document = new documentWrapper(xml);
			}
			
			
			// A tipo-accion of N ends the load at once. The Documento stays unpopulated, nothing
			// is validated and nothing is logged, because no exception is raised.
			if (document.getAttribute("tipo-accion").equals("N")) {
				this.isValid = false;
				return;
			} else {
				
				// Type and version are copied only when they equal MFTO and 1.0. Any other value
				// is left unset on the Documento rather than rejected here.
				if (document.getDocType().equals("MFTO")) 
					this.documento.setTipo(document.getDocType());
				
				if (document.getVersion().equals("1.0")) 
					this.documento.setVersion(document.getVersion());
				
				/* OPTIONAL ATTRIBUTES */
				
				if (document.existAttribute("tipo-accion") && !document.getAttribute("tipo-accion").equals(""))
					this.documento.setTipoAccion(document.getAttribute("tipo-accion").trim());
				
				// Each optional attribute is copied only when it is present and not empty. The
				// emptiness test runs before trim, so " X12 " is stored as "X12", while a value of
				// spaces only passes the test and is stored as an empty string.
				if (document.existAttribute("fecha-aceptacion-mfto") && !document.getAttribute("fecha-aceptacion-mfto").equals(""))
					this.documento.setFechaAceptacionMfto(document.getAttribute("fecha-aceptacion-mfto").trim());
				
				if (document.existAttribute("numero-referencia-original") && !document.getAttribute("numero-referencia-original").equals(""))
					this.documento.setNumeroReferenciaOriginal(document.getAttribute("numero-referencia-original").trim());
				
				if (document.existAttribute("numero-referencia") && !document.getAttribute("numero-referencia").equals(""))
					this.documento.setNumeroReferencia(document.getAttribute("numero-referencia").trim());
				
				if (document.existAttribute("tipo-manifiesto") && !document.getAttribute("tipo-manifiesto").equals(""))
					this.documento.setTipoManifiesto(document.getAttribute("tipo-manifiesto").trim());
				
				if (document.existAttribute("cond-carga") && !document.getAttribute("cond-carga").equals(""))
					this.documento.setCondCarga(document.getAttribute("cond-carga").trim());
				
				if (document.existAttribute("sitio-atraque") && !document.getAttribute("sitio-atraque").equals(""))
					this.documento.setSitioAtraque(document.getAttribute("sitio-atraque").trim());
				
				/* CONTAINERS */
				
				MftoDocumentLoader.loadOpTransporte(this.documento, document);
				// The loaders write to disjoint setters, so their relative order does not change
				// the result. All of them must run before the validation below.
				MftoDocumentLoader.loadFechas(this.documento, document);
				MftoDocumentLoader.loadLocaciones(this.documento, document);
				MftoDocumentLoader.loadParticipaciones(this.documento, document);
				MftoDocumentLoader.loadReferencias(this.documento, document);
				MftoDocumentLoader.loadObservaciones(this.documento, document);
				
				// validateRoot checks the whole Documento tree built above. If it throws instead
				// of returning, the catch block runs with isValid still false.
				JAXBContext c = JAXBContext.newInstance("mfto.schema");
				Validator v = c.createValidator();
				
				this.isValid = v.validateRoot(this.documento);
				
    			if (this.isValid) 
    				this.isValid = true;
			}
			
		} catch (Exception e) {
			// With isValid false, the usual way to get here, the document is logged as
			// structurally invalid along with the invalidos folder under the working directory.
			// This code only logs that path; the move itself does not happen here.
			if (!this.isValid) {
				DocumentSender.logError("\t=> ["+ referencia +"]: MFTO con Estructura Invalida.-");
				DocumentSender.logError("\t=> Moviendo documento ["+ referencia +"] a ["
						+ PropertyFileReader.getWorkingDirectory() + "/xml/invalidos"
						+"].-\n\n");
			} else {
				// Reached only if an exception follows a true validation result. It logs a
				// permissions message and clears isValid, so a failed load is never reported as
				// valid.
				DocumentSender.logError("\t=> ["+ referencia +"]: Error manipulando archivo."
						+" Posiblemente no tiene permisos necesarios.-\n\n");
				this.isValid = false;
			}
		}
	}
	
	/**
	 * Returns the instance that was filled even when isValid is false, so check isValid first.
	 */
	public Documento getDocumento() {
		return this.documento;
	}
	
	public boolean isValid() {
		return this.isValid;
	}
	
	/**
	 * Fills the OpTransporte section from the ship attributes and the nested Itinerario container.
	 * The section is attached only at the last step, so any exception on the way leaves the
	 * Documento without an OpTransporte. That includes an empty OpTransporte container, whose
	 * nextElement throws NoSuchElementException.
	 */
	private static void loadOpTransporte(Documento documento, documentWrapper mfto) {
		
		ObjectFactory o = new ObjectFactory();
		ContainerItem optransporte = null;
		Enumeration i = null;
		Properties attrs = null;
		
		try {
			
			if (!mfto.existContainer("OpTransporte")) { 
				return;
			}
				
			// These three objects nest as OpTransporte, then Optransporte, then Itinerario. The
			// Itinerario object is attached only when the source has an Itinerario container.
			DocumentoType.OpTransporteType opt = o.createDocumentoTypeOpTransporteType();
			DocumentoType.OpTransporteType.OptransporteType optt = o.createDocumentoTypeOpTransporteTypeOptransporteType();
			DocumentoType.OpTransporteType.OptransporteType.ItinerarioType optti = o.createDocumentoTypeOpTransporteTypeOptransporteTypeItinerarioType();
			AttrContainer itinerario = null;
			Enumeration l = null;
			
			i = mfto.getContainer("OpTransporte").getItems();
			
			// only the first transport operation is read
			optransporte = (ContainerItem) i.nextElement();
			attrs = optransporte.getAttributes();
			
			if (attrs.containsKey("bandera-nave")) { 
				// attrs.get returns an Object, so the empty check uses equals and String.valueOf
				// converts it before trimming. A missing key never reaches this line because of
				// the containsKey test.
				if (!attrs.get("bandera-nave").equals("")) { 
					optt.setBanderaNave((String.valueOf(attrs.get("bandera-nave"))).trim());
				}
			}
			
			if (attrs.containsKey("nombre-nave")) { 
				if (!attrs.get("nombre-nave").equals("")) { 
					optt.setNombreNave((String.valueOf(attrs.get("nombre-nave"))).trim());
				}
			}
			
			if (attrs.containsKey("registro-nave")) { 
				if (!attrs.get("registro-nave").equals("")) { 
					optt.setRegistroNave((String.valueOf(attrs.get("registro-nave"))).trim());
				}
			}
			
			if (attrs.containsKey("servicio")) { 
				if (!attrs.get("servicio").equals("")) { 
					optt.setServicio((String.valueOf(attrs.get("servicio"))).trim());
				}
			}
			
			if (attrs.containsKey("viaje")) { 
				if (!attrs.get("viaje").equals("")) { 
					optt.setViaje((String.valueOf(attrs.get("viaje"))).trim());
				}
			}
			
			// A null from getContainer means no Itinerario, and then no itinerary is set. An
			// Itinerario container with no items still attaches an empty one.
			if ((itinerario = optransporte.getContainer("Itinerario")) != null) { 
				
				l = itinerario.getItems(); 
				
				while (l.hasMoreElements()) { 
				
					ContainerItem itinerary = (ContainerItem) l.nextElement();
					Properties itineraryAttrs = itinerary.getAttributes();
					
					// A new entry is created per item so entries share no state. Attributes that
					// are absent or empty stay unset on that entry, yet the entry is still added.
					DocumentoType.OpTransporteType.OptransporteType.ItinerarioType.ItineraryType itineraryEntry = 
						o.createDocumentoTypeOpTransporteTypeOptransporteTypeItinerarioTypeItineraryType();
					
					if (itineraryAttrs.containsKey("descripcion")) { 
						if (!itineraryAttrs.get("descripcion").equals("")) { 
							itineraryEntry.setDescripcion((String.valueOf(itineraryAttrs.get("descripcion"))).trim());
						}
					}
					
					if (itineraryAttrs.containsKey("fecha-arribo")) { 
						if (!itineraryAttrs.get("fecha-arribo").equals("")) { 
							itineraryEntry.setFechaArribo((String.valueOf(itineraryAttrs.get("fecha-arribo"))).trim());
						}
					}
					
					if (itineraryAttrs.containsKey("fecha-termino")) { 
						if (!itineraryAttrs.get("fecha-termino").equals("")) { 
							itineraryEntry.setFechaTermino((String.valueOf(itineraryAttrs.get("fecha-termino"))).trim());
						}
					}
					
					if (itineraryAttrs.containsKey("lugar")) { 
						if (!itineraryAttrs.get("lugar").equals("")) { 
							itineraryEntry.setLugar((String.valueOf(itineraryAttrs.get("lugar"))).trim());
						}
					}
					
					optti.getItinerary().add(itineraryEntry);
				}
				
				optt.setItinerario(optti);
			}
			
			opt.setOptransporte(optt);
			
			documento.setOpTransporte(opt);
			
		} catch (Exception e) { 
			// Swallowing the exception keeps one malformed section from stopping the other loaders
			// and the validation in the constructor.
			return;
		}
	}
	
	/**
	 * Adds one FechaType per Fechas item, in enumeration order. An existing but empty Fechas
	 * container still yields an empty Fechas section, while a missing one leaves the section
	 * unset.
	 */
	private static void loadFechas(Documento documento, documentWrapper mfto) {
		
		ObjectFactory o = new ObjectFactory();
		ContainerItem fechas = null;
		Enumeration i = null;
		Properties attrs = null;
		
		try {
			
			DocumentoType.FechasType ft = null;
			DocumentoType.FechasType.FechaType ftf = null;
			
			if (mfto.existContainer("Fechas")) { 
				ft = o.createDocumentoTypeFechasType();
				i = mfto.getContainer("Fechas").getItems();
				
				while (i.hasMoreElements()) {
					
					fechas = (ContainerItem) i.nextElement();
					attrs = fechas.getAttributes();
					
					// A fresh FechaType per item; reusing one object would make the list hold the
					// same entry several times.
					ftf = o.createDocumentoTypeFechasTypeFechaType(); 
					
					if (attrs.containsKey("valor")) { 
						if (!attrs.get("valor").equals("")) { 
							ftf.setValor((String.valueOf(attrs.get("valor"))).trim());
						}
					}
					
					if (attrs.containsKey("nombre")) { 
						if (!attrs.get("nombre").equals("")) { 
							ftf.setNombre((String.valueOf(attrs.get("nombre"))).trim());
						}
					}
					
					ft.getFecha().add(ftf);
				}
				
				documento.setFechas(ft);
			}
			
		} catch (Exception e) { return; }
	}
	
	/**
	 * Each Locaciones item becomes one LocacionType with nombre, codigo and descripcion. An
	 * exception partway through discards the whole section, because setLocaciones runs only after
	 * the loop.
	 */
	private static void loadLocaciones(Documento documento, documentWrapper mfto) { 
		
		ObjectFactory o = new ObjectFactory();
		ContainerItem locaciones = null;
		Enumeration i = null;
		Properties attrs = null;
		
		try {
			
			DocumentoType.LocacionesType lt = null;
			DocumentoType.LocacionesType.LocacionType ltl = null;
			
			if (mfto.existContainer("Locaciones")) { 
				
				lt = o.createDocumentoTypeLocacionesType();
				i = mfto.getContainer("Locaciones").getItems();
				
				while (i.hasMoreElements()) { 
					
					locaciones = (ContainerItem) i.nextElement();
					attrs = locaciones.getAttributes();
					
					ltl = o.createDocumentoTypeLocacionesTypeLocacionType();
					
					if (attrs.containsKey("nombre")) { 
						if (!attrs.get("nombre").equals("")) { 
							ltl.setNombre((String.valueOf(attrs.get("nombre"))).trim());
						}
					}
					
					if (attrs.containsKey("codigo")) { 
						if (!attrs.get("codigo").equals("")) { 
							ltl.setCodigo((String.valueOf(attrs.get("codigo"))).trim());
						}
					} 
					
					if (attrs.containsKey("descripcion")) { 
						if (!attrs.get("descripcion").equals("")) { 
							ltl.setDescripcion((String.valueOf(attrs.get("descripcion"))).trim());
						}
					}
					
					lt.getLocacion().add(ltl);
					
				}
				
				documento.setLocaciones(lt);
				
			}
		} catch (Exception e) { return; }
	}
	
	/**
	 * Maps each Participaciones item to a ParticipacionType with up to seven party attributes. Any
	 * subset may be present, and the absent ones stay unset on that entry.
	 */
	private static void loadParticipaciones(Documento documento, documentWrapper mfto) { 
		
		ObjectFactory o = new ObjectFactory();
		ContainerItem participaciones = null;
		Enumeration i = null;
		Properties attrs = null;
		
		try {
			
			DocumentoType.ParticipacionesType pt = null;
			DocumentoType.ParticipacionesType.ParticipacionType ptp = null;
			
			if (mfto.existContainer("Participaciones")) { 
				
				pt = o.createDocumentoTypeParticipacionesType();
				i = mfto.getContainer("Participaciones").getItems();
				
				while (i.hasMoreElements()) { 
					
					participaciones = (ContainerItem) i.nextElement();
					attrs = participaciones.getAttributes();
					
					ptp = o.createDocumentoTypeParticipacionesTypeParticipacionType();
					
					if (attrs.containsKey("codigo-pais")) { 
						if (!attrs.get("codigo-pais").equals("")) { 
							ptp.setCodigoPais((String.valueOf(attrs.get("codigo-pais"))).trim());
						}
					}
					
					if (attrs.containsKey("direccion")) { 
						if (!attrs.get("direccion").equals("")) { 
							ptp.setDireccion((String.valueOf(attrs.get("direccion"))).trim());
						}
					} 
					
					if (attrs.containsKey("nacion-id")) { 
						if (!attrs.get("nacion-id").equals("")) { 
							ptp.setNacionId((String.valueOf(attrs.get("nacion-id"))).trim());
						}
					}
					
					if (attrs.containsKey("nombre")) { 
						if (!attrs.get("nombre").equals("")) { 
							ptp.setNombre((String.valueOf(attrs.get("nombre"))).trim());
						}
					}
					
					if (attrs.containsKey("nombres")) { 
						if (!attrs.get("nombres").equals("")) { 
							ptp.setNombres((String.valueOf(attrs.get("nombres"))).trim());
						}
					}
					
					if (attrs.containsKey("tipo-id")) { 
						if (!attrs.get("tipo-id").equals("")) { 
							ptp.setTipoId((String.valueOf(attrs.get("tipo-id"))).trim());
						}
					}
					
					if (attrs.containsKey("valor-id")) { 
						if (!attrs.get("valor-id").equals("")) { 
							ptp.setValorId((String.valueOf(attrs.get("valor-id"))).trim());
						}
					}
					
					pt.getParticipacion().add(ptp);
					
				}
				
				documento.setParticipaciones(pt);
				
			}
		} catch (Exception e) { return; }
	}
	
	/**
	 * Builds one ReferenciaType per Referencias item, in source order, with up to eight attributes
	 * describing the reference and its issuer.
	 */
	private static void loadReferencias(Documento documento, documentWrapper mfto) { 
		
		ObjectFactory o = new ObjectFactory();
		ContainerItem referencias = null;
		Enumeration i = null;
		Properties attrs = null;
		
		try {
			
			DocumentoType.ReferenciasType rt = null;
			DocumentoType.ReferenciasType.ReferenciaType rtf = null;
			
			if (mfto.existContainer("Referencias")) { 
				
				rt = o.createDocumentoTypeReferenciasType();
				rtf = o.createDocumentoTypeReferenciasTypeReferenciaType();
				i = mfto.getContainer("Referencias").getItems();
				
				while (i.hasMoreElements()) { 
					
					referencias = (ContainerItem) i.nextElement();
					attrs = referencias.getAttributes();
					
					// Each pass replaces rtf with a fresh object before filling it, so every list
					// entry is a distinct object.
					rtf = o.createDocumentoTypeReferenciasTypeReferenciaType();
					
					if (attrs.containsKey("tipo-referencia")) { 
						if (!attrs.get("tipo-referencia").equals("")) { 
							rtf.setTipoReferencia((String.valueOf(attrs.get("tipo-referencia"))).trim());
						}
					}
					
					if (attrs.containsKey("numero")) { 
						if (!attrs.get("numero").equals("")) { 
							rtf.setNumero((String.valueOf(attrs.get("numero"))).trim());
						}
					} 
					
					if (attrs.containsKey("fecha")) { 
						if (!attrs.get("fecha").equals("")) { 
							rtf.setFecha((String.valueOf(attrs.get("fecha"))).trim());
						}
					}
					
					if (attrs.containsKey("valor-id-emisor")) { 
						if (!attrs.get("valor-id-emisor").equals("")) { 
							rtf.setValorIdEmisor((String.valueOf(attrs.get("valor-id-emisor"))).trim());
						}
					} 
					
					if (attrs.containsKey("tipo-id-emisor")) { 
						if (!attrs.get("tipo-id-emisor").equals("")) { 
							rtf.setTipoIdEmisor((String.valueOf(attrs.get("tipo-id-emisor"))).trim());
						}
					}
					
					if (attrs.containsKey("nac-id-emisor")) { 
						if (!attrs.get("nac-id-emisor").equals("")) { 
							rtf.setNacIdEmisor((String.valueOf(attrs.get("nac-id-emisor"))).trim());
						}
					}
					
					if (attrs.containsKey("emisor")) { 
						if (!attrs.get("emisor").equals("")) { 
							rtf.setEmisor((String.valueOf(attrs.get("emisor"))).trim());
						}
					}
					
					if (attrs.containsKey("tipo-documento")) { 
						if (!attrs.get("tipo-documento").equals("")) { 
							rtf.setTipoDocumento((String.valueOf(attrs.get("tipo-documento"))).trim());
						}
					}
					
					rt.getReferencia().add(rtf);
					
				}
				
				documento.setReferencias(rt);
				
			}
		} catch (Exception e) { 
			return; 
		}
	}
	
	/**
	 * Turns each Observaciones item into a name and content pair. contenido is trimmed like every
	 * other value, so leading and trailing whitespace in observation text is dropped.
	 */
	private static void loadObservaciones(Documento documento, documentWrapper mfto) { 
		
		ObjectFactory o = new ObjectFactory();
		ContainerItem observaciones = null;
		Enumeration i = null;
		Properties attrs = null;
		
		try {
			
			DocumentoType.ObservacionesType ot = null;
			DocumentoType.ObservacionesType.ObservacionType otf = null;
			
			if (mfto.existContainer("Observaciones")) { 
				
				ot = o.createDocumentoTypeObservacionesType();
				i = mfto.getContainer("Observaciones").getItems();
				
				while (i.hasMoreElements()) { 
					
					observaciones = (ContainerItem) i.nextElement();
					attrs = observaciones.getAttributes();
					
					otf = o.createDocumentoTypeObservacionesTypeObservacionType();
					
					if (attrs.containsKey("nombre")) { 
						if (!attrs.get("nombre").equals("")) { 
							otf.setNombre((String.valueOf(attrs.get("nombre"))).trim());
						}
					}
					
					if (attrs.containsKey("contenido")) { 
						if (!attrs.get("contenido").equals("")) { 
							otf.setContenido((String.valueOf(attrs.get("contenido"))).trim());
						}
					} 
					
					ot.getObservacion().add(otf);
					
				}
				
				documento.setObservaciones(ot);
				
			}
		} catch (Exception e) { return; }
	}
}

/*
 * Turns a document file's name into routing fields and back. The constructor splits the name on
 * hyphens into prefix, type code, version and reference, then looks up the matching DocumentType
 * in the server configuration. getDocument parses the XML on first use and caches it.
 * buildFileName rebuilds a name from these fields and the document's attributes, escaping the
 * reference as ".(code)." so that decodeFileName restores it on the next parse.
 */
package calravo.sms.documents;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

public final class DocumentFile
{
  private File file = null;
  private documentWrapper document = null;
  private String prefix = null;
  private String typeCode = null;
  private String version = null;
  private String reference = null;
  private DocumentType docType = null;
  /**
   * Characters that encodeFileName replaces in a reference with their decimal char code between
   * ".(" and ")."; for example, '/' becomes ".(47).".
   */
  private static char[] INVALID_CHARS = { '\'', '/', ':', '*', '?', '"', '<', '>', '|' };

  public DocumentFile(File f, DocumentFolder source) throws Exception
  {
    this.file = f;

    String fileName = f.getName().substring(0, f.getName().length() - 4);
    

    StringTokenizer tok = new StringTokenizer(fileName, "-");

    int idx = 0;
    String actionCodes = "IMANV";

    while (tok.hasMoreTokens()) {
      // Tokens are numbered from 1 and the counter stops at 5, so tokens past the fourth match no
      // case and are ignored, while idx still shows that four were seen.
      idx = idx >= 5 ? 5 : idx + 1;

      String token = tok.nextToken();

      switch (idx) {
      case 1:
        this.prefix = token; break;
      case 2:
        this.typeCode = token; break;
      case 3:
        this.version = token; break;
      case 4:
        // A single action letter in fourth place is skipped and the next token becomes the
        // reference: "SRV-BL-1-M-123.xml" gives "123", while "SRV-BL-1-M.xml" leaves the reference
        // null.
        if ((token != null) && (token.length() == 1) && (actionCodes.indexOf(token) >= 0)) {
          if (tok.hasMoreTokens())
            token = tok.nextToken();
          else {
            token = null;
          }

        }

        if (token != null) this.reference = token;

      }

    }

    if (this.reference != null) this.reference = decodeFileName(this.reference);

    if (idx < 4) {
      throw new Exception("\tEl nombre del archivo '" + f.getName() + "' esta mal formado");
    }

    // Builds a fresh ServerConfig, which rereads the configuration under DocumentSender.configPath
    // and overwrites ServerConfig's static fields.
    ServerConfig sc = new ServerConfig(DocumentSender.configPath);

    this.docType = sc.findDocumentType(this.typeCode, this.version, sc.loadServerDocument());
    if (this.docType == null)
      throw new Exception("\tNo se encuentra el tipo de documento " + this.typeCode + " version " + this.version + " en el servidor " + this.prefix);
  }

  public final String getFileName() {
    
    return this.file.getName();
  }

  /**
   * Parses the file once and caches the result; with no file it returns null, and parse failures
   * are rethrown with a message prefix and a plain Exception type.
   */
  public final documentWrapper getDocument() throws Exception
  {
    if (this.document != null) {
      return this.document;
    }
    try
    {
      if (this.file != null)
        this.document = new documentWrapper(this.file);
    }
    catch (Exception e) {
      throw new Exception("\tEl archivo con el documento XML esta mal formado:\n" + e.getMessage());
    }

    return this.document;
  }

  /**
   * Copies the text between escapes and replaces each ".(n)." with the char of code n, so
   * "A.(47).B" becomes "A/B"; a non-numeric code returns a fixed error string instead.
   */
  private static String decodeFileName(String pFileName)
  {
    StringBuffer sb = new StringBuffer("");

    int init = 0;
    for (int i = pFileName.indexOf(".("); i >= 0; i = pFileName.indexOf(".(", init)) {
      sb.append(pFileName.substring(init, i));

      int newInit = pFileName.indexOf(").", i);
      if (newInit > 0) {
        init = newInit + 2;
        String c = pFileName.substring(i + 2, newInit);
        try {
          int intChar = Integer.parseInt(c);
          sb.append((char)intChar);
        } catch (Exception ex) {
          return "NOMBRE DE ARCHIVO INVALIDO";
        }
      } else {
        // An opening ".(" with no closing ")." stops decoding, and the rest from that point is
        // copied unchanged.
        init = i;
        break;
      }
    }
    sb.append(pFileName.substring(init));

    return sb.toString();
  }

  /**
   * The document's "numero-referencia" overrides the parsed reference; when neither gives one, or
   * it is "[ref]", a new number comes from the type's counter and is written into the document so
   * later calls reuse it.
   */
  public final String buildFileName()
  {
    String actionType = null;
    String extraAtt = null;

    try
    {
      String docReference = getDocument().getAttribute("numero-referencia");
      if (docReference != null) this.reference = docReference;

      if ((this.reference == null) || (this.reference.length() == 0) || (this.reference.equals("[ref]")))
      {
        this.reference = (this.docType.nextReference(true) + "");
        getDocument().setAttribute("numero-referencia", this.reference);
      }

      if (getDocument().getAttribute("tipo-accion") != null)
        actionType = getDocument().getAttribute("tipo-accion");
      if (actionType != null) {
        if (actionType.equals("I")) actionType = null;
      }
    }
    catch (Exception e) {
    }
    // Extra attributes are added only when there is no action type; each becomes "(value)" and
    // they are joined with hyphens.
    if (actionType == null) {
      Vector extraAttributes = this.docType.getExtraAttributes();

      if ((extraAttributes != null) && (extraAttributes.size() > 0)) {
        for (int i = 0; i < extraAttributes.size(); i++) {
          String att = (String)extraAttributes.elementAt(i);
          String attVal = null;
          try {
            attVal = getDocument().getAttribute(att);
            // A missing attribute is replaced by the item count of the container with that name;
            // any exception gives the "{name ?}" placeholder below.
            if (attVal == null)
              attVal = getDocument().getContainer(att).size() + " " + att;
          }
          catch (Exception e) {
            attVal = null;
          }
          if (attVal == null) attVal = "{" + att + " ?}";
          attVal = "(" + attVal + ")";
          if (extraAtt == null)
            extraAtt = attVal;
          else {
            extraAtt = extraAtt + "-" + attVal;
          }
        }

      }

    }

    String encodedReference = encodeFileName(this.reference);

    // For prefix SRV, type BL, version 1, action M and reference "a/b", this yields
    // "SRV-BL-1-M-a.(47).b.xml".
    return this.prefix + "-" + this.typeCode + "-" + this.version + (actionType == null ? "" : "-" + actionType) + "-" + encodedReference + ((extraAtt != null) && (extraAtt.trim().length() > 0) ? "-" + extraAtt : "") + ".xml";
  }

  private static String encodeFileName(String pFileName)
  {
    StringBuffer sb = new StringBuffer("");
    for (int i = 0; i < pFileName.length(); i++) {
      char c = pFileName.charAt(i);
      boolean bInvalid = false;
      for (int k = 0; k < INVALID_CHARS.length; k++) {
        if (c == INVALID_CHARS[k]) {
          bInvalid = true;
          sb.append(".(" + (int)c + ").");
          break;
        }
      }
      if (!(bInvalid)) sb.append(c);
    }
    return sb.toString();
  }

  public final File getFile() {
    return this.file;
  }

  public final void setFile(File f) {
    this.file = f;
  }
}

/*
 * Holds one document type from the server data: its code and the names of extra attributes used in
 * file names. nextReference keeps a counter per server and type in a Java-serialized Hashtable
 * stored in servidor-numeros.xml under the base path.
 */
package calravo.sms.documents;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;

public final class DocumentType
{
  private ServerConfig owner;
  private String code = null;
  /**
   * Null when the type item has no "atributos-extra" container.
   */
  private Vector extraAttributes = null;

  public DocumentType(ServerConfig owner, ContainerItem typeItem) {
    this.owner = owner;
    this.code = typeItem.getAttribute("codigo");

    AttrContainer extra = typeItem.getContainer("atributos-extra");
    if (extra != null) {
      this.extraAttributes = new Vector();
      for (int i = 0; i < extra.size(); i++)
        this.extraAttributes.add(extra.getItem(i).getAttribute("nombre-atributo"));
    }
  }

  /**
   * Reads the whole table, increments the entry keyed "serverName-code" and rewrites the file: a
   * first call gives 1, and a stored 41 for key "SRV-BL" becomes 42.
   */
  public final long nextReference(boolean pDocumentLogged)
    throws IOException, ClassNotFoundException 
  {
    String path = ServerConfig.getBasePath() + "/servidor-numeros.xml";
    Hashtable savedNrs = null;
    Long newRef = null;

    File file = new File(path);
    if (file.exists()) {
      FileInputStream fileInput = new FileInputStream(file);
      try {
        ObjectInputStream objectInput = new ObjectInputStream(fileInput);
        savedNrs = (Hashtable)objectInput.readObject();
      } finally {
        fileInput.close();
      }
    }
    else {
      savedNrs = new Hashtable();
    }

    Long ref = (Long)savedNrs.get(ServerConfig.getServerName() + "-" + this.code);
    if (ref == null) {
      newRef = new Long(1L);
    }
    else {
      savedNrs.remove(ServerConfig.getServerName() + "-" + this.code);
      newRef = new Long(ref.longValue() + 1L);
    }

    savedNrs.put(ServerConfig.getServerName() + "-" + this.code, newRef);

    // The file is rewritten on every call, so it always holds the last number handed out.
    FileOutputStream fileOutput = new FileOutputStream(file);
    try {
      ObjectOutputStream objectOut = new ObjectOutputStream(fileOutput);
      objectOut.writeObject(savedNrs);
      objectOut.flush();
    } finally {
      fileOutput.close();
    }

    return newRef.longValue();
  }

  public final Vector getExtraAttributes() {
    return this.extraAttributes;
  }
}

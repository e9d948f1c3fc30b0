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
  private Vector extraAttributes = null;

  public DocumentType(ServerConfig owner, ContainerItem pi) {
    this.owner = owner;
    this.code = pi.getAttribute("codigo");
    String author = pi.getAttribute("version");
    String description = pi.getAttribute("descripcion");
    String active = pi.getAttribute("activo");

    AttrContainer pAut = pi.getContainer("digitadores-autorizados");
    if (pAut != null);

    AttrContainer mAut = pi.getContainer("modificadores-autorizados");
    if (mAut != null);

    AttrContainer aAut = pi.getContainer("aclaradores-autorizados");
    if (aAut != null);

    AttrContainer anAut = pi.getContainer("anuladores-autorizados");
    if (anAut != null);

    AttrContainer vAut = pi.getContainer("visadores-autorizados");
    if (vAut != null);

    AttrContainer extra = pi.getContainer("atributos-extra");
    if (extra != null) {
      this.extraAttributes = new Vector();
      for (int i = 0; i < extra.size(); i++)
        this.extraAttributes.add(extra.getItem(i).getAttribute("nombre-atributo"));
    }
  }

  public final long nextReference(boolean pDocumentLogged)
    throws IOException, ClassNotFoundException 
  {
    String path = new StringBuilder(String.valueOf(ServerConfig.getBasePath())).append("/servidor-numeros.xml").toString();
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

    Long ref = (Long)savedNrs.get(new StringBuilder(String.valueOf(ServerConfig.getServerName())).append("-").append(this.code).toString());
    if (ref == null) {
      newRef = new Long(1L);
    }
    else {
      savedNrs.remove(new StringBuilder(String.valueOf(ServerConfig.getServerName())).append("-").append(this.code).toString());
      newRef = new Long(ref.longValue() + 1L);
    }

    savedNrs.put(new StringBuilder(String.valueOf(ServerConfig.getServerName())).append("-").append(this.code).toString(), newRef);

    FileOutputStream fileOute = new FileOutputStream(file);
    try {
      ObjectOutputStream objectOut = new ObjectOutputStream(fileOute);
      objectOut.writeObject(savedNrs);
      objectOut.flush();
    } finally {
      fileOute.close();
    }

    return newRef.longValue();
  }

  public final Vector getExtraAttributes() {
    return this.extraAttributes;
  }
}

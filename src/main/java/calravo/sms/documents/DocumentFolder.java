/*
 * Wraps a directory, created at construction when absent, whose regular files are read as
 * DocumentFile objects and into which documents are moved under names built by buildFileName.
 */
package calravo.sms.documents;

import java.io.File;

public final class DocumentFolder extends NamedValue
{
  private String path = null;

  public DocumentFolder(String name, String folderPath) {
    super(name);
    this.path = folderPath;

    File f = new File(this.path);
    if (!f.exists())
      try { f.mkdirs(); } catch (Exception e) { System.err.println("\tERROR: No se puede crear el directorio " + this.path + ":" + e.getMessage()); }
  }

  public final String getPath()
  {
    return this.path;
  }

  /**
   * Writes the document under its rebuilt name, then deletes the old file unless both paths are
   * the same, which moves the file into this folder; the DocumentFile points at the new file only
   * after success.
   */
  public final void saveDocument(DocumentFile pDocToSave, boolean pLogTransaction) throws Exception
  {
    File newFile = new File(this.path + "/" + pDocToSave.buildFileName());
    boolean bSavedFile = false;

    File f = pDocToSave.getFile();
    try
    {
      pDocToSave.getDocument().saveToFile(newFile);
      bSavedFile = true;
      if ((f != null) && (!f.getCanonicalPath().equals(newFile.getCanonicalPath())))
      {
        System.gc();
        f.delete();
      }
    }
    catch (Exception e)
    {
      // If the new file was already written, a failure deletes the document's current, original
      // file before the message is rethrown.
      if (bSavedFile) {
        System.gc();
        pDocToSave.getFile().delete();
      }
      throw new Exception(e.getMessage());
    }

    pDocToSave.setFile(newFile);
  }

  /**
   * Keeps one slot per file, left null when the name or type is not recognised, so callers must
   * skip nulls; a directory that cannot be listed gives an empty array.
   */
  public final DocumentFile[] listDocuments() {
    
    DocumentFile[] docList = null;
    
    File folder = new File(this.path);
    
    File[] files = folder.listFiles(new FileOnlyFilter());
    
    if (files == null) {
      return new DocumentFile[0];
    }
    
    docList = new DocumentFile[files.length];
    
    for (int i = 0; i < files.length; i++)
    {
      try
      {
        docList[i] = new DocumentFile(files[i], this);
      } catch (Exception e) {
        docList[i] = null;
        try
        {
          System.err.println("\tError recorriendo documentos en la carpeta " + this);
          System.err.println("\tNo se reconoce el archivo " + files[i].getCanonicalPath() + " como un documento valido");
          System.err.println(e.getMessage());
        } catch (Exception ex) {System.err.println(ex.getMessage());
        }
      }
    }

    return docList;
  }

}

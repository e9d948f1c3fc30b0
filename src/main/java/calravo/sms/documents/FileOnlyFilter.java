package calravo.sms.documents;

import java.io.File;
import java.io.FileFilter;

final class FileOnlyFilter
  implements FileFilter
{
  FileOnlyFilter(DocumentFolder parent)
  {
  }

  public final boolean accept(File f)
  {
    if (f.isDirectory()) {
      return false;
    }
    return true;
  }
}

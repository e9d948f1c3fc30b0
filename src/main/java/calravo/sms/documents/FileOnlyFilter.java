/*
 * Accepts every path that is not a directory, so listings skip subfolders.
 */
package calravo.sms.documents;

import java.io.File;
import java.io.FileFilter;

final class FileOnlyFilter
  implements FileFilter
{
  public final boolean accept(File f)
  {
    if (f.isDirectory()) {
      return false;
    }
    return true;
  }
}

/*
 * Loads connection settings from a configuration directory into static fields shared across the
 * program. Proxy settings and the first SOAP connection come from conf/datos-servidor.xml, and
 * credentials come from conf/privados.xml. Each construction overwrites these statics, and the
 * static getters return whatever the last construction loaded, or null before any construction.
 * Instances also look up document types in the server data, and two static methods write proxy
 * settings and credentials back to the files.
 */
package calravo.sms.documents;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.File;

public final class ServerConfig
{
  private static String login = null;
  private static String password = null;
  private static String serverHost = null;
  private static String serverUrl = null;
  private static String basePath = null;
  private static String serverName = null;
  private static String proxyUser = null;
  private static String proxyPassword = null;
  private static String proxyHost = null;
  private static String proxyPort = null;
  private static String protocol = null;

  public ServerConfig(String configPath)
    throws Exception
  {
    documentWrapper docMetaData=null;
    documentWrapper docPrivados=null;
    // Set before any check, so even a failing construction changes the base path used by the other
    // methods.
    basePath = configPath;
    
    File f = new File(configPath);
    if (!(f.exists())){
      throw new Exception("\tEl directorio " + f.getPath() + " no existe");
    }
    f = new File(configPath + "/conf/datos-servidor.xml");
    if (!(f.exists())){
      throw new Exception("\tEl archivo " + f.getPath() + " no existe");
    }
    docMetaData = new documentWrapper(f);
    proxyUser = docMetaData.getAttribute("proxy-user-name");
    proxyPassword = docMetaData.getAttribute("proxy-password");
    proxyHost = docMetaData.getAttribute("proxy-host");
    proxyPort = docMetaData.getAttribute("proxy-port");

    AttrContainer servidorContainer = docMetaData.getContainer("conexiones-soap");

    serverHost = servidorContainer.getItem(0).getAttribute("servidor");
    serverName = servidorContainer.getItem(0).getAttribute("nombre");
    serverUrl = servidorContainer.getItem(0).getAttribute("protocolo") + "://" + serverHost;
    protocol = servidorContainer.getItem(0).getAttribute("protocolo");
    
    f = new File(configPath + "/conf/privados.xml");
    if (!(f.exists())){
      throw new Exception("\tEl archivo " + f.getPath() + " no existe");
    }
    docPrivados = new documentWrapper(f);
    login = docPrivados.getAttribute("login");
    password = docPrivados.getAttribute("clave");
    
  }

  /**
   * Returns a new DocumentType for the first item whose code and version both match; items without
   * a code are skipped, and missing server data or a missing container gives null.
   */
  public final DocumentType findDocumentType(String pTipo, String pVersion, ContainerItem pServerDocument)
  {
    if (pServerDocument == null) return null;

    AttrContainer tiposDocs = pServerDocument.getContainer("tipos-documentos");

    if (tiposDocs == null) return null;

    for (int i = 0; i < tiposDocs.size(); i++) {
      ContainerItem tipoDoc = tiposDocs.getItem(i);

      if (tipoDoc.getAttribute("codigo") == null) {
        continue;
      }

      if ((!(tipoDoc.getAttribute("codigo").equals(pTipo))) || (!(tipoDoc.getAttribute("version").equals(pVersion)))) {
        continue;
      }

      return new DocumentType(this, tipoDoc);
    }

    return null;
  }

  /**
   * Rereads the server data file on each call, returning null when the file is missing.
   */
  public final documentWrapper loadServerDocument()
  {
    File f = new File(basePath + "/conf/datos-servidor.xml");
    if (f.exists()) {
      return new documentWrapper(f);
    }

    return null;
  }

  /**
   * Writes the values into conf/datos-servidor.xml and ignores any failure; the static fields are
   * not updated, so the getters keep the old values until the next construction.
   */
  public static void saveProxySettings(String proxyPort, String proxyHost, String proxyUser, String proxyPassword) {
    try
    {
      documentWrapper docMetaData = new documentWrapper(new File(basePath + "/conf/datos-servidor.xml"));
      docMetaData.setAttribute("proxy-host", proxyHost);
      docMetaData.setAttribute("proxy-port", proxyPort);
      docMetaData.setAttribute("proxy-user-name", proxyUser);
      docMetaData.setAttribute("proxy-password", proxyPassword);
      docMetaData.saveToFile(new File(basePath + "/conf/datos-servidor.xml"));
    } catch (Exception e) {
    }
  }
  
  /**
   * Same pattern for conf/privados.xml: failures are ignored, and getLogin and getPassword still
   * return the previously loaded values.
   */
  public static void saveCredentials(String login, String password) { 
    try
    {
      documentWrapper docMetaData = new documentWrapper(new File(basePath + "/conf/privados.xml"));
      docMetaData.setAttribute("login", login);
      docMetaData.setAttribute("clave", password);
      docMetaData.saveToFile(new File(basePath + "/conf/privados.xml"));
    } catch (Exception e) {
    }
  }
  
  public static String getServerHost() {
    return serverHost;
  }

  public static String getServerUrl()
  {
    return serverUrl;
  }

  public static String getLogin()
  {
    return login;
  }

  public static String getPassword()
  {
    return password;
  }

  public static String getServerName()
  {
    return serverName;
  }

  public static String getBasePath()
  {
    return basePath;
  }

  public static String getProxyUser()
  {
    return proxyUser;
  }

  public static String getProxyPassword()
  {
    return proxyPassword;
  }

  public static String getProxyHost()
  {
    return proxyHost;
  }

  public static String getProxyPort()
  {
    return proxyPort;
  }

  public static String getProtocol()
  {
    return protocol;
  }
}

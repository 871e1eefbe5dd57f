/*
 * Loads an access client's settings from an XML file through JAXB, and can write a Configuration
 * back to the same path. On a read, the root CompoundList is split into simple name/value entries,
 * single-value lists and named groups of name/value pairs. getServerInfo then resolves the primary
 * and secondary server names against those named groups, and processConfig maps the entries onto
 * the shared Configuration object. A write rebuilds a CompoundList from a Configuration and
 * marshals it over the file, and backupConfigFile can copy the file aside. readCertDetails later
 * fills keystore, truststore and passphrases from a password file, using the security mode set by
 * an earlier read or write.
 */
package oracle.security.am.asdk.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import oracle.security.am.asdk.AccessException;
import oracle.security.am.asdk.config.CompoundList;
import oracle.security.am.asdk.config.NameValPair;
import oracle.security.am.asdk.config.ParamsCtlg;
import oracle.security.am.asdk.config.SimpleList;
import oracle.security.am.asdk.config.ValList;
import oracle.security.am.asdk.config.ValListMember;
import oracle.security.am.asdk.config.ValNameList;
import oracle.security.am.common.nap.constants.ObNapConstants.NAPVersion;

/********************************************************************************
**     This class reads the webgate configuration from the clientconfig.xml file.
********************************************************************************/

public class ConfigXMLHandler
{
  /**
   * Passed as the source class name to every entering, exiting and logp call in this class.
   */
  private static final String CN = "ConfigXMLHandler";
  /**
   * Created by the constructor, filled by readConfigurationFromFile and replaced by the argument
   * of writeConfigurationToFile; readCertDetails reads its mode and updates it, so the most recent
   * read or write decides what it sees.
   */
  private Configuration m_asdkConfig = null;
  private String m_xmlFileName = null;
  /**
   * These lists are filled by parseXML in document order and are only appended to, never cleared,
   * so a second read on the same handler adds the same entries again.
   */
  private ArrayList<SimpleList> m_simpleLists = new ArrayList<SimpleList>();
  private ArrayList<ValList> m_valLists = new ArrayList<ValList>();
  private ArrayList<ValNameList> m_valNameLists = new ArrayList<ValNameList>();
  /**
   * Filled by getServerInfo with the single member of each list named primary_server_list or
   * secondary_server_list; the member's value is the name of a ValNameList group.
   */
  private ArrayList<ValListMember> m_valListPrimaryMembers = new ArrayList<ValListMember>();
  private ArrayList<ValListMember> m_valListSecondaryMembers = new ArrayList<ValListMember>();
  /**
   * Looked up in processConfig for keystore and trust file paths when the security entry is simple
   * or cert; getProperty returns null for any key that is not present.
   */
  private Properties m_properties = new Properties();
  /**
   * Built lazily for the config package by whichever of read, write or readCertDetails runs first,
   * then reused by later calls.
   */
  private JAXBContext m_jaxbContext = null;
  private Logger m_logger = null;
  /**
   * Stays VERSION_4 unless the constructor receives a non-null version; it decides which
   * version-specific entries configuration2JAXBObject writes.
   */
  private NAPVersion m_napVersion = NAPVersion.VERSION_4;

  /** 
   * Constructor must provide the full path to the cfg file.
   * The file itself is not checked here; subsequent operations throw an
   * exception if that file is not found.
   * 
   * @param configFilePath is an absolute path in String format specifying
   * the file location of clientconfig.xml file.
   * @param logObj Object for logging.
   * @param napVersion NAP VERSION 3 or 4.
   */
  public ConfigXMLHandler(String configFilePath, Logger logObj, NAPVersion napVersion) throws AccessException
  {
    String MN = "ConfigXMLHandler";
    m_logger = logObj;
    // The logger is used right away, so logObj must not be null.
    m_logger.entering(CN, MN);
    
    // A null version keeps the VERSION_4 default rather than failing.
    if (napVersion != null)
    {
      m_napVersion = napVersion;
    }
    // The Configuration is created with the effective version, so it agrees with the version that
    // later writes use.
    m_asdkConfig = new Configuration(logObj, m_napVersion);
    
    // The path is stored without any check; a null or empty path is rejected only when reading or
    // writing.
    m_xmlFileName = configFilePath;
    m_logger.logp(Level.FINER, CN, MN, 
                "XML file path : " + configFilePath);
  }
  
  /**
   * Reads the configuration parameters from the clientconfig.xml file,
   * and returns the configuration object of the class Configuration.
   * @return configuration object of the class Configuration.
   * @exception AccessException if the required parameters are not found,
   * or an error occured during the reading process.
   */
  public Configuration readConfigurationFromFile() throws AccessException
  {
    String MN = "readConfigurationFromFile";
    m_logger.entering(CN, MN);
    // A null or empty path fails with OAMAGENT-02069 before any file is touched.
    if (m_xmlFileName == null || m_xmlFileName.equals(""))
    {
      m_logger.log(Level.SEVERE, "OAMAGENT-02069", m_xmlFileName );
      throw new AccessException("OAMAGENT-02069", m_xmlFileName);
    }
    m_logger.logp(Level.FINER, CN, MN, 
                  "Parsing ClientXML file");
    // The order matters: parseXML fills the lists, getServerInfo needs the value lists and named
    // groups and fails with OAMAGENT-02067 when no primary server is named, and processConfig then
    // maps the simple entries and the remaining value lists.
    parseXML();
    getServerInfo();
    processConfig();
    // The dump string from configToStr is built on every call, whatever the logger's level,
    // because it is concatenated before logp is called.
    m_logger.logp(Level.FINER, CN, MN, 
                  "readPropertyFileFromDir ends and returns " + configToStr());
    return m_asdkConfig;
  }

  /**
   * Writes the object into the clientconfig.xml file.
   * @param newConfig new configuration object of the class Configuration.
   * @exception AccessException if an error occured due to which the
   * configuration object could not be written into the clientconfig.xml file.
   */
  public void writeConfigurationToFile(Configuration newConfig) throws AccessException
  {
    String MN = "writeConfigurationToFile";
    // Uses the same null-or-empty path check as the read, but runs before the entering log, so a
    // rejected call logs no entry.
    if (m_xmlFileName == null || m_xmlFileName.length() == 0)
    {
      m_logger.log(Level.SEVERE, "OAMAGENT-02069", m_xmlFileName );
      throw new AccessException("OAMAGENT-02069", m_xmlFileName);
    }
    m_logger.entering(CN, MN);
    // The handler's configuration is replaced here, so later calls such as readCertDetails work on
    // newConfig and not on what was read.
    m_asdkConfig = newConfig;
    FileWriter filewriter = null;
    try{
      if (null == m_jaxbContext )
      {
        m_jaxbContext = JAXBContext.newInstance( "oracle.security.am.asdk.config" );
      }
      Marshaller m = m_jaxbContext.createMarshaller();
      // Opening the writer creates the file, or truncates an existing one, before any XML is
      // produced; output is encoded as UTF-8.
      filewriter = new FileWriter(m_xmlFileName, StandardCharsets.UTF_8);
      // Formatted output writes indented XML with line breaks instead of a single line.
      m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
      // configuration2JAXBObject reads m_asdkConfig, which now refers to newConfig.
      m.marshal(configuration2JAXBObject(), filewriter);
    }catch (JAXBException ex) 
    {
      m_logger.log(Level.SEVERE, "OAMAGENT-02066", m_xmlFileName);
      m_logger.log(Level.SEVERE, "", ex);
      throw new AccessException(ex, "OAMAGENT-02066", m_xmlFileName);
    }catch (FileNotFoundException ex) 
    {
      m_logger.log(Level.SEVERE, "OAMAGENT-02066", m_xmlFileName);
      m_logger.log(Level.SEVERE, "", ex);
      throw new AccessException(ex, "OAMAGENT-02066", m_xmlFileName);
    }catch (IOException ex) 
    {
      m_logger.log(Level.SEVERE, "OAMAGENT-02066", m_xmlFileName);
      m_logger.log(Level.SEVERE, "", ex);
      throw new AccessException(ex, "OAMAGENT-02066", m_xmlFileName);
    }
    finally
    {
      // The writer is closed whatever the outcome; a close failure is thrown from the finally
      // block and so replaces any exception already on its way out of the try.
      try{
        if (filewriter != null)
        {
          filewriter.close();
        }
        }catch (IOException e) 
      {
        throw new AccessException(e);
      }
    }
    // The exit is logged only when marshalling and closing both succeed.
    m_logger.exiting(CN, "writeConfigurationToFile");
  }

  /**
   * Creates a backup file for the clientconfig.xml file, naming format is 
   * clientconfig.xml-bak-yyyy.MM.dd.HHmmss
   * @exception AccessException if the backup can not be created
   */
  public void backupConfigFile() throws AccessException
  {
    String MN = "backupConfigFile";
    // HH is the 24-hour clock and the stamp has one-second resolution, so two backups within the
    // same second map to the same file name.
    String dt = new SimpleDateFormat("yyyy.MM.dd.HHmmss").format(new Date());
    String backupFileName = m_xmlFileName + "-bak-" + dt;
    m_logger.logp(Level.FINER, CN, MN, 
                "backup " + m_xmlFileName + " to " + backupFileName);
    // When the backup name already exists, copyFile returns false after a warning; that result is
    // dropped here, so this method still returns normally.
    copyFile(m_xmlFileName, backupFileName);
  }

  /**
   * If the security mode is simple (2) or cert (3), reads the certiticate details
   * @exception AccessException if the required parameters are not found,
   * or an error occured during the reading process.
   */
  public void readCertDetails(String location ) throws AccessException
  {
    // Nothing happens if no configuration is held yet or if the mode is open; only simple and cert
    // modes read certificate details.
    if (m_asdkConfig != null)
    {
      int mode = m_asdkConfig.getMode();
      if (mode == AccessConstants.SIMPLE_MODE_INT ||
          mode == AccessConstants.CERT_MODE_INT)
      {
        String enc_keystore_pswd = null;
        String enc_globalpass = null;
        
        ParamsCtlg parCtlg = null;
        ValNameList valnmlst = null;
        File xmlF = null;
        
        String truststore_path = null;
        String keystore_path = null;        
        
        // Only simple mode with a location ending in /oblix/config/ looks in a simple/
        // subdirectory, for example /x/oblix/config/ gives
        // /x/oblix/config/simple/oamclient-truststore.jks; the location is concatenated directly,
        // so it must end with a path separator.
        if ((mode == AccessConstants.SIMPLE_MODE_INT) && location.endsWith("/oblix/config/"))
        {
          truststore_path = location + "simple/" + "oamclient-truststore.jks";
          keystore_path = location + "simple/" + "oamclient-keystore.jks";
        }
        else
        {
          truststore_path = location+"oamclient-truststore.jks";
          keystore_path = location+"oamclient-keystore.jks";
        }
        
        m_asdkConfig.setTrust(truststore_path);
  
        m_asdkConfig.setKeystore(keystore_path);
  
        // password.xml is always looked up directly in location, never in the simple/
        // subdirectory, and a missing file fails with OAMAGENT-02069.
        String passwd_path = location+"password.xml";
        xmlF = new File(passwd_path);
        if (!xmlF.exists()){
          m_logger.log(Level.SEVERE, "OAMAGENT-02069", xmlF.toString() );
          throw new AccessException("OAMAGENT-02069", xmlF.toString());
        }
        
        try
          {
          if (null == m_jaxbContext )
          {
            m_jaxbContext = JAXBContext.newInstance( "oracle.security.am.asdk.config" );
          }
          Unmarshaller unmarshaller = m_jaxbContext.createUnmarshaller();
          Object unmarshalledobject = unmarshaller.unmarshal(xmlF);
      
          // The root may be a ParamsCtlg, and when it holds several ValNameList entries the last
          // one found wins, or it may be a bare ValNameList.
          if (unmarshalledobject instanceof ParamsCtlg)
          {
            parCtlg = (ParamsCtlg)unmarshalledobject;
        
            for (Object list: parCtlg.getContent())
            {
              if (list instanceof ValNameList)
              {
                valnmlst = (ValNameList) list;
              }
            }
          }
          else if (unmarshalledobject instanceof ValNameList)
          {
            valnmlst = (ValNameList) unmarshalledobject;
          }
          }
        catch (JAXBException ex) 
        {
          m_logger.log(Level.SEVERE, "OAMAGENT-02066", xmlF.toString());
          m_logger.log(Level.SEVERE, "", ex);
          throw new AccessException(ex, "OAMAGENT-02066", xmlF.toString());
        }
  
        // The global passphrase is stored exactly as it appears under the passwd name.
        enc_globalpass = valnmlst.getValue("passwd");  //encrypted global apssword in password.xml
        m_asdkConfig.setGlobalPass(enc_globalpass);
        
        // keystore passphrase already encrypted in password.xml
        enc_keystore_pswd = valnmlst.getValue("keystore_passwd");
        // When password.xml has no keystore_passwd entry, the global passphrase also serves as the
        // keystore passphrase.
        if (enc_keystore_pswd == null )
        {
          m_asdkConfig.setKeystore_PP(enc_globalpass);
        }
        else
        {
          m_asdkConfig.setKeystore_PP(enc_keystore_pswd);
        }
      }
    }
  }

  /**
   * Copys files
   * @exception AccessException if an error occured while copying files.
   */
  private boolean copyFile(String oldFileName , String newFileName) throws AccessException
  {
    String MN = "copyFile";
    // An existing target is never overwritten: the method logs a warning and returns false without
    // opening either file.
    File newFile = new File(newFileName);
    if (newFile.exists())
    {
      m_logger.logp(Level.WARNING, CN, MN, 
                  "copyFile fails because there exists new file" + newFileName);
      return false;
    }
    File oldFile = new File(oldFileName);
    FileInputStream from = null;
    FileOutputStream to = null;
    try 
    {
      from = new FileInputStream(oldFile);
      to = new FileOutputStream(newFile);
      // Copies in chunks of up to 2048 bytes until read returns -1, and writes only bytesRead
      // bytes each time so the last, shorter chunk is not padded.
      byte[] buffer = new byte[2048];
      int bytesRead;

      while ((bytesRead = from.read(buffer)) != -1)
        to.write(buffer, 0, bytesRead); // write
    }catch (IOException e) {
      m_logger.logp(Level.SEVERE, CN, MN, "OAMAGENT-02072", "copy XML file");
      m_logger.log(Level.SEVERE, "", e);
      throw new AccessException("OAMAGENT-02072", "copy XML file");
    }
    finally {
      if(from != null) {
        try {
          from.close();
        }catch (IOException e) {
          m_logger.logp(Level.WARNING, CN, MN, "OAMAGENT-02072", "copy XML file");
          m_logger.log(Level.WARNING, "", e);
        }
      }
      if(to != null) {
        try {
          to.close();
        }catch (IOException e) {
          m_logger.logp(Level.WARNING, CN, MN, "OAMAGENT-02072", "copy XML file");
          m_logger.log(Level.WARNING, "", e);
        }
      }
    }
    // Reached only after the whole source has been copied.
    return true;
  }

  /**
   * get the clientconfig.xml 
   * @return the clientconfig.xml 
   * @exception AccessException if the clientconfig.xml file cannot be found.
   */
  private File getXMLFile() throws AccessException
  {
    // Checking existence first makes a missing file report OAMAGENT-02069 instead of a JAXB parse
    // error.
    File xmlF = new File(m_xmlFileName);
    if (!xmlF.exists()) {
      m_logger.log(Level.SEVERE, "OAMAGENT-02069", m_xmlFileName);
      throw new AccessException("OAMAGENT-02069", m_xmlFileName);
    }
    return xmlF;
  }

  /**
   * parses the clientconfig.xml to retrieve its contents
   * @exception AccessException if an error occurs while parsing the file
   */
  private void parseXML() throws AccessException
  {
    String MN = "parseXML";
    CompoundList comList = null;
    File xmlF = getXMLFile();
    try
    {
      // The entering and exiting calls are guarded by the FINER check, unlike the other methods,
      // which call them directly.
      if (m_logger.isLoggable(Level.FINER))
      {
        m_logger.entering(CN, MN);
      }
      if (null == m_jaxbContext )
      {
        m_jaxbContext = JAXBContext.newInstance( "oracle.security.am.asdk.config" );
      }
      Unmarshaller u = m_jaxbContext.createUnmarshaller();
      Object o = u.unmarshal(xmlF);
      // The root element must unmarshal to a CompoundList.
      comList = (CompoundList) o;
      // Content entries are sorted by type: SimpleList, ValNameList, and anything else is taken to
      // be a ValList.
      for (Object list: comList.getContent())
      {
        if (list instanceof SimpleList)
        {
          SimpleList  sl = (SimpleList) list;
          m_logger.logp(Level.FINER, CN, MN, 
                            "SimpleList : Param = " + sl.getNameValPair().getParamName()
                            + " Value = " + sl.getNameValPair().getValue());
          m_simpleLists.add(sl);
        }
        else if (list instanceof ValNameList)
        {
          ValNameList vnl = (ValNameList)list;
          m_logger.logp(Level.FINER, CN, MN, 
                        "ValNameList : " + vnl.getListName());
          m_valNameLists.add(vnl);
        }
        else 
        {
          ValList vl = (ValList) list;
          m_logger.logp(Level.FINER, CN, MN, 
                                "SimpleList : Param = " + vl.getListName());
          m_valLists.add(vl);
        }
      }
      // The file is rejected only when it has value lists but neither simple entries nor named
      // groups; a file with no content passes here and fails later in getServerInfo with
      // OAMAGENT-02067.
      if (m_simpleLists.isEmpty() && !m_valLists.isEmpty() && m_valNameLists.isEmpty())
      {
        m_logger.log(Level.SEVERE, "OAMAGENT-02066", xmlF.toString());
        throw new AccessException("OAMAGENT-02066", xmlF.toString());
      }
    }catch (JAXBException ex) 
    {
      m_logger.log(Level.SEVERE, "OAMAGENT-02066", xmlF.toString());
      m_logger.log(Level.SEVERE, "", ex);
      throw new AccessException(ex, "OAMAGENT-02066", xmlF.toString());
    }
    // Exceptions thrown above skip this exit log.
    if (m_logger.isLoggable(Level.FINER))
    {
      m_logger.exiting(CN, MN);
    }
  }

  /**
   * reads parameters from the retrieved clientconfig.xml and populates
   * the configuration object
   * @exception AccessException if required parameters are not found in the
   * clientconfig.xml file or if an error occured during reading those parameters.
   */
  private void processConfig() throws AccessException
  {
    String MN = "processConfig";
    m_logger.entering(CN, MN);
    String key = null;
    String val = null;
    // Entries are handled in document order, and an entry with a null value is skipped completely,
    // including the populateAllItems call.
    for (SimpleList s: m_simpleLists)
    {
      NameValPair nvp = s.getNameValPair();
      key = nvp.getParamName();
      val = nvp.getValue();
      if(val == null)
        continue;
      m_logger.logp(Level.FINER, CN, MN, 
                    key + " : " + val);
      // Every entry with a non-null value is passed to populateAllItems before the key-specific
      // handling, including keys no branch below recognises.
      m_asdkConfig.populateAllItems(key, val);
      
      // Keys are compared ignoring case, so ID and id set the same field; a key with no branch
      // only reaches populateAllItems.
      if (key.equalsIgnoreCase("id")) 
      {
        // An empty id stops the whole read with OAMAGENT-02049.
        if(val == null || val.equals("")) 
        {
          m_logger.log(Level.SEVERE, "OAMAGENT-02049");
          throw new AccessException("OAMAGENT-02049");
        }
        m_asdkConfig.setWebgateId(val);
      } 
      else if (key.equalsIgnoreCase("password")) 
      {
        m_asdkConfig.setPassword(val==null?"":val);
      } 
      else if (key.equalsIgnoreCase("accessClientPasswd")) 
      {
        m_asdkConfig.setEncryptedPassword(val);
      } 
      else if (key.equalsIgnoreCase("cacheTimeout")) 
      {
        // A non-numeric value makes Integer.parseInt throw NumberFormatException, which leaves the
        // read as that unchecked exception, not as an AccessException; the same holds for the
        // other numeric keys below.
        int cacheTimeout = Integer.parseInt(val);
        m_asdkConfig.setCacheTimeout(cacheTimeout);
      } 
      else if (key.equalsIgnoreCase("initialDelayForPoolWatcher")) 
      {
        int initialDelay = AccessConstants.POOL_WATCHER_INITIAL_DELAY_DEFAULT;
        if(val != null && !val.equals("")) 
        {
          // The file gives minutes and the Configuration takes milliseconds: a value of 5 gives
          // 60*1000*5 = 300000, while an empty value keeps the default.
          initialDelay = 60*1000*Integer.parseInt(val);
        }
        m_asdkConfig.setInitialDelayForWatcher(initialDelay);
      } 
      else if (key.equalsIgnoreCase("scheduleIntervalForPoolWatcher")) 
      {
        int periodForWatcher = AccessConstants.POOL_WATCHER_SCHEDULE_INTERVAL_DEFAULT;
        if(val != null && !val.equals("")) 
        {
          // Converted from minutes to milliseconds in the same way as the initial delay, with an
          // empty value keeping the default.
          periodForWatcher = 60*1000*Integer.parseInt(val);
        }
        m_asdkConfig.setPeriodForWatcher(periodForWatcher);
      } 
      else if (key.equalsIgnoreCase("security")) 
      {
        // modes: 1 = open, 2 = simple, 3 = cert
        if (val.equalsIgnoreCase("open")) 
        {
          // The security value is matched ignoring case; a value other than open, simple or cert
          // leaves the mode as it was.
          m_asdkConfig.setMode(AccessConstants.OPEN_MODE_INT);
        } 
        else if (val.equalsIgnoreCase("simple")) 
        {
          m_asdkConfig.setMode(AccessConstants.SIMPLE_MODE_INT);
          // Simple and cert modes take their keystore and trust paths from m_properties, so these
          // are null when those properties are absent; readCertDetails later sets both paths from
          // its location argument.
          m_asdkConfig.setKeystore(m_properties.getProperty("keystoreFilePath"));
          m_asdkConfig.setTrust (m_properties.getProperty("trustFilePath"));
        } 
        else if (val.equalsIgnoreCase("cert")) 
        {
          m_asdkConfig.setMode(AccessConstants.CERT_MODE_INT);
          m_asdkConfig.setKeystore(m_properties.getProperty("keystoreFilePath"));
          m_asdkConfig.setTrust (m_properties.getProperty("trustFilePath"));
        } 
        else if (val.equalsIgnoreCase("cert") || val.equalsIgnoreCase("simple")) 
        {
          String keystorepassphrase = m_properties.getProperty("keystorePP");
          if(!keystorepassphrase.startsWith("{")) 
          {
            m_asdkConfig.setKeystore_PP(keystorepassphrase);
          } 
          else 
          {
            m_asdkConfig.setKeystore_PP(keystorepassphrase.substring(1, keystorepassphrase.length() - 1));
          }

          String globalpassphrase = m_properties.getProperty("globalPassPhrase");
          if(!globalpassphrase.startsWith("{")) 
          {
            m_asdkConfig.setGlobalPass(globalpassphrase);
          } 
          else 
          {
            m_asdkConfig.setGlobalPass(globalpassphrase.substring(1, globalpassphrase.length() - 1));
          }
        }
      } 
      else if (key.equalsIgnoreCase("debug")) 
      {
        // Only the text true, in any case, turns debug on, and every other value turns it off.
        if (val.equalsIgnoreCase("true")) 
        {
          m_asdkConfig.setDebug(true);
        } 
        else 
        {
          m_asdkConfig.setDebug(false);
        }
      } 
      else if (key.equalsIgnoreCase("cacheTimeout")) 
      {
        m_asdkConfig.setCacheTimeout(Integer.parseInt(val));
      } 
      else if (key.equalsIgnoreCase("maxConnections")) 
      {
        m_asdkConfig.setMaxConnections(Integer.parseInt(val));
      } 
      else if (key.equalsIgnoreCase("maxSessionTime")) 
      {
        m_asdkConfig.setMaxSessionTime(Integer.parseInt(val));
      } 
      else if (key.equalsIgnoreCase("sleepFor")) 
      {
        m_asdkConfig.setSleepFor(Integer.parseInt(val));
      } 
      else if (key.equalsIgnoreCase("failoverThreshold")) 
      {
        m_asdkConfig.setFailoverThreshold(Integer.parseInt(val));
      } 
      else if (key.equalsIgnoreCase("aaaTimeoutThreshold")) 
      {
        m_asdkConfig.setTimeoutThreshold(Integer.parseInt(val));
      } 
      else if (key.equalsIgnoreCase("maxCacheElems")) 
      {
        m_asdkConfig.setMaxCacheElems(Integer.parseInt(val));
      } 
      else if (key.equalsIgnoreCase("cookieSessionTime")) 
      {
        m_asdkConfig.setCookieSessionTime(Integer.parseInt(val));
      } 
      else if(key.equalsIgnoreCase("configLastUpdateTime")) 
      {
        // The update time is parsed as a long, so values beyond the int range are accepted.
        m_asdkConfig.setLastUpdateTime(Long.parseLong(val));
      } 
      else if(key.equalsIgnoreCase("preferredHost")) 
      {
        m_asdkConfig.setPreferredHost(val);
      } 
      else if(key.equalsIgnoreCase("state")) 
      {
        m_asdkConfig.setState(val);
      } 
      else if(key.equalsIgnoreCase("idleSessionTimeout")) 
      {
        m_asdkConfig.setIdleSessionTimeout(Integer.parseInt(val));
      } 
      else if(key.equalsIgnoreCase("denyOnNotProtected")) 
      {
        m_asdkConfig.setDenyOnNotProtected(val);
      } 
      else if(key.equalsIgnoreCase("ipValidation")) 
      {
        m_asdkConfig.setIpValidation(val);
      } 
      else if(key.equalsIgnoreCase("cacheControlHeader")) 
      {
        m_asdkConfig.setCacheControlHeader(val);
      } 
      else if(key.equalsIgnoreCase("cachePragmaHeader")) 
      {
        m_asdkConfig.setCachePragmaHeader(val);
      } 
      else if(key.equalsIgnoreCase("primaryCookieDomain")) 
      {
        m_asdkConfig.setPrimaryCookieDomain(val);
      } 
      else if(key.equalsIgnoreCase("logoutRedirectUrl")) 
      {
        m_asdkConfig.setLogoutRedirectUrl(val==null?"":val);
      } 
      else if(key.equalsIgnoreCase("logoutCallbackUrl")) 
      {
        m_asdkConfig.setLogoutCallbackUrl(val==null?"":val);
      } 
      else if(key.equalsIgnoreCase("logoutTargetUrlParamName")) 
      {
        m_asdkConfig.setLogoutTargetUrlParamName(val==null?"":val);
      } 
      else if(key.equalsIgnoreCase("tokenValidityPeriod")) 
      {
        // An empty tokenValidityPeriod leaves the period that the Configuration already holds.
        if(val!=null && val.length()!=0)
        {
          m_asdkConfig.setTokenValidityPeriod(Integer.parseInt(val));
        }
      } 
    }
    
    // Collects the raw text of user-supplied value lists, such as poolTimeout, and passes it on as
    // one string after the loop.
    HashMap<String,String> userDefVals = new HashMap<String,String>();
    // Each value list carries a single member, and lists without a name are ignored.
    for (ValList vl : m_valLists)
    {
       String vlname= vl.getListName();
       if(vlname!=null)
       {
        if(vlname.equalsIgnoreCase("ipValidationExceptions"))
        {
          String val_ipValidationEx=null;
          // The exceptions list is attached even when its member is missing or empty;
          // populateAllItems is called only when the member has a non-empty value.
          m_asdkConfig.setIPValidationExceptions(vl);         
         //Get the elements
            ValListMember vlmIpValidationEx = vl.getValListMember();
            if(vlmIpValidationEx != null)
            {
              val_ipValidationEx = vlmIpValidationEx.getValue();
            }
            if(val_ipValidationEx!=null &&val_ipValidationEx.length()!=0)
            {
            m_asdkConfig.populateAllItems("ipValidationExceptions",val_ipValidationEx);            
            m_asdkConfig.setIPValidationExceptions(vl);
            }
        }
        
        else if(vlname.equalsIgnoreCase("logOutUrls")) 
        {
          String val_logOutUrls=null;
          ValListMember vlmLogoutUrls = vl.getValListMember();
          if(vlmLogoutUrls != null)
          {
            val_logOutUrls = vlmLogoutUrls.getValue();
          }
          // The member value is passed on even when it is null, because the member may be missing.
          m_asdkConfig.populateAllItems("logOutUrls", val_logOutUrls);
          m_asdkConfig.setLogOutUrls(vl);
        }
        else if (vlname.equalsIgnoreCase("poolTimeout")) 
        {
          String val_poolTimeout=null;
          int poolTimeout = AccessConstants.POOL_TIMEOUT_DEFAULT;
          ValListMember vlmPoolTimeout = vl.getValListMember();
          if(vlmPoolTimeout != null)
          {
            val_poolTimeout = vlmPoolTimeout.getValue();
          }
          try
          {
            if(val_poolTimeout != null && !val_poolTimeout.equals("")) 
            {
              // The file gives seconds and the Configuration takes milliseconds: 30 becomes 30000;
              // an empty or non-numeric value keeps POOL_TIMEOUT_DEFAULT, and the raw text is
              // still recorded in userDefVals.
              poolTimeout = 1000*Integer.parseInt(val_poolTimeout);
            }
          }catch (NumberFormatException nfe) {}
          userDefVals.put(vlname,val_poolTimeout);
          m_asdkConfig.setPoolTimeout(poolTimeout);
        } 
        else if (vlname.equalsIgnoreCase("ServerConnectionReadTimeout")) 
        {
          String val_connReadTimeout=null;
          int connReadTimeout = AccessConstants.CONN_READ_TIMEOUT_DEFAULT;
          ValListMember vlmConnReadTimeout = vl.getValListMember();
          if(vlmConnReadTimeout != null)
          {
              val_connReadTimeout = vlmConnReadTimeout.getValue();
          }
          try
          {
            if(val_connReadTimeout != null && !val_connReadTimeout.equals("")) 
            {
              // Same seconds-to-milliseconds conversion as poolTimeout, with
              // CONN_READ_TIMEOUT_DEFAULT as the fallback.
              connReadTimeout = 1000*Integer.parseInt(val_connReadTimeout);
            }
          }catch (NumberFormatException nfe) {}
          userDefVals.put(vlname,val_connReadTimeout);

          m_asdkConfig.setConnReadTimeout(connReadTimeout);
        }
        else if (vlname.equalsIgnoreCase("inactiveReconfigPeriod")) 
        {
          ValListMember vlmInactiveReconfigPeriod = vl.getValListMember();
          String val_inactiveReconfigPeriod=null;
          // Stays -1 when the member is missing or its value is not numeric, because
          // Integer.parseInt throws NumberFormatException for both null and bad text and that
          // exception is swallowed.
          int time=-1;
          if(vlmInactiveReconfigPeriod != null)
          {
            val_inactiveReconfigPeriod = vlmInactiveReconfigPeriod.getValue();
          }
          try{
            time=Integer.parseInt(val_inactiveReconfigPeriod);
          }catch (NumberFormatException nfe) {}
          userDefVals.put(vlname, val_inactiveReconfigPeriod);
          m_asdkConfig.setInactiveReconfigPeriod(time);
        } 
        else if (!vlname.equalsIgnoreCase("primary_server_list") && !vlname.equalsIgnoreCase("secondary_server_list"))
        {
          ValListMember vlmuserDefParams = vl.getValListMember();
          String val_userdefined=null;
          if(vlmuserDefParams!=null)
          {
            val_userdefined=vlmuserDefParams.getValue();
            if(val_userdefined!=null && val_userdefined.length()!=0)
            {
              userDefVals.put(vlname, val_userdefined);
            }
          }
        }
      }
    }
    // The map is passed in its HashMap.toString form, for example {poolTimeout=30}, and the order
    // of its entries is not fixed.
    m_asdkConfig.populateAllItems("UserDefinedvals",userDefVals.toString());
    
    m_logger.exiting(CN, MN);
  }

  /**
   * retrieves the primary and secondary server details and populates
   * the configuration object
   * @exception AccessException if required parameters are not found in the
   * clientconfig.xml file or if an error occured during reading those parameters.
   */
  private void getServerInfo() throws AccessException
  {
    String MN = "getServerInfo";
    m_logger.entering(CN, MN);
    //look for primary and secondary tags first
    ArrayList<NameValPair> nvpForServer = null;
    m_logger.logp(Level.FINER, CN, MN, "valList size : " + m_valLists.size());
    for(ValList vl : m_valLists)
    {
      // Lists without a name or without a member are skipped before their names are compared.
      if ((null != vl.getListName()) && (null != vl.getValListMember()))
      {
        if (vl.getListName().equalsIgnoreCase("primary_server_list"))
        {
          if (null != vl.getValListMember())
          {
            m_valListPrimaryMembers.add(vl.getValListMember());
          }
        }
        else if (vl.getListName().equalsIgnoreCase("secondary_server_list"))
        {
          m_valListSecondaryMembers.add(vl.getValListMember());
        }
      }
    }

    // A configuration that names no primary server fails with OAMAGENT-02067, so the read cannot
    // succeed without one.
    if(m_valListPrimaryMembers.isEmpty()) 
    {
      m_logger.log(Level.SEVERE, "OAMAGENT-02067");
      throw new AccessException("OAMAGENT-02067");
    }
    
    ArrayList<Map<String, String>> priSerList = new ArrayList<Map<String, String>> ();
    ArrayList<Map<String, String>> secSerList = new ArrayList<Map<String, String>> ();
    
    // Each named group is matched, ignoring case, against every server-list member's value; a
    // match copies that group's pairs into a map, so the resulting lists follow the order of the
    // groups in the file, not the order of the members.
    for (ValNameList vnl : m_valNameLists)
    {
      //primary server name val list
      for(ValListMember vlm : m_valListPrimaryMembers)
      {
        if(vnl.getListName().equalsIgnoreCase(vlm.getValue()))
        {
          Map<String, String> priSerMap = new HashMap<String, String>();
          // The cast needs getNameValPair to return an ArrayList; a later pair with the same
          // parameter name overwrites an earlier one in the map.
          nvpForServer = (ArrayList<NameValPair>)vnl.getNameValPair();
          for (NameValPair pair: nvpForServer)
          {
            priSerMap.put(pair.getParamName(),pair.getValue());
          }
          priSerList.add(priSerMap);
        }
      }
      m_logger.logp(Level.FINER, CN, MN, "Primary List - " + priSerList);
      m_asdkConfig.setPrimaryServerList(priSerList);
      
      //secondary server name
      for(ValListMember vlm : m_valListSecondaryMembers)
      {
        if (vnl.getListName().equalsIgnoreCase(vlm.getValue()))
        {
          Map<String, String> secSerMap = new HashMap<String, String>();
          nvpForServer = (ArrayList<NameValPair>)vnl.getNameValPair();
          for (NameValPair pair: nvpForServer)
          {
            secSerMap.put(pair.getParamName(),pair.getValue());
          }
          secSerList.add(secSerMap);
        }
      }
    }
    // With no secondary_server_list, the method returns here without setting a secondary list and
    // without logging its exit.
    if(m_valListSecondaryMembers.isEmpty())
    {
      m_logger.logp(Level.FINER, CN, MN, "getServerInfo ends with no secondary server setting");
      return;
    }
    m_logger.logp(Level.FINER, CN, MN, "Secondary List - " + secSerList);
    m_asdkConfig.setSecondaryServerList(secSerList);
    m_logger.exiting(CN, MN);
  }

 /**
  * Populates a JAXB object of the type CompoundList using the 
  * values stored in the configuration object and returns it back
  * @return a JAXB object CompoundList
  */
  private CompoundList configuration2JAXBObject()
  {
    String MN = "configuration2JAXBObject";
    m_logger.entering(CN, MN);
    // Entries are added in a fixed order, simple entries first and then the lists, and that order
    // becomes the order in the written file.
    CompoundList cl = new CompoundList();
    List listcontent = cl.getContent();
    
    // Some values come from getItem and others from typed getters; int values are written as
    // decimal text through Integer.toString.
    addSimpleListToCL("id", m_asdkConfig.getWebgateId(), cl);
    addSimpleListToCL("debug", m_asdkConfig.getItem("debug"), cl);
    addSimpleListToCL("security", m_asdkConfig.getItem("security"), cl);
    addSimpleListToCL("state", m_asdkConfig.getState(), cl);
    addSimpleListToCL("preferredHost", m_asdkConfig.getPreferredHost(), cl);
    addSimpleListToCL("maxCacheElems", Integer.toString(m_asdkConfig.getMaxCacheElems()), cl);
    addSimpleListToCL("cacheTimeout", Integer.toString(m_asdkConfig.getCacheTimeout()), cl);
    addSimpleListToCL("maxSessionTime", Integer.toString(m_asdkConfig.getMaxSessionTime()), cl);
    addSimpleListToCL("maxConnections", Integer.toString(m_asdkConfig.getMaxConnections()), cl);
    addSimpleListToCL("failoverThreshold", Integer.toString(m_asdkConfig.getFailoverThreshold()), cl);
    addSimpleListToCL("aaaTimeoutThreshold", Integer.toString(m_asdkConfig.getTimeoutThreshold()), cl);
    addSimpleListToCL("sleepFor", Integer.toString(m_asdkConfig.getSleepFor()), cl);
    // The boolean settings are written as 1 for true and 0 for false.
    addSimpleListToCL("denyOnNotProtected", Integer.toString(convertBooleanToInt(m_asdkConfig.getDenyOnNotProtected())), cl);
    addSimpleListToCL("cachePragmaHeader", m_asdkConfig.getItem("cachePragmaHeader"), cl);
    addSimpleListToCL("cacheControlHeader", m_asdkConfig.getItem("cacheControlHeader"), cl);
    addSimpleListToCL("ipValidation", Integer.toString(convertBooleanToInt(m_asdkConfig.getIpValidation())), cl);
    addSimpleListToCL("accessClientPasswd", m_asdkConfig.getEncryptedPassword(), cl);

    // Version 3 writes cookie and idle-session settings and version 4 writes token and logout
    // settings; the logout target parameter name is written only when it is non-empty.
    if (m_napVersion.equals(NAPVersion.VERSION_3))
    {
      addSimpleListToCL("cookieSessionTime", Integer.toString(m_asdkConfig.getCookieSessionTime()), cl);
      addSimpleListToCL("idleSessionTimeout", Integer.toString(m_asdkConfig.getIdleSessionTimeout()), cl);
      addSimpleListToCL("primaryCookieDomain", m_asdkConfig.getItem("primaryCookieDomain"), cl);
    }
    else if (m_napVersion.equals(NAPVersion.VERSION_4))
    {
      addSimpleListToCL("tokenValidityPeriod", Integer.toString(m_asdkConfig.getTokenValidityPeriod()), cl);
      addSimpleListToCL("logoutRedirectUrl", m_asdkConfig.getLogoutRedirectUrl(), cl);
      addSimpleListToCL("logoutCallbackUrl", m_asdkConfig.getLogoutCallbackUrl(), cl);
      String logoutTargetUrl = m_asdkConfig.getLogoutTargetUrlParamName();
      if (logoutTargetUrl != null && logoutTargetUrl.length() != 0)
      {
        addSimpleListToCL("logoutTargetUrlParamName", logoutTargetUrl, cl);
      }
    }

    // The logOutUrls and ipValidationExceptions lists are added as the ValList objects held by the
    // Configuration, which a read sets to the lists from the file.
    ValList logOutUrls = m_asdkConfig.getLogOutUrls();
    if (logOutUrls != null)
    {
      listcontent.add(logOutUrls);
    }
    
    ValList ipValidationExceptions = m_asdkConfig.getIPValidationExceptions();
    if (ipValidationExceptions != null)
    {
      listcontent.add(ipValidationExceptions);
    }

    // A server list is written only when it holds exactly one server; its name from the
    // Configuration is used both as the member value and as the group name, so a later read can
    // link them again in getServerInfo.
    List<Map<String, String>> psl = m_asdkConfig.getPrimaryServerList();
    if(psl != null && psl.size() == 1)
    {
      String primaryServerListName = m_asdkConfig.getPrimaryServerListName();
      ValList vl = new ValList();
      vl.setListName("primary_server_list");
      ValListMember vlm = new ValListMember();
      vlm.setValue(primaryServerListName);
      vl.setValListMember(vlm);
      listcontent.add(vl);
      ValNameList vnl = new ValNameList();
      vnl.setListName(primaryServerListName);
      addListToValNameList(vnl, psl);
      listcontent.add(vnl);
    }

    List<Map<String, String>> ssl = m_asdkConfig.getSecondaryServerList();
    if(ssl != null && ssl.size() == 1)
    {
      String secondaryServerListName = m_asdkConfig.getSecondaryServerListName();
      ValList vl2 = new ValList();
      vl2.setListName("secondary_server_list");
      ValListMember vlm2 = new ValListMember();
      vlm2.setValue(secondaryServerListName);
      vl2.setValListMember(vlm2);
      listcontent.add(vl2);
      ValNameList vnl2 = new ValNameList();
      vnl2.setListName(secondaryServerListName);
      addListToValNameList(vnl2,ssl);
      listcontent.add(vnl2);
    }

    // Each user-defined value is appended as its own ValList after everything above.
    HashMap<String, String> userdefvals = m_asdkConfig.getUserDefinedVals();
    addUserDefVals(cl, userdefvals);

    m_logger.exiting(CN, MN);
    return cl;
  }

  /**
   * It converts the boolean value to integer value
   * @param boolean value to be converted
   * @return converted intereger value
   */
  private int convertBooleanToInt(boolean boolVal)
  {
    int intVal = 0;
    if (boolVal)
    {
      intVal = 1;
    }
    return intVal;
  }

 /**
   * Adds all user defined variables to the JAXB object
   * @param JAXB object and user defined variable in the form of a hash map
   */
  private void addUserDefVals(CompoundList compoundlist, HashMap userdefvals)
  {
    // HashMap iteration order is unspecified, so the order of these lists in the output may differ
    // between runs; keys and values must be Strings or the casts throw ClassCastException.
    Iterator iterator = userdefvals.keySet().iterator();
    String key = null;
    String value = null;
    while (iterator.hasNext())
    {
        key = (String)iterator.next();
        value = (String)userdefvals.get(key);
        ValList vallist = new ValList();
        vallist.setListName(key);
        ValListMember vallistmember = new ValListMember();
        vallistmember.setValue(value);
        vallist.setValListMember(vallistmember);
        compoundlist.getContent().add(vallist); 
    }
  }
    
 /**
   * Adds a SimpleList  object to the JAXB object
   * @param String name and value depicting the key value pair in simple list,JAXB object
   */
  private void addSimpleListToCL(String name, String value, CompoundList cl)
  {
    // Appends to the end of the content, so the order of the calls decides the order in the file;
    // a null value is stored as it is.
    SimpleList sl = new SimpleList();
    NameValPair nvp = new NameValPair();
    nvp.setParamName(name);
    nvp.setValue(value);
    sl.setNameValPair(nvp);
    cl.getContent().add(sl);
  }

 /**
   * Adds a list to valname list
   * @param valNameList  List and name value list details
   */
  private void addListToValNameList(ValNameList vnl, List psl)
  {
    // Only a list holding exactly one server map is written, as host, port and numOfConnections in
    // that order; any other keys in the map are dropped, and missing keys give null values.
    if (psl != null && psl.size() == 1)
    {
      Map m = (Map) psl.get(0);
      NameValPair nvpp = new NameValPair();
      nvpp.setParamName("host");
      nvpp.setValue((String)m.get("host"));
      vnl.getNameValPair().add(nvpp);

      nvpp = new NameValPair();
      nvpp.setParamName("port");
      nvpp.setValue((String)m.get("port"));
      vnl.getNameValPair().add(nvpp);

      nvpp = new NameValPair();
      nvpp.setParamName("numOfConnections");
      nvpp.setValue((String)m.get("numOfConnections"));
      vnl.getNameValPair().add(nvpp);
    }
  }

  /**
   * Returns the list names and their values contained in the webgate configuration file.
   * @return string of all confid details in the webgate config file
   */

  private String configToStr()
  {
    // Lists the parsed content in three sections, simple entries, value lists and named groups,
    // one name := value line per entry, with group pairs indented by two spaces.
    StringBuilder sb = new StringBuilder();
    sb.append("------ SimpleList ------\n");
    for (SimpleList s: m_simpleLists)
    {
      NameValPair nvp = s.getNameValPair();
      sb.append(nvp.getParamName());
      sb.append(" := ");
      sb.append(nvp.getValue());
      sb.append("\n");
    }

    sb.append("------ ValList ------\n");
    for (ValList s: m_valLists)
    {
      sb.append(s.getListName());
      sb.append(" := ");
      ValListMember vlm = s.getValListMember();
      // The conditional has type Object, so a missing member is appended as the text null instead
      // of failing.
      sb.append(vlm == null?vlm:vlm.getValue());
      sb.append("\n");
    }
    
    sb.append("------ ValNameList ------\n");
    for (ValNameList s : m_valNameLists)
    {
      sb.append("ListName := ");
      sb.append(s.getListName());
      // The raw list elements are cast to NameValPair, as getServerInfo does for the same content.
      List list = s.getNameValPair();
      sb.append("\n");
      for(Object o: list)
      {
        NameValPair nvp = (NameValPair)o;
        sb.append("  ");
        sb.append(nvp.getParamName());
        sb.append(" := ");
        sb.append(nvp.getValue());
        sb.append("\n");
      }
    }
    return sb.toString();
  }
                    
}

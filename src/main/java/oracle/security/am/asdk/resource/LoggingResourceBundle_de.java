/*
 * Supplies German texts for the agent's message IDs, such as OAMAGENT-02027, 02060, 02072 and
 * 02073 that the cache handlers log and throw. The contents table maps each ID to a message, and
 * placeholders such as {0} take arguments like the operation name the handlers pass with
 * OAMAGENT-02072. The static helpers do not read this table directly. They go through one shared
 * bundle loaded by base name, so the locale that ResourceBundle chooses decides which language
 * answers a lookup. getContents is what the ListResourceBundle machinery calls when this German
 * variant is the one selected.
 */
package oracle.security.am.asdk.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import oracle.core.ojdl.logging.MessageIdKeyResourceBundle;

/**
 * Extending ListResourceBundle means every lookup made on an instance of this class is answered
 * from the array that getContents returns.
 */
public class LoggingResourceBundle_de extends ListResourceBundle implements MessageIdKeyResourceBundle
{
  /**
   * Stays null until the first getBundle call, then holds the resolved bundle that every later
   * call to get and res shares.
   */
  private static ResourceBundle instance;
  
  /**
   * Loads by base name instead of returning this class, so ResourceBundle picks the language from
   * the default locale and its fallbacks; with a German default the lookup lands on this table,
   * otherwise on another variant or on the base bundle.
   */
  public static final ResourceBundle getBundle()
  {
    // Only the first call performs the lookup; later calls return the cached instance even if the
    // default locale has changed since then.
    if (instance == null) {
      instance = 
          ResourceBundle.getBundle("oracle.security.am.asdk.resource.LoggingResourceBundle");
    }
    return instance;
  }
  
  /**
   * getString throws MissingResourceException when the key is in neither the resolved bundle nor
   * its parents, so an unknown ID fails here instead of yielding null.
   */
  public static String get(String key)
  {
    return getBundle().getString(key);
  }
  /**
   * Delegates to get, so it resolves through the same cached bundle and fails the same way on an
   * unknown key.
   */
  public static String res(String key)
  {
    return get(key);
  }
  
  /**
   * ListResourceBundle calls this when it builds its key map; it returns the shared static array,
   * which is the only source of this class's entries.
   */
  public Object[][] getContents()
  {
    return contents;
  }
  
  /**
   * Each row is a message ID followed by its German text, and ListResourceBundle indexes the rows
   * by that ID. The texts follow MessageFormat syntax: formatting OAMAGENT-02072 with the argument
   * IsResrcOpProtected gives "Vorgang IsResrcOpProtected nicht erfolgreich.", and the doubled
   * apostrophes in OAMAGENT-02068 print as single apostrophes around the argument.
   */
  static final Object[][] contents =
  { 
    { "OAMAGENT-02001",
      "Das zum Anmelden verwendete Zertifikat ist ungültig." },
    { "OAMAGENT-02002",
      "Diagnose nicht erfolgreich "},
    { "OAMAGENT-02003",
      "Unbekannte Client-ID"},
    { "OAMAGENT-02004",
      "Das Authentifizierungsschema für die angeforderte Ressource weist ungültige konfigurierte Parameter auf." }, 
    { "OAMAGENT-02005",
      "Vorgang auf diesem Server nicht zulässig" },
    { "OAMAGENT-02006",
      "Ein Plug-In für das Authentifizierungsschema hat die Authentifizierung der Zugangsdaten abgelehnt."},
    { "OAMAGENT-02007",
      "Für die zur Anmeldung verwendeten Zugangsdaten fehlt ein obligatorisches Zertifikat." },
    { "OAMAGENT-02008",
      "Für die angegebene Benutzer-ID {0} ist keine Session auf dem Server vorhanden. "},
    { "OAMAGENT-02009",
      "Für die angegebene Session-ID {0} ist keine Session auf dem Server vorhanden."},
    { "OAMAGENT-02010",
      "Initialisierung von Oracle Access SDK nicht erfolgreich. " },
    { "OAMAGENT-02011",
      "Die angegebene Benutzer-ID ist entweder null oder leer." },
    { "OAMAGENT-02012",
      "Session-ID ist entweder null oder leer." },
    { "OAMAGENT-02013",
      "Die Sessiondetails für die angegebene Session-ID sind entweder null oder leer. Keine Sessiondetails zum Aktualisieren vorhanden." },
    { "OAMAGENT-02014",
      "Der Vorgang wird auf diesem Server nicht unterstützt."},
    { "OAMAGENT-02015",
    "Der Benutzer wurde wegen einer geänderten Kennwortanforderung nicht angemeldet."},  
    { "OAMAGENT-02016",
      "Der angeforderten Ressource ist kein gültiges Authentifizierungsschema zugeordnet. " },
    { "OAMAGENT-02017",
      "Ein Plug-In für das Authentifizierungsschema hat die Authentifizierung der Zugangsdaten abgelehnt." },
    { "OAMAGENT-02018",
      "Der Host und der Port der angeforderten Ressource konnten in der Policy-Datenbank nicht gefunden werden. Prüfen Sie, ob der entsprechende Directory-Service ausgeführt wird." },
    { "OAMAGENT-02019",
      "Der Benutzer, der den Zugriff anfordert, wurde nicht authentifiziert."},
    { "OAMAGENT-02020",
      "Fehler beim Cachen der Konfigurationsparameter" },
  { "OAMAGENT-02021",
    "Access Server hat einen schwerwiegenden Fehler ohne detaillierte Informationen zurückgegeben." },
    { "OAMAGENT-02022",
      "Ein Authentifizierungsschritt fehlt."},
  { "OAMAGENT-02023",
    "Die angeforderte Ressource konnte keiner Policy-Domain in der Policy-Datenbank zugeordnet werden. Prüfen Sie, ob der entsprechende Directory-Service ausgeführt wird."},
    { "OAMAGENT-02024",
      "Ressource {0} ist ungeschützt, sodass kein zugeordnetes Authentifizierungsschema vorhanden ist." },
    { "OAMAGENT-02025",
      "Benutzer OK"},
    { "OAMAGENT-02026",
      "Ein Plug-In für das Authentifizierungsschema hat die Verarbeitung der Zugangsdaten abgebrochen."},

    { "OAMAGENT-02027",
      "Oracle AccessGate-API wird nicht initialisiert." },
    { "OAMAGENT-02028",
      "Die Policy-Regel, die auf die angeforderte Ressource und den angeforderten Vorgang angewendet wird, konnte in der Policy-Datenbank nicht gefunden werden. Prüfen Sie, ob der entsprechende Directory-Service ausgeführt wird." },
  { "OAMAGENT-02029",
    "Das Kennwort ist bereits abgelaufen." },
    { "OAMAGENT-02030",
      "Die für das Authentifizierungsschema konfigurierten Plug-Ins haben kein Benutzerprofil gewählt."},
    { "OAMAGENT-02031",
      "Keine ObAccessClient.xml-Konfigurationsdatei"},
    { "OAMAGENT-02032",
      "Vorgang zum Ändern des Benutzereintrags nicht erfolgreich." },
    { "OAMAGENT-02033",
      "Sessiontoken ist entweder null oder ungültig." },
    { "OAMAGENT-02034",
      "Benutzer gesperrt" },
    { "OAMAGENT-02035",
      "Unbekannter Fehler" },
  { "OAMAGENT-02036",
    "Die bei der Anmeldung verwendeten Zugangsdaten entsprechen mehreren Benutzerprofilen im Identity-System. Die Entsprechung muss eindeutig sein." },
    { "OAMAGENT-02037",
      "Das Authentifizierungsschema für die Policy-Regel, die auf die angeforderte Ressource und den angeforderten Vorgang angewendet wird, konnte in der Policy-Datenbank nicht gefunden werden. Prüfen Sie, ob der entsprechende Directory-Service ausgeführt wird." },
    { "OAMAGENT-02038",
      "Im Authentifizierungsschema fehlt ein konfiguriertes Authentifizierungs-Plug-In." },
    { "OAMAGENT-02039",
      "Falsches Kennwort für Benutzer" },
    { "OAMAGENT-02040",
      "Session des Benutzers ist zu lange nicht mehr aktiv."},
    { "OAMAGENT-02041",
      "Null oder fehlender Elementname in getItem()-Aufruf." },
   { "OAMAGENT-02042",
     "Für die zur Anmeldung verwendeten Zugangsdaten fehlt ein obligatorisches Kennwort." },
   { "OAMAGENT-02043",
     "Session des Benutzers ist abgelaufen." },
   { "OAMAGENT-02044",
     "" },
    { "OAMAGENT-02045",
      "Die angeforderte Ressource ist leer." },

    { "OAMAGENT-02046",
      "Benutzer wurde gesperrt, weil er die Anzahl der Anmeldeversuche überschritten hat."},

    { "OAMAGENT-02047",
      "OBACCESS_INSTALL_DIR nicht zum erwarteten Zeitpunkt eingestellt." },
    { "OAMAGENT-02048",
      "Problem mit Cache."},
    { "OAMAGENT-02049",
      "Die Client-ID in der Konfiguration ist null oder leer." },
    { "OAMAGENT-02050",
      "Ressource {0} ist ungeschützt." },
   { "OAMAGENT-02051",
     "Kein Benutzer" },
    { "OAMAGENT-02052",
      "Für eine Autorisierungsentscheidung sind weitere Daten erforderlich." },
    { "OAMAGENT-02053",
      "Für die Policy-Regel oder -Domain ist kein Authentifizierungsschema definiert, das auf die angeforderte Ressource und den angeforderten Vorgang angewendet wird."  },
    { "OAMAGENT-02054",
      "Das AccessGate kann keinen der Access-Server kontaktieren." },
    { "OAMAGENT-02055",
      "AccessGate mit der ID {0} hat nicht mit dem Access-Server kommuniziert. Weitere Informationen finden Sie in der Logdatei."  },
  { "OAMAGENT-02056",
    "Im Authentifizierungsschema fehlt der obligatorische Parameter im validate_password-Plug-In."},
   { "OAMAGENT-02057",
     "Die Policy-Domain, die die angeforderte Ressource enthält, konnte in der Policy-Datenbank nicht gefunden werden. Prüfen Sie, ob der entsprechende Directory-Service ausgeführt wird." },
    { "OAMAGENT-02058",
      "Das Authentifizierungsschema {0} weist im Auswahlfilter-Plug-In einen ungültigen Auswahlfilter auf." },
    { "OAMAGENT-02059",
      "Anforderungsparameter für isProtected()-Aufruf an Ressource {0} ist erforderlich." },
   { "OAMAGENT-02060",
     "Ressource ist entweder null oder fehlt. " },
  { "OAMAGENT-02061",
    "Der Zugriff des Benutzers auf die Ressource wurde abgelehnt." },
   { "OAMAGENT-02062", 
     "Auf dem Access-Server ist eine Exception aufgetreten." },
    { "OAMAGENT-02063", 
      "Das Mapping von Zugangsdaten zu einem Benutzerprofil war nicht erfolgreich. Möglicherweise kann der Access-Server keine Verbindung zum Benutzer-Directory herstellen, oder das Authentifizierungsschema enthält einen ungültigen obMappingFilter-Parameter für das credential_mapping-Plug-In." },
  { "OAMAGENT-02064", 
    "Die Authentifizierungsebene des Benutzers reicht für eine angeforderte Ressource nicht aus." },
   { "OAMAGENT-02065", 
     "Angegebener Host/angegebene IP {0} ist nicht gültig." },
    { "OAMAGENT-02066", 
      "Konfiguration konnte nicht in der Datei {0} gelesen oder in die Datei geschrieben werden." }, 

    { "OAMAGENT-02067", 
      "Primärer OAM-Servereintrag nicht gefunden." },
    { "OAMAGENT-02068", 
      "''{0}'' enthält ungültigen Wert." },
    { "OAMAGENT-02069", 
      "Konfigurationsdatei {0} ist nicht vorhanden." },
    { "OAMAGENT-02070", 
      "Keine Exception." },
    { "OAMAGENT-02071", 
      "Unbekannte Exception." },
    { "OAMAGENT-02072", 
      "Vorgang {0} nicht erfolgreich." },
    { "OAMAGENT-02073", 
      "Interner Fehler." },
    { "OAMAGENT-02074", 
      "Objekte sind nicht mit derselben AccessClient-Instanz verknüpft." },
    { "OAMAGENT-02075", 
      "Standard-AccessClient ist bereits initialisiert." },
    { "OAMAGENT-02076", 
      "Clientkompatibilitätsmodus wird nicht unterstützt." },
    { "OAMAGENT-02077", 
      "Authentifizierungstoken ist null oder ungültig." },
    { "OAMAGENT-02078", 
      "Authentifizierungstoken ist abgelaufen." },
    { "OAMAGENT-02079", 
      "Session des Benutzers ist abgelaufen." },
    { "OAMAGENT-02080", 
      "Es wurde keine Session-ID in der Serverantwort gefunden." },
    { "OAMAGENT-02081", 
      "Es wurde wegen eines JPS-Konfigurationsfehlers oder fehlender Wallet-Datei bzw. fehlendem Agent-Schlüssel in der Wallet-Datei kein Agent-Schlüsseleintrag gefunden." }, 
    { "OAMAGENT-02082", 
      "JPS-Vorgangsfehler beim Ablesen des Schlüssels aus dem Wallet" }, 
    { "OAMAGENT-02083", 
      "Prüfung der Zielressource war nicht erfolgreich." }, 
    { "OAMAGENT-02084", 
      "Ungültige Identity Assertion des Benutzers." }, 
    { "OAMAGENT-02085", 
      "Prüfung der Tokenausgabe-Policy war nicht erfolgreich." }, 
    { "OAMAGENT-02086", 
      "Die erforderliche Bootstrap-Konfiguration wurde nicht bereitgestellt." }, 
    { "OAMAGENT-02087", 
      "Die bereitgestellten OAM-Serverinformationen sind unvollständig {0}." }, 
    { "OAMAGENT-02088", 
      "Zertifizierungsdetails fehlen." } 
  };
}

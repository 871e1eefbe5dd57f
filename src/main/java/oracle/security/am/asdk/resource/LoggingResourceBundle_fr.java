/*
 * Supplies French texts for OAMAGENT-020xx log and error message IDs as a list-based resource
 * bundle, and offers static helpers that look up messages by ID. The static helpers do not read
 * this class's table directly: they load the bundle family by its base name, so the default locale
 * decides which language answers. When the default locale is French, the Java bundle lookup
 * settles on this class, whose table comes from getContents. The cached bundle is shared by every
 * caller through the static accessors.
 */
package oracle.security.am.asdk.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import oracle.core.ojdl.logging.MessageIdKeyResourceBundle;

/**
 * Being a ListResourceBundle, this class only has to hand over its key/value table; the superclass
 * builds the key lookup from it. The MessageIdKeyResourceBundle marker declares that the keys are
 * message IDs.
 */
public class LoggingResourceBundle_fr extends ListResourceBundle implements MessageIdKeyResourceBundle {
   /**
    * Stays null until the first successful getBundle call and is reused afterwards, so later
    * changes to the default locale have no effect on what the static helpers return.
    */
   private static ResourceBundle instance;

   /**
    * Each row pairs a message ID with its French text. Rows that carry a {0} placeholder write
    * apostrophes doubled, as MessageFormat expects; formatting with argument "x" turns "n''existe"
    * into "n'existe". Rows without a placeholder use single apostrophes, so they are meant to be
    * shown as they stand and not passed through MessageFormat. Some IDs share identical text, for
    * example 02006 and 02017.
    */
   static final Object[][] contents = new Object[][]{{"OAMAGENT-02001", "Le certificat utilisé pour la connexion n'est pas valide."}, {"OAMAGENT-02002", "Echec des diagnostics "}, {"OAMAGENT-02003", "ID de client inconnu"}, {"OAMAGENT-02004", "Le modèle d'authentification de la ressource demandée comporte des paramètres non valides."}, {"OAMAGENT-02005", "Opération interdite sur ce serveur."}, {"OAMAGENT-02006", "Un module d'extension du modèle d'authentification a refusé l'authentification des informations d'identification et de connexion."}, {"OAMAGENT-02007", "Il manque un certificat obligatoire dans les informations d'identification et de connexion utilisées pour la connexion."}, {"OAMAGENT-02008", "Aucune session n''existe sur le serveur pour l''ID utilisateur donné {0}. "}, {"OAMAGENT-02009", "Aucune session n''existe sur le serveur pour l''ID de session donné {0}."}, {"OAMAGENT-02010", "Echec de l'initialisation du kit SDK d'Oracle Access. "}, {"OAMAGENT-02011", "L'ID utilisateur indiqué est NULL ou vide."}, {"OAMAGENT-02012", "L'ID de session est NULL ou vide."}, {"OAMAGENT-02013", "Les détails de session pour l'ID de session donné sont NULL ou vides. Aucun détail de session à mettre à jour."}, {"OAMAGENT-02014", "Opération non prise en charge sur ce serveur."}, {"OAMAGENT-02015", "L'utilisateur n'a pas pu se connecter en raison d'un changement des exigences liées aux mots de passe."}, {"OAMAGENT-02016", "Il n'existe aucun modèle d'authentification valide associé à la ressource demandée. "}, {"OAMAGENT-02017", "Un module d'extension du modèle d'authentification a refusé l'authentification des informations d'identification et de connexion."}, {"OAMAGENT-02018", "L'hôte et le port de la ressource demandée sont introuvables dans la base de données des stratégies. Vérifiez si le service d'annuaire correspondant est démarré."}, {"OAMAGENT-02019", "L'utilisateur qui demande l'accès ne s'est pas authentifié."}, {"OAMAGENT-02020", "Erreur avec les paramètres de configuration de cache."}, {"OAMAGENT-02021", "Access Server a renvoyé une erreur fatale sans fournir d'informations détaillées."}, {"OAMAGENT-02022", "Une étape d'authentification est manquante."}, {"OAMAGENT-02023", "La ressource demandée n'a pas pu être mise en correspondance avec un domaine de stratégie dans la base de données des stratégies. Vérifiez si le service d'annuaire correspondant est démarré."}, {"OAMAGENT-02024", "La ressource {0} n''est pas protégée, il n''existe donc aucun modèle d''authentification associé."}, {"OAMAGENT-02025", "Utilisateur OK"}, {"OAMAGENT-02026", "Un module d'extension du modèle d'authentification a abandonné le traitement des informations d'identification et de connexion."}, {"OAMAGENT-02027", "L'API Oracle AccessGate n'est pas initialisée."}, {"OAMAGENT-02028", "La règle de stratégie qui s'applique à la ressource et à l'opération demandées est introuvable dans la base de données des stratégies. Vérifiez si le service d'annuaire correspondant est démarré."}, {"OAMAGENT-02029", "Le mot de passe est déjà arrivé à expiration."}, {"OAMAGENT-02030", "Les modules d'extension configurés pour le modèle d'authentification n'ont pas sélectionné de profil utilisateur."}, {"OAMAGENT-02031", "Aucun fichier de configuration ObAccessClient.xml."}, {"OAMAGENT-02032", "Echec de la modification de l'opération de saisie utilisateur."}, {"OAMAGENT-02033", "Le jeton de session est NULL ou non valide."}, {"OAMAGENT-02034", "Utilisateur révoqué"}, {"OAMAGENT-02035", "Erreur inconnue."}, {"OAMAGENT-02036", "Les informations d'identification et de connexion utilisées lors de la connexion correspondent à plusieurs profils utilisateur dans Identity System. La correspondance doit être unique."}, {"OAMAGENT-02037", "Le modèle d'authentification de la règle de stratégie qui s'applique à la ressource et à l'opération demandées est introuvable dans la base de données des stratégies. Vérifiez si le service d'annuaire correspondant est démarré."}, {"OAMAGENT-02038", "Il manque un module d'extension d'authentification configuré dans le modèle d'authentification."}, {"OAMAGENT-02039", "Mot de passe utilisateur incorrect"}, {"OAMAGENT-02040", "La session utilisateur est restée inactive trop longtemps."}, {"OAMAGENT-02041", "Nom d'élément NULL ou manquant dans l'appel getItem()."}, {"OAMAGENT-02042", "Il manque un mot de passe obligatoire dans les informations d'identification et de connexion utilisées pour la connexion."}, {"OAMAGENT-02043", "La session utilisateur a expiré."}, {"OAMAGENT-02044", ""}, {"OAMAGENT-02045", "La ressource demandée est vide."}, {"OAMAGENT-02046", "L'accès de l'utilisateur a été interdit en raison du dépassement du nombre maximal de tentatives de connexion."}, {"OAMAGENT-02047", "OBACCESS_INSTALL_DIR non défini quand il était attendu."}, {"OAMAGENT-02048", "Problème de cache."}, {"OAMAGENT-02049", "L'ID de client de la configuration est NULL ou vide."}, {"OAMAGENT-02050", "La ressource {0} n''est pas protégée."}, {"OAMAGENT-02051", "Aucun utilisateur"}, {"OAMAGENT-02052", "D'autres données sont nécessaires pour prendre une décision concernant l'autorisation."}, {"OAMAGENT-02053", "Aucun modèle d'authentification défini pour la règle de stratégie ou le domaine ne s'applique à la ressource et à l'opération demandées."}, {"OAMAGENT-02054", "AccessGate ne peut contacter aucun serveur Access Server."}, {"OAMAGENT-02055", "L''agent AccessGate ayant l''ID {0} n''a pas pu communiquer avec le serveur Access Server. Pour plus d''informations, reportez-vous au fichier journal."}, {"OAMAGENT-02056", "Le paramètre obligatoire est manquant dans le module d'extension validate_password du modèle d'authentification."}, {"OAMAGENT-02057", "Le domaine de stratégie incluant la ressource demandée est introuvable dans la base de données des stratégies. Vérifiez si le service d'annuaire correspondant est démarré."}, {"OAMAGENT-02058", "Le modèle d''authentification {0} contient un filtre de sélection non valide dans son module d''extension de filtre de sélection."}, {"OAMAGENT-02059", "Des paramètres de demande sont nécessaires pour l''appel isProtected() de la ressource {0}."}, {"OAMAGENT-02060", "La ressource est NULL ou manquante. "}, {"OAMAGENT-02061", "L'accès de l'utilisateur à la ressource a été refusé."}, {"OAMAGENT-02062", "Exception sur le serveur Access Server."}, {"OAMAGENT-02063", "Echec de la mise en correspondance des informations d'identification et de connexion avec un profil utilisateur. Access Server ne peut pas se connecter à l'annuaire des utilisateurs ou le modèle d'authentification contient un paramètre obMappingFilter non valide dans son module d'extension credential_mapping."}, {"OAMAGENT-02064", "Le niveau d'authentification de l'utilisateur est insuffisant pour la ressource demandée."}, {"OAMAGENT-02065", "L''hôte/IP {0} indiqué n''est pas valide."}, {"OAMAGENT-02066", "Echec de lecture/de l''écriture de la configuration dans le fichier : {0}"}, {"OAMAGENT-02067", "Entrée du serveur OAM principal introuvable."}, {"OAMAGENT-02068", "{0} contient une valeur non valide."}, {"OAMAGENT-02069", "Le fichier de configuration {0} n''existe pas."}, {"OAMAGENT-02070", "Aucune exception."}, {"OAMAGENT-02071", "Exception inconnue."}, {"OAMAGENT-02072", "Impossible d''effectuer l''opération {0}."}, {"OAMAGENT-02073", "Erreur interne."}, {"OAMAGENT-02074", "Les objets ne sont pas associés à la même instance AccessClient."}, {"OAMAGENT-02075", "L'instance AccessClient par défaut est déjà initialisée."}, {"OAMAGENT-02076", "Le mode de compatibilité client n'est pas pris en charge."}, {"OAMAGENT-02077", "Le jeton d'authentification est NULL ou non valide."}, {"OAMAGENT-02078", "Le jeton d'authentification est arrivé à expiration."}, {"OAMAGENT-02079", "La session utilisateur a expiré."}, {"OAMAGENT-02080", "Aucun ID de session n'a été trouvé dans la réponse du serveur."}, {"OAMAGENT-02081", "Aucune entrée de clé d'agent n'a été trouvée en raison d'une erreur de configuration JPS, ou le fichier de portefeuille n'existe pas ou ne contient aucune clé d'agent."}, {"OAMAGENT-02082", "Echec de l'opération JPS lors de la lecture de la clé à partir du portefeuille"}, {"OAMAGENT-02083", "Echec de la vérification de la ressource cible."}, {"OAMAGENT-02084", "Assertion d'identité de l'utilisateur non valide."}, {"OAMAGENT-02085", "Echec de la vérification de la stratégie d'émission de jeton."}, {"OAMAGENT-02086", "La configuration de l'opération Bootstrap obligatoire n'est pas indiquée."}, {"OAMAGENT-02087", "Les informations fournies sur le serveur OAM sont incomplètes {0}."}, {"OAMAGENT-02088", "Détails de certificat manquants."}};

   /**
    * Returns the bundle for the JVM default locale at the time of the first call, not necessarily
    * this French class. If ResourceBundle.getBundle throws MissingResourceException, the field
    * stays null and the next call tries again.
    */
   public static final ResourceBundle getBundle() {
      // The null check is what confines the locale lookup to the first call. Two threads that both
      // see null each perform a lookup, and the last assignment stays.
      if (instance == null) {
         // The name has no _fr suffix, so candidates come from Locale.getDefault(). With default
         // fr_FR, Java tries LoggingResourceBundle_fr_FR, then LoggingResourceBundle_fr (this
         // class), with the base bundle as parent for keys missing here. With default en_US, a
         // French text is not returned unless no other candidate bundle can be found and the
         // fallback lands on this class.
         instance = ResourceBundle.getBundle("oracle.security.am.asdk.resource.LoggingResourceBundle");
      }

      return instance;
   }

   /**
    * Delegates to ResourceBundle.getString, which searches the chosen bundle and then its parents.
    * An unknown ID raises MissingResourceException, and a null key raises NullPointerException.
    * The returned text is unformatted, so callers must fill any {0} themselves.
    */
   public static String get(String key) {
      return getBundle().getString(key);
   }

   /**
    * Same result as get, under a second name; there is no extra handling.
    */
   public static String res(String key) {
      return get(key);
   }

   /**
    * Called by ListResourceBundle when it first needs its lookup table. The static array is
    * returned as is, not as a copy.
    */
   public Object[][] getContents() {
      return contents;
   }
}

/*
 * Checks ConfigXMLHandler against ObAccessClient.xml texts that the small builders at the bottom
 * assemble: sl gives a one-pair SimpleList, vl a one-member ValList, and server a ValNameList of
 * host, port and two connections. Each test writes such text into the temporary folder and reads
 * it through a fresh handler. The round trips also write the Configuration back and read it again
 * with another handler. setUp silences the logger and makes English the default locale, which the
 * exact error-message comparisons depend on; restoreLocale puts back the locale captured when the
 * instance was built.
 */
package oracle.security.am.asdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.security.am.asdk.impl.ConfigXMLHandler;
import oracle.security.am.asdk.impl.Configuration;
import oracle.security.am.common.nap.constants.ObNapConstants.NAPVersion;

public class ConfigXMLHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final Logger LOG = Logger.getAnonymousLogger();
    /**
     * Captured at construction, before setUp changes the default, so restoreLocale can put the
     * caller's locale back.
     */
    private final Locale savedLocale = Locale.getDefault();

    /**
     * Each server list names one server, and the ValNameList whose ListName matches supplies its
     * host and port; assertCommonValues expects exactly these two maps.
     */
    private static final String SERVERS = vl("primary_server_list", "srvA") + vl("secondary_server_list", "srvB")
            + server("srvA", "hostA", "5575") + server("srvB", "hostB", "5576");
    private static final String COMMON = sl("id", "agent1") + sl("security", "cert") + sl("debug", "true")
            + sl("cacheTimeout", "300") + sl("maxCacheElems", "500") + sl("cachePragmaHeader", "no-cache")
            + sl("cacheControlHeader", "private") + sl("denyOnNotProtected", "true");
    /**
     * poolTimeout is read as seconds (45 becomes 45000 in assertCommonValues); myList and hosts
     * are kept in getUserDefinedVals with their text as written, comma and space included.
     */
    private static final String OWN_LISTS = vl("poolTimeout", "45") + vl("myList", "abc")
            + vl("hosts", "h1.example.test, h2.example.test");

    @Before
    public void setUp() {
        LOG.setLevel(Level.OFF);
        Locale.setDefault(Locale.ENGLISH);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(savedLocale);
    }

    @Test
    public void readsEveryValueOfAPrettyPrintedFile() throws Exception {
        File f = write("ObAccessClient.xml",
                file(COMMON + sl("initialDelayForPoolWatcher", "5"), SERVERS + OWN_LISTS));
        Configuration c = new ConfigXMLHandler(f.getPath(), LOG, NAPVersion.VERSION_4).readConfigurationFromFile();

        assertCommonValues(c);
        // initialDelayForPoolWatcher is scaled by 60000: the 5 in the file comes back as 300000.
        assertEquals(300000, c.getInitialDelayForWatcher());
        assertEquals("abc", c.getUserDefinedVals().get("myList"));
    }

    @Test
    public void everyPrimaryServerIsFoundInFileOrderWithoutASecondary() throws Exception {
        // srvA and srvC come from two ValLists of the same name; other is defined but named by
        // neither list, so it must not appear in the result.
        File f = write("ObAccessClient.xml", file(sl("id", "agent1"), vl("primary_server_list", "srvA")
                + vl("primary_server_list", "srvC") + server("other", "hostO", "1") + server("srvA", "hostA", "5575")
                + server("srvC", "hostC", "5577")));
        // A null NAPVersion is accepted for a plain read.
        Configuration c = new ConfigXMLHandler(f.getPath(), LOG, null).readConfigurationFromFile();
        // Each server becomes a map of its three pairs with every value kept as a string,
        // numOfConnections included.
        assertEquals(List.of(Map.of("host", "hostA", "port", "5575", "numOfConnections", "2"),
                Map.of("host", "hostC", "port", "5577", "numOfConnections", "2")), c.getPrimaryServerList());
        // With no secondary_server_list the secondary list is null rather than empty.
        assertNull(c.getSecondaryServerList());
    }

    @Test
    public void errorsCarryTheEnglishTextOfTheirId() throws Exception {
        // Names a file inside the temporary folder that is never created.
        String missing = new File(tmp.getRoot(), "none.xml").getPath();
        assertMessage("Configuration file " + missing + " does not exist.", missing);
        // A secondary server alone is not enough: reading fails without a primary entry.
        assertMessage("No primary server entry found.",
                write("a.xml", file(sl("id", "agent1"), vl("secondary_server_list", "srvB")
                        + server("srvB", "hostB", "5576"))).getPath());
        // An empty id value is rejected even though both server lists are present.
        assertMessage("The client ID in the configuration is null or empty.",
                write("b.xml", file(sl("id", ""), SERVERS)).getPath());
    }

    @Test
    public void nap3RoundTripKeepsItsOwnFields() throws Exception {
        // Under VERSION_3 the cookie and idle-session fields survive a read, write and read, while
        // the NAP 4 token and logout fields come back as 0 and null.
        Configuration c = roundTrip(NAPVersion.VERSION_3);
        assertEquals(600, c.getCookieSessionTime());
        assertEquals(120, c.getIdleSessionTimeout());
        assertEquals(".example.com", c.getPrimaryCookieDomain());
        assertEquals(0, c.getTokenValidityPeriod());
        assertNull(c.getLogoutRedirectUrl());
    }

    @Test
    public void nap4RoundTripKeepsItsOwnFields() throws Exception {
        // VERSION_4 is the mirror case: token validity and the three logout values survive, and
        // cookieSessionTime and primaryCookieDomain come back as 0 and null.
        Configuration c = roundTrip(NAPVersion.VERSION_4);
        assertEquals(900, c.getTokenValidityPeriod());
        assertEquals("http://h/out", c.getLogoutRedirectUrl());
        assertEquals("http://h/cb", c.getLogoutCallbackUrl());
        assertEquals("end", c.getLogoutTargetUrlParamName());
        assertEquals(0, c.getCookieSessionTime());
        assertNull(c.getPrimaryCookieDomain());
    }

    @Test
    public void setterChangesSurviveWriteAndRead() throws Exception {
        // Each pass rewrites the file from scratch, so one version's write never feeds the next
        // version's read.
        for (NAPVersion version : NAPVersion.values()) {
            File f = write("ObAccessClient.xml", file(COMMON + sl("primaryCookieDomain", ".example.com"), SERVERS));
            ConfigXMLHandler h = new ConfigXMLHandler(f.getPath(), LOG, version);
            Configuration c = h.readConfigurationFromFile();
            // The changes reach the file through writeConfigurationToFile on the same handler, and
            // a new handler then reads them back.
            c.setDebug(false);
            c.setMode(2);
            c.setCacheControlHeader("no-store");
            c.setCachePragmaHeader("none");
            c.setPrimaryCookieDomain(".new.example.test");
            h.writeConfigurationToFile(c);

            c = new ConfigXMLHandler(f.getPath(), LOG, version).readConfigurationFromFile();
            assertFalse(c.getDebug());
            assertEquals(2, c.getMode());
            assertEquals("no-store", c.getCacheControlHeader());
            assertEquals("none", c.getCachePragmaHeader());
            // primaryCookieDomain is kept only under VERSION_3; under VERSION_4 the changed value
            // is lost and the read gives null.
            assertEquals(version == NAPVersion.VERSION_3 ? ".new.example.test" : null, c.getPrimaryCookieDomain());
        }
    }

    @Test
    public void backupLeavesADatedCopyBesideTheFile() throws Exception {
        File f = write("ObAccessClient.xml", file(COMMON, SERVERS));
        // The backup goes beside the original in the temporary folder, named after the original's
        // file name.
        new ConfigXMLHandler(f.getPath(), LOG, null).backupConfigFile();

        File[] copies = tmp.getRoot().listFiles((d, n) -> n.startsWith("ObAccessClient.xml-bak-"));
        assertEquals(1, copies.length);
        // After the -bak- suffix come dot-separated groups of four, two, two and six digits.
        assertTrue(copies[0].getName().matches("ObAccessClient\\.xml-bak-\\d{4}\\.\\d{2}\\.\\d{2}\\.\\d{6}"));
        // The copy must match the original byte for byte.
        assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(copies[0].toPath()));
    }

    @Test
    public void readCertDetailsTakesStorePathsAndPassPhrasesFromPasswordXml() throws Exception {
        // simple mode under .../oblix/config/: a ParamsCtlg with both pass phrases; stores in simple/
        String loc = tmp.newFolder("a", "oblix", "config").getPath() + "/";
        // This password.xml wraps its ValNameList in a ParamsCtlg and gives keystore_passwd its
        // own value.
        write("a/oblix/config/password.xml", "<ParamsCtlg>\n" + vnl("pw", pair("passwd", "g1")
                + pair("keystore_passwd", "k1")) + "</ParamsCtlg>\n");
        // In simple mode both stores are looked for in the simple subfolder of the given location.
        Configuration c = readCertDetails("simple", loc);
        assertEquals(loc + "simple/oamclient-truststore.jks", c.getTrust());
        assertEquals(loc + "simple/oamclient-keystore.jks", c.getKeystore());
        assertEquals("g1", c.getGlobalPass());
        assertEquals("k1", c.getKeystore_PP());

        // cert mode: a bare ValNameList without keystore_passwd; the global pass phrase serves both
        loc = tmp.newFolder("b").getPath() + "/";
        // Here password.xml is a bare ValNameList with passwd only.
        write("b/password.xml", vnl("pw", pair("passwd", "g2")));
        c = readCertDetails("cert", loc);
        assertEquals(loc + "oamclient-truststore.jks", c.getTrust());
        assertEquals(loc + "oamclient-keystore.jks", c.getKeystore());
        assertEquals("g2", c.getGlobalPass());
        // Without keystore_passwd, the keystore pass phrase falls back to the global one.
        assertEquals("g2", c.getKeystore_PP());

        // A location holding no password.xml makes readCertDetails fail, and the message names the
        // full path it looked for.
        loc = tmp.newFolder("c").getPath() + "/";
        try {
            readCertDetails("cert", loc);
            fail();
        } catch (AccessException e) {
            assertEquals("Configuration file " + loc + "password.xml does not exist.", e.getMessage());
        }
    }

    /**
     * readCertDetails fills in the Configuration the handler read last, so the read must come
     * first; c then shows the store paths and pass phrases, and its security item chooses the
     * simple or cert layout.
     */
    private Configuration readCertDetails(String security, String location) throws Exception {
        File f = write("ObAccessClient.xml", file(sl("id", "agent1") + sl("security", security), SERVERS));
        ConfigXMLHandler h = new ConfigXMLHandler(f.getPath(), LOG, null);
        Configuration c = h.readConfigurationFromFile();
        h.readCertDetails(location);
        return c;
    }

    private Configuration roundTrip(NAPVersion version) throws Exception {
        // The file carries the fields of both NAP versions at once, so each round trip shows which
        // ones the chosen version keeps.
        String fields = sl("cookieSessionTime", "600") + sl("idleSessionTimeout", "120")
                + sl("primaryCookieDomain", ".example.com") + sl("tokenValidityPeriod", "900")
                + sl("logoutRedirectUrl", "http://h/out") + sl("logoutCallbackUrl", "http://h/cb")
                + sl("logoutTargetUrlParamName", "end");
        File f = write("ObAccessClient.xml", file(COMMON + fields, SERVERS + OWN_LISTS));
        ConfigXMLHandler h = new ConfigXMLHandler(f.getPath(), LOG, version);
        // The first handler both reads and writes, overwriting the file it read.
        h.writeConfigurationToFile(h.readConfigurationFromFile());

        Configuration c = new ConfigXMLHandler(f.getPath(), LOG, version).readConfigurationFromFile();
        // The raw security item is still available by name after the round trip.
        assertEquals("cert", c.getItem("security"));
        assertCommonValues(c);
        assertEquals("abc", c.getUserDefinedVals().get("myList"));
        assertEquals("h1.example.test, h2.example.test", c.getUserDefinedVals().get("hosts"));
        return c;
    }

    /** The values of COMMON, SERVERS and OWN_LISTS that both the read and the round trips keep. */
    private static void assertCommonValues(Configuration c) {
        assertEquals("agent1", c.getWebgateId());
        // Mode 3 is what the security value cert in COMMON yields.
        assertEquals(3, c.getMode());
        assertTrue(c.getDebug());
        assertEquals(300, c.getCacheTimeout());
        assertEquals(500, c.getMaxCacheElems());
        assertEquals("no-cache", c.getCachePragmaHeader());
        assertEquals("private", c.getCacheControlHeader());
        assertTrue(c.getDenyOnNotProtected());
        // The poolTimeout of 45 in OWN_LISTS, scaled to milliseconds.
        assertEquals(45000, c.getPoolTimeout());
        assertEquals(List.of(Map.of("host", "hostA", "port", "5575", "numOfConnections", "2")),
                c.getPrimaryServerList());
        assertEquals(List.of(Map.of("host", "hostB", "port", "5576", "numOfConnections", "2")),
                c.getSecondaryServerList());
    }

    private void assertMessage(String expected, String path) throws Exception {
        try {
            // fail() throws an AssertionError, which the AccessException catch does not swallow,
            // so a read that succeeds fails the test.
            new ConfigXMLHandler(path, LOG, null).readConfigurationFromFile();
            fail();
        } catch (AccessException e) {
            assertEquals(expected, e.getMessage());
        }
    }

    private File write(String name, String text) throws Exception {
        // Overwrites any earlier file of the same name, which the loop in
        // setterChangesSurviveWriteAndRead relies on.
        File f = new File(tmp.getRoot(), name);
        Files.writeString(f.toPath(), text);
        return f;
    }

    private static String file(String simpleLists, String lists) {
        // All SimpleLists come before the other lists, inside one CompoundList.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CompoundList>\n" + simpleLists + lists + "</CompoundList>\n";
    }

    private static String sl(String name, String value) {
        // Each SimpleList holds a single pair.
        return "  <SimpleList>\n  " + pair(name, value) + "  </SimpleList>\n";
    }

    private static String vl(String name, String value) {
        // One member per ValList; several lists of one name, as in the primary-server test, stand
        // for several values.
        return "  <ValList ListName=\"" + name + "\">\n    <ValListMember Value=\"" + value + "\"/>\n  </ValList>\n";
    }

    private static String server(String name, String host, String port) {
        // Every server gets numOfConnections 2, which the expected server maps repeat.
        return vnl(name, pair("host", host) + pair("port", port) + pair("numOfConnections", "2"));
    }

    private static String vnl(String name, String pairs) {
        return "  <ValNameList ListName=\"" + name + "\">\n" + pairs + "  </ValNameList>\n";
    }

    private static String pair(String name, String value) {
        // Names and values go in unescaped, so they must not contain quotes or angle brackets.
        return "    <NameValPair ParamName=\"" + name + "\" Value=\"" + value + "\"/>\n";
    }
}

/*
 * Runs an AccessServer on a free port from a properties file that each test rewrites through
 * settings. One open-mode channel and its ObAAAServiceClient serve an AccessCacheManagerImpl.
 * Resource checks go through ResourceCacheHandlerImpl and scheme lookups through
 * AuthnSchemeCacheHandlerImpl, both on that manager, so a value that stays the same after the file
 * has changed shows a cache hit. version and expect drive the sync test: version rewrites
 * resources and schemes with a new number and adds one change record, and expect reads all five
 * cached values at once.
 */
package oracle.security.am.asdk.impl;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import accessserver.AccessServer;
import oracle.security.am.asdk.AccessException;
import oracle.security.am.common.aaaclient.ObAAAServiceClient;
import oracle.security.am.common.nap.ObMessageChannelWrapper;
import oracle.security.am.common.nap.obauthservicelib.ObAuthnScheme;

/** The resource and scheme caches and their sync, against the Access Server stand-in. */
public class CacheSyncTest {

    private static final Logger LOG = Logger.getLogger("test");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File settings;
    private AccessServer server;
    private ObMessageChannelWrapper channel;
    private ObAAAServiceClient client;
    private AccessCacheManagerImpl caches;

    private void settings(String... lines) throws Exception {
        // Every rewrite starts with the agent id, password, server id and open security that the
        // channel below uses.
        List<String> all = new ArrayList<String>(Arrays.asList("agent.id=agent1", "agent.password=pw",
                "server.id=as1", "security=open"));
        all.addAll(Arrays.asList(lines));
        // Files.write replaces the whole file, so earlier resources, schemes and records are gone
        // unless they are passed again.
        Files.write(settings.toPath(), all);
    }

    @Before
    public void start() throws Exception {
        settings = folder.newFile("access-server.properties");
        settings();
        // Port 0 lets the server take any free port, which getPort then reports.
        server = new AccessServer(0, settings.getPath());
        new Thread(server).start();
        // Mode 1 with empty store paths matches the open security in the settings.
        channel = new ObMessageChannelWrapper(server.getPort(), "127.0.0.1", "", "", null, null, "agent1",
                "pw".toCharArray(), 1, false);
        client = new ObAAAServiceClient(channel);
        caches = new AccessCacheManagerImpl(new Hashtable<String, String>(), LOG);
    }

    @After
    public void stop() {
        channel.close();
        server.close();
    }

    private ResrcOpCacheElem res(String resource, Hashtable<String, String> params) throws AccessException {
        return new ResourceCacheHandlerImpl(resource, "http", "GET", params, client, caches, LOG).getCachedResrcOp();
    }

    /** The scheme id in the retainer info of the resource. */
    private String scheme(String resource) throws AccessException {
        return res(resource, null).getRetainerInfo().GetVal(ObAuthnScheme.AUTHENTSCHEMEID);
    }

    private ObAuthnScheme lookup(String schemeId) throws AccessException {
        return new AuthnSchemeCacheHandlerImpl(schemeId, client, caches, LOG).getCachedAuthnScheme()
                .getObAuthnScheme();
    }

    @Test
    public void resourcesAreCheckedOnceByHostPathAndParameters() throws Exception {
        // Each resource line gives host, path prefix, operation, sd, wror and scheme id; * matches
        // any host or operation.
        settings("resource.a=* /a/ * sd1 wror1 s1", "resource.h=h1:80 /app/ GET sd2 wror2 s2");
        ResrcOpCacheElem a = res("/a/x", null);
        assertTrue(a.isProtected());
        assertEquals("sd1", a.getRetainerInfo().GetVal("sd"));
        assertEquals("wror1", a.getRetainerInfo().GetVal("wror"));
        assertEquals("s1", scheme("/a/x"));
        assertEquals("s2", scheme("//h1:80/app/y"));
        // The h1:80 resource needs that host, so the same path without it is unprotected.
        assertFalse(res("/app/y", null).isProtected());
        ResrcOpCacheElem other = res("//h2:80/app/y", null);
        assertFalse(other.isProtected());
        // An unprotected result carries no sd.
        assertNull(other.getRetainerInfo().GetVal("sd"));

        settings();
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("q", "1");
        // The file now holds no resources, yet /a/x still reads as protected from the cache;
        // adding the parameter q=1 makes a different entry, which the server checks and finds
        // unprotected.
        assertTrue(res("/a/x", null).isProtected());
        assertFalse(res("/a/x", params).isProtected());
        try {
            res("//h1:80", null);
            fail();
        } catch (AccessException e) {
            // A host with no path fails with OAMAGENT-02060; comparing against a new exception of
            // that id keeps the test independent of the message text.
            assertEquals(new AccessException("OAMAGENT-02060").getMessage(), e.getMessage());
        }
    }

    @Test
    public void schemeIsLookedUpOnceUntilCachesAreCleared() throws Exception {
        settings("scheme.s1.name=Form Scheme", "scheme.s1.level=2", "scheme.s1.mask=4",
                "scheme.s1.param.form=/login.html", "scheme.s1.param.creds=userid password");
        ObAuthnScheme s1 = lookup("s1");
        assertEquals("Form Scheme", s1.getDisplayName());
        assertEquals(2, s1.getLevel());
        assertEquals(4, s1.getMask());
        assertEquals("userid password", s1.getChallengeParameters().GetVal("creds"));
        settings();
        // The schemes are gone from the file, but the first lookup is still cached.
        assertEquals("Form Scheme", lookup("s1").getDisplayName());
        caches.clearCaches();
        // After clearCaches the server is asked again and, knowing no s1, yields a scheme with no
        // display name instead of an error.
        assertNull(lookup("s1").getDisplayName());
    }

    /**
     * Change records build up across version calls within one test and are written out again every
     * time.
     */
    private final List<String> records = new ArrayList<String>();

    /**
     * Serves version v of the resources and schemes (v as their scheme id and name), with the
     * change records so far plus the given one.
     */
    private void version(int v, String record) throws Exception {
        records.add(record);
        List<String> lines = new ArrayList<String>(records);
        // r1 and r2 share sd1, r3 has sd2, and each resource has its own wror; scheme t<v> is new
        // in every version, so looking it up always misses the cache.
        lines.addAll(Arrays.asList("resource.1=* /r1 * sd1 wror1 " + v, "resource.2=* /r2 * sd1 wror2 " + v,
                "resource.3=* /r3 * sd2 wror3 " + v, "scheme.s1.name=" + v, "scheme.s2.name=" + v,
                "scheme.t" + v + ".name=" + v));
        settings(lines.toArray(new String[0]));
    }

    private void expect(String r1, String r2, String r3, String s1, String s2) throws Exception {
        assertEquals(Arrays.asList(r1, r2, r3, s1, s2), Arrays.asList(scheme("/r1"), scheme("/r2"), scheme("/r3"),
                lookup("s1").getDisplayName(), lookup("s2").getDisplayName()));
    }

    @Test
    public void changeRecordsFlushWhatTheyName() throws Exception {
        version(0, "record.1=SYNC_USER SYNC_MOD u1 - -");
        expect("0", "0", "0", "0", "0");
        version(1, "record.2=SYNC_USER SYNC_MOD u1 - -");
        version(1, "record.3=SYNC_AUTHENT_SCHEME SYNC_MOD s1 - -");
        // A lookup that misses the cache brings in the new records; the user records flush
        // nothing, and the scheme record flushes only s1.
        assertTrue(res("/r1x", null).isProtected());
        expect("0", "0", "0", "1", "0");
        version(2, "record.4=SYNC_SD SYNC_MOD sd1 - -");
        lookup("t2");
        // The sd1 record flushes r1 and r2 but not r3, which uses sd2.
        expect("2", "2", "0", "1", "0");
        version(3, "record.5=SYNC_WROR_AUTHENT_POLICY SYNC_MOD wror2 sd1 wror2");
        res("/miss3", null);
        // The wror2 record flushes r2 alone.
        expect("2", "3", "0", "1", "0");
        version(4, "record.6=SYNC_MASTER_AUDIT SYNC_MOD - - -");
        lookup("t4");
        // The master-audit record flushes every resource but neither scheme.
        expect("4", "4", "4", "1", "0");
        // Record numbers jump from 6 to 200, and after the next sync nothing stays cached: all
        // five values come back at version 5.
        version(5, "record.200=SYNC_USER SYNC_MOD u1 - -");
        res("/miss5", null);
        expect("5", "5", "5", "5", "5");

        version(6, "record.202=SYNC_USER SYNC_MOD u1 - -");
        // With 201 missing before 202, the sync fails and the lookup raises OAMAGENT-02048.
        try {
            lookup("t6");
            fail();
        } catch (AccessException e) {
            assertEquals(new AccessException("OAMAGENT-02048").getMessage(), e.getMessage());
        }
        // the missing record is fetched again on the next sync
        version(7, "record.201=SYNC_AUTHENT_SCHEME SYNC_MOD s1 - -");
        lookup("t7");
        // Scheme record 201 flushes s1 only; record 202 names a user and flushes nothing.
        expect("5", "5", "5", "7", "5");
    }
}

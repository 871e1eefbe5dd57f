/*
 * Checks that SecureRandomPool.reConfigure sizes the shared pool from two system properties. It
 * also checks that lease and retunToPool move one SecureRandom between the available and in-use
 * counts.
 */
package oracle.security.am.common.nap.util.encryptor;

import static org.junit.Assert.*;

import java.security.SecureRandom;
import org.junit.Test;

public class SecureRandomPoolTest {

    @Test
    public void reConfigureTakesSizesFromSystemProperties() throws Exception {
        System.setProperty(SecureRandomPool.MIN_RANDOM_POOL_SIZE, "2");
        System.setProperty(SecureRandomPool.MAX_RANDOM_POOL_SIZE, "3");
        try {
            SecureRandomPool.reConfigure();
            SecureRandomPool pool = SecureRandomPool.getInstance();
            // The pool starts with MIN instances available, 2 here.
            assertEquals(" Available : 2 inUse : 0 MAX : 3 MIN : 2", pool.toString());
            SecureRandom r = pool.lease();
            assertEquals(" Available : 1 inUse : 1 MAX : 3 MIN : 2", pool.toString());
            pool.retunToPool(r);
            assertEquals(" Available : 2 inUse : 0 MAX : 3 MIN : 2", pool.toString());
        } finally {
            System.clearProperty(SecureRandomPool.MIN_RANDOM_POOL_SIZE);
            System.clearProperty(SecureRandomPool.MAX_RANDOM_POOL_SIZE);
        }
    }
}

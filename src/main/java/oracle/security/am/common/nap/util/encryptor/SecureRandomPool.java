/*
 * Keeps a process-wide pool of SHA1PRNG SecureRandom instances. Class initialisation reads the
 * size limits from system properties and builds the single instance, filled with MIN_POOL_SIZE
 * generators. A caller leases a generator, which moves it from available to inUse, and hands it
 * back with retunToPool. reConfigure rereads the limits and swaps in a new instance; the old one
 * stays usable for 500 ms and is then emptied.
 */
package oracle.security.am.common.nap.util.encryptor;

import java.security.SecureRandom;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SecureRandomPool {
    public final static String CLASS = "oracle.security.am.common.nap.util.encryptor.SecureRandomPool"; 
    
    private final static Logger LOGGER = Logger.getLogger("NAPLogger", null);
    /**
     * Names of the system properties read both at class initialisation and by reConfigure.
     */
    public static String MAX_RANDOM_POOL_SIZE = "MaxRandomPoolSize";
    public static String MIN_RANDOM_POOL_SIZE = "MinRandomPoolSize";
    private static SecureRandomPool instance;

    /**
     * Defaults that stay in force when a property is absent, blank or not an integer; a bad value
     * is logged as a warning.
     */
    static int MAX_POOL_SIZE = 300;
    static int MIN_POOL_SIZE = 100;
    
    /**
     * Each generator sits in at most one of these queues, moved between them by lease and
     * retunToPool.
     */
    LinkedBlockingDeque<SecureRandom> available;
    LinkedBlockingDeque<SecureRandom> inUse;
    
    static  {
        if(LOGGER.isLoggable(Level.FINER))
            LOGGER.logp(Level.FINER, CLASS, "STATIC", "Static init start");
        String maxPoolSize = System.getProperty(MAX_RANDOM_POOL_SIZE);
        String minPoolSize = System.getProperty(MIN_RANDOM_POOL_SIZE); 
        
        try{
            if(maxPoolSize !=null && !maxPoolSize.trim().equals(""))
                MAX_POOL_SIZE = Integer.parseInt(maxPoolSize);
        }catch (Exception e) {
            LOGGER.logp(Level.WARNING, CLASS, "STATIC", "Invalid " + MAX_RANDOM_POOL_SIZE + ": " + maxPoolSize, e);
        }
        try{
            if(minPoolSize !=null && !minPoolSize.trim().equals(""))
                MIN_POOL_SIZE = Integer.parseInt(minPoolSize);
        }catch (Exception e) {
            LOGGER.logp(Level.WARNING, CLASS, "STATIC", "Invalid " + MIN_RANDOM_POOL_SIZE + ": " + minPoolSize, e);
        }
        
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.logp(Level.FINER, CLASS, "STATIC", "MAX_POOL_SIZE: " + MAX_POOL_SIZE);
            LOGGER.logp(Level.FINER, CLASS, "STATIC", "MIN_POOL_SIZE: " + MIN_POOL_SIZE);
        }
        
        instance = new SecureRandomPool();
        
        if(LOGGER.isLoggable(Level.FINER))
            LOGGER.logp(Level.FINER, CLASS, "STATIC", "Static init end");
    }

    private SecureRandomPool() {
        final String METHOD = "SecureRandomPool:()";
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.logp(Level.FINER, CLASS, METHOD, "MAX_POOL_SIZE: " + MAX_POOL_SIZE);
            LOGGER.logp(Level.FINER, CLASS, METHOD, "MIN_POOL_SIZE: " + MIN_POOL_SIZE);
        }
        available = new LinkedBlockingDeque<SecureRandom>();
        inUse = new LinkedBlockingDeque<SecureRandom>();
        
        // Pre-fills the pool; a MIN_POOL_SIZE of zero or less leaves it empty, so lease creates
        // generators on demand.
        for (int i =0; i < MIN_POOL_SIZE; i ++) {
            available.add(create());
        }
    }
    
    /**
     * Tries up to ten times to obtain a SHA1PRNG generator and returns null if every attempt
     * fails. The nextDouble call makes the generator seed itself here, not on the first lease.
     */
    public static SecureRandom create() {
        final String METHOD = "create";
        
        SecureRandom random = null;
        int count = 0;
        while(random == null && count < 10){
            try {
                count ++;
                random = SecureRandom.getInstance("SHA1PRNG");
                random.nextDouble();
            } catch (Exception e) {
                if(LOGGER.isLoggable(Level.FINER))
                    LOGGER.logp(Level.FINER, CLASS, METHOD, "MAX_POOL_SIZE: " ,e);
            }
        }
        return random;
    }
    
    public static SecureRandomPool getInstance() {
        return instance;
    }

    /**
     * Creates a generator only when none is available and fewer than MAX_POOL_SIZE are leased. For
     * example, with MAX 300 and 300 leased, the 301st caller waits.
     */
    public SecureRandom lease() throws Exception{
        final String METHOD = "lease";
        
        if(LOGGER.isLoggable(Level.FINER))
            LOGGER.logp(Level.FINER, CLASS, METHOD, "Entering: ");
        if(available.peek() == null) {
            if(LOGGER.isLoggable(Level.FINER)) 
                LOGGER.logp(Level.FINER, CLASS, METHOD, "Available is null");
            if(inUse.size() < MAX_POOL_SIZE) {
                available.add(create());
                if(LOGGER.isLoggable(Level.FINER)) 
                    LOGGER.logp(Level.FINER, CLASS, METHOD, "Created new");
            }
        }
        
        // Blocks until a generator is available, and an interruption while waiting propagates
        // through throws Exception.
        SecureRandom lease = available.takeFirst();
        inUse.add(lease);
        if(LOGGER.isLoggable(Level.FINER)) 
            LOGGER.logp(Level.FINER, CLASS, METHOD, "Exit: " + lease);
        return lease;
    }
    
    /**
     * Ignores null so callers can call it from finally after a failed lease. A generator goes back
     * to available only if it was removed from inUse, so a second return or a return to a replaced
     * instance adds nothing.
     */
    public void retunToPool(SecureRandom leased){
        if(leased == null)
            return;
        
        boolean removed = inUse.remove(leased);
        if(removed)
            available.add(leased);
    }
    
    @Override
    public String toString() {
        String val  = ""; 
        val = val + " Available : " + available.size();
        val = val + " inUse : " + inUse.size();
        val = val + " MAX : " + MAX_POOL_SIZE;
        val = val + " MIN : " + MIN_POOL_SIZE;
        
        return val;
    }
    
    private void clear() {
        available.clear();
        inUse.clear();
    }
    
    /**
     * Rereads both properties and builds a new instance filled with the new minimum. The old
     * instance stays in place for 500 ms and is then cleared, so a generator it leased that comes
     * back after that is dropped. An interrupted sleep restores the thread's interrupt flag.
     */
    public static void reConfigure() {
        String maxPoolSize = System.getProperty(MAX_RANDOM_POOL_SIZE);
        String minPoolSize = System.getProperty(MIN_RANDOM_POOL_SIZE); 

        try{
            if(maxPoolSize !=null && !maxPoolSize.trim().equals(""))
                MAX_POOL_SIZE = Integer.parseInt(maxPoolSize);
        } catch (Exception e) {
            LOGGER.logp(Level.WARNING, CLASS, "reConfigure", "Invalid " + MAX_RANDOM_POOL_SIZE + ": " + maxPoolSize, e);
        }
        try{
            if(minPoolSize !=null && !minPoolSize.trim().equals(""))
                MIN_POOL_SIZE = Integer.parseInt(minPoolSize);
        } catch (Exception e) {
            LOGGER.logp(Level.WARNING, CLASS, "reConfigure", "Invalid " + MIN_RANDOM_POOL_SIZE + ": " + minPoolSize, e);
        }

        SecureRandomPool old = instance;
        SecureRandomPool newInstance = new SecureRandomPool();
        instance = newInstance;

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        old.clear();
    }
}

package oracle.security.am.common.nap.util.pool;

/**
 * An object that a pool hands out, names and closes.
 */
public interface PoolableObject
{
    /**
     * Releases the object's resources.
     */
    void close();

    /**
     * Gives the object the id the pool knows it by.
     */
    void setId(String id);
}

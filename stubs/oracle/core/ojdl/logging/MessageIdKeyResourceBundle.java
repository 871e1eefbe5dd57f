// Stand-in for the outside logging library's MessageIdKeyResourceBundle interface, which is not served here.
package oracle.core.ojdl.logging;

/**
 * Marker for resource bundles whose keys are message ids such as "OAMAGENT-02072".
 */
public interface MessageIdKeyResourceBundle {
}

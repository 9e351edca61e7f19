/*
 * Single-flag holder whose enabled field starts true unless set to false.
 */
package sud.model;

public final class SudEnabledConfig {
    public boolean enabled = true;
}

package callbacks;

/**
 * Marker interface.
 */
public interface Marker {
}

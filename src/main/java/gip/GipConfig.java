package gip;

/**
 * The settings a {@link sud.SudGipManager} is made with; the manager keeps it for its session.
 */
public final class GipConfig {
}

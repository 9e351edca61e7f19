package app.tracking;

/** Holder handed to a new tracking context; has no members of its own. */
public final class TrackerHolder {
}

/*
 * Mutable holder for a nullable title, a nullable subtitle and a long timestamp, each set and
 * returned unchanged through a plain getter and setter.
 */
package app.relation;

import org.jetbrains.annotations.Nullable;

public final class TitledRecord {
    @Nullable
    private String title;
    /**
     * Stays zero until setTimestamp runs, and both strings stay null until set.
     */
    private long timestamp;
    @Nullable
    private String subtitle;

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
    }

    @Nullable
    public final String getSubtitle() {
        return this.subtitle;
    }
}

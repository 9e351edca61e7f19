/*
 * Mutable holder of a nullable label, a long timestamp and an int count, each read and written
 * through a plain getter and setter with no checks.
 */
package app.relation;

import org.jetbrains.annotations.Nullable;

public final class ConfirmRecord {
    @Nullable
    private String label;
    private long timestamp;
    /**
     * Like timestamp, this starts at zero until its setter runs.
     */
    private int count;

    @Nullable
    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(@Nullable String label) {
        this.label = label;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }
}

/*
 * Wraps one mutable int so code holding the same reference sees each update.
 */
package app.model;

public final class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}

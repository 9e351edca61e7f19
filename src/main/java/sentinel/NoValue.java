package sentinel;

/**
 * What a slot holds while it has no value at all, as opposed to holding null. There is one
 * instance, so a slot is tested by identity against {@link #INSTANCE}.
 */
public final class NoValue {

    public static final NoValue INSTANCE = new NoValue();

    private NoValue() {
    }
}

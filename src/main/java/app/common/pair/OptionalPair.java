/*
 * Immutable pair in which either slot may hold the NoValue.INSTANCE marker, so a slot that was
 * never set differs from one that stores null. The with methods build a new pair with one slot
 * replaced and the other carried over, and the has checks compare the slot against the marker by
 * identity.
 */
package app.common.pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sentinel.NoValue;

/**
 * Pair whose slots may hold the {@link NoValue#INSTANCE} marker to mean "not set".
 */
public final class OptionalPair {

    @Nullable
    private final Object first;

    @Nullable
    private final Object second;

    public OptionalPair(@Nullable final Object first, @Nullable final Object second) {

        this.first = first;
        this.second = second;
    }

    public final boolean hasFirst() {
        // Identity comparison means a stored null still counts as set; only the marker itself
        // reads as absent.
        return this.first != NoValue.INSTANCE;
    }

    @NotNull
    public final OptionalPair withSecond(@Nullable final Object second) {
        return new OptionalPair(this.first, second);
    }

    public final boolean hasSecond() {
        return this.second != NoValue.INSTANCE;
    }

    @Nullable
    public final Object getFirst() {
        return this.first;
    }

    @NotNull
    public final OptionalPair withFirst(@Nullable final Object first) {
        return new OptionalPair(first, this.second);
    }

    @Nullable
    public final Object getSecond() {
        return this.second;
    }

    /**
     * Both slots start as the marker, so hasFirst and hasSecond return false until a with method
     * supplies values.
     */
    public OptionalPair() {
        this(NoValue.INSTANCE, NoValue.INSTANCE);
    }

    public OptionalPair(@Nullable Object first) {
        this(first, NoValue.INSTANCE);
    }
}

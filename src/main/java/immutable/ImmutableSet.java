package immutable;

import androidx.compose.runtime.external.kotlinx.collections.immutable.u1cb6_2;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Builds on ImmutableCollectionAdapter and adds no members beyond its constructor.
 */
public final class ImmutableSet<E> extends ImmutableCollectionAdapter<E> implements u1cb6_2<E> {

    public ImmutableSet(@NotNull Set<? extends E> set) {
        super(set);
    }
}

/*
 * Wraps a Set in the Compose-bundled immutable collection adapter and adds that library's
 * immutable set interface. The interface is fully qualified because this class shares its simple
 * name.
 */
package immutable;

import androidx.compose.runtime.external.kotlinx.collections.immutable.adapters.ImmutableCollectionAdapter;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ImmutableSet<E> extends ImmutableCollectionAdapter<E> implements androidx.compose.runtime.external.kotlinx.collections.immutable.ImmutableSet<E> {

    public ImmutableSet(@NotNull Set<? extends E> set) {
        super(set);
    }
}

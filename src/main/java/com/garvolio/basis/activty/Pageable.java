/*
 * Defines a contract for indexed pages that can be selected, closed and reset; isEmptyState
 * defaults to a helper that always returns false.
 */
package com.garvolio.basis.activty;

import org.jetbrains.annotations.NotNull;

public interface Pageable  {

    int getIndex();


    void setIndex(int index);

    boolean isSelected();


    void close();


    void reset();


    default boolean isEmptyState() {
        return PageableDefaults.isEmpty(this);
    }


    final class PageableDefaults {

        public static boolean isEmpty(@NotNull Pageable pageable) {
            return false;
        }
    }
}

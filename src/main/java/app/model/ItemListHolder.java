/*
 * Holds one replaceable list of photo tasks that may be null, typed loosely so subtype lists fit.
 */
package app.model;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ItemListHolder {
    @Nullable
    private List<? extends PhotoTask> items;

    public ItemListHolder(@Nullable List<? extends PhotoTask> items) {
        this.items = items;
    }

    public final void setItems(@Nullable List<? extends PhotoTask> items) {
        this.items = items;
    }

    @Nullable
    public final List<PhotoTask> getItems() {
        // Unchecked cast; every element read is a PhotoTask or subtype.
        return (List<PhotoTask>) items;
    }
}

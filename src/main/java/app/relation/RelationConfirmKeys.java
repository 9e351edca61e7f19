/*
 * Holds the string key for the relation confirm state, next to a single instance made eagerly in
 * the static block behind a private constructor.
 */
package app.relation;

import org.jetbrains.annotations.NotNull;

public final class RelationConfirmKeys {
    @NotNull
    public static final RelationConfirmKeys INSTANCE;
    @NotNull
    public static final String confirmStateKey = "key_relation_confirm_state";

    private RelationConfirmKeys() {}

    static {
        RelationConfirmKeys instance = new RelationConfirmKeys();
        INSTANCE = instance;
    }
}

/*
 * Message kinds 0, 1, 5, 6 and 7, with 2 to 4 unused here, written once on the interface and again
 * on MessageKindsValues. A new kind must be added to both lists to keep them equal.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface MessageKinds {
    int KIND_ZERO = 0;
    int KIND_ONE = 1;
    int KIND_FIVE = 5;
    int KIND_SIX = 6;
    int KIND_SEVEN = 7;

    @NotNull
    public static final MessageKindsValues VALUES = MessageKindsValues.INSTANCE;

    static final class MessageKindsValues {
        private MessageKindsValues() {}

        static final MessageKindsValues INSTANCE = new MessageKindsValues();

        public static final int KIND_ZERO = 0;
        public static final int KIND_ONE = 1;
        public static final int KIND_FIVE = 5;
        public static final int KIND_SIX = 6;
        public static final int KIND_SEVEN = 7;
    }
}

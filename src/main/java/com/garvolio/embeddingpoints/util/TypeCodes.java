/*
 * Holds two sets of fixed int codes, reached through Type.INSTANCE and Category.INSTANCE:
 * TypeValues returns -1 and 1 through 5, and CategoryValues returns -1 and 1 through 4; neither
 * has a 0. Each getter returns the private constant its name carries. Each holder builds its
 * single instance in a static block behind a private constructor.
 */
package com.garvolio.embeddingpoints.util;

import org.jetbrains.annotations.NotNull;

public interface TypeCodes {

    interface Type {

        /**
         * Reading this field initializes TypeValues first, so it is never null.
         */
        @NotNull
        TypeValues INSTANCE = TypeValues.INSTANCE;

        final class TypeValues {

            /**
             * The only negative code; the codes then jump to 1 and skip 0.
             */
            private static final int VALUE_NEG_1 = -1;

            private static final int VALUE_1 = 1;

            private static final int VALUE_2 = 2;

            private static final int VALUE_3 = 3;

            private static final int VALUE_4 = 4;

            private static final int VALUE_5 = 5;


            static final TypeValues INSTANCE;

            static {
                INSTANCE = new TypeValues();
            }

            private TypeValues() {
            }

            public final int getValue2() {
                return VALUE_2;
            }

            public final int getValue3() {
                return VALUE_3;
            }

            public final int getValue4() {
                return VALUE_4;
            }

            public final int getValue1() {
                return VALUE_1;
            }

            public final int getValueNeg1() {
                return VALUE_NEG_1;
            }

            /**
             * The highest Type code, 5, one above the highest Category code.
             */
            public final int getValue5() {
                return VALUE_5;
            }
        }
    }

    interface Category {

        /**
         * Same shape as Type, but with one code fewer.
         */
        @NotNull
        CategoryValues INSTANCE = CategoryValues.INSTANCE;

        final class CategoryValues {

            private static final int VALUE_NEG_1 = -1;

            private static final int VALUE_1 = 1;

            private static final int VALUE_2 = 2;

            private static final int VALUE_3 = 3;

            private static final int VALUE_4 = 4;


            static final CategoryValues INSTANCE;

            static {
                INSTANCE = new CategoryValues();
            }

            private CategoryValues() {
            }

            public final int getValue4() {
                return VALUE_4;
            }

            public final int getValueNeg1() {
                return VALUE_NEG_1;
            }

            public final int getValue2() {
                return VALUE_2;
            }

            public final int getValue3() {
                return VALUE_3;
            }

            /**
             * The getters are not in numeric order; this last one returns 1.
             */
            public final int getValue1() {
                return VALUE_1;
            }
        }
    }
}

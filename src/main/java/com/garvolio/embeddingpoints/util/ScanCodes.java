package com.garvolio.embeddingpoints.util;

import org.jetbrains.annotations.NotNull;

/**
 * Where the gift wall was opened from, sent as giftwall_view_source with the gift wall view event:
 * 0 when the opener gives no source, 1 from a user's home page, 2 from the user card in a room.
 */
public interface ScanCodes {

    int UNKNOWN_SOURCE = 0;

    int HOME_PAGE_SOURCE = 1;

    int USER_CARD_SOURCE = 2;

    /**
     * The gift wall page's own default, kept when its opener passes no source.
     */
    interface ViewSource {

        static int defaultViewSource() {
            return UNKNOWN_SOURCE;
        }
    }

    /**
     * The default of a gift wall entry view until its owner sets one.
     */
    interface Source {

        static int getScanSource() {
            return UNKNOWN_SOURCE;
        }
    }

    /**
     * Entries on a user's profile: the user card (defaultScan) and the home page (INSTANCE.getCode()).
     */
    interface Scan {

        @NotNull
        ScanValues INSTANCE = new ScanValues();

        static int defaultScan() {
            return USER_CARD_SOURCE;
        }

        final class ScanValues {

            private ScanValues() {
            }

            public final int getCode() {
                return HOME_PAGE_SOURCE;
            }
        }
    }
}

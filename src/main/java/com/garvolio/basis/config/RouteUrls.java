/*
 * Holds the scheme, host and full route strings used for in-app navigation links. Nested
 * interfaces group related constants, and each pairs with a holder class that repeats its values
 * and exposes a single instance.
 */
package com.garvolio.basis.config;

import org.jetbrains.annotations.NotNull;

public final class RouteUrls {
    /**
     * Fields in an interface are implicitly public, static and final, so these are constants and
     * not members for implementers.
     */
    public static interface RechargeRoutes {
        @NotNull
        String rechargeHost = "Recharge";
        /**
         * Points at the holder's instance, so the holder's constants can also be reached through
         * the interface.
         */
        @NotNull
        RechargeRoutes.RechargeRoutesHolder instance = RechargeRoutes.RechargeRoutesHolder.instance;
    
        public static final class RechargeRoutesHolder {
            @NotNull
            public static final String rechargeName = "Recharge";
        
            static final RechargeRoutes.RechargeRoutesHolder instance = new RechargeRoutes.RechargeRoutesHolder();

            private RechargeRoutesHolder() {
            }
        }
    }
    
    public static interface UrlSchemes {
        @NotNull
        String scheme = "muavoiceapp";
        @NotNull
        String httpsScheme = "https";
        @NotNull
        String httpScheme = "http";
        /**
         * As in RechargeRoutes, this gives access to the holder's single instance through the
         * interface.
         */
        @NotNull
        RouteUrls.UrlSchemes.UrlSchemesHolder instance = RouteUrls.UrlSchemes.UrlSchemesHolder.instance;
    
        public static final class UrlSchemesHolder {
            @NotNull
            public static final String scheme = "muavoiceapp";
            @NotNull
            public static final String httpsScheme = "https";
            @NotNull
            public static final String httpScheme = "http";
        
            static final RouteUrls.UrlSchemes.UrlSchemesHolder instance = new RouteUrls.UrlSchemes.UrlSchemesHolder();

            private UrlSchemesHolder() {
            }
        }
    }
    
    /**
     * Written as a full literal from the custom scheme, the Recharge host and a page path rather
     * than built from those constants, so renaming the scheme or host also means editing this
     * string and the one below.
     */
    @NotNull
    public static final String rechargePage = "muavoiceapp://Recharge/RechargePage";
    @NotNull
    public static final String firstRechargeDialog = "muavoiceapp://Recharge/FirstRechargeDialog";
    
    @NotNull
    public static final RouteUrls instance = new RouteUrls();
    private RouteUrls() {
    }
}

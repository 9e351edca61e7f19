/*
 * One Services instance is created when the class loads; getInstance always returns it, so every
 * tracker shares one PlayerRegistry.
 */
package transfer;

import player.PlayerRegistry;

/**
 * The process-wide services the trackers share.
 */
public final class Services {
    private static final Services INSTANCE = new Services();

    public final PlayerRegistry registry = new PlayerRegistry();

    private Services() {
    }

    public static Services getInstance() {
        return INSTANCE;
    }
}

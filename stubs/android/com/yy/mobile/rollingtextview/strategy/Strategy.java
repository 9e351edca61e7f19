// Stand-in for com.yy.mobile.rollingtextview.strategy.Strategy (RollingText, not served).
package com.yy.mobile.rollingtextview.strategy;

/**
 * Makes the character strategies a {@code RollingTextView} takes.
 */
public final class Strategy {

    private Strategy() {
    }

    /** Every character rolls the same way. */
    public static CharOrderStrategy SameDirectionAnimation(Direction direction) {
        return new CharOrderStrategy(direction);
    }
}

// Stand-in for com.yy.mobile.rollingtextview.strategy.CharOrderStrategy (RollingText, not served).
package com.yy.mobile.rollingtextview.strategy;

/**
 * How a {@code RollingTextView} moves from one character to the next; made by {@link Strategy}.
 */
public final class CharOrderStrategy {

    final Direction direction;

    CharOrderStrategy(Direction direction) {
        this.direction = direction;
    }
}

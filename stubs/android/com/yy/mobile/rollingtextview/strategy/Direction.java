// Stand-in for com.yy.mobile.rollingtextview.strategy.Direction (RollingText, not served).
package com.yy.mobile.rollingtextview.strategy;

/**
 * The way the characters of a {@code RollingTextView} roll to their new value.
 */
public enum Direction {
    SCROLL_UP, SCROLL_DOWN
}

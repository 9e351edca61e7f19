package com.garvolio.framework.utils;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ClickThrottle {
    @NotNull
    public static final ClickThrottle INSTANCE = new ClickThrottle();
    public static final int $stable;
    @NotNull
    private static final Map<String, Long> lastClickTimes = new HashMap<>();

    static {
        $stable = 8;
    }
    
    private ClickThrottle() {
        super();
    }
    
    /**
     * Returns true when the calling source line was hit again less than 600 ms ago.
     */
    public final boolean isDoubleClick() {
        Map<String, Long> map = lastClickTimes;
        // Caps the map: past 1000 callers all history is dropped, so each line's next call counts
        // as a first click.
        if (map.size() > 1000) {
            map.clear();
        }
        // the caller is identified by its source file and line number
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        // File name and line are joined as text, e.g. "Foo.java" and 42 give "Foo.java42".
        String key = caller.getFileName() + caller.getLineNumber();
        Long last = map.get(key);
        long now = System.currentTimeMillis();
        map.put(key, now);
        long elapsed = now - (last == null ? 0L : last);
        // With no earlier call, last counts as 0, so elapsed is huge and the result is false; 0 ms
        // also gives false.
        return 1L <= elapsed && elapsed < 600L;
    }
}

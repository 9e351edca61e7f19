// Stand-in for YYEVA-Android's com.yy.yyeva.util.IELog (JitPack-only library, not served).
package com.yy.yyeva.util;

/** Where the player writes its log; each level does nothing unless implemented. */
public interface IELog {

    default void i(String tag, String msg) {
    }

    default void e(String tag, String msg) {
    }
}

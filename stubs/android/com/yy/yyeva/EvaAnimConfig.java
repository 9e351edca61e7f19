// Stand-in for YYEVA-Android's com.yy.yyeva.EvaAnimConfig (JitPack-only library, not served).
// A plain stand-in: the player reads no video, so the configuration holds nothing.
package com.yy.yyeva;

/** The configuration of the video about to play, handed to IEvaAnimListener. */
public class EvaAnimConfig {
}

/*
 * Holds three fixed int values, 1, 2 and 3. They are declared on the interface and again on a
 * nested holder class, whose only instance the interface exposes as INSTANCE.
 */
package com.garvolio.views.svga;

import org.jetbrains.annotations.NotNull;

public interface SvgaConstants {
  @NotNull
  SvgaConstantsHolder INSTANCE = SvgaConstantsHolder.INSTANCE;
  int VALUE_ONE = 1;
  int VALUE_TWO = 2;
  int VALUE_THREE = 3;

  public static final class SvgaConstantsHolder {
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_THREE = 3;
    static final SvgaConstantsHolder INSTANCE = new SvgaConstantsHolder();

    private SvgaConstantsHolder() {
    }
  }
}

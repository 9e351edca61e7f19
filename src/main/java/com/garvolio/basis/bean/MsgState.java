/*
 * Integer constants for a message state (none, on, done), held in a non-instantiable class with
 * one eagerly created INSTANCE.
 */
package com.garvolio.basis.bean;

import org.jetbrains.annotations.NotNull;

public final class MsgState {

   @NotNull
   public static final MsgState INSTANCE;
   public static final int STATE_NONE = 0;
   public static final int STATE_ON = 1;
   public static final int STATE_DONE = 2;

   private MsgState() {
   }

   static {
      MsgState instance = new MsgState();
      INSTANCE = instance;
   }
}

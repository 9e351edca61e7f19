/*
 * Five int constants, 0 to 4, naming the states of a load.
 */
package com.garvolio.update;

public class LoadStates {

  public static final int IDLE = 0;

  public static final int LOADING = 1;

  public static final int SUCCESS = 2;

  public static final int ERROR = 3;

  public static final int EMPTY = 4;
}

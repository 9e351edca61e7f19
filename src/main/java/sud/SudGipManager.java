/*
 * Holds a GipConfig and builds one SudGipSession linked back to itself. The config is assigned
 * first, so the session can already reach it.
 */
package sud;

import gip.GipConfig;

public final class SudGipManager {
  public static final String TAG = "SudGIP " + SudGipManager.class.getSimpleName();

  public final GipConfig config;
  public final SudGipSession session;

  public SudGipManager(GipConfig config) {
    this.config = config;
    this.session = new SudGipSession(this);
  }
}

/*
 * HTTP client subclass keeping a reference to the SudGipManager passed in.
 */
package sud;

import com.garvolio.basis.http.MuaHttpClient;

public final class SudGipSession extends MuaHttpClient {
  public final SudGipManager sudGip;

  public SudGipSession(SudGipManager sudGip) {
    super();
    this.sudGip = sudGip;
  }
}

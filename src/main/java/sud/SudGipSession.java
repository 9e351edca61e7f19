package sud;

import http.HttpClient;

/**
 * Keeps a back-reference to the manager that creates it.
 */
public final class SudGipSession extends HttpClient {
  public final SudGipManager sudGip;

  public SudGipSession(SudGipManager sudGip) {
    super();
    this.sudGip = sudGip;
  }
}

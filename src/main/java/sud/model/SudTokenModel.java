/*
 * Wraps one token string; SudMultiTokenModel and SudRoomConfig hold instances of it.
 */
package sud.model;

public final class SudTokenModel {
    public String token;
}

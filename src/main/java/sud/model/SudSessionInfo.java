/*
 * Session result that pairs a code and message with a nested room configuration.
 */
package sud.model;

public final class SudSessionInfo {

    public int code;

    public String message;
    public SudRoomConfig room;
}

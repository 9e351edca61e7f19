/*
 * Plain string holder for app, room, user, stream, session and extra identifiers.
 */
package sud.model;

public final class SudEventParams {

    public String appId;

    public String roomId;

    public String userId;

    public String streamId;

    public String sessionId;

    public String extra;

}

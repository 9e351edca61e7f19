/*
 * Aggregates room, app and user identifiers with nested auth, token, timing, media, event, pair,
 * Doubao and URL models.
 */
package sud.model;

public final class SudRoomConfig {
    public String roomId;
    public String appKey;
    public String userId;
    public SudEnabledConfig enabledFlag;
    public SudAuthInfo user;
    public SudTokenModel token;
    public SudMultiTokenModel multiToken;
    public int mode;
    public SudTimeModel time;
    /**
     * This primitive defaults to false and is independent of enabledFlag, whose nested flag starts
     * true.
     */
    public boolean enabled;
    public SudStreamConfig media;
    public SudEventParams extra;
    public SudPairModel pair;
    public SudDoubaoConfig doubao;
    public SudUrlModel cdn;
    public SudUrlModel stream;


}

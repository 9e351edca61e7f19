/*
 * Holds HLS, FLV and RTC address strings; SudRoomConfig uses it for cdn and stream.
 */
package sud.model;

public final class SudUrlModel {

    public String hlsUrl;
    public String flvUrl;
    public String rtcUrl;
}

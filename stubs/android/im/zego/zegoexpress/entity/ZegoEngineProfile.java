// Stand-in for im.zego.zegoexpress.entity.ZegoEngineProfile (ZEGO Express SDK, not served).
package im.zego.zegoexpress.entity;

import android.app.Application;

import im.zego.zegoexpress.constants.ZegoScenario;

/**
 * What createEngine needs: the app id, the application and the scenario.
 */
public class ZegoEngineProfile {
    public long appID;
    public Application application;
    public ZegoScenario scenario;
}

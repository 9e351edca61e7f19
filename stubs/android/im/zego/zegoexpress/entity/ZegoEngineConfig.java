// Stand-in for im.zego.zegoexpress.entity.ZegoEngineConfig (ZEGO Express SDK, not served).
package im.zego.zegoexpress.entity;

import java.util.HashMap;

/**
 * Engine settings given before createEngine; advancedConfig holds named options as text.
 */
public class ZegoEngineConfig {
    public HashMap<String, String> advancedConfig = new HashMap<>();
}

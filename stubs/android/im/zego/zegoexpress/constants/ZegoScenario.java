// Stand-in for im.zego.zegoexpress.constants.ZegoScenario (ZEGO Express SDK, not served).
package im.zego.zegoexpress.constants;

/**
 * Usage scenario the engine is tuned for.
 */
public enum ZegoScenario {
    GENERAL
}

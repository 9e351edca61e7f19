// Stand-in for the RongCloud push module's io.rong.push.PushType (the SDK is served by no registry).
package io.rong.push;

/** The push channel a notification came through. */
public enum PushType {
    UNKNOWN, RONG, HUAWEI, XIAOMI, GOOGLE_FCM, MEIZU, VIVO, OPPO, HONOR
}

/*
 * Holds the JS bridge method names as string constants. Each value is the field name without its
 * Method suffix, for example sendEPEventMethod holds sendEPEvent.
 */
package com.garvolio.basis.config;

import org.jetbrains.annotations.NotNull;

/**
 * JS桥接方法常量
 */
public final class JsBridgeMethods {

    @NotNull
    public static final String getRoomInfoMethod = "getRoomInfo";
    @NotNull
    public static final String updateNavigationBarMethod = "updateNavigationBar";
    /**
     * Sits among the method names but is not one; it is the single instance the private
     * constructor allows.
     */
    @NotNull
    public static final JsBridgeMethods instance = new JsBridgeMethods();
    @NotNull
    public static final String closePopupMethod = "closePopup";
    @NotNull
    public static final String openUserPageMethod = "openUserPage";
    @NotNull
    public static final String openSendGiftPageMethod = "openSendGiftPage";
    @NotNull
    public static final String getRelationInviteMethod = "getRelationInvite";
    @NotNull
    public static final String openVoiceRoomMethod = "openVoiceRoom";
    /**
     * The EP capitals are part of the value; since string equality is exact, sendEpEvent would be
     * another name.
     */
    @NotNull
    public static final String sendEPEventMethod = "sendEPEvent";
    @NotNull
    public static final String savePicFileMethod = "savePicFile";
    @NotNull
    public static final String openRechargePageMethod = "openRechargePage";
    @NotNull
    public static final String getDeviceIdMethod = "getDeviceId";
    @NotNull
    public static final String openSingleChatMethod = "openSingleChat";

    private JsBridgeMethods() {
    }
}

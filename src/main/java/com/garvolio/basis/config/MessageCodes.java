/*
 * Collects integer message codes as public compile-time constants. The constructor is private, so
 * the class cannot be built outside itself, and callers read the fields statically or through the
 * one shared instance.
 */
package com.garvolio.basis.config;

import org.jetbrains.annotations.NotNull;

public final class MessageCodes {
    /**
     * Each field is a constant int expression, so javac copies its value into every class that
     * reads it; changing a value needs those callers recompiled as well.
     */
    public static final int offVolumnCode = 2001;
    public static final int upVoiceAssistanCode = 2002;
    public static final int downVoiceAssistanCode = 2003;
    public static final int kickOutAssistanCode = 2004;
    public static final int hostOffVolumnCode = 2005;
    public static final int lockThisAssistanCode = 9101;
    public static final int giftMsgAllCode = 1001;
    public static final int giveGiftCode = 1002;
    public static final int giveBoxGiftCode = 1003;
    public static final int simpleGiftMsgRoomCode = 1004;
    public static final int coinBoxOpenCode = 1005;
    public static final int coinBoxOpenReceiveCode = 1006;
    public static final int coinBoxOpenRecordCode = 1007;
    public static final int groupPhotoCode = 1007;
    public static final int roomPkCode = 112;
    @NotNull
    public static final MessageCodes instance = new MessageCodes();
    private MessageCodes() {
    }
}

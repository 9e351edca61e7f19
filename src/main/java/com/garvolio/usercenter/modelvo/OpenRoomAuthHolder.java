/*
 * Mutable holder for one MuaOpenRoomAuthEntity that may be null; the constructor sets the first
 * value and setOpenRoomAuth replaces it, so code sharing the holder sees each change.
 */
package com.garvolio.usercenter.modelvo;

import org.jetbrains.annotations.Nullable;

public final class OpenRoomAuthHolder {

    @Nullable
    private MuaOpenRoomAuthEntity openRoomAuth;

    public OpenRoomAuthHolder(@Nullable MuaOpenRoomAuthEntity openRoomAuth) {
        this.openRoomAuth = openRoomAuth;
    }

    public final void setOpenRoomAuth(@Nullable MuaOpenRoomAuthEntity openRoomAuth) {
        this.openRoomAuth = openRoomAuth;
    }

    @Nullable
    public final MuaOpenRoomAuthEntity getOpenRoomAuth() {
        return openRoomAuth;
    }

}

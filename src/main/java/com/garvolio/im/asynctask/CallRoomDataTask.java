/*
 * Task passed to BaseIxteRen under a fixed name that carries an optional room id; run only defers
 * to the base class, and destroy calls the base destroy before setting the id back to null.
 */
package com.garvolio.im.asynctask;

import app.anchor.task.BaseIxteRen;

import org.jetbrains.annotations.Nullable;

public final class CallRoomDataTask extends BaseIxteRen {

    @Nullable
    private Long roomId;

    public CallRoomDataTask() {
        // Fixed task name handed to BaseIxteRen.
        super("MUA_CALL_ROOM_DATA");
    }

    public final void setRoomId(@Nullable Long roomId) {
        this.roomId = roomId;
    }

    @Nullable
    public final Long getRoomId() {
        return this.roomId;
    }

    @Override
    public void run() {
        super.run();
    }

    @Override
    public void destroy() {
        super.destroy();
        this.roomId = null;
    }
}

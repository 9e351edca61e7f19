/*
 * Contract for a mic seat view: callers push its state code, index, mute flag, name, volume and
 * title, and bind a user with a selection listener.
 */
package com.garvolio.room.views;

import com.garvolio.useropera.model.MuaMicUsersEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 麦位视图接口(定义麦位视图需要的方法)
 */
public interface MicRoomView {
    void setMicState(int i);

    void setMicIndex(int i);

    void setMuted(boolean b);

    void setName(@Nullable CharSequence charSequence);

    void setVolume(int i);

    void setTitle(@NotNull String string);

    /**
     * Both arguments may be null, so implementations must accept an empty seat or a missing
     * listener.
     */
    void bindMicUser(@Nullable MuaMicUsersEntity muaMicUsersEntity,@Nullable MicUserSelectListener micUserSelectListener);
}

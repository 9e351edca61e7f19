/*
 * Callback that receives the selected mic user, which the annotation marks as never null.
 */
package com.garvolio.room.views;

import com.garvolio.useropera.model.MuaMicUsersEntity;

import org.jetbrains.annotations.NotNull;

/**
 * 麦位用户选中事件回调
 */
public interface MicUserSelectListener {
    void onMicUserSelected(@NotNull MuaMicUsersEntity muaMicUsersEntity);
}

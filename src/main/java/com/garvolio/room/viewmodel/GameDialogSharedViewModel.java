/*
 * Holds a single Boolean LiveData for dialog visibility, shared by everything that obtains this
 * ViewModel instance.
 */
package com.garvolio.room.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

/**
 * 游戏对话框共享视图模型
 */
public final class GameDialogSharedViewModel extends ViewModel {
    /** 对话框可见状态 */
    @NotNull
    private final MutableLiveData<Boolean> dialogVisible = new MutableLiveData<>();

    /**
     * 对外返回对话框可见状态
     */
    @NotNull
    public final MutableLiveData<Boolean> getDialogVisible() {
        // Returns the mutable instance itself, so any holder can set it; its value is null until
        // first set.
        return dialogVisible;
    }
}

/*
 * Fetches a guild room's info and its member list through GuildApi, and publishes each into its
 * own LiveData. loadMembers asks for pages of 10 and sets loading to whether the response status
 * was 1. loadInfo has no loading flag. In both, a status other than 1 shows msg as a toast.
 */
package com.garvolio.guild.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garvolio.basis.utils.ToastUtils;
import com.garvolio.guild.entity.MuaGuildRoomInfoEntity;
import com.garvolio.guild.entity.MuaRoomMemberVo;
import com.garvolio.guild.GuildApi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MuaGuildRoomInfoViewModel extends ViewModel {
    @NotNull
    private final String TAG = "MuaGuildRoomInfoViewModel";

    private final int pageSize = 10;

    @NotNull
    public final String getTAG() {
        return TAG;
    }

    public final int getPageSize() {
        return pageSize;
    }

    @NotNull
    private final MutableLiveData<Boolean> loading = new MutableLiveData();

    @NotNull
    public final MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    @NotNull
    private final MutableLiveData<MuaGuildRoomInfoEntity> info = new MutableLiveData();

    @NotNull
    public final MutableLiveData<MuaGuildRoomInfoEntity> getInfo() {
        return info;
    }

    @NotNull
    private final MutableLiveData<List<MuaRoomMemberVo>> members = new MutableLiveData();

    @NotNull
    public final MutableLiveData<List<MuaRoomMemberVo>> getMembers() {
        return members;
    }

    public final void loadMembers(final int kind, final long guildId) {
        GuildApi.INSTANCE.queryRoomMembers(kind, pageSize, guildId, (status, msg, list) -> {
            // loading is written with setValue, which requires the main thread, while members
            // below uses postValue, which can be called from any thread.
            loading.setValue(status == 1);
            if (status == 1) {
                // The list is posted as received, null included, so observers may get null.
                members.postValue(list);
            } else {
                ToastUtils.showToast(msg);
            }
        });
    }

    public final void loadInfo(long guildId) {
        GuildApi.INSTANCE.queryRoomInfo(guildId, (status, msg, guildRoomInfoEntity) -> {
            if (status == 1) {
                // The entity is posted even when null; only status decides success here.
                info.postValue(guildRoomInfoEntity);
                return;
            }
            ToastUtils.showToast(msg);
        });
    }
}

/*
 * Fetches guild detail through GuildApi and exposes it through a LiveData that is created on first
 * access. A status of 1 with an entity posts it. A status of 1 with no entity shows a fixed string
 * resource, and any other status shows the server message.
 */
package com.garvolio.guild.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garvolio.basis.utils.ToastUtils;
import com.garvolio.guild.entity.MuaGuildDetailEntity;
import com.garvolio.guild.GuildApi;
import com.garvolio.resource.R;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class MuaGuildViewModel extends ViewModel {

    @NotNull
    private final Lazy detailLazy = LazyKt.lazy(() -> new MutableLiveData<MuaGuildDetailEntity>());

    @NotNull
    public final MutableLiveData<MuaGuildDetailEntity> getDetail() {
        return (MutableLiveData<MuaGuildDetailEntity>) detailLazy.getValue();
    }

    public final void loadDetail(long guildId) {
        GuildApi.INSTANCE.queryGuildDetailInfo(guildId, (status, msg, guildDetailEntity) -> {
            if (status == 1) {
                // A successful response can still have no entity. That case shows the no-room hint
                // and posts nothing, so observers keep the earlier value.
                if (guildDetailEntity == null) {
                    ToastUtils.showResId(R.string.guild_anchor_sign_no_room_hint);
                } else {
                    getDetail().postValue(guildDetailEntity);
                }
            } else {
                ToastUtils.showToast(msg);
            }
        });
    }
}

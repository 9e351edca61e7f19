/*
 * Loads a guild's member list through GuildApi and publishes the result and a status flag as
 * LiveData for the UI to observe. The two-argument loadMembers goes through loadMembersDefault,
 * which uses the page size of 20. The three-argument form calls queryGuildMembers directly. In the
 * callback, status 1 means success and the list is published; any other status shows msg as a
 * toast.
 */
package com.garvolio.guild.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garvolio.basis.utils.ToastUtils;
import com.garvolio.guild.entity.MuaRoomMemberVo;
import com.garvolio.guild.GuildApi;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class MuaGuildMemberViewModel extends ViewModel {

    @NotNull
    private final String TAG = "MuaGuildMemberViewModel";

    private final int pageSize = 20;

    /**
     * The loading LiveData is created only on the first getLoading call, and the same instance is
     * returned after that.
     */
    @NotNull
    private final Lazy loading$delegate = LazyKt.lazy(() -> new MutableLiveData<Boolean>());

    @NotNull
    public final MutableLiveData<Boolean> getLoading() {
        return (MutableLiveData<Boolean>) loading$delegate.getValue();
    }

    @NotNull
    private final MutableLiveData<List<MuaRoomMemberVo>> members = new MutableLiveData();

    @NotNull
    public final MutableLiveData<List<MuaRoomMemberVo>> getMembers() {
        return members;
    }

    // Falls back to the default page size when bit 4 of the mask is set.
    public static void loadMembersDefault(MuaGuildMemberViewModel model, int kind, long guildId, int pageSize, int mask, Object obj) {
        // Example: loadMembers(kind, id) passes pageSize 0 and mask 4, so 4 & 4 is nonzero and 20
        // is used. A mask without that bit keeps the caller's pageSize, even 0.
        if ((mask & 4) != 0) {
            pageSize = model.pageSize;
        }
        model.loadMembers(kind, guildId, pageSize);
    }

    public final void loadMembers(final int kind, final long guildId) {
        loadMembersDefault(this, kind, guildId, 0, 4, null);
    }

    public final void loadMembers(final int kind, final long guildId, final int pageSize) {
        GuildApi.INSTANCE.queryGuildMembers(kind, pageSize, guildId, (status, msg, list) -> {
            // After a response, loading holds whether the query succeeded (true only for status
            // 1), not whether a request is in flight. setValue requires the main thread.
            getLoading().setValue(status == 1);
            if (status == 1) {
                // A null list leaves the earlier member list in place.
                if (list != null) {
                    try {
                        members.setValue(list);
                    } catch (Throwable th) {
                    }
                }
                return;
            }
            // Runs only when status is not 1.
            ToastUtils.showToast(msg);
        });
    }
}

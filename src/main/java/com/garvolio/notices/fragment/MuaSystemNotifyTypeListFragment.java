/*
 * Shows the list of system notice types, loaded in one request through MsgOperaHelper with
 * load-more kept off. A successful response is filtered and passed to the base list fragment, and
 * a failure goes to updateListViewFailed. Read and delete actions from the adapter call
 * registerListener and then reload the whole list. Tapping a type opens its detail page with that
 * type's title and notice id.
 */
package com.garvolio.notices.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.basis.adapter.MuaBaseAdapter;
import com.garvolio.framework.utils.AppLogger;
import com.garvolio.framework.utils.LinearLayoutManager2;
import com.garvolio.msgcontrol.model.MuaSystemNoticeEntity;
import com.garvolio.notices.adapter.SystemNoticeAdapter;
import com.garvolio.provider.router.MessageRouter;
import com.garvolio.sharestate.message.MessageShareState;
import com.garvolio.useropera.MsgOperaHelper;
import com.garvolio.views.fragment.MuaBaseListFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.stream.Collectors;

import callback.OnItemClickListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 消息类型列表fragment
 */
public final class MuaSystemNotifyTypeListFragment extends MuaBaseListFragment<MuaSystemNoticeEntity, SystemNoticeAdapter> {

    @Override
    public void initListener() {
        super.initListener();
        SystemNoticeAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setListener(new SystemNoticeAdapter.NoticeActionListener() {
                @Override
                public void onRead() {
                    MessageShareState.INSTANCE.registerListener();
                    // Reloads with isUpdate set, the same way a delete does below.
                    loadListData(true);
                }

                @Override
                public void onDelete() {
                    MessageShareState.INSTANCE.registerListener();
                    loadListData(true);
                }
            });
        }

        // The same adapter, taken as a MuaBaseAdapter to set the generic item click listener.
        MuaBaseAdapter ad = getAdapter();
        if (ad != null) {
            ad.setOnItemClickListener(new OnItemClickListener<MuaSystemNoticeEntity>() {
                @Override
                public void onItemClick(int i, MuaSystemNoticeEntity muaSystemNoticeEntity) {
                    // A null item is ignored, so no detail page opens for it.
                    if (muaSystemNoticeEntity == null) {
                        return;
                    }
                    MessageRouter.INSTANCE.openNotifyDetails(
                            getActivity(),
                            muaSystemNoticeEntity.getShowTitle(),
                            muaSystemNoticeEntity.getNoticeId());
                }
            });
        }
    }

    @Override
    public void initRefreshView() {
        super.initRefreshView();
        SmartRefreshLayout templ = getRefreshSRL();
        if (templ != null) {
            // The type list comes from a single request with no page index, so loading more is
            // turned off.
            templ.setEnableLoadMore(false);
        }
    }

    @Override
    public void loadListData(final boolean isUpdate) {
        super.loadListData(isUpdate);
        // Unlike the notice list, this request takes no page index, size or id.
        MsgOperaHelper.INSTANCE.loadSystemNoticeTypes(
                (s, msg, data) -> {
                    if (s == 1) {
                        // 过滤掉 noticeId 为 10034 的消息
                        updateListView(isUpdate, data == null ? null : data.stream().filter(item ->
                                item.getNoticeId() != 10034L
                        ).collect(Collectors.toList()));
                    } else {
                        // A status of -99 sets the third argument; the last argument is always
                        // false.
                        updateListViewFailed(isUpdate, msg, s == -99, false);
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int request, int result, @Nullable Intent data) {
        super.onActivityResult(request, result, data);
        AppLogger.logError("onActivityResult request = " + request + "result = " + result);
        // Only request code 112 triggers registerListener; the list itself is not reloaded here.
        if (request == 112) {
            MessageShareState.INSTANCE.registerListener();
        }
    }

    @NotNull
    @Override
    public SystemNoticeAdapter createAdapter() {
        return new SystemNoticeAdapter(getContext());
    }

    @Override
    public void updateListView(boolean isUpdate, @Nullable List<? extends MuaSystemNoticeEntity> data) {
        // Load-more is turned off again after each update, once the base class has handled the
        // data.
        super.updateListView(isUpdate, data);
        SmartRefreshLayout templ = getRefreshSRL();
        if (templ != null) {
            templ.setEnableLoadMore(false);
        }
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        RecyclerView recycler = getRecyclerView();
        if (recycler != null) {
            // Each list build gets a fresh LinearLayoutManager2 for the current context.
            recycler.setLayoutManager(new LinearLayoutManager2(getContext()));
        }
    }

}

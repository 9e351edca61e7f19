/*
 * Shows a paged list of notices for one notify id. Pages of 30 items, starting at page 0, are
 * loaded through MsgOperaHelper and the filtered results go to the base list fragment. initData
 * reads the id from the fragment arguments, and loadListData sends that id with each page request.
 * On a successful load, top-up helper items get their extra JSON parsed, so a later click can
 * route them to a web page or a deep link. Deleting the last item replaces the list with the empty
 * holder view.
 */
package com.garvolio.notices.fragment;

import android.os.BaseBundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.framework.utils.LinearLayoutManager2;
import com.garvolio.msgcontrol.model.MuaNoticeEntity;
import com.garvolio.notices.adapter.SystemNotifyListAdapter;
import com.garvolio.provider.config.SlotCodes;
import com.garvolio.provider.router.H5Router;
import com.garvolio.sharestate.message.MessageShareState;
import com.garvolio.useropera.MsgOperaHelper;
import com.garvolio.views.fragment.MuaBaseListFragment;
import com.garvolio.views.view.MuaHolderView;
import deeplink.DeepLinkRouter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 消息详情页面
 *
 */
public final class MuaSystemNotifyListFragment extends MuaBaseListFragment<MuaNoticeEntity, SystemNotifyListAdapter> {

    /**
     * Null only when the fragment has no arguments or a caller sets null. Any value at or below
     * zero makes each load response also call loadNotifyDetail.
     */
    @Nullable
    private Long notifyId = 0L;

    @Override
    protected void initData() {
        // Page indices for this list start at 0, set before the base initData call.
        super.setFirstPage(0);
        BaseBundle arguments = getArguments();
        // Bundle.getLong yields 0 when the key is missing, so a missing id becomes 0 rather than
        // null.
        notifyId = arguments !=null ? arguments.getLong("notifyId"): null;

        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        SystemNotifyListAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setListener(new SystemNotifyListAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(int position, @Nullable MuaNoticeEntity item) {
                    // Only top-up helper items react to a click; null and all other items are
                    // ignored.
                    if (item == null || !item.isTopUpSmallerHelper()) {
                        return;
                    }
                    MuaNoticeEntity.SmallHelperInfo info = item.getExtJsonOfSmallHelperInfo();
                    if(info == null){
                        return;
                    }
                    // Type one opens the URL as an in-app web page; any other type hands the same
                    // URL to the deep link router.
                    if (info.isTypeOne()) {
                        H5Router.INSTANCE.openH5(requireActivity(), info.getUrl());
                    } else {
                        DeepLinkRouter.INSTANCE.onDeepLink(requireActivity(), info.getUrl());
                    }
                }

                @Override
                public void onItemDeleted(int position, @Nullable MuaNoticeEntity item) {
                    MessageShareState.INSTANCE.registerListener();
                    SystemNotifyListAdapter temp = getAdapter();
                    Collection data = temp != null ? temp.getData() : null;
                    // Reads the adapter's data after the deletion; a missing adapter counts as
                    // empty too.
                    if (data == null || data.isEmpty()) {
                        View srl = getRefreshSRL();
                        if (srl != null) {
                            srl.setVisibility(View.GONE);
                        }
                        MuaHolderView holderView = getHolderView();
                        if (holderView != null) {
                            holderView.showEmpty();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void loadListData(final boolean isUpdate) {
        super.loadListData(isUpdate);
        // Requests page getPageIndex() with 30 items for notifyId; the callback receives a status,
        // a message and the item list.
        MsgOperaHelper.INSTANCE.loadNoticeList(this, notifyId, getPageIndex(), 30,
                (s, msg, data) -> {
                    // Runs on every response, success or failure, before the status is checked.
                    if (notifyId == null || notifyId <= 0) {
                        loadNotifyDetail();
                    }
                    if (s == 1) {
                        // A null list is iterated as empty; parsing here fills the helper info
                        // that onItemClick reads later.
                        for (MuaNoticeEntity it : data == null ? new ArrayList<MuaNoticeEntity>() : data) {
                            if(it != null && it.isTopUpSmallerHelper()) {
                                it.parseExtJson();
                            }
                        }
                        // 过滤掉 noticeId 为 10034 的消息
                        updateListView(isUpdate, data == null ? null : data.stream().filter(item -> {
                            // Null items map to -1, so they pass the filter and stay in the list.
                            long nId = item != null ? item.getNoticeId() : -1L;
                            return nId != 10034L;
                        }).collect(Collectors.toList()));
                    } else {
                        // A status of -99 sets the third argument; the last argument is always
                        // false here.
                        updateListViewFailed(isUpdate, msg, s == -99, false);
                    }
                }
        );
    }

    @Nullable
    public final Long getNotifyId() {
        return notifyId;
    }

    public final void setNotifyId(@Nullable Long notifyId) {
        this.notifyId = notifyId;
    }

    @NotNull
    @Override
    public SystemNotifyListAdapter createAdapter() {
        return new SystemNotifyListAdapter(getContext());
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        RecyclerView recycler = getRecyclerView();
        if (recycler != null) {
            recycler.setLayoutManager(new LinearLayoutManager2(getContext()));
        }
        SystemNotifyListAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setTag(this);
        }
    }

    /**
     * Calls setMsgRead with -1 and the current slot code and ignores the result.
     */
    private void loadNotifyDetail() {
        MsgOperaHelper.INSTANCE.setMsgRead(getContext(),
                -1L,
                SlotCodes.getSlotCode(),
                (code, msg, data) -> {
                });
    }
}

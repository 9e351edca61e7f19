/*
 * Shows topic-square items in a list fragment whose base class drives loading. Only a refresh
 * fetches data, through MuaMomentsApi.getTopicSquare. The reply goes to handleTopicListResult,
 * which fills or fails the list. Load-more is switched off in initView and again after each
 * result, so the list only ever has one page. Tapping an item builds a MuaTopicEntity from its
 * label id and name and opens moments for that topic through MomentsRouter.
 */
package com.garvolio.moments.fragment;

import android.content.Context;

import com.garvolio.basconfig.entity.MuaTopicEntity;
import com.garvolio.moments.MuaMomentsApi;
import com.garvolio.moments.adapter.TopicSquareAdapter;
import com.garvolio.moments.entity.MuaTopicSquareEntity;
import com.garvolio.provider.router.MomentsRouter;
import com.garvolio.views.fragment.MuaBaseListFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

public final class MuaMomentsTopicSquareFragment extends MuaBaseListFragment<MuaTopicSquareEntity, TopicSquareAdapter> {


    @NotNull
    @Override
    public TopicSquareAdapter createAdapter() {
        return new TopicSquareAdapter(getContext());
    }

    @Override
    protected void initView() {
        super.initView();
        SmartRefreshLayout refreshSRL = getRefreshSRL();
        // getRefreshSRL can return null, so each use is guarded.
        if (refreshSRL != null) {
            // setEnableLoadMore(false) is called here and again after every result, whether it succeeds or fails.
            refreshSRL.setEnableLoadMore(false);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        TopicSquareAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setItemClickListener((position, entity) -> {
                // A null item is ignored, so such a tap opens nothing.
                if (entity != null) {
                    MomentsRouter momentsRouter = MomentsRouter.INSTANCE;
                    Context context = getContext();
                    // The id and label name are overwritten right below from the tapped item.
                    MuaTopicEntity topicEntity = new MuaTopicEntity("", 0L, "");
                    topicEntity.setId(entity.getLabelId());
                    topicEntity.setLabelName(entity.getLabelName());
                    momentsRouter.openMomentsWithTopic(context, topicEntity);
                }
            });
        }
    }

    @Override
    public void loadListData(boolean isRefresh) {
        super.loadListData(isRefresh);

        // A non-refresh load fetches nothing, so there is never a second page.
        if (isRefresh) {
            final MuaMomentsTopicSquareFragment fragment = this;
            MuaMomentsApi.INSTANCE.getTopicSquare(this, (code, msg, retArr) -> handleTopicListResult(fragment, isRefresh, code, msg, retArr));
        }
    }

    private static void handleTopicListResult(MuaMomentsTopicSquareFragment fragment, boolean isRefresh, int code, String msg, List retArr) {
        // Code 1 is success and any other code, -99 included, is failure; resultType is only ever
        // 0 or 1, so the throw below is never reached.
        int resultType = code == 1 ? 1 : 0;
        if (resultType == 1) {
            // Passes the received list and the refresh flag straight to the base class.
            fragment.updateListView(isRefresh, retArr);
            SmartRefreshLayout refreshSRL = fragment.getRefreshSRL();
            if (refreshSRL != null) {
                refreshSRL.setEnableLoadMore(false);
            }
        } else if (resultType == 0) {
            // mask 8: the last argument takes its default value
            fragment.updateListViewFailed(isRefresh, msg, code == -99, false);
            // After a failure load-more is also switched off again; the call above flags code -99
            // apart from other failure codes.
            SmartRefreshLayout refreshSRL = fragment.getRefreshSRL();
            if (refreshSRL != null) {
                refreshSRL.setEnableLoadMore(false);
            }
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}

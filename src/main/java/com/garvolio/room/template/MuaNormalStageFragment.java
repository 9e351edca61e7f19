/*
 * Lays out the normal stage template: the fragment inflates its own layout and fills the inherited
 * component list with one anchor seat and eight user seats. Each seat wraps a view holder around
 * its view from that layout. Once the list is filled, the base class's initView runs.
 */
package com.garvolio.room.template;

import com.garvolio.framework.utils.DensityUtil;
import com.garvolio.room.R;
import com.garvolio.room.views.MuaStageWrapper;
import com.garvolio.room.views.MuaStageWrapperDefault;
import com.garvolio.room.views.StageViewHolder;

import org.jetbrains.annotations.NotNull;

/**
 * 正常舞台模版
 */
public final class MuaNormalStageFragment extends MuaBaseCrossLinkStageFragment{

    @NotNull
    private final String TAG = "MuaNormalStageFragment";


    @Override
    protected int getLayoutId() {
        return R.layout.mua_fragment_normal_stage;
    }



    @Override
    public int getStageBottomAppendHeight() {
        // Adds 8 dp of extra height below the stage, converted to pixels for the current screen
        // density.
        return DensityUtil.INSTANCE.dpToPxSystem(8);
    }

    @Override
    protected void initView() {
        // 重置
        getComponentList().clear();
        // Only the anchor seat uses the default wrapper type, and it is placed first so it comes
        // ahead of user seats 1 to 8 in list order.
        getComponentList().add(new MuaStageWrapperDefault(new StageViewHolder(mRootView.findViewById(R.id.anchorStageView),0)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView1),0)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView2),0)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView3),0)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView4),0)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView5),0)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView6),0)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView7),0)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView8),0)));
        // Called last, so the base class sees the complete seat list.
        super.initView();
    }
}

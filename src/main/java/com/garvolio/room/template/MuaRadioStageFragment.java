/*
 * Lays out the star radio template from its own layout: one anchor seat followed by four user
 * seats, each built with holder argument 3. The list is cleared and refilled before the base
 * initView runs.
 */
package com.garvolio.room.template;

import com.garvolio.room.R;
import com.garvolio.room.views.MuaStageWrapper;
import com.garvolio.room.views.MuaStageWrapperDefault;
import com.garvolio.room.views.StageViewHolder;

import org.jetbrains.annotations.NotNull;

/**
 * 明星电台模版配置
 */
public final class MuaRadioStageFragment extends MuaBaseCrossLinkStageFragment{

    @NotNull
    private final String TAG = "MuaRadioStageFragment";


    @Override
    protected int getLayoutId() {
        return R.layout.mua_fragment_radio_stage;
    }

    @Override
    protected void initView() {
        // Clearing prevents duplicate seats when initView runs again, leaving exactly five
        // wrappers.
        getComponentList().clear();
        getComponentList().add(new MuaStageWrapperDefault(new StageViewHolder(mRootView.findViewById(R.id.anchorStageView),3)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView1),3)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView2),3)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView3),3)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView4),3)));
        // The base initView runs only after all five seats are in the list.
        super.initView();
    }
}

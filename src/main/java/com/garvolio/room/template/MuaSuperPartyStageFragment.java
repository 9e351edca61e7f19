/*
 * Lays out the super stage template, which extends the plain stage base rather than the cross-link
 * one. initView clears the inherited component list and refills it with fifteen seats: the anchor
 * seat in the default wrapper, then user seats 1 to 14, each built with holder argument 4 from
 * this fragment's layout. The base initView then runs on the completed list. Like the normal
 * template, it asks for 8 dp of extra space below the stage.
 */
package com.garvolio.room.template;

import com.garvolio.framework.utils.DensityUtil;
import com.garvolio.room.R;
import com.garvolio.room.views.MuaStageWrapper;
import com.garvolio.room.views.MuaStageWrapperDefault;
import com.garvolio.room.views.StageViewHolder;

import org.jetbrains.annotations.NotNull;

/**
 * 超级舞台模版
 */
public final class MuaSuperPartyStageFragment extends MuaBaseStageFragment{

    @NotNull
    private final String TAG = "MuaSuperPartyStageFragment";


    @Override
    protected int getLayoutId() {
        return R.layout.mua_fragment_super_party_stage;
    }


    @Override
    public int getStageBottomAppendHeight() {
        // The dp value is converted to pixels so the extra space looks the same on screens of any
        // density.
        return DensityUtil.INSTANCE.dpToPxSystem(8);
    }

    @Override
    protected void initView() {
        // 重置
        getComponentList().clear();
        // The anchor goes in at index 0, so user seat n ends up at index n, for example
        // userStageView14 at index 14.
        getComponentList().add(new MuaStageWrapperDefault(new StageViewHolder(mRootView.findViewById(R.id.anchorStageView),4)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView1),4)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView2),4)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView3),4)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView4),4)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView5),4)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView6),4)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView7),4)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView8),4)));

        // 多加了 6 个麦位
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView9),4)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView10),4)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView11),4)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView12),4)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView13),4)));
        getComponentList().add(new MuaStageWrapper(new StageViewHolder(mRootView.findViewById(R.id.userStageView14),4)));
        // Runs after all fifteen wrappers are added, so the base class never sees a partly filled
        // list.
        super.initView();
    }
}

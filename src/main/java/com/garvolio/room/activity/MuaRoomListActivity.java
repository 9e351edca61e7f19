/*
 * Shows a titled screen that hosts the room list fragment for one channel, opened through the
 * ARouter path on the class. onCreate calls initWidget, initListener and initData in that order
 * after the base activity's onCreate. initWidget sets the title and passes channelId to the
 * fragment, so channelId must already hold its injected value when initWidget runs.
 */
package com.garvolio.room.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvolio.basis.activty.MuaBasisActivity;
import com.garvolio.room.R;
import com.garvolio.room.fragment.MuaCylaRaListFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.DataInitializer;

@Route(
        path = "/MuaVoiceLive/RoomListActivity"
)
public final class MuaRoomListActivity extends MuaBasisActivity implements DataInitializer {

    /**
     * Filled from the "key_channel_id" extra by the injector class; stays 0 when the extra is
     * missing.
     */
    @Autowired(
            name = "key_channel_id"
   )
    @JvmField
    public long channelId;

    @NotNull
    private final Lazy titleViewLazy = LazyKt.lazy(() -> findTitleView(MuaRoomListActivity.this));

    private static final TextView findTitleView(
            MuaRoomListActivity activity) {
        return (TextView) activity.findViewById(com.garvolio.basis.R.id.titleView);
    }

    private final TextView getTitleView() {
        return (TextView) titleViewLazy.getValue();
    }

    @Override
    public void initWidget() {
        TextView titleView = this.getTitleView();
        // The view id comes from the basis module, and a null lookup result just skips setting the
        // title.
        if (titleView != null) {
            titleView.setText(this.getString(com.garvolio.resource.R.string.enter_room_history));
        }

        Fragment fragment = new MuaCylaRaListFragment();
        Bundle bundle = new Bundle();
        // The fragment reads its channel from "roomChannelId" and gets pull-down refresh switched
        // on through "supportPullDownRefresh".
        bundle.putLong("roomChannelId", channelId);
        bundle.putBoolean("supportPullDownRefresh", true);

        fragment.setArguments(bundle);
        // Places the fragment in the fl_rooms_root container, which belongs to the layout returned
        // by getLayoutId.
        this.replaceFragment(fragment, com.garvolio.room.R.id.fl_rooms_root);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initWidget();
        this.initListener();
        this.initData();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.mua_activity_room_list;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}

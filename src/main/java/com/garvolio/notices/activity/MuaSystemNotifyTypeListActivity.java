/*
 * Routed screen listing system notification types: it sets a localized title and places a new
 * MuaSystemNotifyTypeListFragment in cl_container.
 */
package com.garvolio.notices.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvolio.basis.activty.MuaBasisActivity;
import com.garvolio.notices.R;
import com.garvolio.notices.fragment.MuaSystemNotifyTypeListFragment;

import org.jetbrains.annotations.Nullable;

@Route(path = "/MuaMessage/NotifyListActivity")
public final class MuaSystemNotifyTypeListActivity extends MuaBasisActivity {
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setTitleText(getString(com.garvolio.resource.R.string.system_message2));
        // Unlike the new-recommend screen, nothing checks for an existing fragment, so a new one
        // goes to switchFragment on every onCreate call.
        switchFragment(new MuaSystemNotifyTypeListFragment(), R.id.cl_container);
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.mua_activity_system_notify_type_list;
    }
}

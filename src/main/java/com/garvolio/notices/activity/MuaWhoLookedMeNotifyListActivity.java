/*
 * Routed screen that sets a localized title and places a new MuaWoLookedMeNotifyListFragment in
 * cl_container of its layout.
 */
package com.garvolio.notices.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvolio.basis.activty.MuaBasisActivity;
import com.garvolio.notices.R;
import com.garvolio.notices.fragment.MuaWoLookedMeNotifyListFragment;

import org.jetbrains.annotations.Nullable;

@Route(path = "/MuaMessage/WhoLookedMeNotifyListActivity")
public final class MuaWhoLookedMeNotifyListActivity extends MuaBasisActivity {
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setTitleText(getString(com.garvolio.resource.R.string.who_looked_me));
        // The fragment gets no arguments, and a new one goes to switchFragment on each onCreate
        // call, with no check for an existing instance.
        switchFragment(new MuaWoLookedMeNotifyListFragment(), R.id.cl_container);
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.mua_activity_who_looked_me_notify_list;
    }
}

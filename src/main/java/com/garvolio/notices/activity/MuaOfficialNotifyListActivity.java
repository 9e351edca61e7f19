/*
 * Routed screen that shows the official notification list for one notice. It sets the title from
 * the routed extras and passes notifyId to a new MuaOfficialNotifyListFragment under the
 * "notifyId" argument key.
 */
package com.garvolio.notices.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvolio.basis.activty.MuaBasisActivity;
import com.garvolio.notices.R;
import com.garvolio.notices.fragment.MuaOfficialNotifyListFragment;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/MuaMessage/OfficialNotifyListActivity")
public final class MuaOfficialNotifyListActivity extends MuaBasisActivity {
    @Autowired(name = "key_titles")
    @JvmField
    @Nullable
    public String title;
    @NotNull
    private final String logTag = "MuaOfficialNotifyListActivity";
    /**
     * Defaults to an empty string, which stays when the intent has no "key_Id" string, since the
     * injector uses the current value as fallback.
     */
    @Autowired(name = "key_Id")
    @JvmField
    @Nullable
    public String notifyId = "";

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // title has no initializer, so it is null when "key_titles" is absent.
        setTitleText(this.title);
        MuaOfficialNotifyListFragment muaOfficialNotifyListFragment = new MuaOfficialNotifyListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("notifyId", this.notifyId);
        muaOfficialNotifyListFragment.setArguments(bundle2);
        switchFragment(muaOfficialNotifyListFragment, R.id.cl_container);
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.mua_activity_notify_list;
    }
}

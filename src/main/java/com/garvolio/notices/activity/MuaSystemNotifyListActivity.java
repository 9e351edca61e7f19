/*
 * Routed screen that shows the system notifications of one type. It sets the title from routed
 * extras and hands notifyId, as a long "notifyId" argument, to a new MuaSystemNotifyListFragment
 * placed in cl_container.
 */
package com.garvolio.notices.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvolio.basis.activty.MuaBasisActivity;
import com.garvolio.notices.R;
import com.garvolio.notices.fragment.MuaSystemNotifyListFragment;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/MuaMessage/NotifyDetailsListActivity")
public final class MuaSystemNotifyListActivity extends MuaBasisActivity {
    @Autowired(name = "key_titles")
    @JvmField
    @Nullable
    public String title;
    @NotNull
    private final String logTag = "MuaSystemNotifyListActivity";
    /**
     * Starts at 0, the value the fragment receives when no "key_Id" extra was given.
     */
    @Autowired(name = "key_Id")
    @JvmField
    @Nullable
    public Long notifyId = 0L;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setTitleText(this.title);
        MuaSystemNotifyListFragment muaSystemNotifyListFragment = new MuaSystemNotifyListFragment();
        Bundle bundle2 = new Bundle();
        // Bundle.putLong needs a primitive, so a null id is sent as 0 instead of unboxing null.
        Long notifyId = this.notifyId;
        bundle2.putLong("notifyId", notifyId == null ? 0L : notifyId.longValue());
        muaSystemNotifyListFragment.setArguments(bundle2);
        switchFragment(muaSystemNotifyListFragment, R.id.cl_container);
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.mua_activity_notify_list;
    }
}

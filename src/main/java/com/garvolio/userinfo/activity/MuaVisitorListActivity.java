/*
 * Shows one user's visitors. The router injector fills userId from the key_userId extra, and
 * onCreate then sets the screen title and installs a MuaVisitorListFragment that receives the id
 * in its arguments.
 */
package com.garvolio.userinfo.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvolio.basis.activty.MuaBasisActivity;
import com.garvolio.userinfo.R;
import com.garvolio.userinfo.fragment.MuaVisitorListFragment;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

@Route(path = "/MuaHome/VisitorListActivity")
public final class MuaVisitorListActivity extends MuaBasisActivity {

    @JvmField
    @Autowired(name = "key_userId")
    public long userId = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.mua_activity_friend_list;
    }

    private void initWidget() {
        int titleId = com.garvolio.resource.R.string.home_page_visitor;
        TextView textView = findViewById(com.garvolio.basis.R.id.titleView);
        // setText is given a string resource id here, so the text is resolved from resources
        // rather than passed as a literal string.
        textView.setText(titleId);
        Fragment visitorListFragment = new MuaVisitorListFragment();
        Bundle argument = new Bundle();
        // The fragment receives the id under the argument key userId, not under the intent key
        // key_userId.
        argument.putLong("userId", userId);
        visitorListFragment.setArguments(argument);
        replaceFragment(visitorListFragment, R.id.fl_friend_list_root);
    }
}

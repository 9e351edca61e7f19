/*
 * Sets the shared title view to the AI photo title and fills the root container with a user-info
 * fragment built for the uid that MuaHttpClient returns. The listener and data steps run after the
 * widget setup but have empty bodies.
 */
package com.garvolio.userinfo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvolio.basis.activty.MuaBasisActivity;
import com.garvolio.basis.http.MuaHttpClient;
import com.garvolio.userinfo.R;
import com.garvolio.userinfo.fragment.MuaBaseUserInfoFragment;

import org.jetbrains.annotations.Nullable;

@Route(path = "/MuaUserinfo/MuaAiPhotoMyActivity")
public final class MuaAiPhotoMyActivity extends MuaBasisActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();
        initListener();
        initData();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.mua_activity_ai_photo_my;
    }

    private void initListener() {

    }

    private void initData() {

    }

    private void initWidget() {
        TextView textView = findViewById(com.garvolio.basis.R.id.titleView);
        textView.setText(getString(com.garvolio.resource.R.string.userinfo_ai_title));
        // A new fragment is created on every onCreate, so a recreated activity replaces the
        // container's contents again with the current uid.
        replaceFragment(new MuaBaseUserInfoFragment(MuaHttpClient.getUid()), R.id.fl_ai_photo_root);
    }
}

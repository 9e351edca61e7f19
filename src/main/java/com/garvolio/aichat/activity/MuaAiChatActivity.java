/*
 * Hosts the AI chat screen, which ARouter opens by its route path: getLayoutId supplies the
 * layout, and onCreate places a single AIGroupFragment into the fl_fragment container.
 */
package com.garvolio.aichat.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvolio.aichat.R;
import com.garvolio.aichat.fragment.AIGroupFragment;
import com.garvolio.basis.activty.MuaBasisActivity;

import org.jetbrains.annotations.Nullable;

@Route(path = "/AiChat/MuaAiChatActivity")
public final class MuaAiChatActivity extends MuaBasisActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment, and replacing it here would discard its restored state.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    private void initFragment() {
        AIGroupFragment fragment = new AIGroupFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_fragment, fragment);
        transaction.commit();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.mua_activity_ai_chat;
    }
}

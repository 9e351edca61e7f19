/*
 * Screen reached by its route path that sets a localized title and hosts the new-recommend
 * notification list fragment in cl_container of its layout.
 */
package com.garvolio.notices.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvolio.basis.activty.MuaBasisActivity;
import com.garvolio.framework.utils.FragmentHelper;
import com.garvolio.notices.R;
import com.garvolio.notices.fragment.MuaNewRecommendNotifyListFragment;

import org.jetbrains.annotations.Nullable;

@Route(path = "/MuaMessage/MuaNewRecommendNotifyListActivity")
public final class MuaNewRecommendNotifyListActivity extends MuaBasisActivity {
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setTitleText(getString(com.garvolio.resource.R.string.chat_list_new_recommend_notice));
        // When FragmentHelper reports a fragment of this class already present for this bundle,
        // the method returns before adding a second one.
        if (FragmentHelper.INSTANCE.hasFragmentOfClass(this, bundle, MuaNewRecommendNotifyListFragment.class)) {
            return;
        }
        switchFragment(new MuaNewRecommendNotifyListFragment(), R.id.cl_container);
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.mua_activity_new_recommend_notify_list;
    }
}

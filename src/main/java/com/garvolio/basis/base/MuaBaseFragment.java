/*
 * Gives fragments a fixed lifecycle. onCreateView inflates the layout from getLayoutId into a new
 * root view every time. onActivityCreated then calls initView followed by initData. The first
 * onResume after each view creation logs the time since inflation. Restores after the system
 * reclaims the fragment, and state saves, are only logged.
 */
package com.garvolio.basis.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvolio.basis.R;
import com.garvolio.framework.utils.AppLogger;

import callback.RootViewProvider;
import manager.ActivityStackManager;

public abstract class MuaBaseFragment extends Fragment implements RootViewProvider {

    protected View mRootView;
    /**
     * Changed only through setShowed; subclasses read it to know whether this fragment is the one
     * on screen.
     */
    protected boolean mCurrentShowed;//标示当前的fragment是否显示着
    private long onCreateTime = 0;

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs before initData so data loading can use views that are already set up.
        initView();
        initData();
        AppLogger.logError("Fragment -> " + this.getClass().getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            AppLogger.logInfo(getClass().getSimpleName(),"被系統回收了，重新恢復onCreate");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        long now = System.currentTimeMillis();
        // The view is not attached here; the third argument false leaves attaching to the fragment
        // framework.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // Reset on every inflation, so the resume-time log fires once per view creation, including
        // when a fragment coming back from the back stack gets a new view.
        isFirstToResume = true;
        onCreateTime = System.currentTimeMillis();
        AppLogger.logInfo("MuaViewLaunch" ,getClass().getSimpleName() + " onCreateView耗時=" + (onCreateTime - now));
        return mRootView;
    }
     private     boolean  isFirstToResume = true;

    protected abstract void initView();

    protected abstract void initData();

    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        ActivityStackManager.INSTANCE.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs only the first resume after a view creation, measuring from onCreateView, for
        // example 120 ms from inflation until the view is visible.
        if (isFirstToResume) {
            isFirstToResume = false;
            AppLogger.logInfo("MuaViewLaunch" ,getClass().getSimpleName() + " onResume耗時=" + (System.currentTimeMillis() - onCreateTime));
        }

    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.logInfo(getClass().getSimpleName(),"即將被系統回收，保存數據onSaveInstanceState");

    }

    protected void setHead(String title) {
        // mRootView must already be set, so call this only after onCreateView; a layout without
        // titleView is left unchanged.
        TextView titleTV = mRootView.findViewById(R.id.titleView);
        if (titleTV != null) {
            titleTV.setText(title);
        }
    }

    public void onPauseFragment() {
    }

    public void onResumeFragment() {
    }

    public void setShowed(boolean m) {
        mCurrentShowed = m;
    }


}

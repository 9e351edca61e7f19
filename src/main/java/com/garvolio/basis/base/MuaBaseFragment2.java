/*
 * Works like a plain fragment base, but the root view is inflated once and reused. Later
 * onCreateView calls detach the cached view from its old parent and return it. As a result,
 * initView runs only on the first inflation, while initData runs after every view creation. The
 * first onResume after each creation logs the time since onCreateView.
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

public abstract class MuaBaseFragment2 extends Fragment implements RootViewProvider {


    protected boolean currentShowed;//标示当前的fragment是否显示着
    /**
     * Survives onDestroyView because it is a field of the fragment, which is what lets
     * onCreateView hand back the same view later.
     */
    protected View rootView;
    private long createTime = 0;

    @Override
    public View getRootView() {
        return rootView;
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
        //只有第一次才inflate方法 , 节约以后inflate的时间
        if (rootView == null) {
            // A reused view may still hang on its previous parent; it is removed first because a
            // view can have only one parent, and adding it again while attached throws.
            rootView = inflater.inflate(getLayoutId(), container, false);
            // Runs only with a fresh inflation, so listeners and view setup done here carry over
            // when the cached view is returned again.
            initView();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Reset for both a fresh and a reused view, so each view creation gets its own resume-time
        // log.
        isFirstToResume = true;
        createTime = System.currentTimeMillis();
        AppLogger.logInfo("MuaViewLaunch" ,getClass().getSimpleName() + " onCreateView耗時=" + (createTime - now));

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called on every view creation, including reuse of the cached root, so initData must be
        // safe to run again on views that already hold data.
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract int getLayoutId();


    private boolean    isFirstToResume =   true;

    @Override
    public void onDestroy() {
        ActivityStackManager.INSTANCE.unregister(this);
        super.onDestroy();
    }

    //设置标题
    protected void setHead(String title) {

        // rootView is null until the first onCreateView, so this must be called after that point;
        // a layout without titleView is left unchanged.
        TextView titleTV = rootView.findViewById(R.id.titleView);
        if (titleTV != null) {
            titleTV.setText(title);
        }
    }

    //设置是否已经显示
    public void setShowed(boolean showed) {
        currentShowed = showed;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstToResume) {
            isFirstToResume = false;
            // Measures from the last onCreateView to the first resume after it, for example 80 ms
            // when a cached view is reused.
            AppLogger.logInfo("MuaViewLaunch" ,getClass().getSimpleName() + " onResume耗時=" + (System.currentTimeMillis() - createTime));

        }

    }



    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.logInfo(getClass().getSimpleName(),"即將被系統回收，保存數據onSaveInstanceState");

    }


    public void onPauseFragment() {
    }

    public void onResumeFragment() {
    }

    public void initViewObservable() {
    }
}

/*
 * Sets up a data-bound screen in onCreate. After the superclass runs, it inflates the layout with
 * DataBindingUtil and reads the ViewModel class from the subclass's second generic argument. It
 * then gets that instance from ViewModelProviders and attaches it to the binding. Next it sizes an
 * optional status-bar placeholder view, logs how long this took, and calls initData and then
 * initViewObservable. A viewModel that is already set when binding runs is kept instead of being
 * looked up.
 */
package com.garvolio.basis.activty;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.garvolio.basis.BindingIds;
import com.garvolio.basis.R;
import com.garvolio.framework.utils.AppLogger;
import com.garvolio.framework.utils.ScreenUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base activity that sets its layout through data binding and binds a ViewModel to the
 * BindingIds.VIEW_MODEL_ID variable before initData runs.
 */
public abstract class MuaBasisMVVMActivity<V extends ViewDataBinding, VM extends AndroidViewModel> extends MuaBasisActivity {

    /**
     * Created by setContentView in initViewDataBinding; it is null until onCreate reaches that
     * step.
     */
    protected V binding;
    protected VM viewModel;
    private int variableId;
    /**
     * Moment at which binding and status-bar sizing finished; used here only for the launch-time
     * log.
     */
    private long viewInitTime = 0;

    private void initViewDataBinding(@Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, getLayoutId(savedInstanceState));
        //这里的 viewId为BR文件中配置变量的id
        variableId = BindingIds.VIEW_MODEL_ID;

        //如果没有指定独创的ViewModel，则采用默认创建的ViewModel
        if (viewModel == null) {

            // Reads the generic supertype. For LoginActivity extends
            // MuaBasisMVVMActivity<ActivityLoginBinding, LoginViewModel>, index 1 below picks
            // LoginViewModel. Only the direct superclass is inspected, so for a subclass of a
            // subclass this is a plain Class and modelClass stays null.
            Type type = getClass().getGenericSuperclass();
            Class modelClass = null;
            if (type instanceof ParameterizedType) {
                modelClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[1];
            }

            // The provider scopes the instance to this activity, so the same ViewModel comes back
            // when a configuration change re-creates the activity.
            viewModel = (VM) createViewModel(this, modelClass);

        }
        //关联ViewModel
        binding.setVariable(variableId, viewModel);
    }

    //是否有布局文件
    @Override
    protected boolean hasContentView() {
        // Returns false because the layout is installed through DataBindingUtil.setContentView in
        // initViewDataBinding instead.
        return false;
    }

    //刷新布局
    public void refreshLayout() {
        // Setting the same object again makes the binding re-evaluate its expressions; with no
        // ViewModel nothing is bound.
        if (viewModel != null) {
            binding.setVariable(variableId, viewModel);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Timing starts after super.onCreate, so the logged figure covers only binding and
        // status-bar sizing.
        long now = System.currentTimeMillis();
        initViewDataBinding(savedInstanceState);

        View view = findViewById(R.id.viewStatusBar);
        // Resized only when the placeholder exists and its parent is a LinearLayout, since only
        // then are its layout params of that type.
        if (view != null && view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight();
            view.setLayoutParams(layoutParams);
        }
        viewInitTime = System.currentTimeMillis();
        AppLogger.logInfo("MuaViewLaunch" ,getClass().getSimpleName() + " initViewDataBinding耗時=" + (viewInitTime - now));
        // Runs after the binding and ViewModel are in place, so both are usable here; observers
        // are registered only after the initial data load.
        initData();
        initViewObservable();

    }

    //页面数据初始化方法
    public abstract void initData();

    //页面事件监听的方法，一般用于ViewModel层转到View层的事件注册
    public void initViewObservable() {

    }

    //创建ViewModel
    public <T extends ViewModel> T createViewModel(FragmentActivity activity, Class<T> cls) {
        return ViewModelProviders.of(activity).get(cls);
    }
}

/*
 * Drives a data-bound fragment. onCreateView inflates a binding from the layout id that
 * initContentView returns and caches its root for reuse. onViewCreated then calls initParam,
 * resolves and binds the ViewModel, and runs initData and initViewObservable in that order. The
 * ViewModel class is read from the second generic argument of the subclass's supertype, checking
 * at most one extra level up. The binding is kept until onDestroy, so a re-created view reuses the
 * same root and the same bound ViewModel.
 */
package com.garvolio.basis.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.garvolio.basis.BindingIds;
import com.garvolio.framework.utils.AppLogger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import callback.RootViewProvider;
import manager.ActivityStackManager;

public abstract class MuaBaseMVVMFragment<V extends ViewDataBinding, VM extends AndroidViewModel> extends Fragment implements RootViewProvider {

    /**
     * Created on the first onCreateView and unbound in onDestroy; null before the first view is
     * created.
     */
    protected V binding;

    protected VM         viewModel;
    /**
     * Set by the two-argument constructor or else by the first onAttach, and not replaced
     * afterwards.
     */
    protected Context    context;
    protected View       rootView;
    protected boolean    currentShowed;
    private   boolean    isFirstToResume   = true;
    protected boolean    isViewCreated     = true;
    private   int        viewModelVariableId;
    private   long createTime =0;

    @Override
    public View getRootView() {
        // Relies on binding, so this is null-unsafe before the first onCreateView.
        return binding.getRoot();
    }

    //重新创建的时候
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            AppLogger.logInfo(getClass().getSimpleName(),"被系統回收了，重新恢復onCreate");
        }
        // initParam runs here and again in every onViewCreated, so overrides must give the same
        // result when called repeatedly.
        initParam();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        long now =  System.currentTimeMillis();
        if (rootView == null) {
            // The subclass returns the layout id and receives the same inflater, container and
            // state the framework passed in.
            int layoutId = initContentView(inflater, container, savedInstanceState);
            binding = DataBindingUtil.inflate(inflater, layoutId, container, false);
            rootView = binding.getRoot();
        } else {

            //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除
            ViewGroup parent = (ViewGroup) rootView.getParent();

            // A cached root may still be attached to the container of an earlier view; it is
            // removed because a view can have only one parent.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Reset on every view creation, so the resume-time log fires once for each one.
        this.isFirstToResume = true;
        createTime =    System.currentTimeMillis();
        AppLogger.logInfo("MuaViewLaunch" ,getClass().getSimpleName() + " onCreateView耗時=" + (createTime - now));


        return rootView;
    }


    @Override
    public void onDestroy() {
        ActivityStackManager.INSTANCE.unregister(this);
        super.onDestroy();
        // Unbinding waits until onDestroy rather than the view's destruction, because the cached
        // binding and root are reused when the view is created again.
        if (binding != null) {
            binding.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstToResume) {
            isFirstToResume = false;
            AppLogger.logInfo("MuaViewLaunch" ,getClass().getSimpleName() + " onResume耗時=" + (System.currentTimeMillis() - createTime));
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.logInfo(getClass().getSimpleName(),"即將被系統回收，保存數據onSaveInstanceState");

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        long now = System.currentTimeMillis();
        // Re-reads parameters before binding so that the ViewModel and initData see current values
        // on each view creation.
        initParam();
        // The ViewModel is looked up only once; on later view creations the existing instance is
        // simply set on the cached binding again.
        initViewDataBinding(savedInstanceState);
        AppLogger.logInfo("MuaViewLaunch", getClass().getSimpleName() + " initViewDataBinding耗時=" + (System.currentTimeMillis() - now));
        // initData runs after binding so it can use both binding and viewModel; observers are
        // registered afterward.
        initData();
        initViewObservable();
        AppLogger.logError("MuaBaseMVVMFragment -> " + this.getClass().getName());
    }

    /**
     * Stores the given context up front, and onAttach then keeps it instead of the attach context.
     */
    public MuaBaseMVVMFragment(Context context, ViewGroup container) {
        this.context = context;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Covers fragments made with the no-argument constructor, which is the one the framework
        // uses when it re-creates a fragment.
        if (this.context == null) this.context = context;
    }

    public MuaBaseMVVMFragment() {
    }

    public abstract int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    //接受参数
    public void initParam() {

    }

    public abstract void initData();

    //createViewModel
    public <T extends ViewModel> T createViewModel(Fragment fragment, Class<T> cls) {
        return ViewModelProviders.of(fragment).get(cls);
    }

    //初始化ViewDataBinding
    private void initViewDataBinding(Bundle savedInstanceState) {

        //这里的 viewId为BR文件中配置变量的id

        viewModelVariableId = BindingIds.VIEW_MODEL_ID;

        // A viewModel set before the first onViewCreated is kept, and the reflective lookup is
        // skipped.
        if (viewModel == null) {
            Class modelClass = null;
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // For HomeFragment extends MuaBaseMVVMFragment<FragmentHomeBinding,
                // HomeViewModel>, index 1 yields HomeViewModel.
                modelClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[1];
            }
            if (modelClass == null) {
                // Checks one level further up, for example Concrete extends Mid where Mid extends
                // MuaBaseMVVMFragment<B, M>. Deeper chains leave modelClass null.
                type = getClass().getSuperclass().getGenericSuperclass();
                if (type instanceof ParameterizedType) {
                    modelClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[1];
                }
            }

            // The provider scopes the instance to this fragment, so the same ViewModel survives
            // configuration changes that re-create the fragment.
            viewModel = (VM) createViewModel(this, modelClass);
        }
        binding.setVariable(viewModelVariableId, viewModel);
    }


    public void refreshLayout() {
        // Setting the same object again makes the binding re-evaluate its expressions; with no
        // ViewModel nothing is bound.
        if (viewModel != null) {
            binding.setVariable(viewModelVariableId, viewModel);
        }
    }

    public void setShowed(boolean showed) {
        currentShowed = showed;
    }

    public void onPauseFragment() {
    }

    public void onResumeFragment() {
    }

    public void initViewObservable() {
    }
}

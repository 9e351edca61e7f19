/*
 * Abstract holder that owns one content view tree for a screen and attaches it to, or detaches it
 * from, a parent container. Each constructor stores the context and parent, then takes the view
 * from getLayoutView() or else inflates getLayoutId(). It records the Activity's local class name
 * when the context is an Activity, and finally calls the subclass init(). Because of this order,
 * init() and the layout hooks run during super-construction, before any subclass field
 * initializers. Later, addToParent() and removeFromParent() move mContentView in and out of
 * mParentView, which setParentView() can replace.
 */
package com.garvolio.basis.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.LifecycleOwner;

import com.garvolio.framework.utils.LogUtil;
import com.orhanobut.logger.Logger;

import org.jetbrains.annotations.Nullable;

/**
 * 封装一个ViewHolder调用使用。
 * 实现View分离，Activity或Fragment 内部只需要存在一个ViewHolder。
 */

public abstract class BaseViewHolder {

    private static final String TAG = "MuaBaseViewHolder";

    /**
     * Times the inflate step and the init() step separately and logs each duration in milliseconds
     * under the MuaViewLaunch tag. attachToRoot is false, so the parent only supplies layout
     * params and the view is not yet added.
     */
    public BaseViewHolder(Context context, @Nullable ViewGroup parentView) {
        long startTime = System.currentTimeMillis();

        mContext = context;
        mParentView = parentView;

        // A non-null getLayoutView() wins, and getLayoutId() is then never called.
        if ((mContentView = getLayoutView()) == null)
            mContentView = LayoutInflater.from(mContext).inflate(getLayoutId(), mParentView, false);

        // For a non-Activity context, such as an application context, mGroupName stays null.
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            mGroupName = activity.getLocalClassName();
        }

        long endTime1 = System.currentTimeMillis();
        LogUtil.logInfo("MuaViewLaunch", getClass().getSimpleName() + " inflate耗時=" + (endTime1 - startTime));
        init();

        long endTime2 = System.currentTimeMillis();
        LogUtil.logInfo("MuaViewLaunch", getClass().getSimpleName() + " init耗時=" + (endTime2 - endTime1));
    }

    /**
     * Same as the two-argument form except that isViewO is passed as attachToRoot. With true,
     * LayoutInflater adds the inflated layout to parentView and returns parentView itself, so
     * mContentView then refers to the parent.
     */
    public BaseViewHolder(Context context, @Nullable ViewGroup parentView, boolean isViewO) {
        long startTime = System.currentTimeMillis();
        mContext = context;
        mParentView = parentView;

        if ((mContentView = getLayoutView()) == null)
            mContentView = LayoutInflater.from(mContext).inflate(getLayoutId(), mParentView, isViewO);

        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            mGroupName = activity.getLocalClassName();
        }

        long endTime1 = System.currentTimeMillis();
        LogUtil.logInfo("MuaViewLaunch", getClass().getSimpleName() + " inflate耗時=" + (endTime1 - startTime));

        init();

        long endTime2 = System.currentTimeMillis();
        LogUtil.logInfo("MuaViewLaunch", getClass().getSimpleName() + " init耗時=" + (endTime2 - endTime1));
    }


    /**
     * Calls processArguments before mContext is even assigned, so a subclass can store values that
     * init() will need. This form ignores getLayoutView(), always inflates getLayoutId() with
     * attachToRoot false, and logs no timings.
     */
    public BaseViewHolder(Context context, @Nullable ViewGroup parentView, Object... objects) {
        processArguments(objects);
        mContext = context;
        mParentView = parentView;

        mContentView = LayoutInflater.from(mContext)
                .inflate(getLayoutId(), mParentView, false);

        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            mGroupName = activity.getLocalClassName();
        }

        init();
    }

    /**
     * 处理需要的参数
     *
     * @param objects 根据需求赋值
     */
    protected void processArguments(Object... objects) {

    }

    /**
     * 视图创建后的初始化
     */
    protected abstract void init();

    /**
     * 获得ViewHolder的视图ID。
     *
     * @return layout ID
     */
    protected abstract int getLayoutId();


    /**
     * Override to supply a ready-made view. The default null makes the first two constructors
     * inflate getLayoutId() instead.
     */
    @Nullable
    public View getLayoutView() {
        return null;
    }

    /**
     * Casts the context directly, so it throws ClassCastException when the context is not a
     * LifecycleOwner, for example an application context.
     */
    public LifecycleOwner lifeCycleOwer() {
        return (LifecycleOwner) mContext;
    }

    /**
     * A null return makes addToParent() call addView(View) and let the parent create default
     * params.
     */
    protected ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    /**
     * 添加到父容器中
     */
    public void addToParent() {
        // Only a ViewGroup tagged MuaLiveMessageComponent is detached from its current parent
        // first, because addView rejects a child that already has a parent. Other views are added
        // as they are.
        if (getChildA(mContentView)) removeFromParent();

        if (mParentView != null && mContentView != null) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                mParentView.addView(mContentView);
            } else {
                mParentView.addView(mContentView, layoutParams);
            }
        }

        // Logged at error level on every call, whether or not a view was actually added.
        LogUtil.logErrorTagged(getClass().getSimpleName(),"addToParent = " + getClass().getSimpleName());
    }

    /**
     * Requires mContentView to be non-null.
     */
    protected View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * Returns true only for a ViewGroup whose tag, converted with String.valueOf, equals
     * MuaLiveMessageComponent. Any other view, including null, yields false.
     */
    protected Boolean getChildA(View view) {
        Boolean bl = false;

        if (!(view instanceof ViewGroup))
        {
            return bl;
        }

        if (((ViewGroup) view).getTag() != null && String.valueOf(((ViewGroup) view).getTag()).equals("MuaLiveMessageComponent"))
        {
            Logger.d(String.valueOf(((ViewGroup) view).getTag()));

            return true;
        }
        else
        {
            return bl;
        }
    }

    /**
     * 从父容器中移除
     */
    public void removeFromParent() {
        // Any exception, including a NullPointerException from a null mContentView, is logged and
        // swallowed, so this can be called whether or not the view is attached.
        try {
            ViewParent parent = mContentView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mContentView);
            }
        } catch (Exception ex) {

            LogUtil.logErrorTagged(TAG, ex.getMessage());
        }
    }

    /**
     * 隐藏
     */
    public void setGONE(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * 显示
     */
    public void setVisibility(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void setVisibility() {
        // Does nothing when no content view exists.
        if (mContentView != null)
            mContentView.setVisibility(View.VISIBLE);
    }

    /**
     * Only affects later addToParent() calls. It does not move a view that is already attached.
     */
    public void setParentView(ViewGroup parentView) {
        mParentView = parentView;
    }

    /**
     * Public and set by every constructor; lifeCycleOwer() casts this value.
     */
    public Context mContext;

    protected View mContentView;

    protected ViewGroup mParentView;
    /**
     * The Activity's local class name, or null when the context is not an Activity.
     */
    protected String mGroupName;
}

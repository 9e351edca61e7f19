/*
 * Turns its child views, each a MuaTabButton, into a tab bar. onFinishInflate tags every child
 * with its index, routes its clicks to onClick and then requests tab icons from AppApi. Clicking a
 * new tab checks it, plays a short scale bounce on it and calls the tab listener 150 ms later.
 * Clicking the current tab calls the repeat listener, and also the double-click listener when it
 * comes within 300 ms of the previous click. currentPosition starts from a styled attribute that
 * defaults to 0, and clearSelection sets it to -1.
 */
package com.garvolio.views.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.garvolio.basis.http.MuaHttpClient;
import com.garvolio.framework.R;
import com.garvolio.framework.utils.LogUtil;
import com.garvolio.provider.router.LoginRouter;
import com.garvolio.usercenter.AppApi;
import com.garvolio.usercenter.model.MuaMainTabEntity;

import java.util.ArrayList;
import java.util.List;

public class MuaTabButtonGroup extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "MuaTabButtonGroup";
    private List<MuaTabButton> tabButtons;
    private OnTabClickListener tabClickListener;//切换
    private OnTabClickListener repeatClickListener;//重复点击，每次点击都收到回调
    private OnTabClickListener doubleClickListener;//双击
    private long lastClickTime = 0;//最后一次点击时间
    private int currentPosition;//当前点击位置
    private List<Integer> loginRequiredTabs;//标记需要登录后才能查看的tab列表

    public MuaTabButtonGroup(Context context) {
        this(context, null);
    }

    public MuaTabButtonGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ValueAnimator scaleAnimator;
    private View checkedView;//标记当前选择的view
    private Runnable tabSelectRunnable;
    public MuaTabButtonGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MuaTabButtonGroup);
        currentPosition = typedArray.getInteger(R.styleable.MuaTabButtonGroup_tbn_current_position, 0);
        typedArray.recycle();
        tabButtons = new ArrayList<>();
        loginRequiredTabs = new ArrayList<>();
        
        // Scales from 0.9 up to 1.1 and back to 1 over 300 ms, applied to whichever view
        // checkedView holds at each frame.
        scaleAnimator = ValueAnimator.ofFloat(0.9f, 1.1f, 1f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                if (checkedView != null) {
                    checkedView.setScaleX(value);
                    checkedView.setScaleY(value);
                }
            }
        });
        scaleAnimator.setDuration(300);
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel also reaches this end callback, so the view keeps its last scale and the
                // reference is dropped until the next switch.
                checkedView = null;
            }
        });

        // Reads currentPosition when it runs, not when it was posted, so two switches within 150
        // ms both report the last tab.
        tabSelectRunnable = new Runnable() {
            @Override
            public void run() {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(currentPosition);
                }
            }
        };
    }

    private void loadTabConfig() {
        // 加载底部tab图标配置
        AppApi.INSTANCE.getBottomTabs(
                getContext(),
                this::onTabEntitiesLoaded
        );
    }

    private void onTabEntitiesLoaded(int code, String msg, List<MuaMainTabEntity> list) {
        // Only code 1 with a non-null list counts as success; otherwise the buttons keep their
        // current icons.
        if (code != 1 || list == null) {
            return;
        }
        for (int i = 0; i < tabButtons.size(); i++) {
            // Buttons and entries are paired by index: with five buttons and three entries,
            // buttons 3 and 4 keep their icons, and any extra entries are ignored.
            if (i >= list.size()) continue;
            MuaMainTabEntity entity = list.get(i);
            MuaTabButton button = tabButtons.get(i);
            button.setIconUrls(entity.getImageUrlSelected(), entity.getImageUrl());
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }
        int newPosition = (int) tag;
        //需要登录才能查看的tab
        if (!MuaHttpClient.isLoggedIn() &&
                loginRequiredTabs.contains(newPosition)
        ) {
            // A logged-out user tapping a tab listed in loginRequiredTabs is sent to the login
            // screen, and the selection does not change.
            LogUtil.logInfo(TAG, "返回登陸頁-mJudgeLoginStatusTab");
            LoginRouter.INSTANCE.openLoginFirst(getContext());
            return;
        }

        //当前选中
        if (newPosition == currentPosition) {
            if (repeatClickListener != null) {
                repeatClickListener.onTabClick(newPosition);
            }

            // 如果之前有点击过,且两次点击时间间隔在规定范围内才回调
            LogUtil.logDebug(TAG, "lastClickTime=" + lastClickTime);
            // Example: taps on the current tab at 1000 and 1200 ms are 200 ms apart, so the second
            // one is a double click. lastClickTime then drops to 0, so a third tap at 1250 starts
            // a new pair instead of counting again.
            if (lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 300) {
                LogUtil.logDebug(TAG, "doubleClick");
                if (doubleClickListener != null) {
                    doubleClickListener.onTabClick(newPosition);
                }
                lastClickTime = 0;
            } else {
                lastClickTime = System.currentTimeMillis();
            }
        } else {
            //切换
            if (currentPosition != -1 && tabButtons.size() > currentPosition) {
                // The old button is unchecked only when one is selected; after clearSelection the
                // index is -1 and this step is skipped.
                tabButtons.get(currentPosition).setChecked(false);
            }
            MuaTabButton button = tabButtons.get(newPosition);
            button.setChecked(true);
            currentPosition = newPosition;

            //标记需要动画的view
            checkedView = button;
            //播放动画
            scaleAnimator.start();

            postDelayed(tabSelectRunnable, 150);

            // Because the switch time is recorded here, a tap on the same tab within 300 ms of
            // switching to it already counts as a double click.
            lastClickTime = System.currentTimeMillis();

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            //绑定位置tag
            child.setTag(i);
            child.setOnClickListener(this);
            // The cast requires every child to be a MuaTabButton, and each tag equals its position
            // in tabButtons, which onClick relies on.
            tabButtons.add((MuaTabButton) child);
        }
        loadTabConfig();
    }

    public void setDoubleClickListener(OnTabClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }


    public void setRepeatClickListener(OnTabClickListener repeatClickListener) {
        this.repeatClickListener = repeatClickListener;
    }


    /**
     * 选中
     */
    public void setSelect(int index) {
        if (tabButtons != null && tabButtons.size() > index) {
            MuaTabButton button = tabButtons.get(index);
            // performClick runs the full onClick path, so the login check, repeat and double-click
            // handling and the delayed tab callback all apply.
            button.performClick();
        }
    }

    public void setTabButtonClickListener(OnTabClickListener limit) {
        this.tabClickListener = limit;
    }

    public void cancelAnimation() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
    }

    /**
     * 清除所有选中状态，不选中任何tab
     */
    public void clearSelection() {
        if (currentPosition != -1 && tabButtons.size() > currentPosition) {
            tabButtons.get(currentPosition).setChecked(false);
        }
        // Only the check state and the index change here. The tab listener is not called, and the
        // next click on any tab counts as a switch.
        currentPosition = -1;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}

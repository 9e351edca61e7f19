/*
 * Wraps a view's click listener so the action runs only when more than 400 ms have passed since
 * that view's previous click, keeping the last click time as a tag on the view itself.
 */
package app.view;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * ClickUtils - 防抖点击工具类
 * 功能：防止View在短时间内重复点击，适用于按钮、布局等可点击控件
 */
public class ClickUtils {
    // 防抖时间间隔：400ms内不允许重复点击
    private static final long CLICK_INTERVAL_MS = 400;
    // 保存上一次点击时间戳的Tag key
    private static final int CLICK_TAG_KEY = 1123460103;

    /**
     * 给View设置防抖点击事件
     * @param view 需要设置防抖的View（按钮、布局等）
     * @param action 点击事件的回调
     */
    public static void setOnSafeClickListener(@NonNull View view, @NonNull ClickAction action) {
        // Replaces any click listener already set on the view.
        view.setOnClickListener(v -> {
            long currentTime = System.currentTimeMillis();
            // 获取上一次点击的时间戳
            Object lastTag = v.getTag(CLICK_TAG_KEY);

            // 首次点击 或 点击间隔超过防抖时间，执行操作
            if (lastTag == null || (lastTag instanceof Long && (currentTime - (Long) lastTag) > CLICK_INTERVAL_MS)) {
                action.execute();
            }
            // 更新本次点击时间戳
            v.setTag(CLICK_TAG_KEY, currentTime);
        });
    }

    /**
     * 点击动作回调接口
     */
    public interface ClickAction {
        void execute();
    }
}

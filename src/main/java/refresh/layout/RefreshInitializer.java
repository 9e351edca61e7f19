/*
 * Hook that receives a context and a refresh layout to configure, both non-null.
 */
package refresh.layout;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 自定义构建接口
 */
public interface RefreshInitializer {
    void initialize(@NonNull Context context, @NonNull RefreshLayout refreshLayout);
}

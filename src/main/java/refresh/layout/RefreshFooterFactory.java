/*
 * Builds a footer from a context and a layout; the arguments and the result are all non-null.
 */
package refresh.layout;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 自定义底部创建接口
 */
public interface RefreshFooterFactory {
    @NonNull
    RefreshFooter createFooter(@NonNull Context context, @NonNull RefreshLayout refreshLayout);
}

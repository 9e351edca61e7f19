/*
 * Builds a header from a context and a layout; the arguments and the result are all non-null.
 */
package refresh.layout;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 自定义头部创建接口
 */
public interface RefreshHeaderFactory {
    @NonNull
    RefreshHeader createHeader(@NonNull Context context, @NonNull RefreshLayout refreshLayout);
}

// Stand-in for androidx.databinding.MergedDataBinderMapper (databinding-runtime, not served).
package androidx.databinding;

import android.util.Log;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Asks a list of mappers in turn; the first answer wins. Adding a mapper adds the mappers it
 * depends on as well, each class once. Mappers can also be given by class name: those are loaded
 * on the first lookup, and a name whose class is not in the build is skipped.
 */
public class MergedDataBinderMapper extends DataBinderMapper {
    private static final String TAG = "MergedDataBinderMapper";

    private final Set<Class<? extends DataBinderMapper>> mExistingMappers = new HashSet<>();
    private final List<DataBinderMapper> mMappers = new CopyOnWriteArrayList<>();
    private final List<String> mPendingMapperClassNames = new CopyOnWriteArrayList<>();

    public MergedDataBinderMapper() {
        // A mapper that lists this one's class among its dependencies does not add it again.
        mExistingMappers.add(getClass());
    }

    public void addMapper(DataBinderMapper mapper) {
        synchronized (mExistingMappers) {
            if (!mExistingMappers.add(mapper.getClass())) {
                return;
            }
        }
        mMappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency);
        }
    }

    /** Queues a mapper by class name; it is loaded on the next lookup. */
    protected void addMapper(String mapperClassName) {
        mPendingMapperClassNames.add(mapperClassName);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        loadPendingMappers();
        for (DataBinderMapper mapper : mMappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        loadPendingMappers();
        for (DataBinderMapper mapper : mMappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        loadPendingMappers();
        for (DataBinderMapper mapper : mMappers) {
            int result = mapper.getLayoutId(tag);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        loadPendingMappers();
        for (DataBinderMapper mapper : mMappers) {
            String result = mapper.convertBrIdToString(id);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    private void loadPendingMappers() {
        for (String className : mPendingMapperClassNames) {
            mPendingMapperClassNames.remove(className);
            Class<?> mapperClass;
            try {
                mapperClass = Class.forName(className);
            } catch (ClassNotFoundException notInBuild) {
                Log.d(TAG, "No mapper " + className + " in this build; skipped");
                continue;
            }
            if (!DataBinderMapper.class.isAssignableFrom(mapperClass)) {
                throw new IllegalStateException(className + " is not a DataBinderMapper");
            }
            try {
                addMapper((DataBinderMapper) mapperClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create mapper " + className, e);
            }
        }
    }
}

/*
 * Data binding mapper for this module. It resolves layout ids or tag strings to binding objects,
 * names binding variable ids, and hands off to seven dependency mappers. Its own layout table has
 * no entries, so both getDataBinder overloads return null and getLayoutId returns 0 for every tag.
 */
package com.garvolio.update;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The table is empty, so get returns its default 0 for any id and the lookups below never pass
     * the > 0 check.
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent coupons, View view,
                                                    int layoutId) {
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                switch(localizedLayoutId) {
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
                                                    int layoutId) {
        // Null or empty view arrays return null before the table lookup; only views[0] supplies
        // the tag.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                switch(localizedLayoutId) {
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both yield 0; the Integer is unboxed only after the null
        // check.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = StringIdHolder.LOOKUP.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids 0 to 3 map to names; SparseArray.get returns null for any other id.
        return IdNameHolder.NAMES.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Each call builds a new list of new mapper instances; capacity 7 matches the seven adds.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.garvolio.basis.DataBinderMapperImpl());
        result.add(new com.garvolio.embeddingpoints.DataBinderMapperImpl());
        result.add(new com.garvolio.framework.DataBinderMapperImpl());
        result.add(new com.garvolio.provider.DataBinderMapperImpl());
        result.add(new com.garvolio.sharestate.DataBinderMapperImpl());
        result.add(new com.garvolio.views.DataBinderMapperImpl());
        return result;
    }

    /**
     * The JVM initializes nested holder classes on first access, so these tables are built only
     * when first used.
     */
    private static class IdNameHolder {
        static final SparseArray<String> NAMES = new SparseArray<>(4);
        static {
            NAMES.put(0, "_all");
            NAMES.put(1, "bean");
            NAMES.put(2, "markSrc");
            NAMES.put(3, "viewModel");
        }
    }

    private static class StringIdHolder {
        static final HashMap<String, Integer> LOOKUP = new HashMap<String, Integer>(0);
    }
}

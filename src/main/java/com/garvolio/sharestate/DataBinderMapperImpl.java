/*
 * The data binding mapper for this module, which owns no binding layouts. Both layout tables are
 * empty, so getLayoutId returns 0 for any tag and both getDataBinder overloads return null. Only
 * variable ids resolve, through the two-entry id-to-name table. collectDependencies lists the
 * mappers of the base adapters library and of the basis and framework modules, so those are
 * consulted as well.
 */
package com.garvolio.sharestate;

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

    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

    @Override
    public String  convertBrIdToString(int id) {
        String name = IdToNameMap.ID_TO_NAME.get(id);
        // Returns null for any id other than 0 and 1, because SparseArray.get yields null for a
        // missing key.
        return name;
    }

    private static class NameToIdMap {
        static final HashMap<String, Integer> NAME_TO_ID = new HashMap<>(0);
    }

    private static class IdToNameMap {
        static final SparseArray<String> ID_TO_NAME = new SparseArray<>(2);

        static {
                ID_TO_NAME.put(0, "_all");
                ID_TO_NAME.put(1, "viewModel");
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.garvolio.basis.DataBinderMapperImpl());
        result.add(new com.garvolio.framework.DataBinderMapperImpl());
        return result;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = NameToIdMap.NAME_TO_ID.get(tag);
        // A null tag and an unknown tag both map to 0; since the table is empty, that covers every
        // tag.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Rejecting an empty array first keeps views[0] below from throwing.
        if (views == null || views.length == 0 ) {
            return null;
        }
        // SparseIntArray.get returns 0 for an absent key and the table is empty, so the tag check
        // is skipped and null is returned.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}

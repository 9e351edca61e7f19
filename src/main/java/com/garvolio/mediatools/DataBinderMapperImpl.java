/*
 * Maps layout resource ids and view tags to generated binding classes for two picture-choose
 * layouts. A static table turns each resource id into a small local constant. getDataBinder
 * switches on that constant and checks the root view's tag before building the binding, while
 * getLayoutId runs the reverse path from a tag string to a resource id. convertBrIdToString turns
 * variable ids into names, and collectDependencies supplies mappers from other modules so that ids
 * not found here can be looked up there.
 */
package com.garvolio.mediatools;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.mediatools.databinding.MuaActivityMediaToolsPicChooseBindingImpl;
import com.garvolio.mediatools.databinding.MuaItemMediaToolsPicChooseBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local constants start at 1 because SparseIntArray.get returns 0 for unknown keys, so 0 means
     * the layout is not handled here.
     */
    private static final int LAYOUT_MUAACTIVITYMEDIATOOLSPICCHOOSE = 1;

    private static final int LAYOUT_MUAITEMMEDIATOOLSPICCHOOSE = 2;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_activity_media_tools_pic_choose, LAYOUT_MUAACTIVITYMEDIATOOLSPICCHOOSE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_item_media_tools_pic_choose, LAYOUT_MUAITEMMEDIATOOLSPICCHOOSE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, R.layout.mua_item_media_tools_pic_choose yields 2, while any other layout
        // id yields 0 and falls through to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The root view's tag must equal the layout's tag string, and a missing tag is an
            // error rather than a null result.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_MUAACTIVITYMEDIATOOLSPICCHOOSE: {
                    if("layout/mua_activity_media_tools_pic_choose_0".equals(tag)) {
                        return new MuaActivityMediaToolsPicChooseBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mua_activity_media_tools_pic_choose is invalid. Received: " + tag);
                }
                case  LAYOUT_MUAITEMMEDIATOOLSPICCHOOSE: {
                    if("layout/mua_item_media_tools_pic_choose_0".equals(tag)) {
                        return new MuaItemMediaToolsPicChooseBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mua_item_media_tools_pic_choose is invalid. Received: " + tag);
                }
            }
        }
        // Null means the layout id is not one of this module's two layouts.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Neither layout here is bound from several root views, so after the tag check this
        // overload returns null for every input.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Null or unknown tags map to 0, the same no-layout value used above.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for ids outside 0 to 3.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 7 matches the seven dependency mappers added below.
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
     * Index-to-name table used by convertBrIdToString, whose keys 0 to 3 mirror BR's ALL, BEAN,
     * MARK_SRC and VIEW_MODEL.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(4);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "bean");
            sKeys.put(2, "markSrc");
            sKeys.put(3, "viewModel");
        }
    }

    /**
     * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string and read by getLayoutId.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

        static {
            sKeys.put("layout/mua_activity_media_tools_pic_choose_0", R.layout.mua_activity_media_tools_pic_choose);
            sKeys.put("layout/mua_item_media_tools_pic_choose_0", R.layout.mua_item_media_tools_pic_choose);
        }
    }
}

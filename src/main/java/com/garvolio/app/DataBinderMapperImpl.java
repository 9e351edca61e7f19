/*
 * Binding mapper for the app module, which owns no layouts of its own. sLayoutIds and NAME_TO_ID
 * are empty, so getDataBinder always returns null and getLayoutId always returns 0. Its real work
 * is in collectDependencies, which lists the mappers of the base adapters library and each feature
 * module so the data binding runtime can ask them for their layouts. convertBrIdToString turns BR
 * ids into variable names.
 */
package com.garvolio.app;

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
   * Empty layout table. SparseIntArray.get returns 0 for a missing key, which the tag checks below
   * read as not owned.
   */
  private static final SparseIntArray sLayoutIds;

  static {
    sLayoutIds = new SparseIntArray(0);
  }

  /**
   * Nested holder classes build their maps only when first used.
   */
  private static class IdLookup {
    static final HashMap<String, Integer> NAME_TO_ID;

    static {
      NAME_TO_ID = new HashMap<String, Integer>(0);
    }
  }

  private static class NameLookup {
    static final SparseArray<String> ID_TO_NAME;

    static {
      // Capacity 5 matches the five BR ids 0 through 4.
      ID_TO_NAME = new SparseArray<String>(5);
      ID_TO_NAME.put(0, "_all");
      ID_TO_NAME.put(1, "bean");
      ID_TO_NAME.put(2, "callback");
      ID_TO_NAME.put(3, "markSrc");
      ID_TO_NAME.put(4, "viewModel");
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id outside 0–4 returns null from SparseArray.get.
    return NameLookup.ID_TO_NAME.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both map to 0, meaning no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = IdLookup.NAME_TO_ID.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 28 equals the number of mappers added below.
    final List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(28);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garvolio.activity.DataBinderMapperImpl());
    result.add(new com.garvolio.advert.DataBinderMapperImpl());
    result.add(new com.garvolio.aichat.DataBinderMapperImpl());
    result.add(new com.garvolio.aimain.DataBinderMapperImpl());
    result.add(new com.garvolio.aimainpage.DataBinderMapperImpl());
    result.add(new com.garvolio.basis.DataBinderMapperImpl());
    result.add(new com.garvolio.embeddingpoints.DataBinderMapperImpl());
    result.add(new com.garvolio.entance.DataBinderMapperImpl());
    result.add(new com.garvolio.entrancepage.DataBinderMapperImpl());
    result.add(new com.garvolio.framework.DataBinderMapperImpl());
    result.add(new com.garvolio.gift.DataBinderMapperImpl());
    result.add(new com.garvolio.guild.DataBinderMapperImpl());
    result.add(new com.garvolio.im.DataBinderMapperImpl());
    result.add(new com.garvolio.infopage.DataBinderMapperImpl());
    result.add(new com.garvolio.mediatools.DataBinderMapperImpl());
    result.add(new com.garvolio.moments.DataBinderMapperImpl());
    result.add(new com.garvolio.myset.DataBinderMapperImpl());
    result.add(new com.garvolio.notices.DataBinderMapperImpl());
    result.add(new com.garvolio.provider.DataBinderMapperImpl());
    result.add(new com.garvolio.radio.DataBinderMapperImpl());
    result.add(new com.garvolio.recharge.DataBinderMapperImpl());
    result.add(new com.garvolio.room.DataBinderMapperImpl());
    result.add(new com.garvolio.roomcommon.DataBinderMapperImpl());
    result.add(new com.garvolio.sharestate.DataBinderMapperImpl());
    result.add(new com.garvolio.update.DataBinderMapperImpl());
    result.add(new com.garvolio.views.DataBinderMapperImpl());
    result.add(new com.belnorel.torrotia.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty view arrays return null without any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // For an unknown layoutId, sLayoutIds.get returns 0, so while the table is empty this check
    // never throws.
    if(sLayoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // Same rule as the array overload: because sLayoutIds is empty, this always reaches the null
    // return.
    if(sLayoutIds.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
}

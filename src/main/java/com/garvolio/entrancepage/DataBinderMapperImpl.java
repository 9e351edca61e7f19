/*
 * Connects this module's four layout resources to their binding classes for the data binding
 * library. getDataBinder turns a layout resource id into a local id 1–4 through LAYOUT_ID_MAP. It
 * then checks that the root view's tag equals the expected "layout/<name>_0" string before
 * constructing the matching Impl. getLayoutId goes the other way, from a tag to a resource id,
 * through LayoutTags, and convertBrIdToString reads VariableNames, whose indices match BR.
 * collectDependencies lists the mappers of other modules, which handle layouts not listed here.
 */
package com.garvolio.entrancepage;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.entrancepage.databinding.MuaActivityEmailLoginBindingImpl;
import com.garvolio.entrancepage.databinding.MuaActivityLoginFirstBindingImpl;
import com.garvolio.entrancepage.databinding.MuaActivityPasswordLoginBindingImpl;
import com.garvolio.entrancepage.databinding.MuaActivityPhoneLoginBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_EMAIL_LOGIN_ID = 1;

  private static final int LAYOUT_LOGIN_FIRST_ID = 2;

  private static final int LAYOUT_PASSWORD_LOGIN_ID = 3;

  private static final int LAYOUT_PHONE_LOGIN_ID = 4;

  /**
   * Keys are layout resource ids and values the local ids above; SparseIntArray.get returns 0 for
   * an absent key, which both getDataBinder overloads read as a layout outside this module.
   */
  private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(4);

  static {
    LAYOUT_ID_MAP.put(R.layout.mua_activity_email_login, 1);
    LAYOUT_ID_MAP.put(R.layout.mua_activity_login_first, 2);
    LAYOUT_ID_MAP.put(R.layout.mua_activity_password_login, 3);
    LAYOUT_ID_MAP.put(R.layout.mua_activity_phone_login, 4);
  }

  @Override
  public String convertBrIdToString(int brId) {
    // SparseArray.get returns null for any id outside 0–4.
    return VariableNames.VARIABLE_NAMES.get(brId);
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 stands for no known layout and is returned both for a null tag and for a tag missing from
    // LAYOUT_TAGS.
    if (tag == null)
      return 0;
    Integer layoutId = LayoutTags.LAYOUT_TAGS.get(tag);
    return (layoutId == null) ? 0 : layoutId;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 9 matches the nine mappers added below.
    ArrayList<DataBinderMapper> mappers = new ArrayList<>(9);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.garvolio.basis.DataBinderMapperImpl());
    mappers.add(new com.garvolio.embeddingpoints.DataBinderMapperImpl());
    mappers.add(new com.garvolio.entance.DataBinderMapperImpl());
    mappers.add(new com.garvolio.framework.DataBinderMapperImpl());
    mappers.add(new com.garvolio.im.DataBinderMapperImpl());
    mappers.add(new com.garvolio.provider.DataBinderMapperImpl());
    mappers.add(new com.garvolio.sharestate.DataBinderMapperImpl());
    mappers.add(new com.garvolio.views.DataBinderMapperImpl());
    return mappers;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This overload never builds a binding: it only throws when the first view of a known layout
    // has no tag, and otherwise returns null.
    if (views != null && views.length != 0 && LAYOUT_ID_MAP.get(layoutId) > 0 && views[0].getTag() == null)
      throw new RuntimeException("view must have a tag");
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.mua_activity_phone_login maps to 4, so the innermost branch checks for the
    // tag "layout/mua_activity_phone_login_0" and builds MuaActivityPhoneLoginBindingImpl; an id
    // from another module gives 0 and reaches the final return null.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if (localizedLayoutId > 0) {
      Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a variant, so the call fails at
      // once instead of returning null.
      if (tag == null)
        throw new RuntimeException("view must have a tag");
      // The negated checks nest, so local id 1 falls through to the email branch at the bottom, 2
      // to login_first and 3 to password; only 4 is handled in the innermost block.
      if (localizedLayoutId != 1) {
        if (localizedLayoutId != 2) {
          if (localizedLayoutId != 3) {
            if (localizedLayoutId != 4)
              return null;
            if (!"layout/mua_activity_phone_login_0".equals(tag))
              throw new IllegalArgumentException("The tag for mua_activity_phone_login is invalid. Received: " + tag);
            return new MuaActivityPhoneLoginBindingImpl(component, view);
          }
          if (!"layout/mua_activity_password_login_0".equals(tag))
            throw new IllegalArgumentException("The tag for mua_activity_password_login is invalid. Received: " + tag);
          return new MuaActivityPasswordLoginBindingImpl(component, view);
        }
        if (!"layout/mua_activity_login_first_0".equals(tag))
          throw new IllegalArgumentException("The tag for mua_activity_login_first is invalid. Received: " + tag);
        return new MuaActivityLoginFirstBindingImpl(component, view);
      }
      if (!"layout/mua_activity_email_login_0".equals(tag))
        throw new IllegalArgumentException("The tag for mua_activity_email_login is invalid. Received: " + tag);
      return new MuaActivityEmailLoginBindingImpl(component, view);
    }
    return null;
  }

  // Maps layout root tags to layout resource ids.
  private static class LayoutTags {
    /**
     * Keys must equal the tag strings compared in getDataBinder, or getLayoutId returns 0 for a
     * valid root.
     */
    static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<String, Integer>(4);

    static {
      LAYOUT_TAGS.put("layout/mua_activity_email_login_0", R.layout.mua_activity_email_login);
      LAYOUT_TAGS.put("layout/mua_activity_login_first_0", R.layout.mua_activity_login_first);
      LAYOUT_TAGS.put("layout/mua_activity_password_login_0", R.layout.mua_activity_password_login);
      LAYOUT_TAGS.put("layout/mua_activity_phone_login_0", R.layout.mua_activity_phone_login);
    }
  }

  // Binding variable names indexed by their BR id.
  private static class VariableNames {
    /**
     * Index 0 holds "_all", matching BR.ALL.
     */
    static final SparseArray<String> VARIABLE_NAMES = new SparseArray<>(5);

    static {
      VARIABLE_NAMES.put(0, "_all");
      VARIABLE_NAMES.put(1, "bean");
      VARIABLE_NAMES.put(2, "callback");
      VARIABLE_NAMES.put(3, "markSrc");
      VARIABLE_NAMES.put(4, "viewModel");
    }
  }
}

/*
 * Maps layout resource ids to the generated binding classes for six layouts. A static
 * SparseIntArray turns each R.layout id into a local constant from 1 to 6. getDataBinder switches
 * on that constant, checks that the root view's tag matches the expected "layout/<name>_0" string,
 * and builds the matching BindingImpl. getLayoutId does the reverse lookup from tag to R.layout
 * id. convertBrIdToString maps binding-resource ids to names, and collectDependencies returns one
 * extra mapper from the library's baseAdapters package.
 */
package com.talroza.itvks;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talroza.itvks.databinding.ActivityMain2BindingImpl;
import com.talroza.itvks.databinding.ChangeLanguageItemViewBindingImpl;
import com.talroza.itvks.databinding.FragmentServiceBindingImpl;
import com.talroza.itvks.databinding.LanguageSelectItemBindingImpl;
import com.talroza.itvks.databinding.LogoItemViewBindingImpl;
import com.talroza.itvks.databinding.MenuItemViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYMAIN2 = 1;

  private static final int LAYOUT_CHANGELANGUAGEITEMVIEW = 2;

  private static final int LAYOUT_FRAGMENTSERVICE = 3;

  private static final int LAYOUT_LANGUAGESELECTITEM = 4;

  private static final int LAYOUT_LOGOITEMVIEW = 5;

  private static final int LAYOUT_MENUITEMVIEW = 6;

  /**
   * One slot per layout. Adding a layout needs a new constant, a put here, a case in getDataBinder
   * and a key in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talroza.itvks.R.layout.activity_main2, LAYOUT_ACTIVITYMAIN2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talroza.itvks.R.layout.change_language_item_view, LAYOUT_CHANGELANGUAGEITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talroza.itvks.R.layout.fragment_service, LAYOUT_FRAGMENTSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talroza.itvks.R.layout.language_select_item, LAYOUT_LANGUAGESELECTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talroza.itvks.R.layout.logo_item_view, LAYOUT_LOGOITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talroza.itvks.R.layout.menu_item_view, LAYOUT_MENUITEMVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so the local constants start at 1 and the
    // check is > 0. An unknown layout id skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view with no tag throws RuntimeException, and a wrong tag throws
      // IllegalArgumentException naming it. For example, activity_main2 with the tag
      // "layout/activity_main2_0" yields ActivityMain2BindingImpl.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN2: {
          if ("layout/activity_main2_0".equals(tag)) {
            return new ActivityMain2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main2 is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGELANGUAGEITEMVIEW: {
          if ("layout/change_language_item_view_0".equals(tag)) {
            return new ChangeLanguageItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for change_language_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVICE: {
          if ("layout/fragment_service_0".equals(tag)) {
            return new FragmentServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service is invalid. Received: " + tag);
        }
        case  LAYOUT_LANGUAGESELECTITEM: {
          if ("layout/language_select_item_0".equals(tag)) {
            return new LanguageSelectItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for language_select_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGOITEMVIEW: {
          if ("layout/logo_item_view_0".equals(tag)) {
            return new LogoItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for logo_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUITEMVIEW: {
          if ("layout/menu_item_view_0".equals(tag)) {
            return new MenuItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_item_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null. For a known layout this only checks that the first view
    // has a tag, throwing if it does not; every path that doesn't throw returns null.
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
    // A null tag and an unknown tag both give 0; the unknown case comes from the null Integer the
    // map returns.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so any id other than 0 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested class, this table is built only when convertBrIdToString first uses it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys must equal the tags getDataBinder checks; for example, "layout/menu_item_view_0" maps
     * to R.layout.menu_item_view.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_main2_0", com.talroza.itvks.R.layout.activity_main2);
      sKeys.put("layout/change_language_item_view_0", com.talroza.itvks.R.layout.change_language_item_view);
      sKeys.put("layout/fragment_service_0", com.talroza.itvks.R.layout.fragment_service);
      sKeys.put("layout/language_select_item_0", com.talroza.itvks.R.layout.language_select_item);
      sKeys.put("layout/logo_item_view_0", com.talroza.itvks.R.layout.logo_item_view);
      sKeys.put("layout/menu_item_view_0", com.talroza.itvks.R.layout.menu_item_view);
    }
  }
}

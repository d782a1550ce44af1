/*
 * Maps the five layouts here to their generated binding classes. getDataBinder turns an R.layout
 * id into a local constant and then checks the root view's tag to pick the binding class.
 * getLayoutId does the reverse, from a tag string to a layout id, and convertBrIdToString turns BR
 * ids into names. collectDependencies adds the base adapters mapper so the framework consults it
 * as well.
 */
package com.ixrato.kalliope;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrato.kalliope.databinding.ChannelsEmptyBindingImpl;
import com.ixrato.kalliope.databinding.FragmentAnswersBindingImpl;
import com.ixrato.kalliope.databinding.FragmentHomeBindingImpl;
import com.ixrato.kalliope.databinding.FragmentSelectChannelBindingImpl;
import com.ixrato.kalliope.databinding.ResultsEmptyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_CHANNELSEMPTY = 1;

  private static final int LAYOUT_FRAGMENTANSWERS = 2;

  private static final int LAYOUT_FRAGMENTHOME = 3;

  private static final int LAYOUT_FRAGMENTSELECTCHANNEL = 4;

  private static final int LAYOUT_RESULTSEMPTY = 5;

  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key. A
   * result of 0 therefore means the layout does not belong to this mapper.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.channels_empty, LAYOUT_CHANNELSEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_answers, LAYOUT_FRAGMENTANSWERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_channel, LAYOUT_FRAGMENTSELECTCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.results_empty, LAYOUT_RESULTSEMPTY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An id missing from the table, such as a layout from another module, gives 0 and falls
    // through to return null.
    if(localizedLayoutId > 0) {
      // The root view's tag records which layout variant was inflated. Without a tag the binding
      // cannot be chosen, so a null tag throws.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CHANNELSEMPTY: {
          // Only the "_0" variant is known; any other tag on a known layout throws instead of
          // returning null.
          if ("layout/channels_empty_0".equals(tag)) {
            return new ChannelsEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for channels_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTANSWERS: {
          if ("layout/fragment_answers_0".equals(tag)) {
            return new FragmentAnswersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_answers is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTCHANNEL: {
          if ("layout/fragment_select_channel_0".equals(tag)) {
            return new FragmentSelectChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_RESULTSEMPTY: {
          if ("layout/results_empty_0".equals(tag)) {
            return new ResultsEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for results_empty is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Binding a layout with several root views: a null or empty array returns null. For a known
    // layout the first view's tag is still checked, but every path that does not throw returns
    // null.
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
    // A null tag maps to 0, the same value used for an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not in the table.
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
   * The ids and names must stay in step with the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "model");
      sKeys.put(2, "visible");
    }
  }

  /**
   * Keys are the same tag strings that getDataBinder checks; each maps to the layout's R.layout
   * id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/channels_empty_0", R.layout.channels_empty);
      sKeys.put("layout/fragment_answers_0", R.layout.fragment_answers);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_select_channel_0", R.layout.fragment_select_channel);
      sKeys.put("layout/results_empty_0", R.layout.results_empty);
    }
  }
}

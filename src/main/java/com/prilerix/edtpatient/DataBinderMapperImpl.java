/*
 * Picks the data-binding class for a layout that was inflated with data binding. A static table
 * maps six layout IDs to small codes. getDataBinder turns the layout ID into a code, checks the
 * root view's tag and returns the matching binding, or null for layouts that are not in the table.
 * collectDependencies adds the base adapters library's mapper.
 */
package com.prilerix.edtpatient;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.prilerix.edtpatient.binding.OrderDetailBinding;
import com.prilerix.edtpatient.binding.PatientCardBinding;
import com.prilerix.edtpatient.binding.PatientMapBinding;
import com.prilerix.edtpatient.binding.PayBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYEMERGENCYCARD = 1;

  private static final int LAYOUT_ACTIVITYMAP = 2;

  private static final int LAYOUT_ACTIVITYORDERDETAIL = 3;

  private static final int LAYOUT_ACTIVITYPAY = 4;

  private static final int LAYOUT_ACTIVITYSETTINGLENGTH = 5;

  private static final int LAYOUT_FRAGMENTMAIN = 6;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the codes start at 1 and a result of 0
   * means the layout has no binding here.
   */
  private static final SparseIntArray layoutIdToCode = new SparseIntArray(6);

  static {
    layoutIdToCode.put(R.layout.activity_emergency_card, LAYOUT_ACTIVITYEMERGENCYCARD);
    layoutIdToCode.put(R.layout.activity_map, LAYOUT_ACTIVITYMAP);
    layoutIdToCode.put(R.layout.activity_order_detail, LAYOUT_ACTIVITYORDERDETAIL);
    layoutIdToCode.put(R.layout.activity_pay, LAYOUT_ACTIVITYPAY);
    layoutIdToCode.put(R.layout.activity_setting_length, LAYOUT_ACTIVITYSETTINGLENGTH);
    layoutIdToCode.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root tag names the layout variant; for a layout in the table, a view with no tag is an
      // error rather than a quiet null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEMERGENCYCARD: {
          // Only each layout's _0 tag is accepted; any other tag throws IllegalArgumentException.
          // Example: R.layout.activity_pay maps to code 4, and a view tagged layout/activity_pay_0
          // yields a PayBinding.
          if("layout/activity_emergency_card_0".equals(tag)) {
            return new PatientCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_emergency_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAP: {
          if("layout/activity_map_0".equals(tag)) {
            return new PatientMapBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_map is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDERDETAIL: {
          if("layout/activity_order_detail_0".equals(tag)) {
            return new OrderDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAY: {
          if("layout/activity_pay_0".equals(tag)) {
            return new PayBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGLENGTH: {
          if("layout/activity_setting_length_0".equals(tag)) {
            // A case's binding class need not share its layout's name: activity_setting_length
            // gives RecyclerBinding, and fragment_main gives SettingsBinding.
            return new RecyclerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_length is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if("layout/fragment_main_0".equals(tag)) {
            return new SettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
      }
    }
    // Layout IDs that are not in the table return null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}

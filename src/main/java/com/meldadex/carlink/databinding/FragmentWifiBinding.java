/*
 * View binding for fragment_wifi: inflate builds the layout detached and adds it to parent only on
 * request, then bind looks up the required RecyclerView and wraps the root.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;

// 自动生成的 ViewBinding Java 代码（对应 fragment_wifi.xml）
public final class FragmentWifiBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView recyclerView;

  private FragmentWifiBinding(LinearLayout rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  // inflate 方法
  public static FragmentWifiBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentWifiBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which is what bind needs, so attaching is done by hand below; the one-argument inflate
    // passes a null parent with false, so parent is never touched.
    View root = inflater.inflate(R.layout.fragment_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // bind 方法（绑定视图到变量）
  public static FragmentWifiBinding bind(View rootView) {
    // 找到 RecyclerView 控件
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    // Fails at bind time with the resource name of the missing id instead of leaving a null field.
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.recyclerView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout; any other root type throws ClassCastException here.
    return new FragmentWifiBinding((LinearLayout) rootView, recyclerView);
  }
}

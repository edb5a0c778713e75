/*
 * View binding for item: inflate creates the item layout without attaching it and adds it to
 * parent only when asked, then bind finds the required item_text TextView and wraps the root.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;

// 自动生成的 ViewBinding Java 代码（对应 item.xml）
public final class ItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView itemText;

  private ItemBinding(LinearLayout rootView, TextView itemText) {
    this.rootView = rootView;
    this.itemText = itemText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  // inflate 方法
  public static ItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached so that bind receives the item itself; a null parent with
    // attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // bind 方法（绑定视图到变量）
  public static ItemBinding bind(View rootView) {
    // 找到 TextView 控件
    TextView itemText = rootView.findViewById(R.id.item_text);
    // A layout without item_text fails here with that id's resource name.
    if (itemText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.item_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // rootView must be a LinearLayout or the cast throws.
    return new ItemBinding((LinearLayout) rootView, itemText);
  }
}

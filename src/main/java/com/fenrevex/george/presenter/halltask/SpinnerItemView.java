/*
 * Row for a filter popup that shows an item's name and a check mark that is visible only while the
 * item is checked.
 */
package com.fenrevex.george.presenter.halltask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.SpinnerItemModel;

@SuppressWarnings({"ResourceType", "unused"})
public class SpinnerItemView extends RelativeLayout {
  private View view;
  private TextView tv;
  private ImageView iv;

  public SpinnerItemView(Context context) {
    super(context);
    view = LayoutInflater.from(context).inflate(R.layout.item_view_spinner, this, true);
    tv = (TextView) view.findViewById(R.id.tv);
    iv = (ImageView) view.findViewById(R.id.iv);
    // Blocking descendant focus keeps the children from taking focus, so taps reach the popup
    // list's item click listener.
    this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
  }

  public void updateItemView(SpinnerItemModel data) {
    tv.setText(data.name);
    // INVISIBLE rather than GONE keeps the mark's space in the layout for unchecked rows too.
    iv.setVisibility(data.checked ? VISIBLE : INVISIBLE);
  }
}

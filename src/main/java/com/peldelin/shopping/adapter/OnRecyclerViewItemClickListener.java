/*
 * Callback for item clicks, given parent view, clicked view and position.
 */
package com.peldelin.shopping.adapter;

import android.view.View;

public interface OnRecyclerViewItemClickListener
{
  void onItemClick(View parentView, View view, int position);
}

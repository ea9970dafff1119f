package com.peldelin.shopping.adapter;

import android.view.View;

public abstract interface OnRecyclerViewItemClickListener
{
  public abstract void onItemClick(View parentView, View view, int position);
}

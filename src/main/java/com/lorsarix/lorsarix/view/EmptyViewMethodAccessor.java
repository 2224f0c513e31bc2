/*
 * Declares two methods that each accept a View as an empty view.
 */
package com.lorsarix.lorsarix.view;

import android.view.View;

public abstract interface EmptyViewMethodAccessor
{
  public abstract void setEmptyView(View paramView);

  public abstract void setEmptyViewInternal(View paramView);
}

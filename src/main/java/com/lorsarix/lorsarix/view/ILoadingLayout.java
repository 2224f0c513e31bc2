/*
 * Declares setters for pull, refreshing, release and last-updated labels, a text typeface and a
 * loading drawable; implementers supply all the behaviour.
 */
package com.lorsarix.lorsarix.view;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextTypeface(Typeface tf);

	public abstract void setLoadingDrawable(Drawable drawable);

	public abstract void setLastUpdatedLabel(CharSequence label);

}

/*
 * Base for list adapters whose rows come from a Group: subclasses supply getView, while count,
 * item lookup and ids come from the shared group field. Replacing the data goes through setGroup,
 * which also triggers a redraw.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.widget.BaseAdapter;

import com.lorsarix.lorsarix.model.AutoType;
import com.lorsarix.lorsarix.model.Group;

/**
 * 列表适配器的基类,数据为一个Group
 */
public abstract class BaseGroupAdapter<T extends AutoType> extends BaseAdapter {

	public Group<T> group = new Group<T>();

	public BaseGroupAdapter(Context context) {
	}

	@Override
	public int getCount() {
		// setGroup(null) is allowed; the count then reads 0, so the list never calls getItem on
		// the missing group.
		return group == null ? 0 : group.size();
	}

	@Override
	public T getItem(int position) {
		return group.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	public void setGroup(Group<T> g) {
		group = g;
		notifyDataSetChanged();
	}
}

/*
 * Adapter for a city list in which every row shows a name, and the first row of each letter group
 * also shows that group's letter. Rows use the platform two-line layout, with text1 as the letter
 * header and text2 as the name. The header decision relies on getPositionForSection scanning the
 * current list, so items must already be ordered by letter for headers to land at group starts.
 */
package com.lorsarix.lorsarix.common.community.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsarix.lorsarix.common.community.model.SortModel;

import java.util.List;

/**
 * 选择城市的列表：城市名按首字母分组，每组第一行上方显示该组字母
 */
public class SortAdapter extends BaseAdapter {
	private List<SortModel> list;
	private LayoutInflater mInflater;

	public SortAdapter(Context context, List<SortModel> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 列表数据变化时（搜索过滤）调用
	 */
	public void updateListView(List<SortModel> list) {
		// Keeps the given list reference rather than a copy, then asks the attached view to
		// redraw.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_2, null);
		}
		TextView letter = (TextView) convertView.findViewById(android.R.id.text1);
		TextView name = (TextView) convertView.findViewById(android.R.id.text2);
		SortModel model = list.get(position);
		// 该组的第一行显示字母
		if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(model.getSortLetters());
		} else {
			// Hiding the header explicitly matters because a recycled row may still show the
			// header from an earlier position.
			letter.setVisibility(View.GONE);
		}
		name.setText(model.getName());
		return convertView;
	}

	/**
	 * 首字母为 section 的第一项的位置，没有时为 -1
	 */
	public int getPositionForSection(int section) {
		// A linear scan from the top, so the first match wins and each call costs up to the list
		// length for every row bound.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}

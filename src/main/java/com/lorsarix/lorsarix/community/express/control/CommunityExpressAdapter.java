/*
 * Builds rows for a list of courier names, with a letter header wherever the first pinyin initial
 * differs from the previous row's. Each row reuses the express layout with its logo, phone and
 * rating views hidden. A ViewHolder kept in the row's tag saves repeated view lookups on recycled
 * rows. Headers only group correctly when items arrive sorted by that initial.
 */
package com.lorsarix.lorsarix.community.express.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.community.express.model.CommunityExpressBrandSelectInfo;
import com.lorsarix.lorsarix.control.BaseGroupAdapter;
import com.lorsarix.lorsarix.utils.PinYinTools;

/**
 * 选择快递公司的列表：公司名，按拼音首字母分组，首字母变化处显示字母头
 */
public class CommunityExpressAdapter extends BaseGroupAdapter<CommunityExpressBrandSelectInfo> {
	private LayoutInflater mInflater;

	public CommunityExpressAdapter(Context c) {
		super(c);
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public View getView(int index, View itemView, ViewGroup parent) {
		ViewHolder holder;
		if (itemView == null) {
			itemView = mInflater.inflate(R.layout.item_all_express_layout, null);
			holder = new ViewHolder();
			holder.alpha = (TextView) itemView.findViewById(R.id.alpha);
			holder.name = (TextView) itemView.findViewById(R.id.kuaidi_name);
			// 这里只有名称：标志、电话和评分不显示
			itemView.findViewById(R.id.kuaidi_imageveiw).setVisibility(View.GONE);
			itemView.findViewById(R.id.kuaidi_dianhua).setVisibility(View.GONE);
			itemView.findViewById(R.id.kuaidi_rating).setVisibility(View.GONE);
			// The three views are hidden only once, when the row is inflated; nothing below makes
			// them visible again, so recycled rows keep them hidden.
			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) itemView.getTag();
		}
		CommunityExpressBrandSelectInfo info = (CommunityExpressBrandSelectInfo) getItem(index);
		holder.name.setText(info.getName());

		// Each row compares the first character of its getPinYinHeadChar result with the previous
		// row's. For example, initials starting s, s, y give headers on rows 0 and 2. Row 0
		// compares against "" and so always shows its header.
		String currentStr = PinYinTools.getPinYinHeadChar(info.getName()).substring(0, 1);
		String previewStr = index > 0 ? PinYinTools.getPinYinHeadChar(((CommunityExpressBrandSelectInfo) getItem(index - 1)).getName()).substring(0, 1) : "";
		// The comparison ignores case and the header text is upper-cased, so "s" and "S" fall into
		// one group shown as "S".
		if (!previewStr.equalsIgnoreCase(currentStr)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr.toUpperCase());
		} else {
			// Hidden explicitly because a recycled row may still carry the header from its
			// previous position.
			holder.alpha.setVisibility(View.GONE);
		}
		return itemView;
	}

	class ViewHolder {
		TextView alpha, name;
	}
}

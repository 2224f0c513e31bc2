/*
 * Backs a left-hand category list whose rows show the strings in typeList. The row at the stored
 * clicked position gets a highlight background. getCount is zero when the list is null.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsarix.ac.R;

import java.util.List;

public class AllDishLeftAdapter extends BaseAdapter {

    private String[] dishs = {"特色菜", "家常菜", "素菜", "汤类", "凉菜", "锅仔", "主食"};
    private Context mContext;
    private List<Object> mList;
    /**
     * Starts at 0, so the first row is highlighted until setClickedPosition changes it.
     */
    private int mPosition;

    public AllDishLeftAdapter(Context context, List<Object> typeList) {
        mContext = context;
        mList = typeList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call, so rows other than the clicked one never carry a
        // highlight background from an earlier draw.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_alldish_left_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.textView1);
        // Entries in typeList must be Strings, or this cast throws a ClassCastException.
        String object = (String) mList.get(position);
        tv.setText(object);
        if (mPosition == position) {
            tv.setBackgroundResource(R.drawable.alldish_left_item_bg);
        }

        return view;
    }

    /**
     * Only the index is stored; the highlight moves once the list redraws its rows, since nothing
     * here notifies the adapter.
     */
    public void setClickedPosition(int position) {
        mPosition = position;
    }

}

/*
 * Binds collected-post items to the shared item_my_common_layout row. getView reuses or inflates
 * the row and caches its five views in a ViewHolder tag. setData then fills them from the item at
 * that position: title top left, a type icon in the top middle, author and create time bottom
 * left, and reply and browse counts bottom right. The shared layout's top-right text view is not
 * used and is hidden on every bind.
 */
package com.lorsarix.ac.control.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.my.MyShouCangTieZiInfo;
import com.lorsarix.lorsarix.control.BaseImgGroupAdapter;

/**
 * 收藏帖子adapter
 *
 *
 */
public class MyCollectPasteAdapter extends BaseImgGroupAdapter<MyShouCangTieZiInfo> {

    public MyCollectPasteAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Only newly inflated rows pay for the view lookups; the tag carries the found views
            // to later binds of the same row view.
            convertView = mInflater.inflate(R.layout.item_my_common_layout, null);
            viewHolder.tv_my_top_left = (TextView) convertView.findViewById(R.id.tv_my_top_left);
            viewHolder.iv_my_top_middle = (ImageView) convertView.findViewById(R.id.iv_my_top_middle);
            viewHolder.tv_my_top_right = (TextView) convertView.findViewById(R.id.tv_my_top_right);
            viewHolder.tv_my_bottom_left = (TextView) convertView.findViewById(R.id.tv_my_bottom_left);
            viewHolder.tv_my_bottom_right = (TextView) convertView.findViewById(R.id.tv_my_bottom_right);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        setData(position, viewHolder);

        return convertView;
    }


    private void setData(int position, ViewHolder viewHolder) {
        MyShouCangTieZiInfo myShouCangTieZiInfo = (MyShouCangTieZiInfo) getItem(position);
        viewHolder.tv_my_top_right.setVisibility(View.GONE);
        viewHolder.tv_my_top_left.setText(myShouCangTieZiInfo.getTitle());
        // The icon is chosen in priority order. A non-empty file URL wins and gives tut; otherwise
        // icon "3" gives shou and icon "4" gives mai. For example, file_url "a.jpg" with icon "3"
        // still shows tut.
        if (!TextUtils.isEmpty(myShouCangTieZiInfo.getFile_url())
                || myShouCangTieZiInfo.getIcon().equals("3")
                || myShouCangTieZiInfo.getIcon().equals("4")) {
            viewHolder.iv_my_top_middle.setImageResource(!TextUtils.isEmpty(myShouCangTieZiInfo.getFile_url()) ? R.drawable.tut : myShouCangTieZiInfo.getIcon().equals("3") ? R.drawable.shou : R.drawable.mai);
        }
        // User name and create time are joined by a single space in the bottom-left text.
        viewHolder.tv_my_bottom_left.setText(myShouCangTieZiInfo.getUser_name()+" "+myShouCangTieZiInfo.getCreate_time()) ;
        // Shows the reply count, a slash, then the browse count, so 5 replies and 120 views read
        // "5/120".
        viewHolder.tv_my_bottom_right.setText(myShouCangTieZiInfo.getReplynum()+"/"+myShouCangTieZiInfo.getBrowsenum()) ;


    }

    /**
     * Caches the row's views; as a non-static inner class, each instance keeps a reference to its
     * enclosing adapter.
     */
    private class ViewHolder {

        private TextView tv_my_top_left;
        private ImageView iv_my_top_middle;
        private TextView tv_my_top_right;
        private TextView tv_my_bottom_left;
        private TextView tv_my_bottom_right;

    }

}

/*
 * Builds the rows of the community announcement list. getView reuses a recycled row's ViewHolder
 * from its tag, or inflates the layout and caches the subviews. It then calls setData, which
 * writes the title, time and read count of the item at that position. setData also sizes the row
 * and picks a top or essence badge.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.community.AnnouncementInfo;
import com.lorsarix.lorsarix.utils.PreferencesHelper;

public class AnnouncementAdapter extends BaseImgGroupAdapter<AnnouncementInfo> {

    public AnnouncementAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Subviews are looked up only when a row is first inflated; the holder stored as the tag
        // serves every later reuse of that row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_community_announcement_layout, null);

            holder.tv_announcement_content = (TextView) convertView.findViewById(R.id.tv_announcement_content);
            holder.tv_announcement_date = (TextView) convertView.findViewById(R.id.tv_announcement_date);
            holder.tv_announcement_num = (TextView) convertView.findViewById(R.id.tv_announcement_num);
            holder.rl_announcement_list_root = (RelativeLayout) convertView.findViewById(R.id.ll_announcement_list_root);
            holder.iv_ding = (ImageView) convertView.findViewById(R.id.iv_ding);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for new and recycled rows, so every field of a reused row is rewritten for this
        // position.
        setData(position, holder);
        return convertView;
    }

    private void setData(int position, ViewHolder holder) {
        AnnouncementInfo announcementInfo = getItem(position);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row is half the stored "WIDTH" value high and fills its parent's width; for example,
        // a stored 720 gives rows 360 pixels high.
        params.height = PreferencesHelper.getInt("WIDTH") / 2;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        holder.rl_announcement_list_root.setLayoutParams(params);
        holder.tv_announcement_content.setText(announcementInfo.getTitle());
        holder.tv_announcement_date.setText(announcementInfo.getTime());
        holder.tv_announcement_num.setText(announcementInfo.getReadNum());

        // Top wins over essence when both are "1"; setting GONE in the last branch clears a badge
        // left on a recycled row.
        if (announcementInfo.getTop().equals("1")) {
            holder.iv_ding.setVisibility(View.VISIBLE);
            holder.iv_ding.setImageResource(R.drawable.list_add_ding);
        } else if (announcementInfo.getEssence().equals("1")) {
            holder.iv_ding.setVisibility(View.VISIBLE);
            holder.iv_ding.setImageResource(R.drawable.list_add_jing);
        } else {
            holder.iv_ding.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the subviews of one announcement row; it is stored as the row's tag and reused when
     * the list recycles that row.
     */
    class ViewHolder {
        RelativeLayout rl_announcement_list_root;
        /**
         * 公告标题
         */
        TextView tv_announcement_content;
        /**
         * 发布日期
         */
        TextView tv_announcement_date;
        /**
         * 阅读人数
         */
        TextView tv_announcement_num;

        /**
         * 置顶或精华标图
         */
        ImageView iv_ding;
    }
}

/*
 * Builds the rows of the random-shot video list. getView either inflates a new row and caches its
 * subviews in a ViewHolder stored as the view's tag, or takes the holder from a recycled row. It
 * then calls setData, which fills the row from the item at that position. setData sizes the row
 * from the stored "WIDTH" preference and loads the thumbnail and avatar through the base class
 * image loader. It also shows a top or essence badge according to the item's flags.
 */
package com.lorsarix.lorsarix.community.randomshot.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.community.randomshot.model.CommunityRandomShotInfo;
import com.lorsarix.lorsarix.control.BaseImgGroupAdapter;
import com.lorsarix.lorsarix.utils.PreferencesHelper;

public class CommunityRandomShotAdapter extends BaseImgGroupAdapter<CommunityRandomShotInfo> {
    private Bitmap user_icon;
    private Context context;

    public CommunityRandomShotAdapter(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // With no recycled view, the layout is inflated and its subviews are looked up once; the
        // holder kept as the tag lets later calls skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_community_random_shot_layout, null);

            holder.rl_random_shot = (RelativeLayout) convertView.findViewById(R.id.rl_random_shot);

            holder.iv_ding = (ImageView) convertView.findViewById(R.id.iv_ding);
            holder.iv_vedio_pic = (ImageView) convertView.findViewById(R.id.iv_vedio_pic);
            holder.iv_user_icon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
            holder.iv_user_sex = (ImageView) convertView.findViewById(R.id.iv_user_sex);
            holder.tv_vedio_auther = (TextView) convertView.findViewById(R.id.tv_vedio_auther);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // setData runs for new and recycled rows alike, so a recycled row is overwritten with this
        // position's item.
        setData(position, holder);

        return convertView;
    }

    private void setData(int position, ViewHolder holder) {
        CommunityRandomShotInfo videoInfo = getItem(position);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is half the int stored under "WIDTH", while the width stays wrap content; for
        // example, a stored 1080 gives rows 540 pixels high.
        params.height = PreferencesHelper.getInt("WIDTH") / 2;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        holder.rl_random_shot.setLayoutParams(params);

        // 11 and 10 are display style tags read by the image view
        displayImageStyle(videoInfo.getViewImageUrl(), holder.iv_vedio_pic, 11);

        // An empty URL skips loading and puts back the default avatar.
        if (!TextUtils.isEmpty(videoInfo.getUserImageUrl())) {
            displayImageStyle(videoInfo.getUserImageUrl(), holder.iv_user_icon, 10);
        } else {
            // The default image must be set here because a recycled row would otherwise keep the
            // previous item's avatar.
            holder.iv_user_icon.setImageResource(R.drawable.morentu1);
        }

        // Only the value "1" selects the male icon; any other value, including an empty string,
        // shows the female icon.
        holder.iv_user_sex.setImageResource(videoInfo.getUserSex().equals("1") ? R.drawable.sex_male : R.drawable.sex_female);

        holder.tv_vedio_auther.setText(videoInfo.getUserName());

        holder.tv_vedio_auther.setTextColor(Color.parseColor("#ffffff"));

        // Top is tested before essence, so an item flagged as both shows only the top badge; the
        // final GONE hides a badge left over from a recycled row.
        if (videoInfo.getTop().equals("1")) {
            holder.iv_ding.setVisibility(View.VISIBLE);
            holder.iv_ding.setImageResource(R.drawable.list_add_ding);
        } else if (videoInfo.getEssence().equals("1")) {
            holder.iv_ding.setVisibility(View.VISIBLE);
            holder.iv_ding.setImageResource(R.drawable.list_add_jing);
        } else {
            holder.iv_ding.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the subviews of one inflated row; it is attached as the row's tag so a recycled row
     * can be filled without new lookups.
     */
    class ViewHolder {
        RelativeLayout rl_random_shot;
        /**
         * 置顶或精华
         */
        ImageView iv_ding;
        /**
         * 视频缩略图
         */
        ImageView iv_vedio_pic;
        /**
         * 用户头像
         */
        ImageView iv_user_icon;
        /**
         * 用户性别
         */
        ImageView iv_user_sex;

        /**
         * 用户名字
         */
        TextView tv_vedio_auther;
    }


}

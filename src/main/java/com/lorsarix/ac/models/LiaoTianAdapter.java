/*
 * Binds a list of chat messages to list rows, where each row's layout holds an own-side and an
 * other-side bubble in text, image and voice forms. getView first resets a recycled row. It then
 * picks a form from the message's subtype ("1" text, "2" image, "3" voice) and a side by matching
 * send_uid or reciever_uid against userid, and shows only that bubble. Avatar clicks open other
 * screens through the jumpToActivity overloads, image clicks open ImageActivity, and voice clicks
 * hand the clip URL to PlayMusic. The static isplay flag is shared by every adapter instance and
 * cleared by the constructor.
 */
package com.lorsarix.ac.models;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.utils.PlayMusic;
import com.lorsarix.lorsarix.activity.ImageActivity;
import com.lorsarix.lorsarix.activity.LiaoTianActivity;
import com.lorsarix.lorsarix.activity.PersonSettingActivity;
import com.lorsarix.lorsarix.community.neighbor.activity.CommunityNeighborDetailActivity;
import com.lorsarix.lorsarix.utils.ExpressionUtilz;
import com.lorsarix.lorsarix.utils.ImageUtilsz_progressbar;
import com.lorsarix.lorsarix.utils.ImageUtilsz_yuan;

import java.io.IOException;
import java.util.List;

public class LiaoTianAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference; getCount and getView read it on every call rather
     * than from a snapshot.
     */
    private List<LiaoTianInfo> list;
    private LayoutInflater inflater;
    /**
     * Static, so one value is shared by all adapter instances; each constructor call resets it to
     * false, and any voice-bubble click sets it to true.
     */
    public static boolean isplay;
    /**
     * Compared with each message's send_uid first and reciever_uid second to decide which side the
     * bubble is drawn on.
     */
    public String userid;
    /**
     * Created once per adapter instance, when the adapter is constructed.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    public LiaoTianAdapter(Context context, List<LiaoTianInfo> list, String userid) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        isplay = false;
        this.userid = userid;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder vVh = null;
        if (contentView == null) {
            final ViewHolder vh = new ViewHolder();
            contentView = inflater.inflate(R.layout.adapter_liaotian, null);
            vh.ll_he = (RelativeLayout) contentView.findViewById(R.id.ll_he);
            vh.ll_me = (RelativeLayout) contentView.findViewById(R.id.ll_me);
            vh.relative_nnn = (RelativeLayout) contentView.findViewById(R.id.relative_nnn);
            vh.liaotian_ic1 = (ImageView) contentView.findViewById(R.id.liaotian_ic1);
            vh.liaotian_ic2 = (ImageView) contentView.findViewById(R.id.liaotian_ic2);
            vh.liaotian_image2 = (ImageView) contentView.findViewById(R.id.liaotian_image2);
            vh.liaotian_image1 = (ImageView) contentView.findViewById(R.id.liaotian_image1);
            vh.liaotian_ed1 = (TextView) contentView.findViewById(R.id.liaotian_ed1);
            vh.liaotian_ed2 = (TextView) contentView.findViewById(R.id.liaotian_ed2);
            vh.pgbar1 = (ProgressBar) contentView.findViewById(R.id.pgbar1);
            vh.pgbar2 = (ProgressBar) contentView.findViewById(R.id.pgbar2);
            vh.ll_me_yuyin = (RelativeLayout) contentView.findViewById(R.id.ll_me_yuyin);
            vh.ll_he_yuyin = (RelativeLayout) contentView.findViewById(R.id.ll_he_yuyin);
            vh.yuyinic1 = (ImageView) contentView.findViewById(R.id.yuyinic1);
            vh.yuyinic2 = (ImageView) contentView.findViewById(R.id.yuyinic2);
            vh.he_iv_yuyin = (ImageView) contentView.findViewById(R.id.he_iv_yuyin);
            vh.me_iv_yuyin = (ImageView) contentView.findViewById(R.id.me_iv_yuyin);
            vh.yuyin_tv1 = (TextView) contentView.findViewById(R.id.yuyin_tv1);
            vh.yuyin_tv2 = (TextView) contentView.findViewById(R.id.yuyin_tv2);
            vh.liaotian_time = (TextView) contentView.findViewById(R.id.liaotian_time);
            contentView.setTag(vh);
            vVh = vh;
        } else {
            vVh = (ViewHolder) contentView.getTag();
            // The reset doesn't touch liaotian_ed1's visibility or the voice duration texts, which
            // is why the text and image branches set liaotian_ed1's visibility themselves.
            vVh.liaotian_image1.setImageBitmap(null);
            vVh.liaotian_image2.setImageBitmap(null);
            vVh.liaotian_image1.setVisibility(View.GONE);
            vVh.liaotian_image2.setVisibility(View.GONE);
            vVh.liaotian_ed1.setText("");
            vVh.liaotian_ed2.setText("");
            vVh.liaotian_time.setText("");
            vVh.ll_he.setVisibility(View.GONE);
            vVh.ll_me.setVisibility(View.GONE);
            vVh.ll_he_yuyin.setVisibility(View.GONE);
            vVh.ll_me_yuyin.setVisibility(View.GONE);
            vVh.pgbar1.setVisibility(View.GONE);
            vVh.pgbar2.setVisibility(View.GONE);
        }
        // Final alias, so the anonymous click listeners below can capture the holder.
        final ViewHolder holder = vVh;
        // Own-avatar click opens PersonSettingActivity with no extras.
        holder.liaotian_ic1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                jumpToActivity(PersonSettingActivity.class);

            }
        });
        holder.liaotian_ic2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The user_id extra comes from the static LiaoTianActivity.user_id, not from this
                // row's message, so every other-side avatar opens the same user's detail page.
                Bundle b = new Bundle();
                b.putString("title", "邻居");
                b.putString("user_id", LiaoTianActivity.user_id);

                jumpToActivity(CommunityNeighborDetailActivity.class, b);

            }
        });
        // The time is set before the subtype check, so a message whose ids match neither side
        // still shows its time with every bubble hidden.
        holder.liaotian_time.setText(list.get(position).getTime());

        // getSubtype must be non-null; a value other than "1", "2" or "3" leaves the row showing
        // only the time.
        if (list.get(position).getSubtype().equals("1")) {
            // The sender test runs first, so a message whose send_uid and reciever_uid both equal
            // userid is drawn on the own side.
            if (list.get(position).getSend_uid() != null && list.get(position).getSend_uid().equals(userid)) {// 我的

                holder.ll_me.setVisibility(View.VISIBLE);
                // Text and image rows reuse the same relative_nnn container, so each branch
                // rewrites its size: text rows stretch it to MATCH_PARENT on the bai background,
                // and image rows shrink it to WRAP_CONTENT on duihuan1.
                ViewGroup.LayoutParams layoutParams = holder.relative_nnn.getLayoutParams();

                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.relative_nnn.setLayoutParams(layoutParams);
                holder.relative_nnn.setBackgroundResource(R.drawable.bai);
                // Needed because an earlier image row bound to this view may have set liaotian_ed1
                // to GONE, and the reset doesn't restore it.
                holder.liaotian_ed1.setVisibility(View.VISIBLE);

                holder.liaotian_ed1.setText(ExpressionUtilz.getExpressionString(context, list.get(position).getContent().toString()));
                // The avatar URL is ServerAddress.urlSuffix followed by the message's icon path;
                // big images and voice clips get the same prefix.
                ImageUtilsz_yuan.setBitmap(context, holder.liaotian_ic1, ServerAddress.urlSuffix + list.get(position).getIcon());
            } else if (list.get(position).getReciever_uid() != null && list.get(position).getReciever_uid().equals(userid)) {// 别人的

                // Other-side text bubble: liaotian_ed2's visibility and relative_nnn's size are
                // left as they are; only the own side adjusts them.
                holder.ll_he.setVisibility(View.VISIBLE);
                ImageUtilsz_yuan.setBitmap(context, holder.liaotian_ic2, ServerAddress.urlSuffix + list.get(position).getIcon());
                holder.liaotian_ed2.setText(ExpressionUtilz.getExpressionString(context, list.get(position).getContent()));
            }
        } else if (list.get(position).getSubtype().equals("2")) {
            if (list.get(position).getSend_uid() != null && list.get(position).getSend_uid().equals(userid)) {// 我的
                holder.ll_me.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = holder.relative_nnn.getLayoutParams();

                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.relative_nnn.setLayoutParams(layoutParams);
                holder.relative_nnn.setBackgroundResource(R.drawable.duihuan1);
                // Hides the own-side text so only the picture shows inside the wrap-content
                // bubble.
                holder.liaotian_ed1.setVisibility(View.GONE);
                holder.liaotian_image1.setVisibility(View.VISIBLE);

                ImageUtilsz_yuan.setBitmap(context, holder.liaotian_ic1, ServerAddress.urlSuffix + list.get(position).getIcon());
                // Loads the big image into liaotian_image1 together with pgbar1, the progress bar
                // that the reset branch hid.
                ImageUtilsz_progressbar.setBitmap(context, holder.liaotian_image1, ServerAddress.urlSuffix + list.get(position).getBigimage(), holder.pgbar1);
                // setPadding takes pixels, so the inset is 10 px on every edge whatever the screen
                // density.
                holder.liaotian_image1.setPadding(10, 10, 10, 10);
                holder.liaotian_image1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageActivity.class);
                        // The extra carries the same urlSuffix-prefixed URL used for loading.
                        // position is read at click time, so a changed list opens whatever entry
                        // is now at that index.
                        intent.putExtra("url", ServerAddress.urlSuffix + list.get(position).getBigimage());
                        context.startActivity(intent);
                    }
                });
            } else if (list.get(position).getReciever_uid() != null && list.get(position).getReciever_uid().equals(userid)) {// 别人的
                // Mirrors the own-side image branch with liaotian_image2 and pgbar2, but leaves
                // the bubble container's size and background untouched.
                holder.ll_he.setVisibility(View.VISIBLE);
                ImageUtilsz_yuan.setBitmap(context, holder.liaotian_ic2, ServerAddress.urlSuffix + list.get(position).getIcon());
                holder.liaotian_image2.setPadding(10, 10, 10, 10);
                ImageUtilsz_progressbar.setBitmap(context, holder.liaotian_image2, ServerAddress.urlSuffix + list.get(position).getBigimage(), holder.pgbar2);
                holder.liaotian_image2.setVisibility(View.VISIBLE);
                holder.liaotian_image2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageActivity.class);
                        intent.putExtra("url", ServerAddress.urlSuffix + list.get(position).getBigimage());
                        context.startActivity(intent);
                    }
                });
            }
        } else if (list.get(position).getSubtype().equals("3")) {
            if (list.get(position).getSend_uid() != null && list.get(position).getSend_uid().equals(userid)) {// 我的
                holder.ll_me_yuyin.setVisibility(View.VISIBLE);
                ImageUtilsz_yuan.setBitmap(context, holder.yuyinic1, ServerAddress.urlSuffix + list.get(position).getIcon());
                // The message's start flag picks the playing drawable yuyin_huabai1 over the idle
                // yuyin_hua; the other side uses the drawables ending in 2.
                if (list.get(position).isStart()) {
                    holder.me_iv_yuyin.setImageResource(R.drawable.yuyin_huabai1);

                } else {
                    holder.me_iv_yuyin.setImageResource(R.drawable.yuyin_hua);

                }

                // getMiao is parsed as an int and printed back, so "08" shows as "8". A null or
                // non-numeric value throws, the exception is swallowed, and yuyin_tv1 keeps its
                // previous text, since the reset branch doesn't clear it.
                try {
                    holder.yuyin_tv1.setText(Integer.parseInt(list.get(position).getMiao()) + "");
                } catch (Exception e) {
                }
                final ViewHolder holder1 = holder;
                holder.ll_me_yuyin.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Passes the urlSuffix-prefixed clip URL and this bubble's icon view to
                        // PlayMusic.play; the last argument is 1 here and 2 in the other-side
                        // handler.
                        PlayMusic.play(context, ServerAddress.urlSuffix + list.get(position).getBigimage(), holder1.me_iv_yuyin, 1);
                        // Records playback in the static flag seen by every adapter instance.
                        isplay = true;

                        if (isplay == false) {
                            if (!mediaPlayer.isPlaying()) {
                                if (!isplay) {

                                    isplay = true;
                                    ((ImageView) holder1.me_iv_yuyin).setImageResource(R.drawable.yuyin_huabai1);
                                    list.get(position).setStart(true);

                                    changed();

                                    new Thread() {

                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                                mediaPlayer.reset(); // 重置

                                                mediaPlayer.setDataSource(context, Uri.parse(ServerAddress.urlSuffix + list.get(position).getBigimage()));
                                                mediaPlayer.prepare();
                                                mediaPlayer.start();
                                                mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {
                                                        isplay = false;

                                                        list.get(position).setStart(false);

                                                        changed();
                                                        holder1.me_iv_yuyin.setImageResource(R.drawable.yuyin_hua);
                                                    }

                                                });
                                            } catch (IllegalArgumentException e) {
                                                e.printStackTrace();
                                            } catch (SecurityException e) {
                                                e.printStackTrace();
                                            } catch (IllegalStateException e) {
                                                e.printStackTrace();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    }.start();

                                }

                            }
                        }
                    }
                });
            } else if (list.get(position).getReciever_uid() != null && list.get(position).getReciever_uid().equals(userid)) {// 别人的

                // Other-side voice bubble: same steps as the own side, using yuyinic2,
                // he_iv_yuyin, yuyin_tv2 and the drawables ending in 2.
                holder.ll_he_yuyin.setVisibility(View.VISIBLE);
                ImageUtilsz_yuan.setBitmap(context, holder.yuyinic2, ServerAddress.urlSuffix + list.get(position).getIcon());
                if (list.get(position).isStart()) {
                    holder.he_iv_yuyin.setImageResource(R.drawable.yuyin_huabai2);

                } else {
                    holder.he_iv_yuyin.setImageResource(R.drawable.yuyin_hua2);

                }

                try {
                    holder.yuyin_tv2.setText(Integer.parseInt(list.get(position).getMiao()) + "");
                } catch (Exception e) {
                }
                final ViewHolder holder1 = holder;
                holder.ll_he_yuyin.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same call as the own side, with he_iv_yuyin as the icon view and 2 as
                        // the final argument.
                        PlayMusic.play(context, ServerAddress.urlSuffix + list.get(position).getBigimage(), holder1.he_iv_yuyin, 2);
                        isplay = true;

                        if (isplay == false) {
                            try {
                                if (!mediaPlayer.isPlaying()) {
                                    if (!isplay) {

                                        isplay = true;
                                        ((ImageView) holder1.he_iv_yuyin).setImageResource(R.drawable.yuyin_huabai2);

                                        list.get(position).setStart(true);

                                        changed();

                                        new Thread() {

                                            @Override
                                            public void run() {
                                                try {
                                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                                    mediaPlayer.reset(); // 重置

                                                    mediaPlayer.setDataSource(context, Uri.parse(ServerAddress.urlSuffix + list.get(position).getBigimage()));
                                                    mediaPlayer.prepare();
                                                    mediaPlayer.start();
                                                    mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                                                        @Override
                                                        public void onCompletion(MediaPlayer mp) {
                                                            isplay = false;

                                                            list.get(position).setStart(false);
                                                            holder1.he_iv_yuyin.setImageResource(R.drawable.yuyin_hua2);

                                                            changed();
                                                        }

                                                    });
                                                } catch (IllegalArgumentException e) {
                                                    e.printStackTrace();
                                                } catch (SecurityException e) {
                                                    e.printStackTrace();
                                                } catch (IllegalStateException e) {
                                                    e.printStackTrace();

                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                        }.start();

                                    }

                                }

                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();

                            }
                        }
                    }
                });

            }
        }

        return contentView;
    }

    private void changed() {
    }

    /**
     * Holds sub-views found once per inflated row. Fields ending in 1 or named me belong to the
     * own-side bubble, those ending in 2 or named he to the other side, and liaotian_time is
     * shared.
     */
    class ViewHolder {

        private ImageView liaotian_ic1;
        private ImageView liaotian_ic2;

        private ImageView liaotian_image2;
        private ImageView liaotian_image1;

        private TextView liaotian_ed1;
        private TextView liaotian_ed2;

        private RelativeLayout ll_me;
        private RelativeLayout ll_he;
        private RelativeLayout relative_nnn;
        private ProgressBar pgbar1;
        private ProgressBar pgbar2;

        private RelativeLayout ll_me_yuyin;
        private RelativeLayout ll_he_yuyin;
        private ImageView yuyinic1;
        private ImageView yuyinic2;

        private ImageView he_iv_yuyin;
        private ImageView me_iv_yuyin;

        private TextView yuyin_tv1;
        private TextView yuyin_tv2;
        private TextView liaotian_time;

    }

    /**
     * Copies the bundle's extras into the intent and starts the target from the adapter's context;
     * used by the other-side avatar click.
     */
    public void jumpToActivity(Class to, Bundle mBundle) {
        Intent intent = new Intent(context, to);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    /**
     * Variant without extras, used by the own-avatar click.
     */
    public void jumpToActivity(Class to) {
        Intent intent = new Intent(context, to);
        context.startActivity(intent);
    }
}

/*
 * Binds a list of ChatInfo messages to rows built from one layout, item_chat_layout, in which each
 * row holds an ll_me group and an ll_he group of bubbles. getView picks the content from the
 * message's subtype string ("1" text with expressions, "2" an image loaded with a progress bar,
 * "3" an audio entry with a number from getMiao) and the side from its style string ("1" the me
 * views, "2" the he views). Views are cached in a ViewHolder and recycled, so each bind first
 * hides what an earlier message showed. Image bubbles open ImageActivity with the big image URL
 * when tapped, and audio bubbles hand their content to PlayMusic.play; each message keeps its own
 * playing state through setStart/isStart, and the static isplay flag is shared by all adapters.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.user.ChatInfo;
import com.lorsarix.lorsarix.activity.ImageActivity;
import com.lorsarix.lorsarix.activity.PlayMusic;
import com.lorsarix.lorsarix.utils.ExpressionUtilz;
import com.lorsarix.lorsarix.utils.ImageUtilsz_progressbar;
import com.lorsarix.lorsarix.utils.ImageUtilsz_yuan;

import java.io.IOException;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

	private LayoutInflater inflateer;
	private Context context;

	/**
	 * Static, so one flag is shared by every ChatAdapter instance and can be read by other
	 * classes; each constructor call resets it to false, and a tap on any audio bubble sets it to
	 * true.
	 */
	public static boolean isplay;
	/**
	 * Kept by reference, not copied, so changes the caller makes show up the next time rows are
	 * bound; getCount needs it to be non-null.
	 */
	private List<ChatInfo> list;

	private MediaPlayer mp = new MediaPlayer();

	/**
	 * Resets the shared isplay flag, so building a new adapter clears any playing state left by an
	 * earlier one.
	 */
	public ChatAdapter(Context contex, List<ChatInfo> list) {
		this.list = list;
		context = contex;
		inflateer = LayoutInflater.from(context);
		isplay = false;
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

	private void changed() {
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// A row is inflated only when the list has no recycled view to offer; the holder is then
		// stored as the view's tag so later binds skip the findViewById lookups.
		if (null == convertView) {
			holder = new ViewHolder();

			// Inflated without a parent, so the layout_ attributes on the root of the XML are not
			// applied from the file.
			convertView = inflateer.inflate(R.layout.item_chat_layout, null);

			holder.ll_he = (RelativeLayout) convertView.findViewById(R.id.ll_he);
			holder.ll_me = (RelativeLayout) convertView.findViewById(R.id.ll_me);

			holder.relative_nnn = (RelativeLayout) convertView.findViewById(R.id.relative_nnn);

			holder.liaotian_ic1 = (ImageView) convertView.findViewById(R.id.liaotian_ic1);
			holder.liaotian_ic2 = (ImageView) convertView.findViewById(R.id.liaotian_ic2);

			holder.liaotian_image2 = (ImageView) convertView.findViewById(R.id.liaotian_image2);
			holder.liaotian_image1 = (ImageView) convertView.findViewById(R.id.liaotian_image1);

			holder.liaotian_ed1 = (TextView) convertView.findViewById(R.id.liaotian_ed1);
			holder.liaotian_ed2 = (TextView) convertView.findViewById(R.id.liaotian_ed2);

			holder.pgbar1 = (ProgressBar) convertView.findViewById(R.id.pgbar1);
			holder.pgbar2 = (ProgressBar) convertView.findViewById(R.id.pgbar2);

			holder.ll_me_yuyin = (RelativeLayout) convertView.findViewById(R.id.ll_me_yuyin);
			holder.ll_he_yuyin = (RelativeLayout) convertView.findViewById(R.id.ll_he_yuyin);

			holder.yuyinic1 = (ImageView) convertView.findViewById(R.id.yuyinic1);
			holder.yuyinic2 = (ImageView) convertView.findViewById(R.id.yuyinic2);
			holder.he_iv_yuyin = (ImageView) convertView.findViewById(R.id.he_iv_yuyin);
			holder.me_iv_yuyin = (ImageView) convertView.findViewById(R.id.me_iv_yuyin);

			holder.yuyin_tv1 = (TextView) convertView.findViewById(R.id.yuyin_tv1);
			holder.yuyin_tv2 = (TextView) convertView.findViewById(R.id.yuyin_tv2);

			convertView.setTag(holder);
		} else {

			// A recycled row may still show another message's bubble, image, text or spinner, so
			// all of these are hidden or cleared before the new message is bound; avatars and
			// number texts are not cleared here and depend on the branch below to set them.
			holder = (ViewHolder) convertView.getTag();

			holder.liaotian_image1.setImageBitmap(null);
			holder.liaotian_image2.setImageBitmap(null);

			holder.liaotian_image1.setVisibility(View.GONE);
			holder.liaotian_image2.setVisibility(View.GONE);

			holder.liaotian_ed1.setText("");
			holder.liaotian_ed2.setText("");

			holder.ll_he.setVisibility(View.GONE);
			holder.ll_me.setVisibility(View.GONE);

			holder.ll_he_yuyin.setVisibility(View.GONE);
			holder.ll_me_yuyin.setVisibility(View.GONE);

			holder.pgbar1.setVisibility(View.GONE);
			holder.pgbar2.setVisibility(View.GONE);

		}

		// Subtype and style are compared with equals on the returned value, so both must be
		// non-null; a subtype other than "1" to "3", or a style other than "1" or "2", binds
		// nothing and leaves the row as it was set above.
		if (list.get(position).getSubtype().equals("1")) {

			if (list.get(position).getStyle().equals("1")) {
				holder.ll_me.setVisibility(View.VISIBLE);

				// relative_nnn is shared by text and image bubbles on the me side, so its size and
				// background are set on every bind of either kind: full width with the bai
				// background for text, and wrap width with duihuan1 for images in the branch
				// below.
				ViewGroup.LayoutParams lp = holder.relative_nnn.getLayoutParams();

				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				holder.relative_nnn.setLayoutParams(lp);
				holder.relative_nnn.setBackgroundResource(R.drawable.bai);

				holder.liaotian_ed1.setVisibility(View.VISIBLE);
				// ExpressionUtilz builds the displayed text from the raw content, and its result
				// goes straight into the TextView.
				holder.liaotian_ed1.setText(ExpressionUtilz.getExpressionString(context, list.get(position).getContent().toString()));

				ImageUtilsz_yuan.setBitmap(context, holder.liaotian_ic1, list.get(position).getIcon());

			} else if (list.get(position).getStyle().equals("2")) {
				holder.ll_he.setVisibility(View.VISIBLE);

				ImageUtilsz_yuan.setBitmap(context, holder.liaotian_ic2, list.get(position).getIcon());

				holder.liaotian_ed2.setText(ExpressionUtilz.getExpressionString(context, list.get(position).getContent()));
			}

		} else if (list.get(position).getSubtype().equals("2")) {

			if (list.get(position).getStyle().equals("1")) {
				holder.ll_me.setVisibility(View.VISIBLE);

				ViewGroup.LayoutParams lp = holder.relative_nnn.getLayoutParams();

				// Wrap width lets the bubble shrink to fit the image instead of keeping the full
				// width a text bubble may have set on this recycled row.
				lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				holder.relative_nnn.setLayoutParams(lp);

				holder.relative_nnn.setBackgroundResource(R.drawable.duihuan1);

				// The text view in the same bubble is hidden so only the image shows; pgbar1 is
				// passed to ImageUtilsz_progressbar together with the big image URL.
				holder.liaotian_ed1.setVisibility(View.GONE);
				holder.liaotian_image1.setVisibility(View.VISIBLE);

				ImageUtilsz_yuan.setBitmap(context, holder.liaotian_ic1, list.get(position).getIcon());
				ImageUtilsz_progressbar.setBitmap(context, holder.liaotian_image1, list.get(position).getBigimage(), holder.pgbar1);

				// setPadding takes pixels, so the duihuan1 background shows as a 10 px border
				// around the image.
				holder.liaotian_image1.setPadding(10, 10, 10, 10);
			// The listener reads list.get(position) when tapped, not when bound, so it opens
			// whatever big image URL the list holds at that index at that moment; rebinding the
			// row replaces the listener.
			holder.liaotian_image1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ImageActivity.class);
					intent.putExtra("url", list.get(position).getBigimage());
					context.startActivity(intent);
				}
			});
			} else if (list.get(position).getStyle().equals("2")) {
				holder.ll_he.setVisibility(View.VISIBLE);

				ImageUtilsz_yuan.setBitmap(context, holder.liaotian_ic2, list.get(position).getIcon());

				holder.liaotian_image2.setPadding(10, 10, 10, 10);
				ImageUtilsz_progressbar.setBitmap(context, holder.liaotian_image2, list.get(position).getBigimage(), holder.pgbar2);

				holder.liaotian_image2.setVisibility(View.VISIBLE);
				holder.liaotian_image2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,ImageActivity.class);
						intent.putExtra("url", list.get(position).getBigimage());
						context.startActivity(intent);
					}
				});
			}
		} else if (list.get(position).getSubtype().equals("3")) {

			if (list.get(position).getStyle().equals("1")) {

				holder.ll_me_yuyin.setVisibility(View.VISIBLE);
				ImageUtilsz_yuan.setBitmap(context, holder.yuyinic1, list.get(position).getIcon());
				// isStart is stored on the message, so a recycled row redraws the icon for the
				// message it now shows: for example, a message with isStart true gets
				// yuyin_huabai1 and one with false gets yuyin_hua.
				if (list.get(position).isStart() == true) {
					holder.me_iv_yuyin.setImageResource(R.drawable.yuyin_huabai1);
				} else {
					holder.me_iv_yuyin.setImageResource(R.drawable.yuyin_hua);
				}
				// getMiao is parsed and turned back into text, so "12" shows as "12", while a null
				// or non-numeric value such as "12s" throws and is swallowed, leaving yuyin_tv1
				// with whatever text it already held.
				try {
					holder.yuyin_tv1.setText(Integer.parseInt(list.get(position).getMiao()) + "");
				} catch (Exception e) {

				}

				holder.ll_me_yuyin.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The message content is passed to PlayMusic.play along with this side's
						// icon view and the value 1; the style "2" branch passes 2 and its own
						// icon view.
						PlayMusic.play(context, list.get(position).getContent(), holder.me_iv_yuyin, 1);

						// Sets the static flag, which every ChatAdapter instance shares.
						isplay = true;

						if (isplay == false && mp.isPlaying() == false && isplay == false) {

							isplay = true;

							holder.me_iv_yuyin.setImageResource(R.drawable.yuyin_huabai1);
							list.get(position).setStart(true);
							changed();

							new Thread() {
								@Override
								public void run() {
									super.run();

									try {

										mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
										mp.reset();

										mp.setDataSource(context, Uri.parse(list.get(position).getContent()));

										mp.prepare();
										mp.start();

										mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

											@Override
											public void onCompletion(MediaPlayer mp) {

												isplay = false;

												list.get(position).setStart(false);

												changed();

												holder.me_iv_yuyin.setImageResource(R.drawable.yuyin_hua);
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
				});

			} else if (list.get(position).getStyle().equals("2")) {
				// Same steps as the style "1" audio branch, but using the he views and the
				// yuyin_huabai2 and yuyin_hua2 drawables.
				holder.ll_he_yuyin.setVisibility(View.VISIBLE);

				ImageUtilsz_yuan.setBitmap(context, holder.yuyinic2, list.get(position).getIcon());

				if (list.get(position).isStart() == true) {
					holder.he_iv_yuyin.setImageResource(R.drawable.yuyin_huabai2);
				} else {
					holder.he_iv_yuyin.setImageResource(R.drawable.yuyin_hua2);
				}
				try {
					holder.yuyin_tv2.setText(Integer.parseInt(list.get(position).getMiao()) + "");
				} catch (Exception e) {

				}

				holder.ll_he_yuyin.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						PlayMusic.play(context, list.get(position).getContent(), holder.he_iv_yuyin, 2);

						isplay = true;
						try {
							if (isplay == false && mp.isPlaying() == false && isplay == false) {

								isplay = true;

								holder.he_iv_yuyin.setImageResource(R.drawable.yuyin_huabai2);
								list.get(position).setStart(true);
								changed();

								new Thread() {
									@Override
									public void run() {

										try {
											mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
											mp.reset();

											mp.setDataSource(context, Uri.parse(list.get(position).getContent()));

											mp.prepare();
											mp.start();
											mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

												@Override
												public void onCompletion(MediaPlayer mp) {
													isplay = false;
													list.get(position).setStart(false);

													holder.he_iv_yuyin.setImageResource(R.drawable.yuyin_hua2);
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

						} catch (IllegalArgumentException e1) {
							e1.printStackTrace();
						} catch (SecurityException e2) {
							e2.printStackTrace();
						} catch (IllegalStateException e3) {
							e3.printStackTrace();
						}
					}
				});

			}

		}

		// The returned row is either newly inflated or the recycled convertView, now bound to this
		// position.
		return convertView;
	}

	/**
	 * Caches the row's child views; fields ending in 1 or containing me belong to style "1", those
	 * ending in 2 or containing he belong to style "2", and pgbar1 and pgbar2 pair with
	 * liaotian_image1 and liaotian_image2.
	 */
	class ViewHolder {

		private TextView liaotian_ed1;
		private TextView liaotian_ed2;

		private ImageView liaotian_ic1;
		private ImageView liaotian_ic2;

		private ImageView liaotian_image1;
		private ImageView liaotian_image2;

		private RelativeLayout ll_he;
		private RelativeLayout ll_me;

		private RelativeLayout relative_nnn;

		private ImageView yuyinic1;
		private ImageView yuyinic2;

		private ImageView me_iv_yuyin;
		private ImageView he_iv_yuyin;

		private TextView yuyin_tv1;
		private TextView yuyin_tv2;

		private RelativeLayout ll_me_yuyin;
		private RelativeLayout ll_he_yuyin;

		private ProgressBar pgbar1;
		private ProgressBar pgbar2;

	}

}

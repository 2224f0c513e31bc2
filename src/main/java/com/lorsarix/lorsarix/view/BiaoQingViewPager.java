/*
 * Builds and toggles an emoji panel below an EditText. init stores the shared ViewPager and
 * page-indicator LinearLayout in static fields, then fills the pager with one 7-column GridView
 * per page of faces and adds one indicator dot per page. Tapping a face inserts its expression
 * text at the cursor of the focused EditText. The toggle ImageView switches between the panel and
 * the soft keyboard, and the close and cancel helpers hide the panel from outside. Those helpers
 * read the static pager, so init must run first or they only report the panel as closed.
 */
package com.lorsarix.lorsarix.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.control.FaceAdapter;
import com.lorsarix.lorsarix.model.FaceVo;
import com.lorsarix.lorsarix.utils.ExpressionUtilz;
import com.lorsarix.lorsarix.utils.SoftInputUtils;
import com.lorsarix.lorsarix.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BiaoQingViewPager {

	/**
	 * Shared by all the static helpers; null until init runs, and the close and query methods
	 * treat null as a hidden panel.
	 */
	static ViewPager pager;
	static LinearLayout linear;
	/**
	 * Indicator dots, one per page in page order; creatGridView fills it and the page-change
	 * listener reads it to highlight the current page.
	 */
	List<ImageView> list_image;
	
	// 每页显示的表情个数，表情显示为7列
    public static int FaceAtEachPager = 28;  
	
    /**
     * Must be called before the other static methods; the context is later cast to Activity when
     * the keyboard is toggled.
     */
    public static void init(Context context, View v, EditText content, ImageView set_biaoqian,
			ViewPager viewPager, LinearLayout mLinear,
			VerticalScrollView fb_scrollView) {
    	Log.e("表情初始化", "0");
		pager = viewPager;
		linear = mLinear;
		initController(context, v, content, set_biaoqian, fb_scrollView);
	}
    
    /**
     * Returns true when the panel was already hidden or never set up. Otherwise it hides the pager
     * and dots, restores the emoji icon, reopens the soft keyboard for editText2 and returns
     * false; the context must be an Activity.
     */
    public static boolean closeBiaoqian(Context context, EditText editText2, ImageView set_biaoqian){
    	boolean isClose = false;
    	if (pager==null || pager.getVisibility()==View.GONE) {
			isClose = true;
		}else {
			// 切换表情
			set_biaoqian.setImageResource(R.drawable.fbiaoqing);
			Activity activity = (Activity) context;
			pager.setVisibility(View.GONE);
			linear.setVisibility(View.GONE);
			SoftInputUtils.openSoftInput(editText2, activity, null);
		}
    	return isClose;
    }
    
    /**
     * Gives the same result as closeBiaoqian but does not reopen the soft keyboard.
     */
    public static boolean closeBiaoqianSoft(Context context, EditText editText2, ImageView set_biaoqian){
    	boolean isClose = false;
    	if (pager==null || pager.getVisibility()==View.GONE) {
			isClose = true;
		}else {
			// 切换表情
			set_biaoqian.setImageResource(R.drawable.fbiaoqing);
			Activity activity = (Activity) context;
			pager.setVisibility(View.GONE);
			linear.setVisibility(View.GONE);
		}
    	return isClose;
    }
    
    /**
     * Hides the panel without needing a context or EditText; the return value follows the same
     * rule as closeBiaoqian.
     */
    public static boolean cancelBiaoqianSoft(ImageView set_biaoqian){
    	boolean isClose = false;
    	if (pager==null || pager.getVisibility()==View.GONE) {
			isClose = true;
		}else {
			// 切换表情
			set_biaoqian.setImageResource(R.drawable.fbiaoqing);
			pager.setVisibility(View.GONE);
			linear.setVisibility(View.GONE);
		}
    	return isClose;
    }
	
    
    /**
     * True only while the pager exists and is not GONE, so INVISIBLE counts as shown.
     */
    public static boolean isBiaoqin(){
    	
    	if (pager==null || pager.getVisibility()==View.GONE) {
			return false;
		}
    	return true;
    }
	private static void initController(final Context context, View v, final EditText editText,
			final ImageView iv, final VerticalScrollView fb_scrollView) {
		// This instance owns list_image, which the page-change listener built in initFaceViewPager
		// reads through it.
		final BiaoQingViewPager par = new BiaoQingViewPager();
		par.initFaceViewPager(context,v, editText);
		
		// Tapping the text field always returns to keyboard mode: it hides the panel and resets
		// the toggle's tag to 0.
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv.setImageResource(R.drawable.fbiaoqing);
				pager.setVisibility(View.GONE);
				linear.setVisibility(View.GONE);
				iv.setTag(0);
				if (fb_scrollView != null) {
					// After 100 ms, scrolls the optional scroll view to its bottom.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							fb_scrollView.fullScroll(View.FOCUS_DOWN);
						}
					}, 100L);
				}
			}
		});
		
		// Toggles between panel and keyboard using pager visibility as the state; the tag holds 1
		// while the panel is shown and 0 in keyboard mode.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (pager.getVisibility()==View.GONE) {
					iv.setTag(1);
					iv.setImageResource(R.drawable.jianpan);
					Activity activity = (Activity) context;
					SoftInputUtils.closeSoftInput(activity);
					/**
					 * 延迟200毫秒，显示表情
					 */
					new CountDownTimer(200, 100) {
						@Override
						public void onTick(long millisUntilFinished) {
						}
						@Override
						public void onFinish() {
							// The panel becomes visible only here, about 200 ms after the keyboard
							// was asked to close. Refocusing the EditText matters because face
							// clicks insert text only while it has focus.
							pager.setVisibility(View.VISIBLE);
							linear.setVisibility(View.VISIBLE);
							editText.setFocusable(true);
							editText.setFocusableInTouchMode(true);
							editText.requestFocus();
						}
					}.start();
				}else {
					// 切换表情
					
					iv.setImageResource(R.drawable.fbiaoqing);
					Activity activity = (Activity) context;
					iv.setTag(0);
					pager.setVisibility(View.GONE);
					linear.setVisibility(View.GONE);
					SoftInputUtils.openSoftInput(editText, activity, null);
				}
			}
		});

		
	}
	
	/**
	 * 初始化表情的ViewPager显示
	 * 
	 */
	@SuppressWarnings("deprecation")
	private ViewPager initFaceViewPager(final Context context,View v, final EditText content) {
		
		// 获取页卡数
		ViewPager viewpager = pager;
		
		
		try {
			FaceVo[] faces = ExpressionUtilz.getPicName(context);
			// Integer division plus one. For example, 60 faces give 60/28 = 2, so 3 pages, and the
			// last page holds 60 - 56 = 4 faces; an exact multiple such as 56 yields a final page
			// with no faces.
			int pagerNum = (faces.length / FaceAtEachPager) + 1;
			List<GridView> list = creatGridView(context, faces, pagerNum, content, linear);
			FaceAdapter adapter = new FaceAdapter(list);
			viewpager.setAdapter(adapter);
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// Resets every dot and then highlights the one at position, so exactly one dot
					// is focused; positions match list_image indices because each page adds one
					// dot.
					for (int i = 0; i < list_image.size(); i++) {
						
						list_image.get(i).setImageResource(R.drawable.page_unfocused);
						
					}
					
					list_image.get(position).setImageResource(R.drawable.page_focused);
					
					
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			
			
			
		} catch (IOException e) {
			// If the face list cannot be read, the pager is left without an adapter and no dots
			// are added.
			e.printStackTrace();
		}
		Log.e("表情ViewPager高度", new StringBuilder().append(Utils.getHeight(viewpager, 0)).toString());

		
		return viewpager;
	}
	
	
	
	/**
	 * Adapter for one page's faces; getItem and getItemId return fixed placeholders, and clicks
	 * use getText to fetch the face's tag.
	 */
	class GridAdapter extends BaseAdapter {
		Context context;
		List<FaceVo> faces;

		public GridAdapter(Context context, List<FaceVo> faces) {
			this.context = context;
			this.faces = faces;
		}

		@Override
		public int getCount() {
			return faces.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		public String getText(int position){
			return faces.get(position).getTag();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 根据每个位置的position获取FaceVo类中的图片名字，构造成字符串后再利用反射获取类中的属性
			// 最后将图片显示在Imageview中展示
			String img_name = faces.get(position).getFace();
			Bitmap bitmap = null;
			try {
				// R.drawable fields are static ints, so get(null) works. A name with no matching
				// field throws NoSuchFieldException, which is caught and leaves bitmap null, so
				// the cell shows no image.
				int resID = Integer.parseInt(R.drawable.class
						.getDeclaredField(img_name).get(null).toString());
				if (resID != 0) {
					Log.e("图片ID", new StringBuilder().append(resID).toString());
					bitmap = BitmapFactory.decodeResource(
							context.getResources(), resID);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// convertView is ignored, so every call builds a new ImageView.
			ImageView face = new ImageView(context);
			face.setLayoutParams(new GridView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			face.setPadding(2, 2, 2, 2);
			face.setImageBitmap(bitmap);
			return face;
		}

	}
	
	/**
	 * 将每页的表情显示到gridview中,并将LinearLayout中加入页标
	 * 
	 */
	private List<GridView> creatGridView(final Context context, final FaceVo[] faces, int pagerNum,
			final EditText content, final LinearLayout linear) {
		List<GridView> list = new ArrayList<GridView>();
	
		// list_image is replaced, while linear keeps any views it already holds, and the new dots
		// are appended after them.
		list_image = new ArrayList<ImageView>();
		for (int i = 0; i < pagerNum; i++) {
			List<FaceVo> pageFaces = new ArrayList<FaceVo>();
			// 在这里把需要显示的表情切割出来
			for (int j = 0; j < (i == pagerNum - 1 ? 
					(faces.length - FaceAtEachPager * i) : FaceAtEachPager); j++) {
				pageFaces.add(faces[(FaceAtEachPager * i) + j]);
			}
			final GridView gv = new GridView(context);
			
			gv.setNumColumns(7);//每列
			gv.setLayoutParams(new ViewGroup.LayoutParams( 
			        ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT));
			final GridAdapter adapter = new GridAdapter(context, pageFaces);
			gv.setAdapter(adapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemview, int position, long id) {
					String text = adapter.getText(position);
					// Inserts the expression text at the selection start only while the EditText
					// has focus; otherwise the tap does nothing.
					if (content.isFocused()) {
						int index = content.getSelectionStart();
						Editable editable = content.getText();
						editable.insert(index, ExpressionUtilz.getExpressionString(context, text));
					}
				}
			});
			Log.e("GridView高度", new StringBuilder().append(Utils.getHeight(gv, 0)).toString());
			list.add(gv);
			/**
			 * 在这里加入页标
			 */

			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.MATRIX);
			iv.setImageResource(R.drawable.page_unfocused);
			iv.setPadding(5, 0, 5, 0);
			linear.addView(iv);
			list_image.add(iv);
		}
		// Highlights the first dot to match the pager's starting page; pagerNum is at least 1, so
		// index 0 exists.
		list_image.get(0).setImageResource(R.drawable.page_focused);
		return list;
	}

	
}

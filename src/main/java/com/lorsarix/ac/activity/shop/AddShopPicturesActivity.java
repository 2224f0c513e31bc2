/*
 * Adds a new recommended item for a shop, or edits an existing one, with a name, price, detail
 * text and an optional square picture. The "look" extra picks the mode: "0" adds using shopid, and
 * any other number edits the record named by id and fills the fields from the extras. A picture
 * comes from the camera (request 101) or the gallery (201), and both go through a crop (request
 * 3). The crop result is saved to a file kept in filen, which the submit methods attach when it is
 * set. The header button validates the fields and calls the add or modify API. mHandler then
 * closes the screen with result 6 on success.
 */
package com.lorsarix.ac.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.common.Constant;
import com.lorsarix.lorsarix.utils.ImageUtilsz;
import com.lorsarix.lorsarix.utils.PicUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

public class AddShopPicturesActivity extends BaseObjectActivity implements OnClickListener{
	private ImageView imageView_photo;
	private EditText editText_name;
	private EditText editText_price;
	private EditText editText_detail;

	
	/**
	 * Rebuilt on each showPhotoDialog call so that every tap on the photo area gets a fresh
	 * chooser.
	 */
	AlertDialog mDialog1;
	/**
	 * Parsed with Integer.parseInt in onCreate, so the extra must be present and numeric or the
	 * screen fails to start.
	 */
	private String look;
	private Bitmap photo;
	/**
	 * The camera file name stem, which is the capture time in milliseconds. onActivityResult needs
	 * it to rebuild the same path for request 101, so it must not change between launching the
	 * camera and getting the result.
	 */
	private String pig;
	/**
	 * Null until a crop has returned a bitmap, so a submit with no new picture sends no "file"
	 * part.
	 */
	private File filen;
	private SharedPreferences sp;
	/**
	 * Read only in add mode and sent only by httpMethod.
	 */
	private String shopid;
	/**
	 * Set from look in onCreate. It picks both the API that submit calls and the toast shown on
	 * success.
	 */
	private int actionType=0;// 1 添加 2 修改
	/**
	 * Read only in edit mode and sent only by updateMethod, as the key of the record to modify.
	 */
	private String id;
	private String imageUrl;
	private String name;
	private String moneys;
	private String desc;
	private String typeSong;
	/**
	 * Reads the extras for the chosen mode before binding views, because edit mode copies name,
	 * moneys and desc straight into the fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addshoppictures_layout);
		sp=getSharedPreferences("user", 0);
		Intent intent= getIntent();
		look=intent.getStringExtra("look");
		if (Integer.parseInt(look)==0) {
			shopid=intent.getStringExtra("shopid");
			typeSong = intent.getStringExtra("typeSong");
		}else{
			id=intent.getStringExtra("id");
			imageUrl=intent.getStringExtra("image");
			name=intent.getStringExtra("name");
			moneys=intent.getStringExtra("moneys");
			desc=intent.getStringExtra("desc");
		}
		View photo_layout=findViewById(R.id.relativeLayout1);
		photo_layout.setOnClickListener(this);
		imageView_photo=(ImageView) findViewById(R.id.imageView_photo);
		editText_name=(EditText) findViewById(R.id.editText_name);
		editText_price=(EditText) findViewById(R.id.editText_price);
		editText_detail=(EditText) findViewById(R.id.editText_detail);
		goBack();
		if (Integer.parseInt(look)==0) {
			actionType=1;
			bindHeadRightText("完成", this);
			setHeadTitle("掌柜推荐添加");
		}else{
			actionType=2;
			bindHeadRightText("修改", this);
			setHeadTitle("掌柜推荐修改");
			// Passes the stored image URL to ImageUtilsz for the photo view. filen stays null, so
			// an edit without a new picture uploads no file.
			ImageUtilsz.setBitmap(AddShopPicturesActivity.this, imageView_photo, imageUrl, false);
			editText_name.setText(name);
			editText_price.setText(moneys);
			editText_detail.setText(desc);
			
		}
	}
	/**
	 * Add request: the keys are "shopid", "name" and "money". If attaching the file throws
	 * FileNotFoundException, the trace is printed and the request still goes out without it. The
	 * loading dialog opened here is closed by mHandler.
	 */
	private void httpMethod(String name,String price ,String detail){
		RequestParameters params=new RequestParameters();
		params.put("shopid", shopid);
		params.put("name", name);
		params.put("money", price);
		params.put("desc", detail);
		try {
			if (filen!=null) {
				params.put("file", filen);
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		showZShequLogoDialog("数据提交中");
		api("addManagerRecommend", params, new BaseJsonParseable(), mHandler);
	}
	/**
	 * Edit request: the keys are "id", "title" and "moneys" instead of add's "shopid", "name" and
	 * "money", so the two key sets must stay distinct.
	 */
	private void updateMethod(String name,String price ,String detail){
		RequestParameters params=new RequestParameters();
		params.put("id", id);		
		params.put("title", name);
		params.put("moneys", price);
		params.put("desc", detail);
		try {
			if (filen!=null) {
				params.put("file", filen);
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		showZShequLogoDialog("数据提交中");
		api("modifyManagerRecommend", params, new BaseJsonParseable(), mHandler);
	}
	/**
	 * Left empty, because this screen does its setup directly in onCreate.
	 */
	@Override
	protected void initViews() {

	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initListeners() {

	}

	private void showPhotoDialog() {
		mDialog1 = new AlertDialog.Builder(this).create();
		mDialog1.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(AddShopPicturesActivity.this).inflate(
				R.layout.dialog_xuanzezhaopian, null);

		// setContentView and the window layout are applied after show(), so the inflated view
		// replaces the dialog's own content.
		mDialog1.show();
		mDialog1.setContentView(view);
		mDialog1.getWindow().setGravity(Gravity.BOTTOM);

		// The dialog is 30 pixels narrower than the display, for example 1050 wide on a 1080 wide
		// screen, and it sits at the bottom.
		mDialog1.getWindow().setLayout(
				getWindowManager().getDefaultDisplay().getWidth() - 30,
				LayoutParams.WRAP_CONTENT);
		Button bt = (Button) view.findViewById(R.id.btn_cancel);
		TextView paizhaoshangchuan = (TextView) view
				.findViewById(R.id.tv_take_picture);
		TextView shoujixiangce = (TextView) view
				.findViewById(R.id.tv_select_from_album);

		bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog1.dismiss();
			}
		});
		paizhaoshangchuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog1.dismiss();

				Intent camera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// Makes sure the folder exists, then creates a fresh empty file named after the
				// current millisecond. Its file URI is given as EXTRA_OUTPUT so the camera writes
				// the full photo there.
				String file = Constant.SDCARD;
				File f = new File(file);
				if (!f.exists()) {
					f.mkdirs();
				}
				Date date = new Date(System.currentTimeMillis());
				pig = date.getTime() + "";

				File f1 = new File(file + pig + ".jpg");
				if (f1.exists()) {
					f1.delete();
				}
				try {
					f1.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Uri uri = Uri.fromFile(f1);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);

				startActivityForResult(camera, 101);
			}
		});
		shoujixiangce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog1.dismiss();
				// The gallery result arrives as request 201 with the picked image's URI in data.
				Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
				intent2.setType("image/*");
				startActivityForResult(intent2, 201);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The camera reply carries no data, so the path is rebuilt from pig. Cropping starts only
		// if the file is not empty; the file was created empty before launch, so a length of zero
		// means nothing was written.
		if (requestCode == 101) {
			if (resultCode == RESULT_OK) {

				String files = Constant.SDCARD + pig + ".jpg";

				File file = new File(files);
				if (file.length() > 0) {
					Uri urin = Uri.fromFile(file);
					startPhotoZoom(urin);

				}
			}
		} else if (requestCode == 201) {
			// data is checked before use because a cancelled gallery pick can return no intent.
			if (data != null) {
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}

		} else if (requestCode == 3) {
			// The crop returns the bitmap in the "data" extra because return-data is true. Each
			// crop overwrites the same zhanggui.jpg, and filen points at that file.
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap b = extras.getParcelable("data");
					PicUtil.savaBitmapToSd(b, "zhanggui.jpg");
					filen = new File(Constant.SDCARD + "zhanggui.jpg");
					imageView_photo.setImageBitmap(b);

				}
			}
		}
	}

	/**
	 * Asks the system crop screen for a 1:1 crop scaled to 200 by 200 and returned inline, so the
	 * small bitmap fits in the result intent. The reply comes back as request 3.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 输出图片大小
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	/**
	 * One listener serves the photo area, the back icon and the header button. Name and price must
	 * be non-empty, but detail may be empty and price is sent as typed.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout1:
			showPhotoDialog();
			break;
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_head_right:
			String name=editText_name.getText().toString();
			String price=editText_price.getText().toString();
			String detail=editText_detail.getText().toString();
			if (TextUtils.isEmpty(name)) {
				showToastMsg("请输入名称");
				return;
			}
			if (TextUtils.isEmpty(price)) {
				showToastMsg("请输入价格");
				return;
			}
			if (actionType==1) {
				httpMethod(name, price, detail);
			}else if (actionType==2) {
				updateMethod(name, price, detail);
			}
			
			break;
		}
		
	}
	/**
	 * 221 shows msg.obj as the error text. 222 ends both modes the same way: it sets result code 6
	 * with "yn" = "y" so the caller can reload, then finishes. Any other code only closes the
	 * loading dialog.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			switch (msg.what) {
			case 221:// 请求失败
				showToastMsg("" + msg.obj);
				break;
			case 222:// 请求成功
				if (actionType==1) {
					showToastMsg("添加成功");
					Intent intent=new Intent();
					intent.putExtra("yn", "y");
					setResult(6, intent);
					finish();
				}else if(actionType==2){
					showToastMsg("修改成功");
					Intent intent=new Intent();
					intent.putExtra("yn", "y");
					setResult(6, intent);
					finish();
				}
				break;
			}
		}
	};
}

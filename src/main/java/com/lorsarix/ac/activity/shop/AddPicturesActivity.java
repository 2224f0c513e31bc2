/*
 * Lets the user gather up to nine shop photos, edit their details on another screen and upload
 * them for the shop id passed in the launching intent. The list starts with the intent's optional
 * "path" photo. It grows from camera or gallery results in onActivityResult and is replaced
 * wholesale when the editor returns result code 200. The same list object is handed to
 * AddPicturesAdapter, so appends show up after notifyDataSetChanged. submitData turns each photo
 * into a compressed file plus a JSON entry and posts them through api("addShopImg"), whose reply
 * comes back to mHandler.
 */
package com.lorsarix.ac.activity.shop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ShopPhoto;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.common.Constant;
import com.lorsarix.lorsarix.utils.ImageUtils;
import com.lorsarix.lorsarix.utils.PreferencesHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddPicturesActivity extends BaseObjectActivity implements
		View.OnClickListener {
	List<ShopPhoto> list = new ArrayList<ShopPhoto>();
	private AddPicturesAdapter adapter;
	private Dialog mDialog;
	private GridView gridView;
	private String pig;
	private File filen;
	private String shopid;
	/**
	 * Receives the reply to the upload request. Every message first closes the loading dialog.
	 * Code 221 toasts the text carried in msg.obj, and 222 toasts a success message and closes the
	 * screen.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			switch (msg.what) {
			case 221:
				showToastMsg(msg.obj + "");
				break;
			case 222:
				showToastMsg("添图成功");
				finish();
				break;
			}
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addpictures_layout);
		initDataAndLayout(false);
	}

	/**
	 * Creates the adapter that initListeners later binds, reads the shop id, and seeds the list
	 * with the intent's "path" photo when that extra is non-empty, with name, price and type set
	 * to empty strings.
	 */
	protected void initDatas() {
		adapter = new AddPicturesAdapter(this);
		shopid = getIntent().getStringExtra("shopid");
		if (!TextUtils.isEmpty(getIntent().getStringExtra("path"))) {
			ShopPhoto shopPhoto = new ShopPhoto();
			shopPhoto.setImage(getIntent().getStringExtra("path"));
			shopPhoto.setName("");
			shopPhoto.setPice("");
			shopPhoto.setType("");
			list.add(shopPhoto);
		}
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("添图");
		// The header button uploads only when a shop id was passed in, and refuses an empty list
		// with a toast before any request is built.
		bindHeadRightText("提交", new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("shopid", "" + shopid);
				if (!TextUtils.isEmpty(shopid)) {
					if (list == null || list.size() == 0) {
						showToastMsg("请至少选择一张图片");
						return;
					} else {

						submitData();
					}
				}
			}
		});
		gridView = (GridView) findViewById(R.id.gridView1);
	}

	@Override
	protected void initListeners() {
		// The adapter keeps this exact list instance, which is why later appends only need
		// notifyDataSetChanged.
		adapter.setPictureList(list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Below nine photos the grid has size+1 cells and the last one is the add tile.
				// For example, 3 photos give a count of 4, so position 3 opens the picker dialog
				// and positions 0–2 open the editor with request code 100. At nine or more photos
				// every cell is a photo.
				if (list != null) {
					if (list.size() < 9) {
						int count = parent.getCount();
						if (position == count - 1) {
							showltDialog();
						} else {
							Intent intent = new Intent(
									AddPicturesActivity.this,
									EditPhotoInfoActivity.class);
							intent.putExtra("list", (Serializable) list);
							intent.putExtra("position", position);
							startActivityForResult(intent, 100);
						}

					} else {
						Intent intent = new Intent(AddPicturesActivity.this,
								EditPhotoInfoActivity.class);
						intent.putExtra("list", (Serializable) list);
						intent.putExtra("position", position);
						startActivityForResult(intent, 100);
					}
				} else {
					// With no list the adapter shows a single add tile at position 0.
					if (position == 0) {
						showltDialog();
					}
				}
			}
		});
	}

	/**
	 * Builds the bottom sheet offering cancel, camera and gallery. Each choice dismisses it first.
	 */
	private void showltDialog() {
		mDialog = new Dialog(this, R.style.Translucent_NoTitleee);
		View view = LayoutInflater.from(this).inflate(
				R.layout.all_pictrue_dialog_layout, null);
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		Button all_cancel = (Button) view.findViewById(R.id.get_photo_cancal);
		TextView getfrompaizhao = (TextView) view
				.findViewById(R.id.get_photo_camera);
		TextView getfromxiangce = (TextView) view
				.findViewById(R.id.get_photo_gallery);
		all_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		getfrompaizhao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent camera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The timestamp is kept in pig so onActivityResult can rebuild the same file path.
				// The file is created empty before launch, and the camera writes into it through
				// EXTRA_OUTPUT under request code 2.
				String dir = Constant.SDCARD;
				File f = new File(dir);
				if (!f.exists()) {
					f.mkdirs();
				}
				Date date = new Date(System.currentTimeMillis());
				pig = date.getTime() + "";
				File picFile = new File(dir + pig + ".jpg");
				if (picFile.exists())
					picFile.delete();
				try {
					picFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Uri uri = Uri.fromFile(picFile);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(camera, 2);
			}
		});
		getfromxiangce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mDialog.dismiss();
				// Any image picker may answer, and the result arrives under request code 1.
				Intent galleryIntent = new Intent(
						Intent.ACTION_GET_CONTENT);
				galleryIntent.setType("image/*");

				startActivityForResult(galleryIntent, 1);

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Turns the returned content uri into a file path through the DATA column. A null cursor,
		// a missing column or an empty cursor yields a null path, and the pick is then ignored.
		if (requestCode == 1 && data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(uri, proj, null, null,
						null);
				int actual_image_column_index = actualimagecursor == null ? -1 : actualimagecursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				String photo_path = (actual_image_column_index >= 0 && actualimagecursor.moveToFirst())
						? actualimagecursor.getString(actual_image_column_index) : null;
				if (!TextUtils.isEmpty(photo_path)) {
					ShopPhoto shopPhoto = new ShopPhoto();
					shopPhoto.setImage(photo_path);
					shopPhoto.setName("");
					shopPhoto.setPice("");
					shopPhoto.setType("");
					list.add(shopPhoto);
					if (adapter != null) {
						adapter.setPictureList(list);
						adapter.notifyDataSetChanged();
					} else {
						adapter = new AddPicturesAdapter(this);
						adapter.setPictureList(list);
						gridView.setAdapter(adapter);
					}
				}
			}

		} else if (requestCode == 2) {
			// The file was pre-created with zero length, so a length above zero shows the camera
			// actually wrote a picture. Any exception drops the photo silently.
			if (resultCode == RESULT_OK) {
				try {
					String path = Constant.SDCARD + pig + ".jpg";
					File files = new File(path);
					if (files.length() > 0) {
						ShopPhoto shopPhoto = new ShopPhoto();
						shopPhoto.setImage(path);
						shopPhoto.setName("");
						shopPhoto.setPice("");
						shopPhoto.setType("");
						list.add(shopPhoto);
						if (adapter != null) {
							adapter.setPictureList(list);
							adapter.notifyDataSetChanged();
						} else {
							adapter = new AddPicturesAdapter(this);
							adapter.setPictureList(list);
							gridView.setAdapter(adapter);
						}
					}
				} catch (Exception e) {
				}
			}
		}
		// The editor sends back its own edited list. It replaces the field and the adapter is
		// rebuilt around it, so later appends and uploads use the edited entries.
		if (resultCode == 200 && data != null) {
			list = (List<ShopPhoto>) data.getSerializableExtra("list");
			adapter = new AddPicturesAdapter(this);
			adapter.setPictureList(list);
			gridView.setAdapter(adapter);
		}
	}

	/**
	 * Decodes bounds only to learn the size, then picks a sample size of pixels×4/2,000,000. For
	 * example, 2000×1500 gives 12,000,000/2,000,000 = 6, and small images give 0, which
	 * BitmapFactory treats as 1. The result is centre-cropped to 200×200, and any exception
	 * returns null.
	 */
	private Bitmap getBitmap(String filePath) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = 1;
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, opt);

			opt.inSampleSize = (opt.outHeight * opt.outWidth * 4) / 2000000;

			opt.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(filePath, opt);
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, 200, 200,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Acts only when shopid is empty. It toasts on an empty list, otherwise shows a loading
		// dialog and submits.
		case R.id.tv_right:
			if (TextUtils.isEmpty(shopid)) {
				if (list == null || list.size() == 0) {
					Toast.makeText(AddPicturesActivity.this, "请至少选择一张图片",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					showLoadingDialog("加载中……");
					submitData();
				}
			}
			break;
		default:

			break;
		}
	}

	/**
	 * For each photo, copies name, price and type into listNew (the local path is left out of the
	 * JSON), decodes the image at the stored WIDTH/HEIGHT preferences and compresses it to an
	 * upload file named by the current millisecond. Both lists are filled in the same order.
	 */
	private void submitData() {
		RequestParameters params = new RequestParameters();
		params.add("shopid", shopid);
		params.add("uid", getCurrentUserId());
		params.add("flag", "0");
		ArrayList<File> fs = new ArrayList<File>();
		List<ShopPhoto> listNew = new ArrayList<ShopPhoto>();
		for (int i = 0; i < list.size(); i++) {
			ShopPhoto shopPhoto = list.get(i);
			String name = shopPhoto.getName();
			String pice = shopPhoto.getPice();
			String type = shopPhoto.getType();
			ShopPhoto shopPhoto2 = new ShopPhoto();
			shopPhoto2.setName(name);
			shopPhoto2.setPice(pice);
			shopPhoto2.setType(type);
			listNew.add(shopPhoto2);
			String image = shopPhoto.getImage();
			Bitmap src = ImageUtils.createPrimevalBitmap(image,
					PreferencesHelper.getInt("WIDTH"),
					PreferencesHelper.getInt("HEIGHT"), 0);
			long t = new Date().getTime();
			ImageUtils.compressMoreImage2(AddPicturesActivity.this, src, t+"");
			String uploadPath = ImageUtils.getMoreUploadPath(t+"");
			File d = new File(uploadPath);
			fs.add(d);
		}
		String key = JSONArray.toJSONString(listNew);
		JSONArray.toJSONString(fs);
		// Files are sent as file[0]…file[n-1], so index j pairs with entry j of the JSON array
		// sent as "content". A file that cannot be opened is logged and skipped.
		for (int j = 0; j < fs.size(); j++) {
			try {
				params.put("file[" + j + "]", fs.get(j));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		params.add("content", key);
		showZShequLogoDialog("数据提交中");
		api("addShopImg", params, new BaseJsonParseable(), mHandler);

	}
}

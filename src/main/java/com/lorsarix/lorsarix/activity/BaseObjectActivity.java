/*
 * Base for single-object screens. initDataAndLayout optionally shows a loading dialog, then runs
 * initDatas, initViews and initListeners in that order, with no automatic request. updataUserInfo
 * posts profile changes and reports back through a Handler: 222 with the parsed data on success,
 * 221 with a message on failure. A gallery pick goes through ImageActivity first, which returns a
 * file path; that path is compressed into file and previewed on the ImageView given to
 * showDialogPhoto. setTextLong caps a title EditText at 40 characters and a body EditText at
 * 10000.
 */
package com.lorsarix.lorsarix.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.user.AccountInfo;
import com.lorsarix.ac.network.conveying.BaseHttpRequestListener;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.ac.utils.PictrueCompress;
import com.lorsarix.lorsarix.common.Constant;
import com.lorsarix.lorsarix.utils.ImageUtils;
import com.lorsarix.lorsarix.utils.PhotosDialogUtils;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class BaseObjectActivity extends BaseActivity{
	/**
	 * Declared for subclasses; nothing in this class sets them.
	 */
	protected int page;
	protected int  page_size;
	protected abstract void initDatas();
	protected abstract void initListeners();
	 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }

    protected void initDataAndLayout(boolean isShowLoadingDialog){
    	if(isShowLoadingDialog)
        	showZShequLogoDialog("数据加载中...");
    	initDatas();
        initViews();
        initListeners();
    }
    /**
     * 修改用户信息
     * 
     */
    protected void updataUserInfo(String name,String sex,String userIcon,String sign,final Handler mHandler){
    	RequestParameters params = new RequestParameters();
		// Unlike BaseListActivity, the user name is always sent under "mobile".
		params.add("mobile", getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		// A blank name, sex or sign falls back to the logged-in user's current value, so each call
		// sends a full profile.
		params.add("name", TextUtils.isEmpty(name)?BaseApplication.getLoginUserDetail().getName():name);
		params.add("sex",  TextUtils.isEmpty(sex)?BaseApplication.getLoginUserDetail().getSex():sex);
		try {
			// userIcon only decides whether to attach: the file sent is always tp.jpg under
			// Constant.SDCARD, or null when userIcon is empty.
			params.put("face[]",TextUtils.isEmpty(userIcon)?null:new File(Constant.SDCARD+ "tp.jpg"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		params.add("sign",TextUtils.isEmpty(sign)?BaseApplication.getLoginUserDetail().getSign():sign);
		showZShequLogoDialog("信息上传中");
		httpApi.updataUserInfo(params, new AccountInfo(), new BaseHttpRequestListener(){

			@Override
			public void onComplete(IParseable data, String message) {
				super.onComplete(data, message);
				sendHandlerMsg(222, data, mHandler);
			}

			@Override
			public void onError(IParseable data, int errorCode, String message) {
				super.onError(data, errorCode, message);
				// Casts the error payload to BaseJsonParseable and forwards its state description
				// as the 221 message.
				sendHandlerMsg(221, ((BaseJsonParseable)data).mStateDescription, mHandler);
			}

			@Override
			public void onNetworkUnavailable(String message) {
				super.onNetworkUnavailable(message);
				sendHandlerMsg(221, getString(R.string.network_unavailable), mHandler);
			}
        	
        });
    }
    
    private ImageView photoImg;
    /*
     * 图片处理
     */
    public void showDialogPhoto(Activity context,ImageView photoImg) {
    	// Stores the preview target and clears the previous selection before the picker opens.
    	this.photoImg=photoImg;
    	this.file = null;
    	photo_path = "";
    	PhotosDialogUtils.showDialog(context);
   }
    protected File file;
    private String photo_path;
   @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery results are not compressed here. The path is handed to ImageActivity under
		// request 3, and the image comes back through the resultCode 1 branch below.
		if (requestCode == 1 && data != null && photoImg != null) {
			Uri uri = data.getData();
			if (uri != null) {
				String[] proj1 = { android.provider.MediaStore.Images.Media.DATA };
				Cursor cursor1 = managedQuery(uri, proj1, null, null, null);

				photo_path = null;
				if (cursor1 != null && cursor1.moveToFirst()) {
					int column_index1 = cursor1.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
					photo_path = cursor1.getString(column_index1);
				}
				if (photo_path != null) {
					Log.e("tupaian--", photo_path);
					Log.e("大小---",new File(photo_path).length()+"");
					Bundle bundle=new Bundle();
					bundle.putString("url", ServerAddress.urlSuffix+photo_path);
					bundle.putString("file_path",  photo_path);
					jumpToActivityOnResult(ImageActivity.class, 3, bundle,false);
				}

			}
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK && photoImg != null) {
			try {
				// Camera results use a fixed path and are compressed directly; exceptions are
				// swallowed.
				photo_path = "mnt/sdcard/temp.jpg";
				PictrueCompress.getPictrues(320, 85, photo_path,
						Constant.ZSQ_CACHE_DIR, "temp.jpg");
				file = new File(Constant.ZSQ_CACHE_DIR, "temp.jpg");
				if (file.length() > 0) {
					ImageUtils.setBitmap(photoImg, photo_path, 100, 100);
				}

			} catch (Exception e) {
			}
		}
		//表示从ImageActivity传回的数据
		if(resultCode==1){
    		// Runs for any requestCode with resultCode 1, so data must be non-null and carry
    		// "file_path". The compressed copy becomes file and the original path is previewed.
    		photo_path=data.getStringExtra("file_path");
    		PictrueCompress.getPictrues(320, 85, photo_path,
					Constant.ZSQ_CACHE_DIR, "temp.jpg");
    		file=new File(Constant.ZSQ_CACHE_DIR+"temp.jpg");
    		
    		if (!TextUtils.isEmpty(photo_path))
                ImageUtils.setBitmap(photoImg, photo_path, 100,100);
    	}
	}
   /*
    * 设置标题和内容输入长度
    */
   public void setTextLong(final EditText et_announcement_title,final EditText et_announcement_content){
		//限定文本的长度  标题
		et_announcement_title.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				//得到文本的长度
				String content = s.toString();
				// Counts UTF-16 chars, so a 41st character triggers the cut.
				int l = content.length();
				if(l>40){
					//超过40个字符之后就不能输入了
					showToastMsg("请输入40个字符以内。。");
					// setText re-enters this watcher, but the text is then exactly 40 long, so it
					// stops; pasting 45 characters keeps the first 40.
					et_announcement_title.setText(s.toString().subSequence(0,40));
					  //使光标处于最后
					et_announcement_title.setSelection(40);
				}
			}
		});
   //帖子内容
		et_announcement_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				//得到文本的长度
				String content = s.toString();
				int l = content.length();
				if(l>10000){
					//超过10000个字符之后就不能输入了
					showToastMsg("请输入10000个字符以内。。");
					// Same truncation as the title at 10000; the re-entered call sees exactly
					// 10000 and does nothing.
					et_announcement_content.setText(s.toString().subSequence(0,10000));
					  //使光标处于最后
					et_announcement_content.setSelection(10000);
				}
			}
		});
   }
}

/*
 * Shows and edits the signed-in account's profile: on creation it loads the full account record
 * from the server and fills the rows, and each row either opens an editor screen for a result or
 * opens a bottom dialog. An avatar change runs as a chain of activity results: camera (101) or
 * gallery (201), then the crop screen (3), then an upload. Sex changes and logout go straight to
 * the server. Every network callback posts to one Handler with 222 for success or 221 for an error
 * text. The shared field currentType tells that Handler which request a success belongs to, so it
 * must be set before each request starts.
 */
package com.lorsarix.lorsarix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.user.AccountInfo;
import com.lorsarix.ac.network.conveying.BaseHttpRequestListener;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.common.Constant;
import com.lorsarix.lorsarix.utils.FileTool;
import com.lorsarix.lorsarix.utils.FileUtil;
import com.lorsarix.lorsarix.utils.PicUtil;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.image.ImageTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 类描述：个人设置
 */
public class PersonSettingActivity extends BaseObjectActivity implements View.OnClickListener {
    private ImageView iv_user_icon, iv_user_sex;
    private TextView tv_display_user_name, tv_user_name, tv_user_sex, tv_user_sign, tv_phone_number,
            tv_invite_number, tv_shouhuo_address, tv_my_confirm, tv_my_fans;
    private LinearLayout ll_user_name, ll_user_sex, ll_user_sign, ll_change_password, ll_phone_number,
            ll_invite_number, ll_shouhuo_address, ll_my_confirm, ll_my_fans;
    private Button btn_exit;
    private AlertDialog mDialog;
    /**
     * Selects how mHandler reads a 222 success: 1 is the full profile load, 2 is logout, 3 is the
     * avatar upload and 4 is the sex change. Only one value is held, so a second request started
     * before the first answers changes how the first answer is read.
     */
    private int currentType;
    /**
     * The file the camera writes its full-size photo into. It is kept across recreation through
     * onSaveInstanceState because onActivityResult for request 101 reads it again.
     */
    private File picFile;
    /**
     * Local copy of the cropped avatar that updataPic attaches as "face[]". It stays null until a
     * crop result arrives.
     */
    private File user_icon_file;
    /**
     * Processed cropped bitmap; it is shown in iv_user_icon only after the upload succeeds
     * (currentType 3).
     */
    private Bitmap user_icon;
    private byte[] pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path before anything else. Without it, a recreated activity
        // would reach picFile.getAbsolutePath() in onActivityResult with a null picFile.
        if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
            picFile = new File(savedInstanceState.getString("picFile"));
        }
        setContentView(R.layout.activity_person_setting_layout);
        initDataAndLayout(false);
        // The profile request goes out last; its answer lands in displayUserInfo, which writes to
        // the view fields, so the views must already be looked up.
        getUserAllInfo();
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a pending camera path is worth keeping; when no capture was started nothing is
        // saved, and onCreate then leaves picFile null.
        if (picFile != null) {
            outState.putString("picFile", picFile.getAbsolutePath());
        }
    }

    @Override
    protected void initViews() {
        setHeadTitle("个人设置");
        goBack();
        iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
        iv_user_sex = (ImageView) findViewById(R.id.iv_user_sex);
        tv_display_user_name = (TextView) findViewById(R.id.tv_display_user_name);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_sex = (TextView) findViewById(R.id.tv_user_sex);
        tv_user_sign = (TextView) findViewById(R.id.tv_user_sign);
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        tv_invite_number = (TextView) findViewById(R.id.tv_invite_number);
        tv_shouhuo_address = (TextView) findViewById(R.id.tv_shouhuo_address);
        tv_my_confirm = (TextView) findViewById(R.id.tv_my_confirm);
        tv_my_fans = (TextView) findViewById(R.id.tv_my_fans);

        ll_user_name = (LinearLayout) findViewById(R.id.ll_user_name);
        ll_user_sex = (LinearLayout) findViewById(R.id.ll_user_sex);
        ll_user_sign = (LinearLayout) findViewById(R.id.ll_user_sign);
        ll_change_password = (LinearLayout) findViewById(R.id.ll_change_password);
        ll_phone_number = (LinearLayout) findViewById(R.id.ll_phone_number);
        ll_invite_number = (LinearLayout) findViewById(R.id.ll_invite_number);
        ll_shouhuo_address = (LinearLayout) findViewById(R.id.ll_shouhuo_address);
        ll_my_confirm = (LinearLayout) findViewById(R.id.ll_my_confirm);
        ll_my_fans = (LinearLayout) findViewById(R.id.ll_my_fans);
        btn_exit = (Button) findViewById(R.id.btn_exit);
    }

    @Override
    protected void initListeners() {
        iv_user_icon.setOnClickListener(this);
        ll_user_name.setOnClickListener(this);
        ll_user_sex.setOnClickListener(this);
        ll_user_sign.setOnClickListener(this);
        ll_change_password.setOnClickListener(this);
        ll_phone_number.setOnClickListener(this);
        ll_invite_number.setOnClickListener(this);
        ll_shouhuo_address.setOnClickListener(this);
        ll_my_confirm.setOnClickListener(this);
        ll_my_fans.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
    }

    /**
     * Builds the bottom dialog for two uses that share one layout: type 1 is the avatar source
     * picker and type 2 the sex picker. Both reuse the same two TextViews with different labels
     * and listeners. Any other type gets a dialog with no handlers.
     */
    private void showSettingDialog(int functionType) {
        mDialog = new AlertDialog.Builder(this).create();
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_xuanzezhaopian, null);
        // The dialog is shown before setContentView so that the AlertDialog's own layout,
        // installed when it is first shown, doesn't replace the custom view.
        mDialog.show();
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        // The width is the display width minus 30 pixels, and the height wraps the content.
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth() - 30,
                LayoutParams.WRAP_CONTENT);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_layouthead);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        TextView tv_take_picture = (TextView) view.findViewById(R.id.tv_take_picture);
        TextView tv_select_from_album = (TextView) view.findViewById(R.id.tv_select_from_album);

        // Only the avatar picker makes dialog_layouthead visible; for the sex picker it keeps
        // whatever visibility the layout defines.
        if (functionType == 1) {
            layout.setVisibility(View.VISIBLE);
            tv_take_picture.setText("拍照");
            tv_select_from_album.setText("从手机相册选择");
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            tv_take_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String path = Constant.SDCARD;
                    File file1 = new File(path);
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }
                    File file = new File(path + "headgrally.jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // EXTRA_OUTPUT makes the camera write the full image into picFile. The result
                    // Intent can then carry nothing, so request 101 reads picFile and not the
                    // returned data.
                    picFile = ImageTools.initTempFile();
                    Uri uri = Uri.fromFile(picFile);
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(camera, 101);
                }
            });
            tv_select_from_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // ACTION_PICK on external images returns the chosen image's Uri in the result
                    // data, which request 201 resolves to a file path.
                    Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                    intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent2, 201);
                }
            });
        }
        if (functionType == 2) {
            tv_take_picture.setText("男");
            tv_select_from_album.setText("女");

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            tv_take_picture.setOnClickListener(changeSexListener);

            tv_select_from_album.setOnClickListener(changeSexListener);

        }
    }

    /**
     * One listener serves both sex options and tells them apart by view id: the first option
     * (tv_take_picture) sends "1" and the other sends "0", the same encoding displayUserInfo reads
     * back.
     */
    private OnClickListener changeSexListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set before the request so that the 222 reply is handled as a sex change and not as
            // another request type.
            currentType = 4;
            updataUserInfo(null, v.getId() == R.id.tv_take_picture ? "1" : "0", null, null, mHandler);
            mDialog.dismiss();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code. Codes 101 and 201 lead to cropping, 3 carries the
        // cropped bitmap, and 0, 50, 60, 11 and 10 come from the editor screens. Those editor
        // screens count only with their own result codes, for example 11111 for the name.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {

            // saveImgForUpload returns the file that is then used, so picFile is replaced by it. A
            // copy also goes into the chat picture cache directory under the same name.
            picFile = ImageTools.saveImgForUpload(picFile.getAbsolutePath());

            String picNativePath = Constant.CHAT_PIC_CACHE_DIR + picFile.getName();
            try {
                FileTool.copyFile(picFile.getAbsolutePath(), picNativePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A zero-length file means no usable image, so cropping starts only when the file has
            // content.
            if (picFile.length() > 0) {
                Uri uri = Uri.fromFile(picFile);
                dealPicture(uri);
            }

        } else if (requestCode == 201) {
            if (data != null) {
                String picturePath = ImageTools.getSelectIamgePath(context, data);
                picFile = ImageTools.saveImgForUpload(picturePath);
                if (!TextUtils.isEmpty(picturePath) && new File(picturePath).exists()) {
                    String picNativePath = Constant.CHAT_PIC_CACHE_DIR + picFile.getName();
                    try {
                        FileTool.copyFile(picFile.getAbsolutePath(), picNativePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The crop screen gets the original content Uri from the gallery, not the file
                    // written by saveImgForUpload.
                    dealPicture(data.getData());
                } else {
                    showToastMsg("没有选择到图片");
                }
            }

        } else if (requestCode == 3) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap b = extras.getParcelable("data");
                    user_icon = FileUtil.getRoundedCornerBitmap(b, 2.0f);

                    pic = getBitmapByte(user_icon);
                    // The unprocessed crop is written as tp.jpg, and the next line opens
                    // Constant.SDCARD + "tp.jpg", so both places must name the same directory.
                    PicUtil.savaBitmapToSd(b, "tp.jpg");
                    user_icon_file = new File(Constant.SDCARD + "tp.jpg");
                    updataPic();
                }
            }
        } else if (requestCode == 0 && resultCode == 11111) {
            // The name editor returns its text in the "name" extra. An empty value changes
            // nothing, otherwise both name labels and the cached current user are updated.
            if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
                tv_user_name.setText(data.getStringExtra("name"));
                tv_display_user_name.setText(data.getStringExtra("name"));

                getCurrentUserInfo().setUserName(data.getStringExtra("name"));
            }
        } else if (requestCode == 50 && resultCode == 222222) {
            // The sign editor uses the same "name" extra key as the name editor; only the request
            // and result codes tell the two apart.
            tv_user_sign.setText(data.getStringExtra("name"));
        } else if (requestCode == 60 && resultCode == 44444) {
            tv_shouhuo_address.setText(data.getStringExtra("address"));
        } else if(requestCode == 11 && resultCode == 333333){
            // Result 333333 from the phone-binding screen and 666666 from the password screen both
            // close this screen.
            finish();
        }else if(requestCode == 10 && resultCode == 666666){
            finish();
        }
    }

    /**
     * Asks a crop activity for a square 1:1 crop scaled to 200 by 200 pixels, returned inline as a
     * bitmap and not as a file. The answer arrives in onActivityResult as request 3.
     */
    public void dealPicture(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_icon:
                showSettingDialog(1);
                break;
            case R.id.ll_user_name:
                // The name and sign rows open the same editor activity and differ only in title
                // and request code (0 and 50). onActivityResult depends on those codes to know
                // which label to update.
                Intent intent01 = new Intent(this, PersonSettingEditNameActivity.class);
                intent01.putExtra("title", "编辑昵称");
                startActivityForResult(intent01, 0);
                break;
            case R.id.ll_user_sex:
                showSettingDialog(2);
                break;
            case R.id.ll_user_sign:
                Intent intent02 = new Intent(this, PersonSettingEditNameActivity.class);
                intent02.putExtra("title", "编辑签名");
                startActivityForResult(intent02, 50);
                break;
            case R.id.ll_change_password:
                Intent intent00 = new Intent(this, PersonSettingModifyPasswordActivity.class);
                startActivityForResult(intent00, 10);
                break;
            case R.id.ll_phone_number:
                Intent intent03 = new Intent(this, PersonSettingModifyBindPhoneActivity.class);
                startActivityForResult(intent03, 11);
                break;
            case R.id.ll_invite_number:
                Bundle bInvite = new Bundle();
                bInvite.putString("title", "邀请列表");
                // The invite list gets the invite code as currently shown, trimmed, so it depends
                // on displayUserInfo having filled tv_invite_number first.
                bInvite.putString("invite_code", tv_invite_number.getText().toString().trim());
                jumpToActivity(this, PersonSettingMyConfirmActivity.class, bInvite, false);
                break;
            case R.id.ll_shouhuo_address:
                Intent intent04 = new Intent(this, PersonSettingModifyMyAddressActivity.class);
                startActivityForResult(intent04, 60);
                break;
            case R.id.ll_my_confirm:
                Bundle bConfirm = new Bundle();
                bConfirm.putString("title", "我的关注");
                jumpToActivity(this, PersonSettingMyConfirmActivity.class, bConfirm, false);
                break;
            case R.id.ll_my_fans:
                Bundle bFans = new Bundle();
                bFans.putString("title", "我的粉丝");
                jumpToActivity(this, PersonSettingMyConfirmActivity.class, bFans, false);
                break;
            case R.id.btn_exit:
                showMyDialog(this, "退出登录", "确定退出？", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set just before the logout request so that its 222 reply runs the
                        // sign-out branch in mHandler.
                        currentType = 2;
                        mShowDialog.dismiss();
                        userExitLogin();
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Copies an AccountInfo into the rows. getSex() must be non-null, and sex "0" maps to female
     * while any other value maps to male. Follower and concern counts must be numeric: they
     * replace the default text only when the value is above zero, so "0" leaves the layout's own
     * text.
     */
    private void displayUserInfo(AccountInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.getFace()))
            displayImageStyle(ServerAddress.urlSuffix + userInfo.getFace(), iv_user_icon, 10);
        iv_user_sex.setImageResource(userInfo.getSex().equals("0") ? R.drawable.sex_female : R.drawable.sex_male);
        tv_display_user_name.setText(userInfo.getName());
        tv_user_name.setText(userInfo.getName());
        tv_user_sex.setText(userInfo.getSex().equals("0") ? "女" : "男");
        if (!TextUtils.isEmpty(userInfo.getSign()))
            tv_user_sign.setText(userInfo.getSign());
        tv_phone_number.setText(userInfo.getMobile());
        tv_invite_number.setText(userInfo.getCode());
        // Area and address are joined with no separator, and an empty or null part counts as "".
        // For example, area "A" with a null address shows "A".
        tv_shouhuo_address.setText(
                (TextUtils.isEmpty(userInfo.getArea()) ? "" : userInfo.getArea()) + (TextUtils.isEmpty(userInfo.getAddress()) ? "" : userInfo.getAddress()));
        if (!TextUtils.isEmpty(userInfo.getConcern()) && Integer.parseInt(userInfo.getConcern()) > 0)
            tv_my_confirm.setText(userInfo.getConcern());
        if (!TextUtils.isEmpty(userInfo.getFollower()) && Integer.parseInt(userInfo.getFollower()) > 0)
            tv_my_fans.setText(userInfo.getFollower());
    }

    /**
     * Every message first closes the loading dialog, so each request started with
     * showZShequLogoDialog must end in exactly one posted message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            switch (msg.what) {
                case 222:
                    if (currentType == 1) {
                        AccountInfo userInfo = (AccountInfo) msg.obj;
                        displayUserInfo(userInfo);
                        BaseApplication.setLoginUserDetail((AccountInfo) msg.obj);
                    } else if (currentType == 2) {
                        // A successful logout signs the user out locally, clears the stored
                        // "alias" preference and closes the screen.
                        userLogout();
                        PreferencesHelper.setString("alias", "");
                        finish();
                    } else if (currentType == 3) {
                        AccountInfo userInfo = (AccountInfo) msg.obj;
                        // After an avatar upload the local cropped bitmap is shown rather than
                        // reloading from the server; only the returned face path is cached on the
                        // current user.
                        iv_user_icon.setImageBitmap(user_icon);
                        getCurrentUserInfo().setImageUrl(userInfo.getFace());
                    } else if (currentType == 4) {
                        AccountInfo userInfo = (AccountInfo) msg.obj;
                        tv_user_sex.setText(userInfo.getSex().equals("0") ? "女" : "男");
                        getCurrentUserInfo().setSex(userInfo.getSex());
                        // The sex change updates the label, the cached user, the application-wide
                        // login detail and the icon, all from the server's reply rather than from
                        // the option tapped.
                        BaseApplication.setLoginUserDetail(userInfo);
                        iv_user_sex.setImageResource(userInfo.getSex().equals("0") ? R.drawable.sex_female : R.drawable.sex_male);
                    }
                    break;
                // An error posts only a message text, which is shown as a toast; the screen's
                // fields stay as they were.
                case 221:
                    showToastMsg((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * 获取用户完整信息
     */
    private void getUserAllInfo() {
        // Marks the request as the full profile load before it is sent, so its 222 reply is shown
        // through displayUserInfo and stored with BaseApplication.setLoginUserDetail.
        currentType = 1;
        RequestParameters params = new RequestParameters();
        params.add("mobile", getCurrentUserName());
        params.add("pas", getCurrentUserPW());
        showZShequLogoDialog("信息加载中");
        httpApi.getUserAllInfo(params, new AccountInfo(), new BaseHttpRequestListener() {
            @Override
            public void onComplete(IParseable data, String message) {
                super.onComplete(data, message);
                sendHandlerMsg(222, (AccountInfo) data, mHandler);
            }

            @Override
            public void onError(IParseable data, int errorCode, String message) {
                super.onError(data, errorCode, message);
                // The error payload is cast to BaseJsonParseable to read its state description;
                // with no network a fixed string resource is posted.
                sendHandlerMsg(221, ((BaseJsonParseable) data).mStateDescription, mHandler);
            }

            @Override
            public void onNetworkUnavailable(String message) {
                super.onNetworkUnavailable(message);
                sendHandlerMsg(221, getString(R.string.network_unavailable), mHandler);
            }
        });
    }

    /**
     * 用户登出
     */
    private void userExitLogin() {
        RequestParameters params = new RequestParameters();
        params.add("mobile", getCurrentUserInfo().getPhone());
        params.add("pas", PreferencesHelper.getUserPW());
        // Latitude and longitude are sent as strings by joining the stored values with an empty
        // string; fromType is fixed at 1.
        params.add("fromType", 1);
        params.add("lat", PreferencesHelper.getCurrentLatitude() + "");
        params.add("lng", PreferencesHelper.getCurrentLongitude() + "");
        showZShequLogoDialog("正在登出");
        httpApi.exitLogin(params, new BaseJsonParseable(), new BaseHttpRequestListener() {
            @Override
            public void onComplete(IParseable data, String message) {
                super.onComplete(data, message);
                sendHandlerMsg(222, ((BaseJsonParseable) data).mStateDescription, mHandler);
            }

            @Override
            public void onError(IParseable data, int errorCode, String message) {
                super.onError(data, errorCode, message);
                sendHandlerMsg(221, ((BaseJsonParseable) data).mStateDescription, mHandler);
            }

            @Override
            public void onNetworkUnavailable(String message) {
                super.onNetworkUnavailable(message);
                sendHandlerMsg(221, getString(R.string.network_unavailable), mHandler);
            }
        });
    }

    /**
     * 上传用户头像及资料
     */
    private void updataPic() {
        // Sends the whole profile again, not only the picture: name, sign and sex are read back
        // from the labels on screen. Sex becomes "1" only when its label reads "男" and "0"
        // otherwise.
        currentType = 3;
        RequestParameters params = new RequestParameters();
        params.add("mobile", getCurrentUserName());
        params.add("pas", getCurrentUserPW());
        params.add("name", tv_user_name.getText().toString().trim());
        params.add("sex", tv_user_sex.getText().toString().equals("男") ? "1" : "0");
        // When the file is missing or can't be opened, the exception is only logged, and the
        // request still goes out without "face[]".
        if (user_icon_file != null)
            try {
                params.put("face[]", user_icon_file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        params.add("sign", tv_user_sign.getText().toString().trim());
        showZShequLogoDialog("信息上传中");
        httpApi.updataUserInfo(params, new AccountInfo(), new BaseHttpRequestListener() {
            @Override
            public void onComplete(IParseable data, String message) {
                super.onComplete(data, message);
                // Unlike the other requests, the reply object is posted as it came; mHandler casts
                // it to AccountInfo under currentType 3.
                sendHandlerMsg(222, data, mHandler);
            }

            @Override
            public void onError(IParseable data, int errorCode, String message) {
                super.onError(data, errorCode, message);
                sendHandlerMsg(221, ((BaseJsonParseable) data).mStateDescription, mHandler);
            }

            @Override
            public void onNetworkUnavailable(String message) {
                super.onNetworkUnavailable(message);
                sendHandlerMsg(221, getString(R.string.network_unavailable), mHandler);
            }
        });
    }

    /**
     * Encodes a bitmap as JPEG at quality 100 into memory and returns the bytes. Closing a
     * ByteArrayOutputStream doesn't discard its buffer, so toByteArray after close still returns
     * the data.
     */
    public byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

}

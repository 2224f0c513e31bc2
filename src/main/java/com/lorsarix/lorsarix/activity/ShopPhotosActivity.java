/*
 * Shows a shop's photo album as five tabbed pages and lets a logged-in user add a picture.
 * onCreate wires five buttons and a ViewPager of five pre-inflated GridView pages. Selecting a
 * page, by swiping or by a button, sets type and currentGridView and calls getShopPhoto, whose
 * reply reaches mHandler, which fills that grid and the matching count label. The type field is
 * the shared state here: it picks the page a reply is drawn into and lets stale replies be
 * dropped. The header button opens a picture dialog, and onActivityResult sends the chosen image
 * either to AddPicturesActivity or to an upload through updataImageData.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsarix.ac.R;
import com.lorsarix.ac.activity.shop.AddPicturesActivity;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.control.ShopPhotosAdapter;
import com.lorsarix.lorsarix.model.RequestParams;
import com.lorsarix.lorsarix.utils.AsyncHttpClient;
import com.lorsarix.lorsarix.utils.AsyncHttpResponseHandler;
import com.lorsarix.lorsarix.utils.ImageUtils;
import com.lorsarix.lorsarix.utils.Photo;
import com.lorsarix.lorsarix.utils.PhotosDialogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

//店铺相簿
public class ShopPhotosActivity extends BaseObjectActivity implements View.OnClickListener {



    /**
     * Photo count labels; tv_1 to tv_5 belong to pages 0 to 4, so the label written is picked by
     * type.
     */
    private TextView tv_1, tv_2, tv_3, tv_4, tv_5;
    /**
     * Filled in page order in onCreate, so index i here is page i when onPageSelected restyles the
     * buttons.
     */
    ArrayList<Button> btnList = new ArrayList<Button>();
    private Button btn1, btn2, btn3, btn4, btn5;
    /**
     * Passed as the size arguments of ImageUtils.createPrimevalBitmap when an image is uploaded.
     */
    private int screenWidth;
    private int screenHeight;
    private String photo_path;
    /**
     * Picks the branch in onActivityResult: true uploads the image at once, false opens
     * AddPicturesActivity; the add-picture button sets it to false.
     */
    private boolean isUpdateImage = false;
    private AsyncHttpClient client;
    private ViewPager viewPager;
    private GridView currentGridView;
    private ArrayList<GridView> gridViewList;
    /**
     * Records the page that was showing when the add-picture button was pressed.
     */
    private int item;
    /**
     * Set in onCreate and cleared by the first onStart, so the reset in onStart runs at most once
     * per creation.
     */
    private boolean isfirst = false;
    private boolean isaddpic = false;
    /**
     * Index 0 to 4 of the selected page. It is sent to the server as "type", it picks the label
     * and grid for a reply, and getShopPhoto compares it to drop outdated replies.
     */
    private int type = 0;
    private TextView tv_right;
    private String shopid;
    /**
     * Receives replies that getShopPhoto has already checked for being current. It draws them into
     * whatever grid currentGridView points to, so type and currentGridView must be set before the
     * request goes out.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            switch (msg.what) {
                // Reply carrying a Photo whose photo_list holds the pictures for the requested
                // page.
                case 222:
                    Photo info = (Photo) msg.obj;
                    // Replaces the shared static list with this page's pictures, so it always
                    // holds the page loaded last.
                    mlist = info.photo_list;
                    // Example: with type 2 and a 7-item list, tv_3 shows "7"; an empty list writes
                    // "0" to the same label.
                    if (info.photo_list.size() > 0) {

                        if (type == 0) {
                            tv_1.setText(info.photo_list.size() + "");
                        }
                        if (type == 1) {
                            tv_2.setText(info.photo_list.size() + "");
                        }
                        if (type == 2) {
                            tv_3.setText(info.photo_list.size() + "");
                        }
                        if (type == 3) {
                            tv_4.setText(info.photo_list.size() + "");
                        }
                        if (type == 4) {
                            tv_5.setText(info.photo_list.size() + "");
                        }

                    } else {
                        if (type == 0) {
                            tv_1.setText("0");
                        }
                        if (type == 1) {
                            tv_2.setText("0");
                        }
                        if (type == 2) {
                            tv_3.setText("0");
                        }
                        if (type == 3) {
                            tv_4.setText("0");
                        }
                        if (type == 4) {
                            tv_5.setText("0");
                        }
                    }

                    // Each reply installs a new adapter, replacing whatever the grid showed
                    // before.
                    currentGridView.setAdapter(new ShopPhotosAdapter(ShopPhotosActivity.this, info.photo_list));
                    currentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                            // Only the tapped index is passed; the list it indexes is the one left
                            // in mlist above.
                            Intent intent = new Intent(ShopPhotosActivity.this, BigPhotosActivity.class);
                            intent.putExtra("position", position);
                            startActivity(intent);

                        }
                    });
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Static, so it is shared by every instance of this activity and outlives it.
     */
    public static List<Photo> mlist = new ArrayList<Photo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopphotos_layout);
        setHeadTitle("相册");
        goBack();

        initDataAndLayout(false);
        // Marks that the next onStart is the first since creation.
        isfirst = true;
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_5 = (TextView) findViewById(R.id.tv_5);

        btn1 = (Button) findViewById(R.id.button1);
        btn2 = (Button) findViewById(R.id.button2);
        btn3 = (Button) findViewById(R.id.button3);
        btn4 = (Button) findViewById(R.id.button4);
        btn5 = (Button) findViewById(R.id.button5);
        btnList.add(btn1);
        btnList.add(btn2);
        btnList.add(btn3);
        btnList.add(btn4);
        btnList.add(btn5);
        // Every button gets its own listener instance; the button's view id decides which page it
        // selects.
        btn1.setOnClickListener(new changeTitleClicked());
        btn2.setOnClickListener(new changeTitleClicked());
        btn3.setOnClickListener(new changeTitleClicked());
        btn4.setOnClickListener(new changeTitleClicked());
        btn5.setOnClickListener(new changeTitleClicked());

        // One client per activity, used only by the upload in updataImageData.
        client = new AsyncHttpClient(getApplicationContext());
        shopid = getIntent().getStringExtra("shopid");

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ArrayList<View> pageViews = new ArrayList<View>();
        gridViewList = new ArrayList<GridView>();
        LayoutInflater inflater = getLayoutInflater();

        // Five pages, matching the five buttons and labels, because a page index is used directly
        // as type and as an index into btnList and gridViewList.
        for (int i = 0; i < 5; i++) {

            View view = inflater.inflate(R.layout.item_shopphotos_layout, null);
            GridView gridView = (GridView) view.findViewById(R.id.gridView1);
            gridViewList.add(gridView);
            pageViews.add(view);
        }

        // The pages are built once, so each GridView keeps its adapter while it is off screen.
        viewPager.setAdapter(new PhotosPageAdapter(pageViews));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // 切换到哪一页
            @Override
            public void onPageSelected(int arg0) {
                // Highlights the button whose index equals the new page and clears the rest, which
                // keeps buttons in step with swipes as well as taps.
                for (int i = 0; i < btnList.size(); i++) {
                    Button button = btnList.get(i);
                    if (i == arg0) {
                        button.setBackgroundResource(R.drawable.select_title_bg);
                        button.setTextColor(Color.WHITE);
                    } else {

                        button.setBackgroundColor(Color.TRANSPARENT);
                        button.setTextColor(Color.BLACK);
                    }
                }
                GridView gridView = gridViewList.get(arg0);
                ShopPhotosAdapter adapter = (ShopPhotosAdapter) gridView.getAdapter();

                // type is set before the request because getShopPhoto captures it to match the
                // reply later.
                type = arg0;
                currentGridView = gridViewList.get(type);
                getShopPhoto();

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

        // Loads page 0 directly at start up.
        type = 0;
        currentGridView = gridViewList.get(type);
        getShopPhoto();
    }

    @Override
    protected void onStart() {
        // On the first start, if page 0 is showing, points type and currentGridView back at page
        // 0.
        if (viewPager.getCurrentItem() == 0 && isfirst) {
            type = 0;
            currentGridView = gridViewList.get(type);
            isfirst = false;
        }
        super.onStart();
    }

    /**
     * Sends the shop id and the current page index; the result is passed to mHandler only if that
     * page is still selected, and is shown on the page currentGridView points to at that time.
     */
    private void getShopPhoto() {
        RequestParameters params = new RequestParameters();
        params.add("shopid", shopid);
        params.add("type", type);

        // Example: a request goes out for page 1, then the user moves to page 3. When the page 1
        // reply arrives, requestType 1 differs from type 3, so it is ignored and only the page 3
        // reply fills the grid.
        final int requestType = type;
        api("getShopPhoto", params, new Photo(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (requestType == type) {
                    mHandler.handleMessage(msg);
                }
            }
        });
    }


    /**
     * Button click handler: resets all five buttons to transparent with black text, highlights the
     * one clicked, then moves the ViewPager to the page for that button id.
     */
    private class changeTitleClicked implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            btn1.setBackgroundColor(0);
            btn2.setBackgroundColor(0);
            btn3.setBackgroundColor(0);
            btn4.setBackgroundColor(0);
            btn5.setBackgroundColor(0);

            btn1.setTextColor(Color.BLACK);
            btn2.setTextColor(Color.BLACK);
            btn3.setTextColor(Color.BLACK);
            btn4.setTextColor(Color.BLACK);
            btn5.setTextColor(Color.BLACK);

            v.setBackgroundResource(R.drawable.select_title_bg);
            ((Button) v).setTextColor(Color.WHITE);

            // Moving the pager fires onPageSelected, which restyles the buttons again and loads
            // the photos for that page.
            switch (v.getId()) {
                case R.id.button1:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.button2:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.button3:
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.button4:
                    viewPager.setCurrentItem(3);
                    break;

                case R.id.button5:
                    viewPager.setCurrentItem(4);
                    break;
            }
        }
    }


    /**
     * Serves a fixed list of pre-built page views; each view is its own key object, so
     * isViewFromObject is a plain identity check.
     */
    class PhotosPageAdapter extends PagerAdapter {

        private ArrayList<View> mViews;

        public PhotosPageAdapter(ArrayList<View> pageViews) {
            mViews = pageViews;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Detaches the page view from the pager but keeps it in mViews, so the same view returns
         * later.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mViews.get(arg1));
        }

        /**
         * Attaches the stored view for this position and returns it as the page key.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mViews.get(arg1));
            return mViews.get(arg1);
        }
    }

    /**
     * Clicks routed to the activity itself; only iv_left does anything, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }

    }

    /**
     * Uploads photo_path for this shop. It decodes the file into a bitmap, compresses it to a file
     * keyed by the current time, and posts that file with shopid as multipart data.
     */
    private void updataImageData() {

        showLoadingDialog("加载中……");
        RequestParams params = new RequestParams();
        params.put("shopid", shopid);
        Bitmap bitmap = ImageUtils.createPrimevalBitmap(photo_path,
                screenWidth, screenHeight, 0);
        // The same timestamp string goes to compressMoreImage and getMoreUploadPath, so both calls
        // use one key for the compressed file.
        long time = new Date().getTime();
        ImageUtils.compressMoreImage(bitmap, String.valueOf(time));
        String uploadPath = ImageUtils.getMoreUploadPath(String
                .valueOf(time));

        File file = new File(uploadPath);
        // If the file cannot be opened, the error is printed and the request is still sent.
        try {
            params.put("file", file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        // Either callback dismisses the loading dialog shown above before it reports the outcome.
        client.post(ServerAddress.ip + "index/updateshopimage", params,
                new AsyncHttpResponseHandler(this) {

                    @Override
                    public void onSuccess(String content) {
                        dismissLoadingDialog();
                        // Success only when the body is non-empty JSON whose "code", once trimmed,
                        // equals "1". An empty body, another code, or a parse error or missing
                        // "code" (caught below) all show the retry message.
                        if (!TextUtils.isEmpty(content)) {
                            try {
                                JSONObject object = new JSONObject(content);
                                String code = object.getString("code");
                                if (!TextUtils.isEmpty(code)
                                        && code.trim().equals("1")) {

                                    Toast.makeText(getApplicationContext(),
                                            "上传成功", Toast.LENGTH_SHORT).show();
                                } else {

                                    showToastMsg("操作失败，请重试");
                                }

                            } catch (Exception e) {
                                showToastMsg("操作失败，请重试");
                                e.printStackTrace();
                            }
                        } else {
                            showToastMsg("操作失败，请重试");
                        }
                        super.onSuccess(content);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        dismissLoadingDialog();
                        showToastMsg("操作失败，请重试");
                        super.onFailure(error, content);
                    }
                });

    }

    /**
     * Request code 1 needs an Intent whose data Uri is resolved to a file path through MediaStore.
     * Request code 2 needs RESULT_OK and reads a fixed temp file. Both then upload or open
     * AddPicturesActivity, depending on isUpdateImage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                String[] proj1 = {MediaStore.Images.Media.DATA};
                // managedQuery ties the cursor to this activity's lifecycle, so it is not closed
                // here.
                Cursor cursor = managedQuery(uri, proj1, null, null, null);
                // A null cursor gives -1, and a missing column or an empty cursor leaves
                // photo_path null, so the branch below does nothing.
                int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                photo_path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
                if (!TextUtils.isEmpty(photo_path)) {
                    if (isUpdateImage) {
                        updataImageData();
                    } else {
                        Intent intent = new Intent(ShopPhotosActivity.this, AddPicturesActivity.class);
                        intent.putExtra("path", photo_path);
                        intent.putExtra("shopid", shopid);
                        startActivity(intent);
                    }
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            try {
                photo_path = "mnt/sdcard/temp.jpg";
                File f = new File("mnt/sdcard/temp.jpg");
                // File.length() is 0 for a missing or empty file, so nothing happens unless the
                // temp image was actually written.
                if (f.length() > 0) {
                    if (isUpdateImage) {

                        updataImageData();
                    } else {
                        Intent intent = new Intent(ShopPhotosActivity.this, AddPicturesActivity.class);
                        intent.putExtra("path", "mnt/sdcard/temp.jpg");
                        intent.putExtra("shopid", shopid);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Left empty; data loading starts in onCreate.
     */
    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {

        setHeadTitle("相册");
        // Header "添图" button, the entry point for adding a picture.
        bindHeadRightText("添图", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to LoginActivity instead of the picture
                // dialog.
                if(isUserLogin()){

                // Prepares state for onActivityResult: isUpdateImage false means the picked image
                // goes to AddPicturesActivity.
                item = viewPager.getCurrentItem();
                isaddpic = true;
                isUpdateImage = false;
                PhotosDialogUtils.showDialog(ShopPhotosActivity.this);
                }else{
                    jumpToActivity(LoginActivity.class,false);
                }
            }
        });
    }

    /**
     * Left empty; listeners are attached in onCreate and initViews.
     */
    @Override
    protected void initListeners() {

    }
}

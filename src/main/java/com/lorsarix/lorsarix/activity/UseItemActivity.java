/*
 * Shows one of three text pages chosen by the intent extra "type" (1, 2 or 3), under the title
 * passed as "title". initListeners starts the request through api(), passing mHandler and a model
 * object for the reply. When a message with code 222 arrives, types 1 and 2 render the HTML string
 * into the TextView, while type 3 hides the TextView and loads the HTML into a WebView.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.more.MoreUseHelpInfo;
import com.lorsarix.ac.models.networkmodels.more.MoreUseMessageInfo;

/**
 * 使用说明、免责声明、使用帮助页面
 */
public class UseItemActivity extends BaseObjectActivity {

    private Intent intent;

    /** 文本显示 */
    private TextView tv;

    private WebView web_view;

    /** 判断是什么类型(1-使用说明，2-免责声明，3-使用帮助) */
    private int currentType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_item_layout);
        initDataAndLayout(false);
    }

    @Override
    protected void initDatas() {
        intent = getIntent();
        // A missing extra gives 100, which matches no branch in getMessageInfo, so no request is
        // made and the page stays blank.
        currentType = intent.getIntExtra("type", 100);
    }

    @Override
    protected void initViews() {
        setHeadTitle(intent.getStringExtra("title"));
        goBack();
        tv = (TextView) findViewById(R.id.tv);
        web_view = (WebView) findViewById(R.id.use_help);
    }

    @Override
    protected void initListeners() {
        // The request is issued after initViews has found tv and web_view, which the reply handler
        // writes to.
        getMessageInfo();
        final ImageView mImageView = new ImageView(this);

    }

    /**
     * 获取具体的文件内容(Html)
     */
    private void getMessageInfo() {
        if (currentType == 1){
            api("getUseItem", null, new MoreUseMessageInfo(), mHandler);
        }else if (currentType == 2) {
            api("getMianZeClaim", null, new MoreUseMessageInfo(), mHandler);
        }else if (currentType == 3){
            api("getUserHelp", null, new MoreUseHelpInfo(), mHandler);
        }
    }


    /**
     * 监听(消息)
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 222:
                    // The cast must match the model chosen in getMessageInfo: MoreUseMessageInfo
                    // for types 1 and 2, MoreUseHelpInfo for type 3; both read the same
                    // currentType, so they agree.
                    if (currentType == 1 || currentType == 2){
                    MoreUseMessageInfo info = (MoreUseMessageInfo)msg.obj;
                    String data = info.getData();
                        tv.setText(Html.fromHtml(data));
                    }else if (currentType == 3){
                        web_view.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                    MoreUseHelpInfo info = (MoreUseHelpInfo)msg.obj;
                    // With a null base URL, relative links and images in the HTML have no base to
                    // resolve against.
                    web_view.loadDataWithBaseURL(null, info.getData(), "text/html", "UTF-8", null);
                    }
                    break;

                default:
                    break;
            }
        };
    };

    /**
     * Builds a wrap-content ImageView that stretches its image with FIT_XY to fill its bounds.
     */
    private ImageView getImageView() {

        ImageView mImageView = new ImageView(this);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return mImageView;
    }


    private TextView getTextView() {

        TextView mTextView = new TextView(this);
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return mTextView;
    }
}

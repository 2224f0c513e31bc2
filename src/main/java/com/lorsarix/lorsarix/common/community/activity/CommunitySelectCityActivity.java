/*
 * Shows a city picker: a list of city names from a string array resource, grouped by the first
 * pinyin letter, topped by a header of fixed popular-city buttons, with a search box that filters
 * the list and a side letter bar that jumps to a section and briefly shows the letter in a
 * floating overlay window. A row at the top shows the stored located city. Every selection path
 * stores the chosen name and its id from getCityId in PreferencesHelper, then calls
 * setIntentResult. The cha flag records whether the unfiltered list with its header is shown, and
 * the item click listener relies on it to map a row position to the right data list.
 */
package com.lorsarix.lorsarix.common.community.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.common.community.control.SortAdapter;
import com.lorsarix.lorsarix.common.community.model.SortModel;
import com.lorsarix.lorsarix.utils.CharacterParser;
import com.lorsarix.lorsarix.utils.MyComparator5;
import com.lorsarix.lorsarix.utils.PinyinComparator;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.view.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市切换
 */
public class CommunitySelectCityActivity extends BaseObjectActivity implements View.OnClickListener {
    private TextView now_city;  //当前用户定位的城市
    private LinearLayout now_city_layout;//定位当前城市布局
    private TextView textViewcenter;
    private ImageView iv_left;

    //数据
    private CharacterParser characterParser;
    /**
     * All cities, built once in findViewById and sorted; filterData searches this list for
     * matches.
     */
    private List<SortModel> SourceDateList;
    /**
     * Current result of filterData. When the search text is empty it is the same list object as
     * SourceDateList, otherwise a new list of matches. It stays null until the first text change.
     */
    List<SortModel> filterDateList;

    //ListView相关
    private ListView sortListView;
    private TextView overlay;//显示当前字母的背景
    private MyLetterListView letterListView;
    /**
     * Holds the overlay window added in initOverlay so onDestroy can remove it.
     */
    private WindowManager mWindowManager;
    /**
     * A single reused Runnable, so removeCallbacks can cancel a hide that is still pending before
     * a new one is posted.
     */
    private OverlayThread overlayThread;
    private SortAdapter adapter;
    private Handler handler;
    private PinyinComparator pinyinComparator;
    private EditText editText;    //搜索框
    /**
     * Popular-city header, added to and removed from the list as the search text empties and
     * fills.
     */
    private View inflate;

    private TextView shanghai;    //搜索框上面的热门城市
    private TextView beijing;
    private TextView guangzhou;
    private TextView shenzhen;
    private TextView chengdu;
    private TextView chongqing;
    private TextView tianjin;
    private TextView hangzhou;
    private TextView nanjing;
    private TextView suzhou;
    private TextView wuhan;
    private TextView xian;

    private LinearLayout shanghai_bg;  //搜索框上面的热门城市的布局
    private LinearLayout beijing_bg;
    private LinearLayout guangzhou_bg;
    private LinearLayout shenzhen_bg;
    private LinearLayout chengdu_bg;
    private LinearLayout chongqing_bg;
    private LinearLayout tianjin_bg;
    private LinearLayout hangzhou_bg;
    private LinearLayout nanjing_bg;
    private LinearLayout suzhou_bg;
    private LinearLayout wuhan_bg;
    private LinearLayout xian_bg;

    /**
     * True while the search text is empty and the header is in the list, so row 0 is the header
     * and a city row maps to data index position - 1. False while filtering, when rows map
     * directly to filterDateList.
     */
    private boolean cha = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city_layout);
        // Must run before setonclick, which uses now_city_layout and editText assigned here.
        findViewById();
        setonclick();
    }

    /**
     * 初始化
     */
    @SuppressLint("InflateParams") @SuppressWarnings("deprecation")
    private void findViewById() {
        // The stored located city is read first so the top row can show it, with a fixed message
        // when it is null or blank.
        String city = PreferencesHelper.getLocationCity();
        editText = (EditText) findViewById(R.id.edittext);
        //顶部
        goBack();
        setHeadTitle("城市切换");
        now_city_layout = (LinearLayout) findViewById(R.id.now_city_layout);
        now_city = (TextView) findViewById(R.id.now_city);

        if (city != null && !city.trim().equals("")) {
            now_city.setText(city);
        } else {
            now_city.setText("未获取到当前城市");
        }
        //底部
        handler = new Handler();
        overlayThread = new OverlayThread();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setDivider(null);
        letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
        // Needs characterParser, which is assigned just above.
        SourceDateList = filledData(getResources().getStringArray(R.array.province));
        // Runs after filledData so these fixed letters overwrite the ones derived from the parser,
        // and before the sort so these cities fall into their corrected sections.
        for (int i = 0; i < SourceDateList.size(); i++) {
            //多音字城市根据名字手动设置首字母
            if (SourceDateList.get(i).getName().equals("重庆")) {
                SourceDateList.get(i).setSortLetters("C");
            }
            if (SourceDateList.get(i).getName().equals("亳州")) {
                SourceDateList.get(i).setSortLetters("B");
            }
            if (SourceDateList.get(i).getName().equals("濮阳")) {
                SourceDateList.get(i).setSortLetters("P");
            }
            if (SourceDateList.get(i).getName().equals("衢州")) {
                SourceDateList.get(i).setSortLetters("Q");
            }
            if (SourceDateList.get(i).getName().equals("漯河")) {
                SourceDateList.get(i).setSortLetters("L");
            }
        }
        // 根据a-z进行排序
        Collections.sort(SourceDateList, new MyComparator5());
        adapter = new SortAdapter(this, SourceDateList);
        // Inflated without a parent and added as a list header, so it occupies row 0 and shifts
        // every city row down by one.
        inflate = LayoutInflater.from(this).inflate(R.layout.search_host_city, null);
        sortListView.addHeaderView(inflate);

        // Each popular-city button follows the same steps: grey its background, store the button's
        // displayed text as the city together with getCityId of that text, then leave through
        // setIntentResult. The stored name is whatever the layout shows, so the id depends on that
        // text.
        shanghai = (TextView) inflate.findViewById(R.id.shanghai);
        shanghai_bg = (LinearLayout) inflate.findViewById(R.id.shanghai_bg);
        shanghai.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shanghai_bg.setBackgroundColor(Color.GRAY);
                        PreferencesHelper.setCity(shanghai.getText().toString());
                        PreferencesHelper.setCityId(getCityId(shanghai.getText().toString()));
                        setIntentResult();
                    }
                }
        );
        beijing = (TextView) inflate.findViewById(R.id.beijing);
        beijing_bg = (LinearLayout) inflate.findViewById(R.id.beijing_bg);
        beijing.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beijing_bg.setBackgroundColor(Color.GRAY);
                        PreferencesHelper.setCity(beijing.getText().toString());
                        PreferencesHelper.setCityId(getCityId(beijing.getText().toString()));
                        setIntentResult();
                    }
                }
        );

        guangzhou = (TextView) inflate.findViewById(R.id.guangzhou);
        guangzhou_bg = (LinearLayout) inflate.findViewById(R.id.guangzhou_bg);
        guangzhou.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guangzhou_bg.setBackgroundColor(Color.GRAY);
                        PreferencesHelper.setCity(guangzhou.getText().toString());
                        PreferencesHelper.setCityId(getCityId(guangzhou.getText().toString()));
                        setIntentResult();
                    }
                }
        );

        shenzhen = (TextView) inflate.findViewById(R.id.shenzhen);
        shenzhen_bg = (LinearLayout) inflate.findViewById(R.id.shenzhen_bg);
        shenzhen.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shenzhen_bg.setBackgroundColor(Color.GRAY);
                        PreferencesHelper.setCity(shenzhen.getText().toString());
                        PreferencesHelper.setCityId(getCityId(shenzhen.getText().toString()));
                        setIntentResult();
                    }
                }
        );

        chengdu = (TextView) inflate.findViewById(R.id.chengdu);
        chengdu_bg = (LinearLayout) inflate.findViewById(R.id.chengdu_bg);
        chengdu.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chengdu_bg.setBackgroundColor(Color.GRAY);
                        PreferencesHelper.setCity(chengdu.getText().toString());
                        PreferencesHelper.setCityId(getCityId(chengdu.getText().toString()));
                        setIntentResult();
                    }
                }
        );

        // Same flow as the buttons above.
        chongqing = (TextView) inflate.findViewById(R.id.chongqing);
        chongqing_bg = (LinearLayout) inflate.findViewById(R.id.chongqing_bg);
        chongqing.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chongqing_bg.setBackgroundColor(Color.GRAY);
                        PreferencesHelper.setCity(chongqing.getText().toString());
                        PreferencesHelper.setCityId(getCityId(chongqing.getText().toString()));
                        setIntentResult();
                    }
                }
        );

        tianjin = (TextView) inflate.findViewById(R.id.tianjin);
        tianjin_bg = (LinearLayout) inflate.findViewById(R.id.tianjin_bg);
        tianjin.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tianjin_bg.setBackgroundColor(Color.GRAY);
                        PreferencesHelper.setCity(tianjin.getText().toString());
                        PreferencesHelper.setCityId(getCityId(tianjin.getText().toString()));
                        setIntentResult();
                    }
                }
        );


        hangzhou = (TextView) inflate.findViewById(R.id.hangzhou);
        hangzhou_bg = (LinearLayout) inflate.findViewById(R.id.hangzhou_bg);
        hangzhou.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hangzhou_bg.setBackgroundColor(Color.GRAY);
                        PreferencesHelper.setCity(hangzhou.getText().toString());
                        PreferencesHelper.setCityId(getCityId(hangzhou.getText().toString()));
                        setIntentResult();
                    }
                }
        );


        nanjing = (TextView) inflate.findViewById(R.id.nanjing);
        nanjing_bg = (LinearLayout) inflate.findViewById(R.id.nanjing_bg);
        nanjing.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nanjing_bg.setBackgroundColor(Color.GRAY);
                        PreferencesHelper.setCity(nanjing.getText().toString());
                        PreferencesHelper.setCityId(getCityId(nanjing.getText().toString()));
                        setIntentResult();
                    }
                }
        );


        suzhou = (TextView) inflate.findViewById(R.id.suzhou);
        suzhou_bg = (LinearLayout) inflate.findViewById(R.id.suzhou_bg);
        suzhou.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        suzhou_bg.setBackgroundColor(Color.GRAY);
                        PreferencesHelper.setCity(suzhou.getText().toString());
                        PreferencesHelper.setCityId(getCityId(suzhou.getText().toString()));
                        setIntentResult();
                    }
                }
        );

        wuhan = (TextView) inflate.findViewById(R.id.wuhan);
        wuhan_bg = (LinearLayout) inflate.findViewById(R.id.wuhan_bg);
        wuhan.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wuhan_bg.setBackgroundColor(Color.GRAY);
                        PreferencesHelper.setCity(wuhan.getText().toString());
                        PreferencesHelper.setCityId(getCityId(wuhan.getText().toString()));
                        setIntentResult();
                    }
                }
        );

        // Last of the twelve popular-city buttons; same flow as the others.
        xian = (TextView) inflate.findViewById(R.id.xian);
        xian_bg = (LinearLayout) inflate.findViewById(R.id.xian_bg);
        xian.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        xian_bg.setBackgroundColor(Color.GRAY);
                        PreferencesHelper.setCity(xian.getText().toString());
                        PreferencesHelper.setCityId(getCityId(xian.getText().toString()));
                        setIntentResult();
                    }
                }
        );
        // The header is added before setAdapter, which older Android versions require for
        // addHeaderView to work.
        sortListView.setAdapter(adapter);
        // The overlay must exist before the letter bar listener below can show it.
        initOverlay();//初始化显示当前字母的悬浮框
        //设置右侧[A-Z]快速导航栏触摸监听
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

        //城市部分列表条目的点击事件
        sortListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // With the header shown, row 0 is ignored and city rows are offset by one;
                        // for example, position 3 reads SourceDateList index 2.
                        if (cha) {
                            if (position == 0) {
                                return;
                            }
                            PreferencesHelper.setCity(SourceDateList.get(position - 1).getName());
                            // The city is read back from preferences to derive its id.
                            String city = PreferencesHelper.getCity();
                            String cityid = getCityId(city);
                            PreferencesHelper.setCityId(cityid);
                        } else {
                            // While filtering, the header is removed, so the position indexes
                            // filterDateList directly.
                            PreferencesHelper.setCity(filterDateList.get(position).getName());
                            PreferencesHelper.setCityId(getCityId(PreferencesHelper.getCity()));
                        }
                        // Both branches end here, after the name and id are stored.
                        setIntentResult();
                    }
                }
        );

        //根据输入框输入值的改变来过滤搜索
        editText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Runs on every change, including deletion back to empty, which restores
                        // the full list and the header.
                        filterData(s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }
        );
    }

    /**
     * 初始化显示当前字母的悬浮框
     */
    private void initOverlay() {
        // Placed in its own window instead of the activity layout so it floats over the list. It
        // starts invisible and appears only while the letter bar is touched.
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.city_overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // The not-touchable and not-focusable flags let touches and keyboard input reach the list
        // and search box beneath it. The translucent format permits a see-through background.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Must be matched by removeView in onDestroy, or the window outlives the activity.
        mWindowManager.addView(overlay, lp);
    }

    /**
     * 初始化数据
     */
    private List<SortModel> filledData(String[] date) {
        // Builds one SortModel per name in the array's order. The sort letter is the upper-cased
        // first character of the name's pinyin from CharacterParser: a spelling starting with "s"
        // gives "S", and a first character outside A-Z gives "#".
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            String sortString = characterParser.getSelling(date[i]).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // With empty text, the full list and the header come back and cha becomes true. Otherwise
        // the header is dropped and cha becomes false before matching.
        filterDateList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            cha = true;
            filterDateList = SourceDateList;
            sortListView.addHeaderView(inflate);
        } else {
            // A city matches if its name contains the lower-cased query, or its sort letter
            // contains the upper-cased query. Typing "b" therefore keeps every city under B as
            // well as names containing "b", while "be" matches no sort letter, because
            // "B".indexOf("BE") is -1.
            String s = filterStr.toLowerCase();
            cha = false;
            sortListView.removeHeaderView(inflate);
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(s.toString()) != -1 ||
                        sortModel.getSortLetters().indexOf(s.toString().toUpperCase()) != -1) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, new MyComparator5());
        // From here the adapter shows filterDateList, which the filtered branch of the item click
        // listener also reads.
        adapter.updateListView(filterDateList);
    }

    /**
     * 设置监听事件
     */
    private void setonclick() {
        // Only the located-city row uses the activity itself as listener; the popular cities and
        // the list have their own listeners.
        now_city_layout.setOnClickListener(this);
        setEditTextString(editText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.now_city_layout:
                // Tapping does nothing while the stored latitude is exactly 0. Otherwise the city
                // name shown in the row is stored with its id.
                if (PreferencesHelper.getCurrentLatitude() != 0) {
                    PreferencesHelper.setCity(now_city.getText().toString());
                    PreferencesHelper.setCityId(getCityId(now_city.getText().toString()));
                    setIntentResult();
                }
                break;
        }
    }

    /**
     * 设置回带数据
     */
    private void setIntentResult() {
        // When the isAlive flag of CommunityFirstUseSelectCommunityActivity is false, that screen
        // is opened through jumpToActivity. Otherwise this screen returns result code 11111122 to
        // its caller and closes.
        if (!CommunityFirstUseSelectCommunityActivity.isAlive) {
            jumpToActivity(CommunityFirstUseSelectCommunityActivity.class, true);
        } else {
            setResult(11111122);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the overlay window added in initOverlay, which stays attached until this line.
        mWindowManager.removeView(overlay);
    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            // The "热门" entry scrolls to row 0, where the popular-city header sits.
            if (s.equals("热门")) {
                sortListView.setSelection(0);
            } else {
                // The adapter gives the first position of the touched letter's section, and one is
                // added to step past the header. For example, if it reports 5 for "C", row 6 is
                // selected.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position + 1);
                    // The overlay shows the sort letter of the found city. A result of -1 means no
                    // city has that letter, and the touch is ignored.
                    overlay.setText(SourceDateList.get(position).getSortLetters());
                    overlay.setVisibility(View.VISIBLE);
                    // Cancelling the pending hide before posting again restarts the 1.5 second
                    // delay, so the overlay stays up while the finger moves across letters.
                    handler.removeCallbacks(overlayThread);
                    // 延迟1.5秒后执行，让overlay为不可见
                    handler.postDelayed(overlayThread, 1500);
                }
            }
        }
    }

    /**
     * 设置悬浮框消失
     */
    private class OverlayThread implements Runnable {
        /**
         * Runs on the main thread through handler, not on a thread of its own. It hides the
         * overlay with GONE, and the letter listener makes it VISIBLE again on the next touch.
         */
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * These three hooks are left empty; all setup happens in onCreate through findViewById and
     * setonclick.
     */
    @Override
    protected void initListeners() {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {

    }
}

/*
 * Shows a two-pane category picker: a left list of top-level types and a right list of subtypes,
 * both filled from ConstansInterface string arrays. initView reads the optional "tuangou" extra to
 * choose which arrays to use, then builds the entity lists with the first entry of each marked
 * selected, and onCreate wraps those lists in the two adapters. Tapping a type moves the selection
 * and rebuilds the subtype list for that type. Tapping a subtype returns the selected type and
 * subtype as extras with result code 7 and closes the screen. The selection flags on the entities
 * are the shared state that both adapters read when drawing rows.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.SalesFenLeiEntity;
import com.lorsarix.ac.models.networkmodels.shop.SalesSubTypeEntity;
import com.lorsarix.lorsarix.utils.ConstansInterface;

import java.util.ArrayList;
import java.util.Arrays;

public class SalesFenLeiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_left;
    private TextView title_center;
    private ListView typeListView, subTypeListView;
    private TypeAdapter typeAdapter;
    private SubTypeAdapter subTypeAdapter;
    private ArrayList<SalesFenLeiEntity> typeList;
    private ArrayList<SalesSubTypeEntity> subTypeList;
    /**
     * Subtype names behind the right list; replaced on each type click and read by subTypeMethod
     * to rebuild subTypeList.
     */
    private String[] subType;
    /**
     * backType is filled from the selected type entry only when a subtype is clicked.
     */
    private String backType, backSubType;
    /**
     * Type names actually shown: either all of ConstansInterface.allType or allType without its
     * first element, so its indexes can trail allType's by one.
     */
    private String[] typeText;
    /**
     * Icons looked up through an offset in TypeAdapter.getView, so the icon chosen follows the
     * row's index in allType even when the first type is dropped.
     */
    private int[] img = {R.drawable.shishangyongpin, R.drawable.left0, R.drawable.left1, R.drawable.left2,
            R.drawable.left3, R.drawable.left4, R.drawable.left5, R.drawable.left6, R.drawable.left7,
            R.drawable.left8, R.drawable.left9, R.drawable.left10};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_fenlei);
        // initView must run first, because it creates typeList and subTypeList, and the adapters
        // below keep those lists by reference.
        initView();
        typeAdapter = new TypeAdapter(getApplicationContext(), typeList);
        subTypeAdapter = new SubTypeAdapter(getApplicationContext(), subTypeList);
        typeListView.setAdapter(typeAdapter);
        subTypeListView.setAdapter(subTypeAdapter);
        typeListView.setOnItemClickListener(new typeOnItemClick());
        subTypeListView.setOnItemClickListener(new subTypeOnItemClick());

    }

    private void initView() {
        //获取Intent
        Intent intent = getIntent();
        // Any non-empty value switches to the reduced mode below; a missing extra gives null,
        // which TextUtils.isEmpty counts as empty, so full mode is used.
        String tuangou = intent.getStringExtra("tuangou");
        //左边按钮
        title_left = (ImageView) findViewById(R.id.iv_left);
        title_left.setVisibility(View.VISIBLE);
        title_left.setImageResource(R.drawable.fanhui);
        //中间文字
        title_center = (TextView) findViewById(R.id.tv_center);
        title_center.setVisibility(View.VISIBLE);
        title_center.setText("分类");
        //控件
        typeListView = (ListView) findViewById(R.id.sales_fenlei_type_listview);
        subTypeListView = (ListView) findViewById(R.id.sales_fenlei_subtype_listview);
        typeListView.setDivider(null);
        subTypeListView.setDivider(null);
        typeList = new ArrayList<>();
        subTypeList = new ArrayList<>();
        //团购模式下去掉第一个分类
        if (TextUtils.isEmpty(tuangou)) {
            typeText = ConstansInterface.allType;
            subType = ConstansInterface.shishangyongpin;
        } else {
            // Drops index 0; for example, a five-element allType becomes four names, so
            // typeText.length is one less than allType.length.
            typeText = Arrays.copyOfRange(ConstansInterface.allType, 1, ConstansInterface.allType.length);
            // The starting subtypes in this mode are meishiitem without its first element, the
            // same array the click handler uses for the 美食 type.
            subType = Arrays.copyOfRange(ConstansInterface.meishiitem, 1, ConstansInterface.meishiitem.length);
        }

        //监听事件
        title_left.setOnClickListener(this);
        //给listview 传递数据
        for (int i = 0; i < typeText.length; i++) {
            SalesFenLeiEntity fenleiEntity = new SalesFenLeiEntity();
            fenleiEntity.setType(typeText[i]);
            // Only index 0 starts selected, so the first type is highlighted on open; an empty
            // typeText leaves nothing selected.
            if (i == 0) {
                fenleiEntity.setBloolean(true);
            } else {
                fenleiEntity.setBloolean(false);
            }
            typeList.add(fenleiEntity);
        }
        for (int i = 0; i < subType.length; i++) {
            SalesSubTypeEntity subTypeEntity = new SalesSubTypeEntity();
            subTypeEntity.setSubType(subType[i]);
            // As with types, only the first subtype starts marked.
            if (i == 0) {
                subTypeEntity.setSelected(true);
            } else {
                subTypeEntity.setSelected(false);
            }
            subTypeList.add(subTypeEntity);

        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    //选择其中的一个条目 ,将其他的文字全部变成 灰色
    private void setUnfocus(int position) {
        // Clearing every flag before setting one keeps exactly one type selected;
        // notifyDataSetChanged then redraws the rows from the flags.
        for (int i = 0; i < typeList.size(); i++) {
            SalesFenLeiEntity salesFenLeiEntity = typeList.get(i);
            salesFenLeiEntity.setBloolean(false);
        }
        SalesFenLeiEntity salesFenLeiEntity = typeList.get(position);
        salesFenLeiEntity.setBloolean(true);
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * Same single-selection rule for the subtype list, redrawn through the adapter currently held
     * in subTypeAdapter.
     */
    private void songSetUnfocus(int position) {
        for (int i = 0; i < subTypeList.size(); i++) {
            SalesSubTypeEntity entity = subTypeList.get(i);
            entity.setSelected(false);
        }
        SalesSubTypeEntity entity1 = subTypeList.get(position);
        entity1.setSelected(true);
        subTypeAdapter.notifyDataSetChanged();
    }

    //用当前的 subType 重建子类列表
    private void subTypeMethod() {
        // Clears the shared list in place, since the adapter also holds it, then refills it with
        // the first subtype selected.
        subTypeList.clear();
        for (int i = 0; i < subType.length; i++) {
            SalesSubTypeEntity subTypeEntity = new SalesSubTypeEntity();
            subTypeEntity.setSubType(subType[i]);
            if (i == 0) {
                subTypeEntity.setSelected(true);
            } else {
                subTypeEntity.setSelected(false);
            }
            subTypeList.add(subTypeEntity);
        }
        // A fresh adapter is attached, which makes the list redraw the rebuilt rows;
        // songSetUnfocus later notifies through this field, so the field must point at the
        // attached adapter.
        subTypeAdapter = new SubTypeAdapter(getApplicationContext(), subTypeList);
        subTypeListView.setAdapter(subTypeAdapter);

    }

    //条目的点击
    private class typeOnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Matches by displayed name rather than position, so the same branch works whether or
            // not the first type was dropped. Every branch except this first one strips element 0
            // from its ConstansInterface array, while 时尚用品 uses its array whole. A name that
            // matches no branch changes nothing.
            if (typeText[position].equals("时尚用品")) {
                setUnfocus(position);
                subType = ConstansInterface.shishangyongpin;
                subTypeMethod();
            } else if (typeText[position].equals("美食")) {
                setUnfocus(position);
                subType = Arrays.copyOfRange(ConstansInterface.meishiitem, 1, ConstansInterface.meishiitem.length);
                subTypeMethod();
            } else if (typeText[position].equals("生活购物")) {
                setUnfocus(position);
                subType = Arrays.copyOfRange(ConstansInterface.shenghuogouwuitem, 1, ConstansInterface.shenghuogouwuitem.length);
                subTypeMethod();
            } else if (typeText[position].equals("家政服务")) {
                setUnfocus(position);
                subType = Arrays.copyOfRange(ConstansInterface.jiazhengfuwuitem, 1, ConstansInterface.jiazhengfuwuitem.length);
                subTypeMethod();
            } else if (typeText[position].equals("酒店旅游")) {
                setUnfocus(position);
                subType = Arrays.copyOfRange(ConstansInterface.jiudianlvyouitem, 1, ConstansInterface.jiudianlvyouitem.length);
                subTypeMethod();
            } else if (typeText[position].equals("教育培训")) {
                setUnfocus(position);
                subType = Arrays.copyOfRange(ConstansInterface.jiaoyupeixunitem, 1, ConstansInterface.jiaoyupeixunitem.length);
                subTypeMethod();
            } else if (typeText[position].equals("休闲娱乐")) {
                setUnfocus(position);
                subType = Arrays.copyOfRange(ConstansInterface.xiuxianyundongitem, 1, ConstansInterface.xiuxianyundongitem.length);
                subTypeMethod();
            } else if (typeText[position].equals("美容美体")) {
                setUnfocus(position);
                subType = Arrays.copyOfRange(ConstansInterface.meirongmeitiitem, 1, ConstansInterface.meirongmeitiitem.length);
                subTypeMethod();
            } else if (typeText[position].equals("房产")) {
                setUnfocus(position);
                subType = Arrays.copyOfRange(ConstansInterface.fangchanitem, 1, ConstansInterface.fangchanitem.length);
                subTypeMethod();
            } else if (typeText[position].equals("商务婚庆")) {
                setUnfocus(position);
                subType = Arrays.copyOfRange(ConstansInterface.shangwuzahuiitem, 1, ConstansInterface.shangwuzahuiitem.length);
                subTypeMethod();
            } else if (typeText[position].equals("运动健身")) {
                setUnfocus(position);
                subType = Arrays.copyOfRange(ConstansInterface.yundongjianshenitem, 1, ConstansInterface.yundongjianshenitem.length);
                subTypeMethod();
            } else if (typeText[position].equals("汽车服务")) {
                setUnfocus(position);
                subType = Arrays.copyOfRange(ConstansInterface.qichefuwuitem, 1, ConstansInterface.qichefuwuitem.length);
                subTypeMethod();
            }


        }
    }

    //子类条目的点击, 返回所选的分类和子类
    private class subTypeOnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//subTypeListView

            // Marks the tapped row, although the activity finishes right after.
            songSetUnfocus(position);
            // Finds the type whose flag is set; setUnfocus keeps one flag set, so the loop stops
            // there. If none is set, backType keeps whatever it last held, which is null on first
            // use.
            for (int i = 0; i < typeList.size(); i++) {
                SalesFenLeiEntity salesFenLeiEntity = typeList.get(i);
                if (salesFenLeiEntity.getBloolean()) {
                    backType = salesFenLeiEntity.getType();
                    break;
                }
            }
            //设置回参数
            Intent backIntent = new Intent();
            backIntent.putExtra("type", backType);
            backIntent.putExtra("subtype", subTypeList.get(position).getSubType());
            // The caller receives result code 7 with the "type" and "subtype" extras; finish then
            // returns control to it.
            setResult(7, backIntent);
            finish();

        }
    }

    /**
     * TypeAdapter
     */
    private class TypeAdapter extends BaseAdapter {

        private Context typeContext;
        private ArrayList<SalesFenLeiEntity> typeDate;

        public TypeAdapter(Context context, ArrayList<SalesFenLeiEntity> date) {
            typeContext = context;
            typeDate = date;
        }

        @Override
        public int getCount() {
            return typeDate.size();
        }

        @Override
        public Object getItem(int position) {
            return typeDate.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates the row and caches its child views only for a new row; recycled rows take
            // the holder back from the tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) typeContext.getSystemService(typeContext.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.activity_salesfenlei_typelistitem, null);
                viewHolder = new ViewHolder();
                viewHolder.textViwe = (TextView) convertView.findViewById(R.id.sales_fenlei_type_text);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.sales_fenlei_type_image);
                viewHolder.layout = convertView.findViewById(R.id.sales_fenlei_type_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.layout.setBackgroundResource(R.drawable.sales_type_item_bg);
            }
            //设置是否应该变色
            SalesFenLeiEntity fenLeiEntity = typeDate.get(position);
            // Only the background differs between selected and unselected rows; text and icon are
            // set the same way in both branches.
            if (fenLeiEntity.getBloolean()) {
                viewHolder.layout.setBackgroundResource(R.drawable.sales_type_item_bg_b);
                viewHolder.textViwe.setText(fenLeiEntity.getType());
                // The offset allType.length - typeText.length is 0 in full mode and 1 when the
                // first type was dropped; for example, position 0 in reduced mode reads img[1],
                // the icon for allType[1].
                viewHolder.imageView.setBackgroundResource(img[position + ConstansInterface.allType.length - typeText.length]);
            } else {
                viewHolder.layout.setBackgroundResource(R.drawable.sales_type_item_bg);
                viewHolder.textViwe.setText(fenLeiEntity.getType());
                viewHolder.imageView.setBackgroundResource(img[position + ConstansInterface.allType.length - typeText.length]);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView textViwe;
            private View layout;
            private ImageView imageView;
        }
    }

    /**
     * 子类 item适配器
     */
    private class SubTypeAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<SalesSubTypeEntity> data;

        public SubTypeAdapter(Context context, ArrayList<SalesSubTypeEntity> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SubTypeViewHolder subTypeViewHolder = null;
            // Same holder caching as TypeAdapter, keyed on the view's tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.activity_channel_listitem, null);
                subTypeViewHolder = new SubTypeViewHolder();
                subTypeViewHolder.textViwe = (TextView) convertView.findViewById(R.id.chanel_item_text);
                subTypeViewHolder.huiImageView = (ImageView) convertView.findViewById(R.id.sales_fenlei_huixian);
                subTypeViewHolder.huangImageView = (ImageView) convertView.findViewById(R.id.sales_fenlei_huangxian);
                convertView.setTag(subTypeViewHolder);
            } else {
                subTypeViewHolder = (SubTypeViewHolder) convertView.getTag();

            }
            SalesSubTypeEntity subTypeEntity = data.get(position);
            subTypeViewHolder.textViwe.setText(data.get(position).getSubType());
            // Each row has two line images; the flag shows one and hides the other, so a recycled
            // row never keeps both visible.
            if (subTypeEntity.isSelected()) {
                subTypeViewHolder.huiImageView.setVisibility(View.GONE);
                subTypeViewHolder.huangImageView.setVisibility(View.VISIBLE);
                subTypeViewHolder.textViwe.setText(data.get(position).getSubType());
            } else {
                subTypeViewHolder.huiImageView.setVisibility(View.VISIBLE);
                subTypeViewHolder.huangImageView.setVisibility(View.GONE);
                subTypeViewHolder.textViwe.setText(data.get(position).getSubType());
            }
            return convertView;
        }

        private class SubTypeViewHolder {
            private TextView textViwe;
            private ImageView huiImageView, huangImageView;
        }
    }


}

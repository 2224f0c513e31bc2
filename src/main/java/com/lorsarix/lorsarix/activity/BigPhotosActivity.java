/*
 * Shows a full-screen swipeable gallery over the photos held in ShopPhotosActivity.mlist, opened
 * at the intent's "position" (default 0). initDatas copies that static list into group at
 * start-up, and initViews binds it to the QGallery and selects the start item. initListeners
 * updates a name and price caption as the selection changes. No loading dialog is shown.
 */
package com.lorsarix.lorsarix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.view.QGallery;
import com.lorsarix.lorsarix.control.BigPhotosAdapter;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.Photo;

public class BigPhotosActivity extends BaseObjectActivity {
	private Group<Photo> group = new Group<Photo>();
	private QGallery gallery;
	/** 图片适配器 */
	private BigPhotosAdapter adapter;
	/** 图片对应的位置 */
	private int position;
	private LinearLayout ll_name;
	private TextView name,price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigphotos_layout);
		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {
		position = getIntent().getIntExtra("position", 0);
		adapter = new BigPhotosAdapter(this);
		// The list is copied once, so later changes to ShopPhotosActivity.mlist are not seen; it
		// must be non-null when this screen opens.
		for (Photo info : ShopPhotosActivity.mlist) {
			group.add(info);
		}
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("图片详情");
		gallery = (QGallery) findViewById(R.id.gallery1);
		ll_name=(LinearLayout) findViewById(R.id.ll_name);
		name=(TextView) findViewById(R.id.name);
		price=(TextView) findViewById(R.id.price);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setAdapter(adapter);
		adapter.setGroup(group);
		// The selection is set after the adapter has its group, so position indexes the copied
		// photos.
		gallery.setSelection(position);
		

	}
	@Override
	protected void initListeners() {
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Photo info=(Photo) adapter.getItem(position);
				// The caption box shows when either title or price is present, and each line is
				// hidden when its field is empty. Price is also hidden when the title is "logo":
				// title "logo" with price "5" shows only the name.
				if(!TextUtils.isEmpty(info.getTitle())||!TextUtils.isEmpty(info.getMoneys())){
				ll_name.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(info.getTitle())){
				name.setVisibility(View.VISIBLE);
				name.setText("名称:"+info.getTitle());
				}else name.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(info.getMoneys())){
					price.setVisibility(View.VISIBLE);
					price.setText("价格:"+info.getMoneys()+"元");
					if("logo".equals(info.getTitle()))
						price.setVisibility(View.GONE);
				}else price.setVisibility(View.GONE);
				}else ll_name.setVisibility(View.GONE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}
}

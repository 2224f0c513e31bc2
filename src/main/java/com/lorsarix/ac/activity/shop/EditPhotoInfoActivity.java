/*
 * Lets the user step through a list of shop photos, edit each one's name, price and type, and
 * return the edited list to the caller. The list and the starting index come from the launching
 * intent, and the photos are copied into group. position follows the photo selected in the
 * gallery. The name dialog, the price dialog and the type radio buttons all write into
 * group.get(position). Selecting a gallery item refreshes the counter, name, price and type
 * controls from that photo. Confirm, or any message the adapter sends to mHandler, returns the
 * list with result code 200.
 */
package com.lorsarix.ac.activity.shop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ShopPhoto;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.control.PhotosGalleryAdapter;
import com.lorsarix.lorsarix.model.Group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 编辑照片信息
 */
public class EditPhotoInfoActivity extends BaseObjectActivity implements OnClickListener {
	private Gallery gallery;
	/**
	 * Index into group of the photo being edited. It starts from the "position" extra (0 if
	 * absent) and is updated on each gallery selection.
	 */
	private int position;
	private TextView tv_num;
	private PhotosGalleryAdapter adapter;
	private Button btn_confirm, btn_cancel;
	/**
	 * Working copy of the incoming photos. The ShopPhoto objects are edited in place, and this is
	 * the list handed back to the caller.
	 */
	private Group<ShopPhoto> group = new Group<ShopPhoto>();
	private TextView tv_name, tv_price;
	private EditText editText_price;
	private RadioGroup radiogroup;
	private RadioButton radio_type_name, radio_type_environment,
			radio_type_other, radio_type_price;

	private RelativeLayout price_layout;
	private RelativeLayout name_layout;

	/**
	 * Given to the gallery adapter. Whatever message arrives, the handler returns the current
	 * group under "list" with result code 200 and closes the screen, the same outcome as the
	 * confirm button.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			intent.putExtra("list", group);
			setResult(200, intent);
			finish();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editphotoinfo_layout);
		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {
		// The "list" extra must be present, because the loop below iterates it without a null
		// check.
		List<ShopPhoto> list = (List<ShopPhoto>) getIntent().getSerializableExtra(
				"list");
		for (ShopPhoto info : list) {
			group.add(info);
		}
		position = getIntent().getIntExtra("position", 0);
		adapter = new PhotosGalleryAdapter(EditPhotoInfoActivity.this, mHandler);
	}

	@Override
	protected void initViews() {
		tv_num = (TextView) findViewById(R.id.textView_num);
		// The counter is 1-based: position 2 of 5 photos shows "3/5".
		tv_num.setText((position + 1) + "/" + group.size());
		btn_confirm = (Button) findViewById(R.id.button_confirm);
		btn_cancel = (Button) findViewById(R.id.button_cancel);
		tv_name = (TextView) findViewById(R.id.textView_name);
		gallery = (Gallery) findViewById(R.id.gallery1);
		tv_price = (TextView) findViewById(R.id.tv_price);
		radio_type_name = (RadioButton) findViewById(R.id.radio_type_name);
		radio_type_environment = (RadioButton) findViewById(R.id.radio_type_environment);
		radio_type_other = (RadioButton) findViewById(R.id.radio_type_other);
		radio_type_price = (RadioButton) findViewById(R.id.radio_type_price);
		name_layout = (RelativeLayout) findViewById(R.id.name_layout);
		price_layout = (RelativeLayout) findViewById(R.id.price_layout);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		gallery.setAdapter(adapter);
		// Opens the gallery on the photo the caller picked.
		gallery.setSelection(position);
	}

	@Override
	protected void initListeners() {
		btn_cancel.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				tv_num.setText((position + 1) + "/" + group.size());
				// position must be updated before radiogroup.check below. check fires
				// onCheckedChanged, which writes the type into group.get(position), so it has to
				// point at the newly shown photo.
				EditPhotoInfoActivity.this.position = position;
				ShopPhoto info = group.get(position);
				tv_name.setText(info.getName());
				tv_price.setText(info.getPice());
				// Type codes "0" to "3" map to the four radio buttons, so "1" checks the
				// environment button. Any other value, including null, clears the selection.
				String type = info.getType();
				if ("0".equals(type)) {
					radiogroup.check(R.id.radio_type_name);
				} else if ("1".equals(type)) {
					radiogroup.check(R.id.radio_type_environment);
				} else if ("2".equals(type)) {
					radiogroup.check(R.id.radio_type_other);
				} else if ("3".equals(type)) {
					radiogroup.check(R.id.radio_type_price);
				} else {
					// clearCheck reports checkedId -1 to the change listener. No case matches -1,
					// so the photo's type is left as it was.
					radiogroup.clearCheck();
				}
			}
		});
		name_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the name editor, seeded from the label's current text.
				showNameDialog(tv_name, group.get(position));
			}
		});
		price_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the price editor, seeded from the label's current text.
				showPriceDialog(tv_price, group.get(position));
			}
		});
		radiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reaches the field through the outer class, because the listener's parameter
				// named group shadows it.
				ShopPhoto info = EditPhotoInfoActivity.this.group.get(position);
				switch (checkedId) {
				// Only type "0" shows the price row. The other types hide it with INVISIBLE, which
				// keeps its space in the layout.
				case R.id.radio_type_name:
					price_layout.setVisibility(View.VISIBLE);
					info.setType("0");
					break;
				case R.id.radio_type_environment:
					price_layout.setVisibility(View.INVISIBLE);
					info.setType("1");
					break;
				case R.id.radio_type_other:
					price_layout.setVisibility(View.INVISIBLE);
					info.setType("2");
					break;
				case R.id.radio_type_price:
					price_layout.setVisibility(View.INVISIBLE);
					info.setType("3");
					break;
				}
			}
		});
		adapter.setGroup(group);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 200 with a non-empty "name" extra updates the label, and it turns the
		// text white. The photo in group is not changed here.
		if (resultCode == 200 && data != null) {
			String name = data.getStringExtra("name");
			if (!TextUtils.isEmpty(name)) {
				tv_name.setText(name);
				tv_name.setTextColor(Color.WHITE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			// Finishes without calling setResult, so the caller receives no list.
			finish();
			break;
		case R.id.button_confirm:
			// Copies group into an ArrayList, which is Serializable, so the edited photos can
			// travel back as the "list" extra.
			Intent intent = new Intent();
			List<ShopPhoto> list = new ArrayList<ShopPhoto>();
			for (ShopPhoto info : group) {
				list.add(info);
			}
			intent.putExtra("list", (Serializable) list);
			setResult(200, intent);
			finish();
			break;
		}
	}

	/**
	 * @Description : 名称输入框
	 * @param tv_name
	 * @param shopPhoto
	 */
	protected void showNameDialog(final TextView tv_name,
			final ShopPhoto shopPhoto) {
		// The dialog's window is stretched to fill the screen further down.
		final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitleee);
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_editname_layout, null);
		ImageView iv_left = (ImageView) view.findViewById(R.id.iv_head_left);
		iv_left.setVisibility(View.VISIBLE);
		TextView iv_right = (TextView) view.findViewById(R.id.tv_head_right);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setText("完成");
		TextView tv_center = (TextView) view.findViewById(R.id.tvHeadTitle);
		tv_center.setText("输入名称");
		tv_center.setVisibility(View.VISIBLE);
		// Pre-fills the editor with the name already shown.
		String string = tv_name.getText().toString();
		final EditText editText = (EditText) view.findViewById(R.id.editText1);
		if (!TextUtils.isEmpty(string)) {
			editText.setText(string);
		}
		iv_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String string = editText.getText().toString();
				if (!TextUtils.isEmpty(string)) {
					// Names longer than 6 characters are refused with a toast and the dialog stays
					// open. A 7-character name is refused; a 6-character name is saved to both the
					// label and the current photo.
					if (string.length() > 6) {
						showToastMsg("最多输入6个字符");
					} else {
						dialog.dismiss();
						tv_name.setText(string);
						group.get(position).setName(string);
					}
				} else {
					showToastMsg("请输入名称");
				}
			}
		});
		iv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Makes the dialog cover the whole screen in both directions.
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(params);
		dialog.show();
	}

	/**
	 * @Description : 价格输入框
	 * @param tv_price
	 * @param shopPhoto
	 */
	protected void showPriceDialog(final TextView tv_price,
			final ShopPhoto shopPhoto) {
		final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitleee);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_price_layout, null);
		String string = tv_price.getText().toString();
		final EditText editText = (EditText) view.findViewById(R.id.editText1);

		Button button_cancel = (Button) view.findViewById(R.id.button_cancel);
		Button button_confirm = (Button) view.findViewById(R.id.button_confirm);
		if (!TextUtils.isEmpty(string)) {
			editText.setText(string);
		}
		button_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		button_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String string = editText.getText().toString();
				if (!TextUtils.isEmpty(string)) {
					// Any value starting with "0" is refused, for example "0", "05" or "0.5". "15"
					// is accepted.
					if (string.startsWith("0")) {
						showToastMsg("请输入正确的价格");
					} else {
						dialog.dismiss();
						tv_price.setText(string);
						// The price is stored as the typed text. The only check is the
						// leading-zero rule above.
						group.get(position).setPice(string);
					}
				} else {
					showToastMsg("请输入名称");
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
}

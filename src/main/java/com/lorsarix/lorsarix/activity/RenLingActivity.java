/*
 * Shows the merchant-claim page. onCreate sets the back icon and title in the header, then appends
 * a red contact email line and an instruction line to one text view. The back icon is the only
 * click target, and it closes the activity. The base-class init hooks stay empty because all setup
 * happens in onCreate.
 */
package com.lorsarix.lorsarix.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;

public class RenLingActivity extends BaseObjectActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renling_layout);
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setImageResource(R.drawable.fanhui);
		iv_left.setVisibility(View.VISIBLE);
		TextView tv_center = (TextView) findViewById(R.id.tv_center);
		tv_center.setText("商家认领");
		tv_center.setVisibility(View.VISIBLE);
		
		iv_left.setOnClickListener(this);
		
		TextView textView_email = (TextView) findViewById(R.id.textView_email);
		SpannableString ss = new SpannableString("service@claims.example\n");    
		// Both spans run to ss.length(), which includes the trailing newline. The instruction text
		// appended next starts on its own line with no spans of its own.
		ss.setSpan(new TypefaceSpan("default"), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan span=new ForegroundColorSpan(getResources().getColor(R.color.red));
		ss.setSpan(span,0,ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//整段邮箱地址标为红色
		textView_email.append(ss);
		SpannableString ss1 = new SpannableString("我们的客服会尽快联系你完成店铺认领");
		textView_email.append(ss1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the header back icon has this activity as its listener, so the default case does
		// nothing.
		case R.id.iv_left:
			finish();
			break;

		default:
			break;
		}
	}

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

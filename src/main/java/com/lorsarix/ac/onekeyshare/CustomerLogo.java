package com.lorsarix.ac.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/** 定制化的logo，可以添额外的logo，也可以修改本来就有的logo的响应事件 */
public class CustomerLogo {
	/** logo的图片 */
	public Bitmap logo;
	/** 根据平台名称判断带该名称的logo是否显示 */
	public String label;
	/** 带该名称的logo的点击事件 */
	public View.OnClickListener listener;
}

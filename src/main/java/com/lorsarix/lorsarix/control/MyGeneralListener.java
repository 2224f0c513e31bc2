/*
 * Shows long toasts through the application context for map SDK general events. Network state
 * codes 2 and 3 each get their own message and other codes are ignored, while any nonzero
 * permission code gets a key-error message with the code appended.
 */
package com.lorsarix.lorsarix.control;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;
import com.lorsarix.ac.system.BaseApplication;

// 常用事件监听，用来处理通常的网络错误，授权验证错误等
public class MyGeneralListener implements MKGeneralListener {
	
	@Override
	public void onGetNetworkState(int iError) {
		if (iError == 2) {
			Toast.makeText(BaseApplication.getAppContext().getApplicationContext(), "您的网络出错啦！",
			Toast.LENGTH_LONG).show();
		}
		else if (iError == 3) {
			Toast.makeText(BaseApplication.getAppContext().getApplicationContext(), "输入正确的检索条件！",
			Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onGetPermissionState(int iError) {
		//非零值表示key验证未通过
		if (iError != 0) {
			//授权Key错误：
			Toast.makeText(BaseApplication.getAppContext().getApplicationContext(),
					"请在 DemoApplication.java文件输入正确的授权Key,并检查您的网络连接是否正常！error: "+iError, Toast.LENGTH_LONG).show();
		}
	}
}

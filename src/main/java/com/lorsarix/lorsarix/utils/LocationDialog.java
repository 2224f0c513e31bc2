/*
 * Shows and hides a dialog built from the location layout, holding it in a static field between
 * the two calls.
 */
package com.lorsarix.lorsarix.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lorsarix.ac.R;

public class LocationDialog {
	private static Dialog mLocationDialog;

	public static void showDialog(Context context){
		// Each call builds a new dialog and replaces the stored one, so closeDialog reaches only
		// the most recent.
		mLocationDialog = new Dialog(context, R.style.Translucent_NoTitleee);
		View dialog_view = LayoutInflater
				.from(context).inflate(R.layout.dialog_location_layout, null);
		mLocationDialog.setContentView(dialog_view);
		mLocationDialog.show();
	}
	public static void closeDialog()
	{
		// Before any showDialog the field is null and nothing happens.
		if (mLocationDialog!=null) {
			if (mLocationDialog.isShowing()) {
				mLocationDialog.dismiss();
			}
		}
	

	}
}

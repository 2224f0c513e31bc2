/*
 * Maps a recording amplitude to the opacity of the microphone image so its strength shows while
 * recording.
 */
package com.lorsarix.lorsarix.utils;

import android.widget.ImageView;

import com.lorsarix.ac.R;

/**
 * 录音时的音量提示
 */
public class Common {

	/**
	 * 按振幅(0-32767)显示话筒: 声音越大越不透明
	 */
	public static void setDialogImage(double amplitude, ImageView imageView) {
		double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;// 0-90
		imageView.setImageResource(R.drawable.fabu_yuyin);
		// Example: amplitude 1000 gives db 60 and alpha 60 + 132 = 192; 32767 gives about 90,
		// capped at 255; an amplitude of 1 or less gives the floor of 60.
		imageView.setAlpha((int) Math.min(255, 60 + db * 2.2));
	}
}

/*
 * Turns emoticon tags such as [em_12] in a text into inline images. getExpressionString compiles
 * the tag pattern and hands a SpannableString to dealExpression, which looks up each tag's
 * drawable name in the face table and then reads the resource id from R.drawable by reflection.
 * The face table is parsed once from the newface.txt asset as JSON and cached in a static field
 * that all callers share.
 */
package com.lorsarix.lorsarix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.model.FaceVo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressionUtilz {

	/**
	 * Face table cache filled by getPicName(Context); null means it has not been loaded yet.
	 */
	static FaceVo[] faces;
	private static AnimationDrawable mFace = new AnimationDrawable();
	private static byte mFrame = 0;

	// 处理表情
	public static void dealExpression(Context context,
			SpannableString spannableString, Pattern patten, int start)
			throws SecurityException, NoSuchFieldException,
			NumberFormatException, IllegalArgumentException,
			IllegalAccessException {
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			// Each recursive call scans from the beginning again, so matches that start before the
			// given start were already handled and are skipped.
			if (matcher.start() < start) {
				continue;
			}
			Class<R.drawable> field = R.drawable.class;
			String pickey=getPicName(context,key);
			// A tag with no table entry gives a null name, and a name with no matching field has
			// none to read; either way the call throws, getExpressionString's catch absorbs it,
			// and later tags stay plain text while earlier ones keep their images.
			int resId = Integer.parseInt(field.getDeclaredField(pickey).get(null).toString());
			if (resId != 0) {
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(), resId);
				ImageSpan imageSpan = new ImageSpan(bitmap);
				int end = matcher.start() + key.length();
				spannableString.setSpan(imageSpan, matcher.start(), end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (end < spannableString.length()) {
					// The recursive call handles every tag after this one, so the loop stops here;
					// nesting grows by one level per converted tag.
					dealExpression(context, spannableString, patten, end);
				}
				break;
			}

		}
	}
	
	//获取newface
	public static FaceVo[] getPicName(Context context) throws IOException{
		// If opening the asset throws, faces stays null and the next call tries again; once
		// parsing finishes, even to an empty array, the file is not read again.
		if(faces==null){
			
		//读取assets下的face文件,获取face图片
		InputStream is = context.getResources().getAssets().open("newface.txt");
		InputStreamReader read = new InputStreamReader(is, "utf-8");
		BufferedReader bufReader = new BufferedReader(read);
		String Result = "";
		String line = "";
		while ((line = bufReader.readLine()) != null){
			Result += line;
		}
		
		try {
				// Expects an object whose faces array holds tag and face strings; a JSONException
				// is only printed.
				JSONArray jsonArray = new JSONObject(Result.toString())
						.getJSONArray("faces");
				int length = jsonArray.length();
				faces = new FaceVo[length];
				for (int i = 0; i < length; i++) {
					JSONObject jsonObj2 = jsonArray.getJSONObject(i);
					String tag = jsonObj2.getString("tag");
					String face = jsonObj2.getString("face");
					 FaceVo actVo = new FaceVo();
					 actVo.setTag(tag);
					 actVo.setFace(face);
					 faces[i] = actVo;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		read.close();
		bufReader.close();

		if(faces!=null&&faces.length!=0){
			Log.e("表情个数",faces.length+"");
			return faces;
		}else{
			// A parse failure before the array is created leaves faces null, so storing an empty
			// array here caches that outcome.
			faces=new FaceVo[0];
			return faces;
		}
		}else{
			return faces;
		}
	}
	
	//获取表情
	private static String getPicName(Context context,String key) {
		FaceVo[] faces;
		try {
			faces = getPicName(context);
			for (FaceVo fv : faces) {
				// 判断如果是自己所需要的face则直接返回
				String tag = fv.getTag();
				// Compares with exact String.equals against the matched text, and the first entry
				// with that tag wins.
				if (tag.equals(key)) {
					return fv.getFace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static SpannableString getExpressionString(Context context, String str) {
		// 匹配表情标记 [em_N]
		String newZ = "\\[em_(\\d{1,3})\\]";
		SpannableString spannableString = new SpannableString(str);
		// Flag 2 is Pattern.CASE_INSENSITIVE, so [EM_5] also matches; the number may have one to
		// three digits.
		Pattern sinaPatten = Pattern.compile(newZ , 2);
		
		// Any failure returns the string with whatever image spans were set before it.
		try {
			dealExpression(context, spannableString, sinaPatten, 0);
		} catch (Exception e) {
		}
		return spannableString;
	}
	
	class Faces {
		FaceVo[] faces;
		public FaceVo[] getFaces() {
			return faces;
		}
		public void setFaces(FaceVo[] faces) {
			this.faces = faces;
		}
	}
}

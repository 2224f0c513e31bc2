/*
 * Plain pair of strings with no validation; both stay null until set, and nothing here checks that
 * face names an existing drawable.
 */
package com.lorsarix.lorsarix.model;

/**
 * 一个表情：tag 为文本中的标记(如 [em_1])，face 为 R.drawable 中的图片名
 */
public class FaceVo {

	private String tag;
	private String face;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}
}

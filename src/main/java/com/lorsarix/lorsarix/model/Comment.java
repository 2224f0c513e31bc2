/*
 * Holds one reply as text: its own id, author uid, name, face, sex, attached file, content,
 * creation time and seat. The r_ fields hold the seat, name, content and file of the reply it
 * answers. Every instance field is a String with a plain getter and setter and no validation.
 * CommentComparator parses reply_seat as an int to order lists of these.
 */
package com.lorsarix.lorsarix.model;

public class Comment implements AutoType{
/**
 * This public long constant is -1, while every id field here is a String, so comparing the two
 * means parsing the id first.
 */
public static final long NULL_PARENT = -1;
	
	private String reply_id;
	private String reply_uid;
	private String reply_name;
	private String reply_face;
	private String reply_file_url;        //图片
	private String reply_content;
	private String reply_create_time;
	/**
	 * Must hold a decimal integer, since CommentComparator calls Integer.parseInt on it. A null or
	 * non-numeric seat throws NumberFormatException during sorting.
	 */
	private String reply_seat;
	private String reply_sex;
	private String r_reply_seat;    //@谁的谁
	
	/**
	 * These fields, together with r_reply_seat above, describe the reply being answered, not this
	 * one.
	 */
	private String r_reply_name;
	private String r_reply_content;
	private String r_reply_file_url;
	


	public String getReply_sex() {
		return reply_sex;
	}

	public void setReply_sex(String reply_sex) {
		this.reply_sex = reply_sex;
	}

	public String getReply_uid() {
		return reply_uid;
	}

	public void setReply_uid(String reply_uid) {
		this.reply_uid = reply_uid;
	}


	public String getReply_id() {
		return reply_id;
	}

	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	public String getReply_name() {
		return reply_name;
	}

	public void setReply_name(String reply_name) {
		this.reply_name = reply_name;
	}

	public String getReply_face() {
		return reply_face;
	}

	public void setReply_face(String reply_face) {
		this.reply_face = reply_face;
	}

	public String getReply_file_url() {
		return reply_file_url;
	}

	public void setReply_file_url(String reply_file_url) {
		this.reply_file_url = reply_file_url;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public String getReply_create_time() {
		return reply_create_time;
	}

	public void setReply_create_time(String reply_create_time) {
		this.reply_create_time = reply_create_time;
	}

	public String getReply_seat() {
		return reply_seat;
	}

	public void setReply_seat(String reply_seat) {
		this.reply_seat = reply_seat;
	}
	
	
	public String getR_reply_seat() {
		return r_reply_seat;
	}

	public void setR_reply_seat(String r_reply_seat) {
		this.r_reply_seat = r_reply_seat;
	}
	

	public String getR_reply_name() {
		return r_reply_name;
	}

	public void setR_reply_name(String r_reply_name) {
		this.r_reply_name = r_reply_name;
	}

	public String getR_reply_content() {
		return r_reply_content;
	}

	public void setR_reply_content(String r_reply_content) {
		this.r_reply_content = r_reply_content;
	}

	public String getR_reply_file_url() {
		return r_reply_file_url;
	}

	public void setR_reply_file_url(String r_reply_file_url) {
		this.r_reply_file_url = r_reply_file_url;
	}


	@Override
	public String toString() {
		// For example, take r_reply_content "hi", r_reply_file_url null, reply_seat "3" and
		// r_reply_seat "1". The result is r_reply_content+=hi=====null, then a newline, then 3,
		// two spaces, the floor label and ==1.
		return "r_reply_content+="+r_reply_content+"====="+r_reply_file_url+"\n"+this.reply_seat+"  楼层=="+r_reply_seat;
	}
}

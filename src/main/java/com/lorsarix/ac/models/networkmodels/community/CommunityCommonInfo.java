/*
 * Parses one post and its replies from a server response into flat string fields for display.
 * parse first lets the base class handle the response, then reparses the nested "paste" value and
 * fills the common fields, choosing between two possible keys where the response can name a field
 * either way. It then fills the idle-item, activity, carpool and pet groups according to which
 * keys are present. The static jaxRelay turns replies into Comment objects, which are appended to
 * comment_group. A JSONException at any step stops the rest of parse and is only printed, so
 * fields later in the sequence stay unset.
 */
package com.lorsarix.ac.models.networkmodels.community;

import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.model.Comment;
import com.lorsarix.lorsarix.model.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [传入页面而写的帖子对象类]<br/>
 *
 */
public class CommunityCommonInfo extends BaseJsonParseable {
    private static final long serialVersionUID = 1L;
	private String num;// 回复楼层
	private String forum_name;// 所属圈子名称
	private String user_id;
	private String paste_face;// 头像
	private String paste_name;// 发帖人名称
	private String is_mod;// 是否管理员
	private String paste_browsenum;// 浏览次数
	private String paste_title;// 帖子标题
	private String paste_description;// 帖子描述
	private String paste_file_url;// 帖子图片地址
	private String paste_create_time;// 帖子发布时间
	private String forum_top;// 是否置顶
	private String forum_list_top;// 社区置顶
	private String essence;// 社区热点
	private String collection;// 是否收藏的
	private String icon;
	private String sex;
	// 闲置的内容
	private String price;
	private String level;
	private String displace;
	private String contact;
	// 活动的内容
	private String paste_replynum;
	private String act_start_time;
	private String address;
	private String activity_num;
	// 拼车的内容
	private String car_start_time;
	private String start_address;
	private String end_address;
	private String car_number;
	private String car_type;
	private String car_brand;// 车品牌
	private String type;
	
	
	// >>>>>>>>>>>>>>>>>>>>>宠物内容>>>>>>>>>>>>>>>>>>>>
	private String variety;//品种
	private String pet_sex;//宠物的性别
	private String habit;//饮食习惯
	private String age;//宠物年龄
	/**
	 * Video address, filled only for type "6" posts and exposed through getUrl and setUrl.
	 */
	private String vedio_url;

	public String getVariety() {
		return variety;
	}
	public void setVariety(String variety) {
		this.variety = variety;
	}
	public String getPet_sex() {
		return pet_sex;
	}
	public void setPet_sex(String pet_sex) {
		this.pet_sex = pet_sex;
	}
	public String getHabit() {
		return habit;
	}
	public void setHabit(String habit) {
		this.habit = habit;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	/**
	 * Returns the video address, not the image address held in paste_file_url.
	 */
	public String getUrl() {
		return vedio_url;
	}
	public void setUrl(String vedio_url) {
		this.vedio_url = vedio_url;
	}

	@Override
	public void parse(JSONObject json) {
		super.parse(json);
		try {
			// The "paste" entry is read as a string and parsed again into its own object. If that
			// text is not valid JSON, the JSONException skips every field below.
			JSONObject paste = new JSONObject(getString(getJson(json), "paste"));
			forum_name = getString(paste, "forum_name");
			// isNull is true both for an absent key and for an explicit JSON null, so the fallback
			// key is used in either case. The face becomes empty when the first lookup yields the
			// text "null"; otherwise it is copied from paste.
			if(paste.isNull("face")){
				paste_face = getString(ServerAddress.urlSuffix + paste, "paste_face").equals("null") ? ""
						:getString(paste, "paste_face");
			}else{
				paste_face = getString(ServerAddress.urlSuffix + paste, "face").equals("null") ? ""
						:getString(paste, "face");
			}
				
			// Prefers user_name and falls back to paste_name when that key is absent or null.
			if(paste.isNull("user_name")){
				paste_name = getString(paste, "paste_name");
			}else{
				paste_name = getString(paste, "user_name");
			}    
			// A literal "null" text from the server is turned into an empty string, so callers get
			// "" rather than the word.
			is_mod = getString(paste, "is_mod").equals("null") ? ""
					: getString(paste, "is_mod");
			if(paste.isNull("paste_browsenum")){  //帖子内部详情中是paste_replynum.
				paste_browsenum = getString(paste, "paste_replynum");
			}else{
				paste_browsenum = getString(paste, "paste_browsenum");
			}
			
			// Title and description each prefer the key with the paste_ prefix and fall back to
			// the bare key.
			if(paste.isNull("paste_title")){
				paste_title = getString(paste, "title");
			}else{
				paste_title = getString(paste, "paste_title");
			}
			if(paste.isNull("paste_description")){
				paste_description = getString(paste, "description");
			}else{
				paste_description = getString(paste, "paste_description");
			}
			
			// For type "6" the thumbnail becomes the image and file_url is taken as the video. For
			// any other type the image prefers paste_file_url, falls back to file_url, and
			// vedio_url stays unset.
			if(getString(paste, "type").equals("6")){
				paste_file_url = getString(paste, "thumbnail");
				vedio_url = getString(paste, "file_url");
			}else{
				if(paste.isNull("paste_file_url")){
					paste_file_url = getString(paste, "file_url");
				}else{
					paste_file_url = getString(paste, "paste_file_url");
				}
			}
			paste_create_time = getString(paste, "paste_create_time");
			forum_top = getString(paste, "forum_top");
			forum_list_top = getString(paste, "forum_list_top");
			essence = getString(paste, "essence");
			collection = getString(paste, "collection");
			user_id = getString(paste, "user_id");
			// The floor number is read from the outer response object, not from paste.
			num = getString(json, "num");
			// Guarded with has, so paste_replynum keeps its previous value when the key is absent.
			// paste_browsenum may also have been filled from this same key above.
			if(paste.has("paste_replynum"))
				paste_replynum = getString(paste, "paste_replynum");
			// The idle-item fields below are read for every post, whatever its type.
			icon = getString(paste, "icon");
			price = getString(paste, "price");
			level = getString(paste, "level");
			displace = getString(paste, "displace");
			contact = getString(paste, "contact");
			// 活动的内容
			if(paste.has("address")){
				// Activity fields are read only when paste has an address key, and the start_time
				// key is stored as the activity start.
				act_start_time = getString(paste, "start_time");
				address = getString(paste, "address");
				activity_num = getString(paste, "activity_num");
			}
			// 拼车的内容
			if(paste.has("start_address")){
				// Carpool fields are read only when start_address is present. The same start_time
				// key also feeds car_start_time, so a post carrying both address and start_address
				// fills both start times from one value.
				car_start_time = getString(paste, "start_time");
				start_address = getString(paste, "start_address");
				end_address = getString(paste, "end_address");
				car_number = getString(paste, "car_number");
				car_type = getString(paste, "car_type");
				car_brand = getString(paste, "car_brand");
				// type set here may be overwritten by the pet branch below.
				type = getString(paste, "type");
			}
			//宠物信息
			if(paste.isNull("habit")){
				sex = getString(paste, "sex");
			}else{
				sex = getString(paste, "user_sex");//宠物的主人的性别
				pet_sex = getString(paste, "sex");//宠物的性别
				habit = getString(paste, "habit");
				age = getString(paste, "age");
				variety = getString(paste, "variety");
				type = getString(paste, "type");
			}
			// Replies are appended rather than replacing the list, so calling parse twice on one
			// object doubles it. If jaxRelay throws, nothing is added.
			comment_group.addAll(jaxRelay(getJSONArray(getJson(json), "reply")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Replies of this post in server order, filled by parse.
	 */
	public Group<Comment> comment_group=new Group<Comment>();
	/**
	 * Builds one Comment per element of a reply array and keeps array order; an empty array yields
	 * an empty group. Each element must be a JSON object for the cast. Each element must also
	 * carry all thirteen keys, because getString throws a JSONException for a missing key and that
	 * aborts the whole conversion.
	 */
	public static Group<Comment> jaxRelay(JSONArray array) throws JSONException {
			Group<Comment> com = new Group<Comment>();
		if (array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObj = (JSONObject) array.get(i);
				Comment comment = new Comment();
				comment.setReply_id(jsonObj.getString("reply_id"));
				comment.setReply_face(jsonObj.getString("reply_face"));
				comment.setReply_name(jsonObj.getString("reply_name"));
				comment.setReply_seat(jsonObj.getString("reply_seat"));
				comment.setReply_create_time(jsonObj.getString("reply_create_time"));
				comment.setReply_file_url(jsonObj.getString("reply_file_url"));
				comment.setReply_content(jsonObj.getString("reply_content"));
				comment.setR_reply_file_url(jsonObj.getString("r_reply_file_url"));
				comment.setR_reply_name(jsonObj.getString("r_reply_name"));
				comment.setR_reply_seat(jsonObj.getString("r_reply_seat"));
				comment.setR_reply_content(jsonObj.getString("r_reply_content"));
				comment.setReply_uid(jsonObj.getString("reply_uid"));
				comment.setReply_sex(jsonObj.getString("reply_sex"));
				com.add(comment);
			}
		}
		return com;
	}
	/**
	 * Floor number taken from the outer response in parse.
	 */
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}
	public String getForum_name() {
		return forum_name;
	}

	public void setForum_name(String forum_name) {
		this.forum_name = forum_name;
	}

	public String getPaste_face() {
		return paste_face;
	}

	public void setPaste_face(String paste_face) {
		this.paste_face = paste_face;
	}

	public String getPaste_name() {
		return paste_name;
	}

	public void setPaste_name(String paste_name) {
		this.paste_name = paste_name;
	}

	public String getIs_mod() {
		return is_mod;
	}

	public void setIs_mod(String is_mod) {
		this.is_mod = is_mod;
	}

	public String getPaste_browsenum() {
		return paste_browsenum;
	}

	public void setPaste_browsenum(String paste_browsenum) {
		this.paste_browsenum = paste_browsenum;
	}

	public String getPaste_title() {
		return paste_title;
	}

	public void setPaste_title(String paste_title) {
		this.paste_title = paste_title;
	}

	public String getPaste_description() {
		return paste_description;
	}

	public void setPaste_description(String paste_description) {
		this.paste_description = paste_description;
	}

	public String getPaste_file_url() {
		return paste_file_url;
	}

	public void setPaste_file_url(String paste_file_url) {
		this.paste_file_url = paste_file_url;
	}

	public String getPaste_create_time() {
		return paste_create_time;
	}

	public void setPaste_create_time(String paste_create_time) {
		this.paste_create_time = paste_create_time;
	}

	public String getForum_top() {
		return forum_top;
	}

	public void setForum_top(String forum_top) {
		this.forum_top = forum_top;
	}

	public String getForum_list_top() {
		return forum_list_top;
	}

	public void setForum_list_top(String forum_list_top) {
		this.forum_list_top = forum_list_top;
	}

	public String getEssence() {
		return essence;
	}

	public void setEssence(String essence) {
		this.essence = essence;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getDisplace() {
		return displace;
	}

	public void setDisplace(String displace) {
		this.displace = displace;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getPaste_replynum() {
		return paste_replynum;
	}

	public void setPaste_replynum(String paste_replynum) {
		this.paste_replynum = paste_replynum;
	}

	public String getAct_start_time() {
		return act_start_time;
	}

	public void setAct_start_time(String act_start_time) {
		this.act_start_time = act_start_time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getActivity_num() {
		return activity_num;
	}

	public void setActivity_num(String activity_num) {
		this.activity_num = activity_num;
	}

	public String getCar_start_time() {
		return car_start_time;
	}

	public void setCar_start_time(String car_start_time) {
		this.car_start_time = car_start_time;
	}

	public String getStart_address() {
		return start_address;
	}

	public void setStart_address(String start_address) {
		this.start_address = start_address;
	}

	public String getEnd_address() {
		return end_address;
	}

	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}

	public String getCar_number() {
		return car_number;
	}

	public void setCar_number(String car_number) {
		this.car_number = car_number;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getCar_brand() {
		return car_brand;
	}

	public void setCar_brand(String car_brand) {
		this.car_brand = car_brand;
	}

	/**
	 * Set by the carpool or the pet branch of parse; the pet branch wins when both run.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The poster's sex, or the owner's sex for pet posts; the pet's own sex is in pet_sex.
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
	

}

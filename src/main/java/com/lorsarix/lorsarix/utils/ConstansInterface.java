/*
 * Holds constant label tables and three shared lists for the rest of the app. The String arrays
 * are fixed category and subcategory labels, and initItemList groups eleven of the subcategory
 * arrays into one list by position. initlist, initlist2 and initlist3 fill the public static lists
 * in place, so each list stays empty until its method runs, and every reader sees the same
 * contents. The nested interface passes an int code and a name to whoever implements it.
 */
package com.lorsarix.lorsarix.utils;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.Popentity;
import com.lorsarix.ac.models.networkmodels.user.Aihao;

import java.util.ArrayList;
import java.util.List;

public class ConstansInterface {

	/**
	 * Its single label is the same text as the first entry of allType.
	 */
	public static String[] shishangyongpin = { "时尚用品" };
	/**
	 * Every array named with the item suffix starts with 全部 (all) and ends with 更多 (more), so
	 * index 0 and the last index hold those two rows rather than a specific subcategory.
	 */
	public static String[] meishiitem = { "全部", "川菜", "湘菜", "粤菜", "火锅",
			"烧烤", "自助餐", "小吃快餐", " 西餐", "咖啡厅", "东北菜", "北京菜", "上海菜",
			"清真菜", "面包甜点", "韩国料理", "日本料理", "海鲜", "西北菜", "茶餐厅", "江浙菜",
			"湖北菜", "贵州菜", "闽南菜", "徽菜", "云南菜", "江西菜", "客家菜", "鲁菜", "新疆菜",
			"素菜", "东南亚菜", "台湾菜", "更多" };
	public static String[] shenghuogouwuitem = { "全部", "食品茶酒", "超市便利", "综合商场",
			"品牌折扣", "药店", "服饰鞋包", "珠宝饰品", "化妆品", "运动户外", "母婴儿童", "数码家电",
			"特色集市", "书店", "办公用品", "眼镜店", "鲜花植物", "银行", "医院", "更多" };
	public static String[] jiazhengfuwuitem = { "全部", "小区", "商务楼", "宠物", "保姆孕产",
			"家政保洁", "干洗", "居家维修", "更多" };
	public static String[] jiudianlvyouitem = { "全部", "五星级酒店", "四星级酒店", "三星级酒店",
			"经济型酒店", "公寓式酒店", "度假村", "农家院", "青年旅舍", "旅行社", "票务", "更多" };
	public static String[] jiaoyupeixunitem = { "全部", "学校", "培训", "婴幼儿教育",
			"留学移民", "更多" };
	public static String[] xiuxianyundongitem = { "全部", "足疗按摩", "棋牌", "茶馆",
			"洗浴桑拿", "酒吧", "KTV", "电影院", "游乐亲子", "DIY 手工坊", "文化艺术", "密室",
			"公园", "景点郊游", "桌面游戏", "更多" };
	public static String[] yundongjianshenitem = { "全部", "游泳馆", "健身中心", "篮球场",
			"足球场", "网球场", "羽毛球馆", "乒乓球馆", "高尔夫", "保龄球馆", "台球厅", "体育场馆",
			"瑜伽", "舞蹈", "远足径", "更多" };
	public static String[] meirongmeitiitem = { "全部", "美容美发", "美甲美睫", "瘦身纤体",
			"齿科", "化妆造型", "整形", "更多" };
	public static String[] fangchanitem = { "全部", "装修装潢", "装修设计", "建材", "家具",
			"更多" };
	public static String[] qichefuwuitem = { "全部", "洗车美容", "维修保养", "配件车饰",
			"汽车租赁", "驾校", " 4S/销售", "汽车保险", "加油站", "停车场", "交通公交", "更多" };
	public static String[] shangwuzahuiitem = { "全部", "婚纱摄影", "婚庆公司", "婚纱礼服",
			"婚戒首饰", "婚礼礼品", "司仪主持", "婚礼跟拍", "婚车租赁", "写真", "快照冲印", "更多" };
	public static String[] allType = { "时尚用品", "美食", "生活购物", "家政服务", "酒店旅游",
			"教育培训", "休闲娱乐", "美容美体", "房产", "商务婚庆", "运动健身", "汽车服务" };

	public static List<Popentity> list=new ArrayList<Popentity>();
	public static List<String> zhiyelistpop=new ArrayList<String>();
	public static List<Aihao> aihaolistpop=new ArrayList<Aihao>();
	
	/**
	 * Appends nine sort options that all use the same drawable; nothing clears the list first, so
	 * a second call leaves every option in it twice.
	 */
	public static void initlist(){
		list.add(new Popentity("默认排序",R.drawable.shortline));
		list.add(new Popentity("距离最近",R.drawable.shortline));
		list.add(new Popentity("按人气排序",R.drawable.shortline));
		list.add(new Popentity("按总体评价排序",R.drawable.shortline));
		list.add(new Popentity("按产品排序",R.drawable.shortline));
		list.add(new Popentity("按环境排序",R.drawable.shortline));
		list.add(new Popentity("按服务排序",R.drawable.shortline));
		list.add(new Popentity("费用从低到高",R.drawable.shortline));
		list.add(new Popentity("费用从高到低",R.drawable.shortline));
	}
	 /**
	  * Builds a new list on every call, but its elements are the static arrays themselves, so
	  * writing into one changes it for every user; position 9 is xiuxianyundongitem, which comes
	  * after shangwuzahuiitem.
	  */
	 public static ArrayList<String[]> initItemList(){
			ArrayList<String[]> listL=new ArrayList<String[]>();
			listL.add(meishiitem);
			listL.add(shenghuogouwuitem);
			listL.add(jiazhengfuwuitem);
			listL.add(jiudianlvyouitem);
			listL.add(jiaoyupeixunitem);
			listL.add(yundongjianshenitem);
			listL.add(meirongmeitiitem);
			listL.add(fangchanitem);
			listL.add(shangwuzahuiitem);
			listL.add(xiuxianyundongitem);
			listL.add(qichefuwuitem);
			return listL;
			}
	/**
	 * Appends eight occupation rows whose first entry reads 选择职业 (choose occupation); as with
	 * initlist, a repeat call appends duplicates.
	 */
	public static void initlist2(){
		zhiyelistpop.add("选择职业");
		zhiyelistpop.add("月光族");
		zhiyelistpop.add("老板");
		zhiyelistpop.add("待业");
		zhiyelistpop.add("其他");
		zhiyelistpop.add("全职主妇");
		zhiyelistpop.add("潜力股");
		zhiyelistpop.add("文艺青年");
	}
	/**
	 * Appends eight hobby entries, all built with false and led by 选择爱好 (choose hobby); repeat
	 * calls also append duplicates.
	 */
	public static void initlist3(){
		aihaolistpop.add(new Aihao("选择爱好",false));
		aihaolistpop.add(new Aihao("文学",false));
		aihaolistpop.add(new Aihao("汽车",false));
		aihaolistpop.add(new Aihao("运动健身",false));
		aihaolistpop.add(new Aihao("跳舞",false));
		aihaolistpop.add(new Aihao("美食",false));
		aihaolistpop.add(new Aihao("K歌",false));
		aihaolistpop.add(new Aihao("摄影",false));
	}
	
	 public interface SendMessageListener{

		 void acceptMessage(int what,String name);
	 }
}

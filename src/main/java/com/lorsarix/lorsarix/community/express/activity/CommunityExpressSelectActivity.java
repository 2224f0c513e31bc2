/*
 * Presents the carrier list from the bundled ex.json asset and returns the chosen carrier to the
 * query page. getExpressData builds and sorts the list once in initDatas. initListeners attaches
 * the adapter, the tap handler and the letter index, then gives the adapter the same group that
 * the index scans. A tap returns result 0 with the carrier's name and code, while the back key
 * returns 1111111 instead.
 */
package com.lorsarix.lorsarix.community.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.community.express.control.CommunityExpressAdapter;
import com.lorsarix.lorsarix.community.express.model.CommunityExpressBrandSelectInfo;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.MyComparator4;
import com.lorsarix.lorsarix.utils.PinYinTools;
import com.lorsarix.lorsarix.view.MyLetterListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择快递
 */
public class CommunityExpressSelectActivity extends BaseObjectActivity{
	private ListView lv_express_select;//列表
	private MyLetterListView lv_express_select_guide;//汉字首字母导航
	//快递公司适配器
	private CommunityExpressAdapter adapter;
	private Group<CommunityExpressBrandSelectInfo> group;//数据源

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_express_select_layout);
		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {
		adapter = new CommunityExpressAdapter(this);
		//数据源
		group = this.getExpressData();
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("选择快递");
		lv_express_select = (ListView) findViewById(R.id.lv_express_select);
		lv_express_select_guide = (MyLetterListView) findViewById(R.id.lv_express_select_guide);
	}

	@Override
	protected void initListeners() {
		lv_express_select.setAdapter(adapter);
		lv_express_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//公司
				String companyName =((CommunityExpressBrandSelectInfo)adapter.getItem(position)).getName();
				String companyCode =((CommunityExpressBrandSelectInfo)adapter.getItem(position)).getCode();
				
					Intent intent = getIntent();
					intent.putExtra("companyName", companyName);
					intent.putExtra("companyCode",companyCode);
					// Result 0 with these extras is what the query page reads as a pick; the
					// launching intent carries them back.
					setResult(0, intent);
					CommunityExpressSelectActivity.this.finish();
			}
		});
		lv_express_select_guide.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// A linear scan in group order that jumps to the first company whose pinyin
				// initial matches the touched letter, ignoring case; when none matches, the list
				// does not move.
				for (int i = 0; i < group.size(); i++) {
					String pinYinName = PinYinTools.getPinYinHeadChar(group.get(i).getName());
					String charStr = pinYinName.substring(0, 1);
					if (charStr.equalsIgnoreCase(s)) {
						lv_express_select.setSelection(i);
						break;
					}
				}
			}
		});
		adapter.setGroup(group);
	}

	private Group<CommunityExpressBrandSelectInfo> getExpressData() {
		String measures = "";
		   Group<CommunityExpressBrandSelectInfo> list=new Group<CommunityExpressBrandSelectInfo>();
		  try{
			   
			   // The asset must be a JSON array of objects, each with "name" and "code" strings.
			   InputStream is = getResources().getAssets().open("ex.json"); 
			   InputStreamReader read = new InputStreamReader(is,"utf-8");
			   BufferedReader bufReader = new BufferedReader(read); 
			   String Result = ""; 
			   String line; 
			   while ((line = bufReader.readLine()) != null) 
			   { 
			    // Lines are joined without line breaks, which the JSON parser tolerates between
			    // tokens.
			    Result += line; 
			    } 
			   measures=Result.toString();
			   
			   JSONArray array = new JSONArray(measures);
			   
			   if (list != null) {
				   list.clear();
			   }
			   for (int i = 0; i < array.length(); i++) {
				   JSONObject jsonObject = (JSONObject) array.get(i);
				   CommunityExpressBrandSelectInfo bendiKuaiDi =new CommunityExpressBrandSelectInfo();
				   bendiKuaiDi.setName(jsonObject.getString("name"));
				   bendiKuaiDi.setCode(jsonObject.getString("code"));
			   list.add(bendiKuaiDi);
			}
		   }catch(IOException e){ 
			   // A read or parse failure is only logged; companies added before it stay in the
			   // list and are still sorted and shown.
			   e.printStackTrace(); 
			   } catch (JSONException e) {
					e.printStackTrace();
				}
		  // The sorted order is the order the letter index scans when it looks for a matching
		  // initial.
		  Collections.sort(list, new MyComparator4());
		  return list;
	}
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// The code is set on key-up, before the key is passed on to super.onKeyUp. The query page
		// skips its company block for this code, so the label and carrier code stay as they were.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getIntent();
			// 1111111 tells the query page that no company was picked
			setResult(1111111);
		}
		return super.onKeyUp(keyCode, event);
	}
     
}

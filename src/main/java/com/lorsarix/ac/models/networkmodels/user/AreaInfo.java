/*
 * Parses a "data" array of area entries into areaList, building one AreaInfo per element with its
 * name and code; the outer instance is the container and the elements are plain name/code holders.
 */
package com.lorsarix.ac.models.networkmodels.user;

import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.lorsarix.model.AutoType;
import com.lorsarix.lorsarix.model.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaInfo extends BaseJsonParseable implements AutoType {
    private String name;
    private String code;

    public Group<AreaInfo> areaList=new Group<>();
    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        final JSONArray jsonArray=getJSONArray(json,"data");

        // An empty array leaves the previous areaList as is; otherwise it is cleared and rebuilt.
        if(jsonArray.length()>0){
            areaList.clear();
            for (int i=0;i<jsonArray.length();i++){
                AreaInfo info=new AreaInfo();
                try {
                    JSONObject json2=jsonArray.getJSONObject(i);
                    info.setName(json2.getString("name"));
                    info.setCode(json2.getString("code"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                areaList.add(info);
            }
        }

    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}

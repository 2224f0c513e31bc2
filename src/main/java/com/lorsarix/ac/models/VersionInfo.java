/*
 * Parses a version-update JSON response into public fields: version name, inner version, download
 * URL, file size and a numbered change log. parse reads each key from the object returned by the
 * inherited getJson, and sends update_log through getInfo with a comma delimiter.
 */
package com.lorsarix.ac.models;

import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;

import org.json.JSONObject;

public class VersionInfo extends BaseJsonParseable{

    private static final long serialVersionUID = 839400308468445752L;

    public String mVersion;
    public String mInnerVersion;
    public String mDownloadUrl;
    public String mFileSize;
    public String mContent;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        mVersion = getString(getJson(jsonObject), "name");
        mInnerVersion = getString(getJson(jsonObject), "version");
        mDownloadUrl = getString(getJson(jsonObject), "file_url");
        mFileSize = getString(getJson(jsonObject), "file_size");
        mContent = getInfo(getString(getJson(jsonObject), "update_log"),",");
    }

    /**
     * Drops the first and last characters, splits the rest on spit (a regex, as in String.split)
     * and numbers each piece on its own line: "[a,b]" becomes "1:a\n2:b", and "[]" becomes "1:".
     * info must be non-null and at least two characters long, or substring throws.
     */
    public String getInfo(String info,String spit){
        String newInfo = "";
        newInfo=info.substring(1,info.length()-1);
        String[] split = newInfo.split(spit);

        String world="";
        for(int i=0;i<split.length;i++){
            world+=(i+1)+":"+split[i];

            if(i+1<split.length){
                world+="\n";
            }
        }
        return world;
    }

    @Override
    public String toString() {
        return "VersionInfo [mVersion=" + mVersion + ", mInnerVersion="
                + mInnerVersion + ",  mDownloadUrl=" + mDownloadUrl
                + ", mFileSize=" + mFileSize + ", mContent=" + mContent + "]";
    }
}

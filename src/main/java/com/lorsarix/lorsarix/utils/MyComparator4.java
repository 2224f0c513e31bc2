/*
 * Sorts brand entries by the first character of the string PinYinTools.getPinYinHeadChar returns
 * for each name, compared through the default-locale Collator.
 */
package com.lorsarix.lorsarix.utils;

import com.lorsarix.lorsarix.community.express.model.CommunityExpressBrandSelectInfo;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

public class MyComparator4 implements Comparator{

    private Collator collator =Collator.getInstance();  


    @Override  
    public int compare(Object o1, Object o2) {

    	// Any other element type throws ClassCastException; only one character is compared, so
    	// names sharing it compare equal, and an empty result throws on substring.
    	CommunityExpressBrandSelectInfo vo1=(CommunityExpressBrandSelectInfo)o1;
    	CommunityExpressBrandSelectInfo vo2=(CommunityExpressBrandSelectInfo)o2;
         
    	CollationKey key1 = collator.getCollationKey(PinYinTools.getPinYinHeadChar(vo1.getName()).substring(0, 1).toString()); 
        
        CollationKey key2 = collator.getCollationKey(PinYinTools.getPinYinHeadChar(vo2.getName()).substring(0, 1).toString());  
        return key1.compareTo(key2);
    } 
	
  
}

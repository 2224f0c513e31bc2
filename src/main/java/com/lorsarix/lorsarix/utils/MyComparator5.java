/*
 * Sorts SortModel entries by their sort letters, comparing collation keys from the default-locale
 * Collator.
 */
package com.lorsarix.lorsarix.utils;

import com.lorsarix.lorsarix.common.community.model.SortModel;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

public class MyComparator5 implements Comparator{

    private Collator collator =Collator.getInstance();  


    @Override  
    public int compare(Object o1, Object o2) {

    	// Any element that is not a SortModel throws ClassCastException here.
    	SortModel vo1=(SortModel)o1;
    	SortModel vo2=(SortModel)o2;
         
    	CollationKey key1 = collator.getCollationKey(vo1.getSortLetters()); 
        
        CollationKey key2 = collator.getCollationKey(vo2.getSortLetters());  
        return key1.compareTo(key2);
    } 
	
  
}

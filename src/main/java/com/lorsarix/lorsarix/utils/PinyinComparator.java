package com.lorsarix.lorsarix.utils;

/**
 * 按拼音首字母(SortModel 的 sortLetters)排序城市, 即 MyComparator5
 */
public class PinyinComparator extends MyComparator5 {
}

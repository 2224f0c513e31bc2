/*
 * Orders Comment objects by reply_seat parsed as an int, with larger seats first, using one shared
 * instance from getInstance.
 */
package com.lorsarix.lorsarix.model;

import java.util.Comparator;

public class CommentComparator implements Comparator<Comment>{

private static CommentComparator comparator = null;
	
	private CommentComparator() {
		
	}
	
	
	public static CommentComparator getInstance() {
		if (null == comparator) {
			comparator = new CommentComparator();
		}
		return comparator;
	}
	
	@Override
	public int compare(Comment cmt1, Comment cmt2) {
		int left = Integer.parseInt(cmt1.getReply_seat());
		int right = Integer.parseInt(cmt2.getReply_seat());
		
		// For seats "5" and "2", left is 5 and right is 2, so this returns -1 and seat 5 sorts
		// first.
		return left>right?-1:1;
	}

}

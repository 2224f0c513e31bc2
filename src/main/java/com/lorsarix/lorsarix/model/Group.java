/*
 * An ArrayList of AutoType items that is itself an AutoType, so groups can nest.
 */
package com.lorsarix.lorsarix.model;

import java.util.ArrayList;

public class Group<T extends AutoType> extends ArrayList<T> implements AutoType{

	private static final long serialVersionUID = 1L;

}

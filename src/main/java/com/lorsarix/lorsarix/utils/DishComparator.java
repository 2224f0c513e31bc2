/*
 * Orders dishes by subtype so that 菜品 come first, then 主食, then 汤类.
 */
package com.lorsarix.lorsarix.utils;

import com.lorsarix.ac.models.networkmodels.shop.Dish;

import java.util.Comparator;

public class DishComparator implements Comparator<Dish> {

	public DishComparator() {

	}

	@Override
	public int compare(Dish lhs, Dish rhs) {

		int compare = 0;

		String ltype = lhs.getSubtype();
		String rtype = rhs.getSubtype();
		// 比较排序
		if (ltype == null ? rtype == null : ltype.equals(rtype)) {
			compare = 0;
		} else if (ltype == null || rtype == null) {

		} else if (ltype.equals("菜品")) {
			compare = 1;
		} else if (ltype.equals("主食") && rtype.equals("菜品")) {
			compare = -1;
		} else if (ltype.equals("主食") && rtype.equals("汤类")) {
			compare = 1;
		} else if (ltype.equals("汤类")) {
			compare = -1;
		}

		// The sign is flipped on return: lhs 主食 against rhs 汤类 sets compare to 1 and returns -1,
		// so 主食 sorts first; pairs that no branch matches return 0.
		return -compare;
	}
}

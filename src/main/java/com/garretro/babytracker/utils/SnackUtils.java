/*
 * Translates snack category names in both directions: server codes into localized display strings,
 * and local labels back into server codes. Matching ignores case, and a name with no mapping is
 * returned unchanged, so null passes through as null.
 */
package com.garretro.babytracker.utils;

import android.content.Context;

import com.garretro.babytracker.R;

public class SnackUtils {

	/**判断食物种类字符串，返回相应的语言字符串
	 * @param context
	 * @param snackFromServer
	 * @return
	 */
	public static String getTranferName(Context context, String snackFromServer) {

		// Comparing from the literal side keeps a null argument from throwing; it simply falls
		// through to the final branch.
		if (("Cereal").equalsIgnoreCase(snackFromServer)) {
			return context.getResources().getString(R.string.snack_cereal);
		} else if (("Fish").equalsIgnoreCase(snackFromServer)) {
			return context.getResources().getString(R.string.snack_fish);
		} else if (("Fruit").equalsIgnoreCase(snackFromServer)) {
			return context.getResources().getString(R.string.snack_fruit);
		} else if (("Homemade Food").equalsIgnoreCase(snackFromServer)
				|| ("Homemade").equalsIgnoreCase(snackFromServer)) {

			// Reached by either "Homemade Food" or the shorter "Homemade".
			return context.getResources().getString(R.string.snack_homemade_food);

		} else if (("Prepackaged").equalsIgnoreCase(snackFromServer)) {

			return context.getResources().getString(R.string.snack_prepackaged);

		} else if (("Puree").equalsIgnoreCase(snackFromServer)) {

			return context.getResources().getString(R.string.snack_puree);

		} else if (("Vegetables").equalsIgnoreCase(snackFromServer)) {

			// "Vegetables" and "Vegetable" are separate codes with their own resource strings, and
			// transferToSnackData produces each from a different local label.
			return context.getResources().getString(R.string.snack_vegetables);

		} else if (("Vegetable").equalsIgnoreCase(snackFromServer)) {

			return context.getResources().getString(R.string.snack_vegetable);

		} else if (("Yogurt").equalsIgnoreCase(snackFromServer)) {

			return context.getResources().getString(R.string.snack_yogurt);

		} else if (("Meat").equalsIgnoreCase(snackFromServer)) {

			return context.getResources().getString(R.string.snack_meat);

		} else if (("Staple Food").equalsIgnoreCase(snackFromServer)) {

			return context.getResources().getString(R.string.snack_staple_food);

		} else if (("Soup").equalsIgnoreCase(snackFromServer)) {

			return context.getResources().getString(R.string.snack_soup);

		} else if (("Snack").equalsIgnoreCase(snackFromServer)) {

			return context.getResources().getString(R.string.snack_snack);

		} else {

			return snackFromServer;
		}

	}

	/**从本地选择的食物种类转为服务器所需要的字符串
	 * @param localSnack
	 * @return
	 */
	public static String transferToSnackData(String localSnack) {

		// 转为英文类型
		if (("麦片").equalsIgnoreCase(localSnack)) {

			// The returned codes use the same spellings that getTranferName accepts, so a value
			// sent to the server reads back as the same display string.
			return "Cereal";

		} else if (("鱼肉").equalsIgnoreCase(localSnack)) {

			return "Fish";

		} else if (("水果").equalsIgnoreCase(localSnack)) {

			return "Fruit";

		} else if (("自制辅食").equalsIgnoreCase(localSnack)) {

			return "Homemade Food";

		} else if (("袋装辅食").equalsIgnoreCase(localSnack)) {

			return "Prepackaged";

		} else if (("果蔬泥").equalsIgnoreCase(localSnack)) {

			return "Puree";

		} else if (("蔬菜").equalsIgnoreCase(localSnack)) {

			return "Vegetable";

		} else if (("酸奶").equalsIgnoreCase(localSnack)) {

			return "Yogurt";

		} else if (("肉菜").equalsIgnoreCase(localSnack)) {

			return "Meat";

		} else if (("素菜").equalsIgnoreCase(localSnack)) {

			return "Vegetables";

		} else if (("主食").equalsIgnoreCase(localSnack)) {

			// Returns "Staple food" with a lowercase f; getTranferName still matches it against
			// "Staple Food" because that comparison ignores case.
			return "Staple food";

		} else if (("汤").equalsIgnoreCase(localSnack)) {

			return "Soup";

		} else if (("零食").equalsIgnoreCase(localSnack)) {

			return "Snack";

		}

		// Any label not listed, including text already in English, is sent to the server as given.
		return localSnack;

	}

}

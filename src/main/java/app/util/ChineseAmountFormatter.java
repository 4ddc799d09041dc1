/*
 * Converts a decimal amount string into Chinese uppercase currency text. format strips commas,
 * splits the integer and fraction parts, normalizes the integer part through Long and turns each
 * part into a digit array. formatInteger spells the integer digits with position units and zero
 * handling, using hasWanPart to decide whether 万 is written. formatFraction spells up to three
 * fraction digits, and an empty result for non-empty input becomes 零元.
 */
package app.util;

/**
 * 数字转中文大写金额
 */
public class ChineseAmountFormatter {

	private static final String digits[] = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
	
	/**
	 * Indexed by digit position counted from the right, so at most 16 integer digits can be
	 * spelled.
	 */
	private static final String bigunits[] = { 
		"元", "拾", "佰", "仟", 
		"万", "拾", "佰", "仟", 
		"亿", "拾", "佰", "仟",
		"万", "拾", "佰", "仟" };
	
	private static final String decmalunits[] = { "角", "分", "厘" };

	/**
	 * 小数部分转大写
	 * @param ints
	 * @return
	 */
	private static String formatFraction(int[] ints) {
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < ints.length; i++) {
			// Fraction digits after the third are dropped without rounding, and zero fraction
			// digits are omitted entirely.
			if (i!=3)		// 格式控制，精确到厘即可
			{				
				sb.append(ints[i] == 0 ? "" : digits[ints[i]]+ decmalunits[i]);
			} else {
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * 整数部分转大写
	 * @param ints
	 * @return
	 */
	private static String formatInteger(int[] ints, boolean hasWan) {
		StringBuffer sb = new StringBuffer("");
		int begin = 0;
		int len = ints.length;
		for (int j = begin; j < len; j++) {
			String s = "";

			if (ints[j] == 0) {
				// unit is the position counted from the right, with 1 for the ones digit. A zero
				// at position 13, 9 or 5 still writes its group unit, and a zero at position 1
				// writes 元. For example, "100005" gives 壹拾, then 万 at unit 5, then 零 before the
				// nonzero 5, and finally 伍元: 壹拾万零伍元.
				int unit = len - j;
				if (unit == 13) {
					s = bigunits[4];
				} else if (unit == 9) {
					s = bigunits[8];
				} else if (unit == 5 && hasWan) {
					s = bigunits[4];
				} else if (unit == 1) {
					s = bigunits[0];
				}
				if (unit > 1) { // 非个位时，当数字为零，但是下一位不为零
					// j + 1 is in range because unit > 1 means j is not the last index.
					if (ints[j + 1] != 0) {
						s = s + digits[0]; // 后面追加"零"
					}
				}
			}

			s = ints[j] == 0 ? s : digits[ints[j]] + bigunits[len - j - 1];
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * 判断整数部分中“万”及以上单位部分是否有值
	 * @param intpart
	 * @return
	 */
	private static boolean hasWanPart(String intpart) {
		int a = intpart.length();
		boolean exist = false;

		// Tests the four digits of the 万 group. With more than eight digits, the group sits right
		// after the 亿 digits: 123400005678 yields "0000" and false, so no 万 is written. With five
		// to eight digits, the group is the leading len - 4 digits.
		if (a > 4) { // 不足一万的肯定没有
			if (a > 8) {
				a -= 8;
				intpart = intpart.substring(a, a + 4);
				if (Integer.parseInt(intpart) > 0) {
					exist = true;
				}

			} else {
				a -= 4;
				intpart = intpart.substring(0, a);
				if (Integer.parseInt(intpart) > 0) {
					exist = true;
				}
			}
		}

		return exist;
	}

	private static int[] getArrayElements(String s) {
		int len = s.length();
		int[] nums = new int[len];
		for (int i = 0; i < len;) {
			// i is incremented inside substring, which takes one character per pass. A non-digit
			// character throws NumberFormatException.
			nums[i] = Integer.parseInt(s.substring(i, ++i));
		}
		return nums;
	}

	public static String format(String num) {
		String integerpart = "";
		String decimalpart = "";

		num = num.replaceAll(",", "");

		// 将数字分成整数和小数部分
		if (num.indexOf(".") > 0) {
			integerpart = num.substring(0, num.indexOf("."));
			decimalpart = num.substring(num.indexOf(".") + 1);
		} else if (num.indexOf(".") == 0) {
			decimalpart = num.substring(1);
		} else {
			integerpart = num;
		}

		// 格式化产生可用于运算的整数部分
		if (!integerpart.equals("")) {
			// Round-tripping through Long drops leading zeros, so the digit count matches the unit
			// positions. A zero integer part becomes empty, so only the fraction is spelled.
			integerpart = Long.toString(Long.parseLong(integerpart));
			if (integerpart.equals("0")) {
				integerpart = "";
			}
		}

		// 超出处理能力值
		if (integerpart.length() > bigunits.length) {
			System.out.println(num + ":超出处理能力");
			return num;
		}

		int[] ints = getArrayElements(integerpart);
		boolean hasWan = hasWanPart(integerpart);
		int[] decimals = getArrayElements(decimalpart);

		String result = formatInteger(ints, hasWan) + formatFraction(decimals);
		// "0" or "0.00" produces an empty result and is rendered as 零元, while an empty input stays
		// empty.
		return result.equals("") && !num.equals("") ? digits[0] + bigunits[0] : result;
	}

}

/*
 * Tells whether the default locale's country code is CN, compared without regard to case, and
 * prints the code to standard output.
 */
package app.ui;

import java.util.Locale;

/**
 * App地区判断工具类
 *
 */
public class LocaleHelper {
	
	/**
     * 判断本设备的国家代码是否为中国大陆（cn）.
     *
     * @return boolean 返回true表示本设备的国家代码为cn，否则为其它区域
     */
    public static boolean isChinaRegion() {
    	String countryCode = Locale.getDefault().getCountry();
		System.out.println("[DEBUG] 此设备的国家是(getCountry)："+countryCode);
		// A language-only locale has an empty country code, which yields false.
		if(countryCode != null && countryCode.toLowerCase().equals("cn"))
			return true;

    	return false;
    }
}

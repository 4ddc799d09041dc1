/*
 * Reports whether the default locale's language is "zh" and LocaleHelper.isChinaRegion() also
 * holds, printing the language first.
 */
package app.ui;

import java.util.Locale;

/**
 <b>功能描述：</b>用于检查Android设备当前的语言环境是否是中文的。<br>
 */
public class LanguageChecker
{
	public static boolean isChineseLocale()
	{
		String sysLang = Locale.getDefault().getLanguage();
		System.out.println("[DEBUG] 此设备的语言是(getLanguage)："+sysLang);

		return sysLang != null && sysLang.toLowerCase().equals("zh") && LocaleHelper.isChinaRegion();
	}
}

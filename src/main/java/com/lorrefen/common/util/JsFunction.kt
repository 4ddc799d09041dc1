/*
 * Builds JavaScript source strings for a WebView to run, either removing page elements or writing
 * a cookie. Each hide builder schedules removal with setTimeout after time milliseconds. It adds
 * the "javascript:" prefix only when needJsHead is true, so several snippets can share one prefix,
 * as hideSinaTopAD does. hideIdDiv and hideClassDiv wrap their code in an immediately invoked
 * function, while hideTagDiv declares its function at page scope.
 */
package com.lorrefen.common.util

import com.google.gson.Gson
import com.lorrefen.common.cache.DLCacheUtil

/**
 *
 * @Description:JavaScript函数
 */
object JsFunction {
    private const val JsFunctionHead = "javascript:"

    /**
     * 隐藏div标签 根据id
     */
    fun hideIdDiv(id : String, time: Int = 100, needJsHead : Boolean = true) : String{
        val body = "(function(){\nfunction hideIdDivFun(){\n" +
                "    var hideDiv = document.getElementById('$id');\n" +
                "    if(!!hideDiv){\n" +
                "        hideDiv.parentNode.removeChild(hideDiv);\n" +
                "    }\n" +
                "}\n" +
                "setTimeout(hideIdDivFun, $time);\n})();"
        // Example: hideIdDiv("banner") gives "javascript:(function(){...setTimeout(hideIdDivFun,
        // 100);})();", which removes the element once, 100 ms after it runs.
        return if (needJsHead) "$JsFunctionHead$body" else body
    }

    /**
     * 隐藏页面中的广告元素
     */
    val hideSinaTopAD = hideIdDiv("pl-adtop-bar", 2000) + // 页面顶部广告
            hideClassDiv("__banner__wrapper", 3000, false) + // 首发ad
            hideClassDiv("sw_c0 undefined", 8000, false) + // 应用内打开ad
            hideIdDiv("pl-blog-artad", 6000, false) + // 文章内嵌ad
            hideIdDiv("pl-blog-tbyy", 6000, false) + // 文章内嵌ad
            hideIdDiv("pl-blog-related", 6000, false) + // 文章内嵌ad
            hideClassDiv("callApp_fl_btn j_callST an data-evt=", 3000, false) // 浮窗ad

    fun hideTagDiv(tagName : String, time: Int = 100, needJsHead : Boolean = true) : String{
        // Removes every element with the tag and tries up to three times: on window load, when
        // readyState becomes complete, and after the delay. Assigning onload and
        // onreadystatechange replaces any handlers the page had set.
        val body = "function hideTagDiv(){\n" +
                "\tvar iframeDiv = document.getElementsByTagName('" + tagName + "')\n" +
                "\tif(!!iframeDiv){\n" +
                "\t\tif(iframeDiv.length > 0){\n" +
                "\t\t\tfor(var index = 0; index < iframeDiv.length; index++){\n" +
                "\t\t\t\tiframeDiv[index].parentNode.removeChild(iframeDiv[index]);\n" +
                "\t\t\t}\n" +
                "\t\t}\n" +
                "\t}\n" +
                "}\n" +
                "window.onload = function(){\n" +
                "\tsetTimeout(hideTagDiv, " + time + ")\n" +
                "}\n" +
                "document.onreadystatechange = function(){\n" +
                "\tif(document.readyState == 'complete'){\n" +
                "\t\tsetTimeout(hideTagDiv, " + time + ")\n" +
                "\t}\n" +
                "}\n" +
                "setTimeout(hideTagDiv, $time)"
        return if (needJsHead) "$JsFunctionHead$body" else body
    }

    /**
     * 根据className 隐藏对应元素
     */
    fun hideClassDiv(className : String, time: Int = 100, needJsHead : Boolean = true) : String{
        val body = "(function(){\nfunction hideClassDiv(){\n" +
                "\tvar hideDiv = document.getElementsByClassName('$className');\n" +
                "\tif(!!hideDiv){\n" +
                "\t\tif(hideDiv.length == 1){\n" +
                "\t\t\thideDiv[0].parentNode.removeChild(hideDiv[0]);\n" +
                "\t\t}\n" +
                "\t}\n" +
                "}\n" +
                "setTimeout(hideClassDiv, $time);\n})();"
        return if (needJsHead) "$JsFunctionHead$body" else body
    }

    /**
     * 在webview里，将缓存的用户信息写入页面的cookie之中
     */
    fun saveUserCookie() : String{
        // The cached user is turned into JSON when this string is built, and the script writes it
        // to document.cookie 5000 ms after it runs.
        return "${JsFunctionHead}function saveCookie(){\n" +
                "document.cookie = 'quavirixUser=" + Gson().toJson(DLCacheUtil.cacheBaseUser) + ";';\n" +
                "\t}\n" +
                "\tsetTimeout(saveCookie, 5000);"
    }
}

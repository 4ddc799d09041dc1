/*
 * Loads a nested area tree from the city.json asset and turns an area id into a hyphen-joined path
 * of names. init must run before selectCityId is used on cityList, because initCity assigns that
 * lateinit field and fills the three option lists. The lists run in parallel: index i of
 * options1Items is a top-level area, options2Items[i] holds the names of its children, and
 * options3Items[i][j] holds the grandchildren under child j. Each call to init appends to these
 * lists again.
 */
package org.quavirix.free.util

import android.content.Context
import com.base.util.ToastUtil
import com.google.gson.Gson
import org.quavirix.free.json.CityGson
import org.quavirix.free.json.CityListGson
import java.util.ArrayList

class AdsUtil(var mContext: Context) {

    lateinit var cityList: List<CityGson>

    val options1Items: MutableList<String> = ArrayList()
    val options2Items = java.util.ArrayList<java.util.ArrayList<String>>()
    val options3Items =
        java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<String>>>()

    private fun initCity() {
        val getJson = AssetsUtil.getJson("city.json", mContext)

        cityList = Gson().fromJson(getJson, CityListGson::class.java).data

        //判空
        if (cityList.size == 0) {
            ToastUtil.showShort(mContext, "解析失败，无法获取城市列表")
            return
        }

        for (gson in cityList) {
            //1级 省份
            options1Items.add(gson.areaName)
            //2级 地区
            val listProvince: ArrayList<String> = ArrayList()
            //3级 辖区
            val listDistrict: java.util.ArrayList<java.util.ArrayList<String>> =
                java.util.ArrayList()

            if (gson.childrens.size != 0) {
                for (j in gson.childrens) {
                    listProvince.add(j.areaName)

                    if (j.childrens.size != 0) {
                        val listCity: ArrayList<String> = ArrayList()
                        for (m in j.childrens) {
                            listCity.add(m.areaName)
                        }
                        listDistrict.add(listCity)
                    } else {
                        // A child with no children gets a one-item list holding "", so each
                        // second-level entry still has a matching third-level list.
                        listDistrict.add(java.util.ArrayList<String>().apply { add("") })
                    }
                }
            }

            // A top-level area with no children gets two "" entries here and two placeholder lists
            // below, so its slots are never empty.
            if (listProvince.isEmpty()) {
                listProvince.add("")
                listProvince.add("")
            }
            if (listDistrict.isEmpty()) {
                val emptyDistrict = java.util.ArrayList<String>().apply { add("") }
                listDistrict.add(emptyDistrict)
                listDistrict.add(emptyDistrict)
            }

            options2Items.add(listProvince)
            options3Items.add(listDistrict)
        }

    }

    /**
     * 查询回显地址
     * */
    fun init(addrId: Int): String {
        initCity()
        return selectCityId(addrId, cityList)
    }

    /**
     * Depth-first search. A direct id match gives that node's name. Otherwise, a non-empty result
     * from a child subtree is prefixed with this node's name and "-". For example, id → A, B, C
     * gives "A-B-C". The loop does not stop at a match, so a later match in the same list replaces
     * an earlier one, and no match gives "".
     */
    fun selectCityId(addrId: Int, cityArr: List<CityGson>): String {
        var cityName = ""
        for (list in cityArr) {
            if (list.id == addrId) {
                cityName = list.areaName.toString()
            } else if (!list.childrens.isNullOrEmpty()) {
                if (selectCityId(addrId, list.childrens).isNotEmpty()) {
                    // The subtree is searched a second time here, to build the string.
                    cityName = "${list.areaName}-${selectCityId(addrId, list.childrens)}"
                }
            }
        }
        return cityName
    }
}

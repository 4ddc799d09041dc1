/*
 * Builds a three-level province, city and district picker from the bundled city.json asset, parsed
 * with Gson into a tree of CityGson nodes. initCity flattens that tree into three parallel name
 * lists, one per wheel, with the same indices as the tree. onCreate places those lists into the
 * base CityPickerPopup's private fields by reflection before the base setup runs, then reads back
 * its wheel controller. getCurrentItemsId later maps the wheels' selected indices back through
 * cityList to a node id, so it only works after onCreate has run.
 */
package org.quavirix.free.widget

import android.content.Context
import com.base.util.ToastUtil
import com.google.gson.Gson
import com.lxj.xpopupext.popup.CityPickerPopup
import com.lxj.xpopupext.view.WheelOptions
import org.quavirix.free.R
import org.quavirix.free.json.CityGson
import org.quavirix.free.json.CityListGson
import org.quavirix.free.util.AssetsUtil

class CitySelectorPopup(mContext: Context) :
    CityPickerPopup(mContext) {
    var mContext: Context = mContext
    /**
     * Parsed tree kept for id lookup; accessing it before initCity assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cityList: MutableList<CityGson>
    val options1Items: MutableList<String> = ArrayList()
    val options2Items: ArrayList<ArrayList<String>> = ArrayList()
    val options3Items: ArrayList<ArrayList<ArrayList<String>>> = ArrayList()//省市区，三级联动效果
    /**
     * Taken from the base class's private wheelOptions field after super.onCreate, so it is unset
     * until then.
     */
    lateinit var wheelOption: WheelOptions<String>
    /**
     * Walks every province, then its cities, then their districts, appending names so that
     * options2Items[i] and options3Items[i] line up with options1Items[i].
     */
    private fun initCity() {
        val gson: String = AssetsUtil.getJson("city.json", mContext)
        val cityInfo: CityListGson = Gson().fromJson(gson, CityListGson::class.java)
        cityList = cityInfo.data.toMutableList()
        // On an empty parse it shows a toast and stops, leaving all three option lists empty.
        if (cityList.size == 0){
            ToastUtil.showShort(mContext, "解析失败，无法获取城市列表")
            return
        }
        cityList.forEach {
            val cityName = it.areaName
            options1Items.add(cityName)
            /**
             * 添加二级
             */
            //该省二级所有市名称
            val cityName2: ArrayList<String> = ArrayList()
            //该省所有三级集合
            val threeOptions: ArrayList<ArrayList<String>> = ArrayList()
            //数据装填
            if (it.childrens.size != 0) {
                it.childrens.forEach {
                    val cityName: String = it.areaName
                    cityName2.add(cityName)
                    /**
                     * 再添加三级
                     */
                    //该市三级所地区集合
                    val areaName3: ArrayList<String> = ArrayList()
                    //数据装填
                    if (it.childrens.size != 0) {
                        it.childrens.forEach {
                            val cityName: String = it.areaName
                            areaName3.add(cityName)
                        }
                    } else {
                        // A city with no districts gets one empty-string entry, so its third wheel
                        // still has a row.
                        areaName3.add("")
                    }
                    threeOptions.add(areaName3)
                }
            }
            // A province with no cities gets two blank city rows.
            if (cityName2.isEmpty()) {
                cityName2.add("")
                cityName2.add("")
            }

            // The same one-blank list is added twice, giving a district list for each of the two
            // blank city rows above.
            if (threeOptions.isEmpty()) {
                val areaName3Array: ArrayList<String> = ArrayList()//三级对象
                areaName3Array.add("")
                threeOptions.add(areaName3Array)
                threeOptions.add(areaName3Array)
            }
            //添加该省二级所有地区数据
            options2Items.add(cityName2)
            //添加该省所有地区三级数据
            options3Items.add(threeOptions)
        }
    }


    fun getCurrentItems(): IntArray {
        return wheelOption.currentItems
    }

    /**
     * Returns the id of the deepest node selected, or -1 when there is no data or the wheels do
     * not report exactly three indices. Example: indices [2,1,0] return cityList[2].id if province
     * 2 has no cities, otherwise city 1's id if it has no districts, otherwise district 0's id.
     */
    fun getCurrentItemsId(): Int {
        if (cityList.size == 0) return -1
        val currentItems: IntArray = getCurrentItems()
        if (currentItems.size != 3 || cityList.size < (currentItems[0]))
            return -1
        if (cityList[currentItems[0]].childrens.size == 0)
            return cityList[currentItems[0]].id
        if (cityList[currentItems[0]].childrens.size < currentItems[1]) {
            currentItems[1] = 0
        }
        if (cityList[currentItems[0]].childrens[currentItems[1]].childrens.size == 0)
            return cityList[currentItems[0]].childrens[currentItems[1]].id
        if (cityList[currentItems[0]].childrens[currentItems[1]].childrens.size < currentItems[2]) {
            currentItems[2] = 0
        }
        return cityList[currentItems[0]].childrens[currentItems[1]].childrens[currentItems[2]].id
    }


    override fun getImplLayoutId(): Int {
        return R.layout.ma_city_popup
    }

    override fun onCreate() {
        initCity()
        CityPickerPopup::class.java.getDeclaredField("options1Items").let {
            it.isAccessible = true
            it.set(this, options1Items)
        }
        CityPickerPopup::class.java.getDeclaredField("options2Items").let {
            it.isAccessible = true
            it.set(this, options2Items)
        }
        CityPickerPopup::class.java.getDeclaredField("options3Items").let {
            it.isAccessible = true
            it.set(this, options3Items)
        }
        super.onCreate()
        // Read only after super.onCreate, once the base class has filled this field.
        CityPickerPopup::class.java.getDeclaredField("wheelOptions").let {
            it.isAccessible = true
            wheelOption = it.get(this) as WheelOptions<String>
        }

    }


}

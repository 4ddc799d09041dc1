package org.quavirix.free.json

import java.io.Serializable

/**
时间排序的类型Gson
 */
class GoodsTimeGson (var createTime:Long=0,var goodsGsonList:List<FootPrintGson> = arrayListOf())
    :Serializable

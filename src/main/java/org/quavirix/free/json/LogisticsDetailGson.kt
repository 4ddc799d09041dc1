package org.quavirix.free.json

import java.io.Serializable

/**
 * 物流查询返回数据
 */
class LogisticsDetailGson (var logisticsState: Int?=null,
                           var logisticsName:String="",
                           var logisticsNo:String="",
                           var trailUrl:String?="",
                           var threeLogisticsVo:List<LogisticsStatasGson>?=null
):Serializable

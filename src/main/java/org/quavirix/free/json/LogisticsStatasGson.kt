package org.quavirix.free.json

import java.io.Serializable

/**
 *物流数据状态
 */
class LogisticsStatasGson (var time:String="",
                           var context:String="",
                           var ftime:String="",
                           var areaCode:String="",
                           var areaName:String="",
                           var status:String=""):Serializable

/*
 * Serializable record of one convert entry, holding its type, temple, master, attached images and
 * creation time.
 */
package com.lorrefen.common.net.params

import java.io.Serializable

class ConvertParams : Serializable {
    var id: Int ?= null
    //改派类型
    var type: Int ?= null
    var convertTemple: String ?= null
    var convertMaster: String ?= null
    var userAuthImgs : MutableList<ImageParams>? = mutableListOf()

    var createTime : Long ?= null
}

/*
 * Serializable image record holding an id, a temple id and an image URL.
 */
package com.lorrefen.common.net.params

import java.io.Serializable

class ImageParams : Serializable {
    var id: Int ?= null
    var templeId : Int ?= null
    var imgUrl : String ?= null
}

/*
 * Serializable node of an area tree. Each area has its name, coordinates stored as strings, level,
 * sort order and parent id. Its child areas are in childrens, which starts as an empty list.
 */
package org.quavirix.free.json

import java.io.Serializable

class CityGson : Serializable {
    var areaLon: String = ""
    var areaName: String=""
    var areaLat: String=""
    var areaLevel = 0
    var areaSort = 0
    var areaStatus = 0
    var childrens:List<CityGson> = mutableListOf()
    var id = 0
    var parentId = 0
    var shortName:String=""

}

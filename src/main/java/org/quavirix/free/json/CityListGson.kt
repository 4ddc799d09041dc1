/*
 * Serializable wrapper that holds a result code, a message and the list of top-level areas.
 */
package org.quavirix.free.json

import java.io.Serializable

class CityListGson : Serializable {
    var code: Int = 0
    var data: List<CityGson> = mutableListOf()
    var msg: String = ""
}

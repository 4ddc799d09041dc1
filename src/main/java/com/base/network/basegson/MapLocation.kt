/*
 * Serializable holder whose fields all start null; latitude and longitude are kept as strings, not
 * numbers.
 */
package com.base.network.basegson

import java.io.Serializable

/**
 * A cached location fix.
 */
class MapLocation : Serializable {
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var address: String? = null
    var latitude: String? = null
    var longitude: String? = null
}

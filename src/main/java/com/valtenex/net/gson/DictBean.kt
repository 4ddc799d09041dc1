/*
 * Plain serializable data holder for one dictionary entry's value, name and code.
 */
package com.valtenex.net.gson

import java.io.Serializable

class DictBean(
        var dictValue : Int,
        var dictName : String,
        var dictCode: String?
) : Serializable{
}

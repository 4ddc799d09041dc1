/*
 * Serializable dictionary entry pairing a numeric value with a display name and an optional code,
 * all set by its one constructor.
 */
package com.lorrefen.mine.net.json

import java.io.Serializable

class DictBean : Serializable {
    var dictValue = 0
    var dictName: String
    var dictCode: String? = null

    constructor(dictValue: Int, dictName: String, dictCode: String?) {
        this.dictValue = dictValue
        this.dictName = dictName
        this.dictCode = dictCode
    }

}

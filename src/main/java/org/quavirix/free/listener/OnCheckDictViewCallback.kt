/*
 * Reports which dictionary entry a dialog picked; the entry may be null.
 */
package org.quavirix.free.listener

import com.lorrefen.common.net.json.DictBean

/**
 * dialog 选择条目
 */
interface OnCheckDictViewCallback {

    fun onItemClick(code: String, dictBean: DictBean?)
}

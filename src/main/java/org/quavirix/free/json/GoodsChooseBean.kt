/*
 * Pairs one key with a mutable list of string values.
 */
package org.quavirix.free.json

data class GoodsChooseBean(var key: String, var valueArray: MutableList<String>)

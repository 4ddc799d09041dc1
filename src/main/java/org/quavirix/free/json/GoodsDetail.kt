/*
 * A single key/value string pair; equality compares both fields.
 */
package org.quavirix.free.json

data class GoodsDetail(var key: String, var value: String)

/*
 * Immutable system message that pairs a numeric id with its description text.
 */
package org.quavirix.free.json

data class SysMsgBean(val id:Int,val desc:String)

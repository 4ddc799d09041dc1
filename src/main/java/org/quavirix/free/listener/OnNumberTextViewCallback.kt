/*
 * Reports a changed quantity together with the list position it belongs to.
 */
package org.quavirix.free.listener

/**
 * num 修改值
 */
interface OnNumberTextViewCallback {

    fun onModifyNum(num:Int,position:Int)
}

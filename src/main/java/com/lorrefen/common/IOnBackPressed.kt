/*
 * A fragment implements this to take part in handling the back key.
 */
package com.lorrefen.common

/**
 * A fragment that wants the back key first; true means it was handled.
 */
interface IOnBackPressed {
    fun onBackPressed(): Boolean
}

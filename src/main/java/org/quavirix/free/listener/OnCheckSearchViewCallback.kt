/*
 * Hands the chosen search filters back as one GoodsParams object.
 */
package org.quavirix.free.listener

import org.quavirix.free.net.params.GoodsParams

interface OnCheckSearchViewCallback {

    fun onItemClick(param: GoodsParams)
}

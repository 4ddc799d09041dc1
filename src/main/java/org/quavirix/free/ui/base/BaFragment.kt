/*
 * Base fragment with a lazily built loading dialog that is cancelled in onDestroy.
 */
package org.quavirix.free.ui.base

import com.base.widget.LoadingDialog
import com.lorrefen.common.ui.base.BaseUIFragment

abstract class BaFragment : BaseUIFragment() {
    val dialog by lazy {
        LoadingDialog(requireContext())
    }

    override fun onDestroy() {
        dialog.cancel()
        super.onDestroy()
    }
}

/*
 * Shows a stock screen in which three item rows are inflated into binding.stockLay, and tapping an
 * item's delete text opens a hint popup. getContentView must assign binding before initView runs,
 * because createStockItem uses binding.stockLay as the inflation parent. One HintPopup instance is
 * shared by every row and built on the first tap.
 */
package org.quavirix.free.ui

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.lxj.xpopup.XPopup
import org.quavirix.free.R
import org.quavirix.free.databinding.MaActivityStockManagerBinding
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.widget.HintPopup

//仓库
class StockActivity : BaActivity() {
    private lateinit var binding: MaActivityStockManagerBinding
    private var popupView: HintPopup? = null

    /**
     * Inflates with stockLay as parent but attachToRoot false, so the row gets stockLay's layout
     * params while initView does the adding.
     */
    private fun createStockItem(): View {
        val view =
            LayoutInflater.from(this).inflate(R.layout.ma_item_sotock, binding.stockLay, false)
        val txt = view.findViewById<AppCompatTextView>(R.id.ma_item_delete_txt)
        txt.setOnClickListener {
            showPopup()
        }
        return view
    }

    private fun showPopup() {
        // Built only on the first tap; later taps from any row show the same popup again.
        if (popupView == null) {
            popupView =
                XPopup.Builder(this)
                    .autoDismiss(true)//打开自动消失
                    .dismissOnTouchOutside(true)
                    .hasShadowBg(true)
                    .autoFocusEditText(false)
                    .asCustom(HintPopup(this)) as HintPopup

        }
        popupView!!.show()
    }

    override fun getContentView(): View {
        binding = MaActivityStockManagerBinding.inflate(layoutInflater)
        return binding.root
    }


    override fun initView() {
        super.initView()
        // Three identical rows, each with its own click listener.
        binding.stockLay.addView(createStockItem())
        binding.stockLay.addView(createStockItem())
        binding.stockLay.addView(createStockItem())
    }
}

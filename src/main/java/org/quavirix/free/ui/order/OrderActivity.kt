/*
 * Shows the user's orders as five tabbed pages, each an OrderFragment filtered by one order
 * status, and offers a drop-down menu that opens related screens. initView builds the fragment
 * list, attaches it to the pager and the tab strip, then selects the starting tab. The selected
 * page is saved on state loss and restored through initState, and a new intent refreshes whichever
 * page is showing. The menu popup is built on the first tap and reused afterwards.
 */
package org.quavirix.free.ui.order

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import com.lxj.xpopup.XPopup

import com.base.util.DisplayUtil
import com.base.util.LogUtil
import com.lxj.xpopup.enums.PopupPosition

import org.quavirix.free.ParamsEnum
import org.quavirix.free.adapter.VPAdapter
import org.quavirix.free.databinding.MaActivityAllOrderBinding
import org.quavirix.free.ui.AdsActivity
import org.quavirix.free.ui.CollectActivity
import org.quavirix.free.ui.FootPrintActivity
import org.quavirix.free.ui.PointManagerActivity
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.widget.OrderPopup

class OrderActivity : BaActivity() {

    /**
     * Index of the tab to select when the pager is set up; 0 is the first tab.
     */
    private var tagPosition = 0
    private var tag = "tagPosition"


    /**
     * Filled in initView; onNewIntent indexes it by the pager's current page, so initView must run
     * first.
     */
    private lateinit var fragments: MutableList<OrderFragment>
    private lateinit var binding: MaActivityAllOrderBinding

    override fun getContentView(): View {
        binding = MaActivityAllOrderBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        binding.orderBar.setRightImgListener { initPopup(it) }


    }
    /**
     * Built once and kept, because isDestroyOnDismiss(false) leaves it intact after it is
     * dismissed.
     */
    private var attachPopup: OrderPopup?=null;

    private fun initPopup(view: View) {
        // Only the first tap builds the popup and registers its listener; later taps go straight
        // to show.
        if (attachPopup == null) {
            attachPopup = XPopup.Builder(mContext).atView(view).isDestroyOnDismiss(false).popupPosition(PopupPosition.Bottom)
                .offsetX(DisplayUtil.dp2px(8f)).offsetY(-DisplayUtil.dp2px(10f)).hasShadowBg(false)
                .asCustom(OrderPopup(mContext)) as OrderPopup
            // Attach the item click listener shortly after the popup has been built
            Handler(Looper.myLooper()!!).postDelayed({ attachPopup?.setOnClickListener { _, _, position ->
                when (position) {
                    // Positions 0 to 4 each open one screen; any other position opens nothing but
                    // still dismisses the menu.
                    0 -> {
                        startActivity(Intent(this@OrderActivity, CollectActivity::class.java))
                    }
                    1 -> {
                        startActivity(Intent(this@OrderActivity, FootPrintActivity::class.java))
                    }
                    2 -> {
                        startActivity(Intent(this@OrderActivity, AdsActivity::class.java))
                    }
                    3 -> {
                        startActivity(Intent(this@OrderActivity, PointManagerActivity::class.java))
                    }
                    4 -> {
                        startActivity(Intent(this@OrderActivity, SubscribeDetailActivity::class.java))
                    }

                }
                attachPopup?.smartDismiss()
            } },200)

        }
        // Runs on every tap, whether the popup was just built or reused.
        attachPopup?.show()
    }

    override fun initState(savedInstanceState: Bundle?) {
        super.initState(savedInstanceState)
        savedInstanceState?.let {
            // getInt gives 0 when the key is absent.
            tagPosition = it.getInt(tag)
            LogUtil.e("onSaveInstance--initState-$tagPosition")
        }
    }

    override fun initView() {
        super.initView()
        // A missing extra gives 0, the all-orders tab; for example, extra 2 opens the third tab.
        tagPosition = intent.getIntExtra("order type", 0)
        val tabs = listOf("全部", "待确认", "待发货", "待收货", "待反馈")
        fragments = ArrayList()
        // Each fragment's argument is the order status of its tab, so tabs and fragments must stay
        // in the same order.
        fragments.add(OrderFragment.newInstance(ParamsEnum.OrderStatus.ALL.type))
        fragments.add(OrderFragment.newInstance(ParamsEnum.OrderStatus.BE_CONFIRMED.type))
        fragments.add(OrderFragment.newInstance(ParamsEnum.OrderStatus.WAITING.type))
        fragments.add(OrderFragment.newInstance(ParamsEnum.OrderStatus.BE_RECEIVED.type))
        fragments.add(OrderFragment.newInstance(ParamsEnum.OrderStatus.BE_FEEDBACK.type))

        // With five pages, a limit of 5 keeps every fragment alive while swiping.
        binding.vp.offscreenPageLimit = 5
        binding.vp.adapter = VPAdapter(supportFragmentManager, fragments)

        binding.orderTab.setViewPager(binding.vp, tabs.toTypedArray())
        // Set after the adapter and tabs are attached, so the pager already has pages to select.
        binding.vp.currentItem = tagPosition


    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the visible page is reloaded; the new intent's extras are not read, so the selected
        // tab stays the same.
        fragments[binding.vp.currentItem].refresh()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key that initState reads back.
        outState.putInt(tag, binding.vp.currentItem)
        LogUtil.e("onSaveInstance---${binding.vp.currentItem}")
    }
}

/*
 * Builds the "mine" tab as two four-column grids of shortcut tiles, plus three header views that
 * open further screens. initView binds the layout first, then initRec fills both adapters and
 * attaches their click handlers. Tile taps are routed by comparing the tile's name with the same
 * string resources used to build it, so routing does not depend on position. Header taps arrive in
 * onMultiClick, which matches the tapped view against the binding's views.
 */
package org.quavirix.free.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import org.quavirix.free.R
import org.quavirix.free.adapter.MineOrderAdapter
import org.quavirix.free.databinding.MaFragmentMineBinding
import org.quavirix.free.json.Modle
import org.quavirix.free.ui.AdsActivity
import org.quavirix.free.ui.CollectActivity
import org.quavirix.free.ui.PleaseNoticeActivity
import org.quavirix.free.ui.PointManagerActivity
import org.quavirix.free.ui.ShoppingHelpActivity
import org.quavirix.free.ui.base.BaFragment
import org.quavirix.free.ui.order.FeedListActivity
import org.quavirix.free.ui.order.OrderActivity
import org.quavirix.free.ui.order.SubscribeDetailActivity

class MaMineFragment : BaFragment() {

    /**
     * Holds the four order-status tiles, whose taps open OrderActivity with an "order type" extra.
     */
    private lateinit var mineOrderAdapter: MineOrderAdapter
    /**
     * Same adapter class as above, holding the four other shortcut tiles; each one opens its own
     * activity.
     */
    private lateinit var mineOtherAdapter: MineOrderAdapter
    /**
     * Assigned in initView; initRec and onMultiClick both read it, so neither may run before
     * initView.
     */
    private lateinit var binding: MaFragmentMineBinding

    override fun getLayoutId(): Int = R.layout.ma_fragment_mine

    override fun initView(view: View) {
        super.initView(view)
        // Must come before initRec, which sets layout managers and adapters on this binding's
        // RecyclerViews.
        binding = MaFragmentMineBinding.bind(view)
        initRec()
        // These three views are the ones onMultiClick compares against; any other view passed
        // there does nothing.
        binding.fragmentMineOrderTxt.setOnClickListener(this)
        binding.fragmentMineHelpImg.setOnClickListener(this)
        binding.fragmentMinePointImg.setOnClickListener(this)
    }

    private fun initRec() {
        mineOrderAdapter = MineOrderAdapter(ArrayList<Modle>())
        mineOrderAdapter.addData(
            Modle(
                resources.getString(R.string.str_prepare_sure),
                0,
                R.mipmap.ma_icon_sure
            )
        )
        mineOrderAdapter.addData(
            Modle(
                resources.getString(R.string.str_prepare_deliver),
                0,
                R.mipmap.ma_icon_deliver
            )
        )
        mineOrderAdapter.addData(
            Modle(
                resources.getString(R.string.str_prepare_receiving),
                0,
                R.mipmap.ma_icon_receiving
            )
        )
        mineOrderAdapter.addData(
            Modle(
                resources.getString(R.string.str_prepare_feedback),
                0,
                R.mipmap.ma_icon_feeback
            )
        )

        mineOtherAdapter = MineOrderAdapter(ArrayList<Modle>())
        mineOtherAdapter.addData(
            Modle(
                resources.getString(R.string.str_goods_collected),
                0,
                R.mipmap.ma_icon_collection
            )
        )
        mineOtherAdapter.addData(
            Modle(
                resources.getString(R.string.str_ads_list),
                0,
                R.mipmap.ma_icon_address
            )
        )
        mineOtherAdapter.addData(
            Modle(
                resources.getString(R.string.str_my_shopping),
                0,
                R.mipmap.ma_icon_subscription
            )
        )
        mineOtherAdapter.addData(
            Modle(
                resources.getString(R.string.str_shopping_upperlimit),
                0,
                R.mipmap.ma_icon_limit
            )
        )

        // Span count 4 with four tiles per adapter puts each set on one row.
        binding.fragmentMineOrderRec.layoutManager = GridLayoutManager(context, 4)
        binding.fragmentMineOrderRec.adapter = mineOrderAdapter

        binding.fragmentMineOtherRec.layoutManager = GridLayoutManager(context, 4)
        binding.fragmentMineOtherRec.adapter = mineOtherAdapter

        // The tapped tile is read from the adapter's data by position, then identified by its
        // name.
        mineOrderAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mineOrderAdapter.data[position]
            // The bundle is always sent, but a name matching none of the four status strings
            // leaves it empty, so OrderActivity gets no "order type".
            val bundle = Bundle()
            if (item.name == resources.getString(R.string.str_prepare_sure)) {
                // Values follow tile order, for example the second tile (str_prepare_deliver)
                // yields 2.
                bundle.putInt("order type", 1)
            } else if (item.name == resources.getString(R.string.str_prepare_deliver)) {
                bundle.putInt("order type", 2)
            } else if (item.name == resources.getString(R.string.str_prepare_receiving)) {
                bundle.putInt("order type", 3)
            } else if (item.name == resources.getString(R.string.str_prepare_feedback)) {
                bundle.putInt("order type", 4)
            } else if (item.name == resources.getString(R.string.str_shopping_upperlimit)) {
            }
            // Reached for every tile in this grid, whichever branch matched.
            val intent = Intent(context, OrderActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // Unlike the order grid, a name matching no branch starts no activity.
        mineOtherAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mineOtherAdapter.data[position]
            if (item.name == resources.getString(R.string.str_goods_collected)) {
                startActivity(Intent(context, CollectActivity::class.java))
            } else if (item.name == resources.getString(R.string.str_ads_list)) {
                startActivity(Intent(context, AdsActivity::class.java))
            } else if (item.name == resources.getString(R.string.str_my_shopping)) {
                startActivity(Intent(context, SubscribeDetailActivity::class.java))
            } else if (item.name == resources.getString(R.string.str_my_feedback)) {
                startActivity(Intent(context, FeedListActivity::class.java))
            } else if (item.name == resources.getString(R.string.str_shopping_upperlimit)) {
                startActivity(Intent(context, PleaseNoticeActivity::class.java))
            }
        }
    }

    /**
     * The base implementation runs first, then the tapped view is matched by reference against the
     * bound header views.
     */
    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v) {
            // Starts OrderActivity without extras, unlike the status tiles, which pass an "order
            // type".
            binding.fragmentMineOrderTxt -> {
                //进入所有订单界面
                startActivity(Intent(context, OrderActivity::class.java))
            }
            binding.fragmentMineHelpImg -> {
                startActivity(Intent(context, ShoppingHelpActivity::class.java))
            }
            binding.fragmentMinePointImg -> {
                startActivity(Intent(context, PointManagerActivity::class.java))
            }
        }
    }


}

/*
 * Shows collected goods as a paged list whose rows can be opened in a detail screen or have their
 * collect state toggled. initData wires the adapter and two view-model observers, then requests
 * page 1; list results become GoodsType rows paged through SmartRefreshUtil. tagPosition links
 * each tap to its later async result, which writes a new collectStatus back to that row.
 */
package org.quavirix.free.ui

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.util.ToastUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.quavirix.free.ConstantMa
import org.quavirix.free.R
import org.quavirix.free.adapter.GoodsAdapter
import org.quavirix.free.databinding.MaActivityCollectBinding
import org.quavirix.free.json.GoodsType
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.util.EmptyViewUtil
import org.quavirix.free.util.SmartRefreshUtil
import org.quavirix.free.viewmodel.CollectGoodsListViewModel
import org.quavirix.free.viewmodel.GoodsDetailViewModel

class CollectActivity : BaActivity(), OnRefreshLoadMoreListener {
    private lateinit var binding: MaActivityCollectBinding
    private val viewModel by lazy { ViewModelProvider(this).get(CollectGoodsListViewModel::class.java) }
    private lateinit var collectAdapter: GoodsAdapter

    //标志当前是第几页
    private var tagPage: Int = 1

    //标志 是 列表中的第几项
    private var tagPosition: Int = 0

    //收藏 or 取消收藏 viewmodel
    private val goodsCollectViewModel by lazy { ViewModelProvider(this).get(GoodsDetailViewModel::class.java) }

    //startActivityForResult
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Registered as a field initializer because the ActivityResult API needs registration
            // before the activity starts; only CODE_GOODS_COLLECT results with an intent update
            // the row saved in tagPosition.
            val resultCode = it.resultCode
            val intent = it.data
            if (intent != null) {
                //从商品详情页传来的收藏状态 -1=无效
                if (resultCode == ConstantMa.ResultCode.CODE_GOODS_COLLECT) {
                    val goodsCollectStatus = intent.getIntExtra("goods collect status", -1)
                    // -1 is the default when the extra is absent, so a missing status leaves the
                    // row untouched.
                    if (goodsCollectStatus != -1) {
                        (collectAdapter.data[tagPosition] as GoodsType).data.collectStatus =
                            goodsCollectStatus
                        collectAdapter.notifyItemChanged(tagPosition)
                    }
                }
            }
        }

    //设置空界面
    private fun setPlaceEmpty(msg: String) {
        collectAdapter.setEmptyView(
            EmptyViewUtil.setEmptyView(this, R.mipmap.common_icon_no_data, msg) {
                // Retry from the empty view reloads from page 1.
                viewModel.getcollectGoodsList(1)
            }
        )
    }

    //layout
    override fun getContentView(): View = MaActivityCollectBinding.inflate(layoutInflater)
        .also { binding = it }.root

    //数据
    override fun initData() {
        super.initData()
        binding.collectRec.layoutManager = LinearLayoutManager(this)
        collectAdapter = GoodsAdapter(arrayListOf())
        collectAdapter.setCollectVisible(View.VISIBLE)
        binding.collectRec.adapter = collectAdapter
        collectAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as GoodsType
            if (data.data.goodsId != null) {
                // Remember the row before launching so the result callback knows which item to
                // update.
                this.tagPosition = position
                val goodsDetailActivity = GoodsDetailActivity()
                val intent = Intent(this, GoodsDetailActivity::class.java)
                intent.putExtra("goods id", data.data.goodsId!!.toInt())
                launcher.launch(intent)
            } else {
                ToastUtil.showShort(mContext, getString(R.string.str_net_error))
            }
        }
        collectAdapter.addCollectionListener { position, data ->
            if (data.data.goodsId != null) {
                // The dialog stays up until the collectGoodsData observer below cancels it, and
                // that observer writes the returned status to the row stored in tagPosition.
                this.dialog.show()
                this.tagPosition = position
                goodsCollectViewModel.collectGoods(data.data.goodsId!!)
            } else {
                ToastUtil.showShort(mContext, getString(R.string.str_net_error))
            }
        }

        viewModel.collectGoodsListData.observe(this) {
            this.dialog.cancel()
            // A null result is a failure: with no rows shown, the error empty view with retry
            // appears; otherwise the pending load-more finishes as failed and existing rows stay.
            if (it == null) {
                val list = collectAdapter.data
                if (list == null || list.isEmpty()) {
                    setPlaceEmpty("发生了一点小问题..")
                } else {
                    binding.collectRefresh.finishLoadMore(false)
                }
                return@observe
            }
            // An empty first page means nothing is collected; an empty later page falls through
            // and is passed on with no rows.
            if (it.pageNum == 1) {
                val list = it.list
                if (list == null || list.isEmpty()) {
                    setPlaceEmpty("收藏列表为空...")
                    return@observe
                }
            }
            //data转换  收藏page 收藏状态默认是 已收藏
            val collectedList: ArrayList<GoodsType> = arrayListOf()
            // Every row here is a collected item, so its status is forced to 1 before wrapping it
            // as a GoodsType of type 2.
            it.list?.forEach {
                it.collectStatus = 1
                collectedList.add(GoodsType(2, it))
            }
            // The page number returned by refreshOrLoadData is stored so onLoadMore can ask for
            // the next one, e.g. a stored 2 makes the next request page 3.
            this.tagPage = SmartRefreshUtil.refreshOrLoadData(
                binding.collectRefresh,
                collectAdapter,
                collectedList,
                it.pageNum,
                it.pageSize,
                it.total
            )
        }

        //收藏 or 取消收藏
        goodsCollectViewModel.collectGoodsData.observe(this) {
            this.dialog.cancel()
            if (it == null) {
                ToastUtil.showShort(mContext, getString(R.string.str_net_error))
                return@observe
            } else {
                // The returned value is stored as collectStatus on the row saved by the collection
                // listener, then only that row is redrawn.
                val data = collectAdapter.data[tagPosition] as GoodsType
                data.data.collectStatus = it
                collectAdapter.notifyItemChanged(tagPosition)
            }
        }
        this.dialog.show()
        this.viewModel.getcollectGoodsList(1)
    }

    override fun initView() {
        super.initView()
        // Both gestures start switched off, so the first page comes only from the request in
        // initData.
        binding.collectRefresh.setEnableRefresh(false)
        binding.collectRefresh.setEnableLoadMore(false)
        //设置 加载更多的监听
        binding.collectRefresh.setOnRefreshLoadMoreListener(this)
        binding.collectRefresh.setEnableAutoLoadMore(true)
        binding.collectRefresh.setEnableLoadMoreWhenContentNotFull(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Requests the page after the one stored in tagPage.
        this.viewModel.getcollectGoodsList(this.tagPage + 1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        this.viewModel.getcollectGoodsList(1)
    }


}

/*
 * Drives the home screen. When the view is built, it fills the navigation grid, carousel and news
 * list from cached data. On first visibility, pull-to-refresh or the status view's reload, it asks
 * the view model for the menu, notices and news. Each LiveData observer pushes results into its
 * widget, and menu and news results are written back to the cache. Navigation taps go by product
 * code, by the synthetic "-1" entry or by product URL, and the full-menu screen's result replaces
 * the cached menu list and rebuilds the grid.
 */
package com.lorrefen.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.base.network.ServerConfig
import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.base.widget.LoadingDialog
import com.base.widget.emptyview.EnumStatus
import com.base.widget.emptyview.MulReloadListener
import com.lorrefen.common.adapter.NewsAdapter
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.net.json.BannerBean
import com.lorrefen.common.net.json.HomeMenuBean.MenuBean
import com.lorrefen.common.net.json.NewsBean
import com.lorrefen.common.ui.base.BaseUIFragment
import com.lorrefen.common.ui.user.LoginActivity
import com.lorrefen.home.adapter.HomeBannerAdapter
import com.lorrefen.home.adapter.HomeBannerTextAdapter
import com.lorrefen.home.adapter.HomeNaviAdapter
import com.lorrefen.home.databinding.HomeFragmentHomeBinding
import com.lorrefen.home.viewmodel.HomeViewModel
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils

/**
 * Serves as both the pull-to-refresh listener and the status view's reload listener, and both
 * paths end in loadData.
 */
class HomeFragment : BaseUIFragment(), OnRefreshListener, MulReloadListener {
    private lateinit var binding: HomeFragmentHomeBinding

    /**
     * Created on first access, and ViewModelProvider(this) scopes it to this fragment rather than
     * the host activity.
     */
    private val menuModel by lazy { ViewModelProvider(this).get(HomeViewModel::class.java) }
    /**
     * Assigned in initNaviRec and initNewsRec during initView, and observers use safe calls so
     * they do nothing while these are null.
     */
    private var naviAdapter: HomeNaviAdapter? = null
    private var newsAdapter: NewsAdapter? = null
    /**
     * Becomes true once a non-null menu arrives, so an empty news result shows the network-error
     * status only when no menu has loaded yet.
     */
    private var loaded = false

    /**
     * Built on first show, which needs the fragment attached because of requireContext.
     */
    private val dialog: LoadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_home
    }

    override fun initData() {
        super.initData()
        menuModel.menuLiveData.observe(this, {
            if (it != null) {
                // Caches every non-null menu before updating widgets, so initBanner and
                // initNaviRec can rebuild from it next time.
                DLCacheUtil.cacheHomeMenu(it)

                // Banner
                if (!it.carousel.isNullOrEmpty()) {
                    // Looping is switched on only for more than one slide.
                    binding.bannerV.isAutoLoop(it.carousel!!.size > 1)
                    binding.bannerV.setDatas(it.carousel!!)
                }

                // Navi
                if (!it.list.isNullOrEmpty()) naviAdapter?.setList(buildMenuList(it.list!!))

                loaded = true
            }
        })

        menuModel.newsLiveData.observe(this, {
            // Non-empty news hides the status overlay, replaces the list and is cached, while an
            // empty result leaves the current list in place.
            if (!it.isNullOrEmpty()) {
                binding.homeLay.showStatus(EnumStatus.HIDE)
                newsAdapter?.setList(it)
                DLCacheUtil.cacheHomeNews(it)
            } else {
                //第一次没有数据
                if (!loaded) binding.homeLay.showStatus(EnumStatus.NET_ERROR)
            }
            // Runs for every news result, empty or not, so the refresh indicator stops even when
            // nothing comes back; menu and notice results never stop it.
            binding.homeRefresh.finishRefresh()
        })

        menuModel.noticeLiveData.observe(this, {
            if (it.isNullOrEmpty()) {
                // An empty notice result hides the strip only if the text banner holds no items,
                // so notices shown earlier stay after a refresh that returns none.
                if (binding.bannerText.adapter.realCount <= 0)
                    binding.filterLay.visibility = View.GONE
            } else {
                binding.filterLay.visibility = View.VISIBLE
                binding.bannerText.isAutoLoop(it.size > 1)
                binding.bannerText.setDatas(it)
            }
        })

        //拉取数据
        menuModel.dictLiveData.observe(this, {
            // Every dict result, success or not, dismisses the dialog shown by the navigation tap.
            dialog.cancel()
            if (it?.data.isNullOrEmpty()) {
                // Shows the server message, or a fixed fallback when msg is null.
                ToastUtil.showShort(requireContext(), it?.msg ?: "请求失败..")
            } else {
                // Only the first entry's dictValue is read: 0 opens one route, 1 opens the other
                // and passes the value along, and any other value does nothing.
                if (it?.data!![0].dictValue == 0) {
                    openActivity("/mall/new/FreeActivity")
                } else if (it?.data!![0].dictValue == 1) {
                    openActivity("/mall/FreeActivity") {
                        withInt("key goods list type", it?.data!![0].dictValue)
                    }

                }
            }
        })
    }

    /**
     * Starts three independent requests whose results reach the observers in initData in whatever
     * order they finish.
     */
    private fun loadData() {
        menuModel.loadHomeMenu(context)
        menuModel.loadNotice()
        menuModel.loadNews()
    }


    /**
     * Keeps at most seven menus and appends a "-1" entry when more than one remains, giving at
     * most eight cells; 10 menus give 7 plus 1, 8 give 7 plus 1, 5 give 5 plus 1, 1 gives 1, and
     * an empty list stays empty.
     */
    private fun buildMenuList(datas: List<MenuBean>): MutableList<MenuBean> {
        val newList = if (datas.size >= 8) datas.subList(0, 7) else datas //最大8条数据
        // Copies into a new list so appending the extra entry never changes the caller's list,
        // such as the cached menu.
        val datas = newList.toMutableList()
        if (datas.size > 1) {
            // entry that opens the full menu list
            val menuBean = MenuBean().apply {
                // The click handler in initNaviRec treats this id as the entry that opens
                // AllHomeTypeActivity.
                id = "-1"
            }
            datas.add(menuBean)
        }

        return datas
    }

    override fun initView(view: View) {
        super.initView(view)
        // Binding must be set before the init helpers run, because each of them reads it.
        binding = HomeFragmentHomeBinding.bind(view)
        binding.ivMessage.setOnClickListener(this)
        binding.etBackground.setOnClickListener(this)
        binding.etSearch.setOnClickListener(this)
        binding.ivSearch.setOnClickListener(this)
        // Four columns, so the eight cells buildMenuList allows make two rows.
        binding.homeNaviRec.layoutManager = GridLayoutManager(context, 4)
        binding.homeNewsRec.layoutManager = LinearLayoutManager(requireContext())
        binding.homeRefresh.setOnRefreshListener(this)
        binding.searchMore.setOnClickListener(this)
        binding.homeLay.setMulRefreshListener(this)

        initNaviRec()
        initNewsRec()
        initBanner()
        initBannerText()
    }

    /**
     * Starts empty and not looping, and the notice observer fills it and turns looping on for more
     * than one item.
     */
    private fun initBannerText() {
        binding.bannerText.apply {
            setAdapter(HomeBannerTextAdapter(ArrayList()))
            setOrientation(1)
            addBannerLifecycleObserver(this@HomeFragment)
            isAutoLoop(false)
            setLoopTime(7000)
            // Opens the notice's url in the web view, and taps on notices without a url are
            // ignored.
            setOnBannerListener { data, position ->
                val bean = (data as NewsBean)
                if (!bean.url.isNullOrEmpty())
                    openActivity("/common/WebViewActivity") { withString("key web url", bean.url) }
            }
        }
    }

    /**
     * Seeds the carousel with at most the first five cached slides; without a cache it stays empty
     * until the menu observer calls setDatas.
     */
    private fun initBanner() {
        val menuBean = DLCacheUtil.getHomeMenu()
        val carousel = menuBean?.carousel
        val data = ArrayList<BannerBean>()
        if (!carousel.isNullOrEmpty()) {
            if (carousel.size > 5)
                data.addAll(carousel.subList(0, 5))
            else data.addAll(carousel)
        }


        binding.bannerV.apply {
            setAdapter(HomeBannerAdapter(data))
            setIndicator(CircleIndicator(context))
            addBannerLifecycleObserver(this@HomeFragment)
            setIndicatorSelectedWidth(BannerUtils.dp2px(8f))
            setIndicatorNormalWidth(BannerUtils.dp2px(8f))
            isAutoLoop(false)

            setOnBannerListener { data, i ->
                (data as BannerBean).run {
                    if (!url.isNullOrEmpty())
                        openActivity("/common/WebViewActivity") { withString("key web url", url) }
                }
            }
        }
    }

    private fun initNaviRec() {
        val menuBean = DLCacheUtil.getHomeMenu()
        val menuList = menuBean?.list ?: ArrayList()
        val navi = HomeNaviAdapter(buildMenuList(menuList))
        naviAdapter = navi
        binding.homeNaviRec.adapter = navi
        // With no cached menu the grid is empty, so the page shows the loading status until data
        // arrives.
        if (navi.data.size == 0) binding.homeLay.showStatus(EnumStatus.LOADING)

        navi.setOnItemClickListener { adapter, view, position ->
            AnimationUtil.scaleAnimation(view)

            // This product code is handled in the app: a user with no cached userId is sent to
            // login, otherwise the dialog is shown and the dict observer in initData handles
            // loadGoodsDict's result.
            if (naviAdapter!!.data[position].product_code == "fabaoliutong") {
                val userId = DLCacheUtil.getCacheBaseUser().userId
                if (userId == null) {
                    startActivity(Intent(context, LoginActivity::class.java))
                    return@setOnItemClickListener
                } else {
                    dialog.show()
                    menuModel.loadGoodsDict()
                }
                return@setOnItemClickListener
            }

            // Sends the full cached menu list, not the trimmed grid list, as an array with request
            // code 600, and the tap does nothing if no menu is cached.
            if (naviAdapter!!.data[position].id == "-1") {
                DLCacheUtil.getHomeMenu()?.list?.let {
                    val data = Bundle()
                    data.putSerializable("key navi type", it.toTypedArray())
                    val intent = Intent(context, AllHomeTypeActivity::class.java)
                    intent.putExtras(data)
                    startActivityForResult(intent, 600)
                }
                return@setOnItemClickListener
            }
            // Any other entry opens its product_url, or shows a waiting toast when it is empty.
            val url = naviAdapter!!.getItem(position).product_url
            if (url.isNullOrEmpty()) {
                ToastUtil.showShort(requireContext(), R.string.common_str_waiting)
                return@setOnItemClickListener
            }

            openActivity("/common/WebViewActivity") { withString("key web url", url) }
        }
    }


    private fun initNewsRec() {
        val newsBeans = DLCacheUtil.getHomeNews() ?: ArrayList()
        val news = NewsAdapter(newsBeans)

        newsAdapter = news
        binding.homeNewsRec.adapter = news
        news.setOnItemClickListener { adapter, view, position ->
            openActivity("/common/WebViewActivity") { withString("key web url", newsAdapter!!.getItem(position).url ?: "") }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData()
    }

    override fun onVisibleChange(isVisible: Boolean) {
        super.onVisibleChange(isVisible)
        // Loads only on first visibility, and later loads come from refresh or reload.
        if (isVisible && firstVisible) {
            loadData()
            firstVisible = false
        }
    }

    /**
     * Kotlin initialises properties at construction, so this is true before any visibility
     * callback reads it, despite being declared after its use.
     */
    private var firstVisible = true

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        // Compares the clicked view with the bound views to choose the destination.
        if (v == binding.searchMore) {
            openActivity("/common/WebViewActivity") { withString("key web url", ServerConfig.url("http://www.website.example")) }
        } else if (v == binding.ivMessage) {
            openActivity("/mine/MyMsgActivity")
        } else if (v == binding.etSearch || v == binding.ivSearch || v == binding.etBackground) {
            startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    override fun mulRefresh() {
        loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        // The full-menu screen must return 600 as the result code as well.
        if (requestCode == 600 && resultCode == 600) {
            val datas = data.getSerializableExtra("key navi type")
            if (datas != null) {
                val naviList = (datas as Array<MenuBean>)
                val naviBean = DLCacheUtil.getHomeMenu()
                if (null != naviBean) {
                    // The returned list replaces the cached menu list and is saved, so later
                    // screens start from it, and the grid is rebuilt under the same seven-plus-one
                    // cap.
                    naviBean.list = naviList.toList()
                    DLCacheUtil.cacheHomeMenu(naviBean)
                }

                naviAdapter?.setList(buildMenuList(naviList.toList()))
            }
        }
    }
}

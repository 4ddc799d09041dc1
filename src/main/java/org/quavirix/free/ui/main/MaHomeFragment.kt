/*
 * Runs a home screen that loads a category list through GoodsListViewModel and builds one
 * GoodsListFragment page per category inside a tabbed ViewPager. It also fills an image banner and
 * a notice text banner from MaRepository. The view model's category and sub-category LiveData
 * drive the pager and a ClassificationPopup. The fields nowType, pleaseSort, fragments and
 * tagDatas link the pager, the popup and the sort toggle. initView must assign binding before any
 * observer, banner or click handler touches it.
 */
package org.quavirix.free.ui.main

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.base.network.BaseGson
import com.base.widget.emptyview.EnumStatus
import com.lxj.xpopup.core.BasePopupView
import com.lorrefen.common.net.DLObserver
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils
import org.quavirix.free.R
import org.quavirix.free.adapter.BannerImgAdapter
import org.quavirix.free.adapter.MaBannerTextAdapter
import org.quavirix.free.adapter.VPAdapter
import org.quavirix.free.databinding.MaFragmentHomeBinding
import org.quavirix.free.json.CategorySelectGson
import org.quavirix.free.json.MaBennerGson
import org.quavirix.free.json.NoticeListGson
import org.quavirix.free.net.MaRepository
import org.quavirix.free.ui.MsgTypeActivity
import org.quavirix.free.ui.SearchActivity
import org.quavirix.free.ui.base.BaFragment
import org.quavirix.free.viewmodel.GoodsListViewModel
import org.quavirix.free.widget.ClassificationPopup

class MaHomeFragment : BaFragment() {
    private val viewModel: GoodsListViewModel by lazy {
        ViewModelProvider(this).get(GoodsListViewModel::class.java)
    }
    /**
     * Stays null until the first category response arrives and is rebuilt on each emission; index
     * i matches pager page i and tagDatas[i].
     */
    public var fragments: MutableList<GoodsListFragment>? = null


    /**
     * Id of the sub-category last picked in the popup, where -1 means none; a page change resets
     * it so the same id can be picked again on another page.
     */
    var nowType = -1  // 当前选择的分类
    /**
     * Toggles between 1 and 0; 1 shows the ordered icon and 0 the reverse icon.
     */
    var pleaseSort = 1
    /**
     * Page selected when the pager is rebuilt; nothing here changes it from 0, so the first page
     * is shown.
     */
    private var tagPosition = 0
    private var tagDatas: List<CategorySelectGson>? = null

    /**
     * Reads pleaseSort; any value other than 0 or 1 leaves the icon as it was.
     */
    fun changedSortImg() {
        // 排序状态 0，1变更
        if (pleaseSort == 0) {
            binding.sortingTxt.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                R.mipmap.ma_icon_reverse_order_sort, 0
            )
            binding.sortingTxt.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                R.mipmap.ma_icon_reverse_order_sort, 0
            )
        } else if (pleaseSort == 1) {
            binding.sortingTxt.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                R.mipmap.ma_icon_order_sort, 0
            )
        }
    }

    override fun getLayoutId() = R.layout.ma_fragment_home

    override fun initView(view: View) {
        super.initView(view)
        // Every later use of binding, including the observers below, relies on this assignment
        // coming first, since a lateinit read before it throws.
        binding = MaFragmentHomeBinding.bind(view)
        binding.tvBookType.setOnClickListener(this)
        binding.sortingTxt.setOnClickListener(this)

        binding.fragmentGoodsBar.setRightImgVisible(View.GONE)
        binding.fragmentGoodsBar.setRightImgListener {
            startActivity(Intent(context, MsgTypeActivity::class.java))
        }
        binding.rlSearch.setOnClickListener {
            startActivity(Intent(context, SearchActivity::class.java))
        }

        viewModel.goodsTypeData.observe(this) {
            // A null response or null data shows the empty view with the server message or the
            // default text and leaves any existing pages untouched.
            if (it?.data == null) {
                binding.freeLayMul.showCustomView(
                    R.mipmap.common_icon_no_data,
                    it?.msg ?: "还没有获取到法宝哦～"
                )
                return@observe
            }
            binding.freeLayMul.showStatus(EnumStatus.HIDE)
            val typeNames = ArrayList<String>()
            // For example, three categories yield three pages and three tab titles in the same
            // order, with "未知" standing in for a missing name.
            fragments = ArrayList()
            for (item in it.data) {
                typeNames.add(item.categoryName ?: "未知")
                val fragment = GoodsListFragment.newInstance(item.categoryName ?:"未知",item.id)
                fragments!!.add(fragment)
                // Each child calls back into the host so the shared sort icon is redrawn.
                fragment.initSortImg {
                    changedSortImg()
                }
            }
            tagDatas = it.data
            // The child fragment manager ties the page fragments to this fragment's lifecycle.
            binding.freeVp.adapter = VPAdapter(childFragmentManager, fragments!!)
            binding.freeTab.setViewPager(binding.freeVp, typeNames.toTypedArray())
            binding.freeVp.currentItem = tagPosition

            binding.freeVp.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                // Shows the selected page's typeNameStr, which may hold a sub-category name set
                // through the popup rather than the category name.
                override fun onPageSelected(position: Int) {
                    nowType = -1
                    if (fragments.isNullOrEmpty()) return
                    binding.tvBookType.text = fragments!![position].typeNameStr
                }
            })
        }

        // Emissions follow getCategoryItemSelect, which the tvBookType click requests; only
        // non-null data opens the popup, anchored at rlSorting.
        viewModel.goodsItemTypeLiveData.observe(this) {
            if (it.data != null) {
                showShadowP(binding.rlSorting, it.data!!)
            }
        }
        initBanner()
        initBannerTxt()
        // The empty view's refresh repeats the category request.
        binding.freeLayMul.setMulRefreshListener { viewModel.getCategorySelect() }
        // 调用接口
        viewModel.getCategorySelect()
    }


    private fun initBanner() {
        val adapter = BannerImgAdapter(ArrayList())
        binding.freeBannerImg
            .setAdapter(adapter)
            .setIndicator(CircleIndicator(binding.freeBannerImg.context))
            .addBannerLifecycleObserver(this)
            .setIndicatorSelectedWidth(BannerUtils.dp2px(8F))
            .setIndicatorNormalWidth(BannerUtils.dp2px(8F))
            .isAutoLoop(false)
        // The clicked item is cast to MaBennerGson, and the web route opens only when its link is
        // non-null and non-empty.
        binding.freeBannerImg.setOnBannerListener { data, position ->
            data as MaBennerGson
            if (data.adLinkurl!=null && data.adLinkurl!!.isNotEmpty()) {
                openActivity("/common/WebViewActivity") {
                    withString("key web url", data.adLinkurl)
                }
            }
        }
        // 调用
        MaRepository.systemAdsRepos("lunbo",object : DLObserver<List<MaBennerGson>>(){
            override fun onSuccess(
                result: List<MaBennerGson>?,
                response: BaseGson<List<MaBennerGson>>
            ) {
                super.onSuccess(result, response)
                // Auto-looping is enabled only for two or more images, so a single image stays
                // still.
                if (!result.isNullOrEmpty()) {
                    binding.freeBannerImg.setDatas(result!!)
                    binding.freeBannerImg.isAutoLoop(result.size > 1)
                }
            }

            override fun onFinal(response: BaseGson<List<MaBennerGson>>) {
                super.onFinal(response)
                // Hides the banner whenever the response carries a null or empty list.
                if (response.data == null || response.data!!.isEmpty()) {
                    binding.freeBannerImg.visibility = View.GONE
                }
            }
        })
    }



    private fun initBannerTxt() {
        val adapter = MaBannerTextAdapter(ArrayList())
        binding.freeBannerTxt
            .setAdapter(adapter)
            .setOrientation(1) // vertical
            .addBannerLifecycleObserver(this)
            .isAutoLoop(false)
            .setLoopTime(7000)
            .isAutoLoop(false)

        binding.freeBannerTxt.setOnBannerListener { data, position ->

        }
        // Requests page 1 with up to 20 notices of the "FABAO_NOTICE" type code.
        MaRepository.systemNoticeTypeCodeRepos(1, 20, "FABAO_NOTICE", object :
            DLObserver<NoticeListGson>() {
            override fun onSuccess(result: NoticeListGson?, response: BaseGson<NoticeListGson>) {
                super.onSuccess(result, response)
                if (!result?.list.isNullOrEmpty()) {
                    binding.freeBannerTxt.setDatas(result?.list)
                    // The size falls back to 0 when the list is absent, so looping starts only
                    // with at least two notices.
                    binding.freeBannerTxt.isAutoLoop(result?.list?.size ?: 0 > 1)
                }
            }

            override fun onFinal(response: BaseGson<NoticeListGson>) {
                super.onFinal(response)
                // An absent or empty notice list hides the whole freeFilterLay, not just the text
                // banner.
                if (response.data?.list == null || response.data.list!!.isEmpty()) {
                    binding.freeFilterLay.visibility = View.GONE
                }
            }
        })
    }


    /**
     * Builds an XPopup anchored at v that shows a ClassificationPopup over list, then wires item
     * clicks to the current page.
     */
    private fun showShadowP(v: View, list: List<CategorySelectGson>) {
        val shadowPopup = XPopup.Builder(requireContext())
            .atView(v)
            .setPopupCallback(object : SimpleCallback() {
                override fun beforeShow(popupView: BasePopupView?) {

                }

                override fun beforeDismiss(popupView: BasePopupView?) {

                }
            }
            ).asCustom(ClassificationPopup(requireContext(), list)) as ClassificationPopup
        shadowPopup.show()
        shadowPopup.setOnItemCallBack { adapter, view, position ->
            val item: CategorySelectGson = adapter.data[position] as CategorySelectGson
            // Picking the already active id returns early, and the popup stays open.
            if (nowType == item.id) {
                return@setOnItemCallBack
            }
            nowType = item.id
            // 根据id查询商品列表
            if (fragments != null) {
                // Storing the name on the page lets onPageSelected show it again when the user
                // swipes back; refreshItemRec reloads that page with the sub-category id.
                fragments!!.get(binding.freeVp.currentItem).typeNameStr = item.categoryName ?: ""
                binding.tvBookType.text = item.categoryName
                fragments!![binding.freeVp.currentItem].refreshItemRec(item.id)
                shadowPopup.dismiss()
            }

        }
    }


    // 布局绑定
    lateinit var binding: MaFragmentHomeBinding

    /**
     * Receives the clicks of tvBookType and sortingTxt, which initView registered with this
     * fragment as their listener.
     */
    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v) {
            binding.tvBookType -> {
                // Needs loaded categories, because the current page index picks the matching entry
                // of tagDatas.
                if (fragments != null && tagDatas != null) {
                    binding.freeVp.currentItem
                    viewModel.getCategoryItemSelect(tagDatas!![binding.freeVp.currentItem].id)
                }
            }
            binding.sortingTxt -> {
                // For example, 1 becomes 0 and the current page gets refreshSort(0); the icon is
                // not redrawn here, and changedSortImg runs only when a child calls the callback
                // it received through initSortImg.
                pleaseSort = if (pleaseSort == 1) 0 else 1
                fragments?.get(binding.freeVp.currentItem)?.refreshSort(pleaseSort)
            }
        }
    }
}

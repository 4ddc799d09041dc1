/*
 * Shows the home navigation menu items received in the launching intent as a four-column grid and
 * lets a logged-in user reorder them by dragging, then submits the new order. The array passed
 * under "key navi type" fills both menuItems and the adapter, and the touch helper and click
 * listeners are wired only once the adapter exists. Tapping an item in browse state opens its
 * product URL in the web view. One product code instead requires login and asks the view model for
 * a dict value that chooses between two free-activity screens. Saving compares the adapter's id
 * order with the cached home menu and, when they differ, posts the ids and returns the reordered
 * array with result code 600.
 */
package com.lorrefen.home

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.base.network.BaseGson
import com.base.network.net.GsonUtil
import com.base.util.AnimationUtil
import com.base.util.LogUtil
import com.base.util.ToastUtil
import com.base.widget.BaseTitleBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.net.DLObserver
import com.lorrefen.common.net.Repository
import com.lorrefen.common.net.json.DictBean
import com.lorrefen.common.net.json.HomeMenuBean
import com.lorrefen.common.net.json.MenuSortBean
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.ui.user.LoginActivity
import com.lorrefen.home.adapter.HomeNaviAdapter
import com.lorrefen.home.adapter.MyTouchHelper
import com.lorrefen.home.viewmodel.HomeViewModel
import java.io.Serializable

class AllHomeTypeActivity : BaseUIActivity() {
    private lateinit var typesBar: BaseTitleBar
    private lateinit var typeRecyclerView: RecyclerView

    private var naviAdapter: HomeNaviAdapter? = null// 功能导航Adapter

    private val menuModel: HomeViewModel by lazy { ViewModelProvider(this).get(HomeViewModel::class.java) }//核心业务实现类

    private var touchHelper: ItemTouchHelper? = null//item拖动排序的帮助类

    private var menuItems: List<HomeMenuBean.MenuBean>? = null//原菜单列表

    private var menuList: List<HomeMenuBean.MenuBean>? = null// 菜单列表

    /**
     * toggleEditMode reads this flag before flipping it, so the current value decides which way
     * the page switches.
     */
    private var editMode = true//为true时处于浏览状态，为false时处于编辑排序状态

    override fun getLayoutId(): Int = R.layout.home_activity_all_type

    override fun initView() {
        super.initView()
        typesBar = findViewById(R.id.types_bar)!!
        typeRecyclerView = findViewById(R.id.all_type_rec)!!
        typeRecyclerView.layoutManager = GridLayoutManager(this, 4)
    }

    override fun initData() {
        super.initData()
        val intent = intent
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                val serializable = extras.getSerializable("key navi type")
                if (serializable != null) {
                    // The extra must be an array of MenuBean, or this cast throws
                    // ClassCastException; menuList refers to the same list as menuItems.
                    menuItems = (serializable as Array<HomeMenuBean.MenuBean>).toList()
                    menuList = menuItems
                }
            }
        }
        if (menuList != null) {
            // toMutableList makes a separate list, so drag reordering changes naviAdapter.data
            // while menuItems keeps the received order.
            naviAdapter = HomeNaviAdapter(menuList!!.toMutableList())
            typeRecyclerView.adapter = naviAdapter
        }
        // Does nothing when no menu data arrived, because initTouchHelper returns early on a null
        // adapter.
        initTouchHelper()
        // Only logged-in users get the edit button. For them an empty menu returns here, which
        // also skips the click listener and the dict observer below.
        if (Repository.checkLogin()) {
            if (menuList.isNullOrEmpty()) {//没有功能菜单数据,不再设置页面事件
                return
            }
            typesBar.setRightText("编辑")
            editMode = true
            typesBar.setRightTxtListener { view -> toggleEditMode(view) }
        }
        naviAdapter?.setOnItemClickListener { adapter, view, i ->
            onItemClick(
                adapter,
                view,
                i
            )
        }
        // Answers to loadGoodsDict arrive here and are handled by onDictChanged, which also closes
        // the dialog opened in onItemClick.
        menuModel.dictLiveData.observe(this) { gson -> onDictChanged(gson) }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Taps act only in browse state; while sorting they are ignored so a drag is not mistaken
        // for navigation.
        if (editMode) {
            val item = naviAdapter!!.getItem(i)

            val product_url = item.product_url;
            //跳免费活动
            if (item.product_code != null && item.product_code == "fabaoliutong") {
                if (DLCacheUtil.getCacheBaseUser().userId == null) {
                    startActivity(Intent(this, LoginActivity::class.java))
                    return
                }
                dialog.show()
                menuModel.loadGoodsDict()
                return
            }
            if (product_url.isNullOrEmpty()) {

                ToastUtil.showShort(mContext, R.string.common_str_waiting);
                return;
            }
            openActivity("/common/WebViewActivity") {
                withString("key web url", product_url)
            }
        }
    }

    private fun onDictChanged(gson: BaseGson<List<DictBean>>?) {
        dialog.cancel()
        if (!gson?.data.isNullOrEmpty()) {
            // Only the first dict entry is read. A value of 0 opens the new free screen, 1 opens
            // the old one and passes that 1 along, and any other value does nothing.
            if (gson!!.data!![0].dictValue == 0) {//跳新版免费活动
                openActivity("/mall/new/FreeActivity")//跳免费界面
            } else if (gson.data!![0].dictValue == 1) {//跳旧版免费活动
                openActivity("/mall/FreeActivity") {
                    withInt("key goods list type", gson.data!![0].dictValue)
                }
            }
        } else {
            // Null or empty data shows the server message when there is one, otherwise the
            // fallback text.
            ToastUtil.showShort(
                mContext,
                if (gson == null) "请求失败.." else gson.msg ?: "请求失败.."
            )
        }
    }

    private fun initTouchHelper() {
        if (naviAdapter == null) {
            return
        }
        // The helper is created here but attached only in toggleEditMode, so dragging is possible
        // only in sort state.
        touchHelper = ItemTouchHelper(MyTouchHelper(naviAdapter!!))
        naviAdapter!!.setOnItemLongClickListener { adapter, view, i ->
            onItemLongClick(
                adapter,
                view,
                i
            )
        }
    }

    private fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int): Boolean {
        // A long press starts a drag only in sort state; returning false leaves the long press
        // unconsumed.
        if (!editMode) {//编辑模式
            if (touchHelper != null) {
                touchHelper!!.startDrag(
                    naviAdapter!!.recyclerView.getChildViewHolder(
                        view
                    )
                )
            }
        }
        return false
    }

    /**
     * 切换编辑模式
     */
    private fun toggleEditMode(view: View) {
        // Icons are set from the value before the flip. The first tap shows the icons, sets "保存",
        // attaches the helper and ends with editMode false. The next tap hides the icons,
        // detaches, saves and sets editMode back to true.
        AnimationUtil.scaleAnimation(view)
        naviAdapter?.setMoveIconVisible(editMode)
        if (editMode) {
            typesBar.setRightText("保存")
            touchHelper?.attachToRecyclerView(typeRecyclerView)
        } else {
            touchHelper?.attachToRecyclerView(null)
            saveMenuSort()
        }
        editMode = !editMode
    }

    /**
     * 保存菜单排序
     */
    private fun saveMenuSort() {
        // Changes are detected by comparing id sequences: cached [1,2,3] against adapter [2,1,3]
        // differ, so the order is submitted. A null cached menu maps to null and also counts as
        // changed. With no change the page simply closes.
        if (menuItems != null && menuItems!!.isNotEmpty() && DLCacheUtil.getHomeMenu()?.list?.map { it.id } != naviAdapter?.data?.map { it.id }) {//有修改排序
            dialog.setCancelable(false)
            dialog.show()
            // The request body carries the cached userId when present and one Bean per item, in
            // the adapter's current order.
            val bean = MenuSortBean()
            if (DLCacheUtil.getCacheBaseUser().userId != null) {
                bean.userId = DLCacheUtil.getCacheBaseUser().userId
            }
            val list: MutableList<MenuSortBean.Bean> =
                ArrayList<MenuSortBean.Bean>()
            for (e in naviAdapter?.data.orEmpty()) {
                val info = MenuSortBean.Bean()
                info.id = e.id
                list.add(info)
            }
            bean.data = list
            LogUtil.d("params:" + GsonUtil.toJson(naviAdapter?.data))
            val params: String = GsonUtil.toJson(bean)

            Repository.homeMenuSort(params, object : DLObserver<Boolean>() {
                override fun onFailure(e: Throwable?, response: BaseGson<Boolean>) {
                    dialog.cancel()
                    ToastUtil.showShort(this@AllHomeTypeActivity, response.msg ?: "提交失败")
                }

                override fun onSuccess(result: Boolean, response: BaseGson<Boolean>) {
                    dialog.cancel()
                    if (response.data || !isFinishing) {
                        val intent = Intent()
                        intent.putExtra(
                            "key navi type",
                            naviAdapter?.data?.toTypedArray<HomeMenuBean.MenuBean>() as Serializable?
                        )
                        // The caller gets code 600 and the reordered array under the same key that
                        // was used for input.
                        setResult(600, intent)
                        finish()
                    }
                }
            })


        } else {//没有修改排序
            finish()
        }
    }
}

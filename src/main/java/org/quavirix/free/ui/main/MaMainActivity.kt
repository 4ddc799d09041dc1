/*
 * Shows a three-tab main screen: a grid of bottom buttons from MainBottomAdapter and three
 * fragments (home, cart, mine) placed in the main_top_lay container. One index, topFragment, ties
 * them together. Tab clicks change it, back presses go to the fragment it names, and it is saved
 * and restored across recreation. initState must run before initTab, because initFragment receives
 * that index.
 */
package org.quavirix.free.ui.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorrefen.common.IOnBackPressed
import org.quavirix.free.R
import org.quavirix.free.adapter.MainBottomAdapter
import org.quavirix.free.databinding.MaActivityNewFreeBinding
import org.quavirix.free.json.Modle
import org.quavirix.free.ui.ShoppingcartFragment
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.util.GetGoodsUnitUtil
import org.quavirix.free.viewmodel.DictDetailViewModel

/**
 * 主界面
 * 请书新主界面
 */
@Route(path = "/mall/new/FreeActivity")
class MaMainActivity : BaActivity() {

    private lateinit var mainBottomAdapter: MainBottomAdapter
    /**
     * Index of the visible tab. It points into both listFragment and the adapter items, which are
     * added in the same order.
     */
    private var topFragment = 0

    private val listFragment: MutableList<Fragment> = mutableListOf()
    private lateinit var binding: MaActivityNewFreeBinding
    private val tag = "position"

    /*** 点击时间处理 */
    private var lastClickTime: Long = 0
    /**
     * Lazy, so the ViewModel is created on first use in initView.
     */
    val dictDetailViewModel by lazy {
        ViewModelProvider(this)[DictDetailViewModel::class.java]
    }

    override fun getContentView(): View {
        binding = MaActivityNewFreeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initState(savedInstanceState: Bundle?) {
        super.initState(savedInstanceState)
        // A fresh start has no bundle and falls back to 0, the first tab.
        topFragment = savedInstanceState?.getInt(tag) ?: 0
    }

    fun initTab() {
        mainBottomAdapter = MainBottomAdapter(mutableListOf())
        mainBottomAdapter.addData(Modle("流通处", R.mipmap.ma_icon_hone, R.mipmap.ma_icon_hone_default))
        mainBottomAdapter.addData(Modle("请书篮", R.mipmap.ma_icon_shopping_selected, R.mipmap.ma_icon_shopping_default))
        mainBottomAdapter.addData(Modle("我的恭请", R.mipmap.ma_icon_me, R.mipmap.ma_icon_me_default))


        binding.mainBottomRec.apply {
            // The span count equals the item count (3), so all tabs share one row.
            layoutManager = GridLayoutManager(mContext, mainBottomAdapter.data.size)
            adapter = mainBottomAdapter
        }
        listFragment.add(MaHomeFragment())
        listFragment.add(ShoppingcartFragment())
        listFragment.add(MaMineFragment())
        // At this point topFragment holds any restored index, so a recreated activity reopens the
        // tab that was saved.
        initFragment(R.id.main_top_lay, listFragment, topFragment)

        mainBottomAdapter.setOnItemClickListener { _, _, position ->
            val currentTime = System.currentTimeMillis()
            // A click needs 300 ms since the last accepted click and a different tab.
            // lastClickTime only moves on acceptance. For example, clicks at 1000 and 1200 drop
            // the second, and a click at 1350 is accepted.
            if ((currentTime - lastClickTime >= 300) && topFragment != position) {
                lastClickTime = currentTime

                // topFragment is updated first, so onBackPressed and onSaveInstanceState see the
                // newly shown tab.
                topFragment = position
                showFragment(position)
                mainBottomAdapter.setClick(position)
            }
        }
    }

    override fun initView() {
        super.initView()
        initTab()
        GetGoodsUnitUtil().init(dictDetailViewModel, this, dialog)
    }

    override fun onBackPressed() {
        // If the fragment returns false, the activity finishes. If it returns true, the activity
        // stays open.
        if (listFragment[topFragment] is IOnBackPressed) {
            val backPressedFragment = listFragment[topFragment] as IOnBackPressed
            if (!backPressedFragment.onBackPressed()) {
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that initState reads back.
        outState.putInt(tag, topFragment)
    }
}

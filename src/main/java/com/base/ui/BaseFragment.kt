/*
 * Base fragment that inflates the subclass layout, then runs initView and initData once the view
 * exists. It also throttles clicks and reports visibility changes to subclasses. Visibility comes
 * from onResume and onPause until onHiddenChanged first fires; after that only hide and show
 * report it. Child fragments are swapped by hiding and showing them.
 */
package com.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.base.util.AnimationUtil
import android.content.Intent

abstract class BaseFragment : Fragment(), View.OnClickListener {

    /**
     * Set to false on the first onHiddenChanged call, which stops onResume and onPause from
     * reporting visibility.
     */
    private var isViewPager = true

    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // lastClickTime starts at 0, so the first click passes. With clicks at 1000 and 1200 ms,
        // the second is dropped (200 < 350), and a click at 1400 ms passes.
        if (currentTime - lastClickTime >= minControlTime) {
            AnimationUtil.scaleAnimation(view, 0.95F)
            lastClickTime = currentTime
            onMultiClick(view)
        }
    }
    /**
     * Subclasses override this instead of onClick, so they get the throttle and the scale
     * animation.
     */
    open fun onMultiClick(v: View){

    }

    /**
     * //所有点击时间最小间隔控制变量
     */
    private var lastClickTime: Long = 0

    /**
     * 所有点击间隔设置
     */
    private val minControlTime = 350

    /**
     * 可见性变化，viewpager 中由 onResume/onPause 调用，hide/show 时由 onHiddenChanged 调用
     */
    open fun onVisibleChange(isVisible: Boolean) {

    }

    /**
     * 恢复 onSaveInstanceState(outState: Bundle) 保存的状态
     */
    open fun initStateF(savedInstanceState: Bundle?) {

    }

    /**
     * 显示指定位置的 fragment，隐藏其余
     */
    fun showFragment(position: Int) {
        // Indexes follow the order of childFragmentManager.fragments. A position outside that
        // range hides every child.
        childFragmentManager.fragments.forEachIndexed { index, fragment ->
            if (position == index) {
                childFragmentManager.beginTransaction().show(fragment).commit()
            } else {
                childFragmentManager.beginTransaction().hide(fragment).commit()
            }
        }
    }

    /**
     * 替换所有子 fragment，并显示指定位置的那个
     */
    fun initFragment(
        @IdRes resId: Int,
        mFragments: List<Fragment>?,
        position: Int
    ) {
        // A single transaction removes the old children and adds the new ones, so the swap commits
        // together.
        val transaction = childFragmentManager.beginTransaction()
        childFragmentManager.fragments.forEach {
            transaction.remove(it)
        }
        mFragments?.let {
            for (i in 0..mFragments.size - 1 step 1) {
                // Each fragment is added hidden, and only the one at position is shown. A null
                // list only removes children, and an out-of-range position leaves all hidden.
                transaction.add(resId, mFragments[i]).hide(mFragments[i])
                if (i == position) {
                    transaction.show(mFragments[i])
                }

            }
        }

        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // initStateF runs only when state is restored, never on first creation.
        if (savedInstanceState != null) {
            initStateF(savedInstanceState)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    //绑定的布局，子类实现增加注解
    @LayoutRes
    abstract fun getLayoutId(): Int


    //初始化控件
    open fun initView(view: View) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initData, so data loading can use the views that were set up.
        initView(view)
        initData()
    }

    open fun initData() {

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isViewPager = false
        onVisibleChange(!hidden)

    }

    override fun onPause() {
        super.onPause()
        if (isViewPager) {
            onVisibleChange(false)
        }

    }

    override fun onResume() {
        super.onResume()
        if (isViewPager) {
            onVisibleChange(true)
        }
    }
    inline fun <reified T> startActivity() {
        startActivity(Intent(context, T::class.java))
    }

    /**
     * The resultCode argument is passed as the request code of startActivityForResult.
     */
    inline fun <reified T> startActivityResult(resultCode: Int) {
        startActivityForResult(Intent(context, T::class.java), resultCode)
    }


    inline fun <reified T> startActivity(bundle: Bundle) {
        val intent = Intent(context, T::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    inline fun <reified T> startActivityResult(bundle: Bundle, resultCode: Int) {
        val intent = Intent(context, T::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, resultCode)
    }

}

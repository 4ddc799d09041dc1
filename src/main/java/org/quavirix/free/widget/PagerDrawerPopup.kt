/*
 * Shows a side drawer where the user picks a series, an issue method and a pack method from three
 * dictionary lists, then confirms or resets the filter. On first show, initView builds one
 * ScreenAdapter per list, each tagged with its dictionary code and this popup as its callback,
 * wires the two buttons and calls initData, which asks the activity-scoped DictDetailViewModel for
 * each list and fills the adapters from three LiveData streams. Each pick returns through
 * onItemClick and is written into the shared GoodsParams by its code. Button clicks pass a 500 ms
 * debounce in onClick before onMultiClick hands param to the listener and dismisses.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.quavirix.free.widget

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.util.ToastUtil
import com.lxj.xpopup.core.DrawerPopupView
import com.lorrefen.common.net.json.DictBean
import org.quavirix.free.ParamsEnum
import org.quavirix.free.R
import org.quavirix.free.adapter.ScreenAdapter
import org.quavirix.free.listener.OnCheckDictViewCallback
import org.quavirix.free.listener.OnCheckSearchViewCallback
import org.quavirix.free.net.params.GoodsParams
import org.quavirix.free.viewmodel.DictDetailViewModel

/**
 * app is both the ViewModelStoreOwner and the LifecycleOwner for the observers, so the data and
 * observers live as long as that activity, not the popup.
 */
class PagerDrawerPopup(
    var mContext: Context,
    var app: AppCompatActivity,
    var activity: Activity,
    var listener: OnCheckSearchViewCallback
) : DrawerPopupView(
    mContext
), View.OnClickListener, OnCheckDictViewCallback {
    /**
     * These lateinit views and adapters are assigned only in initView, so reading them before the
     * first onShow throws.
     */
    private lateinit var popupPackMethodAdapter: ScreenAdapter
    private lateinit var popupIssuMethodRec: RecyclerView
    private lateinit var popupIssuMethodAdapter: ScreenAdapter
    private lateinit var popupPackMethodRec: RecyclerView

    private lateinit var popupResetBtn: AppCompatButton
    private lateinit var popupSureBtn: AppCompatButton
    private lateinit var popupScreeningRec: RecyclerView
    private lateinit var screenAdapter: ScreenAdapter
    /**
     * Guards initView so a second show does not make new adapters or register more observers on
     * the same LiveData.
     */
    private var firstCreate = true

    /**
     * Collects picks across opens; it is replaced only on reset, so confirm hands over the same
     * instance with every earlier pick still set.
     */
    var param=GoodsParams()
    /**
     * Created on first use in initData and resolved through the activity's store, so other users
     * of ViewModelProvider(app) share this instance.
     */
    private val viewModel: DictDetailViewModel by lazy {
        ViewModelProvider(app).get(DictDetailViewModel::class.java)
    }


    /**
     * Each adapter is tagged with one of these codes, and onItemClick compares the returned code
     * against them to pick the GoodsParams field.
     */
    val seriesCode = ParamsEnum.DictReason.SERIES.dictCode
    val issuCode = ParamsEnum.DictReason.ISSU_METHOD.dictCode
    val packCode = ParamsEnum.DictReason.PACK_METHOD.dictCode

    private fun onMultiClick(v: View) {
        when(v){

            popupSureBtn->{

                listener.onItemClick(param)
                dismiss()

            }
            // Clears the selection in all three lists, then reports an empty filter and closes.
            popupResetBtn->{

                    popupIssuMethodAdapter.reset()
                    popupPackMethodAdapter.reset()
                    screenAdapter.reset()

                // The listener receives a fresh GoodsParams, so no earlier pick survives a reset.
                param=GoodsParams()
                listener.onItemClick(param)
                dismiss()
            }
        }
    }

    /**
     * Time of the last accepted click; ignored clicks do not update it.
     */
    private var lastClickTime : Long = 0

    private val minControlTime = 500    //时间间隔

    override fun getImplLayoutId(): Int {
        return R.layout.ma_custom_pager_drawer
    }

    override fun onClick(v: View) {
        val nowTimeMills =System.currentTimeMillis();
        // Example: accepted at 1000 ms, a click at 1300 is dropped (300 < 500), one at 1600 passes
        // (600 >= 500).
        if (nowTimeMills - lastClickTime >= minControlTime) {
            lastClickTime = nowTimeMills;

            //防抖时间间隔范围的点击处理逻辑在这里写
            onMultiClick(v)
        }
    }

    override fun onDismiss() {
        super.onDismiss()


    }

    override fun onItemClick(code: String, dictBean: DictBean?) {
        // A null pick leaves param unchanged, and a code matching none of the three is ignored.
        if (dictBean==null)return

        if (code==seriesCode){

            param.goodsAlbum=dictBean.dictValue
        }else if (code==issuCode){
            param.goodsIssueMethod=dictBean.dictValue

        }else if (code==packCode){
            param.goodsPackMethod=dictBean.dictValue
        }
    }





    override fun onShow() {
        super.onShow()
        // Views are looked up here, not earlier, because this is where the drawer content is first
        // shown.
        if (firstCreate){
            firstCreate=false
            initView()
        }

    }

    private fun initView() {

       popupScreeningRec=findViewById(R.id.popup_series_rec)
       // Lists start empty and are filled later by the observers in initData.
       screenAdapter= ScreenAdapter(ArrayList(),seriesCode,this)
        popupScreeningRec.adapter=screenAdapter


        popupIssuMethodRec=findViewById(R.id.popup_issu_method_rec)
        popupIssuMethodAdapter= ScreenAdapter(ArrayList(),issuCode,this)
        popupIssuMethodRec.adapter=popupIssuMethodAdapter

        popupPackMethodRec=findViewById(R.id.popup_pack_method_rec)
        popupPackMethodAdapter= ScreenAdapter(ArrayList(),packCode,this)
        popupPackMethodRec.adapter=popupPackMethodAdapter


        // Both buttons route through onClick, so they share one debounce timer.
        popupSureBtn=findViewById(R.id.popup_sure_btn)
        popupSureBtn.setOnClickListener(this)

        popupResetBtn=findViewById(R.id.popup_reset_btn)
        popupResetBtn.setOnClickListener(this)

        initData()

    }

    private fun initData() {

        // All three requests go out before any observer is attached; results reach the adapters
        // through the LiveData below.
        viewModel.seriesSearchList(seriesCode)
        viewModel.seriesSearchList(issuCode)
        viewModel.seriesSearchList(packCode)

        viewModel.seriesListLiveData.observe(app, Observer {
            // A null value shows an error toast and leaves the current list as it is.
            if (it == null) {
                ToastUtil.showShort(mContext, "法宝系列获取失败")
            } else {
                screenAdapter.setList(it)
                screenAdapter.notifyDataSetChanged()
            }

        })

        viewModel.issuListLiveData.observe(app, Observer {
            if (it == null) {
                ToastUtil.showShort(mContext, "法宝出版方式获取失败")
            } else {
                popupIssuMethodAdapter.setList(it)
                popupIssuMethodAdapter.notifyDataSetChanged()
            }

        })

        viewModel.packListLiveData.observe(app, Observer {
            if (it == null) {
                ToastUtil.showShort(mContext, "法宝封装方式获取失败")
            } else {
                popupPackMethodAdapter.setList(it)
                popupPackMethodAdapter.notifyDataSetChanged()
            }

        })

    }



}

/*
 * Runs a real-name identity form: initData loads the cached certificate types, registers observers
 * for three ViewModel results and requests the saved record, and onDetailResult fills the form
 * from it. Taps reach onMultiClick, which opens the type popup, the birthday picker or the photo
 * picker, or runs commit. All of these share the params object and the two photo paths. commit
 * checks the fields in a fixed order and sends them through realCommitIdentify, and the result
 * observers show a toast and close the screen on success.
 */
package com.lorrefen.mine.ui.identify.realname

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.XPopup
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.network.BaseGson
import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.base.widget.emptyview.EnumStatus
import com.base.widget.emptyview.MulReloadListener
import com.luck.picture.lib.entity.LocalMedia
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.net.HttpApi
import com.lorrefen.common.net.json.DictBean
import com.lorrefen.common.net.json.IdentifyDetailBean
import com.lorrefen.common.net.params.IdentifyParams
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.util.TimeUtil
import com.lorrefen.common.util.XPopupUtil
import com.lorrefen.common.util.glide.GlideUtil
import com.lorrefen.common.util.picture.PictureSelectorUtil
import com.lorrefen.mine.MineEnum
import com.lorrefen.mine.R
import com.lorrefen.mine.databinding.MineActivityNameIdentifyBinding
import com.lorrefen.mine.viewmodel.RealNameViewModel
import com.lorrefen.mine.widget.IdentifyPopup
import java.io.File
import java.util.Date

/**
 * 实名认证
 */
@Route(path = "/mine/RealNameActivity")
class RealNameActivity : BaseUIActivity(), MulReloadListener {
    /**
     * Set only in getContentView, and every other method reads it, so getContentView has to run
     * before initView and initData. Reading a lateinit before it is set throws.
     */
    private lateinit var binding: MineActivityNameIdentifyBinding
    /**
     * Created on the first tap of the type row and reused after that, so the item-select listener
     * is attached only once.
     */
    private var popup: IdentifyPopup? = null
    /**
     * Certificate types from the cache. showDetail and the type popup both map between dictValue
     * and dictName with this list.
     */
    private var dictList: List<DictBean>? = null
    /**
     * The one request object shared by showDetail, the pickers and commit. commit overwrites only
     * name, number and address from the text fields, so id, type, area and birth time keep
     * whatever was set earlier.
     */
    private val params = IdentifyParams()
    /**
     * Holds either a local picker path or HttpApi.IMG_URL plus a server path from showDetail. An
     * empty value means no photo yet, and commit tells the two kinds apart by the IMG_URL prefix.
     */
    private var frontPath: String = "" //证件照正面
    private var backPath: String = ""

    /**
     * Scoped to this activity, so the same ViewModel and its LiveData are used for the whole
     * screen.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(RealNameViewModel::class.java) }

    override fun getContentView(): View {
        binding = MineActivityNameIdentifyBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * The observers are registered before loadIdentifyDetail so the detail response always reaches
     * onDetailResult.
     */
    override fun initData() {
        super.initData()
        dictList = DLCacheUtil.getCacheCertify() //获取证件类型

        //实名认证详情
        viewModel.detailLiveData.observe(this) { baseGson: BaseGson<*>? ->
            onDetailResult(
                baseGson
            )
        }

        //实名认证
        viewModel.realLiveData.observe(this) { baseGson: BaseGson<*>? ->
            onIdentifyResult(
                baseGson
            )
        }

        //修改认证信息
        viewModel.realUpdateLiveData.observe(this) { baseGson: BaseGson<*>? ->
            onUpdateResult(
                baseGson
            )
        }

        //加载详情
        binding.realMulLay.showStatus(EnumStatus.LOADING)
        viewModel.loadIdentifyDetail()
    }

    override fun initView() {
        super.initView()
        binding.identifyTypeLay.setOnClickListener(this)
        binding.birthdayLay.setOnClickListener(this)
        binding.cnLay.setOnClickListener(this)
        binding.fnLay.setOnClickListener(this)
        binding.commitIdentifyTxt.setOnClickListener(this)

        binding.realMulLay.setMulRefreshListener(this)
    }

    /**
     * Called from the reload action of the status layout, and it repeats the same detail request.
     */
    override fun mulRefresh() {
        viewModel.loadIdentifyDetail()
    }

    //选择证件照
    private fun selectPicture(v: View) {
        PictureSelectorUtil.intentSinglePicture(
            this,
            object : PictureSelectorUtil.ImgCallBack() {
                override fun callBack(paths: List<String>, medias: List<LocalMedia>) {
                    // An empty list leaves the earlier path and preview as they were.
                    if (paths.size == 0) return

                    // The front photo goes into cardZIm and hides cardZLay, and the back photo
                    // uses the cardF views. showDetail uses the same mapping, so
                    // keep both in step.
                    if (v == binding.cnLay) { //正面
                        frontPath = paths[0]
                        GlideUtil.glide(mContext, binding.cardZIm, frontPath)
                        binding.cardZLay.visibility = View.INVISIBLE
                    } else if (v == binding.fnLay) {
                        backPath = paths[0]
                        GlideUtil.glide(mContext, binding.cardFIm, backPath)
                        binding.cardFLay.visibility = View.INVISIBLE
                    }
                }
            })
    }

    private fun showBirthPicker() {
        // cardBirthTime is kept in seconds, so it is multiplied by 1000 for Date, e.g. 86400
        // becomes 86400000 ms. With no value yet, the picker opens at the current time.
        val date: Date = if (params.cardBirthTime != null) Date(params.cardBirthTime!! * 1000) else Date()
        // The first callback does nothing; only the confirm callback updates params and the label.
        XPopupUtil.timePicker(this@RealNameActivity, date, true, { view: Date? -> }, { date: Date, view: View? ->
                val stringDate = TimeUtil.getStringByFormat(date, "yyyy-MM-dd")
                params.cardBirthTime =
                    date.time / 1000 //时间是以秒为单位   这里存在的是毫秒  所以得除以1000

                binding.identifyTimeTxt.setText(stringDate)
                binding.identifyTimeTxt.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.cor_33
                    )
                )
            })
    }

    /**
     * The text fields are copied into params before validation. The when stops at the first
     * failing check, so only one missing item is reported per tap, in the order type, name, birth
     * time, number, address, front, back.
     */
    private fun commit() {
        params.cardName = binding.identifyName.text.toString()
        params.cardNo = binding.identifyNoTxt.text.toString()
        params.cardAddr = binding.identifyAddrTxt.text.toString()

        when {
            params.cardType.isNullOrEmpty() -> ToastUtil.showShort(this, "请选择证件类型")
            params.cardName.isNullOrEmpty() || StringUtils.isTrimEmpty(params.cardName) -> ToastUtil.showShort(this, "请填写真实姓名")
            params.cardBirthTime == null -> ToastUtil.showShort(this, "请选择出生年月")
            params.cardNo.isNullOrEmpty() || StringUtils.isTrimEmpty(params.cardNo) -> ToastUtil.showShort(this, "请填写证件号码")
            params.cardAddr.isNullOrEmpty() || StringUtils.isTrimEmpty(params.cardAddr) -> ToastUtil.showShort(this, "请填写身份证地址")
            frontPath.isEmpty() -> ToastUtil.showShort(this, "请上传身份证文字面")
            backPath.isEmpty() -> ToastUtil.showShort(this, "请上传身份证国徽面")
            else -> {
                // Server photos carry the IMG_URL prefix and are not checked on disk. Only a
                // freshly picked local file must still exist.
                if (!frontPath.contains(HttpApi.IMG_URL)) {
                    val imageFile = File(frontPath)
                    if (!imageFile.exists()) {
                        ToastUtil.showShort(mContext, "文字面照片不存在")
                        return  //判断图片是否存在
                    }
                }

                if (!backPath.contains(HttpApi.IMG_URL)) {
                    val imageFile = File(backPath)
                    if (!imageFile.exists()) {
                        ToastUtil.showShort(mContext, "国徽面照片不存在")
                        return  //判断图片是否存在
                    }
                }

                // Both paths go through as they are, remote URL or local file; the result comes
                // back through the observers registered in initData.
                viewModel.realCommitIdentify(mContext, frontPath, backPath, params)
            }
        }
    }

    /**
     * On code 200 the status overlay is hidden. Null data leaves the form empty for a first
     * submission. Any other response shows an error view with the server message or a fallback,
     * and mulRefresh can retry from there.
     */
    private fun onDetailResult(gson: BaseGson<*>?) {
        dialog.cancel()
        if (null != gson && gson.code == 200) {
            binding.realMulLay.showStatus(EnumStatus.HIDE)
            if (gson.data == null) return

            val bean = gson.data as IdentifyDetailBean?
            showDetail(bean!!)
        } else {
            val msg = gson?.msg ?: "出错了.."
            binding.realMulLay.showCustomView(R.mipmap.common_icon_no_data, msg)
        }
    }

    /**
     * Counts as success only when data is a Boolean true. On success it closes the screen; in any
     * other case it shows the server message.
     */
    private fun onIdentifyResult(gson: BaseGson<*>?) {
        val data = gson?.data as Boolean?
        if (data != null && data) {
            ToastUtil.showShort(mContext, "上传成功")
            finish()
            return
        }

        ToastUtil.showShort(mContext, gson!!.msg ?: "发生了一点错误..")
    }

    /**
     * Same handling as onIdentifyResult, with an update message.
     */
    private fun onUpdateResult(gson: BaseGson<*>?) {
        val data = gson?.data as Boolean?
        if (data != null && data) {
            ToastUtil.showShort(mContext, "更新成功")
            finish()
            return
        }

        ToastUtil.showShort(mContext, gson!!.msg ?: "发生了一点错误..")
    }

    /*
     * 展示实名认证详情
     */
    private fun showDetail(bean: IdentifyDetailBean) {
        // The record id is kept so a later commit refers to this record.
        params.id = bean.id
        params.cardType = bean.cardType
        params.cardNo = bean.cardNo
        params.cardName = bean.cardName
        params.cardAddr = bean.cardAddr
        if (bean.areaId != null)  params.areaId = bean.areaId
        // Stays in seconds, the unit showBirthPicker and commit expect. A value of 0 still passes
        // commit's null check.
        params.cardBirthTime = bean.cardBirthTime.toLong()

        // The IMG_URL prefix marks the path as remote, so commit skips its file-existence check
        // for it.
        if (!bean.cardImgZ.isNullOrEmpty()) {
            frontPath = HttpApi.IMG_URL + bean.cardImgZ
            GlideUtil.glide(mContext, R.mipmap.mine_icon_card_z, binding.cardZIm, frontPath)
            binding.cardZLay.visibility = View.INVISIBLE
        }

        if (!bean.cardImgF.isNullOrEmpty()) {
            backPath = HttpApi.IMG_URL + bean.cardImgF
            GlideUtil.glide(mContext, R.mipmap.mine_icon_card_f, binding.cardFIm, backPath)
            binding.cardFLay.visibility = View.INVISIBLE
        }

        //填充类型值
        var type: String? = ""
        // Compares the string form of dictValue, as showTypePopup stores it. The last match wins,
        // and with no match type stays empty and the label keeps its placeholder.
        for (dict in dictList!!) {
            if (dict.dictValue.toString() == bean.cardType) {
                type = dict.dictName
            }
        }
        if (!type!!.isEmpty()) {
            binding.identifyTypeTxt.text = type
            binding.identifyTypeTxt.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.cor_33
                )
            )
        }

        binding.identifyName.setText(bean.cardName)

        // 0 means no birth date, so the label stays as the placeholder.
        if (bean.cardBirthTime != 0L) {
            binding.identifyTimeTxt.text = TimeUtil.formatData("yyyy-MM-dd", bean.cardBirthTime)
            binding.identifyTimeTxt.setTextColor(ContextCompat.getColor(this, R.color.cor_33))
        }

        binding.identifyNoTxt.setText(bean.cardNo)
        binding.identifyAddrTxt.setText(bean.cardAddr)

        // The button text depends on the review status.
        binding.commitIdentifyTxt.text = MineEnum.IdentifyStatus.getBtnDescByStatus(bean.authStatus)
        // While the record is under review, every input and the commit button are disabled and
        // greyed, so nothing can be changed or sent again.
        if (bean.authStatus == MineEnum.IdentifyStatus.WAITING.status) { //等待审核禁止点击
            binding.identifyTypeLay.isEnabled = false
            binding.identifyName.isEnabled = false
            binding.birthdayLay.isEnabled = false
            binding.identifyNoTxt.isEnabled = false
            binding.identifyAddrTxt.isEnabled = false
            binding.cnLay.isEnabled = false
            binding.fnLay.isEnabled = false
            binding.commitIdentifyTxt.isEnabled = false
            binding.commitIdentifyTxt.setBackgroundResource(R.drawable.shape_order_cc)

            binding.identifyTypeTxt.setTextColor(ContextCompat.getColor(this, R.color.color_99))
            binding.identifyName.setTextColor(ContextCompat.getColor(this, R.color.color_99))
            binding.identifyTimeTxt.setTextColor(ContextCompat.getColor(this, R.color.color_99))
            binding.identifyNoTxt.setTextColor(ContextCompat.getColor(this, R.color.color_99))
            binding.identifyAddrTxt.setTextColor(ContextCompat.getColor(this, R.color.color_99))
        }
    }

    private fun showTypePopup(list: List<DictBean>) {
        // The popup is built from the list passed on the first call, and later calls reuse it.
        if (null == popup) {
            val basePopupView = XPopup.Builder(this)
                .asCustom(IdentifyPopup(list, this@RealNameActivity))
            popup = basePopupView as IdentifyPopup
            popup?.setOnItemSelect { dict: DictBean ->
                binding.identifyTypeTxt.text = dict.dictName
                // The value is stored as a string, matching the comparison in showDetail.
                params.cardType = dict.dictValue.toString()

                binding.identifyTypeTxt.setTextColor(ContextCompat.getColor(mContext, R.color.cor_33))
            }
        }

        popup!!.show()
    }

    /**
     * Receives the clicks registered in initView and dispatches them by view identity.
     */
    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        if (v == binding.identifyTypeLay) {
            AnimationUtil.scaleAnimation(v)
            showTypePopup(dictList!!)
        } else if (v == binding.birthdayLay) {
            showBirthPicker()
        } else if (v == binding.cnLay || v == binding.fnLay) {
            selectPicture(v)
        } else if (v == binding.commitIdentifyTxt) {
            commit()
        }
    }
}

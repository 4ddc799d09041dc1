/*
 * Loads the user's saved subject record into an editable form, lets the user edit the fields and
 * pick up to six images, and submits the result. Loading runs from loadSubjectDetail through
 * subDetailLiveData to onSubjectLoaded, which fills the form and locks it while the record is
 * under review. Submission has two ordered steps: submitInfo validates the form and uploads the
 * images with commitImgToOss, and the uploaded URLs come back through imgLiveData and are copied
 * into subjectParams. Only after that does commitSub send the record, and its result closes the
 * dialog and, on success, the screen. subjectParams, haveAddrFlag and selectedMedia are state
 * shared by the form, the LiveData callbacks and the image grid.
 */
package com.lorrefen.mine.ui.identify

import android.content.Intent
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.network.BaseGson
import com.base.widget.emptyview.EnumStatus
import com.base.widget.emptyview.MulReloadListener
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.lorrefen.common.net.HttpApi
import com.lorrefen.common.net.params.ImageParams
import com.lorrefen.common.net.params.SubjectParams
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.util.picture.PictureSelectorUtil
import com.lorrefen.mine.MineEnum
import com.lorrefen.mine.R
import com.lorrefen.mine.adpter.imagehelper.GridImageAdapter
import com.lorrefen.mine.databinding.MineActivityMainBodyBinding
import com.lorrefen.mine.viewmodel.MainBodyViewModel

/**
 * @description 主体信息提交页面
 */
@Route(path = "/mine/MainBodyActivity")
class MainBodyActivity : BaseUIActivity(), MulReloadListener {
    private lateinit var binding: MineActivityMainBodyBinding
    private lateinit var adapter: GridImageAdapter
    /**
     * 1 when the yes radio button is checked and 0 otherwise, starting at 0; it is copied into
     * subjectParams only when submitInfo runs.
     */
    private var haveAddrFlag = 0
    /**
     * One list is shared by the grid adapter, the picker's preselection and the server images
     * loaded in fillForm, so each of them replaces its contents in place.
     */
    private val selectedMedia: MutableList<LocalMedia> = ArrayList<LocalMedia>()
    /**
     * fillForm replaces this with the server record, so a later submit keeps that record's other
     * fields and overwrites only the edited ones.
     */
    private var subjectParams: SubjectParams = SubjectParams()

    private val viewModel: MainBodyViewModel by lazy {
        ViewModelProvider(this).get(MainBodyViewModel::class.java)
    }

    override fun getContentView(): View {
        binding = MineActivityMainBodyBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            onHaveAddrChanged(group, checkedId)
        }
        // All three observers are attached before the first detail request, so every response is
        // routed to its handler.
        viewModel.imgLiveData.observe(this) { gson -> onImagesUploaded(gson) }
        viewModel.commitSubLiveData.observe(this) { gson -> onCommitResult(gson) }
        viewModel.subDetailLiveData.observe(this) { gson -> onSubjectLoaded(gson) }
        binding.bodyMulLay.showStatus(EnumStatus.LOADING)
        viewModel.loadSubjectDetail()
        // Area input goes through DecimalInputFilter, so submitInfo only has to reject the one
        // leftover form "0.".
        binding.bodyAreaEdit.filters = arrayOf(DecimalInputFilter())
    }

    override fun initView() {
        super.initView()
        initAdapter()
        // Taps on the views below are delivered to onMultiClick.
        binding.bodyMulLay.setMulRefreshListener(this)
        binding.bodyOkTxt.setOnClickListener(this)
        binding.bodyTypeEdit.setOnClickListener(this)
        binding.bodyPersonalTxt.setOnClickListener(this)
        binding.bodyPlaceTxt.setOnClickListener(this)
    }

    /**
     * Retry from the error view sends the same detail request again; the observer from initData
     * handles the reply.
     */
    override fun mulRefresh() {
        viewModel.loadSubjectDetail()
    }
    //region 页面逻辑

    /**
     * 校验并提交主体信息
     */
    private fun submitInfo() {
        // The fields are copied before validation, so even a rejected attempt leaves the latest
        // edits in subjectParams.
        subjectParams.subjectName = binding.bodyNameEdit.text.toString()
        subjectParams.subjectType = binding.bodyTypeEdit.text.toString()
        subjectParams.subjectMember = binding.bodyScaleEdit.text.toString()
        subjectParams.subjectArea = binding.bodyAreaEdit.text.toString()
        subjectParams.subjectAddr = binding.bodyAddressEdit.text.toString()
        subjectParams.subjectTel = binding.bodyPhoneEdit.text.toString()
        subjectParams.haveAddrFlag = haveAddrFlag

        // authType is set only by tapping the personal or place option, or by loading a record
        // that already has one.
        if (subjectParams.authType == null) {
            ToastUtils.showShort("请选择身份类型..")
            return
        }

        if (StringUtils.isTrimEmpty(subjectParams.subjectName)) {
            ToastUtils.showShort("请填写主体名称..")
            return
        }

        if (StringUtils.isTrimEmpty(subjectParams.subjectType)) {
            ToastUtils.showShort("请填写主体类型..")
            return
        }

        if (StringUtils.isTrimEmpty(subjectParams.subjectMember)) {
            ToastUtils.showShort("请填写人数规模..")
            return
        }

        if (StringUtils.isTrimEmpty(subjectParams.subjectArea)) {
            ToastUtils.showShort("请填写场所面积..")
            return
        }

        // The area filter accepts "0" followed by ".", which leaves "0." as the one incomplete
        // number it lets through; for example "0.5" passes here but "0." is rejected.
        if (subjectParams.subjectArea == "0.") {
            ToastUtils.showShort("请输入正确的场所面积..")
            return
        }

        if (StringUtils.isTrimEmpty(subjectParams.subjectAddr)) {
            ToastUtils.showShort("请填写所在地址..")
            return
        }

        if (StringUtils.isTrimEmpty(subjectParams.subjectTel)) {
            ToastUtils.showShort("请填写固定电话..")
            return
        }
        // The dialog stays open across both network steps and is closed in onImagesUploaded on
        // upload failure or in onCommitResult.
        dialog.show()
        viewModel.commitImgToOss(this, adapter.imgList)

    }



    /**
     * 地址标记单选切换
     * @param group RadioGroup
     * @param checkedId Int
     */
    private fun onHaveAddrChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.body_yes_btn) {
            haveAddrFlag = 1
        } else if (checkedId == R.id.body_no_btn) {
            haveAddrFlag = 0
        }
    }

    /**
     * 图片上传回调
     * @param gson BaseGson
     */
    private fun onImagesUploaded(gson: BaseGson<List<String>>?) {
            // Without an uploaded URL list the flow stops here and commitSub is never called.
            if (gson?.data == null) {
                dialog.cancel()
                ToastUtils.showShort( gson!!.msg?:"上传图片失败..")
                return
            }
            // A null or empty list is replaced with a new one, and the list is then cleared, so
            // old image entries from the loaded record never remain.
            if (subjectParams.userAuthImgs == null || subjectParams.userAuthImgs!!.isEmpty()) {
                subjectParams.userAuthImgs = ArrayList()
            }
            subjectParams.userAuthImgs!!.clear()
            // One ImageParams is built per returned URL, in the order the server returned them.
            for (img in gson.data!!) {
                val params = ImageParams()
                params.imgUrl = img
                subjectParams.userAuthImgs!!.add(params)
            }
            // Second step: the record is sent only after the image URLs are in place.
            viewModel.commitSub(subjectParams)

    }

    /**
     * 提交认证信息回调
     * @param gson BaseGson
     */

    private fun onCommitResult(gson: BaseGson<Boolean>?) {
        dialog.cancel()

            // Only data == true counts as success; false or null data shows the server message, or
            // the default text when that message is null.
            if (gson?.data != null && gson.data == true) {
                ToastUtils.showShort("上传成功")
                finish()
            } else {
                ToastUtils.showShort(gson!!.msg?:"上传失败..")
            }

    }

    /**
     * 详情接口回调
     */
    private fun onSubjectLoaded(gson: BaseGson<SubjectParams>?) {
            // Code 200 hides the status layout even when data is null, which leaves the form empty
            // and editable.
            if (gson != null && gson.code == 200) {
                binding.bodyMulLay.showStatus(EnumStatus.HIDE)
                if (gson.data != null) {
                    val bean = gson.data!!
                    fillForm(bean)
                    applyAuthStatus(bean)
                }
            } else {
                binding.bodyMulLay.showCustomView(R.mipmap.common_icon_no_data, gson?.msg?:"出错了..")
            }
    }

    /**
     * 填充表单
     */
    private fun fillForm(bean: SubjectParams) {
        // From here on the server record is the object that submitInfo fills and sends.
        subjectParams = bean
        binding.bodyNameEdit.setText(subjectParams.subjectName?:"")
        binding.bodyTypeEdit.setText(bean.subjectType?:"")
        // The hint shows only when there is no type, and onActivityResult hides it again once a
        // type is chosen.
        if (bean.subjectType.isNullOrEmpty()) {
            binding.bodyTypeHintTxt.visibility = View.VISIBLE
        } else {
            binding.bodyTypeHintTxt.visibility = View.GONE
        }
        // 0 marks the place option and 1 marks the personal option, matching the values
        // onMultiClick assigns; any other value leaves both icons unchanged.
        when (bean.authType) {
            0 -> {
                binding.bodyPersonalTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.mine_icon_simple_default,
                    0, 0, 0
                )
                binding.bodyPlaceTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.mine_icon_simple_selected,
                    0, 0, 0
                )
            }
            1 -> {
                binding.bodyPlaceTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.mine_icon_simple_default,
                    0, 0, 0
                )
                binding.bodyPersonalTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.mine_icon_simple_selected,
                    0, 0, 0
                )
            }
        }
        binding.bodyScaleEdit.setText(bean.subjectMember?:"")
        binding.bodyAreaEdit.setText(bean.subjectArea?:"")
        binding.bodyAddressEdit.setText(bean.subjectAddr?:"")
        binding.bodyPhoneEdit.setText(bean.subjectTel?:"")
        // A missing flag falls back to 0, but the radio buttons are set only when the server sent
        // a flag, so neither button may be checked.
        haveAddrFlag = subjectParams.haveAddrFlag ?: 0
        if (subjectParams.haveAddrFlag != null) {
            binding.bodyYesBtn.isChecked = subjectParams.haveAddrFlag == 1
            binding.bodyNoBtn.isChecked = subjectParams.haveAddrFlag != 1
        }

        // Each stored relative path is prefixed with HttpApi.IMG_URL, so an imgUrl of "a.jpg" is
        // shown from HttpApi.IMG_URL + "a.jpg".
        if (bean.userAuthImgs != null && !bean.userAuthImgs.isNullOrEmpty()) {
            selectedMedia.clear()
            for (params in bean.userAuthImgs!!) {
                val media = LocalMedia()
                media.compressPath = HttpApi.IMG_URL + params.imgUrl
                selectedMedia.add(media)
            }
            adapter.setList(selectedMedia)
            adapter.notifyDataSetChanged()
        }
    }

    //endregion

    //region 图片选择
    private fun initAdapter() {
        // Two-column grid capped at six images, the same limit the picker uses.
        binding.bodyRec.layoutManager = GridLayoutManager(this, 2)
        adapter = GridImageAdapter(this, imageListener)
        adapter.setSelectMax(6)
        binding.bodyRec.adapter = adapter
    }

    /**
     * Initialized when the activity is constructed, so it already exists when initAdapter passes
     * it to the adapter.
     */
    private val imageListener: GridImageAdapter.AddPicClickListener =
        GridImageAdapter.AddPicClickListener {
            openPictureSelector()
        }

    /**
     * Request code for the subject type picker started in onMultiClick.
     */
    val requestCode = 100
    /**
     * The picker returns the chosen type name under the request code followed by "tagPreceptName";
     * it fills the type field and hides its hint.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == requestCode) {
            data?.getIntExtra(requestCode.toString() + "tagPreceptId", -1)
            val tagPreceptName = data?.getStringExtra(requestCode.toString() + "tagPreceptName")
            binding.bodyTypeEdit.setText(tagPreceptName)
            binding.bodyTypeHintTxt.visibility = View.GONE
        }

    }

    /**
     * The current selection is passed in as preselected, and the callback replaces it with
     * whatever the user ends with, up to six.
     */
    private fun openPictureSelector() {
        PictureSelectorUtil.intentPicture(
            this,
            6,
            selectedMedia,
            object : PictureSelectorUtil.ImgCallBack() {
                override fun callBack(paths: List<String>, medias: List<LocalMedia>) {
                    selectedMedia.clear()
                    selectedMedia.addAll(medias)
                    adapter.setList(selectedMedia)
                    adapter.notifyDataSetChanged()
                }
            })

    }

    /**
     * 审核中时锁定表单，并按认证状态设置按钮文字
     */
    private fun applyAuthStatus(params: SubjectParams) {
        // Only the WAITING status locks the form; any other status leaves it editable and only
        // changes the button text.
        if (params.authStatus != null && params.authStatus == MineEnum.IdentifyStatus.WAITING.status) {
            // Only the radio button that matches the stored flag stays enabled, so the recorded
            // choice is still visible but cannot be changed.
            if (params.haveAddrFlag!=null) {
                binding.bodyYesBtn.isEnabled = params.haveAddrFlag == 1
                binding.bodyNoBtn.isEnabled = params.haveAddrFlag != 1
            }

            binding.bodyPersonalTxt.isEnabled = false
            binding.bodyPlaceTxt.isEnabled = false
            binding.bodyNameEdit.isEnabled = false
            binding.bodyTypeEdit.isEnabled = false
            binding.bodyScaleEdit.isEnabled = false
            binding.bodyAreaEdit.isEnabled = false
            binding.bodyAddressEdit.isEnabled = false
            binding.bodyPhoneEdit.isEnabled = false
            binding.bodyOkTxt.isEnabled = false

            binding.bodyPersonalTxt.setTextColor(ContextCompat.getColor(this, R.color.color_99))
            binding.bodyPlaceTxt.setTextColor(ContextCompat.getColor(this, R.color.color_99))
            binding.bodyNameEdit.setTextColor(ContextCompat.getColor(this, R.color.color_99))
            binding.bodyTypeEdit.setTextColor(ContextCompat.getColor(this, R.color.color_99))
            binding.bodyScaleEdit.setTextColor(ContextCompat.getColor(this, R.color.color_99))
            binding.bodyAreaEdit.setTextColor(ContextCompat.getColor(this, R.color.color_99))
            binding.bodyAddressEdit.setTextColor(ContextCompat.getColor(this, R.color.color_99))
            binding.bodyPhoneEdit.setTextColor(ContextCompat.getColor(this, R.color.color_99))

            binding.bodyOkTxt.setBackgroundResource(R.drawable.shape_order_cc)
            // Turns off clicks in the image grid so the images can't be changed while under
            // review.
            adapter.switchClick(false)
        }
        // The button text is set for every status, and a missing status is treated as NO.
        binding.bodyOkTxt.text = MineEnum.IdentifyStatus.getBtnDescByStatus(
            params.authStatus ?: MineEnum.IdentifyStatus.NO.status
        )
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        // Opens the type list for a result, which onActivityResult reads back.
        if (v === binding.bodyTypeEdit) {
            val intent = Intent(mContext, MainBodyTypeActivity::class.java)
            startActivityForResult(intent,requestCode)

        } else if (v === binding.bodyOkTxt) {
            submitInfo()
        } else if (v === binding.bodyPersonalTxt) {
            // Personal is stored as 1 and place as 0, the same mapping fillForm uses to draw the
            // icons.
            subjectParams.authType = 1
            binding.bodyPlaceTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.mine_icon_simple_default,
                0, 0, 0
            )
            binding.bodyPersonalTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.mine_icon_simple_selected,
                0, 0, 0
            )
        } else if (v === binding.bodyPlaceTxt) {
            subjectParams.authType = 0
            binding.bodyPersonalTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.mine_icon_simple_default,
                0, 0, 0
            )
            binding.bodyPlaceTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.mine_icon_simple_selected,
                0, 0, 0
            )
        }
    }
    //endregion

    /**
     * 面积输入过滤：只允许一个小数点，不以小数点开头，最多两位小数
     */
    class DecimalInputFilter : InputFilter {
        /**
         * Returning "" drops the typed text and returning source accepts it; deletions have an
         * empty source and skip the first block.
         */
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence {
            val nLen = source.toString().length
            if (nLen > 0) {
                // A second decimal point is refused, so "1.5" cannot become "1.5.".
                if (source.contains(".") && dest.contains(".")) {
                    return ""
                } else if (source.contains(".") && dest.toString().length==0 && end == 1) {
                    return ""
                } else {
                    // After a lone "0" only "." is accepted, so "05" is refused but "0.5" can be
                    // typed.
                    if (dest.toString() =="0") {
                        if (source !=".") {
                            return ""
                        }
                    }
                }
            }

            // Once the text after the point has two digits, any further input is refused wherever
            // the cursor is, since dstart is not checked; for example "3.1" plus "5" gives "3.15",
            // then "7" is dropped.
            if (dest.toString().length > 0) {
                val text = dest.toString().split(".")
                if (text.size >= 2) {
                    if (text[1].length >= 2) {
                        return ""
                    }
                }
            }

            return source
        }
    }

}

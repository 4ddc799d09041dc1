/*
 * Edits one entry of the host activity's authentication data: the item in `userConverts` whose
 * type equals `convertType`, with a date, temple name, master name, a level from a popup and two
 * photos. `initData` finds that entry, shows its values, locks the inputs while the status is
 * WAITING and registers the image observer. Click handlers open the level popup, the date picker
 * or the photo picker, and each writes into the shared `createTime`, `contentImagePath`,
 * `coverImagePath` or `authParams`. `submit` checks local photos, copies the typed text into
 * `convertParams`, saves it and starts the image upload. The `imgLiveData` observer stores the
 * returned images, saves again and calls `goNext` on the activity.
 */
package com.lorrefen.mine.ui.identify.type

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.StringUtils
import com.base.util.AnimationUtil
import com.base.util.LogUtil
import com.base.util.ToastUtil
import com.base.widget.LoadingDialog
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.XPopup
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.net.HttpApi
import com.lorrefen.common.net.json.DictBean
import com.lorrefen.common.net.params.AuthParams
import com.lorrefen.common.net.params.ConvertParams
import com.lorrefen.common.net.params.ImageParams
import com.lorrefen.common.ui.base.BaseUIFragment
import com.lorrefen.common.util.TimeUtil
import com.lorrefen.common.util.XPopupUtil
import com.lorrefen.common.util.glide.GlideUtil
import com.lorrefen.common.util.picture.PictureSelectorUtil
import com.lorrefen.mine.MineEnum
import com.lorrefen.mine.R
import com.lorrefen.mine.databinding.MineFragmentIdNextBinding
import com.lorrefen.mine.viewmodel.IdentifyViewModel
import com.lorrefen.mine.widget.QuitLevelPopup
import java.io.File
import java.util.Date

class ConvertFragment : BaseUIFragment() {

    private lateinit var binding: MineFragmentIdNextBinding
    private val viewModel by lazy { ViewModelProvider(this).get(IdentifyViewModel::class.java) }
    private lateinit var authParams: AuthParams //该次编辑中的认证数据
    private var levelPopup: QuitLevelPopup? = null
    private lateinit var levelList: MutableList<DictBean>
    /**
     * Only entries in `userConverts` with this type are read and written by this screen.
     */
    private val convertType = 1
    /**
     * Held in seconds. It is multiplied by 1000 before formatting and divided by 1000 after
     * picking.
     */
    private var createTime: Long? = null
    private val dateFormat = "yyyy-MM-dd"
    private lateinit var convertParams: ConvertParams
    /**
     * Both photo paths hold either `HttpApi.IMG_URL` plus a server path, or a local file path from
     * the picker. `submit` tells the two apart by checking for `IMG_URL`.
     */
    private var contentImagePath = ""//内容照片
    private var coverImagePath = ""//封面照片

    companion object {
        private const val ARG_TYPE = "type" //传递的参数
        /**
         * The type goes into `arguments`, so Android restores it when it re-creates the fragment.
         */
        fun newInstance(type: Int): ConvertFragment {
            val bundle = Bundle()
            bundle.putInt(ARG_TYPE, type)
            val fragment = ConvertFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_id_next
    }

    override fun initData() {
        super.initData()
        levelList = DLCacheUtil.getCacheQuiltLevel()
        // Assumes the host is a `UserTypeActivity`; any other host throws `ClassCastException`
        // here.
        authParams = (activity as UserTypeActivity).params
        var params = ConvertParams()

        //先查询是否有该类型的数据
        if (!authParams.userConverts.isNullOrEmpty()) {
            authParams.userConverts?.let {
                for (dict in it) {
                    // The loop has no `break`, so if several entries share the type, the last one
                    // is used. When nothing matches, a fresh `ConvertParams` is edited.
                    if (dict.type == convertType) { //有数据
                        params = dict
                    }
                }
            }
        }

        //赋值
        convertParams = params

        //1.退位设置
        initQuitLevel()
        params.let {
            //2.回显时间
            if (it.createTime != null) {
                // The stored seconds become milliseconds for formatting. For example, 90 becomes
                // 90000 ms.
                binding.timeTxt.text = TimeUtil.getStringByFormat(it.createTime!! * 1000, dateFormat)
                binding.timeTxt.setTextColor(ContextCompat.getColor(requireContext(), R.color.cor_33))
                createTime = it.createTime!!
            }

            //3.回显寺院名称
            binding.identifyTempleNameTxt.setText(it.convertTemple ?: "")

            //4.回显师傅姓名
            binding.identifyTecNameTxt.setText(it.convertMaster ?: "")

            //5.回显照片
            //1).加载网络图片或用户默认的展示图
            val userAuthImgs: MutableList<ImageParams> = it.userAuthImgs!!
            // Photos are shown only when at least two images exist. Index 0 is the content photo
            // and index 1 the cover photo. An empty `imgUrl` leaves that path as an empty string.
            if (userAuthImgs.size >= 2) {
                val zData = userAuthImgs[0].imgUrl
                if (!zData.isNullOrEmpty()) { contentImagePath = HttpApi.IMG_URL + zData }
                val fData = userAuthImgs[1].imgUrl
                if (!fData.isNullOrEmpty()) { coverImagePath = HttpApi.IMG_URL + fData }
                //2).设置
                GlideUtil.glide(requireContext(), R.mipmap.mine_img_place, binding.identifyZImg, contentImagePath)
                GlideUtil.glide(requireContext(), R.mipmap.mine_img_place, binding.identifyFImg, coverImagePath)

                //隐藏
                binding.descZLay.visibility = View.INVISIBLE
                binding.descFLay.visibility = View.INVISIBLE
            }
        }

        //调整文字的展示
        binding.identyType.text = "受戒情况（非必填）"

        // `initView` hides this row, and it becomes visible again here.
        binding.quitLay.visibility = View.VISIBLE
        binding.identifyTimeTxt.text = "受戒时间"
        binding.identifyTempleTxt.text = "受戒寺院"
        binding.identifyTempleNameTxt.hint = "请填写寺院名称"
        binding.identifyTecTxt.text = "受戒师"
        binding.identifyTecNameTxt.hint = "请填写受戒师法名"

        //等待审核时不能更改
        val status = authParams.authStatus
        // While the status is WAITING, every input row is disabled and grayed. The text fields are
        // refilled from `convertParams`, which here is the same object as `params` above.
        if ((status != null) && (status == MineEnum.IdentifyStatus.WAITING.status)) {
            binding.quitLay.setEnabled(false)
            binding.timeLay.setEnabled(false)
            binding.identifyTempleNameTxt.setEnabled(false)
            binding.identifyTecNameTxt.setEnabled(false)
            binding.identifyZLay.setEnabled(false)
            binding.identifyFLay.setEnabled(false)

            binding.quitTxt.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_99))
            binding.timeTxt.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_99))
            binding.identifyTempleNameTxt.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_99))
            binding.identifyTecNameTxt.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_99))

            binding.identifyTempleNameTxt.setText(convertParams.convertTemple ?: "")
            binding.identifyTecNameTxt.setText(convertParams.convertMaster ?: "")
        }

        //监听
        viewModel.imgLiveData.observe(this) {
            //获取图片路径
            val images = it?.data as MutableList<ImageParams>?
            if (!images.isNullOrEmpty()) { //数据完成
                (activity as UserTypeActivity).params
                // The latest upload result replaces the stored image list. Both paths are then
                // rebuilt from it in the same order as in the echo above: index 0 is content,
                // index 1 is cover.
                convertParams.userAuthImgs = images //图片信息以最新的为准

                val paramsImages = convertParams.userAuthImgs!!

                //1.地址
                val z = paramsImages[0].imgUrl
                // A missing URL clears the path instead of keeping the previous value.
                contentImagePath = if (z.isNullOrEmpty()) "" else { HttpApi.IMG_URL + z }

                val f = paramsImages[1].imgUrl
                coverImagePath = if (f.isNullOrEmpty()) "" else { HttpApi.IMG_URL + f }

                LogUtil.d("ImgHttp-----$contentImagePath--\n$coverImagePath")

                //数据处理好后保存并跳转到下一步
                if (activity != null) {
                    val userTypeActivity = activity as UserTypeActivity
                    // The entry is saved before `goNext`, so the activity's data is up to date
                    // when the next step starts.
                    saveConvertParams()
                    userTypeActivity.goNext()
                }
            } else {
                // A null or empty image list shows the server message, or a fallback text when the
                // message is null.
                val msg = it!!.msg
                ToastUtil.showShort(requireContext(), (msg ?: "发生了点错误.."))
            }
        }
    }

    /**
     * 1.该次编辑中的退位设置
     */
    private fun initQuitLevel() {
        // With no stored level, `quitTxt` keeps its layout text and color.
        if (authParams.identityQuitLevel.isNullOrEmpty()) return

        for (dict in levelList) {
            // `dictValue` is compared as a string because `showQuitLevelPopup` stores the level as
            // `dictValue.toString()`. The first matching entry sets the label.
            if (dict.dictValue.toString() == authParams.identityQuitLevel) {
                binding.quitTxt.text = dict.dictName
                binding.quitTxt.setTextColor(ContextCompat.getColor(requireContext(), R.color.cor_33))
                return
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        binding = MineFragmentIdNextBinding.bind(view)

        //设置监听
        binding.quitLay.setOnClickListener(this)
        binding.timeLay.setOnClickListener(this)
        binding.idNextOneTxt.setOnClickListener(this)
        binding.identifyZLay.setOnClickListener(this)
        binding.identifyFLay.setOnClickListener(this)
        binding.quitLay.visibility = View.GONE
    }

    /**
     * 选择上传
     */
    private class ImageSelectCallback constructor(val view: View, val fragment: ConvertFragment) :
            PictureSelectorUtil.ImgCallBack() {
        override fun callBack(paths: MutableList<String>, medias: MutableList<LocalMedia>) {
            if (paths.size == 0) { return }
            //展示上传的图片
            if (view == fragment.binding.identifyZLay) {
                // This is a local file path without the `IMG_URL` prefix, so `submit` will check
                // that the file exists.
                fragment.contentImagePath = paths[0]
                GlideUtil.glide(fragment.requireContext(), fragment.binding.identifyZImg, fragment.contentImagePath)
                //隐藏说明
                fragment.binding.descZLay.visibility = View.INVISIBLE
            } else if (view == fragment.binding.identifyFLay) {
                fragment.coverImagePath = paths[0]
                GlideUtil.glide(fragment.requireContext(), fragment.binding.identifyFImg, fragment.coverImagePath)
                //隐藏说明
                fragment.binding.descFLay.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Receives the clicks of the five views registered in `initView`.
     */
    override fun onMultiClick(v: View) {
        super.onMultiClick(v)

        when(v) {
            binding.quitLay -> { //退位设置
                AnimationUtil.scaleAnimation(v)
                showQuitLevelPopup(levelList)
            }
            binding.timeLay -> { //时间选择
                showTimePicker()
            }
            binding.identifyZLay, binding.identifyFLay -> { //选择
                pickImage(v)
            }
            binding.idNextOneTxt -> { //提交
                AnimationUtil.scaleAnimation(v)
                submit()
            }
        }
    }

    /**
     * 1.选择身份限制-退位设置
     */
    private fun showQuitLevelPopup(list: MutableList<DictBean>) {
        // The popup is built once and reused, so it keeps the list it was first given.
        if (levelPopup == null) {
            levelPopup = XPopup.Builder(requireContext()).asCustom(
                QuitLevelPopup(requireContext(), list)
            ) as QuitLevelPopup
            // The choice is written straight into `authParams`. It is shown in dark text, like
            // other filled fields.
            levelPopup!!.setOnClick {
                binding.quitTxt.text = it.dictName
                authParams.identityQuitLevel = it.dictValue.toString()
                binding.quitTxt.setTextColor(ContextCompat.getColor(requireContext(), R.color.cor_33))
            }
        }
        levelPopup!!.show()
    }

    /**
     * 2.时间选择
     */
    private fun showTimePicker() {
        // The picker opens on the saved date, or on the current time when none is set.
        val date = if (createTime != null) { Date(createTime!! * 1000) } else { Date() }
        XPopupUtil.timePicker(requireContext(), date, true, {
        }, { date, _ ->
            val time = TimeUtil.getStringByFormat(date, dateFormat)
            // Milliseconds become seconds by integer division, dropping the sub-second part. For
            // example, 90500 ms gives 90.
            createTime = date.time / 1000
            binding.timeTxt.text = time
            binding.timeTxt.setTextColor(ContextCompat.getColor(requireContext(), R.color.cor_33))
        })
    }

    /**
     * 3.照片-选择
     */
    private fun pickImage(v: View) {
        PictureSelectorUtil.intentSinglePicture(requireActivity(), ImageSelectCallback(v, this))
    }

    /**
     * 4.照片-上传
     */
    private fun submit() {
        if (activity == null) {
            ToastUtil.showShort(requireContext(), "好像出了点问题..")
            return
        }

        // A photo path is checked only when it is non-empty and not a server URL. Empty paths and
        // server paths go on to the upload unchanged.
        if (contentImagePath.isNotEmpty() && !contentImagePath.contains(HttpApi.IMG_URL) && !File(contentImagePath).exists()) {
            ToastUtil.showShort(requireContext(), "内容照片不存在")
            return
        }
        if (coverImagePath.isNotEmpty() && !coverImagePath.contains(HttpApi.IMG_URL) && !File(coverImagePath).exists()) {
            ToastUtil.showShort(requireContext(), "封面照片不存在")
            return
        }

        // Text in the fields is read even when they are disabled; for WAITING they were refilled
        // from `convertParams`.
        val templeName = binding.identifyTempleNameTxt.text.toString()
        val teacherName = binding.identifyTecNameTxt.text.toString()

        //赋值
        convertParams.apply {
            type = convertType
            // Temple and master are overwritten only when the text is not blank; otherwise the
            // earlier values stay.
            if (!StringUtils.isTrimEmpty(templeName)) { convertTemple = templeName }
            if (!StringUtils.isTrimEmpty(teacherName)) { convertMaster = teacherName }
        }

        //1.先保存页面参数
        if (createTime != null || convertParams.convertTemple != null ||
                convertParams.convertMaster != null) {
            (activity as UserTypeActivity).params
            // The picked time is copied, and the entry saved, only when a time is set or temple
            // or master is non-null.
            convertParams.createTime = createTime
            //保存
            saveConvertParams()
        }
        //2.提交图片
        LogUtil.d("Img-----$contentImagePath--\n$coverImagePath")
        // `goNext` is called only from the `imgLiveData` observer, not from here.
        viewModel.commitImgToOss(requireContext(), contentImagePath, coverImagePath, LoadingDialog(requireContext()))
    }

    /**
     * 保存用户在该类型页面下录入的信息
     */
    fun saveConvertParams() {
        //转换List,替换正在使用的type的item
        val convertParamsList: MutableList<ConvertParams>? =
                (activity as UserTypeActivity).params.userConverts

        if (convertParamsList != null) {
            for (index in (0 until convertParamsList.size)) {
                if (convertParamsList[index].type == convertParams.type) {
                    // The loop returns right after the first replacement, so duplicates after it
                    // stay untouched and nothing is appended.
                    convertParamsList[index] = convertParams
                    return
                }
            }
            //如果没有该类型的数据，就直接添加
            convertParamsList.add(convertParams)
        }
    }
}

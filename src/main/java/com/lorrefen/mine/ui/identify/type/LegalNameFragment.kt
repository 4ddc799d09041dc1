/*
 * Runs one step of a multi-step identity form: the user's legal name, their identity within the
 * faith and their usual temple, plus a conversion record (temple, master, time and two photos)
 * tied to identity type 0 or 2. initData takes the AuthParams object owned by UserTypeActivity and
 * fills the fields. setupIdentityType then drops the other type's record from params.userConverts
 * and loads the matching one into convertParams. submit validates the inputs, writes the record
 * back with saveConvert and asks IdentifyViewModel to upload both photos. The upload result comes
 * back through imgLiveData to handleImgResult, which stores the image URLs, saves again and calls
 * goNext. When authStatus is WAITING, every input is disabled and submit only advances.
 */
package com.lorrefen.mine.ui.identify.type

import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.XPopup

import com.base.network.BaseGson
import com.base.util.AnimationUtil
import com.base.util.LogUtil
import com.base.util.ToastUtil
import com.base.widget.LoadingDialog
import com.luck.picture.lib.entity.LocalMedia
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
import com.lorrefen.mine.databinding.MineFragmentLegalNameBinding
import com.lorrefen.mine.viewmodel.IdentifyViewModel
import com.lorrefen.mine.widget.IdentifyPopup
import com.lorrefen.mine.widget.QuitLevelPopup

import java.io.File
import java.util.Date

class LegalNameFragment : BaseUIFragment() {

    /**
     * Bound in initView; initData and every handler read it, so initView must run before them.
     */
    private lateinit var binding: MineFragmentLegalNameBinding

    /**
     * Built on first use and reused for later clicks.
     */
    private var identifyPopup: IdentifyPopup? = null

    /**
     * Same object as the activity's params, so every assignment here changes the shared state the
     * activity passes on.
     */
    private lateinit var authParams: AuthParams

    /**
     * 2 when the identity label reads 师父, otherwise 0. Chooses which userConverts entry is loaded,
     * pruned and saved.
     */
    private var identityType = 0

    /**
     * Seconds since the epoch, not milliseconds. It is multiplied by 1000 for display and divided
     * by 1000 when picked.
     */
    private var createTime: Long? = null

    /**
     * Holds either a local path from the picker or a remote URL starting with HttpApi.IMG_URL.
     * submit uses that prefix to decide whether to check the file on disk.
     */
    private var frontImgPath = ""
    private var backImgPath = ""

    /**
     * Replaced wholesale in loadUserConverts. Edits go into this object until saveConvert puts it
     * into the shared list.
     */
    private lateinit var convertParams: ConvertParams

    /**
     * Built once from the list passed on the first click; later calls reuse it with that same
     * list.
     */
    private var quitLevelPopup: QuitLevelPopup? = null

    private lateinit var levelList: List<DictBean>

    /**
     * Shared by the stored-time display and the picker result, so both render dates alike.
     */
    private val dateFormat = "yyyy-MM-dd"

    /**
     * Created lazily and scoped to this fragment, so imgLiveData lives as long as the fragment.
     */
    private val viewModel: IdentifyViewModel by lazy {
        ViewModelProvider(this)[IdentifyViewModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_legal_name

    override fun initData() {
        super.initData()
        authParams = (activity as UserTypeActivity).params
        binding.userNameTxt.setText(authParams.identityLawNo)
        binding.templeNameTxt.setText(authParams.identityOftenTemple)
        binding.typeTxt.text = authParams.identityBuddha
        // Switches the text to cor_33 only when a value exists, matching what the pickers do after
        // a choice.
        if (authParams.identityBuddha.isNotEmpty()) {
            binding.typeTxt.setTextColor(ContextCompat.getColor(requireContext(), R.color.cor_33))
        }
        // Must come before disableEditingIfWaiting, because that method refills the temple and
        // master fields from the convertParams loaded here.
        setupIdentityType()
        disableEditingIfWaiting()
        observeResult()
    }

    override fun initView(v: View) {
        super.initView(v)
        binding = MineFragmentLegalNameBinding.bind(v)
        binding.idNextTxt.setOnClickListener(this)
        binding.typeLay.setOnClickListener(this)
        binding.quitLay.setOnClickListener(this)
        binding.timeLay.setOnClickListener(this)
        binding.identifyZLay.setOnClickListener(this)
        binding.identifyFLay.setOnClickListener(this)
        // While hidden, this layout can't be clicked, so the levelList read in onMultiClick isn't
        // reached through it.
        binding.quitLay.visibility = View.GONE
    }

    /**
     * Dispatches by view identity, so each registered layout has exactly one branch.
     */
    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v) {
            binding.typeLay -> {
                showIdentifyPopup()
            }

            binding.idNextTxt -> {
                AnimationUtil.scaleAnimation(v)
                submit()
            }

            binding.quitLay -> {
                AnimationUtil.scaleAnimation(v)
                showQuitLevelPopup(levelList)
            }

            binding.timeLay -> {
                showTimePicker()
            }

            // Both photo slots share pickImage; the clicked view tells it which path and preview
            // to fill.
            binding.identifyZLay,
            binding.identifyFLay -> {
                pickImage(v)
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns. Because
     * saveConvert runs before the file checks, the temple, master and time reach the shared list
     * even if a photo check then fails.
     */
    private fun submit() {
        if (activity == null) {
            ToastUtil.showShort(requireContext(), "好像出了一点小问题..")
            return
        }
        // A pending review skips validation and upload entirely and just moves to the next step.
        if (authParams.authStatus != null && authParams.authStatus!! == MineEnum.IdentifyStatus.WAITING.status) {
            (activity as UserTypeActivity).goNext()
            return
        }
        authParams.identityLawNo = binding.userNameTxt.text.toString()
        authParams.identityOftenTemple = binding.templeNameTxt.text.toString()
        if (StringUtils.isTrimEmpty(authParams.identityLawNo)) {
            ToastUtil.showShort(requireContext(), "请输入您的法名")
            return
        }
        if (authParams.identityBuddha.isEmpty()) {
            ToastUtil.showShort(requireContext(), "请选择教内身份")
            return
        }
        if (StringUtils.isTrimEmpty(authParams.identityOftenTemple)) {
            ToastUtil.showShort(requireContext(), "请输入寺院名称")
            return
        }
        val templeName = binding.identifyTempleNameTxt.text.toString()
        val templeMaster = binding.identifyTecNameTxt.text.toString()
        // The type is set before validation, so convertParams always carries the current
        // identityType when saved.
        convertParams.type = identityType
        if (StringUtils.isTrimEmpty(templeName)) {
            ToastUtil.showShort(context, "请输入完整，未标记\"非必填\"的选项均为必填")
            return
        }
        convertParams.convertTemple = templeName
        if (StringUtils.isTrimEmpty(templeMaster)) {
            ToastUtil.showShort(context, "请输入完整，未标记\"非必填\"的选项均为必填")
            return
        }
        convertParams.convertMaster = templeMaster
        (activity as UserTypeActivity).params
        // May still be null if neither the stored record nor the picker supplied a time.
        convertParams.createTime = createTime
        saveConvert()
        // A path containing IMG_URL is already on the server, and an empty one means no photo.
        // Only a local pick is checked for existence.
        if (frontImgPath.isNotEmpty() && !frontImgPath.contains(HttpApi.IMG_URL)) {
            if (!File(frontImgPath).exists()) {
                ToastUtil.showShort(requireContext(), "内容照片不存在")
                return
            }
        }
        if (backImgPath.isNotEmpty() && !backImgPath.contains(HttpApi.IMG_URL)) {
            if (!File(backImgPath).exists()) {
                ToastUtil.showShort(requireContext(), "封面照片不存在")
                return
            }
        }
        LogUtil.d("Img-----$frontImgPath--\n$backImgPath")
        // Nothing advances here; the step moves on only when handleImgResult receives the upload
        // result.
        viewModel.commitImgToOss(requireContext(), frontImgPath, backImgPath, LoadingDialog(requireContext()))

    }

    /**
     * Opens a single-picture picker; an empty result leaves the current path and preview
     * unchanged.
     */
    private fun pickImage(v: View) {
        val ac = requireActivity()
        PictureSelectorUtil.intentSinglePicture(ac, object : PictureSelectorUtil.ImgCallBack() {
            override fun callBack(path: MutableList<String>, mediaList: MutableList<LocalMedia>) {
                if (path.size == 0) return
                if (v == binding.identifyZLay){
                    frontImgPath = path[0]
                    GlideUtil.glide(requireContext(),binding.identifyZImg,frontImgPath)
                    // Hides the placeholder description so the loaded preview is visible.
                    binding.descZLay.visibility = View.INVISIBLE
                }else if (v == binding.identifyFLay){
                    backImgPath = path[0]
                    GlideUtil.glide(requireContext(),binding.identifyFImg,backImgPath)
                    binding.descFLay.visibility = View.INVISIBLE
                }
            }
        })
    }

    private fun showQuitLevelPopup(list: List<DictBean>) {
        if (quitLevelPopup == null) {
            quitLevelPopup =
                XPopup.Builder(requireContext()).asCustom(QuitLevelPopup(requireContext(), list)) as QuitLevelPopup
            quitLevelPopup!!.setOnClick {
                binding.quitTxt.text = it.dictName
                // Stored as the string form of dictValue, the same form applyQuitLevel compares
                // against.
                authParams.identityQuitLevel = it.dictValue.toString()
                binding.quitTxt.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cor_33
                    )
                )
            }
        }
        quitLevelPopup!!.show()
    }

    /**
     * The picker starts at the saved time, converted from seconds: createTime 1700000000 becomes
     * Date(1700000000000). With no saved time it starts at now.
     */
    private fun showTimePicker() {
        val t = if (createTime != null) {
            Date(createTime!! * 1000L)
        } else {
            Date()
        }
        XPopupUtil.timePicker(
            requireContext(),
            t,
            isShowConfirmYear = true,
            onTimeChange = { },
            onTimeConfirm = { date: Date, v: View? ->
                val time = TimeUtil.getStringByFormat(date, dateFormat)
                createTime = date.time / 1000L
                binding.timeTxt.text = time
                binding.timeTxt.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cor_33
                    )
                )
            })
    }

    /**
     * Finds the dict entry whose value matches the stored level and shows its name. If nothing
     * matches, the label keeps its current text.
     */
    private fun applyQuitLevel() {
        if (authParams.identityQuitLevel == null || authParams.identityQuitLevel!!.isEmpty()) return
        for (i in levelList) {
            if (i.dictValue.toString() == authParams.identityQuitLevel) {
                binding.quitTxt.text = i.dictName
                binding.quitTxt.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cor_33
                    )
                )
                break
            }
        }
    }

    private fun setupIdentityType() {
        // Example: the label 师父 gives 2; any other text, including an empty label, gives 0.
        identityType = if (binding.typeTxt.text.toString() == "师父") 2 else 0
        // Runs before loading so that only the chosen type's record stays in the shared list.
        removeConvert()
        loadUserConverts()
    }

    /**
     * Rebuilds the conversion section for the current identityType. It starts from a fresh
     * ConvertParams, so with no matching record the form shows empty values.
     */
    private fun loadUserConverts() {
        // levelList is lateinit. It is first assigned here, so a quitLay click before this
        // point would throw.
        levelList = DLCacheUtil.getCacheQuiltLevel()
        //获取缓存
        convertParams = ConvertParams()
        if (authParams.userConverts != null && authParams.userConverts!!.isNotEmpty()) {
            //用户信息
            for (i in authParams.userConverts!!) {
                // If several entries share the type, the last one wins.
                if (i.type != null && i.type!! == identityType) {
                    convertParams = i
                }
            }
        }
        applyQuitLevel()
        val t = convertParams.createTime
        if (t != null) {
            // Stored seconds times 1000 give the milliseconds the formatter expects.
            binding.timeTxt.text = TimeUtil.getStringByFormat((t * 1000), dateFormat)
            binding.timeTxt.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.cor_33
                )
            )
            // Only overwritten when the record has a time. Otherwise createTime keeps any earlier
            // value across type switches.
            createTime = t
        }
        val ct = convertParams.convertTemple
        binding.identifyTempleNameTxt.setText(ct ?: "")
        val ctt = convertParams.convertMaster
        binding.identifyTecNameTxt.setText(ctt ?: "")
        // Photos are shown only when at least two exist: index 0 is the front slot and index 1 the
        // back slot. Relative URLs get the IMG_URL prefix, which later marks them as remote in
        // submit.
        if (convertParams.userAuthImgs!!.size >= 2) {
            val img1 = convertParams.userAuthImgs!![0].imgUrl
            if (img1 != null && img1.isNotEmpty()) {
                frontImgPath = HttpApi.IMG_URL + img1
            }
            val img2 = convertParams.userAuthImgs!![1].imgUrl
            if (img2 != null && img2.isNotEmpty()) {
                backImgPath = HttpApi.IMG_URL + img2
            }
            GlideUtil.glide(requireContext(), R.mipmap.mine_img_place, binding.identifyZImg, frontImgPath)
            GlideUtil.glide(requireContext(), R.mipmap.mine_img_place, binding.identifyFImg, backImgPath)
            binding.descZLay.visibility = View.INVISIBLE
            binding.descFLay.visibility = View.INVISIBLE
        }
        //根据身份信息设置下面的文字
        if (identityType == MineEnum.IdentifyFragment.ZERO.type) {
            binding.identyType.text = "皈依情况"
            binding.identifyTimeTxt.text = "皈依时间"
            binding.identifyTempleTxt.text = "皈依寺院"
            binding.identifyTempleNameTxt.hint = "请填写寺院名称"
            binding.identifyTecTxt.text = "皈依师"
            binding.identifyTecNameTxt.hint = "请填写皈依师法名"
        } else if (identityType == MineEnum.IdentifyFragment.TWO.type) {
            binding.identyType.text = "出家情况"
            binding.identifyTimeTxt.text = "出家时间"
            binding.identifyTempleTxt.text = "出家寺院"
            binding.identifyTempleNameTxt.hint = "请填写寺院名称"
            binding.identifyTecTxt.text = "剃度师"
            binding.identifyTecNameTxt.hint = "请填写剃度师法名"
        }
    }

    private fun observeResult() {
        // Observed with the fragment as lifecycle owner, so results are delivered only while it is
        // active.
        viewModel.imgLiveData.observe(this) {
            handleImgResult(it)
        }

    }

    /**
     * Null or empty data shows the server message, or a fallback text, and stays on this step.
     */
    private fun handleImgResult(it: BaseGson<*>?) {
        val result = it?.data as MutableList<ImageParams>?
        if (result == null || result.isEmpty()) {
            val msg = it!!.msg
            ToastUtil.showShort(requireContext(), msg ?: "发生了点错误..")
            return
        }
        (activity as UserTypeActivity).params
        convertParams.userAuthImgs = result
        // Example: imgUrl "a.jpg" becomes IMG_URL + "a.jpg", and a null or empty imgUrl becomes
        // "". Index 0 is front and index 1 is back, as in loadUserConverts.
        frontImgPath =
            if (convertParams.userAuthImgs!![0].imgUrl == null || convertParams.userAuthImgs!![0].imgUrl!!.isEmpty()) "" else HttpApi.IMG_URL + convertParams.userAuthImgs!![0].imgUrl
        backImgPath =
            if (convertParams.userAuthImgs!![1].imgUrl == null || convertParams.userAuthImgs!![1].imgUrl!!.isEmpty()) "" else HttpApi.IMG_URL + convertParams.userAuthImgs!![1].imgUrl
        LogUtil.d("ImgHttp-----$frontImgPath--\n$backImgPath")
        val activity = (activity as UserTypeActivity)
        // Saves with the uploaded images attached before advancing, so the next step sees them in
        // the shared params.
        saveConvert()
        activity.goNext()
    }

    /**
     * 教内身份信息
     */
    private fun showIdentifyPopup() {
        if (identifyPopup == null) {
            identifyPopup =
                XPopup.Builder(requireContext()).asCustom(
                    IdentifyPopup(
                        DLCacheUtil.getCacheIdentify(),
                        requireContext()
                    )
                ) as IdentifyPopup
            // A selection updates both the label and authParams, then re-runs setupIdentityType,
            // which prunes and reloads the conversion section for the new type.
            identifyPopup!!.setOnItemSelect { it ->
                binding.typeTxt.text = it.dictName
                authParams.identityBuddha = it.dictName
                binding.typeTxt.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cor_33
                    )
                )
                setupIdentityType()
            }
        }
        identifyPopup!!.show()
        // Sets the title on the main thread 12 ms after show() rather than straight away.
        Handler(Looper.getMainLooper()).postDelayed({
            showIdentifyHint()
        }, 12)
    }

    private fun showIdentifyHint() {
        identifyPopup!!.setTitleText("选择教内身份")
    }

    /**
     * Disables every input and greys its text with color_99. The temple and master fields are then
     * refilled from convertParams, so they show the stored record.
     */
    private fun disableEditingIfWaiting() {
        if (authParams.authStatus != null && authParams.authStatus == MineEnum.IdentifyStatus.WAITING.status) {
            binding.userNameTxt.isEnabled = false
            binding.typeLay.isEnabled = false
            binding.templeNameTxt.isEnabled = false
            binding.userNameTxt.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_99
                )
            )
            binding.typeTxt.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_99
                )
            )
            binding.templeNameTxt.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_99
                )
            )
            binding.quitLay.isEnabled = false
            binding.timeLay.isEnabled = false
            binding.identifyTempleNameTxt.isEnabled = false
            binding.identifyTecNameTxt.isEnabled = false
            binding.identifyZLay.isEnabled = false
            binding.identifyFLay.isEnabled = false
            binding.quitTxt.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_99
                )
            )
            binding.timeTxt.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_99
                )
            )
            binding.identifyTempleNameTxt.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_99
                )
            )
            binding.identifyTecNameTxt.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_99
                )
            )
            binding.identifyTempleNameTxt.setText(convertParams.convertTemple ?: "")
            binding.identifyTecNameTxt.setText(convertParams.convertMaster ?: "")
        }
    }

    /**
     * Example: with identityType 0, the first entry of type 2 is removed. The break stops after
     * one removal, so the index loop never runs past the shortened list.
     */
    fun removeConvert() {
        val removeType = if (identityType == 0) 2 else 0
        (activity as UserTypeActivity).params.userConverts?.let {
            for (i in it.indices) {
                if (it[i].type != null && it[i].type!! == removeType) {
                    it.removeAt(i)
                    break
                }
            }
        }
    }

    /**
     * Replaces the first entry whose type equals convertParams.type, or appends if none match. If
     * userConverts is null, nothing is saved.
     */
    fun saveConvert() {
        (activity as UserTypeActivity).params.userConverts?.let {
            for (i in it.indices) {
                if (it[i].type == convertParams.type) {
                    it[i] = convertParams
                    return
                }
            }
            it.add(convertParams)
        }
    }
}

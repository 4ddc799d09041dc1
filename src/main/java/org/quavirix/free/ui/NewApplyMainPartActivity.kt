/*
 * A form screen that collects an application and submits it as AddCirculatePointParams through
 * CirculatePointParamsViewModel. initData reads the card and subject status from the intent,
 * observes the submit result and the dictionary list, then requests that list. initView adds three
 * editable text rows, and onMultiClick handles every button: the dictionary popup, the yes/no
 * choice, the agreement toggle, opening the commitment screen, and validation before submit. The
 * commitment screen's result is the only thing that sets isRead, and it also ticks the agreement
 * box, so the form cannot be submitted without going through that screen.
 */
package org.quavirix.free.ui

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.lxj.xpopup.XPopup
import com.lorrefen.common.net.json.DictBean
import org.quavirix.free.ConstantMa
import org.quavirix.free.ParamsEnum
import org.quavirix.free.R
import org.quavirix.free.databinding.MaActivityNewApplyMainPartBinding
import org.quavirix.free.net.params.AddCirculatePointParams
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.viewmodel.CirculatePointParamsViewModel
import org.quavirix.free.viewmodel.DictDetailViewModel
import org.quavirix.free.widget.CoursePopup
import org.quavirix.free.widget.ToastOKPopup

/**
 * 流通点申请页面
 */
class NewApplyMainPartActivity : BaActivity() {
    private lateinit var binding: MaActivityNewApplyMainPartBinding

    /**
     * Filled by addStateView in call order, so index 0, 1 and 2 match the three rows added in
     * initView, and submit reads them by those indices.
     */
    private val editTxtList = mutableListOf<AppCompatEditText>()
    private val viewModel by lazy { ViewModelProvider(this)[DictDetailViewModel::class.java] }
    private val circulatePointParamsViewModel by lazy {
        ViewModelProvider(this)[CirculatePointParamsViewModel::class.java]
    }

    /**
     * The last list delivered by knowMethodLiveData, kept so a popup created after the data
     * arrived can still be filled.
     */
    private var courseListDataData: List<DictBean>? = null

    /**
     * Built on the first showPopup call and reused afterwards.
     */
    private var coursePopup: CoursePopup? = null

    /**
     * The entry picked in the popup; submit is refused while it is null.
     */
    private var dictBean: DictBean? = null
    /**
     * 1 or 0 from the two choice buttons; null until one is tapped, which blocks submit.
     */
    private var havePart: Int? = null
    /**
     * Both statuses are set in initData to the intent value or -1, so the non-null assertions at
     * submit hold.
     */
    private var cardStatus: Int? = null
    private var subjectStatus: Int? = null
    /**
     * Toggled by the agreement row; the commitment result resets it to false and then toggles it,
     * leaving it true.
     */
    private var idAgree = false
    /**
     * Set to true only when the commitment screen returns APPLY_LIMIT_AGREE.
     */
    private var isRead = false

    override fun getContentView(): View {
        binding = MaActivityNewApplyMainPartBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()

        cardStatus = intent.getIntExtra("card status", -1)
        subjectStatus = intent.getIntExtra("subject status", -1)

        // The loading dialog shown at submit is cancelled here whether the request succeeds or
        // fails. Only a data value of true counts as success; anything else shows the server
        // message or the fallback text.
        circulatePointParamsViewModel.addCirculatePointLiveData.observe(this) {
            dialog.cancel()
            if (it?.data as Boolean? == true) {
                val toastOKPopup =
                    XPopup.Builder(mContext).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                        .autoOpenSoftInput(false)
                        .asCustom(ToastOKPopup(mContext)) as ToastOKPopup
                toastOKPopup.show()
                // The OK handler that dismisses the popup and closes the activity is attached only
                // after 1000 ms.
                Handler().postDelayed({
                    toastOKPopup.setOKClick {
                        toastOKPopup.dismiss()
                        finish()
                    }
                }, 1000)
            } else {
                ToastUtil.showShort(mContext, it?.msg ?: "申请失败,请重试!")
            }
        }

        // Receives the result of the seriesSearchList request below; it is cached and pushed into
        // the popup if the popup already exists.
        viewModel.knowMethodLiveData.observe(this) {
            dialog.cancel()
            coursePopup?.mAdapter?.removeEmptyView()
            courseListDataData = it
            coursePopup?.setAdapterData(it)
        }

        /*
        DictReason.KNOWMETHOD : 结缘方式
         */
        viewModel.seriesSearchList(ParamsEnum.DictReason.KNOWMETHOD.dictCode)
    }

    override fun initView() {
        super.initView()

        // This order fixes the meaning of editTxtList[0..2] that submit relies on.
        val stateView0 = addStateView("共修情况：", "共修情况")
        val stateView1 = addStateView("交通情况：", "交通情况")
        val stateView2 = addStateView("当地佛教圈子及佛法传播现状：", "圈子情况")

        binding.stateLay.addView(stateView0)
        binding.stateLay.addView(stateView1)
        binding.stateLay.addView(stateView2)


        // The activity itself is the listener, and onMultiClick branches on which view was
        // clicked.
        binding.mainPartChooseTxt.setOnClickListener(this)
        binding.mainPartHaveTxt.setOnClickListener(this)
        binding.mainPartNoHaveTxt.setOnClickListener(this)
        binding.mainPartAgreeLay.setOnClickListener(this)
        binding.mainPartAgreeTxt.setOnClickListener(this)
        binding.mainPartSureTxt.setOnClickListener(this)
    }

    /**
     * 添加情况填写布局
     */
    private fun addStateView(desc: String, content: String): View {
        // Inflated with stateLay as parent but not attached, so it gets LinearLayout params; the
        // cast below depends on stateLay being a LinearLayout.
        val descView = LayoutInflater.from(this)
            .inflate(R.layout.ma_layout_user_study_content, binding.stateLay, false)
        val typeTxt: AppCompatTextView = descView.findViewById(R.id.study_type_txt)
        val stateTxt: AppCompatTextView = descView.findViewById(R.id.study_content_txt)
        val editTxt: AppCompatEditText = descView.findViewById(R.id.study_content_edit_txt)
        // The read-only text is hidden and the input is shown; the same label text is used as the
        // input's hint.
        stateTxt.visibility = View.GONE
        editTxt.visibility = View.VISIBLE
        typeTxt.text = desc
        stateTxt.text = content
        editTxt.hint = content

        editTxtList.add(editTxt)

        val layoutParams = descView.layoutParams as LinearLayout.LayoutParams
        // Adds a 20 px gap below each row.
        layoutParams.setMargins(0, 0, 0, 20)
        return descView
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v) {
            binding.mainPartChooseTxt -> {
                showPopup()
            }
            // The two choice buttons act as a radio pair: each sets havePart and swaps the
            // selected and default icons.
            binding.mainPartHaveTxt -> {
                havePart = 1
                binding.mainPartNoHaveTxt.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.ma_icon_simple_default,
                    0,
                    0,
                    0
                )
                binding.mainPartHaveTxt.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.ma_icon_simple_selected,
                    0,
                    0,
                    0
                )
            }
            binding.mainPartNoHaveTxt -> {
                havePart = 0
                binding.mainPartHaveTxt.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.ma_icon_simple_default,
                    0,
                    0,
                    0
                )
                binding.mainPartNoHaveTxt.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.ma_icon_simple_selected,
                    0,
                    0,
                    0
                )
            }
            binding.mainPartAgreeLay -> {
                idAgree = !idAgree
                if (idAgree) {
                    binding.mainPartAgreeImg.setImageResource(R.mipmap.ma_icon_selected)
                } else {
                    binding.mainPartAgreeImg.setImageResource(R.mipmap.ma_icon_unselected)
                }
            }
            binding.mainPartAgreeTxt -> {
                AnimationUtil.scaleAnimation(v)
                ApplyCommitmentActivity()
                // The reply arrives in launcher, which marks the text as read.
                val intent = Intent(this, ApplyCommitmentActivity::class.java)
                intent.putExtra("apply type", "流通点申请")
                launcher.launch(intent)
            }
            binding.mainPartSureTxt -> {
                AnimationUtil.scaleAnimation(v)

                // Checks run in this order and stop at the first failure: method, public place,
                // read, agreed.
                if (dictBean == null) {
                    ToastUtil.showShort(mContext, "请选择结缘方式...")
                    return
                }
                if (havePart == null) {
                    ToastUtil.showShort(mContext, "请填写是否具备公众取阅场所...")
                    return
                }

                if (!isRead) {
                    ToastUtil.showShort(mContext, "请仔细阅读并勾选恭请承诺书")
                    // Opens the commitment screen directly, as if its link had been tapped.
                    onMultiClick(binding.mainPartAgreeTxt)
                    return
                }

                if (!idAgree) {
                    ToastUtil.showShort(mContext, "请在查看《流通点申请承诺书》书并同意后继续操作...")
                    return
                }

                // Empty inputs are sent as empty strings; no text field is required.
                val commonState = editTxtList[0].text.toString()
                val traffic = editTxtList[1].text.toString()
                val publicity = editTxtList[2].text.toString()

                val params = AddCirculatePointParams(
                    cardStatus = cardStatus!!,
                    status = subjectStatus!!,
                    knowMethod = dictBean!!.dictValue,
                    publicTread = havePart!!,
                    circulationPointsStatus = commonState,
                    trafficStatus = traffic,
                    localBuddhistCircleStatus = publicity
                )
                // Cancelled by the addCirculatePointLiveData observer.
                dialog.show()
                circulatePointParamsViewModel.addCirculatePoint(params)
            }
        }
    }

    /**
     * 选择结缘方式
     */
    private fun showPopup() {
        if (coursePopup == null) {
            coursePopup = XPopup.Builder(mContext).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                .autoOpenSoftInput(false).enableDrag(false)
                .asCustom(CoursePopup(mContext)) as CoursePopup
            // Adapter data and the item listener are set 500 ms after creation and only on this
            // first call, so later shows reuse the same listener.
            Handler(Looper.getMainLooper()).postDelayed({
                courseListDataData?.let { coursePopup?.setAdapterData(it) }
                coursePopup?.mAdapter?.setOnItemClickListener { adapter, _, position ->
                    val data = adapter?.data?.get(position) as DictBean
                    dictBean = data
                    binding.mainPartChooseTxt.text = dictBean!!.dictName
                    coursePopup?.dismiss()
                }
            }, 500)
        }
        coursePopup?.show()
    }

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity starts.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == ConstantMa.ResultCode.APPLY_LIMIT_AGREE) {
                idAgree = false
                // Because idAgree was just forced to false, this toggle always ends with it true
                // and the selected icon shown.
                onMultiClick(binding.mainPartAgreeLay)
                isRead = true
            }
        }
}

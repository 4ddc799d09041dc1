/*
 * Collects a name, phone, area and detailed address, either on a blank form or one prefilled from
 * an AddressBean passed in the intent. initView fills the form and wires the click listeners,
 * onMultiClick routes clicks to the default toggle, the CitySelectorPopup area picker or commit,
 * and commit validates the fields before building AddressParams and handing it to AdsListViewModel
 * while a loading dialog shows. initData observes the view model's add and edit results, cancels
 * that dialog, and on a true result sets ADD_ADS_CODE and closes; otherwise the result's msg is
 * toasted.
 */
package org.quavirix.free.ui

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopupext.listener.CityPickerListener
import com.base.util.AnimationUtil
import com.base.util.LogUtil
import com.base.util.ToastUtil
import org.quavirix.free.ConstantMa
import org.quavirix.free.R
import org.quavirix.free.databinding.MaActivityAddAddressBinding
import org.quavirix.free.json.AddressBean
import org.quavirix.free.net.params.AddressParams
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.viewmodel.AdsListViewModel
import org.quavirix.free.widget.CitySelectorPopup

class AddAdsActivity : BaActivity() {

    /**
     * Resolved on first use through a ViewModelProvider scoped to this activity.
     */
    private val viewModel: AdsListViewModel by lazy {
        ViewModelProvider(this).get(AdsListViewModel::class.java)
    }
    /**
     * Sent as defaultFlag: 0 shows the plain switch icon and any other value the selected one; it
     * starts at 1 and is replaced by the bean's defaultFlag when an address is passed in.
     */
    private var tagDefault: Int = 1
    private lateinit var binding: MaActivityAddAddressBinding
    /**
     * Non-null only when an AddressBean arrived in the intent; its id is then copied into the
     * request.
     */
    private var address: AddressBean? = null
    /**
     * Stays -1 until an area is picked in the popup, and commit leaves model.areaId unset in that
     * case.
     */
    private var areaId = -1

    override fun getContentView(): View {
        binding = MaActivityAddAddressBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        // Both observers dismiss the dialog shown in commit before inspecting the result; only
        // data equal to true counts as success, and every other case falls through to toasting
        // msg.
        viewModel.addAdsLiveData.observe(this, {
            dialog.cancel()
            if (null != it && null != it.data) {
                if (it.data) {
                    ToastUtil.showShort(mContext, "地址新增成功")
                    // Tells the calling screen that an address was saved before this screen
                    // closes.
                    setResult(ConstantMa.ResultCode.ADD_ADS_CODE)
                    finish()
                    return@observe
                }
            }
            ToastUtil.showShort(mContext, it.msg)
        })
        viewModel.editAdsLiveData.observe(this, {
            dialog.cancel()
            if (null != it && null != it.data) {
                if (it.data) {
                    ToastUtil.showShort(mContext, "地址修改成功")
                    setResult(ConstantMa.ResultCode.ADD_ADS_CODE)
                    finish()
                    return@observe
                }
            }
            ToastUtil.showShort(mContext, it.msg)
        })
    }

    override fun initView() {
        super.initView()
        // The extra key contains a space and must match the sender's key exactly; without the
        // extra the form stays empty and address stays null.
        val seriAddress = intent?.getSerializableExtra("address bean")
        if (null != seriAddress) {
            address = seriAddress as AddressBean
            address?.run {
                binding.adsNameTxt.setText(name)
                binding.adsPhoneTxt.setText(tel)
                binding.adsAreaTxt.setText(areaName)
                binding.adsDetailTxt.setText(addr)
                if (defaultFlag == 0) {
                    binding.adsDefaultImg.setImageResource(R.mipmap.ma_icon_switch)
                } else {
                    binding.adsDefaultImg.setImageResource(R.mipmap.ma_icon_switch_selected)
                }
                // Keeps the toggle state in step with the icon just chosen.
                tagDefault = defaultFlag
            }
        }
        binding.adsDefaultImg.setOnClickListener(this)
        binding.adsCommitTxt.setOnClickListener(this)
        binding.adsAreaTxt.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v) {
            binding.adsCommitTxt -> {
                AnimationUtil.scaleAnimation(v)
                commit()
            }
            binding.adsDefaultImg -> {
                AnimationUtil.scaleAnimation(v)
                if (tagDefault == 0) {
                    binding.adsDefaultImg.setImageResource(R.mipmap.ma_icon_switch_selected)
                } else {
                    binding.adsDefaultImg.setImageResource(R.mipmap.ma_icon_switch)
                }
                // Flipped after the icon is set: from 0 it becomes 1 with the selected icon, and
                // from any nonzero value it becomes 0 with the plain icon.
                tagDefault = if (tagDefault == 0) 1 else 0
            }
            binding.adsAreaTxt -> {
                val popup = CitySelectorPopup(mContext)
                popup.setCityPickerListener(object : CityPickerListener {
                    override fun onCityChange(province: String, city: String, area: String) {
                        binding.adsAreaTxt.setText(province + city + area)
                        // The id is read on every wheel change as well as on confirm, so areaId
                        // follows whatever the popup showed last.
                        areaId = popup.getCurrentItemsId()
                        val currentItems = popup.getCurrentItems()
                        LogUtil.d("---------位置:${currentItems[0]}-${currentItems[1]}-${currentItems[2]}-${areaId}")
                    }

                    override fun onCityConfirm(province: String, city: String, area: String, view: View) {
                        binding.adsAreaTxt.setText(province + city + area)
                        areaId = popup.getCurrentItemsId()
                    }
                })
                XPopup.Builder(mContext).asCustom(popup).show()
            }
        }
    }

    /**
     * Fields are checked in the order name, phone, area, detail, stopping at the first empty one
     * with its own toast, so nothing is sent until all four are filled.
     */
    private fun commit() {
        val name = binding.adsNameTxt.text.toString()
        val phone = binding.adsPhoneTxt.text.toString()
        val area = binding.adsAreaTxt.text.toString()
        val detail = binding.adsDetailTxt.text.toString()
        if (StringUtils.isEmpty(name)) {
            ToastUtil.showShort(this, "名字不能为空")
            return
        }
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, "手机号不能为空")
            return
        }
        if (StringUtils.isEmpty(area)) {
            ToastUtil.showShort(this, "请选择地区")
            return
        }
        if (StringUtils.isEmpty(detail)) {
            ToastUtil.showShort(this, "请填写详细地址")
            return
        }
        val model = AddressParams()
        // id is set only when an existing address was passed in.
        address?.run {
            model.id = id
        }
        model.name = name
        model.addr = area
        if (areaId != -1) {
            model.areaId = areaId
        }
        model.defaultFlag = tagDefault
        model.addr = detail
        model.tel = phone
        dialog.show()
        // The request goes through commitAddAds; the observers registered in initData handle its
        // reply.
        viewModel.commitAddAds(model)
    }
}

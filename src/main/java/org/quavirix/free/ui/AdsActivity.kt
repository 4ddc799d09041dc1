/*
 * Lists the user's addresses and lets each be set as default, edited or deleted, or, when the
 * screen is opened with an address tag, picked and handed back to the caller. initView builds the
 * adapter and must run before initData, because initData uses the lateinit mAdapter while it wires
 * up three AdsListViewModel observers and starts the first load. A row child click stores the row
 * index in tagPosition. The default and delete observers later read that index to update the local
 * list in place rather than reloading. Adding and editing go through AddAdsActivity via launcher,
 * and a returned ADD_ADS_CODE triggers a full reload.
 */
package org.quavirix.free.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.XPopup
import com.base.util.ToastUtil
import java.io.Serializable
import org.quavirix.free.ConstantMa
import org.quavirix.free.R
import org.quavirix.free.adapter.AdsAdapter
import org.quavirix.free.databinding.MaActivityAddressBinding
import org.quavirix.free.json.AddressBean
import org.quavirix.free.net.params.AddressParams
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.util.EmptyViewUtil
import org.quavirix.free.viewmodel.AdsListViewModel

class AdsActivity : BaActivity() {
    private lateinit var binding: MaActivityAddressBinding
    private val viewModel: AdsListViewModel by lazy { ViewModelProvider(this)[AdsListViewModel::class.java] }
    private lateinit var mAdapter : AdsAdapter
    /**
     * Index of the last row whose child view was clicked. It stays 0 until a click happens and is
     * read back when the default or delete result arrives.
     */
    private var tagPosition = 0
    /**
     * Stays -1 when no "address tag" extra is passed, which keeps manage mode with delete buttons
     * visible. Any other value turns on pick-and-return mode.
     */
    private var tag = -1
    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires. Only ADD_ADS_CODE from the child screen reloads the
     * list, with the progress dialog shown.
     */
    private val launcher : ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        if (it.resultCode == ConstantMa.ResultCode.ADD_ADS_CODE){
            dialog.show()
            viewModel.getAdsList()
        }
    }

    /**
     * Builds a no-data view whose tap refetches the list. A null message becomes empty text.
     */
    private fun setPlaceEmpty(msg: String?) {
        val view: View = EmptyViewUtil.setEmptyView(this, R.mipmap.common_icon_no_data, msg ?: ""){
            viewModel.getAdsList()
        }
        mAdapter.setEmptyView(view)
    }
    override fun getContentView(): View {
        binding = MaActivityAddressBinding.inflate(layoutInflater)
        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        super.initData()
        dialog.show()
        // The add button stays hidden until a load succeeds with code 200, and is hidden again on
        // any failure.
        binding.addAddressTxt.visibility = View.INVISIBLE
        tag = intent.getIntExtra("address tag", -1)
        mAdapter.setDeleteVisible(tag == -1)

        viewModel.adsLiveData.observe(this){
            dialog.cancel()
            if (it != null && it.code == 200){
                // A null data field becomes an empty list, so the adapter is cleared rather than
                // left showing stale rows.
                mAdapter.setList(it.data as MutableList<AddressBean>? ?: ArrayList())
                binding.addAddressTxt.visibility = View.VISIBLE
                if (it.data.isNullOrEmpty()){
                    setPlaceEmpty("当前地址列表为空..")
                }
            }else{
                if (it != null && it.data as MutableList<AddressBean>? == null){
                    ToastUtil.showShort(mContext, it!!.msg)
                }
                val msg = it?.msg ?: "发生了一点小问题.."
                setPlaceEmpty(msg)
                binding.addAddressTxt.visibility = View.INVISIBLE
            }
        }
        viewModel.resetDefaultLiveData.observe(this){
            dialog.cancel()
            if (it != null && it){
                // Only the row at tagPosition becomes default. For example, with four rows and
                // tagPosition 2 the flags end as 0, 0, 1, 0.
                mAdapter.data.forEachIndexed { index, addressBean ->
                    if (index == tagPosition) addressBean.defaultFlag = 1 else addressBean.defaultFlag = 0
                }
                mAdapter.notifyDataSetChanged()
            }else{
                ToastUtil.showShort(mContext, "设置失败")
            }
        }
        viewModel.deleteAdsLiveData.observe(this){
            dialog.cancel()
            if (it != null && it){
                // Removes the row locally instead of refetching, so tagPosition must still point
                // at the row the delete was confirmed for.
                mAdapter.data.removeAt(tagPosition)
                mAdapter.notifyItemRemoved(tagPosition)
            }else{
                ToastUtil.showShort(mContext, "删除失败")
            }
        }
        viewModel.getAdsList()
        // Rows return a result only when the screen was opened with a tag. This matches the hidden
        // delete buttons in that mode.
        if (tag != -1){
            mAdapter.setOnItemClickListener { adapter, view, position ->
                val intent = Intent()
                intent.putExtra("order ads", mAdapter.data[position] as Serializable)
                setResult(ConstantMa.ResultCode.ADD_ADS_CODE, intent)
                finish()
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            tagPosition = position
            when (view.id) {
                R.id.item_default_lay -> {
                    dialog.show()
                    val params = AddressParams()
                    params.id = mAdapter.data[position].id
                    params.defaultFlag = 1
                    viewModel.setDefaultAddress(params)
                }
                R.id.item_ads_edit_t -> {
                    val intent = Intent(this, AddAdsActivity::class.java)
                    intent.putExtra("address bean", mAdapter.data[position] as Serializable)
                    launcher.launch(intent)
                }
                R.id.item_ads_delete -> {
                    XPopup.Builder(mContext).asConfirm("提示", "是否删除？",
                        {
                            dialog.show()
                            viewModel.deleteAddress(mAdapter.data[position].id!!)
                        }, {})
                        .show()
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        binding.addressRec.layoutManager = LinearLayoutManager(this)
        mAdapter = AdsAdapter(ArrayList())
        binding.addressRec.adapter = mAdapter

        binding.addAddressTxt.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when(v){
            binding.addAddressTxt -> {
                val intent = Intent(this, AddAdsActivity::class.java)
                launcher.launch(intent)
            }
        }
    }
}

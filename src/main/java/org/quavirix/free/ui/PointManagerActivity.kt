/*
 * Shows the user's status for three verification steps and an audit result, and routes taps to the
 * matching screens. Each onResume fires two requests. getStatus fetches the verification statuses
 * through MaRepository, caches them in circulatePointStatusGson and labels three text views. The
 * view model's circulateStatus feeds the audit status into haveCirculateStatus through the
 * LiveData observed in initView. The click handler reads both cached values, and taps that need
 * the verification status start a fetch instead of acting while that cache is still null.
 */
package org.quavirix.free.ui

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.base.network.BaseGson
import com.base.util.ToastUtil
import com.lorrefen.common.net.DLObserver
import org.quavirix.free.R
import org.quavirix.free.databinding.MaActivityPointCBinding
import org.quavirix.free.json.CirculatePointStatusGson
import org.quavirix.free.net.MaRepository
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.ui.notuse.ApplyNormalActivity
import org.quavirix.free.ui.recommend.ReferrerListActivity
import org.quavirix.free.viewmodel.CirculatePointParamsViewModel

//流通分的权限等
class PointManagerActivity : BaActivity(){
    private lateinit var binding :MaActivityPointCBinding
    /**
     * Null until the first getStatus success; onSuccess stores the result as is, so a null result
     * keeps it null and the click branches keep refetching.
     */
    private var circulatePointStatusGson: CirculatePointStatusGson?=null
    /**
     * -1 means no audit status is known; the observer maps a null data or auditStatus back to -1.
     */
    private var haveCirculateStatus=-1

    private val viewModel: CirculatePointParamsViewModel by lazy {
        ViewModelProvider(this).get(CirculatePointParamsViewModel::class.java)
    }

    override fun getContentView(): View {
        binding = MaActivityPointCBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()
        binding.pointApplyLay.setOnClickListener(this)
        binding.pointCommitmentTxt.setOnClickListener(this)
        binding.pointUserListLay.setOnClickListener(this)
        binding.pointVerifiedLay.setOnClickListener(this)
        binding.pointAuthenticationLay.setOnClickListener(this)
        binding.pointBodyLay.setOnClickListener(this)
        binding.pointNextTxt.setOnClickListener(this)
        // Hidden although their listeners are set above, so their branches in onMultiClick cannot
        // fire while these views stay gone.
        binding.pointApplyLay.visibility=View.GONE
        binding.pointCommitmentTxt.visibility=View.GONE
        // Values 0, 2 and 3 only relabel the next button; 1 hides the button and its layout and
        // shows the audit image; any other value, null included, leaves the views unchanged.
        viewModel.circulateStatusLiveData.observe(this){
            haveCirculateStatus = it.data?.auditStatus?:-1
            when(it.data?.auditStatus){
                0->{
                    binding.pointNextTxt.setText("查看审核结果")
                }
                1->{
                    binding.pointNextLay.visibility=View.GONE
                    binding.pointNextTxt.visibility=View.GONE
                    binding.pointAuditImg.visibility=View.VISIBLE
                }
                2->{
                    binding.pointNextTxt.setText("查看审核结果")
                }
                3->{
                    binding.pointNextTxt.setText("查看审核结果")
                }
            }
        }
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when(v){
            binding.pointApplyLay->{
                startActivity(Intent(this,ApplyNormalActivity::class.java))
            }
            binding.pointCommitmentTxt->{
                startActivity(Intent(this,StockActivity::class.java))
            }
            binding.pointUserListLay->{
                startActivity(Intent(this,ReferrerListActivity::class.java))
            }
            binding.pointVerifiedLay->{//判断是否实名认证
                // With no cached status, a tap starts a fetch and returns, so the user must tap
                // again after the result arrives.
                if(null==circulatePointStatusGson){
                    ToastUtil.showShort(mContext,"正在获取您的实名认证状态")
                    getStatus()
                    return
                }
                // Only cardStatus 3 counts as verified; any other value, null included, opens the
                // real-name screen.
                val isV = circulatePointStatusGson!=null && circulatePointStatusGson?.cardStatus == 3
                if(isV){
                    ToastUtil.showShort(mContext,"您已实名认证，如需修改资料，请联系管理员")
                }else{
                    openActivity("/mine/RealNameActivity")
                }
            }
            binding.pointAuthenticationLay->{
                openActivity("/mine/UserTypeActivity")
            }
            binding.pointBodyLay->{
                openActivity("/mine/MainBodyActivity")
            }
            binding.pointNextTxt->{
                // Same guard as above but without a toast; the tap only triggers the fetch.
                if (null == circulatePointStatusGson){
                    getStatus()
                    return
                }
                // A known audit status takes precedence over the certification check: for example,
                // auditStatus 2 with cardStatus 1 still opens NewApplyCompleteActivity, passing
                // all three values under these keys.
                if (haveCirculateStatus!=-1){
                    val i= Intent(mContext, NewApplyCompleteActivity::class.java)
                    i.putExtra("circulate status", haveCirculateStatus)
                    i.putExtra("card status", circulatePointStatusGson!!.cardStatus)
                    i.putExtra("subject status", circulatePointStatusGson!!.subjectStatus)
                    startActivity(i)
                    return
                }
                // Reached only when no audit status is known; card and subject must both be 3 and
                // identityStatus is not checked, so card 3 with subject 1 shows the failure toast.
                val hePoints: Boolean = circulatePointStatusGson!=null && circulatePointStatusGson!!.cardStatus==3
                                         && circulatePointStatusGson!!.subjectStatus==3
                if (!hePoints){
                    ToastUtil.showShort(mContext,resources.getString(R.string.str_fail_certification_toast))
                    return
                }
                val i=Intent(mContext, NewApplyMainPartActivity::class.java)
                i.putExtra("card status",circulatePointStatusGson!!.cardStatus)
                i.putExtra("subject status",circulatePointStatusGson!!.subjectStatus)
                startActivity(i)
            }
        }
    }

    /**
     * Both requests rerun on every resume, so returning from any screen opened here refreshes the
     * labels and the audit state.
     */
    override fun onResume() {
        super.onResume()
        getStatus()
        viewModel.circulateStatus()
    }

    /**
     * Shows the shared dialog, which onFinal cancels; a failure only toasts and leaves the cached
     * status as it was.
     */
    private fun getStatus(){
        dialog.show()
        MaRepository.circulatePointStatusRepos(object : DLObserver<CirculatePointStatusGson>() {
            override fun onFailure(
                e1: Throwable?,
                response: BaseGson<CirculatePointStatusGson>
            ) {
                super.onFailure(e1, response)
                ToastUtil.showShort(mContext,"获取认证状态失败，请重试")

            }

            override fun onFinal(response: BaseGson<CirculatePointStatusGson>) {
                super.onFinal(response)
                dialog.cancel()
            }

            override fun onSuccess(
                result: CirculatePointStatusGson?,
                response: BaseGson<CirculatePointStatusGson>
            ) {
                super.onSuccess(result, response)
                circulatePointStatusGson=result
                // Maps 1, 2 and 3 to str_certification, str_fail_certification and
                // str_success_certification, and anything else, null included, to
                // str_to_certification; only 3 also changes the text colour.
                binding.pointVerifiedTxt.text= when(result?.cardStatus){
                    1->{
                        resources.getString(R.string.str_certification)
                    }
                    2->{
                        resources.getString(R.string.str_fail_certification)
                    }
                    3->{
                        binding.pointVerifiedTxt.setTextColor(resources.getColor(R.color.color_99))
                        resources.getString(R.string.str_success_certification)
                    }
                    else->{
                        resources.getString(R.string.str_to_certification)
                    }
                }

                // Same mapping for identityStatus, which only drives this label and none of the
                // click checks.
                binding.pointAuthenticationTxt.text= when(result?.identityStatus){
                    1->{
                        resources.getString(R.string.str_certification)
                    }
                    2->{
                        resources.getString(R.string.str_fail_certification)
                    }
                    3->{
                        binding.pointAuthenticationTxt.setTextColor(resources.getColor(R.color.color_99))
                        resources.getString(R.string.str_success_certification)
                    }
                    else->{
                        resources.getString(R.string.str_to_certification)
                    }
                }
                // subjectStatus also gates the next button together with cardStatus.
                binding.pointBodyTxt.text= when(result?.subjectStatus){
                    1->{
                        resources.getString(R.string.str_certification)
                    }
                    2->{
                        resources.getString(R.string.str_fail_certification)
                    }
                    3->{
                        binding.pointBodyTxt.setTextColor(resources.getColor(R.color.color_99))
                        resources.getString(R.string.str_success_certification)
                    }
                    else->{
                        resources.getString(R.string.str_to_certification)
                    }
                }

            }

        })
    }
}

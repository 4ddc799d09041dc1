/*
 * Lists the courses fetched for the cached user's type, with pull-to-refresh and a header message
 * when the list is empty or loading fails. initView binds views and wires refresh, and initData
 * attaches the adapter and does the first fetch. Later fetches come from onResume after the first,
 * from becoming visible and from pull-to-refresh. The host gates clicks through setClick. A
 * passing click checks that the course has started, asks for camera and audio permissions, prompts
 * for a password if the course is locked, then opens a screen chosen by course type.
 */
package com.valtenex.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.base.network.BaseGson
import com.base.network.net.BaseObserver
import com.base.ui.BaseFragment
import com.base.util.NetUtil
import com.base.util.StatusBarUtil
import com.base.util.ToastUtil
import com.valtenex.R
import com.valtenex.adapter.RoomsAdapter
import com.valtenex.databinding.FragmentRoomsBinding
import com.valtenex.net.Repository
import com.valtenex.net.cache.CacheRepository
import com.valtenex.net.gson.CourseGson
import com.valtenex.utils.PermissionsUtil

class RoomFragment : BaseFragment(), OnRefreshListener {
    lateinit var binding: FragmentRoomsBinding
    /**
     * Set only by onRefresh, so finishRefresh runs just for pull-started fetches and not for ones
     * from resume or visibility.
     */
    private var tagRefresh = false
    val rAdapter: RoomsAdapter by lazy {
        RoomsAdapter(ArrayList())
    }
    /**
     * Skips the first onResume, because initData has already fetched the list.
     */
    private var isFirst = true

    @SuppressLint("InflateParams")
    private fun addHeaderV(desc: String) {
        if (null != context) {
            //没有数据时显示headerLayout
            if (rAdapter.data.size == 0 && !rAdapter.hasHeaderLayout()) {
                val headerLayout =
                    LayoutInflater.from(context).inflate(R.layout.item_header_v, null)
                val tvHeader = headerLayout.findViewById<AppCompatTextView>(R.id.item_header_tv)
                tvHeader!!.text = desc
                rAdapter.addHeaderView(headerLayout)
            }
        }
    }

    /**
     * checked is evaluated on every tap; when it returns false, only fail runs.
     */
    fun setClick(checked: () -> Boolean, fail: () -> Unit) {
        rAdapter.setOnItemClickListener { _, _, position ->
            if (checked()) {
                val item = rAdapter.data[position] as CourseGson
                // A start_live of 0 blocks entry before any permission request.
                if (item.start_live == 0) {
                    ToastUtil.showShort(context, "暂未开课，请等待...")
                    return@setOnItemClickListener
                }
                //权限检查
                PermissionsUtil.getPermissions(requireContext(), PermissionsUtil.cameraAudio) {
                    if (item.isOpenPassword == 1) {
                        val dialog = XPopup.Builder(context)
                            .hasStatusBarShadow(false)
                            .isDestroyOnDismiss(true)
                            .autoFocusEditText(true)
                            .isDarkTheme(false)

                        dialog.asInputConfirm("课程已加密", null, null,
                            "请输入密码", { s ->
                                if (s.equals(item.password)) {
                                    gotoPlayCoculture(item)
                                } else {
                                    ToastUtil.showShort(context, "密码错误")
                                }
                            }).show()
                    } else {
                        gotoPlayCoculture(item)
                    }
                }
            } else {
                fail()
            }
        }
    }

    internal fun gotoPlayCoculture(item: CourseGson) {
        if (!NetUtil.isNetworkConnected(context)) {
            ToastUtil.showShort(context, "请检查您的网络连接")
            return
        }
        val intent = Intent()
        // Type 1 opens PlayActivity and type 2 CocultureActivity; for any other type no target
        // class is set on the intent.
        if (item.type == 1) {
            intent.setClass(requireContext(), PlayActivity().javaClass)
        } else if (item.type == 2) {
            intent.setClass(requireContext(), CocultureActivity().javaClass)
        }
        // Both screens receive the course id and name under the keys courseid and tvTitle.
        intent.putExtra(
            /* key = */ "courseid", /* value = */
            item.courseid
        )
        intent.putExtra(
            /* key = */ "tvTitle", /* value = */
            item.coursename
        )
        context?.startActivity(intent)
    }

    private fun initFakeView() {
        // Sizes the placeholder view to the status bar height so the content starts below it.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            StatusBarUtil.getStatusBarHeight(context)
        )
        binding.roomFakeView.layoutParams = params
    }

    private fun refreshList() {
        val user = CacheRepository.getCacheBaseUser()
        Repository.courseListRepos(user.userType, "0", object : BaseObserver<List<CourseGson>>() {
            override fun onFailure(e: Throwable?, response: BaseGson<List<CourseGson>>) {
                addHeaderV("加载失败")
                if (tagRefresh) {
                    binding.roomRefresh.finishRefresh()
                    tagRefresh = false
                }
            }

            override fun onSuccess(result: List<CourseGson>?, response: BaseGson<List<CourseGson>>) {
                // setList runs before the empty check, so a null or empty result clears the old
                // rows and addHeaderV then sees a size of 0.
                rAdapter.setList(result)
                if (result == null || result.isEmpty()) {
                    addHeaderV(getString(R.string.str_no_course))
                } else {
                    if (rAdapter.hasHeaderLayout()) {
                        rAdapter.removeAllHeaderView()
                    }
                }
                // The spinner is stopped on both success and failure so a pull never stays stuck.
                if (tagRefresh) {
                    binding.roomRefresh.finishRefresh()
                    tagRefresh = false
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rooms
    }

    override fun initData() {
        super.initData()
        binding.courseRec.adapter = rAdapter
        refreshList()
    }

    override fun initView(view: View) {
        super.initView(view)
        binding = FragmentRoomsBinding.bind(view)
        initFakeView()
        binding.roomRefresh.setOnRefreshListener(this)
        binding.roomRefresh.setEnableRefresh(true)
        binding.roomRefresh.setEnableLoadMore(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        tagRefresh = true
        refreshList()
    }

    override fun onResume() {
        super.onResume()
        if (!isFirst) {
            refreshList()
        } else {
            isFirst = false
        }
    }

    override fun onVisibleChange(isVisible: Boolean) {
        super.onVisibleChange(isVisible)
        if (isVisible) {
            refreshList()
        }
    }
}

/*
 * Fills two containers of a user-info step with inflated rows: statusLay gets three rows, each a
 * label plus three sub-labels, and infoLay gets three rows, each a label plus body text. Two
 * helpers inflate and fill a row and set its bottom margin, and initData appends the rows in a
 * fixed order. The next button opens NewApplyMainPartActivity.
 */
package org.quavirix.free.ui.notuse

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import org.quavirix.free.R
import org.quavirix.free.databinding.MaActivityApplyUserInfoBinding
import org.quavirix.free.ui.NewApplyMainPartActivity
import org.quavirix.free.ui.base.BaActivity

class ApplyUserInfoActivity : BaActivity() {
    private lateinit var binding: MaActivityApplyUserInfoBinding

    private fun addContentView(desc: String, type1: String, type2: String, type3: String): View {
        // Inflating against statusLay without attaching gives the view layout params of the type
        // statusLay generates, which the cast below needs; with a null parent, layoutParams would
        // be null and the cast would throw.
        val view: View = LayoutInflater.from(this).inflate(R.layout.ma_layout_apply_info, binding.statusLay, false)
        val typeTxt = view.findViewById<AppCompatTextView>(R.id.content_type_txt)
        val typeOne = view.findViewById<AppCompatTextView>(R.id.content_type_one)
        val typeSecond = view.findViewById<AppCompatTextView>(R.id.content_type_second)
        val typeThird = view.findViewById<AppCompatTextView>(R.id.content_type_third)
        typeTxt.text = desc
        typeOne.text = type1
        typeSecond.text = type2
        typeThird.text = type3
        // 需要转成LinearLayout.LayoutParams
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        // The margin is in raw pixels, so the visible gap gets smaller on denser screens; it is
        // set before addView, which keeps these params.
        layoutParams.setMargins(0, 0, 0, 20) // 设置下边距为20px
        return view
    }


    private fun addStudyView(desc: String, content: String): View {
        // Uses the same inflate-then-cast pattern as addContentView, so infoLay must also generate
        // LinearLayout params.
        val view: View = LayoutInflater.from(this).inflate(R.layout.ma_layout_user_study_content, binding.infoLay, false)
        val typeTxt = view.findViewById<AppCompatTextView>(R.id.study_type_txt)
        val contentTxt = view.findViewById<AppCompatTextView>(R.id.study_content_txt)
        typeTxt.text = desc
        contentTxt.text = content
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, 20) // 设置下边距为20px
        return view
    }

    override fun getContentView(): View {
        binding = MaActivityApplyUserInfoBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()

        val contentView1 = addContentView("皈依情况：", "皈依时间", "皈依寺院", "皈依师")
        val contentView2 = addContentView("受戒情况：", "受戒时间", "受戒寺院", "受戒师")
        val contentView3 = addContentView("出家情况：", "出家时间", "出家寺院", "出家师")

        // Views are appended in call order, so the three rows appear top to bottom in the order
        // they were created.
        binding.statusLay.addView(contentView1)
        binding.statusLay.addView(contentView2)
        binding.statusLay.addView(contentView3)

        val studyView1 = addStudyView("平时功课内容：", "平时功课内容，平时功课内容，平时功课内容，平时功课内容")
        val studyView2 = addStudyView("个人学佛经历：", "个人学佛经历，个人学佛经历，个人学佛经历，个人学佛经历")
        val studyView3 = addStudyView("简述自己对净土法门的认识与实践：",
                "简述自己对净土法门的认识与实践，简述自己对净土法门的认识与实践，简述自己对净土法门的认识与实践")

        binding.infoLay.addView(studyView1)
        binding.infoLay.addView(studyView2)
        binding.infoLay.addView(studyView3)

        // Registers the activity itself as listener, so this tap is handled in onMultiClick rather
        // than in a lambda.
        binding.userinfoNextTxt.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        if (v == binding.userinfoNextTxt) {
            startActivity(Intent(this, NewApplyMainPartActivity::class.java))
        }
    }
}

/*
 * A numeric stepper view. Minus and plus controls move an integer by spacing within
 * minNum..maxNum, and each accepted value is written into both a read-only text view and an edit
 * text. The text property reads the value back from the edit text, so typed input and button steps
 * share one value. Only button steps notify the OnNumberTextViewCallback, which receives the new
 * value and the stored position; typed edits and the text setter do not.
 */
package org.quavirix.free.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.base.util.LogUtil

import org.quavirix.free.R
import org.quavirix.free.listener.OnNumberTextViewCallback

class NumberTextView constructor(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs),View.OnClickListener {

    /**
     * Set by addOnClickListener together with position; while it is null, steps still update both
     * displays but no one is told.
     */
    private var listener : OnNumberTextViewCallback? = null
    //最小
    private var minNum = 0
    //最大
    private var maxNum = 9999999
    private val maNumLay : RelativeLayout
    private val maReduceNumberTxt : AppCompatTextView
    private val maAddNumberTxt : AppCompatTextView
    private val maNumberTxt : AppCompatTextView
    val maNumberEditTxt: AppCompatEditText

    //回调时传回的position，默认-1
    var position = -1
    var spacing = 1

    init {
        LayoutInflater.from(context).inflate(R.layout.ma_num_txt,this)
        maNumLay = findViewById(R.id.ma_num_lay)
        maReduceNumberTxt = findViewById(R.id.ma_reduce_number_txt)
        maAddNumberTxt = findViewById(R.id.ma_add_number_txt)
        maNumberTxt = findViewById(R.id.ma_number_txt)
        maNumberEditTxt = findViewById(R.id.ma_number_edit_txt)
        maReduceNumberTxt.setOnClickListener(this)
        maAddNumberTxt.setOnClickListener(this)
        maNumberEditTxt.addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun afterTextChanged(s: Editable) {
                // A typed value above maxNum is pulled back to maxNum. The setter's setText runs
                // this watcher again, which then sees text == maxNum and stops. Typed values below
                // minNum are left as they are.
                if (text>maxNum){
                    text = maxNum
                }
            }
        })
    }

    fun addOnClickListener(listener : OnNumberTextViewCallback, position : Int){
        this.listener = listener
        this.position = position
    }

    var text : Int
        get() {
            val text = maNumberEditTxt.text.toString()
            // A cleared edit text reads as 0, even when minNum is higher.
            return if (text.isEmpty()){
                0
            }else{
                text.toInt()
            }
        }
        set(num: Int) {
            // Out-of-range values are only logged; both displays keep their previous value.
            if (num<=maxNum && minNum<=num){
                maNumberTxt.text = num.toString()
                maNumberEditTxt.setText(num.toString())
            }else{
                LogUtil.d("------NumberText设置失败，设置的值不在区间内${num}/${minNum}/${maxNum}")
            }
        }

    override fun onClick(v: View?) {
        when(v){
            maReduceNumberTxt->{
                var temp = text
                temp -= spacing
                // A step that would leave the range is dropped with no display change and no
                // callback. For example, with value 0, minNum 0 and spacing 1, minus gives -1 and
                // the method returns.
                if (temp<minNum || temp>maxNum) return
                maNumberTxt.text = temp.toString()
                maNumberEditTxt.setText(temp.toString())
                listener?.onModifyNum(temp, position)
            }
            maAddNumberTxt->{
                var temp = text
                temp += spacing
                if (temp<minNum || temp>maxNum) return
                maNumberTxt.text = temp.toString()
                maNumberEditTxt.setText(temp.toString())
                listener?.onModifyNum(temp, position)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only an exact height is passed on: the inner layout is stretched to this view's measured
        // width and that height. With any other height mode it keeps its own size.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setViewLayoutParams(maNumLay, measuredWidth, MeasureSpec.getSize(heightMeasureSpec))
        }
        maNumLay.gravity = RelativeLayout.CENTER_VERTICAL
    }

    fun setViewLayoutParams(view: View, nWidth: Int, nHeight: Int) {
        val params = view.layoutParams
        // Assigning layoutParams requests a new layout, so it is skipped when the size already
        // matches; this keeps onMeasure from requesting a layout on every pass.
        if (params.height != nHeight || params.width != nWidth) {
            params.width = nWidth
            params.height = nHeight
            view.layoutParams = params
        }
    }


    /**
     * 设置可点击触发事件
     * @param isEnable Boolean
     */
    fun setIsEnable(isEnable: Boolean){
        maReduceNumberTxt.isEnabled = isEnable
        maAddNumberTxt.isEnabled = isEnable
    }

    /**
     * 设置最小值和最大值，最小必须小于等于最大
     * @param minNum Int
     * @param maxNum Int
     */
    fun setMinMax(minNum : Int, maxNum : Int){
        if (minNum>maxNum){
            LogUtil.d("------NumberText设置失败，最小必须小于最大")
            return
        }
        // The current value is not checked again, so it can sit outside the new range until the
        // next step or set.
        this.minNum = minNum
        this.maxNum = maxNum
    }

    /**
     * 设置是否可输入
     * @param isInput Boolean
     */
    fun setNumberInput(isInput: Boolean = false){
        if (isInput){
            // INVISIBLE rather than GONE keeps the hidden view's space, so the layout does not
            // shift when the mode changes.
            maNumberTxt.visibility = View.INVISIBLE
            maNumberEditTxt.visibility = VISIBLE
        }else{
            maNumberTxt.visibility = VISIBLE
            maNumberEditTxt.visibility = View.INVISIBLE
        }
    }
}

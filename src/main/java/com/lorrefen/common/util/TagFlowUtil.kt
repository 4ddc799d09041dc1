/*
 * Fills a TagFlowLayout with one inflated chip per tag, taken either from a comma-separated string
 * or from a list. Both overloads first clear the current child views. They then set an anonymous
 * TagAdapter whose getView inflates the item layout and writes the tag into its RoundTextView with
 * id tag_txt. With no tags, only the child views are cleared and the adapter is left as it was.
 */
package com.lorrefen.common.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.base.widget.RoundTextView
import com.base.widget.flowlayout.FlowLayout
import com.base.widget.flowlayout.TagAdapter
import com.base.widget.flowlayout.TagFlowLayout
import com.lorrefen.common.R

object TagFlowUtil {
    fun initFlowLayout(context: Context, flowLayout: TagFlowLayout, tagNames:String){
        val tagList = ArrayList<String>()
        // Empty or null pieces from the split are dropped, so stray or doubled commas add no blank
        // tags.
        StringUtil.splitStr(tagNames, ",").filter { !it.isNullOrEmpty() }.forEach {
           tagList.add(it)
        }
        if(flowLayout.childCount>0){
            flowLayout.removeAllViews()
        }
        if(tagList.isNotEmpty()){
            val inflater = LayoutInflater.from(context)
            flowLayout.adapter = object : TagAdapter<String>(tagList) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    val tagView =
                        inflater.inflate(R.layout.common_tag_layout, parent, false)
                    (tagView.findViewById<View>(R.id.tag_txt) as RoundTextView).text = t
                    return tagView
                }
            }
        }
    }
    fun initFlowLayout(context: Context, flowLayout: TagFlowLayout, tagList:List<String>,itemLay:Int = R.layout.common_tag_layout,onClick:((position:Int,tag:String,view:View)->Unit)){
        if(flowLayout.childCount>0){
            flowLayout.removeAllViews()
        }
        if(tagList.isNotEmpty()){
            val inflater = LayoutInflater.from(context)
            flowLayout.adapter = object : TagAdapter<String>(tagList) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    val tagView =
                        inflater.inflate(itemLay, parent, false)
                    (tagView.findViewById<View>(R.id.tag_txt) as RoundTextView).text = if(t.isNullOrEmpty()) "未知标签." else t
                    return tagView
                }
            }
            //点击tag
            flowLayout.setOnTagClickListener { view, position, parent ->
                onClick.invoke(position,tagList[position],view)
                // Returning true reports the tap as handled; the callback gets the tag looked up
                // in tagList by the tapped position.
                true
            }
        }
    }
}

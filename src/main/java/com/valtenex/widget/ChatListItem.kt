/*
 * Inflates one chat row and styles it as either the local user's message or someone else's.
 * showMessage sets the text, shows the matching name label and hides the other, aligns the bubble
 * right for the local user and left otherwise, and swaps its background and text colour to match.
 */
package com.valtenex.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.valtenex.R
import com.valtenex.databinding.ChatListItemBinding

class ChatListItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    lateinit var binding: ChatListItemBinding

    init {
        // Inflating with this as the root attaches the layout directly to this LinearLayout, and
        // bind wraps the attached views.
        binding = ChatListItemBinding.bind(LayoutInflater.from(context).inflate(R.layout.chat_list_item, this))
        // The local user's label starts hidden until showMessage chooses a side.
        binding.theName.visibility = View.GONE
    }

    fun showMessage(isMe: Boolean, msg: String, face: String?, name: String?) {
        binding.message.text = msg
        if (isMe) {
            binding.theName.visibility = View.VISIBLE
            binding.otherName.visibility = View.GONE
            // The gravity is changed on the message's existing params object; the cast needs the
            // message's parent to be a LinearLayout.
            val param = binding.message.layoutParams as LayoutParams
            param.gravity = Gravity.RIGHT
            // A null name leaves whatever text the label already holds.
            if (name != null) {
                binding.theName.text = name
            }
            binding.message.background = resources.getDrawable(R.drawable.chat_text_shape2, null)
            // Before API 23 only the getColor overload without a theme exists, so the version
            // check picks the call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                binding.message.setTextColor(resources.getColor(R.color.chat_item_color2))
            } else {
                binding.message.setTextColor(resources.getColor(R.color.chat_item_color2, null))
            }
        } else {
            binding.theName.visibility = View.GONE
            binding.otherName.visibility = View.VISIBLE
            val param = binding.message.layoutParams as LayoutParams
            param.gravity = Gravity.LEFT
            if (name != null) {
                binding.otherName.text = name
            }
            binding.message.background = resources.getDrawable(R.drawable.chat_text_shape, null)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                binding.message.setTextColor(resources.getColor(R.color.chat_item_color))
            } else {
                binding.message.setTextColor(resources.getColor(R.color.chat_item_color, null))
            }
        }
    }
}

/*
 * Fragment that shows the im_fragment_msg layout as its whole view, inflated unattached because
 * the fragment host adds it to the container.
 */
package com.lorrefen.imlibrary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

class IMFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.im_fragment_msg, container, false)
    }
}

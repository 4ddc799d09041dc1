/*
 * Gives a ViewPager a fixed list of fragments, and only the page on screen is resumed. getItem
 * indexes the list directly, so every position must be below the list size.
 */
package org.quavirix.free.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class VPAdapter(fm:FragmentManager,private val list:List<Fragment>):FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Fragment {
        return list[position]
    }
}

/*
 * Gives a ViewPager a fixed list of fragments through the state-saving pager adapter. Pages that
 * leave the screen can have their fragments destroyed, and their saved state is restored later.
 */
package org.quavirix.free.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class VPStateAdapter(fm: FragmentManager,private val list: List<Fragment>): FragmentStatePagerAdapter(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Fragment {
        return list[position]
    }
}

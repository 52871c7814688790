/*
 * Supplies the six tabs of a profile pager. Each position maps to one fragment, and every tab
 * except the first is built from the shared profile model. The tab count comes from the title
 * array, so titles and positions stay aligned. Returning POSITION_NONE makes the pager rebuild its
 * pages whenever the adapter reports a data change.
 */
package com.seltelor.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.seltelor.model.MyProfileDataModel

class PagerAdapter(fm: FragmentManager,private val profileDataModel: MyProfileDataModel,private val profileResponse: String):
    FragmentPagerAdapter(fm) {
    private val tabTitles = arrayOf(
        "My Profile Photo",
        "Contact Info",
        "Basic Info",
        "Education",
        "Relationships",
        "Likes"
    )

    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = null
        when (position) {
            // The photo tab is the only one given arguments, a "profilefragment" flag set to
            // "true".
            0 -> {
                fragment = MyProfileFragment()
                val bundle = Bundle()
                bundle.putString("profilefragment", "true")
                fragment.arguments = bundle
            }
            1 -> fragment = ContactInfoFragment(profileDataModel, profileResponse)
            2 -> fragment = BasicInfoFragment(profileDataModel)
            3 -> fragment = EducationInfoFragment(profileDataModel)
            4 -> fragment = RelationshipInfoFragment(profileDataModel)
            5 -> fragment = LikesInfoFragment(profileDataModel)
            else -> fragment = MyProfileFragment()
        }
        return fragment
    }



    override fun getCount(): Int {
        return tabTitles.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }
}

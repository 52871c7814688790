/*
 * Supplies the six tabs of a profile-editing pager. Titles come from tabTitles, and each position
 * builds a new page fragment, five of which receive the shared profile model.
 */
package com.seltelor.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.seltelor.model.MyProfileDataModel

class EditPageAdapter(fm: FragmentManager, private val profileDataModel: MyProfileDataModel,
                      private val profileResponse : String) :
    FragmentPagerAdapter(fm) {
    /**
     * The array's size sets the page count, and its order must match the positions in getItem.
     * getPageTitle throws ArrayIndexOutOfBoundsException for any position outside 0..5.
     */
    private val tabTitles = arrayOf(
        "My Profile Photo",
        "Contact Info",
        "Basic Info",
        "Education",
        "Relationships",
        "Likes"
    )

    override fun getPageTitle(position: Int): CharSequence? {
        // Generate title based on item position
        return tabTitles[position]
    }

    override fun getItem(position: Int): Fragment {
        var currentFragment: Fragment
        when (position) {
            0 -> {
                currentFragment = MyProfileFragment()
                // Only the profile photo page gets the "profilefragment" argument set to "true".
                // An existing arguments bundle is reused if the fragment already has one.
                val bundle = currentFragment.arguments ?: Bundle()
                bundle.putString("profilefragment", "true")
                currentFragment.arguments = bundle
            }
            1 -> {
                currentFragment = ContactInfoEditFragment(profileDataModel, profileResponse)
            }
            2 -> {
                currentFragment = BasicInfoEditFragment(profileDataModel)
            }
            3 -> {
                currentFragment = EducationInfoEditFragment(profileDataModel)
            }
            4 -> {
                currentFragment = RelationshipInfoEditFragment(profileDataModel)
            }
            5 -> {
                currentFragment = LikesInfoEditFragment(profileDataModel)
            }
            else -> {
                // This fallback is not reached while getCount returns six, and it does not set the
                // profilefragment argument.
                currentFragment = MyProfileFragment()
            }
        }
        return currentFragment

    }

    override fun getCount(): Int {
        return tabTitles.size
    }

}

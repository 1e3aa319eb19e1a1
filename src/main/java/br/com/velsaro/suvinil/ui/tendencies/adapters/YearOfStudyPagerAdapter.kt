/*
 * Creates one page per year of study for a ViewPager2, building each page as a
 * `YearOfStudyFragment` from the matching model, with the fragment manager and lifecycle given to
 * the base state adapter.
 */
package br.com.velsaro.suvinil.ui.tendencies.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import br.com.velsaro.suvinil.data.models.domain.YearOfStudyModel
import br.com.velsaro.suvinil.ui.tendencies.YearOfStudyFragment

class YearOfStudyPagerAdapter(
    private val studies: List<YearOfStudyModel>,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = studies.size

    /**
     * Positions run from 0 to `studies.size - 1`, so `studies[position]` always has a model to
     * build the page from.
     */
    override fun createFragment(position: Int): Fragment {
        return YearOfStudyFragment.newInstance(studies[position])
    }

}

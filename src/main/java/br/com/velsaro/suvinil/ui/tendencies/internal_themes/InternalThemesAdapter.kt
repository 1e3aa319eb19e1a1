/*
 * Gives a ViewPager2 one InternalThemesFragment page per entry in themes, and builds a tab view
 * for each position. Pages and tabs use the same index into the same list, so each tab shows the
 * theme of its page.
 */
package br.com.velsaro.suvinil.ui.tendencies.internal_themes

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.domain.InternalThemesModel

class InternalThemesAdapter(
    private val themes: ArrayList<InternalThemesModel>,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        return InternalThemesFragment.newInstance(themes[position])
    }

    override fun getItemCount(): Int = themes.size

    fun getCustomTabAt(position: Int): View {
        // The view is inflated from the application context with no parent, so it carries no
        // layout params from a container. Its label is the entry's parentTheme.
        val customTab = LayoutInflater.from(SuvinilApplication.instance.applicationContext)
            .inflate(R.layout.tab_internal_theme, null)
        val tabName = customTab.findViewById<TextView>(R.id.tv_selected_internal_theme)
        tabName.text = themes[position].parentTheme

        return customTab
    }
}

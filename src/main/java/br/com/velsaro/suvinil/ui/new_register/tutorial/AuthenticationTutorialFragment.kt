/*
 * Shows the authentication tutorial: a ViewPager fed by AuthenticationTutorialAdapter, a page
 * indicator, a title that follows the selected page, and next and skip buttons. onActivityCreated
 * wires everything once the view exists, since each step looks up widgets through requireView. The
 * title for page 0 is set by hand because the page-change listener is attached only afterwards.
 * The next button on the last page and the skip button both navigate to the home authentication
 * screen.
 */
package br.com.velsaro.suvinil.ui.new_register.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import br.com.velsaro.suvinil.R
import com.melrera.suvinil.uikit.decoration.IndefinitePagerIndicator
import com.melrera.suvinil.uikit.extensions.makeStatusBarTransparent

class AuthenticationTutorialFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_authentication_tutorial, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The status bar change is skipped when the fragment has no activity, because of the safe
        // call.
        activity?.makeStatusBarTransparent()

        val adapter = AuthenticationTutorialAdapter(
                requireContext(),
                true,
                object : AuthenticationTutorialAdapter.CustomPagerListener {
                    override fun onClickStartButton() {
                    }
                }
        )

        requireView().findViewById<ViewPager>(R.id.viewpager_tutorial).adapter = adapter
        setTextTutorial(0)

        requireView().findViewById<ViewPager>(R.id.viewpager_tutorial).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {}

            override fun onPageSelected(position: Int) {
                setTextTutorial(position)
            }
        })

        // The indicator is attached to the same ViewPager after its adapter is set, so it can read
        // the page count.
        requireView().findViewById<IndefinitePagerIndicator>(R.id.viewpager_tutorial_indicator).attachToViewPager(
                requireView().findViewById(
                        R.id.viewpager_tutorial
                )
        )

        // Advances to the next page, or leaves the tutorial on the last one
        requireView().findViewById<AppCompatTextView>(R.id.btn_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Compared with adapter.count - 1, so with three pages a tap on page 2 leaves the
                // tutorial. A tap on page 0 or 1 moves to the next index, for example 1 becomes 2,
                // which also fires onPageSelected to update the title.
                if (requireView().findViewById<ViewPager>(R.id.viewpager_tutorial).currentItem == adapter.count - 1) {
                    findNavController().navigate(AuthenticationTutorialFragmentDirections.actionAuthenticationTutorialFragmentToHomeAuthenticationFragment())
                } else {
                    requireView().findViewById<ViewPager>(R.id.viewpager_tutorial).setCurrentItem(requireView().findViewById<ViewPager>(R.id.viewpager_tutorial).currentItem + 1)
                }
            }
        })


        requireView().findViewById<AppCompatTextView>(R.id.btn_skip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Leaves from any page, skipping the remaining ones.
                findNavController().navigate(AuthenticationTutorialFragmentDirections.actionAuthenticationTutorialFragmentToHomeAuthenticationFragment())
            }
        })
    }

    /**
     * Titles use the same positions 0 to 2 as the adapter's images, and any other position clears
     * the text.
     */
    private fun setTextTutorial(position: Int) {
        requireView().findViewById<AppCompatTextView>(R.id.txTitleAuthenticationTutorial).text =
                when (position) {
                    0 -> "Simule cores aplicadas onde quiser"
                    1 -> "Adaptado para diferentes perfis"
                    2 -> "Busque e identifique cores"
                    else -> ""
                }

    }
}

/*
 * Shows the highlighted application surfaces as a grid; tapping one logs an analytics event and
 * pushes the step-two fragment for that item. After a 300 ms delay, view setup runs and onConnect
 * decides between fetching from the view model and showing connection info. Results come back
 * through the applicationState observer in observeEvents, which toggles the progress view and
 * passes the list to onApplicationListLoaded. The layout_grid null checks protect the delayed and
 * asynchronous callbacks, which can run after the view is gone.
 */
package br.com.velsaro.suvinil.ui.tabProducts.fragmentidealproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ApplicationModel
import br.com.velsaro.suvinil.presentation.products.ApplicationListViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.utils.extensions.postDelayed
import br.com.velsaro.suvinil.utils.extensions.projectOnly.addGrid
import br.com.velsaro.suvinil.utils.extensions.projectOnly.forceVisibility
import br.com.velsaro.suvinil.utils.extensions.projectOnly.loadApplicationRes

import com.melrera.suvinil.uikit.extensions.hide
import com.melrera.suvinil.uikit.extensions.show

import org.koin.androidx.viewmodel.ext.android.viewModel

class IdealProductFragment : BaseFragment() {

    private var applications: List<ApplicationModel> = ArrayList()

    companion object {
        private val TAG = IdealProductFragment::class.java.toString()
        fun newInstance(): IdealProductFragment {
            val fragment = IdealProductFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Koin resolves this view model lazily on first access.
     */
    internal val applicationViewModel: ApplicationListViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_ideal_product, container, false)
        view.findViewById<ImageView>(R.id.ic_back).setOnClickListener {
            activity?.onBackPressed()
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view model state when the view is torn down; each new view then issues its
        // own fetchApplication from onViewCreated.
        applicationViewModel.clearState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs 300 ms after creation, so the body must tolerate the fragment's view having been
        // destroyed in the meantime.
        postDelayed({
            initViews()
            onConnect {
                if (this.view?.findViewById<LinearLayout>(R.id.layout_grid) != null) {
                    // it is the connectivity result: fetch when connected, otherwise show the
                    // connection message instead of the grid.
                    if (it) {
                        showEmptyView(false)
                        applicationViewModel.fetchApplication()
                    } else {
                        showInfoViewConnection()
                    }
                }
            }
        }, 300)
    }


    internal fun initViews() {
        // The lambda given to forceVisibility sets the toolbar image visible.
        context?.forceVisibility(view?.findViewById<ImageView>(R.id.img_toolbar_ideal_prod)) {
            view?.findViewById<ImageView>(R.id.img_toolbar_ideal_prod)?.visibility = View.VISIBLE
        }

    }

    private fun onApplicationListLoaded(application: List<ApplicationModel>) {
        // isAdded and the grid lookup keep a late result from touching a detached fragment or a
        // missing view.
        if (isAdded && view?.findViewById<LinearLayout>(R.id.layout_grid) != null) {
            applications = emptyList()
            applications = application
            view?.findViewById<LinearLayout>(R.id.layout_grid)?.addGrid(
                3,
                applications.asSequence().filter {
                    it.highlight
                }.toMutableList(),
                R.layout.row_ideal_product_application
            ) { item: ApplicationModel, view: View ->
                val img = view.findViewById<ImageView>(R.id.ic_ideal)
                val label = view.findViewById<TextView>(R.id.lbl_ideal)
                // The icon is chosen by the application's id and the label uses its name.
                img.loadApplicationRes(item.id)
                label.text = item.name
                view.setOnClickListener {
                    analytics.registerClickIdealProductSurfaceEvent(item.name)
                    // Navigates forward with the tapped application passed to the next step.
                    pushFragment(IdealProductStepTwoFragment.newInstance(item))
                }
            }
        }
    }

    /**
     * Expects a LinearLayout with id progress, and does nothing if the view is already gone.
     */
    fun showLoading(show: Boolean) {
        if (show) {
            view?.findViewById<LinearLayout>(R.id.progress)?.show()
        } else {
            view?.findViewById<LinearLayout>(R.id.progress)?.hide()
        }
    }

    override fun observeEvents() {
        // onLoading forwards its flag to the progress view; onComplete always hides it.
        applicationViewModel.applicationState.observeEvent(
            onLoading = {
                showLoading(it)
            },
            onComplete = {
                showLoading(false)
            },
            onSuccess = {
                onApplicationListLoaded(it)
            }
        )
    }

}

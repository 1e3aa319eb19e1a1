/*
 * Shows one step of a drill-down through an application's children: a header row with the
 * application and the children picked so far, and a list of options to pick next. The list uses
 * the "children" argument when it is present, otherwise the children that the view model delivers;
 * the view model is asked to load them whenever onConnect reports true. Tapping an option appends
 * it to the selection from the arguments, then pushes either the result screen (for a leaf) or
 * another instance of this step with the option's sub-children. newInstance stores lists as Gson
 * JSON strings, and the fragment parses them back.
 */
package br.com.velsaro.suvinil.ui.tabProducts.fragmentidealproduct

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.ActionType
import br.com.velsaro.suvinil.data.models.presentation.ApplicationChildModel
import br.com.velsaro.suvinil.data.models.presentation.ApplicationModel
import br.com.velsaro.suvinil.presentation.products.ApplicationChildrenViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.tabProducts.fragmentidealproduct.adapters.ActionTypeRecyclerAdapter
import br.com.velsaro.suvinil.utils.extensions.getColorR
import br.com.velsaro.suvinil.utils.extensions.postDelayed
import br.com.velsaro.suvinil.utils.extensions.projectOnly.addLinesHorizontalFromMutableList
import br.com.velsaro.suvinil.utils.extensions.projectOnly.inflate
import br.com.velsaro.suvinil.utils.extensions.projectOnly.loadApplicationRes
import br.com.velsaro.suvinil.utils.extensions.view.gone

import com.melrera.suvinil.uikit.extensions.hide
import com.melrera.suvinil.uikit.extensions.show
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.fragment_ideal_product_step_two.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class IdealProductStepTwoFragment : BaseFragment(), ActionTypeRecyclerAdapter.OnClickActionTypeItem {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the fragment instance across configuration changes, and seeds the header selection
        // from the arguments, which is null when the previous step passed none.
        retainInstance = true
        childrenSelectedList = childrenSelectedArgument()
    }

    /**
     * Parses the "childrenSelected" JSON back into a list and yields null when the key is absent;
     * each tap calls it again, so it always returns the original selection.
     */
    private fun childrenSelectedArgument(): MutableList<ApplicationChildModel>? =
        arguments?.getString("childrenSelected")?.let {
            Gson().fromJson(
                it,
                object : TypeToken<List<ApplicationChildModel>>() {}.type
            )
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_ideal_product_step_two, container, false)
        v.findViewById<ImageView>(R.id.ic_back).setOnClickListener {
            activity?.onBackPressed()
        }

        return v
    }

    /**
     * Runs after the delayed setup and again after each load; options from the arguments win, so
     * once childrenOptions is non-null, children loaded later never reach the adapter.
     */
    private fun initViews() {
        context?.let { c ->
            txt_title?.visibility = View.VISIBLE
            txt_title?.text = application?.description

            val layoutManager = LinearLayoutManager(c)
            layoutManager.orientation = LinearLayoutManager.VERTICAL

            recyclerView?.setHasFixedSize(false)
            recyclerView.layoutManager = layoutManager

            if (childrenOptions == null) {
                // children starts as an empty list, so until a load completes this adapter shows
                // no rows.
                recyclerView.adapter = ActionTypeRecyclerAdapter(children, this)
            } else {
                recyclerView.adapter = ActionTypeRecyclerAdapter(childrenOptions!!, this)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        postDelayed({
            initViews()
            setupTopViews()

            onConnect {
                // The view may already be gone when the connection check returns
                if (recyclerView != null) {
                    if (it) {
                        showEmptyView(false)
                        application?.let { applicationModel ->
                            applicationViewModel.loadApplicationChildren(applicationModel)
                        }
                    } else {
                        showInfoViewConnection()
                    }
                }
            }
        }, 300L)
    }

    /**
     * Clearing first keeps a second call from duplicating the header rows.
     */
    private fun setupTopViews() {
        layout_grid_horizontal.removeAllViews()

        insertFirstApplication()
        insertSelectedChildren()
    }

    override fun onDestroyView() {
        // Resets the view model state before the view is torn down, so a later view does not
        // replay the previous result.
        applicationViewModel.clearState()
        super.onDestroyView()
    }

    /**
     * requireArguments throws if the fragment was built without arguments; newInstance always sets
     * them, even when application is null.
     */
    private val application: ApplicationModel? by lazy {
        requireArguments().getParcelable<ApplicationModel>("application")
    }

    /**
     * Read lazily from the same arguments; the safe cast yields null instead of throwing if the
     * parsed list is not mutable.
     */
    private val childrenOptions: MutableList<ApplicationChildModel>? by lazy {
        requireArguments().getString("children")?.let {
            Gson()
            Gson().fromJson<List<ApplicationChildModel>>(
                requireArguments().getString("children"),
                object : TypeToken<List<ApplicationChildModel>>() {}.type
            ) as? MutableList<ApplicationChildModel>
        }
    }

    private val applicationViewModel: ApplicationChildrenViewModel by viewModel()

    private var childrenSelectedList: MutableList<ApplicationChildModel>? = null
    private var children: List<ApplicationChildModel> = arrayListOf()
    private var data = hashMapOf<Int, Array<ActionType>>()

    /**
     * Builds the header's lead tile: white icon and bold white label on the accent background. An
     * attached activity and an application with an id are required here, or the !! operators
     * throw.
     */
    private fun insertFirstApplication() {

        val layout = layout_grid_horizontal.inflate(R.layout.row_ideal_product_application)

        val b = layout.findViewById<View>(R.id.layout_ideal_bg)
        val img = layout.findViewById<ImageView>(R.id.ic_ideal)
        val text = layout.findViewById<TextView>(R.id.lbl_ideal)

        img.setColorFilter(activity?.getColorR(R.color.white)!!)
        img.loadApplicationRes(application?.id!!)

        text.text = application?.name
        text.setTextColor(activity?.getColorR(R.color.white)!!)

        b.setBackgroundColor(activity?.getColorR(R.color.colorAccent)!!)
        text.setTypeface(Typeface.createFromAsset(requireContext().assets, "fonts/suvinilsans_bold.ttf"))

        layout_grid_horizontal.addView(layout)
    }

    /**
     * Adds one tile per child selected in earlier steps, with the icon hidden; nothing is added
     * when there is no selection or when the fragment is no longer added.
     */
    private fun insertSelectedChildren() {
        childrenSelectedList?.let { childrenList ->
            if (isAdded && layout_grid_horizontal != null) {
                layout_grid_horizontal.addLinesHorizontalFromMutableList(childrenList, R.layout.row_ideal_product_application) { applicationChild, row ->

                    activity?.let { a ->
                        row.findViewById<View>(R.id.layout_ideal_bg).setBackgroundColor(
                            a.getColorR(R.color.colorAccent)
                        )
                    }

                    row.findViewById<View>(R.id.ic_ideal).gone()

                    row.findViewById<TextView>(R.id.lbl_ideal).text = applicationChild.name
                    activity?.let { a ->
                        row.findViewById<TextView>(R.id.lbl_ideal).setTextColor(a.getColorR(R.color.white))
                    }
                    context
                        ?.assets
                        ?.let { assets ->
                            row
                                .findViewById<TextView>(R.id.lbl_ideal)
                                .setTypeface(
                                    Typeface.createFromAsset(assets, "fonts/suvinilsans_bold.ttf")
                                )

                        }
                }
            }
        }
    }

    /**
     * Records the tapped child in the breadcrumb, then either finishes at a leaf or opens another
     * step for its sub-children with the selection so far. The list is rebuilt on each tap from
     * the childrenSelected argument, starting empty when this step got none.
     */
    override fun onClickItemListener(applicationChild: ApplicationChildModel?) {
        if (applicationChild == null) return
        // Rebuilding from the argument keeps taps from piling up. With argument [A], tapping B
        // gives [A, B]; going back and tapping C then gives [A, C], not [A, B, C].
        childrenSelectedList = childrenSelectedArgument() ?: arrayListOf()

        childrenSelectedList!!.add(
            applicationChild
        )

        if (applicationChild.children.isEmpty()) {
            // With selection [A, B] and three options on this step, the event gets (app name, "A",
            // "B"). With selection [A] and no options argument, it gets (app name, "", "A").
            analytics.registerProductIdealEvent(
                application?.name ?: "",
                ( if ((childrenOptions?.size ?: 0) > 1) { childrenSelectedList!![0].name } else { "" } ),
                    childrenSelectedList!!.getOrNull(1)?.name  ?:  childrenSelectedList!![0].name
            )

            pushFragment(
                IdealProductResultFragment.newInstance(
                    application,
                    childrenSelectedList,
                    applicationChild.id
                )
            )
        } else {
            // The next step shows the tapped child's sub-children as its options and carries the
            // selection so far for its header.
            pushFragment(
                IdealProductStepTwoFragment.newInstance(
                    application,
                    applicationChild.children.toMutableList(),
                    childrenSelectedList
                )
            )
        }
    }

    /**
     * A load of exactly one childless entry skips this step: it pops the step, then opens the
     * result screen for that entry with no selection. Any other result, including an empty one,
     * becomes the list source.
     */
    private fun onLoadApplicationChildren(children: MutableList<ApplicationChildModel>) {
        when {
            children.size == 1 && children.first().children.isEmpty() -> {
                activity?.onBackPressed()
                pushFragment(
                    IdealProductResultFragment.newInstance(
                        application,
                        null,
                        children[0].id
                    )
                )
            }

            else -> {
                this.children = children
                initViews()
            }
        }
    }

    /**
     * Toggles the progress panel in the current view; when there is no view, the call does
     * nothing.
     */
    fun showLoading(show: Boolean) {
        if (show) {
            view?.findViewById<LinearLayout>(R.id.progress)?.show()
        } else {
            view?.findViewById<LinearLayout>(R.id.progress)?.hide()
        }
    }

    /**
     * Loading events drive the progress panel, completion always hides it, and success hands a
     * mutable copy of the children to onLoadApplicationChildren.
     */
    override fun observeEvents() {
        applicationViewModel.getApplicationChildState().observeEvent(
            onLoading = ::showLoading,
            onComplete = { showLoading(false) },
            onSuccess = { onLoadApplicationChildren(it.toMutableList()) }
        )
    }

    companion object {
        private val TAG = IdealProductStepTwoFragment::class.java.toString()
        /**
         * A list is stored only when it is non-null, so an omitted list leaves its key absent, and
         * the fragment's parsers then return null.
         */
        fun newInstance(
            application: ApplicationModel?,
            children: List<ApplicationChildModel>? = null,
            childrenSelected: List<ApplicationChildModel>? = null
        ): IdealProductStepTwoFragment {
            val f = IdealProductStepTwoFragment()
            val b = Bundle()
            b.putParcelable("application", application)
            children?.let {
                b.putString("children", Gson().toJson(children))
            }

            childrenSelected?.let {
                b.putString("childrenSelected", Gson().toJson(childrenSelected))
            }
            f.arguments = b
            return f

        }
    }
}

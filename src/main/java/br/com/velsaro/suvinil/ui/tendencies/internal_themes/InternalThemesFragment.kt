/*
 * Shows one internal theme as a scrolling list of its content blocks. The theme arrives as a
 * Parcelable argument set by newInstance and is read back in onCreate. onViewCreated then builds
 * the content adapter from it. Color taps log an analytics event and open ColorModalActivity, and
 * photo taps open TendenciesImageActivity. The year and parent theme come from a view model shared
 * with other fragments, and that view model can also ask the list to return to the top.
 */
package br.com.velsaro.suvinil.ui.tendencies.internal_themes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.InternalThemesModel
import br.com.velsaro.suvinil.presentation.tendency.TendenciesViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.ui.tendencies.TendenciesImageActivity
import br.com.velsaro.suvinil.utils.extensions.formatToAnalytics

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class InternalThemesFragment : BaseFragment() {

    /**
     * This stays null when the arguments have no theme under the key. In that case onViewCreated
     * sets no adapter.
     */
    private var internalTheme: InternalThemesModel? = null
    /**
     * getSharedViewModel returns the host activity's instance, so every page of the pager sees the
     * same state. With NONE, there is no locking on first access.
     */
    private val viewModel: TendenciesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<TendenciesViewModel>()
    }
    private var parentTheme = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            internalTheme = it.getParcelable(ARG_INTERNAL_THEME)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_internal_themes, container, false)
    }

    override fun observeEvents() {
        super.observeEvents()
        // Reading viewLifecycleOwner needs the view to exist. The scroll acts only when the
        // fragment's root view is itself a RecyclerView; otherwise the safe cast gives null and
        // nothing moves.
        viewModel.scrollToInitialState.observe(viewLifecycleOwner) { scrollToInitialState ->
            if (scrollToInitialState) {
                (view as? RecyclerView)?.scrollToPosition(0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen name is built from the shared year and parent theme, not from this fragment's
        // own internalTheme.
        analytics.setScreenName(
            "suvinil-revela/${viewModel.yearOfStudyTitle}/paleta-${viewModel.parentTheme}".formatToAnalytics()
        )
        // For theme "A" and color "B", the label is formatToAnalytics of "A:B" followed by
        // ":criar-combinacao", and the action joins "paleta-interna:" with the formatted parent
        // theme.
        val internalThemas =
            internalTheme?.contents?.let { contents ->
                InternalThemesContentAdapater(
                    contents,
                    { color, theme ->
                        analytics.registerClickChipInternThemeEvent(
                            viewModel.yearOfStudyTitle,
                            viewModel.parentTheme.formatToAnalytics(),
                            theme,
                            color.name
                        )
                        // The second parameter of newIntent keeps its default value
                        startActivity(
                            ColorModalActivity.newIntent(
                                color,
                                year = viewModel.yearOfStudyTitle,
                                label = "${"$theme:${color.name}".formatToAnalytics()}:criar-combinacao",
                                action = "paleta-interna:${viewModel.parentTheme.formatToAnalytics()}",
                                tendency = true
                            )
                        )
                    },
                    {
                        startActivity(TendenciesImageActivity.newIntent(it))
                    })
            }
        // If internalTheme or its contents are null, this is null and the list shows nothing.
        view.findViewById<RecyclerView>(R.id.rv_internal_themes).adapter = internalThemas

        // Both margins are read as float pixels and truncated by toInt. The decoration is added to
        // the freshly created view, so it is not added twice to the same list.
        view.findViewById<RecyclerView>(R.id.rv_internal_themes).addItemDecoration(
            ThemeInternalMarginItemDecoration(
                view.resources.getDimension(R.dimen.margin_tendency_first_item_internal_theme)
                    .toInt(),
                view.resources.getDimension(R.dimen.margin_tendency_between_itens_internal_theme)
                    .toInt()
            )
        )
    }

    companion object {
        private const val ARG_INTERNAL_THEME = "param1"

        /**
         * The theme is kept in the arguments Bundle, which is restored when the fragment is
         * recreated. That lets onCreate read it back.
         */
        @JvmStatic
        fun newInstance(internalTheme: InternalThemesModel) =
            InternalThemesFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_INTERNAL_THEME, internalTheme)
                }
            }
    }
}

/*
 * Shows the terms-of-use or privacy-policy PDF chosen by the documentType argument. setupViews
 * wires the toolbar, sets the title, shows the progress indicator and asks the view model for the
 * document. The stream comes back through pdfState in observeEvents and goes to the PDF view,
 * which hides the progress once first rendered. The isProfile flag set by newInstance only changes
 * how the toolbar looks.
 */
package br.com.velsaro.suvinil.ui.new_register.terms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.base_presentation.extensions.safeNavigateUp
import br.com.velsaro.suvinil.base_presentation.ui.BaseFragmentNavigation
import br.com.velsaro.suvinil.data.models.domain.DocumentTypeEnum
import br.com.velsaro.suvinil.presentation.terms.PdfTermsAndPolicyViewModel
import br.com.velsaro.suvinil.utils.extensions.view.visible
import com.melrera.suvinil.uikit.extensions.hide
import com.github.barteksc.pdfviewer.listener.OnRenderListener
import kotlinx.android.synthetic.main.fragment_pdf_viewer.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.InputStream

class PdfViewerFragment : BaseFragmentNavigation() {
    private val args by navArgs<PdfViewerFragmentArgs>()
    private val pdfViewModel by viewModel<PdfTermsAndPolicyViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pdf_viewer, container, false)
    }

    override fun setupViews() {
        tbPdfViewer.setNavigationOnClickListener {
            // If navigating up throws, the activity's back handling is used instead, so the
            // toolbar button still leaves the screen.
            try {
                navController.safeNavigateUp()
            } catch (e: Exception) {
                requireActivity().onBackPressed()
            }
        }

        setupTitle()
        setupDocument()
    }

    private fun setupDocument() {
        // The progress indicator is hidden only in the first-render callback, so it stays visible
        // if no stream ever arrives.
        progress.visible()
        pdfViewModel.getDocument(args.documentType)
    }

    override fun observeEvents() {
        super.observeEvents()
        observeEvent(pdfViewModel.pdfState) {
            loadDocument(it)
        }
    }

    private fun loadDocument(stream: InputStream) {
        pvPdf.fromStream(stream)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .defaultPage(0)
            .enableAntialiasing(true)
            .onRender(object : OnRenderListener {
                override fun onInitiallyRendered(nbPages: Int) {
                    // This runs once the PDF is first drawn. It fits the document to the view
                    // width and then removes the progress indicator.
                    pvPdf.fitToWidth(0)
                    progress.hide()
                }
            })
            .load()

        // The zoom is applied right after load() is called, not inside the render callback.
        pvPdf.zoomTo(1.5f)
    }

    private fun setupTitle() {
        // getBoolean gives false when the key is absent, for example when the fragment is reached
        // through a navigation action without that key. In that case the default toolbar styling
        // is kept.
        if (requireArguments().getBoolean("isProfile")) {
            tbPdfViewer.setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            tbPdfViewer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bright_orange))
            tbPdfViewer.setNavigationIcon(R.drawable.ic_back)
        }

        // Because this when is used as a value, it must cover every DocumentTypeEnum constant, so
        // adding a constant requires a new title branch here.
        tbPdfViewer.setTitle(
            when (args.documentType) {
                DocumentTypeEnum.TERMS -> {
                    resources.getString(R.string.title_terms)
                }
                DocumentTypeEnum.PRIVACY_POLICY -> {
                    resources.getString(R.string.title_privacy_policy)
                }
            }
        )
    }

    companion object {
        /**
         * The same "documentType" key read by PdfViewerFragmentArgs is written here, so navArgs
         * also works for fragments created through this factory.
         */
        fun newInstance(documentType: DocumentTypeEnum, isProfile: Boolean = false): PdfViewerFragment {
            return PdfViewerFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("documentType", documentType)
                bundle.putBoolean("isProfile", isProfile)
                this.arguments = bundle
            }
        }
    }
}

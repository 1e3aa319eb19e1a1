/*
 * Shows either the terms of use or the privacy policy as a PDF bundled in the app's assets. The
 * choice depends on which extra one of the two intent factories sets. The mode is read once from
 * the launching intent and then drives both the toolbar title and which asset is loaded.
 */
package br.com.velsaro.suvinil.ui.authentication

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.ui.base.BaseActivity
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnRenderListener

class TermsActivity : BaseActivity() {

    companion object {
        fun newIntentTerms(): Intent {
            val intent = Intent(SuvinilApplication.instance, TermsActivity::class.java)
            intent.putExtra("terms", true)
            return intent
        }

        fun newIntentPrivacy(): Intent {
            val intent = Intent(SuvinilApplication.instance, TermsActivity::class.java)
            intent.putExtra("privacy", true)
            return intent
        }
    }

    // 0 shows the terms of use, 1 the privacy policy
    private val MODE by lazy {
        // Only whether the "terms" extra is present matters. Any intent without it, including one
        // from newIntentPrivacy, gives 1, the privacy policy.
        if(!intent.hasExtra("terms")) {
            1
        } else {
            0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms)

        findViewById<TextView>(R.id.tv_toolbar_title).text = if(MODE==0) {
            resources.getString(R.string.title_terms)
        } else {
            resources.getString(R.string.title_privacy_policy)
        }

        findViewById<ImageView>(R.id.ic_toolbar_item).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.bt_back).setOnClickListener { onBackPressed() }

        initViews()
    }

    fun initViews() {
        val file: String?

        file = if(MODE==0) {
            "terms_of_use_v1.pdf"
        } else {
            "privacy_policy_v1.pdf"
        }

        // The asset named by file is shown with vertical swiping, starting at page 0.
        findViewById<PDFView>(R.id.terms_pdf).fromAsset(file)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .defaultPage(0)
            .enableAntialiasing(true)
            .onRender(object : OnRenderListener {
                // Runs when the document is first rendered and fits page 0 to the view's width.
                override fun onInitiallyRendered(nbPages: Int) {
                    findViewById<PDFView>(R.id.terms_pdf).fitToWidth(0)
                }
            })
            .load()
        // Called right after load() is requested, so it does not wait for the render callback
        // above.
        findViewById<PDFView>(R.id.terms_pdf).zoomTo(1.5F)
    }

}

/*
 * Shows a list of credits grouped by family. newIntent packs the families into the launch intent's
 * extras, and onCreate unpacks them and passes them to a CreditsAdapater for rvCredits. The
 * toolbar's navigation button runs the normal back behaviour.
 */
package br.com.velsaro.suvinil.ui.tabColors.color_choice

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import com.melrera.suvinil.uikit.widget.SuvinilToolbar

class CreditsActivity : BaseActivity() {

    /**
     * The list is read on first access in onCreate. If the extras or the list are absent, it falls
     * back to an empty list, so the screen shows no rows.
     */
    private val families: List<FamilyModel> by lazy {
        intent.extras?.getParcelableArrayList<FamilyModel>(EXTRA_FAMILIES)?.toList() ?: emptyList()
    }

    companion object {
        private const val EXTRA_FAMILIES = "EXTRA_FAMILIES"

        fun newIntent(families: List<FamilyModel>): Intent {
            // The intent is built on the application instance, so callers need no Activity context
            // to create it.
            return Intent(SuvinilApplication.getInstance(), CreditsActivity::class.java).apply {
                putParcelableArrayListExtra(EXTRA_FAMILIES, ArrayList(families))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credits)
        val rvCredits = findViewById<RecyclerView>(R.id.rvCredits)
        rvCredits.adapter = CreditsAdapater(families)
        rvCredits.adapter?.notifyDataSetChanged()
        findViewById<SuvinilToolbar>(R.id.tbCredits).setNavigationOnClickListener { onBackPressed() }
    }
}

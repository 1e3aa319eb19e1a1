/*
 * Shows a filter screen where the user picks combination sources and color families, then returns
 * the choice through a callback instead of a result Intent. A caller builds the Intent with
 * newIntent, which stores the callback in the companion and writes the presets as extras. onCreate
 * reads those extras back, keeping null where an extra is absent. The source list is built at once
 * from fixed labels, while the family list waits for the view model's familyState, which is
 * requested again on every onResume. Tapping the checkmark reads both adapters' selections, calls
 * the stored callback, logs an analytics event and finishes.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.activitycombinationfilter

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.palette.FilterCombinationViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.utils.extensions.view.visible
import kotlinx.android.synthetic.main.activity_filter_combination.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class FilterCombinationActivity : BaseActivity() {

    /**
     * Tri-state presets: null means the extra was absent, otherwise the boolean comes from the
     * extra.
     */
    private var mFilterMine: Boolean? = null
    private var mFilterArchs: Boolean? = null
    private var mFilterPaletSuv: Boolean? = null
    /**
     * Becomes true only on confirm, so the callback always receives true from this screen.
     */
    private var mForceReload: Boolean = false
    /**
     * Family ids to preselect; empty when the caller sent no list.
     */
    private var mListFamilies: ArrayList<Int> = arrayListOf()

    private var mAdapter: PaletFilterAdapter? = null
    private var mFamilyAdapter: FamilyFilterAdapter? = null
    private val mUserPreferencesDataSource by inject<PreferencesHelper>()
    private val mViewModel by viewModel<FilterCombinationViewModel>()
    /**
     * Snapshot of the companion counter taken at creation; onDestroy compares it to learn whether
     * a later newIntent call has replaced the listener.
     */
    private val mListenerSet = listenerSet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_filter_combination)

        mFilterMine = if (intent.hasExtra("filterMine")) {
            intent.getBooleanExtra("filterMine", false)
        } else {
            null
        }
        mFilterArchs = if (intent.hasExtra("filterArchs")) {
            intent.getBooleanExtra("filterArchs", false)
        } else {
            null
        }
        mFilterPaletSuv = if (intent.hasExtra("filterPaletSuv")) {
            intent.getBooleanExtra("filterPaletSuv", false)
        } else {
            null
        }
        mListFamilies = if (intent.hasExtra("filterListFamilies")) {
            intent.getIntegerArrayListExtra("filterListFamilies") as ArrayList<Int>
        } else {
            arrayListOf()
        }

        mForceReload = false

        overridePendingTransition(
            R.anim.open_enter,
            R.anim.stay
        )

        // setupList runs now with fixed labels, while the family list is built later, once
        // familyState emits.
        configureToolbar()
        observeEvents()
        setupList()
    }

    override fun observeEvents() {
        // Each emission builds a new family adapter seeded with mListFamilies, and a new emission
        // follows every onResume fetch.
        observeEvent(mViewModel.familyState) {
            setupFamilyList(it)
        }
    }

    fun configureToolbar() {
        setTransparentStatusBar()

        findViewById<ImageView>(R.id.ic_toolbar_item).visible()
        findViewById<ImageView>(R.id.ic_toolbar_item)
            .setImageResource(R.drawable.ic_checkmark)
        findViewById<TextView>(R.id.tv_toolbar_title).text =
            (resources.getString(R.string.filter))
        findViewById<LinearLayout>(R.id.bt_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.ic_toolbar_item).setOnClickListener {

            // Selections are matched by label text, so these strings must equal the ones added in
            // setupList.
            val filters = mAdapter?.selectedList!!

            // mine stays null rather than false when unchecked, while archs and thematic are plain
            // booleans; with only the architects label checked, the callback gets (null, true,
            // false, ids, true).
            var mine: Boolean? = null

            if (filters.contains("Minhas Combinações"))
                mine = true
            val archs = filters.contains("De Arquitetos e Designers")
            val thematic = filters.contains("Da Tintas Exemplo")

            var listFamilies: ArrayList<Int> =
                mFamilyAdapter?.selectedFamilyList!!
            if (listFamilies.isEmpty()) {
                listFamilies = arrayListOf()
            } else {
                listFamilies = listFamilies
            }

            mForceReload = true
            mListenerResult(mine, archs, thematic, listFamilies, mForceReload)

            // Logs the checked labels joined with "|" and, also joined with "|", the names of
            // adapter families whose id is in listFamilies; the second part is "" when the family
            // adapter or its list is null.
            analytics.registerFilterCombinationEvent(
                filters.joinToString("|") { it },
                mFamilyAdapter?.list?.filter { family ->
                    listFamilies.any { it == family.id }
                }?.joinToString(separator = "|") { it.name } ?: ""
            )

            // finish makes isFinishing true, so onDestroy then clears the listener.
            finish()
        }

    }

    fun setupList() {

        val list = arrayListOf<String>()

        // The first label is offered only to logged-in users, and its preselection below checks
        // login the same way, so a logged-out user never sees it.
        if (mUserPreferencesDataSource.isLogged()) {
            list.add("Minhas Combinações")
        }
        list.add("De Arquitetos e Designers")
        list.add("Da Tintas Exemplo")

        val selectedItems = arrayListOf<String>()
        if (mFilterArchs == true) {
            selectedItems.add("De Arquitetos e Designers")
        }
        if (mUserPreferencesDataSource.isLogged()) {
            if (mFilterMine == true) {
                selectedItems.add("Minhas Combinações")
            }
        }
        if (mFilterPaletSuv == true) {
            selectedItems.add("Da Tintas Exemplo")
        }

        // selectedItems holds labels, which the adapter pairs with list by text.
        mAdapter = PaletFilterAdapter(list, selectedItems)
        recyclerViewFilters.setHasFixedSize(true)
        recyclerViewFilters.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@FilterCombinationActivity, RecyclerView.VERTICAL, false)
            adapter = mAdapter
        }

    }

    /**
     * Runs on every familyState emission and replaces any earlier family adapter.
     */
    private fun setupFamilyList(colorHues: List<FamilyModel>) {
        mFamilyAdapter = FamilyFilterAdapter(colorHues, mListFamilies)
        recyclerViewColorsFilters.setHasFixedSize(true)
        recyclerViewColorsFilters.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@FilterCombinationActivity, RecyclerView.VERTICAL, false)
            adapter = mFamilyAdapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Families are fetched on every resume, not only on creation, so coming back to the screen
        // reloads them.
        mViewModel.getColorFamily()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A finished screen drops its caller's listener, unless a later newIntent has set another;
        // a configuration change keeps it.
        if (isFinishing && mListenerSet == listenerSet) {
            mListenerResult = { _, _, _, _, _ -> }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Swaps the default exit transition after back for the close animation; the confirm path
        // calls finish without it.
        overridePendingTransition(
            0,
            R.anim.close_leave
        )
    }

    companion object {

        /**
         * Counts newIntent calls across all instances; onDestroy uses it to tell whose listener is
         * current.
         */
        private var listenerSet = 0

        private lateinit var mListenerResult: (
            mine: Boolean?,
            archs: Boolean?,
            thematic: Boolean?,
            listFamilies: ArrayList<Int>,
            forceReload: Boolean
        ) -> Unit

        fun newIntent(
            filterMine: Boolean? = null,
            filterArchs: Boolean? = null,
            filterPaletSuv: Boolean? = null,
            filterListFamilies: ArrayList<Int> = arrayListOf(),
            listenerResult: (mine: Boolean?, archs: Boolean?, thematic: Boolean?, listFamilies: ArrayList<Int>, forceReload: Boolean) -> Unit,
        ): Intent {
            // Uses the application instance as the context, so the Intent does not hold the
            // calling screen.
            val intent = Intent(SuvinilApplication.getInstance(), FilterCombinationActivity::class.java)
            intent.putExtra("filterMine", filterMine)
            if (filterMine != null) {
                intent.putExtra("filterMine", filterMine)
            }
            if (filterArchs != null) {
                intent.putExtra("filterArchs", filterArchs)
            }
            if (filterPaletSuv != null) {
                intent.putExtra("filterPaletSuv", filterPaletSuv)
            }
            if (filterListFamilies != null) {
                intent.putIntegerArrayListExtra("filterListFamilies", filterListFamilies)
            }
            // The listener lives in the companion, so the latest newIntent call wins for every
            // instance, and confirming before any newIntent call throws
            // UninitializedPropertyAccessException. It is reset to a no-op when the screen finishes.
            mListenerResult = listenerResult
            listenerSet++
            return intent
        }
    }
}

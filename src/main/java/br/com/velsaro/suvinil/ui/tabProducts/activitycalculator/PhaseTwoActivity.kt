/*
 * Shows the second step of the paint calculator. It receives the area to paint, the product and
 * its container volumes through the intent built by newIntent, splits the area over the volumes
 * and shows the container counts in a horizontal RecyclerView. onCreate reads the extras.
 * configureView wires the close, back and finish buttons, configureRecycler creates the adapter
 * with a placeholder item, and calculate replaces that placeholder with the result. The volumes
 * list is shared state: calculate sorts it in place, and the back button hands that sorted list to
 * PhaseOneActivity.
 */
package br.com.velsaro.suvinil.ui.tabProducts.activitycalculator

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.domain.CalculatorTint
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data.models.presentation.VolumeModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.utils.Constants
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper
import org.koin.android.ext.android.inject
import kotlin.math.ceil
import kotlin.math.floor

class PhaseTwoActivity : BaseActivity() {

    companion object {
        private val TAG = PhaseTwoActivity::class.java.toString()

        private const val TOTAL_AREA_PAINT = "TOTAL_AREA_PAINT"
        private const val PROD_VOLUMES = "PROD_VOLUMES"
        private const val PRODUCT = "product"

        /**
         * The volumes are copied into an ArrayList because putParcelableArrayListExtra accepts
         * only that type. onCreate reads all three extras back under the same keys.
         */
        fun newIntent(totalAreaToPaint: Double, volumes: List<VolumeModel>, productModel: ProductModel): Intent {
            val intent = Intent(SuvinilApplication.instance, PhaseTwoActivity::class.java)

            intent.apply {
                putExtra(TOTAL_AREA_PAINT, totalAreaToPaint)
                putExtra(PRODUCT, productModel as Parcelable)
                putParcelableArrayListExtra(PROD_VOLUMES, ArrayList(volumes))
            }

            return intent
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Atributos
    ///////////////////////////////////////////////////////////////////////////

    private val mPreferencesHelper: PreferencesHelper by inject()
    /**
     * Read lazily on first use, once the intent is available; the cast throws if the extra is
     * missing.
     */
    private val product: ProductModel by lazy { intent.getParcelableExtra<Parcelable>(PRODUCT) as ProductModel }

    private var totalAreaToPaint: Double = 0.0
    private var volumes: MutableList<VolumeModel>? = null

    /**
     * Sent to analytics when the user finishes. calculate sets it to 3 and multiplies the area by
     * it.
     */
    private var demao: Int = 3

    private var listTints: ArrayList<CalculatorTint>? = null

    lateinit var adapter: CalculatorAdapter

    ///////////////////////////////////////////////////////////////////////////
    // Metodos de ciclo de vida
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculator_phase_two)
        setTransparentStatusBar()
        setFinishOnTouchOutside(true)
        overridePendingTransition(R.anim.slide_in_right, R.anim.stay)

        intent.apply {
            totalAreaToPaint = getDoubleExtra(TOTAL_AREA_PAINT, 0.0)
            // toMutableList gives the activity its own list, which calculate later sorts in place.
            volumes = ArrayList(getParcelableArrayListExtra<VolumeModel>(PROD_VOLUMES)).toMutableList()
        }

        configureView()
        // configureRecycler must run before calculate, because calculate uses the lateinit
        // adapter.
        configureRecycler()
        calculate()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Métodos privados
    ///////////////////////////////////////////////////////////////////////////

    private fun configureView() {
        findViewById<ImageView>(R.id.ic_button_close).setOnClickListener {
            finish()
            overridePendingTransition(R.anim.stay, R.anim.slide_out_left)
        }

        findViewById<Button>(R.id.btn_calculator_back).setOnClickListener {
            analytics.registerClickBackCalculatorEvent(product)
            // calculate has already sorted volumes, so PhaseOneActivity receives them in
            // descending yield order.
            startActivity(PhaseOneActivity.newIntent(2, volumes!!, product))
            finish()
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right)
        }

        findViewById<Button>(R.id.btn_calculator_finish).setOnClickListener {
            analytics.registerClickOkCalculatorEvent(product.name, demao.toInt())
            finish()
            // finish only schedules the close, so the tracking call after it still runs.
            trackCalculator()
            overridePendingTransition(R.anim.stay, R.anim.slide_out_left)
        }

    }

    private fun trackCalculator() {
        val user = mPreferencesHelper.getUser()
        // Nothing is recorded when no user is stored.
        user?.let {
            FirebaseManagerHelper.recordView(FirebaseManagerHelper.Record.create(it.id.toString(), it.name!!, "perfis_calculadora"))
        }
    }

    override fun registerScreen() {
        super.registerScreen()
        // Reads the product from the intent again and sets the screen name only when that extra is
        // present.
        intent.getParcelableExtra<ProductModel>(PRODUCT)?.let {
            analytics.setScreenName(screenNameHelper.builPaintMeasurePhaseTwoScreenName(it))
        }
    }

    // Splits the total area (times the coats) over the volumes, largest yield first;
    // the last volume takes the rounded-up remainder.
    private fun calculate() {
        demao = 3

        // Removes the placeholder added by configureRecycler before any result is added.
        adapter.clearAll()
        val currentDemao: Int = demao
        if (currentDemao == -1) {
            adapter.updateList(CalculatorTint(Constants.TINT_EMPTY))
        } else {
            var remainingArea = totalAreaToPaint * currentDemao.toDouble()
            // Sorts descending by yield, so the floor division below uses the largest yields first
            // and the smallest yield takes the rounded-up remainder.
            volumes!!.sortWith(Comparator { o1, o2 -> o2.yield - o1.yield })

            val listAux = mutableListOf<CalculatorTint>()
            if (remainingArea > 0.0) {
                volumes?.run {
                    this.forEachIndexed { index, volumeModel ->
                        val newValue = volumeModel.value.replace(" l", "")
                        val dLitre = getDLitreAsDouble(newValue)

                        // Once an earlier volume covers the rest exactly, remainingArea is 0 and the later
                        // volumes are skipped.
                        if (remainingArea > 0.0) {
                            // Only the last volume rounds up, so the remaining area is always
                            // covered. Earlier volumes round down and never go past it. With area
                            // 50 and 3 coats, remainingArea is 150. For yields 90 and 40, that gives 1 × 90,
                            // leaving 60, then ceil(60 / 40) = 2.
                            if (index == this.size - 1) {
                                val found = ceil((remainingArea / volumeModel.yield))
                                if (found > 0.0) {
                                    listAux.add(CalculatorTint(Constants.TINT_ELEMENT, found.toInt(), newValue, dLitre))
                                }
                            } else {
                                val found = floor((remainingArea / volumeModel.yield))
                                if (found > 0.0) {
                                    remainingArea -= (volumeModel.yield * found)
                                    listAux.add(CalculatorTint(Constants.TINT_ELEMENT, found.toInt(), newValue, dLitre))
                                }
                            }
                        }
                    }
                }
            } else {
                // With a zero or negative area, the list gets a single empty item instead of
                // counts.
                adapter.updateList(CalculatorTint(Constants.TINT_EMPTY))
            }

            // Display order follows container size from dLitre, smallest first, and does not
            // depend on the yield order used above.
            listAux.sortBy { it.dLitre }

            // Each entry is followed by a plus item. With two entries this gives A, plus, B, plus,
            // and the trailing plus is then removed, leaving A, plus, B.
            listAux.forEach {
                adapter.updateList(it)
                adapter.updateList(CalculatorTint(Constants.TINT_PLUS))
            }
            if (adapter.getItemViewType(adapter.itemCount - 1) == Constants.TINT_PLUS) adapter.removeItem()
        }
    }

    private fun getDLitreAsDouble(newValue: String): Double {
        try {
            // Accepts a decimal comma, so "3,6" becomes "3.6" and then 3.6. Letters and spaces are
            // dropped before parsing.
            return newValue.replace(",", ".").filter {
                it.isDigit() || it == '.'
            }.toDouble()
        } catch (e: NumberFormatException) {
            // A string that still fails to parse, such as one with no digits left, is read as its
            // digits alone as an integer, giving 0 when there are none.
            val safeValueAsInt = getSafeValueAsInt(newValue)
            return safeValueAsInt.toDouble()
        }
    }

    private fun getSafeValueAsInt(newValue: String): Int {
        // Returns 0 when no digits remain or when the digit run is too long for an Int.
        return newValue.filter { it.isDigit() }.let { if (it.isNotBlank()) it.toIntOrNull() ?: 0 else 0 }
    }

    private fun configureRecycler() {
        listTints = arrayListOf()
        adapter = CalculatorAdapter(listTints!!)
        // Placeholder item shown until calculate clears the list.
        adapter.updateList(CalculatorTint(Constants.TINT_EMPTY))

        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvResultCalculator).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rvResultCalculator).adapter = adapter
        findViewById<RecyclerView>(R.id.rvResultCalculator).setHasFixedSize(true)
    }
}

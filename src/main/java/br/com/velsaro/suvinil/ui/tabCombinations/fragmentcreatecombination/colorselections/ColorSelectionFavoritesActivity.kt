/*
 * Shows the user's favorite colors as a vertical list. The user can open one color in
 * ColorModalActivity or pick several and hand them back through the base class's broadcast
 * helpers. onCreate sets up the toolbar, subscribes to the view model's colorState and asks it to
 * load. Each emission is mapped to an ArrayList and passed to setupList, which builds the adapter
 * once and afterwards only swaps its items. The adapter's multiSelection flag is the shared state:
 * configureMultiSelection, onBackPressed and the toolbar buttons read or flip it, and the adapter
 * can ask for the toolbar to be rebuilt through listenerSelectionMulti.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination.colorselections

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.mappers.ColorsMappers
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.presentation.color.ColorSelectionFavoritesViewModel
import br.com.velsaro.suvinil.ui.tabCombinations.CreateCombinationClosableActivity
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.ui.tabProfile.fragmentmycolors.MyColorsDecoration
import br.com.velsaro.suvinil.utils.extensions.addSingleDecoration
import br.com.velsaro.suvinil.utils.extensions.projectOnly.setBackIcon
import br.com.velsaro.suvinil.utils.extensions.projectOnly.setCloseIcon
import br.com.velsaro.suvinil.utils.extensions.view.afterMeasured
import br.com.velsaro.suvinil.utils.extensions.view.setHeight
import br.com.velsaro.suvinil.utils.extensions.view.setWidth

import kotlinx.android.synthetic.main.activity_color_selection_favorites.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class ColorSelectionFavoritesActivity : CreateCombinationClosableActivity() {

    private val mViewModel: ColorSelectionFavoritesViewModel by viewModel()

    /**
     * Null until the first colorState emission has been laid out, so code that can run before then
     * goes through safe calls.
     */
    var mAdapter: MyColorListSelectionAdapter? = null

    companion object {
        /**
         * Passed as the origin when a color from this list is opened in ColorModalActivity.
         */
        const val TAG = "cores_favoritas"
        fun newIntent(): Intent {
            val intent = Intent(SuvinilApplication.instance, ColorSelectionFavoritesActivity::class.java)
            // The Intent is built from the application context rather than an Activity, and
            // starting an activity from a non-Activity context requires this flag.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_selection_favorites)
        configureToolbar()
        observeEvents()
        // The first load. onResume skips its reload while mAdapter is still null, so this call is
        // what fills the list on start.
        mViewModel.loadColors()

        setDefaultEmptyView(
            resources.getString(R.string.tv_info_empty1_colors),
            resources.getString(R.string.tv_info_empty2_colors), R.drawable.ic_empty_colors)
    }

    override fun observeEvents() {
        observeEvent(mViewModel.colorState ){
            setupList(ColorsMappers.listColorModelToArrayList(it))
        }
    }


    /**
     * Later emissions reuse the existing adapter and its multiSelection flag. On the first
     * emission, creation waits in afterMeasured because item height is derived from the list's
     * height.
     */
    private fun setupList(colors: ArrayList<ColorModel>) {
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerViewMyColors.layoutManager = layoutManager

        if (mAdapter != null) {
            mAdapter?.updateItems(colors)
        } else {
            recyclerViewMyColors.afterMeasured {
                // Each item image takes a fifth of the list's height
                val imageSize = (recyclerViewMyColors.height * 0.20f).toInt()
                // For a list 1500 px tall, imageSize is (1500 * 0.20f).toInt() = 300 px. Tapping a
                // color opens its modal, and when the modal reports a result, that same color is
                // sent back through sendBroadcastFinish.
                mAdapter = MyColorListSelectionAdapter(
                    list = colors,
                    itemHeight = imageSize,
                    listenerColorClick = { selectedColor ->
                        startActivity(
                            ColorModalActivity.newIntent(
                                color = selectedColor,
                                listenerResult = {
                                    sendBroadcastFinish(selectedColor)
                                },
                                origin = TAG
                            )
                        )
                    },
                    listenerEmpty = { this@ColorSelectionFavoritesActivity.showEmptyView(it) },
                    listenerSelectionMulti = { configureMultiSelection() }
                )
                recyclerViewMyColors.addSingleDecoration(
                    MyColorsDecoration(spacing = resources.getDimension(R.dimen.spacing_my_colors).toInt())
                )
                recyclerViewMyColors.adapter = mAdapter
            }
        }
    }


    /**
     * Runs from onCreate before any adapter exists, so configureMultiSelection takes its
     * single-selection branch.
     */
    fun configureToolbar() {
        setTransparentStatusBar()
        tv_toolbar_title.text = resources.getString(R.string.tv_favorites)
        configureMultiSelection()
    }

    /**
     * Rebuilds both toolbar buttons from the multiSelection flag. When it is on, they show a close
     * icon, a checkmark that submits the selection and 24-size icons. When it is off, they show a
     * back icon, a toggle that turns multi-selection on and 32-size icons. A null adapter counts
     * as off.
     */
    internal fun configureMultiSelection() {
        if (mAdapter?.multiSelection == true) {
            ic_back.setCloseIcon()
            bt_back.setOnClickListener {
                // The !! relies on this branch having been chosen while mAdapter was non-null.
                mAdapter!!.multiSelection = false
            }
            ic_toolbar_item.setImageResource(R.drawable.ic_checkmark)
            ic_toolbar_item.setOnClickListener {
                selectColorsAndFinish()
            }
            ic_toolbar_item.setWidth(resources.getDimension(R.dimen.ic_toolbar_item_24).toInt())
            ic_toolbar_item.setHeight(resources.getDimension(R.dimen.ic_toolbar_item_24).toInt())
        } else {
            ic_back.setBackIcon()
            bt_back.setOnClickListener {
                onBackPressed()
            }
            ic_toolbar_item.setImageResource(R.drawable.ic_toolbar_multi_selection)
            ic_toolbar_item.setOnClickListener {
                // Before the list exists these safe calls do nothing, so the toggle has no effect
                // until the first load completes.
                mAdapter?.multiSelection = true
                mAdapter?.notifyDataSetChanged()
            }
            ic_toolbar_item.setWidth(resources.getDimension(R.dimen.ic_toolbar_item_32).toInt())
            ic_toolbar_item.setHeight(resources.getDimension(R.dimen.ic_toolbar_item_32).toInt())
        }
    }

    /**
     * Back first leaves multi-selection mode, and only outside that mode does it close the
     * activity.
     */
    override fun onBackPressed() {
        if (mAdapter?.multiSelection == true)
        mAdapter!!.multiSelection = false
        else super.onBackPressed()
    }

    private fun selectColorsAndFinish() {
        // Reached only from the checkmark, which exists only in multi-selection mode. The selected
        // colors are spread into sendBroadcastFinishReset's vararg.
        val selectedColorsArray = mAdapter!!.selectedColors.toTypedArray()
        sendBroadcastFinishReset(*selectedColorsArray)
    }


    /**
     * Reloads on every return to the screen after the first load, so the list tracks the view
     * model's current colors.
     */
    override fun onResume() {
        super.onResume()
        if (mAdapter != null) {
            mViewModel.loadColors()
        }
    }

}

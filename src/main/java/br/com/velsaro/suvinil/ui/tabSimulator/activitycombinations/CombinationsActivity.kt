/*
 * Shows the user's favourite palettes in a list, and tapping one opens RoomTypeActivity for that
 * palette. The observer is registered in onCreate, and each onResume asks the view model for the
 * favourites. Each successful result is mapped to PalletModel items, and setupList then builds a
 * new adapter once the RecyclerView has a measured size.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitycombinations

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.mappers.PalettesMappers
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activityroomtype.RoomTypeActivity
import br.com.velsaro.suvinil.utils.extensions.getColorR
import br.com.velsaro.suvinil.utils.extensions.projectOnly.setCloseIcon
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.simulator.application.App
import br.com.velsaro.suvinil.presentation.palette.CombinationsViewModel
import kotlinx.android.synthetic.main.activity_combinations.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class CombinationsActivity : BaseActivity()
{

    companion object
    {
        // The intent carries no extras and is built from the application context that App.get()
        // returns.
        fun newIntent(): Intent = Intent(App.get(), CombinationsActivity::class.java)
    }

    /**
     * This is assigned only inside the layout callback in setupList. Reading it before the first
     * successful result has been laid out throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: CombinationListAdapter

    private val mViewModel by viewModel<CombinationsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_combinations)
        setTransparentStatusBar()
        configureToolbar()
        // The observer is registered here, before onResume issues the first request, so the first
        // result is not missed.
        observeEvents()
    }

    /**
     * Every success event calls setupList again, which replaces the adapter with one built from
     * the new list.
     */
    override fun observeEvents() =
        observeEvent(mViewModel.palettesFavoriteState,
            onSuccess = {
                val palettes = PalettesMappers.listPaletteModelToArrayList(it)
                setupList(palettes)

            }
        )

    private fun setupList(palettes: ArrayList<PalletModel>) {
        // The empty image is hidden first, and listenerEmpty shows it again only if the new list
        // is empty.
        img_empty_info.gone()
        recyclerViewMyCombinations.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        // The adapter is created only after the list has a non-zero size. The listener then
        // removes itself, so each call to setupList creates one adapter.
        recyclerViewMyCombinations.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    if (recyclerViewMyCombinations.measuredWidth > 0 && recyclerViewMyCombinations.measuredHeight > 0) {
                        recyclerViewMyCombinations.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        mAdapter = CombinationListAdapter(
                            finalList = palettes,
                            listenerPaletClick = { palet->
                                startActivity(RoomTypeActivity.newIntent(palet))
                            },
                            listenerEmpty = {
                                when(it)
                                {
                                    // The adapter calls this from its init block, so the empty
                                    // state is decided when the adapter is constructed.
                                    true->img_empty_info.visible()
                                    else ->
                                        img_empty_info.gone()
                                }
                            }
                        )
                        recyclerViewMyCombinations.adapter = mAdapter
                    }
                }
            }
        )

    }

    override fun onResume() {
        super.onResume()
        // The favourites are requested on every resume, so returning from RoomTypeActivity reloads
        // the list.
        mViewModel.getFavotirePalets()
    }

    fun configureToolbar()
    {
        layout_toolbar.setBackgroundColor(ContextCompat.getColor(this,android.R.color.transparent))
        tv_toolbar_title.text = resources.getString(R.string.tv_title_simulation_combination)
        // getDimension already returns pixels, so the size is given in PX units to avoid scaling
        // it a second time.
        tv_toolbar_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.simulator_selection_toolbar_sizes))
        tv_toolbar_title.setTextColor(getColorR(R.color.simulator_selection_toolbar_sizes))
        // INVISIBLE hides the icon but keeps its space, so the toolbar layout does not shift.
        ic_toolbar_item.visibility = View.INVISIBLE
        ic_back.setCloseIcon()
        ic_back.setColorFilter(getColorR(R.color.black))
        // The close button behaves the same as the system back action.
        bt_back.setOnClickListener {
            onBackPressed()
        }
    }

}

/*
 * Shows a ViewPager of room types over a two-layer gradient background that cross-fades to the
 * colours of the current page. Clicking a page opens RoomSimulatorActivity with the clicked
 * position and the palette that came in through this activity's intent. mCurrentPosition is shared
 * by setupViewPager, the page-change listener and the one-time layout hook. setupViewPager must
 * run before the layout hook so the pager already has its adapter when the hook moves it.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activityroomtype

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.RoomType
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activityroomsimulator.RoomSimulatorActivity
import br.com.velsaro.suvinil.utils.EXTRA_SERIALIZABLE_PALET
import br.com.velsaro.suvinil.utils.extensions.projectOnly.setCloseIcon
import br.com.velsaro.suvinil.utils.extensions.view.animateFadeIn
import br.com.velsaro.suvinil.utils.extensions.setGradientBackgroundHorizontal
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper
import br.com.velsaro.suvinil.utils.simulator.application.App

import kotlinx.android.synthetic.main.activity_room_type.*

import org.koin.android.ext.android.inject

class RoomTypeActivity : BaseActivity() {

    private val mUserPreferencesDataSource: PreferencesHelper by inject()
    /**
     * -1 means no position has been chosen yet; setupViewPager replaces it with the middle index.
     */
    var mCurrentPosition = -1

    companion object {
        /**
         * onPageClick reads the palette back from this extra and casts it to PalletModel, so the
         * activity must be started with this intent.
         */
        fun newIntent(palet: PalletModel): Intent {
            return Intent(App.get(), RoomTypeActivity::class.java).apply {
                putExtra(EXTRA_SERIALIZABLE_PALET, palet)
            }
        }
    }

    /**
     * The list order is the page index. The two hex strings are the gradient start and end that
     * updateIndicator paints behind that page.
     */
    private val mList: List<RoomType> by lazy {
        val l = ArrayList<RoomType>()
        l.add(RoomType(R.drawable.quarto_selection, "#d0beb1", "#e7dbd0"))
        l.add(RoomType(R.drawable.sala_selection, "#d2b47e", "#e4d2a3"))
        l.add(RoomType(R.drawable.office_selection, "#bbc9c2", "#e8f0f0"))
        return@lazy l
    }

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) { }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

        override fun onPageSelected(position: Int) {
            mCurrentPosition = position

            updateIndicator()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_room_type)

        //Barra de status transparente
        setTransparentStatusBar()
        //Configura a toolbar
        configureToolbar()

        setupViewPager()
        viewpager.let { view ->
            view.viewTreeObserver?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The callback returns until the pager has a real size, then removes
                        // itself so the centring below runs only once.
                        if (view.measuredWidth <= 0 || view.measuredHeight <= 0) return
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        if (viewpager.childCount > 0) {
                            // This is the middle of the three rooms, the same value setupViewPager
                            // computes as 3 / 2.
                            mCurrentPosition = 1
                            // Nudge the pager once it is laid out so the transformer is applied
                            Handler().post {
                                // The posted block runs after the current layout pass, so the
                                // pager and its children are checked again before use.
                                if (viewpager != null && viewpager.childCount > 0) {
                                    viewpager.setCurrentItem(mCurrentPosition, false)
                                    // A 1-pixel fake drag makes the pager run its page transformer
                                    // on the freshly laid-out pages, which a jump with
                                    // setCurrentItem alone does not do.
                                    viewpager.beginFakeDrag()
                                    viewpager.fakeDragBy(1.0f)
                                    viewpager.endFakeDrag()
                                }
                            }
                        }
                    }
                })
        }
    }

    fun configureToolbar() {
        layout_toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        tv_toolbar_title.text = resources.getString(R.string.tv_title_simulation_room)
        tv_toolbar_title.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.simulator_selection_toolbar_sizes))
        ic_toolbar_item.visibility = View.INVISIBLE
        ic_back.setCloseIcon()
        bt_back.setOnClickListener { onBackPressed() }
    }

    private fun setupViewPager() {
        // With three rooms this gives 3 / 2 = 1. The value is only stored here, and the pager is
        // not moved to it.
        if (mCurrentPosition < 0) mCurrentPosition = mList.size / 2

        viewpager.visibility = View.INVISIBLE
        viewpager.setPageTransformer(
                false,
                RoomTypePagerTransformer(
                        this
                )
        )
        val adapter = RoomTypePagerAdapter(
            this, mList,
            object : RoomTypePagerAdapter.CustomPagerListener {
                override fun onPageClick(position: Int) {
                    // The analytics record is sent only when a stored user exists, and it throws
                    // if that user's name is null.
                    mUserPreferencesDataSource.getUser()?.let {
                        FirebaseManagerHelper.recordView(FirebaseManagerHelper.Record.create(it.id.toString(), it.name!!, "perfis_simulador"))
                    }
                    startActivity(
                        RoomSimulatorActivity.newIntent(
                            position,
                            intent.getSerializableExtra(
                                EXTRA_SERIALIZABLE_PALET
                            ) as PalletModel
                        )
                    )
                }
            }
        )
        viewpager.adapter = adapter
        viewpager.addOnPageChangeListener(onPageChangeListener)
        viewpager.visibility = View.VISIBLE
        // Paints the first background for whatever item the pager reports right after the adapter
        // is attached.
        updateIndicator()
    }

    /**
     * The new gradient is drawn on the top layer (main_background2), which fades in over 200 ms.
     * When the fade ends, the bottom layer gets the same gradient, so the next fade starts from
     * matching colours. The pager's current item must be a valid index into mList.
     */
    private fun updateIndicator() {
        val roomType = mList[viewpager.currentItem]

        main_background2.setGradientBackgroundHorizontal(roomType.gradientStart, roomType.gradientEnd)
        main_background2.animateFadeIn(200, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                main_background.setGradientBackgroundHorizontal(roomType.gradientStart, roomType.gradientEnd)
            }
        })
    }
}

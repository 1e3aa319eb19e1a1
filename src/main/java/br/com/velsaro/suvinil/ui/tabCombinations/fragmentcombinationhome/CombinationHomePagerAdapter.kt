/*
 * Supplies the pages of a ViewPager in which each page shows one PalletModel from the given list.
 * instantiateItem picks a layout in inflateOrRecycleView, binds it in setupGroupInfo, then adds it
 * to the container, and destroyItem removes it again. Both helpers test the same condition: a
 * logged-in designer or architect with a non-empty list. In that mode the last position gets the
 * add layout, and an entry with id -1 only gets a create listener. Like taps change the palette's
 * favorited state in place before calling listenerPaletLike, and a tap by a guest calls
 * listenerToLogin instead.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationhome

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.FavoriteModel
import br.com.velsaro.suvinil.data.models.presentation.ItemModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configurePaletteFavoriteView
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillPaletData
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillWithColors
import br.com.velsaro.suvinil.utils.extensions.view.createDrawableFromView

/**
 * The list's PalletModel objects are changed in place by like taps, so a page built again later
 * shows the updated like state and count; the lambdas pass clicks, likes, profile taps and login
 * requests out to the caller.
 */
class CombinationHomePagerAdapter(
    private val mContext: Context,
    private val userPreferencesDataSource: PreferencesHelper,
    private val array: ArrayList<PalletModel>,
    val listenerToLogin: () -> Unit,
    val listenerPaletClick: (PalletModel) -> Unit,
    val listenerCreatePalet: () -> Unit,
    val listenerPaletLike: (PalletModel) -> Unit,
    val listenerProfileClick: (String, ItemModel) -> Unit
) : PagerAdapter() {

    /**
     * Every page has an empty title.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }

    /**
     * Set again on each inflateOrRecycleView call, so it is never null when the !! reads it.
     */
    private var mInflater: LayoutInflater? = null

    /**
     * The order is inflate, bind, add; the page view itself is returned as the key object that
     * isViewFromObject matches by identity.
     */
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val layout: View

        layout = inflateOrRecycleView(mContext, collection, position)

        setupGroupInfo(layout, position)

        collection.addView(layout)

        return layout
    }

    private fun setupGroupInfo(
        layout: View,
        position: Int
    ) {

        // The pager only asks for positions below getCount, so this index stays in range.
        val palet = array[position]

        // Same condition as in inflateOrRecycleView, so the layout chosen there and the binding
        // done here agree.
        if (userPreferencesDataSource.isLogged() && (userPreferencesDataSource.isDesigner() || userPreferencesDataSource.isArch()) && array.size > 0) {
            // An id of -1 marks the add-palette entry.
            if (palet.id != -1) { //ItemPalet
                // Views
                val cardviewPaletPage =
                    layout.findViewById<View>(R.id.cardview_palet_page)
                val layoutPaletHome =
                    layout.findViewById<LinearLayout>(com.melrera.suvinil.R.id.layout_palet_home)
                val imgPaletHome =
                    layout.findViewById<ImageView>(com.melrera.suvinil.R.id.img_layout_palet)
                val layoutInfoPaletHome =
                    layout.findViewById<LinearLayout>(com.melrera.suvinil.R.id.layout_info_palet_home)
                val imgLikePaletHome =
                    layout.findViewById<ImageView>(com.melrera.suvinil.R.id.img_like_palet)
                val tvCounterPaletHome: TextView =
                    layout.findViewById(com.melrera.suvinil.R.id.tv_counter_palet)

                // The colour strip is filled first so the snapshot taken below includes the
                // colours.
                layoutPaletHome.fillWithColors(palet.colors)

                layoutInfoPaletHome.fillPaletData(
                    palet
                ) {
                    listenerProfileClick(
                        it,
                        palet.author
                    )
                }

                // The snapshot is taken only once both measured sides are positive, and the
                // listener then removes itself, so it runs at most once per page.
                layoutPaletHome.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (layoutPaletHome.measuredWidth > 0 && layoutPaletHome.measuredHeight > 0) {

                            layoutPaletHome.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            //Create bitmap
                            val bitmap = layoutPaletHome.createDrawableFromView()

                            imgPaletHome.setImageBitmap(bitmap)

                        }
                    }
                })

                //OnClick to palet
                cardviewPaletPage.setOnClickListener {

                    listenerPaletClick(palet)

                }

                // Example: user false, count 4 becomes user true, count 5; a second tap gives
                // false, 4 again. The counter text is updated right away instead of waiting for
                // the caller.
                imgLikePaletHome.setOnClickListener {

                    // Login is checked at tap time, not when the page was bound.
                    if (userPreferencesDataSource.isLogged()) {
                        palet.favorited.user = !palet.favorited.user
                        val newCount =
                            if (palet.favorited.user) palet.favorited.count + 1 else palet.favorited.count - 1

                        palet.favorited.count = newCount
                        tvCounterPaletHome.text = newCount.toString()

                        imgLikePaletHome.configurePaletteFavoriteView(palet)

                        listenerPaletLike(palet)

                    } else {
                        listenerToLogin()
                    }
                }

            } else {
                //Clique no add palet
                val cardviewPaletPageAdd =
                    layout.findViewById<CardView>(R.id.cardview_palet_page_add)
                // The safe call skips the listener if the inflated layout has no such card.
                cardviewPaletPageAdd?.setOnClickListener {
                    listenerCreatePalet()
                }
            }

        } else {

            if (!userPreferencesDataSource.isLogged() && !userPreferencesDataSource.isDesigner() && !userPreferencesDataSource.isArch() && array.isEmpty()) {
                listenerToLogin()
            }

            // Views
            val cardviewPaletPage =
                layout.findViewById<View>(R.id.cardview_palet_page)
            val layoutPaletHome =
                layout.findViewById<LinearLayout>(com.melrera.suvinil.R.id.layout_palet_home)
            val imgPaletHome =
                layout.findViewById<ImageView>(com.melrera.suvinil.R.id.img_layout_palet)
            val layoutInfoPaletHome =
                layout.findViewById<LinearLayout>(com.melrera.suvinil.R.id.layout_info_palet_home)
            val imgLikePaletHome =
                layout.findViewById<ImageView>(com.melrera.suvinil.R.id.img_like_palet)
            val tvCounterPaletHome: TextView =
                layout.findViewById(com.melrera.suvinil.R.id.tv_counter_palet)

            // Same binding as the regular-palette branch. It runs for every position when the user
            // is not a logged-in designer or architect.
            layoutPaletHome.fillWithColors(palet.colors)
            layoutInfoPaletHome.fillPaletData(
                palet
            ) {
                listenerProfileClick(
                    it,
                    palet.author
                )
            }

            layoutPaletHome.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (layoutPaletHome.measuredWidth > 0 && layoutPaletHome.measuredHeight > 0) {

                        layoutPaletHome.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        //Create bitmap
                        val bitmap = layoutPaletHome.createDrawableFromView()

                        imgPaletHome.setImageBitmap(bitmap)

                    }
                }
            })

            //OnClick to palet
            cardviewPaletPage.setOnClickListener {

                listenerPaletClick(palet)

            }

            imgLikePaletHome.setOnClickListener {

                if (userPreferencesDataSource.isLogged()) {
                    // This is a reference to the palette's own FavoriteModel, so the changes below
                    // act on the shared object.
                    val favorited: FavoriteModel = palet.favorited
                    favorited.user = !favorited.user
                    val newCount =
                        if (favorited.user) favorited.count + 1 else favorited.count - 1

                    favorited.count = newCount
                    tvCounterPaletHome.text = newCount.toString()

                    palet.favorited = favorited

                    imgLikePaletHome.configurePaletteFavoriteView(palet)

                    listenerPaletLike(palet)
                } else {
                    listenerToLogin()
                }

            }
        }

    }


    /**
     * Inflates a fresh view on each call with attachToRoot false, because instantiateItem adds it
     * to the container itself.
     */
    private fun inflateOrRecycleView(
        context: Context,
        container: ViewGroup,
        position: Int
    ): View {
        val view: View
        mInflater = LayoutInflater.from(context)

        if (userPreferencesDataSource.isLogged() && (userPreferencesDataSource.isDesigner() || userPreferencesDataSource.isArch()) && array.size > 0) {
            // Example: with 5 entries, positions 0 to 3 get the palette page and position 4 gets
            // the add layout.
            view = if (position >= array.size - 1) {
                mInflater!!.inflate(R.layout.layout_palet_home_add, container, false)
            } else {
                mInflater!!.inflate(R.layout.layout_palet_home_page, container, false)
            }
        } else {
            view = mInflater!!.inflate(R.layout.layout_palet_home_page, container, false)
        }

        return view
    }

    /**
     * The cast holds because instantiateItem always returns a View.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    /**
     * In the designer or architect mode this count includes the trailing add entry.
     */
    override fun getCount(): Int {
        return array.size
    }

    /**
     * Identity comparison, because the key object is the page view itself.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }


}

/*
 * Builds a sectioned RecyclerView list of palettes: resetList splits the input into the user's own
 * palettes, Suvinil-type palettes and the rest, and puts a header row with a negative id before
 * each non-empty group in finalList. Header rows are told apart from palettes only by id < 0, and
 * that check drives the view type, the branch taken in VH.bind and the sticky-header lookup used
 * through HeaderItemDecoration. The companion field idHeaderButton is shared by every instance and
 * decides whether the first header shows the create button.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ItemModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.utils.extensions.isFromUser
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configurePaletteFavoriteView
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillPaletData
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillWithColors
import br.com.velsaro.suvinil.utils.extensions.view.createDrawableFromView
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible

/**
 * The click, like, create, profile and login callbacks are handed unchanged to each bound row,
 * except that likes are wrapped in onBindViewHolder; list is only read once, in init.
 */
class CombinationListAdapter(
    val list: ArrayList<PalletModel>,
    val itemHeight: Int,
    val userPreferencesDataSource: PreferencesHelper,
    val listenerPaletClick: (palet: PalletModel) -> Unit,
    val listenerPaletLike: (palet: PalletModel) -> Unit,
    private val listenerPaletCreate: () -> Unit,
    val listenerBottom: () -> Unit,
    val listenerEmpty: (Boolean) -> Unit,
    val listenerProfileClick: (type: String, author: ItemModel) -> Unit,
    private val listenerPaletLogin: () -> Unit
) : RecyclerView.Adapter<CombinationListAdapter.VH>(), HeaderItemDecoration.StickyHeaderInterface {
    /**
     * Rows actually shown, with headers interleaved; every position-based override indexes this
     * list, not list.
     */
    val finalList: ArrayList<PalletModel> = ArrayList()
    /**
     * Set from the sticky header each time bindHeaderData runs, so it reflects whichever header is
     * currently pinned.
     */
    var isCreatePaletVisible: Boolean = false

    /**
     * This must run before resetList so that the first header is built with -2 when logged in; it
     * only ever sets -2 and never sets it back to -1.
     */
    init {
        if (userPreferencesDataSource.isLogged()) {
            idHeaderButton = -2
        }
        resetList(list)
    }

    /**
     * Example, logged in as user 7, input [A by 7, B typed suvinil, C typed architect by 3] gives
     * [header -2, A, header -1, B, header -1, C]. It does not call notifyDataSetChanged, so
     * callers outside init must refresh the view themselves.
     */
    fun resetList(startingList: ArrayList<PalletModel>) {
        finalList.clear()
        // distinct drops repeats using PalletModel equality and keeps the first occurrence's
        // order.
        val currentList = ArrayList(startingList.distinct())
        // A palette authored by the user whose type is suvinil matches both this filter and
        // getSuvinilCombs, so it is listed in both groups.
        val myCombs = getMyCombs(currentList)
        if (myCombs.size > 0) {
            finalList.add(PalletModel(idHeaderButton, "Minhas Combinações"))
            finalList.addAll(myCombs)
        }
        val suvinilCombs = getSuvinilCombs(currentList)
        if (suvinilCombs.size > 0) {
            finalList.add(PalletModel(-1, "Recomendadas Suvinil"))
            finalList.addAll(suvinilCombs)
        }
        val otherCombs = getOtherCombs(currentList)
        if (otherCombs.size > 0) {
            finalList.add(PalletModel(-1, "Criadas por arquitetos e designers"))
            finalList.addAll(otherCombs)
        }

        // The empty callback is only ever called with true; a non-empty result sends no signal.
        if (finalList.isEmpty()) {
            listenerEmpty(finalList.isEmpty())
        }
    }

    private fun getMyCombs(startingList: ArrayList<PalletModel>): ArrayList<PalletModel> {
        val list = ArrayList<PalletModel>()
        if (userPreferencesDataSource.isLogged()) {
            // The !! throws if isLogged is true while getUser returns null.
            list.addAll(startingList.filter { it.author.id == userPreferencesDataSource.getUser()!!.id })
        }

        return list
    }

    private fun getOtherCombs(startingList: ArrayList<PalletModel>): ArrayList<PalletModel> {
        val list = ArrayList<PalletModel>()
        // When logged in, every non-suvinil palette by someone else lands here, whatever its type.
        if (userPreferencesDataSource.isLogged()) {
            list.addAll(
                startingList.filter {
                    it.author.id != userPreferencesDataSource.getUser()!!.id &&
                            !it.type.equals("suvinil", ignoreCase = true)
                }
            )
        } else {
            // When logged out, only architect-type palettes are kept here, so other non-suvinil
            // types are not shown at all.
            list.addAll(startingList.filter { it.type.equals("architect", ignoreCase = true) })
        }

        return list
    }

    private fun getSuvinilCombs(startingList: ArrayList<PalletModel>): ArrayList<PalletModel> {
        val list = ArrayList<PalletModel>()
        list.addAll(startingList.filter { it.type.equals("suvinil", ignoreCase = true) })
        return list
    }

    /**
     * Appends rows as they are, without grouping or new headers; any row with a negative id in
     * newList is drawn as a header.
     */
    fun addToList(newList: List<PalletModel>): ArrayList<PalletModel> {
        finalList.addAll(newList)
        notifyDataSetChanged()
        return finalList
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            palet: PalletModel,
            userPreferencesDataSource: PreferencesHelper,
            listenerPaletClick: (palet: PalletModel) -> Unit,
            listenerPaletLike: (palet: PalletModel) -> Unit,
            listenerPaletCreate: () -> Unit,
            listenerProfileClick: (type: String, author: ItemModel) -> Unit,
            listenerPaletLogin: () -> Unit
        ) {
            // Header rows only set the title and button; the create listener is attached even when
            // setupHeaderData hides the button.
            if (palet.id < 0) {
                setupHeaderData(itemView, palet)
                itemView.findViewById<LinearLayout>(R.id.bt_create_palet_header).setOnClickListener {
                    listenerPaletCreate()
                }
            } else {
                // The divider and counter block are hidden when isFromUser holds for the current
                // user, and shown again otherwise, because recycled views keep their last state.
                if (palet.isFromUser(userPreferencesDataSource.getUser())) {
                    itemView.findViewById<View>(R.id.divider_line).gone()
                    itemView.findViewById<RelativeLayout>(R.id.counter_and_publish_block).gone()
                } else {
                    itemView.findViewById<View>(R.id.divider_line).visible()
                    itemView.findViewById<RelativeLayout>(R.id.counter_and_publish_block).visible()
                }
                itemView.findViewById<CardView>(R.id.cardview_palet_list).setOnClickListener {
                    listenerPaletClick(palet)
                }

                itemView.findViewById<LinearLayout>(R.id.layout_info_palet_home)
                    .fillPaletData(palet) { type ->
                        listenerProfileClick(type, palet.author)
                    }
                // Logged out, a tap only asks for login. Logged in, it flips favorited.user and
                // moves the count by one, for example count 5 with user false becomes user true
                // and count 6, then updates the text and icon before reporting.
                itemView.findViewById<ImageView>(R.id.img_like_palet).setOnClickListener {
                    if (userPreferencesDataSource.isLogged()) {
                        val favorited = palet.favorited
                        favorited.user = !favorited.user
                        val counterValue =
                            if (favorited.user) {
                                favorited.count + 1;
                            } else {
                                favorited.count - 1; };
                        favorited.count = counterValue;
                        itemView.findViewById<TextView>(R.id.tv_counter_palet)
                            .text = counterValue.toString()
                        palet.favorited = favorited
                        itemView.findViewById<ImageView>(R.id.img_like_palet)
                            .configurePaletteFavoriteView(palet)
                        // In onBindViewHolder this callback first calls notifyItemChanged for the
                        // row, so the row is bound again from the changed model.
                        listenerPaletLike(palet)
                    } else {
                        listenerPaletLogin()
                    }
                }

                itemView.findViewById<LinearLayout>(R.id.layout_palet_home)
                    .fillWithColors(palet.colors)
                val imageView: ImageView = itemView.findViewById<ImageView>(R.id.img_layout_palet)
                // The color strip is drawn into the image only after layout, because
                // createDrawableFromView needs a measured size; passes with zero width or height
                // are skipped and the listener stays registered.
                imageView.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (imageView.measuredWidth <= 0 || imageView.measuredHeight <= 0) {
                            return
                        }
                        // Removed on the first sized pass so the bitmap is made once per bind;
                        // each bind registers a new listener.
                        imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (itemView.findViewById<LinearLayout>(R.id.layout_palet_home) != null &&
                            itemView.findViewById<ImageView>(R.id.img_layout_palet) != null
                        ) {
                            itemView.findViewById<ImageView>(R.id.img_layout_palet)
                                .setImageBitmap(
                                    itemView.findViewById<LinearLayout>(R.id.layout_palet_home)
                                        .createDrawableFromView()
                                )
                        }
                    }
                })
            }
        }
    }

    /**
     * Walks back from the item until it finds a header. For rows [H, A, B, H, C], item 4 gives 3
     * and item 2 gives 0. It returns 0 if no header is found.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var itemPosition = itemPosition
        var headerPosition = 0
        do {
            if (isHeader(itemPosition)) {
                headerPosition = itemPosition
                break
            }
            itemPosition -= 1
            if (itemPosition < 0) break
        } while (true)
        return headerPosition
    }

    override fun bindHeaderData(header: View?, headerPosition: Int) {

        setupHeaderData(header, finalList[headerPosition])
        // header must not be null; the !! throws otherwise.
        isCreatePaletVisible = header!!
            .findViewById<View>(com.melrera.suvinil.R.id.bt_create_palet_header).visibility == View.VISIBLE
    }

    override fun isHeader(itemPosition: Int): Boolean {
        return finalList[itemPosition].id < 0
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.row_palet_list_header
    }

    /**
     * The layout resource ids double as view types, so onCreateViewHolder can inflate viewType
     * directly.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isHeader(position)) R.layout.row_palet_list_header
        else R.layout.row_palet_list

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        // Only palette rows are forced to itemHeight; headers keep the height of their layout.
        if (viewType == R.layout.row_palet_list) {
            val lp = view.layoutParams
            lp.height = itemHeight
            view.layoutParams = lp
        }
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val palet = finalList[position]
        // position is captured at bind time, so the like callback refreshes the row at that index
        // even if rows have since moved.
        holder.bind(
            palet, userPreferencesDataSource,
            listenerPaletClick = listenerPaletClick,
            listenerPaletLike = {
                notifyItemChanged(position)
                listenerPaletLike(it)
            },
            listenerPaletCreate = listenerPaletCreate,
            listenerProfileClick = { type, author ->
                listenerProfileClick(type, author)
            },
            listenerPaletLogin = listenerPaletLogin
        )

        // Fires each time the last row is bound, including after a like causes the last row to be
        // bound again.
        if (holder.adapterPosition == finalList.count() - 1) {
            listenerBottom()
        }
    }

    override fun getItemCount(): Int {
        return finalList.count()
    }

    companion object {
        // Header rows use negative ids; -2 marks the header that shows the create button
        var idHeaderButton: Int = -1
        /**
         * Shared by row headers in VH.bind and by the sticky header in bindHeaderData. The button
         * is shown only for id -2, so rows with id -1 always hide it.
         */
        fun setupHeaderData(header: View?, palet: PalletModel) {
            header!!.findViewById<TextView>(R.id.tv_header_palet_list).text = palet.name
            if (palet.id == -2) {
                header.findViewById<View>(com.melrera.suvinil.R.id.bt_create_palet_header).visibility = View.VISIBLE
            } else {
                header.findViewById<View>(com.melrera.suvinil.R.id.bt_create_palet_header).visibility = View.GONE
            }
        }
    }
}

/*
 * Shows palettes from finalList as cards, and VH.bind wires each card's tap, favorite toggle,
 * favorite visibility, name, author and color strip. A favorite tap changes the palette's
 * FavoriteModel in place before the outer like listener runs. The adapter wraps that listener so
 * the row is rebound first. Binding the last row fires listenerBottom. addItems appends only items
 * not already present and depends on recyclerView, which is captured when the adapter is attached.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitycolorcombinations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.FavoriteModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.utils.extensions.isFromUser
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configurePaletteFavoriteView
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillWithColors
import br.com.velsaro.suvinil.utils.extensions.view.notifyDataSetChangedSafely
import br.com.velsaro.suvinil.utils.extensions.view.invisible

class ColorCombinationsAdapter(
    var finalList: ArrayList<PalletModel>,
    var userPreferencesDataSource: PreferencesHelper,
    val listenerPaletClick: (PalletModel) -> Unit,
    val listenerPaletLike: (PalletModel) -> Unit,
    private val listenerPaletLogin: () -> Unit,
    val listenerBottom: () -> Unit
) : RecyclerView.Adapter<ColorCombinationsAdapter.VH>() {

    /**
     * Assigned in onAttachedToRecyclerView; since it is lateinit, calling addItems before the
     * adapter is attached throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_color_combinations, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return finalList.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = finalList[position]

        holder.bind(
            item,
            userPreferencesDataSource,
            listenerPaletClick,
            {
                // Rebinds the row at the position captured when this bind ran, so the new favorite
                // state and count are redrawn, then passes the mutated palette outward.
                notifyItemChanged(position)
                listenerPaletLike(it)
            },
            listenerPaletLogin
        )


        // Compares holder.adapterPosition with the last index, so every bind of the final row
        // calls listenerBottom again, including a rebind caused by a like.
        if (holder.adapterPosition == finalList.size - 1)
            listenerBottom()
    }


    fun addItems(list: ArrayList<PalletModel>) {
        for (item in list) {
            // Uses PalletModel equality, and items added earlier in this loop are checked too:
            // finalList [A, B] plus list [B, C, C] gives [A, B, C].
            if (!finalList.contains(item))
                finalList.add(item)
        }
        // Receives the RecyclerView captured on attach, which is why attachment must come first.
        this.notifyDataSetChangedSafely(recyclerView)
    }

    fun clearAll() {
        this.finalList.clear()
        this.notifyDataSetChanged()
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            palet: PalletModel,
            userPreferencesHelper: PreferencesHelper,
            listenerPaletClick: (PalletModel) -> Unit,
            listenerPaletLike: (PalletModel) -> Unit,
            listenerPaletLogin: () -> Unit
        ) {
            itemView.findViewById<ConstraintLayout>(R.id.card_combination).apply {
                setOnClickListener {
                    listenerPaletClick(palet)
                }
            }

            itemView.findViewById<ImageView>(R.id.img_combination_favorite).apply {
                configurePaletteFavoriteView(
                    palet,
                    R.color.bt_all_palet_home
                )
            }

            itemView.findViewById<ImageView>(R.id.img_combination_favorite)
                .setOnClickListener {
                    // Logged-out users get the login callback and the palette is left unchanged.
                    if (userPreferencesHelper.isLogged()) {
                        val favorited: FavoriteModel = palet.favorited
                        // Flipping the user flag moves the count with it: user false, count 4
                        // becomes true, 5, and a second tap gives false, 4.
                        favorited.user = !favorited.user
                        favorited.count = if (favorited.user)
                            favorited.count + 1
                        else
                            favorited.count - 1
                        palet.favorited = favorited

                        // Redraws the icon at once from the updated palette, without waiting for a
                        // rebind.
                        itemView.findViewById<ImageView>(R.id.img_combination_favorite).apply {
                            configurePaletteFavoriteView(
                                palet,
                                R.color.bt_all_palet_home
                            )
                        }

                        listenerPaletLike(palet)
                    } else {
                        listenerPaletLogin()
                    }
                }

            // Palettes owned by the current user hide the favorite icon. The else branch restores
            // visibility because recycled holders may still carry a hidden icon from an earlier
            // bind.
            if (palet.isFromUser(userPreferencesHelper.getUser())) {
                itemView.findViewById<ImageView>(R.id.img_combination_favorite).invisible()
            } else {
                itemView.findViewById<ImageView>(R.id.img_combination_favorite).visibility = View.VISIBLE
            }

            itemView.findViewById<TextView>(R.id.tv_combination_name).apply {
                this.text = palet.name
            }

            itemView.findViewById<TextView>(R.id.tv_combination_creator).apply {
                // Prefixes the author's name with the fixed text "Por ".
                this.text = String.format("Por %s", palet.author.name)
            }

            itemView.findViewById<LinearLayout>(R.id.layout_combination_colors).apply {
                this.fillWithColors(palet.colors)
            }
        }
    }
}

/*
 * Lists PalletModel palettes with their color strip, name and a favorite toggle. Binding copies
 * isFavorite into favorited.user before drawing the favorite icon. A tap flips both flags on the
 * item itself, hands the item and its bound position to onChecked, and logs an add or remove event
 * tagged with origin. onChecked defaults to doing nothing.
 */
package br.com.velsaro.suvinil.ui.tendencies.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configurePaletteTendenciesFavoriteView
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillWithColorsPresentation
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper
import kotlinx.android.synthetic.main.item_tendency_combination.view.*

class TendencyCombinationsAdapter(
    private val tendencyCombinationList: List<PalletModel>,
    val origin: String,
    val onChecked: (PalletModel, Int) -> Unit = { _, _ -> }
) :
    RecyclerView.Adapter<TendencyCombinationsAdapter.TendencyCombinationsViewHolder>() {

    inner class TendencyCombinationsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: PalletModel, position: Int) {
            itemView.itemTendencyCombinationFavoriteImageView.apply {

                // The icon is drawn from favorited.user, so it is first set from isFavorite to
                // make the two flags agree.
                item.favorited.user = item.isFavorite
                configurePaletteTendenciesFavoriteView(item)

                setOnClickListener {

                    // An id of -1 makes the tap do nothing: no flip, no onChecked call and no
                    // event.
                    if (item.id != -1) {
                        item.favorited.user = !item.favorited.user
                        item.isFavorite = !item.isFavorite
                        // The position is the one captured at bind time, and both flags are
                        // already flipped, so onChecked receives the new state.
                        onChecked(item, position)

                        // The event name is chosen after the flip, so turning a favorite on
                        // records the add event and turning it off records the remove event.
                        FirebaseManagerHelper.recordView(
                            FirebaseManagerHelper.Record.create(
                                "",
                                origin,
                                if (item.isFavorite) "tendencias_combinacao_adicionar_favorito" else "tendencias_combinacao_remover_favoritos"
                            )
                        )
                    }

                }
            }
            itemView.itemTendencyCombinationImageView.fillWithColorsPresentation(item.colorsList)
            itemView.itemTendencyCombinationTextView.text = item.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TendencyCombinationsViewHolder {
        return TendencyCombinationsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tendency_combination, parent, false)
        )
    }

    override fun getItemCount(): Int = tendencyCombinationList.size

    override fun onBindViewHolder(holder: TendencyCombinationsViewHolder, position: Int) {
        holder.bind(tendencyCombinationList[position], position)
    }
}

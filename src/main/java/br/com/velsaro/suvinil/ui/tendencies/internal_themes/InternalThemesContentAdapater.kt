/*
 * Binds each ThemeContentModel to one list row, which holds a photo carousel, a title, a body text
 * and a color grid. The two lambdas passed in are not called here. They are handed to the row's
 * widgets, so color and photo taps go back to the owner of this adapter.
 */
package br.com.velsaro.suvinil.ui.tendencies.internal_themes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.PhotoModel
import br.com.velsaro.suvinil.data.models.domain.ThemeContentModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.ui.tendencies.util.ColorAndTheme
import br.com.velsaro.suvinil.utils.widget.color_grid.ColorGridView
import br.com.velsaro.suvinil.utils.widget.photo_caroussel.PhotoCarousselView

class InternalThemesContentAdapater(
    private val themesContent: List<ThemeContentModel>,
    private val onClickColors: (color: ColorModel, theme: String) -> Unit,
    private val onClickPhoto: (PhotoModel) -> Unit
) : RecyclerView.Adapter<InternalThemesContentAdapater.InternalThemesContentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InternalThemesContentViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself. Passing parent
        // still lets the layout's own params resolve against the list.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_internal_themes_content,
            parent,
            false
        )
        return InternalThemesContentViewHolder(view)
    }

    override fun onBindViewHolder(holder: InternalThemesContentViewHolder, position: Int) {
        holder.bindThemeContent(themesContent[position])
    }

    override fun getItemCount(): Int = themesContent.size

    inner class InternalThemesContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindThemeContent(content: ThemeContentModel) {
            setupImageCaroussel(
                itemView,
                content
            )

            itemView.findViewById<TextView>(R.id.tv_title_internal_theme).text =
                content.title

            itemView.findViewById<TextView>(R.id.tv_body_internal_theme).text =
                content.text

            itemView.findViewById<ColorGridView>(R.id.palette_internal_theme)
                .setColors(content.colors)

            // A new helper is built on each bind with this item's title. A recycled row therefore
            // reports the title of the item it now shows, not the title of an earlier one.
            val colorAndThemeHelper = ColorAndTheme(onClickColors, content.title)

            itemView.findViewById<ColorGridView>(R.id.palette_internal_theme)
                .setOnClickColorListener(colorAndThemeHelper)
        }

        private fun setupImageCaroussel(
            itemView: View,
            themeContent: ThemeContentModel
        ) {
            // A null photo list is handled like an empty one. Each PhotoModel is reduced to its
            // photo field before it reaches the carousel.
            val photos = themeContent.photos?.map { it.photo } ?: emptyList()
            if (photos.isEmpty())
                itemView.findViewById<PhotoCarousselView>(R.id.img_internal_theme).visibility =
                    View.GONE
            else {
                // Visibility is set in both branches because holders are recycled. A row hidden
                // for an item with no photos must be shown again when it is bound to an item that
                // has photos.
                itemView.findViewById<PhotoCarousselView>(R.id.img_internal_theme).visibility =
                    View.VISIBLE
                itemView.findViewById<PhotoCarousselView>(R.id.img_internal_theme).submitList(
                    photos
                )

                itemView.findViewById<PhotoCarousselView>(R.id.img_internal_theme)
                    .setOnClickPhotoListener(onClickPhoto)
            }
        }
    }
}

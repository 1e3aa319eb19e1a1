/*
 * Binds each theme of a list into one inflated card row, showing its title, palette name, color
 * grid, text, photo carousel, internal-themes button and color combinations. Each bind hands the
 * adapter's constructor callbacks down to the grid, the carousel and the combination list, each
 * paired with the theme title where the views need it. The same `internalThemes` list, header and
 * year are shared by every row, and they are only used when a row's button is tapped.
 */
package br.com.velsaro.suvinil.ui.tendencies.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.CombinationModel
import br.com.velsaro.suvinil.data.models.domain.GroupCombinationModel
import br.com.velsaro.suvinil.data.models.domain.InternalThemesModel
import br.com.velsaro.suvinil.data.models.domain.PhotoModel
import br.com.velsaro.suvinil.data.models.domain.ThemeContentModel
import br.com.velsaro.suvinil.data.models.domain.ThemeModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.ui.tendencies.internal_themes.InternalThemesActivity
import br.com.velsaro.suvinil.ui.tendencies.util.ColorAndTheme
import br.com.velsaro.suvinil.ui.tendencies.util.DirectionAndTheme
import br.com.velsaro.suvinil.ui.tendencies.util.PhotoAndTheme
import br.com.velsaro.suvinil.utils.widget.color_grid.ColorGridView
import br.com.velsaro.suvinil.utils.widget.photo_caroussel.PhotoCarousselView

import java.util.Locale

/**
 * Row count follows `themes` alone, and `internalThemes` may be null, in which case the
 * internal-themes button does nothing when tapped.
 */
class ThemeTendencyAdapter(
    private val themes: List<ThemeModel>,
    private val internalThemes: List<InternalThemesModel>?,
    private val header: String,
    private val onClickColor: (ColorModel, String) -> Unit,
    private val onClickPhoto: (PhotoModel, String) -> Unit,
    private val onScrollChangedColor: (Boolean, String) -> Unit,
    private val onScrollChangedPhoto: (PhotoModel, String) -> Unit,
    private val year: Int,
    private val onClickCombination: (GroupCombinationModel) -> Unit
) : RecyclerView.Adapter<ThemeTendencyAdapter.ThemeViewHolder>() {

    /**
     * Declared `inner` so the holder can read the adapter's callbacks, header, year and
     * `internalThemes` without passing them through each bind.
     */
    inner class ThemeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every bind runs the content, internal-themes and combination setup in turn, so each
         * recycled view has all its parts rebound for the new theme.
         */
        fun bindTheme(theme: ThemeModel) {
            with(itemView) {
                // Only `onClickColor` is passed in, while the grid's scroll callback and the
                // carousel callbacks are read from the outer adapter.
                setupThemeContent(this, theme.themeContent, onClickColor)
                setupInternalThemes(this, theme)
                setupCombination(this, theme.combination)
            }
        }

        private fun setupThemeContent(
            itemView: View,
            themeContent: ThemeContentModel,
            onClickColor: (ColorModel, String) -> Unit,
        ) {
            itemView.findViewById<TextView>(R.id.tv_title_theme_tendency).text =
                themeContent.title
            // Joins the localized palette label and the lower-cased title with a space, so a title
            // "Urbano" shows as the label followed by " urbano".
            val title =
                "${itemView.context.getString(R.string.pallete)} ${themeContent.title.toLowerCase(Locale.ROOT)}"
            itemView.findViewById<TextView>(R.id.txt_palette_name_theme_tendency).text = title
            itemView.findViewById<ColorGridView>(R.id.color_pallette_grid)
                .setColors(themeContent.colors)
            // The title is wrapped with the callback so that a color tap can be reported together
            // with the theme it came from.
            itemView.findViewById<ColorGridView>(R.id.color_pallette_grid)
                .setOnClickColorListener(ColorAndTheme(onClickColor, themeContent.title))
            itemView.findViewById<ColorGridView>(R.id.color_pallette_grid)
                .setOnScrollDirectionListener(
                    DirectionAndTheme(
                        onScrollChangedColor,
                        themeContent.title
                    )
                )
            itemView.findViewById<TextView>(R.id.tv_text_theme_tendency).text = themeContent.text

            setupImageCaroussel(itemView, themeContent)
        }

        private fun setupImageCaroussel(
            itemView: View, themeContent: ThemeContentModel
        ) {
            // A null photo list and an empty one are handled the same way, and each entry is
            // reduced to its `photo` field.
            val photos = themeContent.photos?.map { it.photo }.orEmpty()

            // Visibility is set in both branches because holders are recycled, and a row hidden
            // for an earlier theme would otherwise stay hidden.
            if (photos.isEmpty()) {
                itemView.findViewById<PhotoCarousselView>(R.id.img_theme_tendency_color_year).isVisible =
                    false
            } else {
                itemView.findViewById<PhotoCarousselView>(R.id.img_theme_tendency_color_year).isVisible =
                    true
                itemView.findViewById<PhotoCarousselView>(R.id.img_theme_tendency_color_year)
                    .submitList(photos)
                itemView.findViewById<PhotoCarousselView>(R.id.img_theme_tendency_color_year)
                    .setOnClickPhotoListener(PhotoAndTheme(onClickPhoto, themeContent.title))
                itemView.findViewById<PhotoCarousselView>(R.id.img_theme_tendency_color_year)
                    .setOnScrollDirectionListener(
                        PhotoAndTheme(
                            onScrollChangedPhoto,
                            themeContent.title
                        )
                    )
            }
        }

        private fun setupInternalThemes(itemView: View, theme: ThemeModel) {
            // The button is both shown and hidden here for the same recycling reason, and a new
            // listener is attached only while it is visible.
            if (!theme.hasInternalThemes) {
                itemView.findViewById<Button>(R.id.bt_see_colors_theme_tendecy).isVisible = false
            } else {
                itemView.findViewById<Button>(R.id.bt_see_colors_theme_tendecy).isVisible = true
                itemView.findViewById<Button>(R.id.bt_see_colors_theme_tendecy)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The full `internalThemes` list is passed for whichever row is
                            // tapped, and only the title sent with it changes from row to row.
                            internalThemes?.let {
                                itemView.context.startActivity(
                                    InternalThemesActivity.newIntent(
                                        internalThemes = internalThemes,
                                        title = theme.themeContent.title,
                                        header = header,
                                        year = year
                                    )
                                )
                            }
                        }
                    })
            }
        }

        private fun setupCombination(itemView: View, combination: CombinationModel) {
            itemView.findViewById<TextView>(R.id.tv_title_combine_colors_theme_tendency).text =
                combination.title
            itemView.findViewById<TextView>(R.id.tv_body_combine_colors_theme_tendency).text =
                combination.text
            // A fresh `CombineColorsAdapter` is created on each bind, which replaces whatever
            // combinations the recycled row showed before.
            itemView.findViewById<RecyclerView>(R.id.rv_combine_colors).adapter = CombineColorsAdapter(
                combination.groupCombination,
                onClickCombination
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ThemeViewHolder {
        // `attachToRoot` is false because the RecyclerView attaches the row itself.
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_tendency_theme, parent, false)
        return ThemeViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: ThemeViewHolder,
        position: Int
    ) {
        holder.bindTheme(themes[position])
    }

    override fun getItemCount(): Int = themes.size

}

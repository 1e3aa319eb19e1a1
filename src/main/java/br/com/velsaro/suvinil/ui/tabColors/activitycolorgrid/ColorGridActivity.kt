/*
 * Loads one color family by id through ColorGridViewModel and lays it out as a horizontal grid of
 * ROWS rows. The first newIntent carries the family, the simulator flags and the result listener,
 * which it stores statically. The second carries only the family id and, optionally, a color to
 * scroll to. When colorState succeeds, the adapter is built from the list's measured size.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitycolorgrid

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.ColorGridItemModel
import br.com.velsaro.suvinil.data.models.presentation.ColorHueModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.presentation.color.ColorGridViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import kotlinx.android.synthetic.main.activity_color_grid.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ColorGridActivity : BaseActivity() {

    companion object {
        private const val ROWS = 7
        private const val COLUMNS_VISIBLE = 3.5f

        /**
         * Held statically, like the other screens' result listeners: each newIntent call replaces
         * it, so only the latest caller receives the picked color.
         */
        var mOnColorSelectedAction: ((ColorModel, ColorHueModel) -> Unit)? = null

        /**
         * Opens the grid of the family colorHue. From the simulator a picked color goes to
         * onColorSelectedAction and the grid closes; otherwise it opens the color details.
         */
        fun newIntent(
            colorHue: ColorHueModel,
            parentActivity: String = "",
            fromSimulator: Boolean = false,
            onColorSelectedAction: ((ColorModel, ColorHueModel) -> Unit)? = null,
            snapScroll: Boolean = false
        ): Intent = Intent(SuvinilApplication.getInstance(), ColorGridActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("colorHue", colorHue)
            // familyId is written apart from colorHue, because onCreate loads by this id for both
            // newIntent forms.
            putExtra("familyId", colorHue.id)
            putExtra("parentActivity", parentActivity)
            putExtra("fromSimulator", fromSimulator)
            putExtra("snapScroll", snapScroll)
            mOnColorSelectedAction = onColorSelectedAction
        }

        /**
         * Opens the grid of the family of color, scrolled to that color when scrollToColor is set.
         */
        fun newIntent(color: ColorModel, scrollToColor: Boolean): Intent =
            Intent(SuvinilApplication.getInstance(), ColorGridActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("familyId", color.familyId)
                if (scrollToColor) putExtra("color", color)
                // Drops a listener left by an earlier call. This intent sets neither fromSimulator
                // nor colorHue, so a tap here opens the details.
                mOnColorSelectedAction = null
            }
    }

    private val mViewModel: ColorGridViewModel by viewModel()

    /**
     * This is null for the intent built from a ColorModel, which carries no colorHue. The family
     * name then stays empty, and a tap opens the color details.
     */
    private val mColorHue by lazy { intent.getSerializableExtra("colorHue") as ColorHueModel? }
    private val mSelectedColor by lazy { intent.getSerializableExtra("color") as ColorModel? }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_grid)
        setTransparentStatusBar()

        ic_back.setOnClickListener { onBackPressed() }
        tv_family_name.text = mColorHue?.name
        // In a horizontal GridLayoutManager the span count is the number of rows. Items fill a
        // column of 7 from top to bottom before moving one column right.
        rv_color_grid.layoutManager = GridLayoutManager(this, ROWS, RecyclerView.HORIZONTAL, false)
        if (intent.getBooleanExtra("snapScroll", false)) {
            LinearSnapHelper().attachToRecyclerView(rv_color_grid)
        }

        // -1 is read only when no familyId was passed, and both newIntent forms write one.
        mViewModel.getColorFamily(intent.getIntExtra("familyId", -1))
    }

    override fun observeEvents() {
        mViewModel.colorState.observeEvent(
            onLoading = { progress.visibility = if (it) View.VISIBLE else View.GONE },
            onSuccess = { colors ->
                // Posted so the cell sizes are taken from the measured list.
                colors?.let { rv_color_grid.post { setupGrid(it) } }
            }
        )
    }

    private fun setupGrid(colors: List<ColorModel>) {
        // Each color is wrapped in a ColorGridItemModel. The list's measured width and height go
        // to the adapter together with COLUMNS_VISIBLE and ROWS.
        rv_color_grid.adapter = ColorGridAdapter(
            mSelectedColor,
            ArrayList(colors.map { ColorGridItemModel(it) }),
            rv_color_grid.width,
            rv_color_grid.height,
            COLUMNS_VISIBLE,
            ROWS,
            object : ColorGridAdapter.ColorListener {
                override fun onColorClick(color: ColorModel) = onColorSelected(color)
            }
        )

        mSelectedColor?.let { selected ->
            val position = colors.indexOfFirst { it.id == selected.id }
            // A selected color missing from the loaded family gives -1, and the grid then stays at
            // its start.
            if (position >= 0) rv_color_grid.scrollToPosition(position)
        }
    }

    private fun onColorSelected(color: ColorModel) {
        val colorHue = mColorHue
        // Both the simulator flag and a colorHue are needed, since the listener takes the family
        // too. Otherwise the tap opens the color details, tagged with the parent screen's name, or
        // "" when none was passed.
        if (intent.getBooleanExtra("fromSimulator", false) && colorHue != null) {
            mOnColorSelectedAction?.invoke(color, colorHue)
            finish()
        } else {
            startActivity(
                ColorModalActivity.newIntent(
                    color,
                    origin = intent.getStringExtra("parentActivity") ?: ""
                )
            )
        }
    }
}

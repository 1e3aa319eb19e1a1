/*
 * Shows a trend color swatch built from a layout with two color views and a container. Setting
 * colorBackground paints both views, except when name is mantra in any letter case. In that case
 * the name setter puts a fixed drawable on the container instead.
 */
package br.com.velsaro.suvinil.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import br.com.velsaro.suvinil.R
import java.util.Locale

class SuvinilTendencyColor : LinearLayout {

    private val MANTRA = "mantra"

    private lateinit var colorView: View
    private lateinit var colorAlphaView: View
    private lateinit var constraintLayout: ConstraintLayout

    var colorBackground: Int = 0
        set(value) {
            field = value
            // name is checked at the time of this call, so a color set before name becomes mantra
            // stays painted on both views.
            if (name?.toLowerCase(Locale("pt", "BR")) == MANTRA) return
            colorView.setBackgroundColor(value)
            colorAlphaView.setBackgroundColor(value)
        }

    var name: String? = null
        set(value) {
            field = value
            // The value is lowercased with the pt-BR locale, so MANTRA and Mantra also match. Any
            // other name leaves the container background unchanged.
            if (value?.toLowerCase(Locale("pt", "BR")) == MANTRA) {
                setupMantraLayout()
            }
        }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(attrs)
    }

    private fun setupMantraLayout() {
        constraintLayout.background =
            ContextCompat.getDrawable(context, R.drawable.ic_mantra_2020)
    }

    /**
     * Every constructor calls this, so the lateinit views are set before either setter can run.
     */
    private fun initView(attrs: AttributeSet? = null) {
        View.inflate(context, R.layout.suvinil_tendency_color, this).let {
            colorView = it.findViewById(R.id.suvinilTendencyColorView)
            colorAlphaView = it.findViewById(R.id.suvinilTendencyColorAlphaView)
            constraintLayout = it.findViewById(R.id.suvinilTendencyColorConstraintLayout)
        }
    }
}

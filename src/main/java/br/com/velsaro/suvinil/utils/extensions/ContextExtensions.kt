/*
 * Extension helpers shared across screens: colour and density maths, a budget summary view built
 * from model lists, date formatting, fonts, toasts, one-at-a-time dialogs, and connectivity,
 * Bluetooth and location checks. The dialog helpers all share listOpenedDialogs: each adds the
 * calling context's simple class name before showing a DefaultDialog and removes it in the dismiss
 * listener. While a name is present, any later dialog request from a context of the same class
 * returns without showing anything. The budget view builder relies on returnNames, returnType and
 * returnProductNames to resolve each item's label and type.
 */
package br.com.velsaro.suvinil.utils.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.format.DateFormat
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.R.id.bt_cancel_dialog
import br.com.velsaro.suvinil.R.id.bt_ok_dialog
import br.com.velsaro.suvinil.R.id.text_dialog
import br.com.velsaro.suvinil.R.id.title_dialog
import br.com.velsaro.suvinil.data.models.presentation.BudgetsElementsModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsItemsModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.ui.dialogs.DefaultDialog
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomSpanSetup
import br.com.velsaro.suvinil.utils.extensions.stringspan.setCustomFontAndColor
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible

import java.io.IOException
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Global registry of context class simple names that currently own an open dialog; it is shared by
 * every dialog helper below and keyed by class, not instance, so two contexts of the same class
 * block each other.
 */
var listOpenedDialogs = ArrayList<String>()

/**
 * Weighted luminance of the RGB channels mapped to 0..1 darkness; white (255,255,255) gives 0 and
 * black gives 1, and mid grey 128 gives 1 - 128/255 ≈ 0.498, so it counts as light. Exactly 0.5
 * counts as dark.
 */
fun ColorModel.isColorDark(): Boolean {
    val darkness = 1 - (0.299 * red + 0.587 * green + 0.114 * blue) / 255;
    if (darkness < 0.5) {
        return false
    } else {
        return true
    }
}

/**
 * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 10 dp at density 2.625 gives
 * 26.25 + 0.5 = 26.75, which becomes 26.
 */
fun Context.dpToPx(dp: Int): Int {
    val density = resources.displayMetrics.density
    return (dp.toFloat() * density + 0.5f).toInt()
}

/**
 * Inflates layoutRes and fills its budget summary fields; the six module lists feed six sections
 * in order: painting local, surface type, materials, surface preparation, painting system, chosen
 * products.
 */
fun Activity.createViewFromLayout(
    layoutRes: Int,
    allBudgetElements: ArrayList<BudgetsElementsModel>,
    budget: BudgetsModel,
    allProducts: ArrayList<ProductModel>,
    module1List: ArrayList<BudgetsItemsModel>,
    module2List: ArrayList<BudgetsItemsModel>,
    module3List: ArrayList<BudgetsItemsModel>,
    module4List: ArrayList<BudgetsItemsModel>,
    module5List: ArrayList<BudgetsItemsModel>,
    module6List: ArrayList<BudgetsItemsModel>
): View {
    // The content root is passed only so the inflated layout gets its layout params; attachToRoot
    // is false, so the caller must add the returned view itself.
    val parent = findViewById<View>(android.R.id.content) as ViewGroup
    val view = layoutInflater.inflate(layoutRes, parent, false)
    val tvPainterName = view.findViewById<TextView>(com.melrera.suvinil.R.id.tv_painter_name)
    val tvPainterPhone = view.findViewById<TextView>(com.melrera.suvinil.R.id.tv_painter_phone)
    val tvClientName = view.findViewById<TextView>(com.melrera.suvinil.R.id.tv_client_name)
    val tvClientAddress = view.findViewById<TextView>(com.melrera.suvinil.R.id.tv_client_address)
    val tvClientDateResult = view.findViewById<TextView>(com.melrera.suvinil.R.id.tv_client_date_result)
    val tvClientPaintingAreaResult =
        view.findViewById<TextView>(com.melrera.suvinil.R.id.tv_client_painting_area_result)
    val tvTotalPaintingArea = view.findViewById<TextView>(com.melrera.suvinil.R.id.tv_total_painting_area)

    val tvTotalPaintingAreaResult =
        view.findViewById<TextView>(com.melrera.suvinil.R.id.tv_total_painting_area_result)
    val tvObservationsResult = view.findViewById<TextView>(com.melrera.suvinil.R.id.tv_observations_result)
    val tvObservations = view.findViewById<TextView>(com.melrera.suvinil.R.id.tv_observations)
    val tvLaborValueImpl = view.findViewById<TextView>(com.melrera.suvinil.R.id.tv_labor_value_impl)

    val lvClientPaintingLocal = view.findViewById<TextView>(com.melrera.suvinil.R.id.lv_client_painting_local)
    val tvClientPaintingLocal = view.findViewById<TextView>(com.melrera.suvinil.R.id.tv_client_painting_local)

    val lvSurfaceType = view.findViewById<TextView>(com.melrera.suvinil.R.id.lv_surface_type)
    val tvSurfaceType = view.findViewById<TextView>(com.melrera.suvinil.R.id.tv_surface_type)

    val lvNecessaryMaterials = view.findViewById<TextView>(com.melrera.suvinil.R.id.lv_necessary_materials)
    val tvNecessaryMaterials = view.findViewById<TextView>(com.melrera.suvinil.R.id.tv_necessary_materials)
    val lvSurfacePreparation = view.findViewById<TextView>(com.melrera.suvinil.R.id.lv_surface_preparation)
    val tvSurfacePreparation = view.findViewById<TextView>(com.melrera.suvinil.R.id.tv_surface_preparation)

    val lvPaintingSystem = view.findViewById<TextView>(com.melrera.suvinil.R.id.lv_painting_system)
    val tvPaintingSystem = view.findViewById<TextView>(com.melrera.suvinil.R.id.tv_painting_system)

    val lvChosenProducts = view.findViewById<TextView>(com.melrera.suvinil.R.id.lv_chosen_products)
    val tvChosenProducts = view.findViewById<TextView>(com.melrera.suvinil.R.id.tv_chosen_products)

    // The painter name comes from the stored user, not from the budget, and is set even when the
    // budget has no id.
    val preferencesHelper = PreferencesHelper(this)
    val user = preferencesHelper.getUser()
    tvPainterName.setText(user?.name)

    // Without an id_budget every other field keeps its layout default and the view is returned
    // with only the painter name filled.
    if (budget.id_budget != null) {
        // Builds the area label from the internal and external flags; with both equal to 1 the two
        // strings are joined by " e ", and with neither set the label stays empty.
        var clientPaintType = ""
        if (budget.isInternal != null && budget.isInternal == 1) {
            clientPaintType += this.getString(R.string.intern)
        }
        if (budget.isInternal != null && budget.isInternal == 1 && budget.isExternal != null && budget.isExternal == 1) {
            clientPaintType += " e "
        }
        if (budget.isExternal != null && budget.isExternal == 1) {
            clientPaintType += this.getString(R.string.extern)
        }
        tvPainterPhone.setText(budget.painter_phone)
        tvClientName.setText(budget.client_name)
        tvClientAddress.setText(budget.client_address)
        // budget_date is epoch milliseconds, formatted as dd/MM/yyyy by getDate; a null date
        // throws here.
        tvClientDateResult.setText(budget.budget_date!!.getDate())
        tvClientPaintingAreaResult.setText(clientPaintType)
        tvTotalPaintingArea.setText(String.format("%s m\u00B2", budget.total_painting_area))

        val result = if (budget.total_painting_area_type == 1) R.string.first_paint else R.string.repaint
        tvTotalPaintingAreaResult.setText(getString(result))

        // An empty observations string hides both the label and the value instead of showing a
        // blank field.
        if (budget.observations!!.length > 0) {
            tvObservationsResult.setText(budget.observations)
        } else {
            tvObservations.gone()
            tvObservationsResult.gone()
        }

        tvLaborValueImpl.setText(String.format("R$ %s", budget.labor_value))

        // In each module section, an empty list hides the header and the list view. Otherwise each
        // item becomes one bullet line: type 1 shows only the description, type 3 shows
        // description and value, and any other type, including -1 for an unknown element, adds
        // nothing.
        if (module1List.size > 0) {
            lvClientPaintingLocal.visible()

            var listStr = """"""

            for (item in module1List) {

                val elementDescription = returnNames(allBudgetElements, item)
                val id_element = returnType(allBudgetElements, item)

                if (id_element == 1) {
                    listStr += String.format("• %s;\n", elementDescription)
                } else if (id_element == 3) {
                    listStr += String.format(
                        "• %s: %s;\n",
                        elementDescription, item.element_value
                    )
                }
            }

            lvClientPaintingLocal.setText(listStr)
        } else {
            tvClientPaintingLocal.gone()
            lvClientPaintingLocal.gone()
        }

        if (module2List.size > 0) {
            lvSurfaceType.visible()

            var listStr = """"""

            for (item in module2List) {

                val elementDescription = returnNames(allBudgetElements, item)
                val id_element = returnType(allBudgetElements, item)

                if (id_element == 1) {
                    listStr += String.format("• %s;\n", elementDescription)
                } else if (id_element == 3) {
                    listStr += String.format(
                        "• %s: %s;\n",
                        elementDescription, item.element_value
                    )
                }
            }

            lvSurfaceType.setText(listStr)
        } else {
            tvSurfaceType.gone()
            lvSurfaceType.gone()
        }

        if (module3List.size > 0) {
            lvNecessaryMaterials.visible()

            var listStr = """"""

            for (item in module3List) {

                val elementDescription = returnNames(allBudgetElements, item)
                val id_element = returnType(allBudgetElements, item)
                if (id_element == 1) {
                    listStr += String.format("• %s;\n", elementDescription)
                } else if (id_element == 3) {
                    listStr += String.format(
                        "• %s: %s;\n",
                        elementDescription, item.element_value
                    )
                }
            }

            lvNecessaryMaterials.setText(listStr)
        } else {
            tvNecessaryMaterials.gone()
            lvNecessaryMaterials.gone()
        }

        if (module4List.size > 0) {
            lvSurfacePreparation.visible()

            var listStr = """"""

            for (item in module4List) {

                val elementDescription = returnNames(allBudgetElements, item)
                val id_element = returnType(allBudgetElements, item)

                if (id_element == 1) {
                    listStr += String.format("• %s;\n", elementDescription)
                } else if (id_element == 3) {
                    listStr += String.format(
                        "• %s: %s;\n",
                        elementDescription, item.element_value
                    )
                }
            }

            lvSurfacePreparation.setText(listStr)
        } else {
            tvSurfacePreparation.gone()
            lvSurfacePreparation.gone()
        }

        if (module5List.size > 0) {
            lvPaintingSystem.visible()

            var listStr = """"""

            for (item in module5List) {

                val elementDescription = returnNames(allBudgetElements, item)
                val id_element = returnType(allBudgetElements, item)

                // The painting system section also handles type 2 as a coat count: element_value
                // "2" with description X gives "• 2 demãos de X;", while "1" uses the singular. A
                // non-numeric value throws from toInt.
                if (id_element == 1) {
                    listStr += String.format("• %s;\n", elementDescription)
                } else if (id_element == 2) {
                    val type =
                        if (item.element_value!!.toInt() > 1) "demãos" else "demão"
                    listStr += String.format(
                        "• %s %s de %s;\n",
                        item.element_value, type, elementDescription
                    )
                } else if (id_element == 3) {
                    listStr += String.format(
                        "• %s: %s;\n",
                        elementDescription, item.element_value
                    )
                }
            }

            lvPaintingSystem.setText(listStr)
        } else {
            tvPaintingSystem.gone()
            lvPaintingSystem.gone()
        }

        if (module6List.size > 0) {
            lvChosenProducts.visible()

            var listStr = """"""

            for (item in module6List) {

                // Chosen product items without an element id are named from the product list;
                // items with one are named from the budget elements.
                val elementDescription =
                    if (item.id_element == null)
                        returnProductNames(allProducts, item)
                    else
                        returnNames(allBudgetElements, item)

                // Types 3 and else print the same format; type 4 uses element_value2 as the name
                // in place of the resolved description.
                listStr += when (returnType(allBudgetElements, item)) {
                    3 -> String.format(
                        "• %s - Cor(es): %s;\n",
                        elementDescription, item.element_value
                    )
                    4 -> String.format(
                        "• %s - Cor(es): %s;\n",
                        item.element_value2, item.element_value
                    )
                    else -> String.format(
                        "• %s - Cor(es): %s;\n",
                        elementDescription, item.element_value
                    )
                }
            }

            lvChosenProducts.setText(listStr)
        } else {
            tvChosenProducts.gone()
            lvChosenProducts.gone()
        }
    }

    return view
}

/**
 * Uses the device's default time zone, so the same millis can yield a different day on devices in
 * different zones.
 */
fun Long.getDate(): String {
    val calendar = Calendar.getInstance(Locale.ENGLISH)
    calendar.timeInMillis = this
    return DateFormat.format("dd/MM/yyyy", calendar).toString()
}

/**
 * Looks up the first element whose id matches the item's element id; no match yields an empty
 * string, and a match with a null description throws.
 */
fun returnNames(
    elements: ArrayList<BudgetsElementsModel>,
    item: BudgetsItemsModel
): String {
    val ret: BudgetsElementsModel? = elements.firstOrNull { it.id_elements == item.id_element }

    return if (ret != null) ret.element_description!! else ""
}

/**
 * Yields -1 both when no element matches and when the match has no id_type, so the declared
 * nullable result is never null and callers' type branches simply fall through.
 */
fun returnType(
    elements: ArrayList<BudgetsElementsModel>,
    item: BudgetsItemsModel
): Int? {
    val ret: BudgetsElementsModel? = elements.firstOrNull { it.id_elements == item.id_element }

    return if (ret != null && ret.id_type != null) ret.id_type else -1
}

/**
 * An item with a null id_product matches nothing and yields an empty name, as does an id missing
 * from the list.
 */
fun returnProductNames(
    allProducts: ArrayList<ProductModel>,
    item: BudgetsItemsModel
): String {
    val ret: ProductModel? = allProducts.firstOrNull {
        item.id_product != null && it.id == item.id_product
    }

    return ret?.name ?: ""
}

/**
 * Type 1 and any unlisted value load the book face, 2 the bold face and 3 trebuchet; the loaded
 * font is then assigned to this view's typeface.
 */
fun TextView.setFont(type: Int) =
    when (type) {
        1 -> {
            ResourcesCompat.getFont(
                context,
                R.font.suvinilsans_book
            )
        }
        2 -> {
            ResourcesCompat.getFont(
                context,
                R.font.suvinilsans_bold
            )
        }
        3 -> {
            ResourcesCompat.getFont(
                context,
                R.font.trebuchet
            )
        }
        else -> {
            ResourcesCompat.getFont(
                context,
                R.font.suvinilsans_book
            )
        }
    }.run {
        typeface = this
    }

/**
 * Short-duration toast for already resolved text.
 */
fun Context.toast(message: CharSequence) =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

/**
 * Same short toast, resolving a string resource first.
 */
fun Context.toast(resString: Int) =
    Toast.makeText(this, resources.getString(resString), Toast.LENGTH_SHORT).show()

/**
 * Shows an info dialog with a title, a visible message body and a single OK button; it cannot be
 * cancelled by back or outside touch.
 */
fun Context.messageWithTitle(
    title: String,
    message: String,
    listener: () -> Unit = {},
    dismissListener: () -> Unit = {}
) {

    // Another dialog is already open for this context class, so the request is dropped silently
    // and no listener runs.
    if (listOpenedDialogs.contains(this::class.java.simpleName)) {
        return
    }

    listOpenedDialogs.add(this::class.java.simpleName)

    val dialog = DefaultDialog(this, R.layout.dialog_yes_no)

    dialog.setCancelable(false)

    dialog.view.findViewById<View>(text_dialog).visible()

    dialog.view.findViewById<TextView>(title_dialog).text = title
    dialog.view.findViewById<TextView>(text_dialog).text = message
    dialog.view.findViewById<View>(bt_cancel_dialog).visibility = View.GONE

    dialog.view.findViewById<TextView>(bt_ok_dialog).text = resources.getString(R.string.ok)
    // OK dismisses and then runs listener; dismissListener fires from the dismiss listener on any
    // dismissal, so pressing OK triggers both callbacks.
    dialog.view.findViewById<View>(bt_ok_dialog).setOnClickListener {
        dialog.dismiss()
        listener()
    }

    // Captured once so the dismiss listener removes exactly the key added above.
    val identifier = this::class.java.simpleName

    dialog.setOnDismissListener {
        listOpenedDialogs.remove(identifier)
        dismissListener()
    }

    dialog.show()
}

/**
 * Same single-button flow as messageWithTitle, but the message goes in the title view and the body
 * view is left as inflated.
 */
fun Context.message(
    message: String,
    listener: () -> Unit = {},
    dismissListener: () -> Unit = {}
) {

    if (listOpenedDialogs.contains(this::class.java.simpleName)) {
        return
    }

    listOpenedDialogs.add(this::class.java.simpleName)

    val dialog = DefaultDialog(this, R.layout.dialog_yes_no)

    dialog.setCancelable(false)

    dialog.view.findViewById<TextView>(title_dialog).text = message
    dialog.view.findViewById<View>(bt_cancel_dialog).visibility = View.GONE

    dialog.view.findViewById<TextView>(bt_ok_dialog).text = resources.getString(R.string.ok)
    dialog.view.findViewById<View>(bt_ok_dialog).setOnClickListener {
        dialog.dismiss()
        listener()
    }

    val identifier = this::class.java.simpleName

    dialog.setOnDismissListener {
        listOpenedDialogs.remove(identifier)
        dismissListener()
    }

    dialog.show()
}

/**
 * Wraps question so a failure after the registry entry was added, for example while showing the
 * dialog, still clears the entry; otherwise every later dialog from this context class would be
 * blocked.
 */
fun Context.questionSafe(
    message: String,
    yes: String,
    no: String,
    postive: () -> Unit = {},
    negative: () -> Unit = {}
) {
    try {
        question(
            message,
            yes,
            no,
            postive,
            negative
        )
    } catch (ex: Exception) {
        listOpenedDialogs.remove(this::class.java.simpleName)
        ex.printStackTrace()
    }
}

/**
 * Two-button dialog: the cancel button shows no with bold span settings for position 0 and runs
 * negative, the OK button shows yes and runs positive; both dismiss first. There is no callback
 * for other dismissals.
 */
fun Context.question(
    message: String,
    yes: String,
    no: String,
    postive: () -> Unit = {},
    negative: () -> Unit = {}
) {

    if (listOpenedDialogs.contains(this::class.java.simpleName)) {
        return
    }

    listOpenedDialogs.add(this::class.java.simpleName)

    val dialog = DefaultDialog(this, R.layout.dialog_yes_no)

    dialog.setCancelable(false)

    dialog.view.findViewById<TextView>(title_dialog).text = message
    dialog.view.findViewById<TextView>(bt_cancel_dialog)
        .setCustomFontAndColor(
            spanSettings = CustomSpanSetup().apply {
                setBoldPositions(array_positions = arrayListOf(0))
            },
            action = {
                dialog.dismiss();negative()
            },
            string = no
        )

    dialog.view.findViewById<TextView>(bt_ok_dialog).setCustomFontAndColor(spanSettings = CustomSpanSetup(), action = {
        dialog.dismiss();postive()
    }, string = yes)

    val identifier = this::class.java.simpleName

    dialog.setOnDismissListener {
        listOpenedDialogs.remove(identifier)
    }

    dialog.show()
}

/**
 * Title plus an optional body, shown only when mMessage is non-empty. The cancel-side button
 * carries yes and runs listener, and the OK-side button carries no with bold settings and only
 * dismisses.
 */
fun Context.questionBudget(
    mTitle: String,
    mMessage: String,
    yes: String,
    no: String,
    listener: () -> Unit = {}
) {

    if (listOpenedDialogs.contains(this::class.java.simpleName)) {
        return
    }

    listOpenedDialogs.add(this::class.java.simpleName)

    val dialog = DefaultDialog(this, R.layout.dialog_yes_no)

    dialog.setCancelable(false)

    dialog.view.findViewById<TextView>(title_dialog).text = mTitle
    if (mMessage.isNotEmpty()) {
        dialog.view.findViewById<View>(text_dialog).visible()
        dialog.view.findViewById<TextView>(text_dialog).text = mMessage
    }

    dialog.view.findViewById<TextView>(bt_cancel_dialog)
        .setCustomFontAndColor(spanSettings = CustomSpanSetup(), action = {
            dialog.dismiss()
            listener()
        }, string = yes)

    dialog.view.findViewById<TextView>(bt_ok_dialog).apply {
        setCustomFontAndColor(spanSettings = CustomSpanSetup().apply {
            setBoldPositions(arrayListOf(0))
        }, action = {
            dialog.dismiss()
        }, string = no)
    }

    val identifier = this::class.java.simpleName

    dialog.setOnDismissListener {
        listOpenedDialogs.remove(identifier)
    }

    dialog.show()
}

/**
 * Like question, but the bold settings sit on the OK button, which shows yes and runs listener,
 * while the cancel button shows no and only dismisses. dismissListener is accepted but is not
 * called from this function.
 */
fun Context.questionInvert(
    message: String,
    yes: String,
    no: String,
    listener: () -> Unit = {},
    dismissListener: () -> Unit = {}
) {

    if (listOpenedDialogs.contains(this::class.java.simpleName)) {
        return
    }

    listOpenedDialogs.add(this::class.java.simpleName)

    val dialog = DefaultDialog(this, R.layout.dialog_yes_no)

    dialog.setCancelable(false)

    dialog.view.findViewById<TextView>(title_dialog).text = message

    dialog.view.findViewById<TextView>(bt_cancel_dialog)
        .setCustomFontAndColor(spanSettings = CustomSpanSetup(), action = { dialog.dismiss() }, string = no)

    dialog.view.findViewById<TextView>(bt_ok_dialog).apply {
        setCustomFontAndColor(spanSettings = CustomSpanSetup().apply {
            setBoldPositions(arrayListOf(0))
        }, action = {
            dialog.dismiss();listener()
        }, string = yes)
    }

    val identifier = this::class.java.simpleName

    dialog.setOnDismissListener {
        listOpenedDialogs.remove(identifier)
    }

    dialog.show()
}

/**
 * Shorthand for resolving a string resource through this context's resources.
 */
fun Context.string(@StringRes resId: Int): String = resources.getString(resId)

/**
 * Reports false when the system service is not a ConnectivityManager or when there is no active
 * network; otherwise it reflects whether the active network is connected.
 */
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE)
    return if (connectivityManager is ConnectivityManager) {
        val networkInfo = connectivityManager.activeNetworkInfo
        networkInfo?.isConnected ?: false
    } else false
}

/**
 * Runs a single ping to a fixed host on the IO dispatcher and reports on the main thread; exit
 * code 0, meaning a reply arrived, gives true.
 */
fun isOnline(onResult: (Boolean) -> Unit) {
    // GlobalScope is not tied to any lifecycle, so onResult can run after the calling screen is
    // gone.
    GlobalScope.launch(Dispatchers.IO) {
        val runtime = Runtime.getRuntime()
        try {
            val ipProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8")
            val exitValue = ipProcess.waitFor()
            withContext(Dispatchers.Main) {
                onResult(exitValue == 0)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                onResult(false)
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                onResult(false)
            }
        }
    }
}

/**
 * Devices without a Bluetooth adapter report false rather than throwing.
 */
fun isBluetoothEnabled(): Boolean {
    val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    return if (mBluetoothAdapter != null) mBluetoothAdapter.isEnabled else false
}

/**
 * On API 26 and above it reads the secure location mode, and a missing setting counts as off.
 * Below API 26 it always returns true without checking.
 */
@SuppressLint("NewApi")
fun Context.isGpsEnabledAndroid8(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val locationMode = try {
            Settings.Secure.getInt(
                contentResolver,
                Settings.Secure.LOCATION_MODE
            )
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            Settings.Secure.LOCATION_MODE_OFF
        }
        locationMode != Settings.Secure.LOCATION_MODE_OFF
    } else true
}

/**
 * Unlike the check above, a missing setting propagates as SettingNotFoundException to the caller,
 * and only the battery-saving mode returns true.
 */
@Throws(Settings.SettingNotFoundException::class)
fun Context.isGpsOnBatterySaving(): Boolean {
    val locationMode =
        Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE)
    return locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING
}

/**
 * Opens the system app-details screen for this package, built from a package: URI of the current
 * package name.
 */
fun Context.openSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    startActivity(intent)
}

/**
 * Scales by densityDpi over the 160 dpi baseline and truncates without rounding, e.g. 10 dp at 420
 * dpi gives 10 × 2.625 = 26.25, which becomes 26. dpToPx would give the same here, but its
 * half-pixel offset can round up elsewhere.
 */
fun Context.convertDpToPixel(dp: Float): Int {
    return resources.run {
        val px = dp * (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        px.toInt()
    }
}

/**
 * Fills a fresh DisplayMetrics from the window manager's default display rather than from the
 * view's resources.
 */
fun View.getDisplayMetrics(): DisplayMetrics {
    val displayMetrics = DisplayMetrics()
    (this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        .defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics
}

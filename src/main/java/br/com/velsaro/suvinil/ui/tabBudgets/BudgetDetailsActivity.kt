/*
 * Shows one stored paint budget, lets the user share it as an image or delete it, and loads its
 * data through a chained sequence of view-model calls. onResume reads the budget id and product
 * list from the intent, resets the grouped lists and requests the elements. Each observer then
 * triggers the next request, so the order is elements, then items, then budget. configureBudget
 * fills the screen and sorts the items into six module lists. Those lists are reused for the share
 * image and the analytics event.
 */
package br.com.velsaro.suvinil.ui.tabBudgets

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.mappers.BudgetsMappers
import br.com.velsaro.suvinil.data.models.presentation.BudgetsElementsModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsItemsModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.budgets.BudgetsDetailsViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.utils.Constants
import br.com.velsaro.suvinil.utils.extensions.createViewFromLayout
import br.com.velsaro.suvinil.utils.extensions.questionBudget
import br.com.velsaro.suvinil.utils.extensions.saveImage
import br.com.velsaro.suvinil.utils.extensions.snapshot
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible

import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_budgets_details.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen state is rebuilt on every resume, so the lists and the collections here only hold data
 * for the current load cycle.
 */
class BudgetDetailsActivity : BaseActivity() {

    /**
     * Items are grouped by the id_module of the element they point to. Modules 1 to 6 feed
     * painting local, surface type, necessary materials, surface preparation, painting system and
     * chosen products.
     */
    private lateinit var module1List: ArrayList<BudgetsItemsModel>
    private lateinit var module2List: ArrayList<BudgetsItemsModel>
    private lateinit var module3List: ArrayList<BudgetsItemsModel>
    private lateinit var module4List: ArrayList<BudgetsItemsModel>
    private lateinit var module5List: ArrayList<BudgetsItemsModel>
    private lateinit var module6List: ArrayList<BudgetsItemsModel>
    /**
     * Both collections are re-created in onResume before any request is made, so the observers can
     * append to them without a null check.
     */
    private lateinit var allBudgetElements: ArrayList<BudgetsElementsModel>
    private lateinit var allBudgetItems: ArrayList<BudgetsItemsModel>
    private lateinit var mBudget: BudgetsModel
    /**
     * This stays null when the intent has no PRODUCTS_LIST extra. save() requires it to be
     * non-null.
     */
    private var allProducts: ArrayList<ProductModel>? = null
    /**
     * -1 is only a placeholder. onResume overwrites it with the BUDGET_ID extra, and getInt yields
     * -1 again when that key is absent.
     */
    private var idBudget: Int? = -1

    internal val mViewModel: BudgetsDetailsViewModel by viewModel()
    private val mPreferencesHelper: PreferencesHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_budgets_details)
        overridePendingTransition(R.anim.slide_in_right, R.anim.stay)

        // The module lists must exist before onResume clears them and before any observer fires.
        // That is why they are created here rather than in onResume.
        module1List = ArrayList()
        module2List = ArrayList()
        module3List = ArrayList()
        module4List = ArrayList()
        module5List = ArrayList()
        module6List = ArrayList()

        // Observers are registered before the first request is made in onResume, so no state
        // emitted by the view model is missed.
        observeEvents()

        setTransparentStatusBar()
        configureToolbar()
        configureView()
    }

    override fun observeEvents() {
        observeBudget()
        observeElements()
        observeItemByBudget()
        observeDeleteBudget()
    }

    private fun observeBudget() {
        observeEvent(mViewModel.getBudgetState()) {
            configureBudget(it)
        }
    }

    private fun observeElements() {
        observeEvent(mViewModel.getElementsState()) {
            configureElements(BudgetsMappers.toArrayListBudgetsElementsModel(it))
        }
    }

    private fun observeItemByBudget() {
        observeEvent(mViewModel.getItemByBudgetState()) {
            configureItems(BudgetsMappers.toArrayListBudgetsItems(it))
        }
    }

    /**
     * A completed deletion closes the screen through finishDelete.
     */
    private fun observeDeleteBudget() {
        observeEvent(mViewModel.getDeleteBudgetState()) {
            finishDelete()
        }
    }

    private fun configureToolbar() {
        ic_toolbar_item.visible()
        ic_toolbar_item.setImageResource(R.drawable.ic_trash_white)
        bt_back.setOnClickListener {
            onBackPressed()
        }
        ic_toolbar_item.setOnClickListener {
            // The confirmation dialog texts are in Portuguese. The deletion runs only after the
            // user confirms, and only when idBudget is non-null.
            questionBudget("Tem certeza que deseja excluir?", "", "Deletar", "Cancelar") {
                idBudget?.let { it1 -> mViewModel.deleteBudget(it1) }
            }
        }
    }

    companion object {
        private const val PERMISSIONS_REQUEST_CODE = 101
        /**
         * The intent is built from the application context, so FLAG_ACTIVITY_NEW_TASK is set
         * because Android requires it when an activity is started from a non-activity context. The
         * product list travels as a Serializable extra.
         */
        fun newIntent(id_budget: Int, allProducts: ArrayList<ProductModel>) = Intent(SuvinilApplication.getInstance(), BudgetDetailsActivity::class.java).apply {
            putExtra("BUDGET_ID", id_budget)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("PRODUCTS_LIST", allProducts)
        }
    }

    private fun configureView() {
        bt_share_budget.setOnClickListener {
            // mBudget is only assigned at the end of the elements, items, budget chain. Taps that
            // come before the budget has loaded, or that come for a budget without id_budget, do
            // nothing.
            if (!::mBudget.isInitialized) return@setOnClickListener
            with(mBudget) {
                // The lists are passed in the order 1, 2, 4, 6, 3. Module 6 is mapped through
                // product names, so an element-bound item there yields an empty string unless its
                // id_product matches a product.
                analytics.registerShareBudgetEvent(
                        this,
                        module1List.map { returnNames(allBudgetElements, it) },
                        module2List.map { returnNames(allBudgetElements, it) },
                        module4List.map { returnNames(allBudgetElements, it) },
                        module6List.map { returnProductNames(it) },
                        module3List.map { returnNames(allBudgetElements, it) }
                )
            }
            // Writing the image needs storage permission. The share continues either here or later
            // in onRequestPermissionsResult.
            saveWithPermissionCheck()
        }
    }

    private fun save() {
        // The whole budget layout, including all six module lists, is rendered into a bitmap. The
        // !! on allProducts throws if the intent had no product list.
        val bitmapImage = createViewFromLayout(R.layout.activity_budgets_details_image, allBudgetElements, mBudget, allProducts!!, module1List, module2List, module3List, module4List, module5List, module6List).snapshot(-1)

        // The saved image's Uri arrives in the callback and is handed straight to the share
        // chooser.
        bitmapImage.saveImage(applicationContext) {
            shareAction(it)
        }
    }
    private fun saveWithPermissionCheck() {
        val pWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val pRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        // save() runs only when both read and write permissions are granted. Otherwise both are
        // requested, and the answer comes back with PERMISSIONS_REQUEST_CODE.
        if (pWrite == PackageManager.PERMISSION_GRANTED && pRead == PackageManager.PERMISSION_GRANTED) save()
        else ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), BudgetDetailsActivity.PERMISSIONS_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The share resumes only for this request code, when every requested permission has a
        // result and none of them is a denial.
        if (requestCode == BudgetDetailsActivity.PERMISSIONS_REQUEST_CODE && permissions.size == grantResults.size && !grantResults.contains(PackageManager.PERMISSION_DENIED))
            save()
    }

    private fun shareAction(uri: Uri) {
        val applicationName = getString(R.string.APP_NAME)

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, applicationName)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.type = "image/*"
        // The read-URI grant lets the app the user picks open the image Uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        startActivity(Intent.createChooser(shareIntent, this.resources.getString(R.string.share_text)))
    }

    /**
     * The superclass back behaviour is called directly. The slide-out transition has to follow the
     * finish to replace the default exit animation.
     */
    private fun finishDelete() {
        super.onBackPressed()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right)
    }

    /**
     * This is the first link of the load chain. The elements are stored, then the items for this
     * budget are requested, and their result arrives in configureItems.
     */
    private fun configureElements(elements: ArrayList<BudgetsElementsModel>) {
        allBudgetElements.addAll(elements)
        idBudget?.let { mViewModel.getItemsByBudget(it) }
    }

    /**
     * This is the second link. The items are stored, then the budget itself is requested, and
     * configureBudget builds the screen once both collections are filled.
     */
    private fun configureItems(items: ArrayList<BudgetsItemsModel>) {
        allBudgetItems.addAll(items)
        idBudget?.let { mViewModel.getBudget(it) }
    }

    /**
     * Nothing is shown when the budget has no id_budget. budget_date and observations must be
     * non-null here, because !! throws otherwise.
     */
    private fun configureBudget(budget: BudgetsModel) {
        if (budget.id_budget != null) {
            mBudget = budget
            tv_toolbar_title.text = getDate(budget.budget_date!!)
            tv_painter_name.text = mPreferencesHelper.getUser()?.name
            tv_painter_phone.text = budget.painter_phone
            tv_client_name.text = budget.client_name
            tv_client_address.text = budget.client_address
            tv_client_date_result.text = getDate(budget.budget_date!!)
            var paintingAreaText = ""
            // With isInternal and isExternal both 1, the text becomes intern + " e " + extern.
            // With only one of them it is just that string, and with neither it is empty.
            if (budget.isInternal == 1)
                paintingAreaText += getString(R.string.intern)
            if (budget.isInternal == 1 && budget.isExternal == 1)
                paintingAreaText += " e "
            if (budget.isExternal == 1)
                paintingAreaText += getString(R.string.extern)
            tv_client_painting_area_result.text = paintingAreaText

            tv_total_painting_area.text = "%s m²".format(budget.total_painting_area)
            tv_total_painting_area_result.text = getString(if (budget.total_painting_area_type == Constants.FIRST_PAINT) R.string.first_paint else R.string.repaint)

            // An empty observations text hides both the label and the value instead of showing a
            // blank field.
            if (budget.observations!!.isNotEmpty()) {
                tv_observations_result.text = budget.observations
            } else {
                tv_observations.gone()
                tv_observations_result.gone()
            }

            tv_labor_value_impl.text = "R$ %s".format(budget.labor_value)

            // Items bound to a product but not to an element go to the chosen products list
            for (item in allBudgetItems) {
                if (item.id_product != 0 && item.id_element == null)
                    module6List.add(item)
            }

            // For each element, every item is scanned, and the items whose id_element matches go
            // to that element's module list. Module ids outside 1 to 6 are ignored. Items in a
            // list follow element order first and item order second.
            for(element in allBudgetElements) {
                allBudgetItems.map {
                    when (element.id_module) {
                        1 -> {
                            if (it.id_element == element.id_elements)
                                module1List.add(it)
                        }
                        2 -> {
                            if (it.id_element == element.id_elements)
                                module2List.add(it)
                        }
                        3 -> {
                            if (it.id_element == element.id_elements)
                                module3List.add(it)
                        }
                        4 -> {
                            if (it.id_element == element.id_elements)
                                module4List.add(it)
                        }
                        5 -> {
                            if (it.id_element == element.id_elements)
                                module5List.add(it)
                        }
                        6 -> {
                            if (it.id_element == element.id_elements)
                                module6List.add(it)
                        }
                    }
                }
            }

            // Each section follows the same pattern. A non-empty list is rendered as bullet lines,
            // and an empty one hides both its title and its value view.
            if(module1List.size > 0) {
                lv_client_painting_local.visible()
                var module1String = ""
                module1List.map {
                    val name = returnNames(allBudgetElements, it)
                    val type = returnType(allBudgetElements, it)
                    // Type 1 prints only the element name, such as "• N;". Type 3 appends the
                    // stored value, such as "• N: 12;". Any other type, including -1 for an
                    // unmatched element, adds nothing.
                    when(type){
                        1 -> module1String += "• %s;\n".format(name)
                        3 -> {
                            module1String += "• %s: %s;\n".format(name, it.element_value)
                        }
                    }
                }
                lv_client_painting_local.text = module1String
            } else {
                tv_client_painting_local.gone()
                lv_client_painting_local.gone()
            }

            if(module2List.size > 0) {
                lv_surface_type.visible()
                var module2String = ""
                module2List.map {
                    val name = returnNames(allBudgetElements, it)
                    val type = returnType(allBudgetElements, it)
                    when(type){
                        1 -> module2String += "• %s;\n".format(name)
                        3 -> {
                            module2String += "• %s: %s;\n".format(name, it.element_value)
                        }
                    }
                }
                lv_surface_type.text = module2String
            } else {
                tv_surface_type.gone()
                lv_surface_type.gone()
            }

            if(module3List.size > 0) {
                lv_necessary_materials.visible()
                var module3String = ""
                module3List.map {
                    val name = returnNames(allBudgetElements, it)
                    val type = returnType(allBudgetElements, it)
                    when(type){
                        1 -> module3String += "• %s;\n".format(name)
                        3 -> {
                            module3String += "• %s: %s;\n".format(name, it.element_value)
                        }
                    }
                }
                lv_necessary_materials.text = module3String
            } else {
                tv_necessary_materials.gone()
                lv_necessary_materials.gone()
            }

            if(module4List.size > 0) {
                lv_surface_preparation.visible()
                var module4String = ""
                module4List.map {
                    val name = returnNames(allBudgetElements, it)
                    val type = returnType(allBudgetElements, it)
                    when(type){
                        1 -> module4String += "• %s;\n".format(name)
                        3 -> {
                            module4String += "• %s: %s;\n".format(name, it.element_value)
                        }
                    }
                }
                lv_surface_preparation.text = module4String
            } else {
                tv_surface_preparation.gone()
                lv_surface_preparation.gone()
            }

            if(module5List.size > 0) {
                lv_painting_system.visible()
                var module5String = ""
                module5List.map {
                    val name = returnNames(allBudgetElements, it)
                    val type = returnType(allBudgetElements, it)
                    when(type){
                        1 -> module5String += "• %s;\n".format(name)
                        2 -> {
                            // Type 2 is a coat count in module 5. An element_value of "2" gives "•
                            // 2 demãos de N;" and "1" gives "• 1 demão de N;". A value that is not
                            // an integer makes toInt throw.
                            val dpName = if(it.element_value!!.toInt() > 1) "demãos" else "demão"
                            module5String += "• %s %s de %s;\n".format(it.element_value, dpName, name)
                        }
                        3 -> {
                            module5String += "• %s: %s;\n".format(name, it.element_value)
                        }
                    }
                }
                lv_painting_system.text = module5String
            } else {
                tv_painting_system.gone()
                lv_painting_system.gone()
            }

            if(module6List.size > 0) {
                lv_chosen_products.visible()
                var module6String = ""
                module6List.map {
                    val type = returnType(allBudgetElements, it)
                    // Items added through the product rule have no element, so their name comes
                    // from the product list. Element-bound items use the element description.
                    val name = if (it.id_element == null) returnProductNames(it) else returnNames(allBudgetElements, it)
                    val item = "• %s - Cor(es): %s;\n"
                    val colorClass =
                            if(type == 4)
                                item.format(it.element_value2, it.element_value)
                            else
                                item.format(name, it.element_value)
                    module6String += colorClass
                }
                lv_chosen_products.text = module6String
            } else {
                tv_chosen_products.gone()
                lv_chosen_products.gone()
            }
        }
    }

    /**
     * The intent extras are re-read on every resume. The lists are cleared and the load chain is
     * restarted from getElements, so returning to the screen shows fresh data without duplicated
     * entries.
     */
    override fun onResume() {
        super.onResume()
        with(intent) {
            extras?.let{
                idBudget = it.getInt("BUDGET_ID", -1)
                allProducts = when (it.containsKey("PRODUCTS_LIST")) {
                    true -> it.getSerializable("PRODUCTS_LIST") as ArrayList<ProductModel>
                    false -> null
                }

            }
        }
        module1List.clear()
        module2List.clear()
        module3List.clear()
        module4List.clear()
        module5List.clear()
        module6List.clear()
        // These are new instances rather than cleared ones, which is also what gives them their
        // first initialization before configureElements appends to them.
        allBudgetElements = arrayListOf()
        allBudgetItems = arrayListOf()
        mViewModel.getElements()
    }

    /**
     * This returns the name of the product whose id equals the item's id_product. It gives "" when
     * there is no product list or no match.
     */
    private fun returnProductNames(item: BudgetsItemsModel) =
            this.allProducts?.firstOrNull{ it.id == item.id_product}?.name ?: ""

    /**
     * This looks up the element the item points to and returns its description. It gives "" when
     * no element matches, and throws if the match has a null description.
     */
    private fun returnNames(elements: ArrayList<BudgetsElementsModel>, item: BudgetsItemsModel) =
            elements.firstOrNull{ it.id_elements == item.id_element }?.let { it.element_description!! } ?: ""

    /**
     * This gives the id_type of the item's element, or -1 when no element matches. The -1 falls
     * outside every type the formatting branches handle.
     */
    private fun returnType(elements: ArrayList<BudgetsElementsModel>, item: BudgetsItemsModel) =
            elements.firstOrNull{ it.id_elements == item.id_element }?.id_type ?: -1

    /**
     * Epoch milliseconds are formatted as day/month/year in the device's default time zone. For
     * example, 0 becomes "01/01/1970" in UTC and "31/12/1969" in any zone behind UTC.
     */
    private fun getDate(time: Long): String {
        return DateFormat.format("dd/MM/yyyy", Calendar.getInstance(Locale.ENGLISH).apply {
            timeInMillis = time
        }).toString()
    }
}

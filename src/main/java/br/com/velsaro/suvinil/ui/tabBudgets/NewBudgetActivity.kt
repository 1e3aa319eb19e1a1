/*
 * Collects a new paint budget, made of client and job fields plus six groups of chosen elements,
 * and saves it through NewBudgetsViewModel. Each select button opens BudgetElementsListActivity
 * with a module number. onActivityResult replaces the matching module list, and the following
 * onResume redraws every summary from those lists and the element catalogue. The create button
 * runs validateBudgetCreation, which calls saveBudget. When saveBudgetState succeeds,
 * finishCreateBudget saves every selected item under the new budget id and opens
 * BudgetDetailsActivity. The module lists, the catalogue and the isExternal, isInternal and
 * paintTotalArea flags are shared by listeners, observers and lifecycle callbacks.
 */
package br.com.velsaro.suvinil.ui.tabBudgets

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.mappers.BudgetsMappers
import br.com.velsaro.suvinil.data.models.presentation.BudgetValidModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsElementsModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsItemsModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.budgets.NewBudgetsViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.customviews.CustomInputLayout
import br.com.velsaro.suvinil.utils.Constants
import br.com.velsaro.suvinil.utils.extensions.*
import br.com.velsaro.suvinil.utils.extensions.view.*
import br.com.velsaro.suvinil.utils.formatter.BrPhoneNumberFormatter
import br.com.velsaro.suvinil.utils.formatter.PayTextWatcher
import br.com.velsaro.suvinil.utils.formatter.TextMask
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_budget_new.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen for building one budget; its state lives only in fields of this instance, and the screen
 * finishes itself once the budget is saved.
 */
class NewBudgetActivity : BaseActivity() {

    /**
     * Element catalogue filled by the elementsState observer; returnNames uses it to turn an
     * id_element into its description for summaries and analytics.
     */
    private lateinit var allBudgetElements: ArrayList<BudgetsElementsModel>
    /**
     * Assigned in onResume from the "PRODUCTS_LIST" extra; supplies product names for module 6 and
     * is passed on to the list and details screens.
     */
    private lateinit var allProducts: ArrayList<ProductModel>
    /**
     * Set to 1 or 0 by the external and internal check listeners; both may be 1 at once, and at
     * least one must be non-zero for the budget to be accepted.
     */
    private var isExternal = 0
    private var isInternal = 0

    /**
     * Selections per category, numbered as in the first newIntent argument: 1 painting local, 2
     * surface type, 3 materials, 4 preparation, 5 painting system, 6 products; each is replaced
     * whole by onActivityResult.
     */
    private lateinit var module1List: ArrayList<BudgetValidModel>
    private lateinit var module2List: ArrayList<BudgetValidModel>
    private lateinit var module3List: ArrayList<BudgetValidModel>
    private lateinit var module4List: ArrayList<BudgetValidModel>
    private lateinit var module5List: ArrayList<BudgetValidModel>
    private lateinit var module6List: ArrayList<BudgetValidModel>

    /**
     * Each request code equals its module number, so onActivityResult can route a returned list
     * back to the right field.
     */
    private val REQUEST_CODE_MODULE1 = 1
    private val REQUEST_CODE_MODULE2 = 2
    private val REQUEST_CODE_MODULE3 = 3
    private val REQUEST_CODE_MODULE4 = 4
    private val REQUEST_CODE_MODULE5 = 5
    private val REQUEST_CODE_MODULE6 = 6
    private var paintArea = -1
    /**
     * -1 means no option chosen yet; the radio group sets Constants.FIRST_PAINT or REPAINT. The
     * unlock check only tests != -1, but validateBudgetCreation rejects <= 0, so both constants
     * must be positive to pass.
     */
    private var paintTotalArea = -1

    /**
     * Exposes elementsState, saveBudgetState and saveBudgetItemState, which observeEvents
     * subscribes to.
     */
    private val mViewModel: NewBudgetsViewModel by viewModel()
    /**
     * Source of the stored user, used to prefill the painter name and to tag the recorded view.
     */
    private val mUserPreferencesHelper: PreferencesHelper by inject()

    companion object {

        // Puts the product list into the extras as a serializable under "PRODUCTS_LIST"; the key
        // must match the one read back in onResume.
        fun newIntent(allProducts: ArrayList<ProductModel>): Intent {
            return Intent(SuvinilApplication.instance, NewBudgetActivity::class.java).also {
                it.putExtra("PRODUCTS_LIST", allProducts)
            }
        }
    }

    /**
     * The lists are created before observers and listeners are attached because both read them;
     * the element catalogue is not requested here but in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_budget_new)
        overridePendingTransition(R.anim.slide_in_right, R.anim.stay)

        allBudgetElements = ArrayList()
        module1List = ArrayList()
        module2List = ArrayList()
        module3List = ArrayList()
        module4List = ArrayList()
        module5List = ArrayList()
        module6List = ArrayList()

        observeEvents()
        configureToolbar()
        configureView()
    }

    /**
     * Subscribes to the three view-model states once per creation; the results arrive later
     * through the lambdas below.
     */
    override fun observeEvents() {
        observeElements()
        observeSaveBudget()
        observeSaveBudgetItem()
    }

    /**
     * While loading, the progress bar follows the flag; on success the raw elements are mapped to
     * presentation models and added to the catalogue.
     */
    private fun observeElements() {
        observeEvent(mViewModel.elementsState,
            onLoading = { showLoading(it) },
            onSuccess = {
                val budgetsElements = BudgetsMappers.toArrayListBudgetsElementsModel(it)
                configureElements(budgetsElements)
            })
    }

    /**
     * A successful save delivers the stored BudgetsModel, whose id_budget the item saves depend
     * on.
     */
    private fun observeSaveBudget() {
        observeEvent(mViewModel.saveBudgetState, onSuccess = { finishCreateBudget(it) })
    }

    /**
     * Item save results are ignored; finishCreateBudget issues the saves and navigates without
     * waiting for them.
     */
    private fun observeSaveBudgetItem() {
        observeEvent(mViewModel.saveBudgetItemState, onSuccess = { })
    }

    private fun showLoading(loading: Boolean) {
        if (loading) progress.visible() else progress.gone()
    }

    /**
     * Appends without clearing, and onResume requests elements on every resume, so repeated loads
     * can add the same entries again; lookups take the first match.
     */
    private fun configureElements(budgetsElements: ArrayList<BudgetsElementsModel>) {
        allBudgetElements.addAll(budgetsElements)
    }

    /**
     * Runs only after the budget is stored. It throws if client_name or id_budget came back null,
     * and it reads allProducts, which onResume has already assigned.
     */
    private fun finishCreateBudget(budget: BudgetsModel) {
        val user = mUserPreferencesHelper.getUser()
        val clientName = budget.client_name!!
        // The user's name is added to the record only when a user is stored, and it.name!! throws
        // if that user has no name.
        val record = FirebaseManagerHelper.Record.create("", clientName, "orcamentos")
        user?.let { record.extras.add(it.name!!) }
        FirebaseManagerHelper.recordView(record)

        // Every list is turned into one BudgetsItemsModel per selection that carries the new
        // budget id, the element id, the item values and the position; an empty list sends
        // nothing.
        if (module1List.size > 0) {
            module1List.forEach { model ->
                val model = BudgetsItemsModel(
                    budget.id_budget,
                    model.id_element,
                    null,
                    model.item?.element_value,
                    model.item?.element_value2,
                    model.item?.position
                )
                // Each item is saved with its own call, in list order, one module after another.
                mViewModel.saveBudgetItem(model)
            }
        }

        if (module2List.size > 0) {
            module2List.forEach { model ->
                val item = BudgetsItemsModel(
                    budget.id_budget,
                    model.id_element,
                    null,
                    model.item?.element_value,
                    model.item?.element_value2,
                    model.item?.position
                )
                mViewModel.saveBudgetItem(item)
            }
        }

        if (module3List.size > 0) {
            module3List.forEach { model ->
                val item = BudgetsItemsModel(
                    budget.id_budget,
                    model.id_element,
                    null,
                    model.item?.element_value,
                    model.item?.element_value2,
                    model.item?.position
                )
                mViewModel.saveBudgetItem(item)
            }
        }

        if (module4List.size > 0) {
            module4List.forEach { model ->
                val item = BudgetsItemsModel(
                    budget.id_budget,
                    model.id_element,
                    null,
                    model.item?.element_value,
                    model.item?.element_value2,
                    model.item?.position
                )
                mViewModel.saveBudgetItem(item)
            }
        }

        if (module5List.size > 0) {
            module5List.forEach { model ->
                val item = BudgetsItemsModel(
                    budget.id_budget,
                    model.id_element,
                    null,
                    model.item?.element_value,
                    model.item?.element_value2,
                    model.item?.position
                )
                mViewModel.saveBudgetItem(item)
            }
        }

        // Module 6 is the only group that sends id_product; modules 1 to 5 always pass null for
        // it.
        if (module6List.size > 0) {
            module6List.forEach { model ->
                val item = BudgetsItemsModel(
                    budget.id_budget,
                    model.id_element,
                    model.id_product,
                    model.item?.element_value,
                    model.item?.element_value2,
                    model.item?.position
                )
                mViewModel.saveBudgetItem(item)
            }
        }
        // The details screen gets the new id and the product list, and finish removes this form,
        // so going back from details does not reopen it.
        overridePendingTransition(R.anim.slide_out_right, R.anim.stay)
        this.startActivity(BudgetDetailsActivity.newIntent(budget.id_budget!!, allProducts))
        this.finish()
    }

    /**
     * Sets the toolbar title, hides the toolbar item and routes the back button through the
     * onBackPressed confirmation below.
     */
    private fun configureToolbar() {
        tv_toolbar_title.text = resources.getString(R.string.tv_title_new_budget)
        ic_toolbar_item.invisible()
        bt_back.setOnClickListener { onBackPressed() }
    }

    /**
     * Keeps the create button disabled until validateAndUnlockAction enables it, and preloads the
     * error texts so that later code only toggles isErrorEnabled.
     */
    private fun configureView() {
        bt_create_budget.enable(false)
        configureErrorMessages()

        val user = mUserPreferencesHelper.getUser()
        edt_painter_name.setText(user?.name)

        rb_painting_extern.typeface = ResourcesCompat.getFont(applicationContext, R.font.suvinilsans_book)
        rb_painting_intern.typeface = ResourcesCompat.getFont(applicationContext, R.font.suvinilsans_book)
        // Applies the ##/##/#### mask to the date field, which isValidDate and returnTimeStamp
        // read later.
        val dateWatcher = TextMask.getWatcher("##/##/####", edt_client_date, true)
        edt_client_date.addTextChangedListener(dateWatcher)
        // The phone formatter holds the field through a WeakReference.
        val reference = WeakReference(edt_painter_phone)
        val formatter = BrPhoneNumberFormatter(reference)
        edt_painter_phone.addTextChangedListener(formatter)
        // Formats the labor field with "%,.2f"; getCleanString later reads the number back from
        // that formatted text.
        val payWatcher = PayTextWatcher(edt_labor_value, "%,.2f")
        edt_labor_value.addTextChangedListener(payWatcher)

        // Each text change clears that field's error and recomputes whether the create button is
        // enabled.
        edt_painter_phone.afterTextChanged { validateAndUnlockAction(il_painter_phone) }
        edt_client_name.afterTextChanged { validateAndUnlockAction(il_client_name) }
        edt_client_address.afterTextChanged { validateAndUnlockAction(il_client_address) }
        edt_client_date.afterTextChanged { validateAndUnlockAction(il_client_date) }
        edt_total_painting_area.afterTextChanged { validateAndUnlockAction(il_total_painting_area) }
        edt_labor_value.afterTextChanged { validateAndUnlockAction(il_labor_value) }
        // Both options have their own listener and flag, so the two can be checked together. Focus
        // moves to focusable_view and the keyboard closes so no text field keeps focus.
        rb_painting_extern.setOnCheckedChangeListener { _, isChecked ->
            isExternal = if (isChecked) 1 else 0
            focusable_view.requestFocus()
            closeKeyboard()
            validateAndUnlockAction(il_painting_area)
        }
        rb_painting_intern.setOnCheckedChangeListener { _, isChecked ->
            isInternal = if (isChecked) 1 else 0
            focusable_view.requestFocus()
            closeKeyboard()
            validateAndUnlockAction(il_painting_area)
        }
        // Checked ids other than the two listed leave paintTotalArea unchanged.
        rb_total_painting_area_meters.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_total_painting_first_painting -> paintTotalArea = Constants.FIRST_PAINT
                R.id.rb_total_painting_repainting -> paintTotalArea = Constants.REPAINT
            }
            focusable_view.requestFocus()
            closeKeyboard()
            validateAndUnlockAction(il_total_painting_area_meters)
        }
        // Done on the labor field acts like pressing create, but only when the button is already
        // enabled.
        edt_labor_value.onDone {
            if (bt_create_budget.isEnabled) {
                bt_create_budget.callOnClick()
            }
        }

        // botao de criacao do orcamento
        bt_create_budget.setOnClickListener { validateBudgetCreation() }

        // opcoes de elementos
        btn_select_painting_local.setOnClickListener {
            // Each select button passes its module number and current list so the list screen can
            // show what is already chosen; only module 6 also gets the product catalogue.
            this.startActivityForResult(
                BudgetElementsListActivity.newIntent(1, module1List, null),
                REQUEST_CODE_MODULE1)
        }
        btn_select_surface_type.setOnClickListener {
            this.startActivityForResult(
                BudgetElementsListActivity.newIntent(2, module2List, null),
                REQUEST_CODE_MODULE2)
        }

        btn_select_surface_preparation.setOnClickListener {
            this.startActivityForResult(
                BudgetElementsListActivity.newIntent(4, module4List, null),
                REQUEST_CODE_MODULE4)
        }
        btn_select_painting_system.setOnClickListener {
            this.startActivityForResult(
                BudgetElementsListActivity.newIntent(5, module5List, null),
                REQUEST_CODE_MODULE5)
        }
        btn_select_chosen_products.setOnClickListener {
            this.startActivityForResult(
                BudgetElementsListActivity.newIntent(6, module6List, allProducts),
                REQUEST_CODE_MODULE6)
        }
        btn_select_necessary_materials.setOnClickListener {
            startActivityForResult(
                BudgetElementsListActivity.newIntent(3, module3List, null),
                REQUEST_CODE_MODULE3)
        }
    }

    /**
     * Returns the name of the product whose id equals id_product; a null id_product or no matching
     * product gives "".
     */
    private fun returnProductNames(item: BudgetValidModel): String {
        val product =
            allProducts.firstOrNull { item.id_product != null && it.id == item.id_product }
        return product?.name ?: ""
    }

    /**
     * Returns the description of the first catalogue entry whose id_elements equals id_element, or
     * "" if none matches; it throws if the matched entry has a null description.
     */
    private fun returnNames(
        allBudgetElements: ArrayList<BudgetsElementsModel>,
        item: BudgetValidModel
    ): String {
        val description =
            allBudgetElements.firstOrNull { it.id_elements == item.id_element }
        if (description != null) {
            return description.element_description!!
        }
        return ""
    }

    /**
     * Assigns each layout its message once; the validators only switch the error on and off.
     */
    private fun configureErrorMessages() {
        il_painter_phone.setError(getString(R.string.inform_your_phone))
        il_client_name.setError(getString(R.string.inform_client_name))
        il_client_address.setError(getString(R.string.inform_client_address))
        il_client_date.setError(getString(R.string.informe_budget_date))
        il_painting_area.setError(getString(R.string.select_one_option))
        il_total_painting_area_meters.setError(getString(R.string.select_one_option))
        il_total_painting_area.setError(getString(R.string.inform_total_paint_area))
        il_labor_value.setError(getString(R.string.inform_budget_price))
    }

    /**
     * Clears the error of the field that changed, then enables create only when phone, client
     * name, address, date, total area and labor are filled, an area option is checked and a paint
     * type is chosen. Observations are not required.
     */
    private fun validateAndUnlockAction(il: CustomInputLayout) {
        il.isErrorEnabled = false
        bt_create_budget.enable(edt_painter_phone.isFilled()
                && edt_client_name.isFilled()
                && edt_client_address.isFilled()
                && edt_client_date.isFilled()
                && (isExternal != 0 || isInternal != 0)
                && edt_total_painting_area.isFilled()
                && (paintTotalArea != -1)
                && edt_labor_value.isFilled())
    }

    /**
     * Stricter check run on create. All flags are cleared first, then every failing field is
     * flagged without stopping at the first failure, and the model is built only when all checks
     * pass.
     */
    private fun validateBudgetCreation() {
        var valid = true

        il_painter_phone.isErrorEnabled = false
        il_client_name.isErrorEnabled = false
        il_client_address.isErrorEnabled = false
        il_client_date.isErrorEnabled = false
        il_painting_area.isErrorEnabled = false
        il_total_painting_area.isErrorEnabled = false
        il_total_painting_area_meters.isErrorEnabled = false
        il_labor_value.isErrorEnabled = false

        if (!edt_painter_phone.isValidPhone()) {
            il_painter_phone.isErrorEnabled = true
            valid = false
        }


        // The date must pass both isValidDate and isValidDate2; failing either shows the same
        // error.
        if (edt_client_date.isValidDate()) {
            if (!edt_client_date.isValidDate2()) {
                il_client_date.isErrorEnabled = true
                valid = false
            }
        } else {
            il_client_date.isErrorEnabled = true
            valid = false
        }

        if (isExternal == 0 && isInternal == 0) {
            il_painting_area.isErrorEnabled = true
            valid = false
        }

        // The area is parsed with toInt, so it must be a plain integer; empty text and 0 are both
        // rejected.
        if (edt_total_painting_area.text.isNotEmpty()) {
            val totalArea = edt_total_painting_area.text.toString().toInt()
            if (totalArea == 0) {
                il_total_painting_area.isErrorEnabled = true
                valid = false
            }
        } else {
            il_total_painting_area.isErrorEnabled = true
            valid = false
        }

        if (paintTotalArea <= 0) {
            il_total_painting_area_meters.isErrorEnabled = true
            valid = false
        }

        // getCleanString runs before the emptiness test; toInt is reached only when the text is
        // non-empty, thanks to short-circuiting.
        val laborValue = edt_labor_value.getCleanString()
        if (edt_labor_value.text.isNullOrEmpty() || laborValue.toInt() == 0) {
            il_labor_value.isErrorEnabled = true
            valid = false
        }

        if (valid) {
            // cria o orcamento para salvar
            val model = BudgetsModel().apply {
                painter_phone = edt_painter_phone.text.toString()
                client_name = edt_client_name.text.toString()
                client_address = edt_client_address.text.toString()
                budget_date = edt_client_date.returnTimeStamp()
                // Inside apply, a bare isExternal would mean the model's own property, so the
                // qualifier is needed to read the activity's flag.
                isExternal = this@NewBudgetActivity.isExternal
                isInternal = this@NewBudgetActivity.isInternal
                total_painting_area = edt_total_painting_area.text.toString().toInt()
                total_painting_area_type = paintTotalArea
                observations = edt_observations.text.toString()
                labor_value = edt_labor_value.text.toString()
            }
            // Lists of names sent to analytics; modules 1 to 4 look up the selection's item, while
            // module 6 passes the selection itself.
            val module1Names: List<String> =
                module1List.map { returnNames(allBudgetElements, it.item!!) }
            val module2Names: List<String> =
                module2List.map { returnNames(allBudgetElements, it.item!!) }
            val module4Names: List<String> =
                module4List.map { returnNames(allBudgetElements, it.item!!) }
            val module6Names: List<String> =
                module6List.map {
                    // A module 6 item without an element id is a product, so its name comes from
                    // allProducts by id_product.
                    if (it.item?.id_element == null) {
                        returnProductNames(it)
                    } else {
                        returnNames(allBudgetElements, it)
                    }
                }
            val module3Names: List<String> =
                module3List.map { returnNames(allBudgetElements, it.item!!) }
            // The name lists are passed in the order 1, 2, 4, 6, 3, which must match the parameter
            // order of registerNewBudgetEvent.
            analytics.registerNewBudgetEvent(model,
                module1Names,
                module2Names,
                module4Names,
                module6Names,
                module3Names)
            // Success continues in finishCreateBudget through the saveBudgetState observer.
            mViewModel.saveBudget(model)
        }
    }

    /**
     * Leaves at once when the listed fields are empty and both option flags are still -1;
     * otherwise it asks for confirmation, and only the confirm action leaves with the slide-out
     * animation.
     */
    override fun onBackPressed() {
        if (!edt_client_name.isFilled() && !edt_client_address.isFilled() && !edt_client_date.isFilled() && !(paintArea != -1)&& !edt_total_painting_area.isFilled()
            && !(paintTotalArea != -1)&& !edt_labor_value.isFilled()) {
            super.onBackPressed()
        } else questionBudget("Tem certeza que deseja sair?",
            "Seu orçamento será perdido",
            "Sair",
            "Cancelar") {
            super.onBackPressed()
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right)
        }
    }

    /**
     * Runs on first start and after every return from a list screen, after onActivityResult has
     * stored the new list, so each summary below is rebuilt from current data.
     */
    override fun onResume() {
        super.onResume()

        // Falls back to an empty list when the intent has no extras.
        allProducts = ArrayList()
        intent.extras?.let {
            allProducts = it.getSerializable("PRODUCTS_LIST") as ArrayList<ProductModel>
        }
        // Requests the catalogue again on every resume; the results are appended by
        // configureElements.
        mViewModel.getElements()
        if (module1List.size > 0) {
            // Sorts by item position in place; compareBy places null positions first.
            module1List.sortWith(compareBy { it.item?.position })
            lv_client_painting_local.visible()
            var descriptions = ""
            module1List.forEach { model ->
                val description = returnNames(allBudgetElements, model)
                // Type 1 adds "• name;" and type 3 adds "• name: value;". For example, a
                // description "Wall" with value "2" gives "• Wall: 2;". Other types add nothing.
                if (model.id_type == 1) {
                    descriptions += String.format("• %s;\n", description)
                }
                if (model.id_type == 3) {
                    descriptions +=
                        String.format("• %s: %s;\n", description, model.item?.element_value)
                }
            }
            lv_client_painting_local.text = descriptions
            btn_select_painting_local.text = getString(R.string.btn_title_update)
        } else {
            lv_client_painting_local.gone()
            btn_select_painting_local.text = getString(R.string.btn_title_select)
        }
        if (module2List.size > 0) {
            module2List.sortWith(compareBy { it.item?.position })
            lv_surface_type.visible()
            var descriptions = ""
            module2List.forEach { model ->
                val description = returnNames(allBudgetElements, model)
                if (model.id_type == 1) {
                    descriptions += String.format("• %s;\n", description)
                }
                if (model.id_type == 3) {
                    descriptions +=
                        String.format("• %s: %s;\n", description, model.item?.element_value)
                }
            }
            lv_surface_type.text = descriptions
            btn_select_surface_type.text = getString(R.string.btn_title_update)
        } else {
            lv_surface_type.gone()
            btn_select_surface_type.text = getString(R.string.btn_title_select)
        }

        if (module3List.size > 0) {
            module3List.sortWith(compareBy { it.item?.position })
            lv_necessary_materials.visible()
            var descriptions = ""
            module3List.forEach { model ->
                val description = returnNames(allBudgetElements, model)
                if (model.id_type == 1) {
                    descriptions += String.format("• %s;\n", description)
                }
                if (model.id_type == 3) {
                    descriptions +=
                        String.format("• %s: %s;\n", description, model.item?.element_value)
                }
            }
            lv_necessary_materials.text = descriptions
            btn_select_necessary_materials.text = getString(R.string.btn_title_update)
        } else {
            lv_necessary_materials.gone()
            btn_select_necessary_materials.text = getString(R.string.btn_title_select)
        }

        if (module4List.size > 0) {
            module4List.sortWith(compareBy { it.item?.position })
            lv_surface_preparation.visible()
            var descriptions = ""
            module4List.forEach { model ->
                val description = returnNames(allBudgetElements, model)
                if (model.id_type == 1) {
                    descriptions += String.format("• %s;\n", description)
                }
                if (model.id_type == 3) {
                    descriptions +=
                        String.format("• %s: %s;\n", description, model.item?.element_value)
                }
            }
            lv_surface_preparation.text = descriptions
            btn_select_surface_preparation.text = getString(R.string.btn_title_update)
        } else {
            lv_surface_preparation.gone()
            btn_select_surface_preparation.text = getString(R.string.btn_title_select)
        }

        if (module5List.size > 0) {
            module5List.sortWith(compareBy { it.item?.position })
            lv_painting_system.visible()
            var descriptions = ""
            module5List.forEach { model ->
                val description = returnNames(allBudgetElements, model)
                if (model.id_type == 1) {
                    descriptions += String.format("• %s;\n", description)
                }
                // Type 2 shows a count: value "2" gives "• 2 demãos de name;" and "1" gives the
                // singular "demão". The value must be numeric, or toInt throws.
                if (model.id_type == 2) {
                        val days =
                            if (model.item?.element_value!!.toInt() > 1) {
                                "demãos"
                            } else {
                                "demão"
                            }
                        descriptions += String.format("• %s %s de %s;\n",
                            model.item?.element_value,
                            days,
                            description)
                }
                if (model.id_type == 3) {
                    descriptions +=
                        String.format("• %s: %s;\n", description, model.item?.element_value)
                }
            }
            lv_painting_system.text = descriptions
            btn_select_painting_system.text = getString(R.string.btn_title_update)
        } else {
            lv_painting_system.gone()
            btn_select_painting_system.text = getString(R.string.btn_title_select)
        }

        // Products are shown in returned order without sorting; the name comes from allProducts
        // when there is no element id.
        if (module6List.size > 0) {
            lv_chosen_products.visible()
            var chosen = ""
            module6List.forEach { model ->
                val productName =
                    if (model.id_element == null) {
                        returnProductNames(model)
                    } else {
                        returnNames(allBudgetElements, model)
                    }
                if (model.id_type == 3) {
                    chosen += String.format("• %s - Cor(es): %s;\n",
                        productName,
                        model.item?.element_value)
                }
                // Type 4 shows element_value2 as the name, with element_value as the colors.
                if (model.id_type == 4) {
                    chosen += String.format("• %s - Cor(es): %s;\n",
                        model.item?.element_value2,
                        model.item?.element_value)
                }
            }
            lv_chosen_products.text = chosen
            btn_select_chosen_products.text = getString(R.string.btn_title_update)
        } else {
            lv_chosen_products.gone()
            btn_select_chosen_products.text = getString(R.string.btn_title_select)
        }

        // Hides the progress bar after the redraw; an elements load still in flight can show it
        // again through onLoading.
        progress.gone()
    }

    /**
     * Routes by request code; only RESULT_OK replaces the list, so a cancel keeps the previous
     * selection. An OK result without data makes data!! throw.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_MODULE1) {
            if (resultCode == Activity.RESULT_OK) {
                module1List = data!!.getSerializableExtra("BUDGETLIST") as ArrayList<BudgetValidModel>
            }
        } else if (requestCode == REQUEST_CODE_MODULE2) {
            if (resultCode == Activity.RESULT_OK) {
                module2List = data!!.getSerializableExtra("BUDGETLIST") as ArrayList<BudgetValidModel>
            }
        } else if (requestCode == REQUEST_CODE_MODULE3) {
            if (resultCode == Activity.RESULT_OK) {
                module3List = data!!.getSerializableExtra("BUDGETLIST") as ArrayList<BudgetValidModel>
            }
        } else if (requestCode == REQUEST_CODE_MODULE4) {
            if (resultCode == Activity.RESULT_OK) {
                module4List = data!!.getSerializableExtra("BUDGETLIST") as ArrayList<BudgetValidModel>
            }
        } else if (requestCode == REQUEST_CODE_MODULE5) {
            if (resultCode == Activity.RESULT_OK) {
                module5List = data!!.getSerializableExtra("BUDGETLIST") as ArrayList<BudgetValidModel>
            }
        } else if (requestCode == REQUEST_CODE_MODULE6) {
            if (resultCode == Activity.RESULT_OK) {
                module6List = data!!.getSerializableExtra("BUDGETLIST") as ArrayList<BudgetValidModel>
            }
        }
    }
}

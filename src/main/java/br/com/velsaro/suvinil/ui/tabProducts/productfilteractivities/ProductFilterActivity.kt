/*
 * Runs a product filter screen: interior and exterior checkboxes plus counters for selected
 * applications and finishes, seeded from intent extras and returned through a callback rather than
 * an activity result. The caller must obtain its intent from newIntent, which stores the callback
 * in a static field before the activity starts. Application and finish lists are edited on
 * ProductFilterInternalActivity screens and copied back here. Confirming reads the checkboxes,
 * passes the state to the callback, logs an analytics event and finishes; going back returns
 * nothing.
 */
package br.com.velsaro.suvinil.ui.tabProducts.productfilteractivities

import android.content.Intent
import android.os.Bundle
import android.view.View
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.ItemModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_product_filter.*

class ProductFilterActivity : BaseActivity() {

    // Working filter state: the booleans only take the checkbox values when the checkmark is
    // tapped, while the lists are replaced whenever a sub-screen reports back.
    private var mFilterInterior :Boolean = false
    private var mFilterExterior :Boolean = false
    var mFilterApplications : ArrayList<ItemModel>? = ArrayList<ItemModel>()
    var mFilterFinishes : ArrayList<ItemModel>? = ArrayList<ItemModel>()



    companion object {

        // Held statically, so the most recent newIntent call decides who receives the result;
        // reading it before any newIntent call throws because it is lateinit.
        private lateinit var mListenerResult :(interior:Boolean,
                                      exterior:Boolean,
                                      applications:ArrayList<ItemModel>,
                                      finishes:ArrayList<ItemModel>) -> Unit

        fun newIntent(
                filterInterior: Boolean,
                filterExterior: Boolean,
                filterApplications: ArrayList<ItemModel>,
                filterFinishes: ArrayList<ItemModel>,
                listenerResult:(interior:Boolean,
                          exterior:Boolean,
                          applications:ArrayList<ItemModel>,
                          finishes:ArrayList<ItemModel>) -> Unit) : Intent {
            val intent =  Intent(SuvinilApplication.getInstance(), ProductFilterActivity::class.java)
            intent.putExtra("filterInterior", filterInterior)
            intent.putExtra("filterExterior", filterExterior)
            // Lists travel as JSON strings; onCreate reads each one back as a Serializable String
            // and parses it with the same element type.
            intent.putExtra("filterApplications", Gson().toJson(filterApplications))
            intent.putExtra("filterFinishes", Gson().toJson(filterFinishes))

            mListenerResult = listenerResult
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_filter)

        mFilterInterior = intent.getBooleanExtra("filterInterior", false)
        mFilterExterior = intent.getBooleanExtra("filterExterior", false)
        // toString on the stored String returns the JSON unchanged, so Gson rebuilds an ArrayList
        // of ItemModel from it.
        mFilterApplications = Gson().fromJson(
                intent.getSerializableExtra("filterApplications").toString(),
                object : TypeToken<ArrayList<ItemModel>>() {}.type
        )
        mFilterFinishes = Gson().fromJson(
                intent.getSerializableExtra("filterFinishes").toString(),
                object : TypeToken<ArrayList<ItemModel>>() {}.type
        )

        overridePendingTransition(R.anim.open_enter_bottom, R.anim.stay)

        configureToolbar()
        initViews()
    }



    fun configureToolbar(){
        ic_toolbar_item.visibility = View.VISIBLE
        ic_toolbar_item.setImageResource(R.drawable.ic_checkmark)
        tv_toolbar_title.text = resources.getString(R.string.filter)

        bt_back.setOnClickListener { onBackPressed() }
        // The checkmark commits the screen: checkbox states become the result, and lists whose
        // counter was blanked are emptied before being reported.
        ic_toolbar_item.setOnClickListener{
            mFilterInterior = cb_interior.isChecked
            mFilterExterior = cb_exterior.isChecked
            // an empty counter means the selection was cleared
            if(tv_applications.text == ""){
                mFilterApplications = ArrayList()
            }
            if(tv_finish.text == ""){
                mFilterFinishes = ArrayList()
            }
            mListenerResult(
                    mFilterInterior,
                    mFilterExterior,
                    mFilterApplications!!,
                    mFilterFinishes!!
                  )

            // Joins the chosen locations with the list flags, for example both boxes checked, one
            // application and no finishes gives "interior|exterior|selecionar-aplicacoes"; with no
            // box checked the string starts with a pipe.
            val AnalyticsDetail = (if(cb_exterior.isChecked && cb_interior.isChecked){
                    "interior|exterior"
                }else{
                    if(cb_interior.isChecked){
                        "interior"
                    }else if(cb_exterior.isChecked){
                        "exterior"
                    }else{
                        ""
                    }
                }
            )+(
                    if(mFilterApplications!!.size > 0){
                        "|selecionar-aplicacoes"
                    }else{""}
              )+(
                    if(mFilterFinishes!!.size > 0){
                        "|selecionar-acabamentos"
                    }else{""}
              )

            analytics.registerFilterProductsEvent(AnalyticsDetail)
            finish()
        }
    }

    fun initViews(){
        bt_interior.setOnClickListener { cb_interior.isChecked = !cb_interior.isChecked }

        bt_exterior.setOnClickListener { cb_exterior.isChecked = !cb_exterior.isChecked }

        // Only the views are reset; the stored lists keep their items until the checkmark handler
        // sees the blank counters and replaces them with empty lists.
        bt_clear_filter.setOnClickListener {
            cb_interior.isChecked = false
            cb_exterior.isChecked = false
            tv_applications.text = ""
            tv_finish.text = ""
        }

        bt_applications.setOnClickListener {
            // The returned list is cloned so later edits on the sub-screen's list do not alter
            // this screen's copy, then the counter is refreshed.
            startActivity(ProductFilterInternalActivity.newIntentApplications(mFilterApplications){
                mFilterApplications = it.clone() as ArrayList<ItemModel>
                updateApplications()
            })
        }
        bt_finish.setOnClickListener{
            startActivity(ProductFilterInternalActivity.newIntentFinishes(mFilterFinishes){
                mFilterFinishes = it.clone() as ArrayList<ItemModel>
                updateFinishes()
            })
        }

        loadFilters()
    }


    // Shows the item count, or blank text when nothing is selected, which the confirm handler
    // treats as an empty selection.
    fun updateApplications(){
        if(mFilterApplications!!.size > 0){
            tv_applications.text = mFilterApplications!!.size.toString()
        }else{
            tv_applications.text = ""
        }
    }

    fun updateFinishes(){
        if(mFilterFinishes!!.size > 0){
            tv_finish.text = mFilterFinishes!!.size.toString()
        }else{
            tv_finish.text = ""
        }
    }

    private fun loadFilters(){
        cb_interior.isChecked = mFilterInterior
        cb_exterior.isChecked = mFilterExterior


        updateApplications()
        updateFinishes()
    }

    fun getSelectedFilters() :ArrayList<String>{
        return ArrayList()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Leaving this way never calls the listener, so the caller's filters stay as they were.
        overridePendingTransition(0, R.anim.close_leave)
    }
}

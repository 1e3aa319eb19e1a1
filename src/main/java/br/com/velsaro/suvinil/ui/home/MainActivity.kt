/*
 * Hosts the app's bottom-tab navigation: each TabLayout tab owns its own Stack of fragments in
 * mFragmentsStack, and only the top of the selected tab's stack is shown in the fragment
 * container. configureTabs must run before setTabFragmentStack, because the stacks are built from
 * the tags the tabs carry. The posted block in onCreate then picks the first tab, either from
 * intent extras set by the companion builders or from saved state. pushFragment, popFragment,
 * clearCurrentStack and setCurrentPage change the stacks and hand the new top to setupFragment,
 * which swaps the container and moves a shared guideline and background per fragment type. It also
 * builds the Marketing Cloud config and sets the Firebase user role on each resume.
 */
package br.com.velsaro.suvinil.ui.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.app.services.PicoService
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.customviews.CustomTabManager
import br.com.velsaro.suvinil.ui.fragmenthome.HomeFragment
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.ui.tabColors.ColorsHomeFragment
import br.com.velsaro.suvinil.ui.tabColors.color_choice.ColorFamiliesFragment
import br.com.velsaro.suvinil.ui.tabColors.fragmentcolorshue.ColorHueFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentauthorcombinations.AuthorCombinationsFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationdetail.CombinationDetailFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationhome.CombinationHomeFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationlist.CombinationListFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination.CreateEditCombinationFragment
import br.com.velsaro.suvinil.ui.tabProducts.ProductHomeFragment
import br.com.velsaro.suvinil.ui.tabProducts.fragmentallproducts.AllProductsFragment
import br.com.velsaro.suvinil.ui.tabProducts.fragmentidealproduct.IdealProductFragment
import br.com.velsaro.suvinil.ui.tabProducts.fragmentidealproduct.IdealProductStepTwoFragment
import br.com.velsaro.suvinil.ui.tabProducts.fragmentproductdetail.ProductDetailFragment
import br.com.velsaro.suvinil.ui.tabProfile.ProfileFragment
import br.com.velsaro.suvinil.ui.tabProfile.fragmentmycolors.MyColorsFragment
import br.com.velsaro.suvinil.ui.tabProfile.fragmentmycombinations.MyCombinationsFragment
import br.com.velsaro.suvinil.ui.tabProfile.fragmentmyproducts.MyProductsFragment
import br.com.velsaro.suvinil.ui.tabSimulator.SimulateFragment
import br.com.velsaro.suvinil.ui.tabSimulator.SimulatorFragment
import br.com.velsaro.suvinil.ui.tabSimulator.SimulatorStartFragment
import br.com.velsaro.suvinil.utils.extensions.moveGuidelineTo
import br.com.velsaro.suvinil.utils.extensions.setGradientBackgroundVertical
import br.com.velsaro.suvinil.utils.extensions.view.animateFadeIn

import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions

import java.util.Stack

import kotlin.properties.Delegates

import org.koin.android.ext.android.inject

class MainActivity : BaseSalesforceApplication(),
        CombinationHomeFragment.OnFragmentInteractionListener {

    /**
     * Launch flags are read once, on first access, from the starting intent, and they decide which
     * branch of the posted block in onCreate runs. A missing extra reads as false.
     */
    private val mSimulatorSelected by lazy { intent.getBooleanExtra("simulator", false) }

    private val mCreateCombinationSelected by lazy { intent.getBooleanExtra("create_combination", false) }

    /**
     * Falls back to ColorModel(-1) when the extra is absent or not a ColorModel. This happens with
     * resetIntentCreateCombination, which sets the flag but no color.
     */
    private val mColorSelectedCombination by lazy { intent.getSerializableExtra("color_selected") as? ColorModel ?: ColorModel(-1) }

    private val mOpenProductSelected by lazy { intent.getBooleanExtra("open_product", false) }

    private val mOpenColorSelected by lazy { intent.getBooleanExtra("open_color", false) }

    /**
     * Unchecked casts. mProduct and mColor are read only in the open_product branch of onCreate,
     * where resetIntentOpenProduct has put both extras; reading them without those extras throws.
     */
    private val mProduct by lazy { intent.getParcelableExtra("product") as ProductModel }

    private val mColor by lazy { intent.getSerializableExtra("color") as ColorModel }

    /**
     * False when the extra is missing. Only resetIntentLoginSkip sets this extra.
     */
    private val mProfileSelected by lazy { if (intent.hasExtra("isOpenProfile")) intent.getBooleanExtra("isOpenProfile", false) else false }

    private val mPreferencesHelper by inject<PreferencesHelper>()

    /**
     * Holds one navigation stack per tab, in tab-position order, and stays null until
     * setTabFragmentStack runs in onCreate. The stack methods index it with mCurrentTabSelected,
     * so a tab position and a list index must refer to the same tab.
     */
    private var mFragmentsStack: List<Stack<Fragment>>? = null
    private lateinit var tabManager: CustomTabManager

    var mLastTabSelected = -1

    /**
     * Starts at -1, meaning no tab has been shown yet; setCurrentPage is its only writer. Each
     * assignment copies the new value into mLastTabSelected when the two differ, so after any
     * change both hold the same tab. It also prints the old -> new transition to stdout.
     */
    private var mCurrentTabSelected: Int by Delegates.observable(-1, { _, oldValue, newValue ->
        if (mLastTabSelected != newValue) mLastTabSelected = newValue
        println("$oldValue -> $newValue")
    })

    /**
     * Builds the Marketing Cloud SDK config from string resources, with analytics on and this
     * activity set as the URL handler.
     */
    override fun getConfigBuilder(): MarketingCloudConfig.Builder {
        return MarketingCloudConfig.builder().apply {
            setApplicationId(getString(R.string.MC_APP_ID))
            setAccessToken(getString(R.string.MC_ACCESS_TOKEN))
            setSenderId(getString(R.string.MC_SENDER_ID))
            setMid(getString(R.string.MC_MID))
            setMarketingCloudServerUrl(getString(R.string.MC_SERVER_URL))
            setNotificationCustomizationOptions(NotificationCustomizationOptions.create(R.drawable.ic_account_suvinil))
            setAnalyticsEnabled(true)
            setUrlHandler(this@MainActivity)
        }
    }

    /**
     * A new intent delivered to this running activity is not handled here. The activity closes
     * itself and opens the authentication screen, so extras sent this way are ignored.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // NOTE: this force the main authentication to pop
        finish()
        startActivity(MainAuthenticationActivity.newIntent())
    }

    /**
     * Computes the toolbar's bottom edge as a fraction of the root layout height once both views
     * have a size. The outer listener waits for the ConstraintLayout, then attaches the toolbar
     * listener. Each listener removes itself after its first non-zero measurement, so the
     * computation runs once per call.
     */
    override fun onSetToolbarPadding(toolbar: View) {
        val constraintLayout = findViewById<ConstraintLayout>(R.id.constraintLayout)
        constraintLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (constraintLayout.measuredWidth > 0 && constraintLayout.measuredHeight > 0) {
                    constraintLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    toolbar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (toolbar.measuredWidth > 0 && toolbar.measuredHeight > 0) {
                                toolbar.viewTreeObserver.removeOnGlobalLayoutListener(this)

                                // Stored in the shared companion field that most stacked screens
                                // use in setupFragmentBackground. For example, a toolbar bottom of
                                // 240 px in a 1600 px layout gives 0.15.
                                GUIDELINE_TOP_POSITION =
                                        toolbar.bottom.toFloat() / findViewById<ConstraintLayout>(R.id.constraintLayout).height
                            }
                        }
                    })
                }
            }
        })
    }

    override fun onBackgroundChange(palet: PalletModel) {

        // Palette id -1 selects the accent color instead of the palette's first color; any other
        // palette must have at least one color. toHexString keeps the alpha byte, so an opaque
        // color gives '#ff' followed by six RGB digits.
        val hex: String =
                if (palet.id != -1) palet.colors[0].hex
                else {
                    "#" + Integer.toHexString(ContextCompat.getColor(applicationContext, R.color.colorAccent))
                }

        // The new gradient goes on the upper image, which then fades in over the old one.
        findViewById<ImageView>(R.id.main_background2)
                .setGradientBackgroundVertical(
                        hex,
                        "#7DFFFFFF"
                )

        findViewById<ImageView>(R.id.main_background2)
                .animateFadeIn(BACKGROUND_TRANSITION_DURATION, animatorListenerAdapter = object : AnimatorListenerAdapter() {
                    // When the fade ends, the lower image gets the same gradient. Both layers then
                    // match, so the next change fades in from this palette.
                    override fun onAnimationEnd(animation: Animator?) {
                        findViewById<ImageView>(R.id.main_background)
                                .setGradientBackgroundVertical(
                                        hex,
                                        "#7DFFFFFF"
                                )
                    }
                })
    }

    /**
     * Order matters here. The layout must exist before configureTabs looks up the TabLayout, and
     * the tabs must exist before setTabFragmentStack reads their tags.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme_NoActionBar)
        setContentView(R.layout.activity_main)
        setTransparentStatusBar()

        configureTabs()
        setTabFragmentStack()

        // Deferred until the TabLayout runs its queued work, by which time the index update below
        // has already run. Only the first true launch flag applies, in this order: simulator,
        // create combination, product, colors, profile. With none set, the saved tab or the trends
        // tab is shown.
        findViewById<TabLayout>(R.id.tabLayout).post {
            if (mSimulatorSelected) {
                selectTab(mTabSimulatorIndex)
                tabManager.forceTabName(mTabSimulatorIndex)
            } else if (mCreateCombinationSelected) {
                selectTab(mTabCombinationIndex)
                tabManager.forceTabName(mTabCombinationIndex)
                // Pushed after selectTab, so it lands on the combinations stack, which
                // mCurrentTabSelected now points to.
                pushFragment(CreateEditCombinationFragment.newInstanceForColor(false, mColorSelectedCombination))
            } else if (mOpenProductSelected) {
                selectTab(mTabProductsIndex)
                tabManager.forceTabName(mTabProductsIndex)
                pushFragment(ProductDetailFragment.newInstance(mProduct, mColor))
            } else if (mOpenColorSelected) {
                selectTab(mTabTrendsIndex)
                tabManager.forceTabName(mTabTrendsIndex)
                pushFragment(ColorFamiliesFragment.newInstance())
            } else if (mProfileSelected) {
                selectTab(mTabProfileIndex)
                tabManager.forceTabName(mTabProfileIndex)
            } else {
                // Restores the tab saved in onSaveInstanceState. A fresh start or a missing key
                // gives trends (0).
                val tabIndex = savedInstanceState?.getInt("TAB_INDEX", mTabTrendsIndex) ?: mTabTrendsIndex
                selectTab(tabIndex)
                tabManager.forceTabName(tabIndex)
            }
        }

        // Above Android 10 the simulator tab is not added, so products and profile move one place
        // left: 3 becomes 2 and 4 becomes 3. These companion fields are static, so later instances
        // keep the new values.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            mTabProductsIndex = 2
            mTabProfileIndex = 3
        }

        SuvinilApplication.instance.requestUserFavoriteDataIfLogged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saves -1 if no tab has been shown yet. onCreate then passes -1 to selectTab, which
        // matches no position and shows nothing.
        outState.putInt("TAB_INDEX", mCurrentTabSelected)
    }

    /**
     * With more than one fragment in the current tab, back goes up one level. A BaseFragment on
     * top can intercept the press and calls the supplied lambda to pop. Once only the tab's root
     * is left, the default back behavior runs.
     */
    override fun onBackPressed() {
        val currentFragment = mFragmentsStack!![mCurrentTabSelected]

        if (currentFragment.count() > 1) {
            val fragment = currentFragment[currentFragment.count() - 1]

            if (fragment is BaseFragment) {
                fragment.onBackPressed {
                    popFragment()
                }
            } else {
                popFragment()
            }

        } else {
            super.onBackPressed()
        }
    }

    /**
     * Builds every tab with a tag string and an index constant. Tapping the tab that is already
     * selected clears its stack back to the root. Tapping another tab switches with isInitialRun
     * false, which setCurrentPage ignores when that position is already current.
     */
    private fun configureTabs() {
        tabManager = CustomTabManager(
            findViewById(R.id.tabLayout),
            mHasTitle = true,
            mHideTitleOnTouch = false
        ).apply {

            addTab(
                this@MainActivity,
                TAB_TRENDS,
                mTabTrendsIndex,
                R.drawable.ic_home_colors,
                resources.getString(R.string.tab_trends),
                onClickListener = object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (mCurrentTabSelected == mTabTrendsIndex) {
                            clearCurrentStack()
                        } else {
                            setCurrentPage(mTabTrendsIndex, false)
                        }
                    }
                }
            )

            addTab(
                this@MainActivity,
                TAB_COMBINATION,
                mTabCombinationIndex,
                R.drawable.ic_combinations,
                resources.getString(R.string.tab_combinations),
                onClickListener = object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // Combination, simulator and product taps log an analytics event before
                        // navigating; trends and profile taps do not.
                        analytics.registerClickCombinationsEvent()
                        if (mCurrentTabSelected == mTabCombinationIndex) {
                            clearCurrentStack()
                        } else {
                            setCurrentPage(mTabCombinationIndex, false)
                        }
                    }
                }
            )

            // Above Android 10 the simulator tab is skipped, which leaves four tabs.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                addTab(
                        this@MainActivity,
                        TAB_SIMULATOR,
                        mTabSimulatorIndex,
                        R.drawable.tab_simulator,
                        resources.getString(R.string.tab_simulator),
                        onClickListener = object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                analytics.registerClickSimulatorEvent()
                                if (mCurrentTabSelected == mTabSimulatorIndex) {
                                    clearCurrentStack()
                                } else {
                                    setCurrentPage(mTabSimulatorIndex, false)
                                }
                            }
                        }
                )
            }

            addTab(
                this@MainActivity,
                TAB_PRODUCTS,
                mTabProductsIndex,
                R.drawable.ic_products,
                resources.getString(R.string.tab_products),
                onClickListener = object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        analytics.registerClickProductsEvent()
                        if (mCurrentTabSelected == mTabProductsIndex) {
                            clearCurrentStack()
                        } else {
                            setCurrentPage(mTabProductsIndex, false)
                        }
                    }
                }
            )

            addTab(
                this@MainActivity,
                TAB_PROFILE,
                mTabProfileIndex,
                R.drawable.tab_profile,
                resources.getString(R.string.tab_profile),
                onClickListener = object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (mCurrentTabSelected == mTabProfileIndex) {
                            clearCurrentStack()
                        } else {
                            setCurrentPage(mTabProfileIndex, false)
                        }
                    }
                }
            )
        }
    }

    /**
     * Discards all history: each tab stack is replaced by a new one that holds a freshly built
     * root fragment. Tabs without a tag get no stack, which shifts the list index of every later
     * tab.
     */
    private fun reloadTabFragmentStack() {
        mFragmentsStack = ArrayList(findViewById<TabLayout>(R.id.tabLayout).tabCount)

        // Each stack represents a navigation stack from a tab
        for (tabPosition in 0 until findViewById<TabLayout>(R.id.tabLayout).tabCount) {
            val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(tabPosition) ?: continue
            val tabStack = Stack<Fragment>()
            tab.tag?.let {
                tabStack.push(getFragment(getPositionOfSelectedTab(it.toString())))
                (mFragmentsStack as ArrayList<Stack<Fragment>>).add(tabStack)
            }
        }
    }

    /**
     * Builds the initial stacks, one per tagged tab, each seeded with the root from getFragment.
     * For example, the tab tagged TAB_PRODUCTS maps to mTabProductsIndex and gets a
     * ProductHomeFragment.
     */
    private fun setTabFragmentStack() {
        mFragmentsStack = ArrayList(findViewById<TabLayout>(R.id.tabLayout).tabCount)

        // Each stack represents a navigation stack from a tab
        for (tabPosition in 0 until findViewById<TabLayout>(R.id.tabLayout).tabCount) {
            val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(tabPosition) ?: continue
            val tabStack = Stack<Fragment>()
            tab.tag?.let {
                tabStack.push(getFragment(getPositionOfSelectedTab(it.toString())))
                (mFragmentsStack as ArrayList<Stack<Fragment>>).add(tabStack)
            }
        }
    }

    /**
     * Unknown tags fall back to the trends index.
     */
    private fun getPositionOfSelectedTab(tabTag: String): Int {
        return when (tabTag) {
            TAB_TRENDS -> mTabTrendsIndex
            TAB_COMBINATION -> mTabCombinationIndex
            TAB_SIMULATOR -> mTabSimulatorIndex
            TAB_PRODUCTS -> mTabProductsIndex
            TAB_PROFILE -> mTabProfileIndex
            else -> mTabTrendsIndex
        }
    }

    /**
     * Selects the tab at position selectedTab and shows its stack. The page index comes from the
     * tab's tag rather than the loop position. isInitialRun true forces setupFragment even when
     * that tab is already current. A position with no tab does nothing.
     */
    private fun selectTab(selectedTab: Int) {
        findViewById<TabLayout>(R.id.tabLayout)?.let {
            for (i in 0 until findViewById<TabLayout>(R.id.tabLayout).tabCount) {
                findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)?.let { tab ->
                    if (i == selectedTab) {
                        tab.select()
                        // tab.tag must be a String here; a null tag makes the cast throw.
                        setCurrentPage(getPositionOfSelectedTab(tab.tag as String), isInitialRun = true)
                    }
                }
            }
        }
    }

    @Synchronized
    fun setCurrentPage(position: Int, isInitialRun: Boolean) {
        // Shows the top of the stack at position and makes that tab current. It does nothing when
        // no tab exists at that position, or when the tab is already current and isInitialRun is
        // false. The peek throws if that stack is empty.
        if (findViewById<TabLayout>(R.id.tabLayout).getTabAt(position) != null && (isInitialRun || position != mCurrentTabSelected)) {
            if (!mFragmentsStack!!.isEmpty()) {
                val fragment = mFragmentsStack!![position].peek()
                mCurrentTabSelected = position
                setupFragment(fragment)
            }
        }
    }

    /**
     * Clear the current tab stack stopping on the informed fragment index
     *
     * @param level index of the fragment to clear the stack in tab navigation stack
     */
    @Synchronized
    fun clearCurrentStack(level: Int = 1) {
        // popFragment never removes a stack's last entry, so the loop ends only when level is 1 or
        // more. Each pop also shows the fragment beneath it. For example, from a stack of 4 with
        // level 1, three pops run and three fragments are shown in turn, ending at the root.
        val fragmentStack = mFragmentsStack!![mCurrentTabSelected]
        while (fragmentStack.count() > level) {
            popFragment()
        }
    }

    @Synchronized
    fun pushFragment(fragment: Fragment) {
        // Adds to the current tab's stack. mCurrentTabSelected must already point at a tab, which
        // is why onCreate calls selectTab before any push.
        mFragmentsStack!![mCurrentTabSelected].push(fragment)
        setupFragment(fragment)
    }

    @Synchronized
    fun popFragment() {
        // Keeps the root: it pops only when the stack has two or more entries, then shows the new
        // top. Failures such as an index of -1 are printed and swallowed, leaving the stack
        // unchanged.
        try {
            val fragmentStack = mFragmentsStack!![mCurrentTabSelected]

            if (fragmentStack.count() > 1) {
                fragmentStack.pop()
                setupFragment(fragmentStack.peek())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun popAndCreate(fragment: Fragment) {
        // Pops the current top and shows fragment, which is not pushed onto any stack. It then
        // rebuilds every tab stack with fresh roots through reloadTabFragmentStack, so later back
        // presses and tab taps start from those new roots. An empty current stack makes the pop
        // throw.
        mFragmentsStack!![mCurrentTabSelected].pop()
        setupFragment(fragment)
        reloadTabFragmentStack()
    }

    private fun setupFragment(fragment: Fragment?) {
        // A null fragment is ignored.
        if (fragment != null) {
            try {
                val fragmentManager = supportFragmentManager
                // Flush queued transactions, then drop the whole FragmentManager back stack. The
                // container then holds only this fragment, and navigation history lives in
                // mFragmentsStack. If the manager throws an IllegalStateException here, the
                // replace below is still committed, without the flush.
                try {
                    fragmentManager.executePendingTransactions()
                    fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                } catch (e: IllegalStateException) {
                    Log.e(MainActivity::class.java.simpleName, "Could not flush fragment transactions", e)
                }
                // Allows the swap after onSaveInstanceState.
                fragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, fragment)
                        .commitAllowingStateLoss()
                // Runs after the commit is only queued, so the guideline starts moving while the
                // transaction is still pending.
                setupFragmentBackground(fragment)
            } catch (e: IllegalStateException) {
                Log.e(MainActivity::class.java.simpleName, "Could not show fragment", e)
            }
        }
    }

    private fun setupFragmentBackground(fragment: Fragment) {
        // Picks a guideline fraction per fragment type, and for some combination screens it also
        // repaints the upper background. -1f is the no-move value: a fragment that matches none of
        // the checks leaves the guideline where it was. The checks are separate ifs, so a later
        // match overrides an earlier one.
        var moveTo = -1f

        if (fragment is CombinationHomeFragment) {

            findViewById<ImageView>(R.id.main_background2)
                    .setGradientBackgroundVertical(
                            "#FFF4837D",
                            "#FFFDCEAA"
                    )
            moveTo = GUIDELINE_PALET_HOME
        }
        if (fragment is CombinationListFragment) {
            findViewById<ImageView>(R.id.main_background2)
                    .setBackgroundResource(R.color.colorAccent)
            // GUIDELINE_TOP_POSITION is read at call time, so it reflects the latest toolbar
            // measurement.
            moveTo = GUIDELINE_TOP_POSITION
        }
        if (fragment is CombinationDetailFragment) {
            findViewById<ImageView>(R.id.main_background2)
                    .setBackgroundResource(R.color.colorAccent)
            moveTo = GUIDELINE_TOP_POSITION
        }
        if (fragment is AuthorCombinationsFragment) {
            findViewById<ImageView>(R.id.main_background2)
                    .setBackgroundResource(R.color.auth_background)
            moveTo = GUIDELINE_TOP_POSITION
        }
        if (fragment is ColorsHomeFragment) {
            moveTo = GUIDELINE_TRENDS_HOME
        }
        if (fragment is ColorHueFragment) {
            moveTo = GUIDELINE_COLOR_HUE
        }
        if (fragment is ProfileFragment) {
            moveTo = GUIDELINE_PROFILE
        }
        if (fragment is ProductHomeFragment) {
            moveTo = GUIDELINE_PROFILE
        }
        if (fragment is IdealProductFragment || fragment is IdealProductStepTwoFragment) {
            moveTo = GUIDELINE_PROFILE
        }
        if (fragment is MyCombinationsFragment) {
            moveTo = GUIDELINE_TOP_POSITION
        }
        if (fragment is CreateEditCombinationFragment) {
            moveTo = GUIDELINE_TOP_POSITION
        }
        if (fragment is MyColorsFragment) {
            moveTo = GUIDELINE_TOP_POSITION
        }

        if (fragment is AllProductsFragment) {
            moveTo = GUIDELINE_TOP_POSITION
        }
        if (fragment is ProductDetailFragment) {
            moveTo = GUIDELINE_TOP_POSITION
        }
        if (fragment is MyProductsFragment) {
            moveTo = GUIDELINE_TOP_POSITION
        }

        // When the current stack's top is a SimulatorStartFragment, the move uses a 1 ms duration
        // instead of GUIDELINE_MOVE_DURATION (300 ms). The check looks at the stack top, which in
        // popAndCreate is not the fragment being shown.
        if (moveTo != -1f) {
            Log.d(MainActivity::class.java.simpleName, SimulatorStartFragment.toString())
            val hasSimulatorStartFragment =
                mFragmentsStack?.get(mCurrentTabSelected)?.let {
                    it.size > 0 && it[it.size - 1] is SimulatorStartFragment
                } ?: false

            if (hasSimulatorStartFragment) {
                findViewById<Guideline>(R.id.guidelineMain).moveGuidelineTo(moveTo, duration = 1)
            } else {
                findViewById<Guideline>(R.id.guidelineMain).moveGuidelineTo(moveTo, duration = GUIDELINE_MOVE_DURATION)
            }
        }
    }

    /**
     * Reports whether the current tab's top fragment is of type T. x only supplies T by inference
     * and gets logged. Returns false when there are no stacks or the stack is empty.
     */
    private inline fun <reified T> isCurrentFragmentOfType(x: T) : Boolean{
        Log.d(MainActivity::class.java.simpleName, x.toString())
        mFragmentsStack?.get(mCurrentTabSelected)?.let {
            if (it.size > 0 && it[it.size - 1] is T)
                return true


        }
        return false
    }

    /**
     * Maps a tab index to a new root fragment; an index that matches nothing gives HomeFragment.
     * The simulator branch applies only up to Android 10. Above that, index 2 is products and
     * falls through to ProductHomeFragment.
     */
    private fun getFragment(index: Int): Fragment {
        val args = Bundle()
        val fragment = if (index == mTabCombinationIndex) {
            CombinationHomeFragment.newInstance()
        } else if (index == mTabTrendsIndex) {
            // Trends
            ColorsHomeFragment.newInstance()
        } else if (index == mTabSimulatorIndex && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // Users who have read the tutorial go straight to the simulator; others see
            // SimulateFragment first.
            if (mPreferencesHelper.hasReadSimulatorTutorial()) {
                SimulatorFragment.newInstanceSimulator()
            } else {
                SimulateFragment.newInstance()
            }
        } else if (index == mTabProductsIndex) {
            ProductHomeFragment.newInstance()
        } else if (index == mTabProfileIndex) {
            ProfileFragment.newInstance()
        } else {
            HomeFragment.newInstance()
        }

        // Replaces any arguments the newInstance factories set with an empty Bundle.
        fragment.arguments = args
        return fragment
    }

    /**
     * Restarts this screen as a new task that opens on the simulator tab.
     */
    fun resetSimulator() {
        finish()
        startActivity(resetIntentSimulator())
    }

    companion object {
        /**
         * Guideline fractions per screen type. GUIDELINE_TOP_POSITION is mutable and
         * onSetToolbarPadding overwrites it for all instances.
         */
        private const val GUIDELINE_PALET_HOME = 0.65f
        private const val GUIDELINE_TRENDS_HOME = 0.5f
        private const val GUIDELINE_COLOR_HUE = 0.22001f
        private const val GUIDELINE_BOT_POSITION = 0.72001f
        private const val GUIDELINE_PROFILE = 0.22001f

        var GUIDELINE_TOP_POSITION = 0.14801f

        /**
         * Tab tags, which getPositionOfSelectedTab maps back to indexes.
         */
        private const val TAB_TRENDS = "TAB_TRENDS"
        private const val TAB_COMBINATION = "TAB_COMBINATION"
        private const val TAB_SIMULATOR = "TAB_SIMULATOR"
        private const val TAB_PRODUCTS = "TAB_PRODUCTS"
        private const val TAB_PROFILE = "TAB_PROFILE"

        const val GUIDELINE_MOVE_DURATION = 300L
        const val BACKGROUND_TRANSITION_DURATION = 300L

        private const val mTabTrendsIndex = 0
        const val mTabCombinationIndex = 1

        // NOTE: if the android device has sdk > 29 the simulator tab is removed and the products tab index changes to 2
        const val mTabSimulatorIndex = 2
        /**
         * Mutable because onCreate lowers both by one above Android 10.
         */
        private var mTabProductsIndex = 3
        private var mTabProfileIndex = 4

        /**
         * Returns to an existing MainActivity by clearing the activities above it, and records
         * that the first app access is over.
         */
        fun resetIntentLogin(): Intent {
            val intent = Intent(SuvinilApplication.instance.baseContext, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            PreferencesHelper(SuvinilApplication.instance.baseContext).setFirstAppAccess(false)
            return intent
        }

        /**
         * Starts a new task that holds only this activity. openProfile makes onCreate open the
         * profile tab. Also clears the first-access flag.
         */
        fun resetIntentLoginSkip(openProfile: Boolean = false): Intent {
            val intent = Intent(SuvinilApplication.instance.baseContext, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("isOpenProfile", openProfile)
            PreferencesHelper(SuvinilApplication.instance.baseContext).setFirstAppAccess(false)
            return intent
        }

        /**
         * Each builder from here down starts a fresh task and sets a launch flag read by the lazy
         * fields. Only the first flag in onCreate's order takes effect.
         */
        fun resetIntentSimulator(): Intent {
            val intent = Intent(SuvinilApplication.instance.baseContext, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("simulator", true)
            return intent
        }

        fun resetIntentCreateCombinationColorSelected(colorSelected: ColorModel): Intent {
            val intent = Intent(SuvinilApplication.instance.baseContext, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("create_combination", true)
            // color_selected feeds mColorSelectedCombination.
            intent.putExtra("color_selected", colorSelected)
            return intent
        }

        fun resetIntentCreateCombination(): Intent {
            val intent = Intent(SuvinilApplication.instance.baseContext, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("create_combination", true)
            return intent
        }

        fun resetIntentOpenProduct(product: ProductModel, color: ColorModel): Intent {
            val intent = Intent(SuvinilApplication.instance.baseContext, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("open_product", true)
            // The product goes in as a Parcelable and the color as a Serializable, matching how
            // mProduct and mColor read them back.
            intent.putExtra("product", product as Parcelable)
            intent.putExtra("color", color)
            return intent
        }

        fun resetIntentOpenColors(): Intent {
            val intent = Intent(SuvinilApplication.instance.baseContext, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("open_color", true)
            return intent
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the Firebase role each time the screen resumes, so a login or logout done
        // elsewhere shows up on return.
        sendUserPropreties()
    }

    private fun sendUserPropreties() {
        // Role precedence: architect, designer or engineer first, then customer, then painter,
        // then isClecker. A logged-in user who matches none of these sets no property.
        if (mPreferencesHelper.isLogged()) {
            if (mPreferencesHelper.isArch() || mPreferencesHelper.isDesigner() || mPreferencesHelper.isEngineer()) {
                sendUserPropreties("arquiteto-engenheiro-designer")
            } else if (mPreferencesHelper.isCustomer()) {
                sendUserPropreties("consumidor")
            } else if (mPreferencesHelper.isPainter()) {
                sendUserPropreties("profissional-de-pintura")
            } else if (mPreferencesHelper.isClecker()) {
                sendUserPropreties("lojista")
            }
        } else {
            sendUserPropreties("sem-cadastro")
        }
    }

    private fun sendUserPropreties(typeUser: String) {
        // Writes the role under the user property key "role".
        FirebaseAnalytics.getInstance(this).setUserProperty("role", typeUser)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops PicoService whenever this activity is destroyed, including when it finishes itself
        // to restart.
        PicoService.kill()
    }
}

/*
 * Lets the user pick an address and reports its latitude and longitude, either from text typed
 * into a query field or from the device's own location. Each edit first clears the result list and
 * shows a spinner in onTextChanged, then afterTextChanged sends an autocomplete request limited to
 * Brazil. Tapping a prediction fetches that place's coordinates. The "my location" path reads the
 * last known fix, or starts live updates when there is none. Both paths end in the listener set
 * through setOnSelectedPlace, which must be set before any result arrives. The host context must
 * be a MainActivity, because it is cast to one in several places.
 */
package br.com.velsaro.suvinil.ui.customviews.searchaddress

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.utils.extensions.closeKeyboard
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.openSettings
import br.com.velsaro.suvinil.utils.extensions.string
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper
import br.com.velsaro.suvinil.utils.widget.ItemClick
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.android.synthetic.main.search_address_view.view.*

class CustomSearchAddressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs), TextWatcher, ItemClick<Address> {

    var onSelectUseLocation: () -> Unit = {}
    // Index into compoundDrawables, whose four slots are ordered left, top, right, bottom, so 2 is
    // the right-hand icon.
    private val drawableRight = 2
    private val placesClient: PlacesClient
    private val fusedLocationClient: FusedLocationProviderClient
    // Stays uninitialized until setOnSelectedPlace runs, so a place or location result arriving
    // earlier throws UninitializedPropertyAccessException.
    private lateinit var listener: CustomSearchAddressView.OnSelectPlaceListener
    // Holds the currently registered update callback, so it can be unregistered before a new
    // request and when the view detaches.
    private var locationCallback: LocationCallback? = null

    init {
        val apiKey = context.getString(R.string.places_api_key)
        // Places is set up once per process, and later instances reuse it; a context that is not a
        // MainActivity fails this cast with ClassCastException.
        if (!Places.isInitialized()) {
            Places.initialize(context as MainActivity, apiKey)
        }

        placesClient = Places.createClient(context)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context as MainActivity)
        setupView()
    }

    private fun setupView() {
        val view = View.inflate(context, R.layout.search_address_view, this)

        view.addressTextQuery.addTextChangedListener(this)

        // onSelectUseLocation runs before the permission check, so it fires even when permission
        // is then refused.
        view.myLocationText.setOnClickListener {
            onSelectUseLocation()
            accessUserLocation()
        }
        // Clears the query when the icon at the right edge is tapped
        view.addressTextQuery.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                var queryField = view.addressTextQuery
                if (queryField.compoundDrawables[drawableRight] != null) {
                    // A tap counts as hitting the icon when its X is within the icon's width of
                    // the field's right edge, e.g. right = 1000 and icon width 48 means rawX of
                    // 952 or more clears the text; clearing then runs afterTextChanged on empty
                    // text, which resets the list and removes the icon.
                    if (event.rawX >= queryField.right - queryField.compoundDrawables[drawableRight].bounds.width()) {
                        view.addressTextQuery.setText("")
                        return@setOnTouchListener true
                    }
                }
            }
            false
        }
        // The search key sends a query right away, on top of the one each keystroke already sends
        // through afterTextChanged.
        view.addressTextQuery.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                view.addressTextQuery.closeKeyboard()
                setPlacesQuery(view.addressTextQuery.text.toString())

                return@setOnEditorActionListener true
            } else {
                return@setOnEditorActionListener false
            }
        }
    }

    // Every non-empty edit sends a new autocomplete request, with no delay between keystrokes.
    // Empty text instead clears the list, hides the spinner and drops the clear icon.
    override fun afterTextChanged(s: Editable?) {
        val value = s?.length ?: 0
        if (value > 0) {
            setPlacesQuery(s.toString())
            setTextImageOnRightPosition(R.drawable.ic_close_search)
        } else {
            this.findViewById<RecyclerView>(R.id.addressList).adapter =
                ItemAddressAdapter(emptyList(), context, this)
            this.findViewById<ProgressBar>(R.id.addressLoading).visibility = View.GONE
            setTextImageOnRightPosition()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Runs before afterTextChanged for the same edit, blanking old results and showing the spinner
    // while the new request is pending.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val value = s?.length ?: 0
        if (value > 0) {
            this.findViewById<RecyclerView>(R.id.addressList).adapter =
                ItemAddressAdapter(emptyList(), context, this)
            this.findViewById<ProgressBar>(R.id.addressLoading).visibility = View.VISIBLE
        } else {
            this.findViewById<RecyclerView>(R.id.addressList).adapter =
                ItemAddressAdapter(emptyList(), context, this)
            this.findViewById<ProgressBar>(R.id.addressLoading).visibility = View.GONE
        }
    }

    private fun setPlacesQuery(query: String) {
        // A fresh session token is made for every request, so predictions are never grouped with a
        // later fetchPlace.
        val token = AutocompleteSessionToken.newInstance()
        val request =
            FindAutocompletePredictionsRequest.builder()
                .setCountries("BR")
                .setSessionToken(token)
                .setQuery(query)
                .build()

        placesClient.findAutocompletePredictions(request).addOnSuccessListener { response ->
            if (query != findViewById<AppCompatEditText>(R.id.addressTextQuery).text.toString()) {
                return@addOnSuccessListener
            }
            val locations: List<Address> = response.autocompletePredictions.map {
                // Passing null gives the full prediction text with no highlight styling.
                Address(it.placeId, it.getFullText(null).toString())
            }
            this.findViewById<RecyclerView>(R.id.addressList).apply {
                // A new layout manager and adapter replace the old ones on each accepted reply.
                layoutManager = LinearLayoutManager(this@CustomSearchAddressView.context as MainActivity)
                adapter = ItemAddressAdapter(
                    locations,
                    this@CustomSearchAddressView.context as MainActivity,
                    this@CustomSearchAddressView)
            }
            this.findViewById<ProgressBar>(R.id.addressLoading).visibility = View.GONE

        }.addOnFailureListener {
            this.findViewById<ProgressBar>(R.id.addressLoading).visibility = View.GONE
            setError(it)
        }
    }

    override fun onItemClick(item: Address) {
        fetchPlace(item)
    }

    private fun fetchPlace(address: Address) {
        // Only name, address and coordinates are requested; a place without LAT_LNG reaches the
        // listener as two nulls.
        val placeFields = listOf(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
        val request = FetchPlaceRequest.builder(address.id, placeFields).build()

        placesClient.fetchPlace(request).addOnSuccessListener { response ->
            FirebaseManagerHelper.recordView(
                FirebaseManagerHelper.Record.create("", "", "encontre_uma_loja_endereco_personalizado")
            )
            val place = response.place
            listener.getLatLonOfSelectedPlace(place.latLng?.latitude, place.latLng?.longitude)
        }.addOnFailureListener {
            setError(it)
        }
    }

    private fun accessUserLocation() {
        val context = this.context as MainActivity
        // Both coarse and fine location are checked and requested together. On refusal, a message
        // is shown whose action opens the app settings.
        if (context.hasPermission(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)) {

            getLocation()

        } else {
            context.requestPermissionsBase(
                { isGranted ->
                    if (isGranted) {
                        getLocation()
                    } else {
                        context.message(
                            this@CustomSearchAddressView.context.string(R.string.msg_location_permission),
                            {
                                this@CustomSearchAddressView.context.openSettings()
                            })
                    }
                },
                ACCESS_COARSE_LOCATION,
                ACCESS_FINE_LOCATION
            )

        }
    }

    @SuppressLint("MissingPermission")
    internal fun getLocation() {
        // lastLocation yields null when the device has no cached fix, which checkIfHasLastLocation
        // handles.
        fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
            FirebaseManagerHelper.recordView(
                FirebaseManagerHelper.Record.create("", "", "encontre_uma_loja_endereco_gps")
            )
            checkIfHasLastLocation(location)
        }.addOnFailureListener {
            setError(it)
        }
    }

    private fun checkIfHasLastLocation(location: Location?) {
        // With no cached fix, the listener's loading state is turned on and stays on until the
        // first live update turns it off.
        if (location == null) {
            listener.showLoading(true)
            requestLocationUpdates()
        } else {
            listener.getLatLonOfSelectedPlace(location.latitude, location.longitude)
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        // Unregisters any earlier callback so that at most one update request stays active.
        locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        val callback = getLocationCallback()
        locationCallback = callback
        // Delivering on the main looper lets the callback update the listener and UI directly.
        fusedLocationClient.requestLocationUpdates(
            getLocationRequest(),
            callback,
            Looper.getMainLooper()
        )
    }

    override fun onDetachedFromWindow() {
        // Stops pending updates when the view leaves the window, so no callback reaches the
        // listener after that.
        locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        locationCallback = null
        super.onDetachedFromWindow()
    }

    private fun getLocationCallback(): LocationCallback {
        return object : LocationCallback() {
            override fun onLocationResult(locations: LocationResult?) {
                val callback = this
                locations?.apply {
                    this.locations?.apply {
                        // Only the first location in the batch is used, and the callback removes
                        // itself at once, making each request a one-shot fix.
                        val firstLocation = this.first()
                        fusedLocationClient.removeLocationUpdates(callback)
                        listener.showLoading(false)
                        listener.getLatLonOfSelectedPlace(
                            firstLocation.latitude,
                            firstLocation.longitude
                        )
                    }
                }
            }
        }
    }


    // Asks for high-accuracy fixes every 500 ms and accepts them as often as every 100 ms, so a
    // first fix arrives quickly.
    private fun getLocationRequest() = LocationRequest.create().apply {
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        interval = 500
        fastestInterval = 100
    }

    // Shows one generic message for every failure and sends the exception to Crashlytics.
    private fun setError(it: Exception) {
        Snackbar.make(
            this,
            context.getString(R.string.error_fail),
            Snackbar.LENGTH_SHORT
        ).show()
        FirebaseCrashlytics.getInstance().recordException(it)
    }

    // A resource id of 0 means no drawable, so the default call removes the right-hand icon.
    private fun setTextImageOnRightPosition(image: Int = 0) {
        findViewById<AppCompatEditText>(R.id.addressTextQuery)
            .setCompoundDrawablesWithIntrinsicBounds(0, 0, image, 0)
    }

    // Receives the chosen coordinates and the loading state shown while waiting for a live
    // location fix.
    interface OnSelectPlaceListener {
        fun getLatLonOfSelectedPlace(lat: Double?, lon: Double?)
        fun showLoading(isLoading: Boolean)
    }

    // Must be called before the user can pick a place or use their location, since listener has no
    // default.
    fun setOnSelectedPlace(l: CustomSearchAddressView.OnSelectPlaceListener) {
        this.listener = l
    }

}

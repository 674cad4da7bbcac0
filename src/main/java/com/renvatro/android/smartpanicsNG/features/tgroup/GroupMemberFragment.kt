/*
 * Shows the detail screen for one group member: it reads a member record, a type code and an image
 * URL from the fragment arguments, then fills name, phone, last-position time, speed, battery and
 * address, and loads the member picture. The buttons open further screens through
 * GroupsFragment.show, each built with member fields in its arguments. The popOnPause flag is
 * shared by the open actions, onResume and onPause, so the screen is popped from the back stack
 * when it is left any other way. Views must be inflated in onCreateView before onViewCreated reads
 * the arguments and bindViews looks up views, fills them and attaches listeners.
 */
package com.renvatro.android.smartpanicsNG.features.tgroup

import ah.EventsFragment
import android.annotation.SuppressLint
import android.location.Geocoder
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import bi.AddressResolver
import groups.GroupsFragment
import com.renvatro.android.Malvinas.R
import com.renvatro.android.smartpanicsNG.domain.UserData
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rg.ParentTouchListener
import sg.GeofenceFragment
import tg.HistoryFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import wg.MemberEditFragment
import xg.ControlFragment

class GroupMemberFragment : Fragment, ParentTouchListener {

    /**
     * The no-argument constructor lets the system recreate the fragment, so every input has to
     * travel through arguments rather than constructor parameters.
     */
    constructor() : super()
    private lateinit var trackingLayout: LinearLayout
    private lateinit var historyLayout: LinearLayout
    private lateinit var geofenceButton: LinearLayout
    private lateinit var memberPhoneLayout: LinearLayout
    private var contentLayout: LinearLayout? = null
    private var positionInfoLayout: LinearLayout? = null
    private lateinit var scrollParent: ScrollView
    /**
     * Filled once from the DEVICE_OBJECT argument; every label, address lookup and child screen
     * reads from it.
     */
    private var member: UserData? = null
    /**
     * Defaults to 2 when the argument is absent; the value 1 leaves the identifier strings below
     * empty.
     */
    private var typeObject: Int = 0

    private lateinit var nameLabel: TextView
    private lateinit var phoneLabel: TextView
    private lateinit var dateView: TextView
    private lateinit var addressView: TextView
    private lateinit var speedView: TextView
    private lateinit var batteryView: TextView
    private lateinit var groupImage: ImageView
    private lateinit var adminImage: ImageView
    private lateinit var closeButton: ImageView
    private lateinit var editButton: LinearLayout
    private lateinit var eventsButton: LinearLayout
    private lateinit var controlsButton: LinearLayout
    private var imei: String = ""
    private var userName: String = ""
    private var accountId: String = ""
    private var userCode: String = ""
    private var memberId: String = ""
    private var displayName: String = ""
    private var pushToken: String? = ""
    private var imageUrl: String = ""
    /**
     * True means the next onPause pops this screen; only the open actions set it to false, and
     * onResume sets it back to true.
     */
    private var popOnPause: Boolean = true
    private val logTag = "GroupMemberActivity"

    override fun onResume() {
        super.onResume()
        Log.d(logTag, "onResume: ")
        popOnPause = true
        // Returns to the top whenever the screen comes back, for example after a child screen
        // closes; the delayed requestLayout runs in lifecycleScope, so it is cancelled if the view
        // lifecycle ends within that second.
        scrollParent.smoothScrollTo(0, 0)
        lifecycleScope.launch {
            delay(1000)
            scrollParent.requestLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            typeObject = it.getInt("TYPE_OBJECT", 2)
            // Both DEVICE_OBJECT and URL must be present when arguments exist, because the
            // non-null assertions throw otherwise.
            member = it.getParcelable("DEVICE_OBJECT")!!
            imageUrl = it.getString("URL")!!
        }
        // With typeObject 1 the identifier fields stay empty strings, while the labels still come
        // from member; those empty values then go to the events and control screens.
        if (typeObject != 1) {
            member?.let {
                imei = it.imei ?: ""
                userName = it.nombre ?: ""
                accountId = it.cuentaId ?: ""
                if (it.usuiCodigo != null) {
                    userCode = it.usuiCodigo ?: ""
                }
                memberId = it.id ?: ""
                displayName = it.nombre ?: ""
                pushToken = it.pushToken
            }
        }
        // Runs after the arguments are read because bindViews fills the labels from member and
        // imageUrl.
        bindViews(view)
    }

    /**
     * Returns either a "dd/MM/yyyy HH:mm" string or the "Sin datos" marker, which
     * formatLastLocation turns into an empty string; a null date arrives as the text "null", fails
     * to parse and ends up empty on screen.
     */
    fun formatDate(fechaOriginal: String): String {
        return try {
            val formatoEntrada =
                SimpleDateFormat("EEE MMM dd HH:mm:ss 'GMT'Z yyyy", Locale.US)
            // The Z field in the input text carries its own offset, so the parsed instant follows
            // that offset; the output formatter uses the device's default time zone.
            formatoEntrada.timeZone = TimeZone.getTimeZone("GMT-03:00")

            val fecha = formatoEntrada.parse(fechaOriginal)

            // Formato esperado: "dd/MM/yyyy HH:mm"
            val formatoSalida = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US)
            return formatoSalida.format(fecha)
        } catch (e: Exception) {
            e.printStackTrace()
            "Sin datos" // fallback si algo falla
        }
    }

    /**
     * Expects formatDate output: the "dd/MM/yyyy" parser reads only the date prefix, and split("
     * ")[1] takes the HH:mm part for the label.
     */
    fun formatLastLocation(fecha: String): String {
        if (fecha == "Sin datos") return ""

        val formatoEntrada = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val formatoDiaMes = SimpleDateFormat("dd MMM", Locale.getDefault())
        val formatoDiaMesANio = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

        val fechaPosicion = formatoEntrada.parse(fecha) ?: return fecha
        val hoy = Calendar.getInstance()
        val calendar = Calendar.getInstance()
        calendar.time = fechaPosicion

        // Branches are checked in order: same day gives "Hoy", the previous day of the same year
        // gives "Ayer", otherwise the same year gives day and short month, and other years give
        // the full date.
        return when {
            calendar.get(Calendar.YEAR) == hoy.get(Calendar.YEAR) &&
                    calendar.get(Calendar.DAY_OF_YEAR) == hoy.get(Calendar.DAY_OF_YEAR) ->
                "${getString(R.string.last_location_android)}: Hoy ${fecha.split(" ")[1]}"

            calendar.get(Calendar.YEAR) == hoy.get(Calendar.YEAR) &&
                    calendar.get(Calendar.DAY_OF_YEAR) == hoy.get(Calendar.DAY_OF_YEAR) - 1 ->
                "${getString(R.string.last_location_android)}: Ayer ${fecha.split(" ")[1]}"

            calendar.get(Calendar.YEAR) == hoy.get(Calendar.YEAR) ->
                "${getString(R.string.last_location_android)}: ${formatoDiaMes.format(fechaPosicion)} ${
                    fecha.split(" ")[1]
                }"

            else ->
                "${getString(R.string.last_location_android)}: ${formatoDiaMesANio.format(fechaPosicion)} ${
                    fecha.split(" ")[1]
                }"
        }
    }

    @SuppressLint("HandlerLeak")
    fun bindViews(view: View) {
        nameLabel = view.findViewById(R.id.labelName)
        phoneLabel = view.findViewById(R.id.labelPhone)
        dateView = view.findViewById(R.id.tvFecha)
        addressView = view.findViewById(R.id.tvDireccion)
        speedView = view.findViewById(R.id.tvVelocidad)
        batteryView = view.findViewById(R.id.tvBateria)
        groupImage = view.findViewById(R.id.ivGroup)
        adminImage = view.findViewById(R.id.ivAdmin)
        closeButton = view.findViewById(R.id.btnCerrar)
        editButton = view.findViewById(R.id.btnEditar)
        eventsButton = view.findViewById(R.id.btnEventos)
        controlsButton = view.findViewById(R.id.btnControles)
        trackingLayout = view.findViewById(R.id.llSeguimiento)
        historyLayout = view.findViewById(R.id.llHistoricoPosiciones)
        geofenceButton = view.findViewById(R.id.btnGeocerca)
        memberPhoneLayout = view.findViewById(R.id.llTelefonoMiembro)
        contentLayout = view.findViewById(R.id.llContenido)
        positionInfoLayout = view.findViewById(R.id.llPositionInfo)
        scrollParent = view.findViewById(R.id.svParent)

        updateLabels()
        // A missing member or any groupEnabled value other than 1 shows the check image on
        // adminImage.
        if (member == null || member!!.groupEnabled != 1) {
            adminImage.setImageResource(R.drawable.check)
        }
        // Caching is disabled in both memory and network, so the picture is fetched again on each
        // bind; on failure the status icon from getStatusIconRes is shown.
        Picasso.get().load(imageUrl).error(getStatusIconRes())
            .networkPolicy(NetworkPolicy.NO_CACHE)
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .into(groupImage)

        setupClickListeners()

    }

    /**
     * Called by the history screen through its callback so the ScrollView may intercept touches
     * again; blockParentTouch does the opposite, so a child view can keep a drag gesture.
     */
    override fun allowParentTouch() {
        scrollParent.requestDisallowInterceptTouchEvent(false)
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        Log.d(logTag, "onCreateView: ")
        return inflater.inflate(R.layout.group_member_activity, container, false)
    }

    /**
     * Leaving this screen any way other than through one of the open* actions pops it off the back
     * stack. Those actions clear popOnPause first, so the member screen is still there when
     * the child screen closes.
     */
    override fun onPause() {
        super.onPause()
        if (popOnPause) {
            parentFragmentManager.popBackStack()
        }
    }

    override fun blockParentTouch() {
        scrollParent.requestDisallowInterceptTouchEvent(true)
    }

    /**
     * Every open action clears popOnPause before showing its screen; closeFragment pops directly.
     */
    private fun setupClickListeners() {
        closeButton.setOnClickListener { closeFragment() }
        editButton.setOnClickListener { openEdit() }
        eventsButton.setOnClickListener { openEvents() }
        controlsButton.setOnClickListener { openControls() }
        trackingLayout.setOnClickListener { openTracking() }
        geofenceButton.setOnClickListener { openGeofence() }
        historyLayout.setOnClickListener { openHistory() }
    }

    private fun closeFragment() {
        parentFragmentManager.popBackStack()
    }

    private fun openEvents() {
        popOnPause = false
        GroupsFragment.show(parentFragmentManager, createEventsFragment())
    }

    /**
     * The account id, user name and user code are passed under Spanish keys, and name, phone,
     * enabled state and image URL under EventsFragment's constants; a missing groupEnabled is sent
     * as 0.
     */
    private fun createEventsFragment(): Fragment {
        val fragment = EventsFragment()
        val args = Bundle().apply {
            putString("ID_CUENTA", accountId)
            putString("ID_USUARIO", userName)
            putString("REC_IUSUARIO", userCode)
            putString(EventsFragment.ARG_NAME, member?.nombre)
            putString(EventsFragment.ARG_PHONE, member?.telefono)
            putInt(EventsFragment.ARG_GROUP_ENABLED, member?.groupEnabled ?: 0)
            putString(EventsFragment.ARG_IMAGE_URL, imageUrl)
        }
        fragment.arguments = args
        return fragment
    }

    private fun openTracking() {
        popOnPause = false
        GroupsFragment.show(parentFragmentManager, createControlFragment(2))
    }

    private fun openHistory() {
        popOnPause = false
        GroupsFragment.show(parentFragmentManager, createHistoryFragment())
    }

    private fun openEdit() {
        popOnPause = false
        GroupsFragment.show(parentFragmentManager, createEditFragment())
    }

    private fun openControls() {

        popOnPause = false
        GroupsFragment.show(parentFragmentManager, createControlFragment(1))
    }

    private fun openGeofence() {
        popOnPause = false
        GroupsFragment.show(parentFragmentManager, createGeofenceFragment())
    }

    private fun createGeofenceFragment(): Fragment {

        return GeofenceFragment.newInstance(member)

    }

    private fun updateDetails() {
        // The date passes through formatDate and then formatLastLocation, so an unparseable date
        // leaves the date view empty.
        dateView.text = formatLastLocation(formatDate(member?.fecha.toString()))

        speedView.text = "${requireContext().getString(R.string.speed)}: ${member?.vel} Km/h"
        batteryView.text =
            "${requireContext().getString(R.string.tg_battery_label)}: ${member?.bateria}%"

        // The address is shown later through the callback, which is ignored once the fragment is
        // no longer added.
        AddressResolver.resolve(
            member?.lat.toString(),
            member?.lon.toString()
        ) { address ->
            // The answer may come after the screen was left; then there is nothing to show.
            if (isAdded) updateAddress(address)
        }
    }

    private fun updateAddress(address: String) {

        // "N/A" from AddressResolver triggers a fallback lookup through the platform Geocoder for
        // one result.
        if (address != "N/A") {
            addressView.text = "${requireContext().getString(R.string.address)}: $address"
            addressView.visibility = View.VISIBLE
        } else {
            val geocoder = Geocoder(requireContext(), Locale.getDefault())
            try {
                // A null latitude or longitude makes the assertion throw; that and any Geocoder
                // failure are caught below and the address view is hidden.
                val addresses = geocoder.getFromLocation(member?.lat!!, member?.lon!!, 1)
                if (addresses != null && addresses.size > 0) {
                    val address = addresses[0].getAddressLine(0)
                    addressView.text = "${requireContext().getString(R.string.address)}: $address"
                    addressView.visibility = View.VISIBLE
                } else {
                    addressView.visibility = View.GONE
                }
            } catch (e: Exception) {
                // Any exception while hiding the view is swallowed, so a failed lookup never
                // reaches the caller.
                try {
                    addressView.visibility = View.GONE
                } catch (e: Exception) {

                }
            }
        }
    }

    private fun createEditFragment(): Fragment {
        return MemberEditFragment.newInstance(member, imageUrl)
    }

    /**
     * Controls and tracking share ControlFragment and differ only by OPCION: 1 from the controls
     * button, 2 from tracking.
     */
    private fun createControlFragment(option: Int): Fragment {
        val fragment = ControlFragment()
        val arguments = Bundle().apply {
            putString(ControlFragment.ARG_MEMBER_ID, memberId)
            putString("IMEI", imei)
            putString("PUSH_TOKEN", pushToken)
            putInt("OPCION", option)
        }
        fragment.arguments = arguments
        return fragment
    }

    /**
     * Sends the member under SMARTPANIC_OBJECT together with typeObject, and registers this
     * fragment as the callback so the history screen can call allowParentTouch and
     * blockParentTouch.
     */
    private fun createHistoryFragment(): Fragment {
        val fragment = HistoryFragment()
        val arguments = Bundle().apply {
            putInt("TYPE_OBJECT", typeObject)
            putParcelable("SMARTPANIC_OBJECT", member)
            putString("IMEI", imei)
            putString("PUSH_TOKEN", pushToken)
        }
        fragment.arguments = arguments
        fragment.setCallback(this)
        return fragment
    }

    /**
     * Only groupEnabled equal to 1 selects the avatar; null or any other value selects no_activo.
     */
    private fun getStatusIconRes(): Int {
        return if (member?.groupEnabled == 1) {
            R.drawable.avatar

        } else {
            R.drawable.no_activo
        }

    }

    private fun updateLabels() {
        // Every "<>" in the name is removed, so "AB<>CD" shows as "ABCD"; a null member leaves
        // both labels empty.
        nameLabel.text = member?.nombre?.replace("<>", "")
        phoneLabel.text = member?.telefono
        updateDetails()
    }

    companion object
}

/*
 * Runs the app's main screen. A tab pager and a fragment container (flFunciones) take turns being
 * visible, with a slide-in menu (llMenuH) over them, plus tracking, Bluetooth-button,
 * notification, banner and license-terms widgets. onCreate sets up state, receivers, views and
 * background jobs in a fixed order. Each onResume re-checks a login older than six hours, the
 * permission prompts and an active SOS alarm. Alarm requests from buttons, widgets, intents and
 * the alarm list go through an optional password check and an optional cancel-code dialog before
 * the map activity opens or the alarm is sent. Profile photos go from camera or gallery through
 * resizing and a file upload, then a POST links the file to the user record, and the companion
 * keeps a weak reference so static helpers can reach the live instance.
 */
package com.renvatro.android.smartpanicsNG.features.home

import accounts.AccountsFragment
import app.items.ItemAdapter
import alarmdetail.AlarmDetailFragment
import alarms.AlarmTracker
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import request.ServerCredentials
import bannermodel.Banner
import bannermodel.toBannerItem
import base.BaseActivity
import bluetooth.BluetoothLeHelper
import callback.SubscriberCallback
import buttons.ButtonPreferences
import chat.ChatFragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.renvatro.android.Malvinas.R
import com.renvatro.android.smartpanicsNG.application.AppFeatures
import com.renvatro.android.smartpanicsNG.application.AppSession
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import com.renvatro.android.smartpanicsNG.domain.AdditionalFunction
import com.renvatro.android.smartpanicsNG.domain.BannerItem
import com.renvatro.android.smartpanicsNG.domain.UserData
import com.renvatro.android.smartpanicsNG.domain.UserImage
import com.renvatro.android.smartpanicsNG.features.alarmiamhere.EventosEstoyAquiFragment
import com.renvatro.android.smartpanicsNG.features.alarmiamhere.MapAlarmsActivity
import com.renvatro.android.smartpanicsNG.features.btbutton.BtButtonHomeFragment
import com.renvatro.android.smartpanicsNG.features.btbutton.BtButtonSettingsFragment
import com.renvatro.android.smartpanicsNG.features.btbutton.ConfigurationActivity
import com.renvatro.android.smartpanicsNG.features.btbutton.ValrtService
import com.renvatro.android.smartpanicsNG.features.btbutton.service.Flic2ButtonService
import com.renvatro.android.smartpanicsNG.features.btbutton.service.FlicButtonService
import com.renvatro.android.smartpanicsNG.features.btbutton.service.GarnetButtonService
import com.renvatro.android.smartpanicsNG.features.btbutton.service.KbeaconButtonService
import com.renvatro.android.smartpanicsNG.features.connection.ServerFragment
import com.renvatro.android.smartpanicsNG.features.environment.EnvironmentFragment
import com.renvatro.android.smartpanicsNG.features.requestservice.RequestServiceFragment
import com.renvatro.android.smartpanicsNG.features.settings.SeguridadFragment
import com.renvatro.android.smartpanicsNG.features.settings.SettingsFragment
import com.renvatro.android.smartpanicsNG.features.settings.SuggestClientFragment
import com.renvatro.android.smartpanicsNG.features.settings.myalarms.SettingsMyAlarmsFragment
import com.renvatro.android.smartpanicsNG.features.settings.test.SettingsTestFragment
import com.renvatro.android.smartpanicsNG.features.talerts.AlertaComposeActivity
import com.renvatro.android.smartpanicsNG.features.view.CustomSwipeViewPager
import com.renvatro.android.smartpanicsNG.receiver.BTAlarmReceiver
import com.renvatro.android.smartpanicsNG.receiver.LocationProviderIntentReceiver
import com.renvatro.android.smartpanicsNG.service.impl.SendMyLocationService
import com.renvatro.android.smartpanicsNG.service.impl.RenvaTroMessagingService
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import commands.CommandsFragment
import app.binding.ActivityHomeBinding
import dialogs.BackgroundLocationDialog
import alarm.ui.CancelAlarmDialog
import alarm.ui.ConfirmationDialog
import alarm.ui.AlarmCallback
import alarm.ui.OnMyWayDialog
import alarm.ui.PhotoChoiceDialog
import extensions.autoScroll
import extensions.gone
import extensions.setImage
import extensions.visible
import groups.GroupsFragment
import homeconfig.ConfigurationChangeEvent
import homeconfig.HomePagerAdapter
import homeconfig.ServiceOptions
import http.HttpGetRequest
import http.HttpPostRequest
import http.ResponseCallback
import images.ImageUrls
import inbox.InboxFragment
import app.terms.FunctionsFragment
import app.terms.TermsConditionsFragment
import app.terms.VersionFragment
import license.LicenseStore
import loaders.BannerLoader
import loaders.CredentialSync
import loaders.GeofenceLoader
import loaders.LoadListener
import loaders.MailLoader
import loaders.ModuleLoader
import locationsync.LocationSubscriber
import logging.EventLogger
import login.LoginRequest
import model.LoginResponse
import model.MenuFunction
import myalarms.AlarmModel
import myalarms.AlarmsFragment
import network.ConnectionMode
import notifications.NotificationCenterFragment
import onmyway.CountdownTimerDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import requests.AlarmHandler
import requests.AlarmMessage
import requests.ImageUploadRequest
import requests.RequestDispatcher
import requests.UploadHandler
import server.ServerAddress
import sos.SosStatus
import survey.SurveyFragment
import text.TitleUtils
import prefs.TrackingPrefs
import transmission.TransmissionListener
import transmission.TransmissionRequest
import utilities.UtilitiesFragment
import utils.AlarmConstants
import utils.DeviceInfo
import utils.EmergencyListener
import utils.ImageResizer
import utils.PermissionHelper
import utils.ReceiverHelper
import utils.SecurityCheck
import utils.ServiceUrls
import vehicles.VehiclesFragment
import videos.VideosFragment
import ui.MainScheduler
import worker.WorkerScheduler
import app.webview.WebViewFragment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * As LoadListener it receives onLoaded and onLoadError for the chained module, mail and geofence
 * loads. As the emergency and alarm-list listener it turns button and list actions into the same
 * triggerAlarm, countdown and detail flows that intents use.
 */
class HomeActivity : BaseActivity(), LocationListener, EmergencyListener,
    AlarmsFragment.AlarmActionListener, LoadListener {

    private lateinit var binding: ActivityHomeBinding

    /**
     * Set to true by initState, so the first onResume after creation always runs a login. Every
     * onResume then sets it back to false, and later logins happen only through the six-hour age
     * check.
     */
    private var forceLoginCheck: Boolean = false
    /**
     * Set to true in initState and to false in onDestroy.
     */
    private var isAlive: Boolean = false

    /**
     * Cancel listener of the battery-optimization dialog. Setting batteryPromptDismissed makes
     * shouldAskBatteryOptimization return false for the rest of this instance's life, so later
     * resumes stop offering that prompt.
     */
    private fun onBatteryPromptDismissed(dialog: DialogInterface) {
        batteryPromptDismissed = true
    }

    /**
     * Holds the shared instance from LocationProviderIntentReceiver.getInstance.
     * registerGpsReceiver sets it and onDestroy unregisters it, so onDestroy depends on onCreate
     * having reached registerGpsReceiver.
     */
    private lateinit var stateGPS: BroadcastReceiver
    /**
     * The on-my-way photo uses photoTimestamp, photoPath and photoFile, all set together by
     * createOnMyWayPhotoFile. The profile photo uses photoFileName and photoAbsolutePath, which
     * createImageFile sets instead.
     */
    private var photoTimestamp: String? = null
    private var photoPath: String? = null
    private var photoFileName: String? = null
    private var photoAbsolutePath: String? = null
    /**
     * Null until loadProfileImage finds a row whose IMEI matches this device. buildPhotoFileName
     * and uploadProfileImage dereference it with !!, so profile photo files cannot be created
     * before that lookup succeeds.
     */
    private var userData: UserData? = null
    private lateinit var bluetoothLeHelper: BluetoothLeHelper
    /**
     * Countdown shown before an on-my-way alarm. handleAlarmType and onOnMyWayButton set it, and
     * the on-my-way broadcast dismisses it and clears it to null once the alarm time arrives.
     */
    var countdownDialog: Dialog? = null
    /**
     * The permission prompt shown most recently. onPause dismisses it, and so does
     * checkPendingDialogs when nothing is left to ask; the next resume shows it again if it is
     * still needed.
     */
    private var currentDialog: Dialog? = null
    private var sessionTimestamp: String = DeviceInfo.currentTimestamp()
    /**
     * Id that uploadImage gets from RequestDispatcher.register. onDestroy unregisters it, and it
     * stays 0 when no upload was started.
     */
    private var uploadRequestId = 0L
    /**
     * Registered once in initState with a new AlarmHandler. sendTermsDeclined enqueues its message
     * on this id.
     */
    private var alarmHandlerId = 0L

    // Loading steps run one after the other: modules, mails, geofences
    private val loadSteps = intArrayOf(MODULES, MAILS, GEOFENCES, 5)
    /**
     * Index into loadSteps. onLoginSuccess starts the chain at loadSteps[0], and advanceLoadStep
     * moves it on after each loader reports back.
     */
    private var loadStepIndex = 0
    /**
     * Non-null while the on-my-way dialog exists. The on-my-way receiver creates it on demand and
     * sets it back to null when it receives an empty time.
     */
    private var onMyWayDialog: OnMyWayDialog? = null
    private lateinit var onMyWayReceiver: BroadcastReceiver
    private var photoFile: File? = null

    private lateinit var btnUpdatePos: CardView
    private lateinit var tvLicense: TextView
    private lateinit var rlTerms: RelativeLayout
    private lateinit var btnOk: CardView
    private lateinit var btnCancel: CardView

    /**
     * Registered in onResume for the NOTIFICATION_FILTER action and unregistered in onDestroy.
     * With showBadge it switches both notification icons to their active images and rebuilds the
     * menu listeners; without it, it only refreshes the tracking icons.
     */
    private val notificationBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, "notificationReceiver: ")
            if (intent.getBooleanExtra("showBadge", false)) {
                imgNotifCenter.setImage(R.drawable.ic_centro_not_on)
                buttonNavView.setImage(R.drawable.menu_notif)
                setupMenuClickListeners()
            } else {
                updateTrackingUi()
            }
            // A non-zero button type together with the enabled button preference means a Bluetooth
            // button is in use, so the service and its icon are re-checked on every notification
            // broadcast.
            if (RenvaTroApplication.getAppData().getButtonType() != 0 && ButtonPreferences.isEnabled()) {
                triggerBluetoothRefresh()
            }
        }
    }

    /**
     * Asks only when the GPS provider is off. A true dialog result opens the system location
     * settings through onGpsDialogResult; any other answer leaves GPS as it is.
     */
    private fun checkGpsEnabled() {
        if (!isGpsEnabled()) {
            ConfirmationDialog(
                this,
                null,
                getString(R.string.message_gps),
                true,
                getString(R.string.configuration_gps_android)
            ) { result ->
                onGpsDialogResult(result)
            }.show()
        }
    }

    /**
     * Does nothing when no server host is configured. Otherwise it logs in again with the stored
     * user and password, sending the response to onLoginSuccess and any error to onLoginFailure;
     * onComplete adds nothing.
     */
    protected fun forceLoginCheckAndRun(isLoading: Boolean) {
        val serverConfig = RenvaTroApplication.getServerConfig()
        if (serverConfig.getHost() != null) {
            val listener = object : SubscriberCallback<LoginResponse>() {
                override fun onError(e: Throwable) {
                    onLoginFailure(e)
                }

                override fun onComplete() {}

                override fun onNext(loginResponse: LoginResponse) {
                    onLoginSuccess(loginResponse)
                }
            }

            // The request is given the schedulers from WorkerScheduler and MainScheduler, and both
            // callbacks go on to touch views, hide the progress dialog and show toasts.
            val request = LoginRequest(WorkerScheduler.get(), MainScheduler.get())
            request.setParams(ServerCredentials(serverConfig.getUser(), serverConfig.getPassword()))
            request.execute(listener)
        }
    }

    /**
     * A response without account info ends the session: the error is logged, the user is logged
     * out, and a dialog that cannot be cancelled sends the NAK broadcast on accept. With an
     * account it saves the login, starts the chained loads, starts services, may restart the
     * activity, checks the license version and then hands the response to handleLoginResponse.
     */
    private fun onLoginSuccess(response: LoginResponse) {
        progressDialog?.hide()
        if (response.getAccountInfo() == null) {
            val noAccount = resources.getString(R.string.no_account)
            EventLogger().logError(noAccount)
            Toast.makeText(this, resources.getString(R.string.no_account), Toast.LENGTH_LONG).show()
            clearSession()
            RenvaTroApplication.getInstance().logout()

            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setMessage(R.string.nak_message)
            alertDialog.setCancelable(false).setPositiveButton(R.string.accept) { _, _ ->
                sendBroadcast(Intent("com.renvatro.android.Malvinas.NAK_BROADCAST"))
            }

            // Showing the dialog can throw, for example when the activity window is already gone.
            // The exception is only printed so that login handling does not crash.
            try {
                val alert = alertDialog.create()
                alert.setCanceledOnTouchOutside(false)
                alert.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val application = RenvaTroApplication.getInstance()
            application.saveLogin(response, false)
            application.registerActivity(this)
            application.refreshConfig()
            val terms = response.getSettings().getAgreement()
            EventLogger().setUser(RenvaTroApplication.getAppData().getUserName())
            // Only this call passes the activity as LoadListener, so it alone drives the onLoaded
            // and onLoadError chain. The three loads just below use a null listener and never
            // advance loadStepIndex.
            loadStep(loadSteps[0])
            MailLoader().load(null)
            ModuleLoader().load(null)
            GeofenceLoader().load(null)
            RenvaTroApplication.getInstance().startServices()
            // restartIfNeeded may call finish and start a fresh copy of this activity. The calls
            // after it still run on the instance that is finishing.
            restartIfNeeded()
            validateLicense(terms)
            handleLoginResponse(response)
        }
    }

    /**
     * Maps a step constant to its loader, with this activity as listener. Any other value, such as
     * the trailing entry of loadSteps, starts nothing, which ends the chain.
     */
    fun loadStep(step: Int) {
        when (step) {
            MODULES -> {
                ModuleLoader().load(this)
                Log.d(TAG, "Loading Modules")
            }
            MAILS -> {
                MailLoader().load(this)
                Log.d(TAG, "Loading Mails")
            }
            GEOFENCES -> {
                GeofenceLoader().load(this)
                Log.d(TAG, "Loading Geofences")
            }
        }
    }

    /**
     * When the throwable has no message, the logged text ends in "null". The user sees only the
     * generic login error toast, whatever the cause.
     */
    private fun onLoginFailure(e: Throwable) {
        progressDialog?.hide()
        var errorMessage: String?
        try {
            errorMessage = e.message
        } catch (ex: Exception) {
            ex.printStackTrace()
            errorMessage = "null"
        }
        EventLogger().logError("Unable to connect to the server, contact your provider. $errorMessage")
        Toast.makeText(this, resources.getString(R.string.login_error), Toast.LENGTH_LONG).show()
    }

    /**
     * True when the activity was rebuilt from saved state. In that case restoreNavigationState
     * skips handling the launch intent.
     */
    private var isRestored = false

    /**
     * Order matters here. initState must run before anything that reads featureOptions or the
     * alarm handler id. restoreNavigationState handles the launch intent before bindViews sets
     * showAlarmDialogs to true, so on a fresh start an SOS request from the intent without a
     * password check opens the map at once, with no cancel dialog. Views may only be used after
     * setContentView and bindViews. setupMenuClickListeners reads the stored login response with
     * !!, so a login must already be saved.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        initState()
        configureWindow()
        checkGpsEnabled()
        registerWidgetReceiver()
        registerOnMyWayReceiver()
        restoreNavigationState(savedInstanceState)
        setContentView(binding.root)
        bindViews()
        setInstance(this)
        setupConfirmButtons()
        updateTrackingUi()
        enqueueLocationUpdate()
        loadProfileImage()
        setupViewPagerAndTabs()
        setupMenuClickListeners()
        handleButtonIntent()
        scheduleBluetoothAlarm()
        registerGpsReceiver()
        initBluetoothHelper()
        handlePushAction()
        updateBannerVisibility()
    }

    /**
     * Unregisters the receivers registered in onCreate and onResume, drops the upload handler and
     * cancels any pending profile POST before the superclass tears the activity down. The alarm
     * cancel runs only when alarmManager has been set.
     */
    override fun onDestroy() {
        RequestDispatcher.getInstance().unregister(uploadRequestId)
        pendingUploadRequest?.cancel()
        isAlive = false
        unregisterReceiver(widgetAlarmReceiver)
        unregisterReceiver(onMyWayReceiver)
        unregisterReceiver(notificationBroadcastReceiver)
        unregisterReceiver(stateGPS)
        locationSubscriber?.dispose()
        if (alarmManager != null) {
            alarmManager!!.cancel(alarmPendingIntent!!)
        }
        super.onDestroy()
    }

    /**
     * Runs on every return to the screen: notification and tracking UI refresh, restart check,
     * reopening an active SOS map, then one permission prompt. A login runs when it is forced or
     * when the last check is more than 21,600,000 ms (six hours) old. Example: last check seven
     * hours ago gives 25,200,000 ms, which is more than the limit, so forceLoginCheckAndRun(false)
     * runs.
     */
    override fun onResume() {
        super.onResume()
        updateNotificationIndicator()
        updateTrackingUi()
        restartIfNeeded()
        openActiveSosAlarm()
        checkPendingDialogs()
        val timeAlive = System.currentTimeMillis() - RenvaTroApplication.getInstance().getLastLoginCheck()
        ReceiverHelper.register(this, notificationBroadcastReceiver, IntentFilter("NOTIFICATION_FILTER"), false)
        if (forceLoginCheck || timeAlive > 21600000L) {
            forceLoginCheckAndRun(false)
        }
        forceLoginCheck = false
        updateBluetoothIcon()
        refreshNotifications()

        // openEnvironmentTab is a public companion flag set outside this class. It is cleared
        // before use, so it switches the pager to the environment page only once.
        if (openEnvironmentTab) {
            openEnvironmentTab = false
            viewPager.currentItem = pagerAdapter.getPositionForIcon(R.drawable.icon_entorno)
        }
    }

    /**
     * Stored under the same key that restoreNavigationState reads back after the activity is
     * recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selected_navigation_drawer_group_position", selectedDrawerGroup)
    }

    /**
     * Registration is paired with onStop, so EventBus events reach this activity only while it is
     * started.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Cached copies of TrackingPrefs values. updateTrackingUi refreshes them, and onHideModeClick
     * flips hideMode and writes it back.
     */
    private var hideMode: Boolean = false
    private var trackingDistance: Int = 0
    private var trackingMode: Int = 0

    private var selectedDrawerGroup = 0
    /**
     * Once true, shouldAskBatteryOptimization returns false for the rest of this instance. Both
     * cancelling and declining the battery dialog set it.
     */
    private var batteryPromptDismissed = false
    /**
     * Title shown before onAlarmInfo replaced it with the alarm's name.
     */
    private var titleBeforeAlarm: String? = null
    private lateinit var tvTitle: TextView
    private lateinit var viewPager: CustomSwipeViewPager
    private var alarmManager: AlarmManager? = null
    private var alarmPendingIntent: PendingIntent? = null

    private lateinit var mSlidingTabLayout: TabLayout
    private lateinit var pagerAdapter: HomePagerAdapter
    /**
     * Starts false and is set to true by bindViews. handleButtonIntent sets it back to false for
     * hardware-button intents. triggerAlarm shows the cancel-code dialog only while it is true.
     */
    private var showAlarmDialogs: Boolean = false
    private lateinit var llTrackOptHide: LinearLayout
    private lateinit var ivTracking: ImageView
    private lateinit var ivTrackingDistance: ImageView
    private lateinit var ivBluetooth: ImageView

    private lateinit var layoutTrackingOptions: LinearLayout
    private lateinit var llAdditionalMainFunction: LinearLayout
    private lateinit var tvAdditionalMainFunction: TextView

    private lateinit var ivImage: ImageView
    private lateinit var tvName: TextView
    private lateinit var tvTel: TextView

    private lateinit var ivAdditionalMainFunction: ImageView
    /**
     * First entry of the additional-function list, or null. onAdditionalMainFunctionClick
     * dereferences it with !!.
     */
    private var additionalMainFunction: AdditionalFunction? = null

    private lateinit var llServicioTecnico: LinearLayout
    private lateinit var tvServicioTecnico: TextView
    private lateinit var llComandos: LinearLayout
    private lateinit var tvComandos: TextView
    private lateinit var llConfig: LinearLayout
    /**
     * Created in initState and read with !! elsewhere. For technical service and commands, state 0
     * hides the menu entry, any state other than 1 greys its text, and state 2 makes its click do
     * nothing.
     */
    private var featureOptions: ServiceOptions? = null

    private var locationManager: LocationManager? = null
    private var locationSubscriber: LocationSubscriber? = null
    private lateinit var flFunciones: FrameLayout

    private lateinit var btnCerrar: ImageView
    private lateinit var buttonNavView: ImageView

    private lateinit var llMenuH: LinearLayout

    lateinit var vpAdsBanner: ViewPager2
    /**
     * Stays empty until loadBanners gets a non-empty list. updateBannerVisibility uses that
     * emptiness to decide between loading banners and just showing the banner pager.
     */
    private var banners: List<BannerItem> = emptyList()
    private lateinit var llNotifCenter: LinearLayout
    private lateinit var imgNotifCenter: ImageView
    private lateinit var llProgress: LinearLayout
    private lateinit var btnHideMode: SwitchCompat

    /**
     * Title restored when the user backs out of the fragment container to the pager. It is saved
     * by onMenuButtonClick, and by showPushFragment for push-opened screens.
     */
    private var previousTitle: String? = null

    /**
     * Read from default shared preferences in initState.
     */
    private var navigationDrawerLearned = false
    /**
     * Profile-link POST started by uploadProfileImage. onDestroy cancels it when it is still set.
     */
    private var pendingUploadRequest: HttpPostRequest? = null

    /**
     * Callback through which NotificationCenterFragment.refresh reports whether unread
     * notifications exist.
     */
    interface ResultCallback {
        fun onResult(hasUnread: Boolean)
    }

    /**
     * The argument is not read. The map activity gets the ON MY WAY alarm code, cancel code and
     * name, the same extras that startAlarmMap builds for other alarm types.
     */
    fun startOnMyWayAlarm(obj: Any?) {
        val myIntent = Intent(this@HomeActivity, MapAlarmsActivity::class.java)
        myIntent.putExtra("code", RenvaTroApplication.getAlarmCode("ON MY WAY"))
        myIntent.putExtra("cancelCode", RenvaTroApplication.getAlarmCancelCode("ON MY WAY"))
        myIntent.putExtra("alarm", "ON MY WAY")
        startActivity(myIntent)
    }

    /**
     * Handles two actions. On the on-my-way alarm broadcast it closes any countdown, makes sure
     * the on-my-way dialog exists, then either ends it, when the time extra is an empty string, or
     * updates its time and destination flag. The image broadcast is passed to the dialog if one
     * exists. Every exception is printed rather than thrown, so a bad broadcast cannot crash the
     * receiver.
     */
    private fun registerOnMyWayReceiver() {
        onMyWayReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                try {
                    if (intent.action == "com.renvatro.android.Malvinas.ON_MY_WAY_ALARM_BROADCAST") {
                        if (countdownDialog != null) {
                            try {
                                countdownDialog!!.dismiss()
                                countdownDialog = null
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // The dialog is created before the time is checked. An ending broadcast
                        // that arrives with no dialog therefore briefly marks on-my-way active,
                        // shows a dialog and then dismisses it again.
                        if (onMyWayDialog == null) showOnMyWayDialog()
                        val ms = intent.getStringExtra("ON_MY_WAY_ALARM_TIME")
                        val destination = intent.getBooleanExtra("ON_MY_WAY_TRACKING_DESTINATION", false)
                        // Only the exact empty string ends the dialog. A missing extra gives null,
                        // which goes to setTime(null).
                        if (ms == "") {
                            Log.d(TAG, "dismissing timer: ")
                            RenvaTroApplication.getInstance().setOnMyWayActive(false)
                            onMyWayDialog?.dismiss()
                            onMyWayDialog = null
                        } else {
                            onMyWayDialog?.setTime(ms)
                            onMyWayDialog?.setTrackingDestination(destination)
                        }
                    } else if (intent.action == "ON_MY_WAY_IMAGE_BROADCAST") {
                        onMyWayDialog?.onImageReceived(intent)
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }

        val onMyWayFilter = IntentFilter()
        onMyWayFilter.addAction("com.renvatro.android.Malvinas.ON_MY_WAY_ALARM_BROADCAST")
        onMyWayFilter.addAction("ON_MY_WAY_IMAGE_BROADCAST")

        ReceiverHelper.register(this, onMyWayReceiver, onMyWayFilter, false)
    }

    /**
     * Widget alarm broadcasts go through handleIntent, the same path as a launch intent, so the
     * alarm_to_send and no_countdown extras and the transmitting guard apply to them too.
     */
    private fun registerWidgetReceiver() {
        widgetAlarmReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                handleIntent(intent)
            }
        }

        val filter = IntentFilter()
        filter.addAction("com.renvatro.android.Malvinas.WIDGET_ALARM_BROADCAST")

        ReceiverHelper.register(this, widgetAlarmReceiver, filter, false)
    }

    private lateinit var widgetAlarmReceiver: BroadcastReceiver

    /**
     * Maps four push_action values from the launch intent to fragments. For any other value the
     * else branch returns from the whole method, so nothing is shown.
     */
    private fun handlePushAction() {
        try {
            val extras = intent.extras
            if (extras != null && extras.containsKey("push_action")) {
                val pushAction = intent.getStringExtra("push_action")
                if (pushAction != null) {
                    val fragment: Fragment = when (pushAction) {
                        "SURVEY" -> SurveyFragment()
                        "START_CHAT" -> ChatFragment()
                        "INBOX_MESSAGE" -> InboxFragment()
                        "EVENT_IM_HERE" -> EventosEstoyAquiFragment()
                        else -> return
                    }
                    showPushFragment(fragment)
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Saves the current title so that back can restore it. The title is then set to the
     * notification-center text whatever fragment was pushed.
     */
    private fun showPushFragment(fragment: Fragment) {
        previousTitle = tvTitle.text.toString()
        replaceFragment(supportFragmentManager, fragment)
        showFragmentContainer()
        tvTitle.text = TitleUtils.capitalize(getString(R.string.notification_center))
        mSlidingTabLayout.getTabAt(0)
    }

    /**
     * Acts only on an alarm_to_send extra. A new alarm is ignored while another is transmitting,
     * except ON MY WAY, which always passes. The transmitting flag is set before dispatch, even
     * for type strings that handleAlarmType ignores. Example: SOS while transmitting does nothing,
     * and ON MY WAY while transmitting still opens its countdown.
     */
    fun handleIntent(intent: Intent) {
        if (intent.extras != null) {
            val possibleAlarmType = intent.extras!!.getString("alarm_to_send")
            if (possibleAlarmType != null) {
                val application = RenvaTroApplication.getInstance()
                if (!application.isAlarmTransmitting() || possibleAlarmType == "ON MY WAY") {
                    application.setAlarmTransmitting(true)
                    // The no_countdown extra defaults to false, so the countdown or button flow
                    // runs unless the sender asked to skip it.
                    val skipCountdownChecking: Boolean = if (intent.extras!!.containsKey("no_countdown")) {
                        intent.extras!!.getBoolean("no_countdown")
                    } else {
                        false
                    }
                    handleAlarmType(possibleAlarmType, skipCountdownChecking)
                }
            }
        }
    }

    /**
     * Only intents flagged EXTRA_FROM_BUTTON apply. Cancel dialogs are turned off first, then the
     * configured button action picks panic, fire or assistance; any other action does nothing.
     */
    private fun handleButtonIntent() {
        try {
            if (intent.extras != null) {
                val extras = intent.extras!!
                if (extras.getBoolean("EXTRA_FROM_BUTTON", false)) {
                    showAlarmDialogs = false
                    if (ButtonPreferences.getAction() == AlarmConstants.ACTION_PANIC) {
                        onPanicButton()
                    } else if (ButtonPreferences.getAction() == AlarmConstants.ACTION_FIRE) {
                        onFireButton()
                    } else if (ButtonPreferences.getAction() == AlarmConstants.ACTION_ASSISTANCE) {
                        onAssistanceButton()
                    }
                }
            }
        } catch (exception: NullPointerException) {
            exception.printStackTrace()
        }
    }

    private fun onPhotoClick(view: View) {
        showPhotoChoiceDialog()
    }

    /**
     * The cancel code depends on the type: SOS uses the panic code, FIRE the fire code, and every
     * other type the assistance code. With dialogs on, the cancel dialog cannot be dismissed and
     * its result goes to pendingDialogListener. Without dialogs the map opens directly, with no
     * isMapAlarmEnabled check.
     */
    fun triggerAlarm(alarmType: String) {
        val confirmationCallback = AlarmCallback { result ->
            pendingDialogListener(result)
        }
        val dialog: Dialog
        if (alarmType == "SOS") {
            if (showAlarmDialogs) {
                dialog = CancelAlarmDialog(this, alarmType, RenvaTroApplication.getAppData().getPanicCancelCode(), confirmationCallback)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                dialog.show()
                return
            }
        } else if (alarmType == "FIRE") {
            if (showAlarmDialogs) {
                dialog = CancelAlarmDialog(this, alarmType, RenvaTroApplication.getAppData().getFireCancelCode(), confirmationCallback)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                dialog.show()
                return
            }
        } else if (showAlarmDialogs) {
            dialog = CancelAlarmDialog(this, alarmType, RenvaTroApplication.getAppData().getAssistanceCancelCode(), confirmationCallback)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.show()
            return
        }
        startAlarmMap(alarmType)
    }

    /**
     * After the cancel dialog, the alarm either opens the map activity or is sent at once,
     * depending on AppFeatures.isMapAlarmEnabled. A null result does nothing on either path.
     */
    private fun pendingDialogListener(alarmType: Any?) {
        if (AppFeatures.isMapAlarmEnabled()) startAlarmMap(alarmType) else sendPanicAlarm(alarmType)
    }

    /**
     * The argument is cast to String, so any other non-null type throws ClassCastException. The
     * alarm is recorded in AlarmTracker before the map activity gets its code, cancel code and
     * name.
     */
    private fun startAlarmMap(alarmType: Any?) {
        if (alarmType != null) {
            val alarm = alarmType as String
            AlarmTracker.track(alarm)
            val myIntent = Intent(this@HomeActivity, MapAlarmsActivity::class.java)
            myIntent.putExtra("code", RenvaTroApplication.getAlarmCode(alarm))
            myIntent.putExtra("cancelCode", RenvaTroApplication.getAlarmCancelCode(alarm))
            myIntent.putExtra("alarm", alarm)
            startActivity(myIntent)
        }
    }

    /**
     * Each call registers a new AlarmHandler and passes the returned id and the current message
     * counter with the alarm's codes. The handler id from initState is not used here.
     */
    private fun sendPanicAlarm(alarmType: Any?) {
        if (alarmType != null) {
            val panicType = alarmType as String
            AlarmTracker.track(panicType)
            val application = RenvaTroApplication.getInstance()
            application.sendAlarm(
                panicType,
                RenvaTroApplication.getAlarmCode(panicType),
                RenvaTroApplication.getAlarmCancelCode(panicType),
                RequestDispatcher.getInstance().register(
                    AlarmHandler("/handler/SmartPanicsAlarmHandler" + ServiceUrls.getAuthParams(true))
                ),
                application.getMessageCounter()
            )
        }
    }

    /**
     * ON MY WAY with skip opens the map straight away; without skip it shows the countdown dialog.
     * SOS with skip opens the map; without skip it goes through onPanicButton, which adds the
     * password and cancel-dialog checks. FIRE and ASSISTANCE ignore the skip flag. Other types do
     * nothing.
     */
    private fun handleAlarmType(alarmType: String, skipCountdownChecking: Boolean) {
        when (alarmType) {
            "ON MY WAY" -> {
                if (skipCountdownChecking) {
                    startOnMyWayAlarm("")
                } else {
                    countdownDialog = CountdownTimerDialog(this@HomeActivity, null)
                    countdownDialog!!.show()
                }
            }

            "SOS" -> if (skipCountdownChecking) startAlarmMap(alarmType) else onPanicButton()
            "FIRE" -> onFireButton()
            "ASSISTANCE" -> onAssistanceButton()
        }
    }

    /**
     * The pager and the fragment container are never shown together. Several handlers read
     * flFunciones.isShown to tell which mode is active.
     */
    private fun showViewPager() {
        Log.d(TAG, "showViewPager: ")
        viewPager.visible()
        flFunciones.gone()
    }

    private fun showFragmentContainer() {
        viewPager.gone()
        flFunciones.visible()
    }

    /**
     * Request code 1987 belongs to the storage permission asked for by pickImageFromGallery. An
     * empty result means the request was interrupted. On grant the gallery pick is retried, and on
     * denial a snackbar offers the app's settings page.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1987) {
            if (grantResults.isEmpty()) {
                Log.i(TAG, "User interaction was cancelled.")
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "Permission granted, updates requested, starting location updates")
                pickImageFromGallery()
            } else {
                showPermissionDeniedSnackbar()
            }
        }
    }

    /**
     * All providers-changed broadcasts go to the shared receiver instance. It is the only
     * registration here with true as the last argument.
     */
    private fun registerGpsReceiver() {
        stateGPS = LocationProviderIntentReceiver.getInstance()
        ReceiverHelper.register(this, stateGPS, IntentFilter("android.location.PROVIDERS_CHANGED"), true)
    }

    /**
     * Without fine or coarse location permission it returns at once. Otherwise the first fix just
     * removes this listener from locationManager, which initState set.
     */
    override fun onLocationChanged(location: Location) {
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        locationManager!!.removeUpdates(this)
    }

    override fun onProviderDisabled(provider: String) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    /**
     * The dialog's choice goes to onPhotoChoiceSelected: 0 picks from the gallery and 1 opens the
     * camera.
     */
    private fun showPhotoChoiceDialog() {
        PhotoChoiceDialog(this) { choice -> onPhotoChoiceSelected(choice) }.show()
    }

    /**
     * Below API 33 the storage read permission must be granted first. If it is missing, request
     * 1987 asks for it and the result handler retries this method. From API 33 the picker starts
     * directly, and its result arrives under 1889.
     */
    private fun pickImageFromGallery() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.READ_EXTERNAL_STORAGE"), 1987)
        } else {
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1889)
        }
    }

    /**
     * Runs on every resume. While SOS is active the map reopens with the panic codes. NEW_TASK is
     * needed because the intent is started with the application context, and REORDER_TO_FRONT
     * brings an existing map activity forward instead of stacking a new one.
     */
    private fun openActiveSosAlarm() {
        if (SosStatus.isActive()) {
            val mapIntent = Intent(RenvaTroApplication.getInstance(), MapAlarmsActivity::class.java)
            mapIntent.putExtra("code", RenvaTroApplication.getAppData().getPanicCode())
            mapIntent.putExtra("cancelCode", RenvaTroApplication.getAppData().getPanicCancelCode())
            mapIntent.putExtra("alarm", "SOS")
            mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mapIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(mapIntent)
        }
    }

    private fun triggerBluetoothRefresh() {
        checkBluetoothService()
    }

    /**
     * First fires 1000 ms from now and then every 900,000 ms (15 minutes), waking the device.
     * Request code 0 with the same intent gives an equal PendingIntent, so calling this again on
     * each create replaces the earlier alarm rather than adding one.
     */
    private fun scheduleBluetoothAlarm() {
        val manager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val broadcast = PendingIntent.getBroadcast(
            this,
            0,
            Intent(this, BTAlarmReceiver::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        manager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            1000 + System.currentTimeMillis(),
            900000L,
            broadcast
        )
    }

    /**
     * Buttons on the license-terms panel that validateLicense opens.
     */
    private fun setupConfirmButtons() {
        btnOk.setOnClickListener(this::onTermsAccepted)
        btnCancel.setOnClickListener(this::onTermsDeclined)
    }

    /**
     * Only a true result sends the decline message. The result is cast to Boolean, so a null
     * result throws.
     */
    private fun showDeclineConfirm() {
        ConfirmationDialog(
            this,
            null,
            getString(R.string.alert_body_no_accept_license),
            true,
            getString(R.string.yes)
        ) { result ->
            if (result as Boolean) sendTermsDeclined()
        }.show()
    }

    /**
     * Compares the stored accepted version with the current license version. When they differ, the
     * terms panel opens with the server's agreement text. When they match, the login-check time is
     * recorded, which restarts the six-hour count used in onResume. While terms are pending, that
     * time is updated only by onTermsAccepted.
     */
    private fun validateLicense(terms: String) {
        Log.d(TAG, "Controlando licencia")
        val saved = LicenseStore.getAccepted()
        if (saved != RenvaTroApplication.getAppData().getLicenseVersion()) {
            Log.d(TAG, "Licencia cambió, aceptar nueva")
            runOnUiThread { showLicenseTerms(terms) }
        } else {
            RenvaTroApplication.getInstance().setLastLoginCheck(System.currentTimeMillis())
        }
    }

    private fun showLicenseTerms(terms: String) {
        tvLicense.text = terms
        rlTerms.visible()
    }

    /**
     * The title is always set to the settings text, whatever fragment is shown.
     */
    private fun showFragment(fragment: Fragment) {
        replaceFragment(supportFragmentManager, fragment)
        showFragmentContainer()
        tvTitle.text = TitleUtils.capitalize(getString(R.string.settings))
        mSlidingTabLayout.getTabAt(0)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        Log.i("KEY", "$keyCode - $event")
        return super.onKeyUp(keyCode, event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        Log.i("KEY", "Disparo")
        return super.dispatchKeyEvent(event)
    }

    /**
     * Used by the app-not-available dialog's accept button.
     */
    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * The result is cast to Boolean, so a null result throws. Only true opens the location
     * settings.
     */
    private fun onGpsDialogResult(result: Any?) {
        if (result as Boolean) {
            startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
        }
    }

    /**
     * Cancelling the background-location dialog moves on to the battery-optimization prompt when
     * that prompt is still needed.
     */
    private fun onBatteryDialogCancel(dialog: DialogInterface) {
        if (shouldAskBatteryOptimization()) {
            showBatteryOptimizationDialog()
        }
    }

    /**
     * Asks only when PermissionHelper reports the prompt is needed and the user has not already
     * declined or cancelled it in this instance.
     */
    private fun shouldAskBatteryOptimization(): Boolean {
        return PermissionHelper.needsBatteryOptimizationPrompt(this) && !batteryPromptDismissed
    }

    /**
     * Cancelling the notification dialog still requests the permission, just as accepting does.
     */
    private fun onNotificationDialogCancel(dialog: DialogInterface) {
        PermissionHelper.requestNotificationPermission(this, null)
    }

    /**
     * A null or false result stops further battery prompts for this instance. Only true opens the
     * system request.
     */
    private fun onBatteryDialogAccepted(result: Any?) {
        if (result != null && result as Boolean) {
            PermissionHelper.requestIgnoreBatteryOptimizations(this)
        } else {
            batteryPromptDismissed = true
        }
    }

    private fun onNotificationPermissionAccepted(result: Any?) {
        PermissionHelper.requestNotificationPermission(this, null)
    }

    /**
     * Uses the application's LocationManager rather than the locationManager field.
     */
    private fun isGpsEnabled(): Boolean {
        val locationManager = RenvaTroApplication.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * True on API 30+ without the background location permission, and always false below API 30.
     */
    private fun isBackgroundLocationMissing(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !PermissionHelper.hasBackgroundLocation(this)
    }

    /**
     * Stored in currentDialog so that onPause or a later checkPendingDialogs can dismiss it.
     */
    private fun showNotificationPermissionDialog() {
        val dialog = ConfirmationDialog.create(
            this,
            null,
            resources.getString(R.string.permissions_notifications),
            false,
            resources.getString(R.string.accept)
        ) { result -> onNotificationPermissionAccepted(result) }
        dialog.setOnCancelListener { d -> onNotificationDialogCancel(d) }
        dialog.show()
        currentDialog = dialog
    }

    /**
     * Cancelling goes to onBatteryPromptDismissed, which stops the prompt for the rest of this
     * instance.
     */
    private fun showBatteryOptimizationDialog() {
        val dialog = ConfirmationDialog.create(
            this,
            null,
            resources.getString(R.string.permissions_battery),
            true,
            resources.getString(R.string.accept)
        ) { result -> onBatteryDialogAccepted(result) }
        dialog.setOnCancelListener { d -> onBatteryPromptDismissed(d) }
        dialog.show()
        currentDialog = dialog
    }

    /**
     * Granted starts the system background-location request. Declined or cancelled falls through
     * to the battery prompt when it is still needed.
     */
    private fun showBackgroundLocationDialog() {
        val dialog = BackgroundLocationDialog.create(this) { granted: Boolean ->
            if (granted) {
                PermissionHelper.requestBackgroundLocation(this)
            } else if (shouldAskBatteryOptimization()) {
                showBatteryOptimizationDialog()
            }
        }
        dialog.setOnCancelListener { d -> onBatteryDialogCancel(d) }
        dialog.show()
        currentDialog = dialog
    }

    private fun checkPendingDialogs() {
        // Any result other than PERMISSION_GRANTED counts as not granted.
        // Prompts are tried in this order: notification, background location, battery
        // optimization. At most one shows per resume.
        if (PermissionHelper.checkNotificationPermission(this) != PackageManager.PERMISSION_GRANTED) {
            showNotificationPermissionDialog()
        } else if (isBackgroundLocationMissing()) {
            showBackgroundLocationDialog()
        } else if (shouldAskBatteryOptimization()) {
            showBatteryOptimizationDialog()
        } else {
            currentDialog?.dismiss()
        }
    }

    /**
     * Anchored to the content root and shown for LENGTH_LONG, with one action button.
     */
    private fun showSnackbar(titleResId: Int, actionResId: Int, clickListener: View.OnClickListener) {
        val rootView = findViewById<View>(android.R.id.content)
        val title = resources.getString(titleResId)
        val snackbar = Snackbar.make(rootView, title, Snackbar.LENGTH_LONG)

        val actionText = getString(actionResId)
        snackbar.setAction(actionText, clickListener)

        snackbar.show()
    }

    /**
     * Opens this package's system details page in a new task, where the user can grant the denied
     * permission.
     */
    private fun openAppSettings(v: View) {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", "com.renvatro.android.Malvinas", null)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun showPermissionDeniedSnackbar() {
        showSnackbar(
            titleResId = R.string.permission_denied_explanation,
            actionResId = R.string.settings,
            clickListener = ::openAppSettings
        )
    }

    /**
     * Does nothing when no activity can take a photo. createImageFile throws NullPointerException
     * through buildPhotoFileName while userData is null; that is caught and ends in the error
     * toast. The photo is written through the FileProvider URI, and the result arrives under 1235.
     */
    private fun openCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (cameraIntent.resolveActivity(packageManager) != null) {
            val photoFile = try {
                createImageFile()
            } catch (ex: NullPointerException) {
                ex.printStackTrace()
                null
            }
            if (photoFile != null) {
                val photoURI = FileProvider.getUriForFile(this, "com.renvatro.android.Malvinas.provider", photoFile)
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(cameraIntent, 1235)
            } else {
                Toast.makeText(this, getString(R.string.error_uploading_picture), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The file goes in a SmartPanics folder under the app's external files directory. mkdir
     * creates only that last level. The file name comes from buildPhotoFileName and is kept in
     * photoFileName, and photoAbsolutePath is what the later resize and upload read.
     */
    private fun createImageFile(): File {
        val filePath = "${RenvaTroApplication.getInstance().getExternalFilesDir(null)}/SmartPanics/"
        val dir = File(filePath)
        if (!dir.exists()) {
            dir.mkdir()
        }
        photoFileName = buildPhotoFileName()
        val image = File(dir, photoFileName)
        photoAbsolutePath = image.absolutePath
        return image
    }

    /**
     * With a button in use the service and icon are re-checked; otherwise the icon is hidden.
     */
    private fun updateBluetoothIcon() {
        if (RenvaTroApplication.getAppData().getButtonType() != 0 && ButtonPreferences.isEnabled()) {
            triggerBluetoothRefresh()
        } else {
            ivBluetooth.gone()
        }
    }

    /**
     * Auto-scrolls every 5000 ms inside lifecycleScope, so scrolling stops when the activity's
     * lifecycle ends. Tapping a banner opens its URL in a WebViewFragment in the container and
     * hides the banner pager.
     */
    private fun setupBannerAdapter(banners: List<BannerItem>) {
        vpAdsBanner.visible()
        vpAdsBanner.autoScroll(lifecycleScope, 5000L)
        val adapter = ItemAdapter(banners) { banner ->
            Log.d(TAG, "loadRenvatroBanner url: " + banner.url)
            val fragment = WebViewFragment(banner.url)
            replaceFragment(supportFragmentManager, fragment)
            showFragmentContainer()
            vpAdsBanner.gone()
        }

        vpAdsBanner.adapter = adapter
    }

    /**
     * The custom pager receives the adapter's enabled-tab list before the adapter is attached. The
     * tab listener keeps the title, the banner and the container's back stack in step with the
     * chosen tab, and setupTabIndicators then selects the first enabled tab.
     */
    private fun setupViewPagerAndTabs() {
        pagerAdapter = HomePagerAdapter(supportFragmentManager, this)
        viewPager.setListTabsEnabled(pagerAdapter.getTabsEnabled())
        viewPager.adapter = pagerAdapter
        mSlidingTabLayout.setupWithViewPager(viewPager)
        mSlidingTabLayout.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            // Tapping the current tab again returns from the menu or container to the pager and
            // clears the container's back stack. If findTabTitle does not know the tab, the old
            // title stays.
            override fun onTabReselected(tab: TabLayout.Tab) {
                if (llMenuH.isShown || flFunciones.isShown) {
                    llMenuH.visibility = View.GONE
                    flFunciones.visibility = View.GONE
                    viewPager.visibility = View.VISIBLE
                }
                refreshBanner()
                if (supportFragmentManager.backStackEntryCount > 0) {
                    // With a null name, POP_BACK_STACK_INCLUSIVE pops the whole back stack, not
                    // just the top entry.
                    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
                val title = findTabTitle(pagerAdapter.getPageTitle(tab.position)) ?: return
                tvTitle.text = title
            }

            // Selecting position 0 shows the not-available dialog; BadTokenException is caught in
            // case the window is already gone. An unknown tab title gives an empty title through
            // getTabTitle.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == 0 && !this@HomeActivity.isFinishing) {
                    try {
                        showAppNotAvailableDialog()
                    } catch (e: WindowManager.BadTokenException) {
                        e.printStackTrace()
                    }
                }
                if (llMenuH.isShown || flFunciones.isShown) {
                    llMenuH.visibility = View.GONE
                    showViewPager()
                }
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
                val title = getTabTitle(pagerAdapter.getPageTitle(tab.position).toString())
                tvTitle.text = title
                updateBannerVisibility()
            }

            // Page titles are compared with the upper-cased utilities string, the same form
            // upper() builds for findTabTitle.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabTitle = pagerAdapter.getPageTitle(tab.position)
                if (getString(R.string.utilities).uppercase(Locale.getDefault()) == tabTitle) {
                    UtilitiesFragment.onTabHidden()
                }
            }
        })
        setupTabIndicators()
    }

    /**
     * The tab strip is taken as the TabLayout's first child. Each tab gets its custom view and is
     * clickable only when enabled. The first enabled tab is selected, and tabs with an empty title
     * are hidden. Example: tabs disabled, enabled, enabled select index 1.
     */
    private fun setupTabIndicators() {
        val tabStrip = mSlidingTabLayout.getChildAt(0) as LinearLayout
        var focusedTab = false
        val tabCount = mSlidingTabLayout.tabCount
        for (index in 0 until tabCount) {
            val tab = mSlidingTabLayout.getTabAt(index)
            tab?.customView = pagerAdapter.getTabView(index)
            tabStrip.getChildAt(index).isClickable = pagerAdapter.isTabEnabled(index)
            tabStrip.getChildAt(index).isEnabled = pagerAdapter.isTabEnabled(index)
            if (pagerAdapter.isTabEnabled(index) && !focusedTab) {
                tab!!.select()
                focusedTab = true
            }
            if (pagerAdapter.getPageTitle(index) == "") {
                tabStrip.getChildAt(index).visibility = View.GONE
            }
        }
    }

    /**
     * indexOf looks for a MenuFunction built from the key, using MenuFunction's equality. A
     * missing key gives -1 and an IndexOutOfBoundsException, and a missing login response or
     * function list throws a NullPointerException. The callers catch both and fall back to default
     * names.
     */
    private fun menuFunctionName(key: String): String {
        val menuFunction = MenuFunction(key)
        val menuFunctions = RenvaTroApplication.getLoginResponse()!!.getSettings().getMenuFunctions()!!
        return menuFunctions[RenvaTroApplication.getLoginResponse()!!.getSettings().getMenuFunctions()!!.indexOf(menuFunction)].nombre
    }

    private fun upper(resId: Int): String {
        return getString(resId).uppercase(Locale.getDefault())
    }

    // Title shown for a tab; the server may rename each main function. Null when the tab is unknown.
    private fun findTabTitle(title: CharSequence?): String? {
        // Assigned in every branch that can fall through to the final return. The groups branch
        // returns on every path, so it needs no fallback.
        val fallback: Int
        when (title) {
            upper(R.string.my_alarms) -> {
                fallback = R.string.my_alarms
                try {
                    val name = menuFunctionName("FuncMisAlarmas")
                    return if (name.isNotEmpty()) name else TitleUtils.capitalize(getString(R.string.my_alarms))
                } catch (e: Exception) {
                    Log.w("AlarmasFragment", "No tiene funciones principales, no puedo setear el nombre.")
                }
            }
            upper(R.string.utilities) -> {
                fallback = R.string.utilities
                // A utilities name stored in app data wins; otherwise the generic fallback below
                // is used.
                if (RenvaTroApplication.getAppData().hasUtilitiesName()) {
                    return RenvaTroApplication.getAppData().getUtilitiesName()
                }
            }
            upper(R.string.my_vehicles) -> {
                fallback = R.string.my_vehicles
                try {
                    val name = menuFunctionName("FuncMisMoviles")
                    return if (name.isNotEmpty()) name else TitleUtils.capitalize(getString(R.string.my_vehicles))
                } catch (e: Exception) {
                    Log.w("MovilesFragment", "No tiene funciones principales, no puedo setear el nombre.")
                }
            }
            // Unlike the other branches, both the empty-name case and the error case fall back to
            // the my_group string, not to the tab's own label.
            upper(R.string.groups) -> {
                try {
                    val name = menuFunctionName("FuncMiGrupo")
                    return if (name.isNotEmpty()) name else TitleUtils.capitalize(getString(R.string.my_group))
                } catch (e: Exception) {
                    Log.w("GrupoFragment", "No tiene funciones principales, no puedo setear el nombre.")
                    return TitleUtils.capitalize(getString(R.string.my_group))
                }
            }
            upper(R.string.accounts) -> {
                fallback = R.string.accounts
                try {
                    val name = menuFunctionName("FuncMisCuentas")
                    return if (name.isNotEmpty()) name else TitleUtils.capitalize(getString(R.string.accounts))
                } catch (e: Exception) {
                    Log.w("CuentasFragment", "No tiene funciones principales, no puedo setear el nombre.")
                }
            }
            upper(R.string.videos_android) -> {
                fallback = R.string.videos_android
                try {
                    val name = menuFunctionName("FuncMisCamaras")
                    return if (name.isNotEmpty()) name else TitleUtils.capitalize(getString(R.string.videos_android))
                } catch (e: Exception) {
                    Log.w("CamarasFragment", "No tiene funciones principales, no puedo setear el nombre.")
                }
            }
            upper(R.string.my_Environment) -> {
                fallback = R.string.my_Environment
                try {
                    val name = menuFunctionName("FuncMiEntorno")
                    return if (name.isNotEmpty()) name else TitleUtils.capitalize(getString(R.string.my_Environment))
                } catch (e: Exception) {
                    Log.w("MiEntornoFragment", "No tiene funciones principales, no puedo setear el nombre.")
                }
            }
            else -> return null
        }
        return TitleUtils.capitalize(getString(fallback))
    }

    /**
     * Same lookup as findTabTitle, with an empty string instead of null for unknown titles.
     */
    private fun getTabTitle(title: String): String {
        return findTabTitle(title) ?: ""
    }

    /**
     * Banners apply only when the lower-cased signature contains the fixed marker and the banner
     * mode is "BANNER". The first call loads them; later calls just show the already filled pager.
     */
    private fun updateBannerVisibility() {
        val signature = "signatureExampleClient".lowercase(Locale.ROOT)
        if (signature.contains("wesafe") && RenvaTroApplication.getAppData().getBannerMode() == "BANNER") {
            if (banners.isEmpty()) {
                loadBanners()
            } else {
                vpAdsBanner.visible()
            }
        }
    }

    /**
     * Errors are ignored, and an empty result leaves banners empty, so the next
     * updateBannerVisibility call tries again.
     */
    private fun loadBanners() {
        val observer = object : SubscriberCallback<List<Banner>>() {
            override fun onError(e: Throwable) {}

            override fun onComplete() {}

            override fun onNext(loaded: List<Banner>) {
                if (loaded.isNotEmpty()) {
                    banners = loaded.map { it.toBannerItem() }
                    setupBannerAdapter(banners)
                }
            }
        }
        BannerLoader(WorkerScheduler.get(), MainScheduler.get()).execute(observer)
    }

    /**
     * Also called again by the notification receiver. Setting a click listener replaces the
     * earlier one, so repeated calls do not stack handlers.
     */
    private fun setupMenuClickListeners() {
        updateCommandsMenu()
        updateAdditionalMainFunction()
        llAdditionalMainFunction.setOnClickListener(this::onAdditionalMainFunctionClick)
        llNotifCenter.setOnClickListener(this::onNotificationCenterClick)
        llServicioTecnico.setOnClickListener(this::onServiceClick)
        llComandos.setOnClickListener(this::onCommandsClick)
        llConfig.setOnClickListener(this::onConfigClick)
        btnCerrar.setOnClickListener(this::onCloseMenuClick)
    }

    /**
     * Only the first additional function is used. A disabled one is drawn grey: saturation 0
     * removes colour and an alpha of 128 out of 255 makes the icon half transparent. An empty list
     * hides the entry.
     */
    private fun updateAdditionalMainFunction() {
        val functions = RenvaTroApplication.getAppData().getAdditionalFunctions()
        if (functions.size > 0) {
            val function = functions[0] as AdditionalFunction?
            additionalMainFunction = function
            if (function != null) {
                llAdditionalMainFunction.visibility = View.VISIBLE
                tvAdditionalMainFunction.text = getTabTitle(function.title)
                ivAdditionalMainFunction.setImageResource(function.menuIcon)
                if (!function.isEnabled) {
                    val colorMatrix = ColorMatrix()
                    colorMatrix.setSaturation(0.0f)
                    val colorFilter = ColorMatrixColorFilter(colorMatrix)
                    tvAdditionalMainFunction.setTextColor(getColor(R.color.darkGrayRenvaTro))
                    ivAdditionalMainFunction.colorFilter = colorFilter
                    ivAdditionalMainFunction.imageAlpha = 128
                }
            }
        } else {
            llAdditionalMainFunction.gone()
        }
    }

    /**
     * A disabled function ignores the tap. An enabled one clears the container stack and opens the
     * fragment that matches its title.
     */
    private fun onAdditionalMainFunctionClick(v: View) {
        if (additionalMainFunction!!.isEnabled) {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            replaceFragment(supportFragmentManager, getFragmentForTitle(additionalMainFunction!!.title))
            showFragmentContainer()
            tvTitle.text = getTabTitle(additionalMainFunction!!.title)
            mSlidingTabLayout.getTabAt(0)
            llMenuH.gone()
        }
    }

    private fun onNotificationCenterClick(v: View) {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        replaceFragment(supportFragmentManager, NotificationCenterFragment())
        showFragmentContainer()
        tvTitle.text = TitleUtils.capitalize(getString(R.string.notification_center))
        mSlidingTabLayout.getTabAt(0)
        llMenuH.gone()
    }

    /**
     * The title must equal one of the seven upper-cased names. Otherwise reading fr at the end
     * throws UninitializedPropertyAccessException.
     */
    private fun getFragmentForTitle(title: String): Fragment {
        lateinit var fr: Fragment
        val alarms = getString(R.string.my_alarms).uppercase(Locale.getDefault())
        val utilities = getString(R.string.utilities).uppercase(Locale.getDefault())
        val vehicles = getString(R.string.my_vehicles).uppercase(Locale.getDefault())
        val groups = getString(R.string.groups).uppercase(Locale.getDefault())
        val accounts = getString(R.string.accounts).uppercase(Locale.getDefault())
        val videos = getString(R.string.videos_android).uppercase(Locale.getDefault())
        val environment = getString(R.string.my_Environment).uppercase(Locale.getDefault())
        when (title) {
            alarms -> fr = AlarmsFragment()
            utilities -> fr = UtilitiesFragment()
            vehicles -> fr = VehiclesFragment()
            groups -> fr = GroupsFragment()
            accounts -> fr = AccountsFragment()
            videos -> fr = VideosFragment()
            environment -> fr = EnvironmentFragment()
        }
        return fr
    }

    /**
     * Only tracking mode 2 shows the tracking icons. The distance icon uses thresholds: up to 500
     * is near, up to 1500 is medium, anything higher is far. Example: 800 gives the medium icon.
     * The listeners are set again on every call.
     */
    fun updateTrackingUi() {
        trackingDistance = TrackingPrefs.getMinDistance()
        trackingMode = TrackingPrefs.getTrackingMode()
        hideMode = TrackingPrefs.isHideMode()
        updateHideModeUi()
        if (trackingMode == 2) {
            val icon = if (trackingDistance <= 500) {
                R.drawable.ic_distance_near
            } else if (trackingDistance <= 1500) {
                R.drawable.ic_distance_medium
            } else {
                R.drawable.ic_distance_far
            }
            ivTrackingDistance.setImageResource(icon)
            ivTracking.visible()
            ivTrackingDistance.visible()
            ivTracking.setOnLongClickListener(this::onTrackingLongClick)
        } else {
            ivTracking.gone()
            ivTrackingDistance.gone()
        }
        layoutTrackingOptions.setOnClickListener(this::onTrackingOptionsClick)
        llMenuH.setOnClickListener(this::onMenuHClick)
        btnHideMode.setOnClickListener(this::onHideModeClick)
        btnUpdatePos.setOnClickListener(this::onUpdatePosClick)
    }

    /**
     * The switch state and the tracking icon both follow hideMode.
     */
    private fun updateHideModeUi() {
        getString(R.string.activate_hide_mode_ios)
        if (hideMode) {
            getString(R.string.deactivate_hide_mode_ios)
            btnHideMode.isChecked = true
            ivTracking.setImageResource(R.drawable.ic_tracking_hidden)
        } else {
            btnHideMode.isChecked = false
            ivTracking.setImageResource(R.drawable.ic_tracking_visible)
        }
    }

    /**
     * Toggles tracking in the application. When the state becomes 0 the options are hidden, hide
     * mode is switched off and a position is sent; otherwise the options panel opens. Returning
     * true consumes the long click, so no normal click follows.
     */
    private fun onTrackingLongClick(view: View): Boolean {
        RenvaTroApplication.getInstance().toggleTracking()
        if (RenvaTroApplication.getAppData().getTrackingState() == 0) {
            llTrackOptHide.gone()
            TrackingPrefs.setHideMode(false)
            updateTrackingUi()
            enqueueLocationUpdate()
        } else {
            llTrackOptHide.visible()
            layoutTrackingOptions.visible()
        }
        return true
    }

    private fun onTrackingOptionsClick(view: View) {
        layoutTrackingOptions.gone()
    }

    /**
     * Saves the flipped value to TrackingPrefs before redrawing, so updateTrackingUi later reads
     * the same value back.
     */
    private fun onHideModeClick(view: View) {
        hideMode = !hideMode
        TrackingPrefs.setHideMode(hideMode)
        layoutTrackingOptions.gone()
        updateHideModeUi()
    }

    private fun onUpdatePosClick(view: View) {
        enqueueLocationUpdate()
        layoutTrackingOptions.gone()
    }

    /**
     * The work waits until a network connection exists. Each call enqueues a separate request, so
     * repeated taps queue several location sends.
     */
    private fun enqueueLocationUpdate() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val requestBuilder = OneTimeWorkRequest.Builder(SendMyLocationService::class.java)
            .setConstraints(constraints)
        WorkManager.getInstance(this).enqueue(requestBuilder.build())
    }

    private fun initBluetoothHelper() {
        bluetoothLeHelper = BluetoothLeHelper.getInstance(this)
        bluetoothLeHelper.init()
    }

    private fun isBluetoothServiceRunning(): Boolean {
        return RenvaTroApplication.getInstance().isBluetoothServiceRunning()
    }

    /**
     * Button type 1 starts two services, type 2 one, and types 3 and 4 start their service with a
     * scan argument. Any other type starts nothing.
     */
    private fun startBluetoothService() {
        val application = RenvaTroApplication.getInstance()
        when (RenvaTroApplication.getAppData().getButtonType()) {
            1 -> {
                application.startButtonService(FlicButtonService::class.java, null)
                application.startButtonService(Flic2ButtonService::class.java, null)
            }
            2 -> application.startButtonService(ValrtService::class.java, null)
            3 -> application.startButtonService(GarnetButtonService::class.java, "START_SCAN")
            4 -> application.startButtonService(KbeaconButtonService::class.java, "START_SCAN")
        }
    }

    private fun showBluetoothActiveIcon() {
        ivBluetooth.visible()
        ivBluetooth.setImage(R.drawable.ic_bluetooth_on)
    }

    private fun showBluetoothInactiveIcon() {
        ivBluetooth.visible()
        ivBluetooth.setImage(R.drawable.ic_bluetooth_off)
    }

    /**
     * Running with background location gives the on icon. Running without it falls through to the
     * off icon. Not running but allowed starts the service and shows the on icon without waiting
     * for it to start. Not running and not allowed shows the off icon.
     */
    private fun checkBluetoothService() {
        Log.d(TAG, "checkBluetoothService")
        if (isBluetoothServiceRunning()) {
            ivBluetooth.setImage(R.drawable.ic_bluetooth_on)
            Log.d(TAG, "isBluetoothServiceRunning: true")
            if (!isBackgroundLocationMissing()) {
                showBluetoothActiveIcon()
                return
            }
        } else {
            if (!isBackgroundLocationMissing() && !isBluetoothServiceRunning()) {
                Log.d(TAG, "isBluetoothServiceRunning: middle")
                startBluetoothService()
                showBluetoothActiveIcon()
                return
            }
            Log.d(TAG, "isBluetoothServiceRunning: false")
        }
        showBluetoothInactiveIcon()
    }

    /**
     * Sends the decline as an alarm message on the handler registered in initState, with the
     * progress view shown. Success and error both end in finishTermsDeclined, so declining
     * finishes even if the message fails. An SMS fallback passes the messages to the app's SMS
     * sender.
     */
    private fun sendTermsDeclined() {
        val messageCounter = RenvaTroApplication.getInstance().getMessageCounter()
        llProgress.visible()
        val request = AlarmMessage(
            object : TransmissionListener {
                override fun onSmsFallback(smsMessages: List<String>, smsNumber: String) {
                    RenvaTroApplication.getInstance().getSmsSender().send(smsMessages, smsNumber, true)
                }

                override fun onSuccess(packetId: String, id: Long, response: String) {
                    llProgress.gone()
                    finishTermsDeclined()
                }

                override fun onError(packetId: String, id: Long) {
                    llProgress.gone()
                    finishTermsDeclined()
                }
            },
            Date().time, "TERMS DECLINED", messageCounter, 0,
            "CLNA",
            DeviceInfo.getDeviceId(this), "0", "0",
            "0", "NULL", Math.round(DeviceInfo.getBatteryLevel(this)),
            0, "", "", "", "", "", ", sV"
        )
        RequestDispatcher.getInstance().enqueue(request, alarmHandlerId)
    }

    /**
     * Clearing the stored acceptance means validateLicense shows the terms again after the next
     * login.
     */
    private fun finishTermsDeclined() {
        RenvaTroApplication.getInstance().logout()
        LicenseStore.clear()
        sendBroadcast(Intent("com.renvatro.android.Malvinas.NAK_BROADCAST"))
    }

    /**
     * Second step of a profile upload, run after the file upload succeeds. It posts the user
     * record, with the new file name, to the user endpoint with auth parameters. A failure clears
     * the shown image. Needs userData from loadProfileImage.
     */
    fun uploadProfileImage() {
        val serverConfig = RenvaTroApplication.getServerConfig()
        val port = serverConfig.getPort().toString()
        val host = serverConfig.getHost()
        val url = host + ":" + port + "/Rest/Usuario/" + userData!!.usuIdKey
        val fullUrl = url + ServiceUrls.getAuthParams(true)
        RenvaTroApplication.getAppData().getAuthToken()
        userData!!.usucImagen = photoFileName
        val payload = userData!!.jsonLinkImageWithUser
        val listener = object : ResponseCallback {
            override fun onResponse(success: Boolean, response: String) {
                val messageResId: Int
                if (success) {
                    messageResId = R.string.ok_uploading_picture
                } else {
                    ivImage.setImageBitmap(null)
                    messageResId = R.string.error_uploading_picture
                }
                Toast.makeText(this@HomeActivity, messageResId, Toast.LENGTH_SHORT).show()
            }
        }

        pendingUploadRequest = HttpPostRequest(fullUrl, "application/json", payload, listener, ConnectionMode.HYBRID)
        pendingUploadRequest!!.execute()
    }

    override fun onLoaded() {
        advanceLoadStep()
    }

    private fun advanceLoadStep() {
        // Called from both onLoaded and onLoadError, so a failed step still moves the chain on.
        // Worked example with loadSteps [1, 2, 3, 5]: modules done → index 1 loads mails; mails
        // done → index 2 loads geofences; geofences done → index 3 gives 5. That value matches
        // none of MODULES, MAILS or GEOFENCES, so loadStep starts nothing and no further
        // callback arrives.
        loadStepIndex += 1
        if (loadStepIndex < loadSteps.size) {
            loadStep(loadSteps[loadStepIndex])
        }
    }

    /**
     * Storing the current version makes validateLicense match on later logins. Recording the check
     * time resets the six-hour login timer.
     */
    private fun onTermsAccepted(v: View) {
        LicenseStore.setAccepted(RenvaTroApplication.getAppData().getLicenseVersion())
        RenvaTroApplication.getInstance().setLastLoginCheck(System.currentTimeMillis())
        rlTerms.gone()
    }

    private fun onTermsDeclined(v: View) {
        runOnUiThread { showDeclineConfirm() }
    }

    /**
     * 0 picks from the gallery, 1 opens the camera, and any other value does nothing. The result
     * is cast to Int, so null throws.
     */
    private fun onPhotoChoiceSelected(result: Any?) {
        val option = result as Int
        if (option != 0) {
            if (option == 1) openCamera()
        } else {
            pickImageFromGallery()
        }
    }

    /**
     * Syncs credentials against the configured address using the stored user and password. The
     * observer ignores every outcome.
     */
    private fun startCredentialSync(address: ServerAddress) {
        val syncObserver = CredentialSyncObserver(address)
        val credentialSync = CredentialSync(WorkerScheduler.get(), MainScheduler.get(), address.getHost(), address.getPort())
        val serverConfig = RenvaTroApplication.getServerConfig()
        credentialSync.setParams(ServerCredentials(serverConfig.getUser(), serverConfig.getPassword()))
        credentialSync.execute(syncObserver)
    }

    /**
     * The two addresses are compared by their string forms; when they are equal, no sync starts.
     */
    private fun syncCredentialsIfChanged(configured: ServerAddress, current: ServerAddress) {
        if (configured.toString() == current.toString()) {
            return
        }
        startCredentialSync(configured)
    }

    private fun onCloseMenuClick(v: View) {
        llMenuH.gone()
    }

    private fun onMenuHClick(v: View) {
        llMenuH.visibility = View.GONE
    }

    /**
     * The title is saved only while the pager is visible, so backing out of the container later
     * restores the pager's title and not a fragment's.
     */
    private fun onMenuButtonClick(v: View) {
        llMenuH.visible()
        if (!flFunciones.isShown) {
            previousTitle = tvTitle.text.toString()
        }
    }

    private fun onMenuSettingsClick(v: View) {
        openSettings()
    }

    /**
     * Commands state 2 disables the entry. Otherwise the container stack is cleared and the
     * commands fragment opens under the menu's current label.
     */
    private fun onCommandsClick(source: View) {
        if (featureOptions!!.getCommandsState() != 2) {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            replaceFragment(supportFragmentManager, CommandsFragment())
            showFragmentContainer()
            tvTitle.text = tvComandos.text.toString()
            mSlidingTabLayout.getTabAt(0)
            llMenuH.gone()
        }
    }

    /**
     * Technical-service state 2 disables the entry, the same rule as commands.
     */
    private fun onServiceClick(source: View) {
        if (featureOptions!!.getTechnicalServiceState() != 2) {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            replaceFragment(supportFragmentManager, RequestServiceFragment())
            showFragmentContainer()
            tvTitle.text = TitleUtils.capitalize(getString(R.string.awcc_technical_service))
            mSlidingTabLayout.getTabAt(0)
            llMenuH.visibility = View.GONE
        }
    }

    private fun onConfigClick(source: View) {
        openSettings()
        llMenuH.gone()
    }

    /**
     * Only a fresh creation handles the launch intent's alarm extras. A rebuild from saved state
     * skips them, so recreating the activity does not send the alarm again.
     */
    private fun restoreNavigationState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            handleIntent(intent)
        } else {
            selectedDrawerGroup = savedInstanceState.getInt("selected_navigation_drawer_group_position")
            isRestored = true
        }
    }

    /**
     * The commands label comes from the server's menu functions when it is not blank. A blank
     * name, a missing function or an error falls back to the default string. The trim removes
     * spaces and control characters.
     */
    private fun updateCommandsMenu() {
        val menuFunctions = RenvaTroApplication.getLoginResponse()!!.getSettings().getMenuFunctions()
        val commandsName: String = run {
            if (menuFunctions != null) {
                try {
                    val name = menuFunctionName("FuncMisComandos")
                    if (name.trim { it <= ' ' }.isNotEmpty()) {
                        return@run menuFunctionName("FuncMisComandos")
                    }
                    return@run getString(R.string.my_command)
                } catch (exception: Exception) {
                }
            }
            getString(R.string.my_command)
        }

        tvComandos.text = TitleUtils.capitalize(commandsName)
        llServicioTecnico.visibility = if (featureOptions!!.getTechnicalServiceState() != 0) View.VISIBLE else View.GONE
        llComandos.visibility = if (featureOptions!!.getCommandsState() == 0) View.GONE else View.VISIBLE
        if (featureOptions!!.getTechnicalServiceState() != 1) {
            tvServicioTecnico.setTextColor(getColor(R.color.darkGrayRenvaTro))
        }
        if (featureOptions!!.getCommandsState() != 1) {
            tvComandos.setTextColor(getColor(R.color.darkGrayRenvaTro))
        }
    }

    /**
     * The last six characters of the trimmed host must not contain a colon, and the host must not
     * contain "null". Example: "host.com:8080" ends in "m:8080", so login is rejected with a
     * toast. A host shorter than six characters throws from substring, and a null host fails
     * checkNotNull in the account branch. When accepted, it repeats the save, loads and license
     * check, then starts a credential sync if the configured address differs from the server
     * config.
     */
    private fun handleLoginResponse(response: LoginResponse) {
        val host = RenvaTroApplication.getAppData().getServerHost()?.trim { it <= ' ' }
        val hostEnd = host?.substring(host.length - 6)
        val port = RenvaTroApplication.getAppData().getServerPort()
        if (response.getAccountInfo() == null) {
            val noAccount = resources.getString(R.string.no_account)
            EventLogger().logError(noAccount)
            Toast.makeText(this, resources.getString(R.string.no_account), Toast.LENGTH_LONG).show()
            clearSession()
            RenvaTroApplication.getInstance().logout()
            val builder = AlertDialog.Builder(this)
            builder.setMessage(R.string.nak_message)
            builder.setCancelable(false).setPositiveButton(R.string.accept) { _, _ ->
                sendBroadcast(Intent("com.renvatro.android.Malvinas.NAK_BROADCAST"))
            }
            try {
                val dialog = builder.create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            checkNotNull(hostEnd)
            if (!hostEnd.contains(":") && !host!!.contains("null")) {
                val application = RenvaTroApplication.getInstance()
                application.saveLogin(response, false)
                application.registerActivity(this)
                application.refreshConfig()
                val agreement = response.getSettings().getAgreement()
                EventLogger().setUser(RenvaTroApplication.getAppData().getUserName())
                MailLoader().load(null)
                ModuleLoader().load(null)
                GeofenceLoader().load(null)
                restartIfNeeded()
                validateLicense(agreement)
                val configured = ServerAddress(host, port)
                // Requires a configured host; a null host throws here.
                val currentHost = RenvaTroApplication.getServerConfig().getHost()!!
                val currentPort = RenvaTroApplication.getServerConfig().getPort().toString()
                syncCredentialsIfChanged(configured, ServerAddress(currentHost, currentPort))
                return
            }
            Toast.makeText(this, resources.getString(R.string.login_error), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Registers the alarm handler once for the activity's life and gives the messaging service
     * this fragment manager. It also creates the featureOptions that later code reads with !!.
     */
    private fun initState() {
        forceLoginCheck = true
        isAlive = true
        RenvaTroApplication.getInstance().setHomeActivity(this)
        locationSubscriber = LocationSubscriber(WorkerScheduler.get(), MainScheduler.get())
        alarmHandlerId = RequestDispatcher.getInstance().register(
            AlarmHandler("/handler/SmartPanicsAlarmHandler" + ServiceUrls.getAuthParams(true))
        )
        featureOptions = ServiceOptions()
        RenvaTroMessagingService.setFragmentManager(supportFragmentManager)
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        navigationDrawerLearned = PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean("navigation_drawer_learned", false)
        AppSession.start()
    }

    /**
     * A string resource equal to "not_set" means no message is configured, so no dialog appears.
     */
    private fun showAppNotAvailableDialog() {
        val message = getString(R.string.text_app_not_available)
        if (!message.contentEquals("not_set")) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(message)
            builder.setCancelable(false)
                .setPositiveButton(resources.getString(R.string.accept)) { dialog, which ->
                    dismissDialog(dialog, which)
                }
            builder.create().show()
        }
    }

    /**
     * Always clears the container's back stack first. Settings need the password only when
     * security is "true", the settings security mode is 1 and a password is set; cancelling the
     * check opens nothing.
     */
    private fun openSettings() {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val preferences = RenvaTroApplication.getUserPreferences()
        if (preferences.getSecurityEnabled() != null && preferences.getSecurityEnabled() == "true"
            && RenvaTroApplication.getInstance().getSettingsSecurityMode() == 1
            && SeguridadFragment.isPasswordSet(this)
        ) {
            SecurityCheck.verify(this, object : SecurityCheck.Callback {
                override fun onCancel() {}

                override fun onSuccess() {
                    showFragment(SettingsFragment())
                }
            })
        } else {
            showFragment(SettingsFragment())
        }
    }

    /**
     * Same test as openSettings, except that it uses the alarm security mode.
     */
    private fun isAlarmPasswordRequired(): Boolean {
        val preferences = RenvaTroApplication.getUserPreferences()
        return preferences.getSecurityEnabled() != null && preferences.getSecurityEnabled() == "true"
                && RenvaTroApplication.getInstance().getAlarmSecurityMode() == 1
                && SeguridadFragment.isPasswordSet(this)
    }

    /**
     * Needs an assistance code, otherwise it only shows the login error toast. Cancelling the
     * password check drops the alarm.
     */
    override fun onAssistanceButton() {
        if (RenvaTroApplication.getAppData().getAssistanceCode() != null) {
            if (isAlarmPasswordRequired()) {
                SecurityCheck.verify(this, object : SecurityCheck.Callback {
                    override fun onCancel() {}

                    override fun onSuccess() {
                        triggerAlarm("ASSISTANCE")
                    }
                })
            } else {
                triggerAlarm("ASSISTANCE")
            }
        } else {
            Toast.makeText(this, resources.getString(R.string.login_error), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Unlike the other buttons, panic does not check for a code before triggering.
     */
    override fun onPanicButton() {
        if (isAlarmPasswordRequired()) {
            SecurityCheck.verify(this, object : SecurityCheck.Callback {
                override fun onCancel() {}

                override fun onSuccess() {
                    triggerAlarm("SOS")
                }
            })
        } else {
            triggerAlarm("SOS")
        }
    }

    override fun onFireButton() {
        if (RenvaTroApplication.getAppData().getFireCode() != null) {
            if (isAlarmPasswordRequired()) {
                SecurityCheck.verify(this, object : SecurityCheck.Callback {
                    override fun onCancel() {}

                    override fun onSuccess() {
                        triggerAlarm("FIRE")
                    }
                })
            } else {
                triggerAlarm("FIRE")
            }
        } else {
            Toast.makeText(this, resources.getString(R.string.login_error), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Gated on the panic code. After the password check, or directly, it opens the countdown, and
     * the broadcasts in registerOnMyWayReceiver take over from there.
     */
    override fun onOnMyWayButton() {
        if (RenvaTroApplication.getAppData().getPanicCode() != null) {
            if (isAlarmPasswordRequired()) {
                SecurityCheck.verify(this, object : SecurityCheck.Callback {
                    override fun onCancel() {}

                    override fun onSuccess() {
                        countdownDialog = CountdownTimerDialog(this@HomeActivity, null)
                        countdownDialog?.show()
                    }
                })
            } else {
                countdownDialog = CountdownTimerDialog(this, null)
                countdownDialog!!.show()
            }
        } else {
            Toast.makeText(this, resources.getString(R.string.login_error), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Account id and user id give a stable name, for example 12 and 34 give "12_34.jpg", so a new
     * photo replaces the old file. If either is empty, a random UUID name is used. A null userData
     * throws.
     */
    private fun buildPhotoFileName(): String {
        if (!userData!!.usuiIdCuenta.isNullOrEmpty() && !userData!!.usuiId.isNullOrEmpty()) {
            return userData!!.usuiIdCuenta + "_" + userData!!.usuiId + ".jpg"
        }
        return UUID.randomUUID().toString() + ".jpg"
    }

    /**
     * Reads the media "_data" column. A null URI or cursor, a missing column or an empty cursor
     * throws; the caller catches that. The cursor is closed in every case.
     */
    private fun getRealPathFromUri(uri: Uri?): String {
        var cursor: Cursor? = null
        try {
            val projection = arrayOf("_data")
            cursor = contentResolver.query(uri!!, projection, null, null, null)
            val columnIndex = cursor!!.getColumnIndexOrThrow("_data")
            cursor.moveToFirst()
            val path: String = cursor.getString(columnIndex)
            return path
        } finally {
            cursor?.close()
        }
    }

    /**
     * Searches account records filtered by group and account id, with the filter JSON URL-encoded
     * and a limit of 1000 rows. Parse errors are swallowed. A match stores userData and the user
     * id, and the image loads with memory and network caching off, so a just-replaced image is
     * fetched again.
     */
    private fun loadProfileImage() {
        val serverConfig = RenvaTroApplication.getServerConfig()
        val port = serverConfig.getPort().toString()
        val hostWithPort = serverConfig.getHost() + ":" + port
        val filterClause = "[{\"property\":\"GrupoId\",\"value\":" + RenvaTroApplication.getAppData().getGroupId() +
                "},{\"property\":\"CuentaId\",\"value\":" + RenvaTroApplication.getAppData().getAccountId() + "}]"
        val url = hostWithPort + "/rest/search/smartpaniccuenta?limit=1000&filter=" + Uri.encode(filterClause)
        val requestUrl = url + ServiceUrls.getAuthParams(false)
        HttpGetRequest(requestUrl, object : ResponseCallback {
            override fun onResponse(success: Boolean, response: String) {
                var userImage: UserImage? = null
                if (success) {
                    try {
                        val rows = JSONObject(response).getJSONArray("rows")
                        val rowsCount = rows.length()
                        for (index in 0 until rowsCount) {
                            // The first row whose IMEI matches this device wins, and the loop
                            // stops there. Without a match, userData keeps its value and no
                            // image is loaded.
                            val row = UserData()
                            if (row.parseJson(rows.getJSONObject(index))) {
                                if (row.imei == RenvaTroApplication.getUserPreferences().getImei()) {
                                    userData = row
                                    userImage = UserImage(userData)
                                    break
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                    if (userImage != null) {
                        try {
                            RenvaTroApplication.setUserId(userData!!.usuiId!!)
                        } catch (e: Exception) {
                        }
                    }
                }
                if (userImage != null) {
                    Picasso.get()
                        .load(ImageUrls.build(userImage))
                        .placeholder(R.drawable.ic_profile_placeholder)
                        .error(R.drawable.ic_profile_placeholder)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(ivImage)
                }
            }
        }, ConnectionMode.HYBRID).execute()
    }

    /**
     * Registers a new upload handler with the auth token, replacing uploadRequestId, then prepares
     * and enqueues the JPEG upload. Success continues with uploadProfileImage; failure clears the
     * image and shows a toast.
     */
    private fun uploadImage(path: String) {
        val token = RenvaTroApplication.getAppData().getAuthToken()
        uploadRequestId = RequestDispatcher.getInstance().register(
            UploadHandler("/rest/upload/new?search=renvatroMiscFile", token)
        )
        val request: TransmissionRequest = ImageUploadRequest(object : TransmissionListener {
            override fun onSmsFallback(smsMessages: List<String>, smsNumber: String) {
                RenvaTroApplication.getInstance().getSmsSender().send(smsMessages, smsNumber, true)
            }

            override fun onSuccess(packetId: String, id: Long, response: String) {
                uploadProfileImage()
            }

            override fun onError(packetId: String, id: Long) {
                ivImage.setImageBitmap(null)
                Toast.makeText(this@HomeActivity, R.string.error_uploading_picture, Toast.LENGTH_SHORT).show()
            }
        }, path, "image/jpeg")
        Log.d("Photo", path)
        request.prepare()
        RequestDispatcher.getInstance().enqueue(request, uploadRequestId)
    }

    /**
     * Resizes the file in place to 300 by 300 before showing it. onActivityResult calls this
     * before uploadImage, so the resized file is the one uploaded.
     */
    private fun showSelectedImage() {
        ivImage.setImageBitmap(null)
        ImageResizer(photoAbsolutePath).resize(300, 300)
        val file = File(photoAbsolutePath)
        Picasso.get()
            .load(file)
            .placeholder(R.drawable.ic_profile_placeholder)
            .error(R.drawable.ic_profile_placeholder)
            .networkPolicy(NetworkPolicy.NO_CACHE)
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .into(ivImage)
    }

    /**
     * Relaunches with the current intent; finish runs before startActivity, and code after this
     * call still runs.
     */
    fun restartIfNeeded() {
        if (featureOptions!!.needsRestart()) {
            val restartIntent = intent
            finish()
            startActivity(restartIntent)
        }
    }

    /**
     * Marks on-my-way active before showing a dialog that neither a back press nor an outside
     * touch can close. Its result starts the map through startOnMyWayAlarm.
     */
    fun showOnMyWayDialog() {
        RenvaTroApplication.getInstance().setOnMyWayActive(true)
        onMyWayDialog = OnMyWayDialog(this) { result -> startOnMyWayAlarm(result) }
        onMyWayDialog!!.setCanceledOnTouchOutside(false)
        onMyWayDialog!!.setCancelable(false)
        onMyWayDialog!!.show()
    }

    /**
     * createImageFile resets photoFileName and photoAbsolutePath, and FileOutputStream truncates
     * an existing file of the same name.
     */
    @Throws(IOException::class)
    fun copyFile(path: String) {
        FileInputStream(File(path)).use { input ->
            FileOutputStream(createImageFile()).use { output ->
                val inChannel = input.channel
                val outChannel = output.channel
                // Copies the whole source file into a new profile file. Read or write failures
                // throw IOException to the caller, and both files are closed either way.
                inChannel.transferTo(0L, inChannel.size(), outChannel)
            }
        }
    }

    /**
     * The timestamp's first 8 characters are logged as the date and the next 6 as the time, so it
     * must have at least 14 characters. Nothing happens when no camera activity matches. The
     * result arrives under 1888.
     */
    fun takeOnMyWayPicture() {
        val timestamp = DeviceInfo.currentTimestamp()
        EventLogger().logEvent(
            "ON MY WAY", timestamp.substring(0, 8), timestamp.substring(8, 14),
            "CLICK TAKE PICTURE", RenvaTroApplication.getInstance().getLocationString(), ""
        )
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val activities = packageManager.queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY)
        if (activities.size > 0) {
            createOnMyWayPhotoFile()
            cameraIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, "com.renvatro.android.Malvinas.provider", photoFile!!)
            )
            startActivityForResult(cameraIntent, 1888)
        }
    }

    /**
     * Names the file from the device id and a yyyyMMdd_HHmmss stamp, and sets photoFile, photoPath
     * and photoTimestamp together for the later broadcast.
     */
    private fun createOnMyWayPhotoFile() {
        val filePath = "${applicationContext.getExternalFilesDir(null)}/SmartPanics/"
        val dir = File(filePath)
        if (!dir.exists()) {
            dir.mkdir()
        }
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale("en_US")).format(Date())
        val prefix = DeviceInfo.getDeviceId(this) + "_"
        val image = File(dir, "$prefix$timestamp.jpg")
        photoFile = image
        photoPath = image.absolutePath
        photoTimestamp = timestamp
    }

    /**
     * Resizes the photo to PHOTO_MAX_SIZE on both sides before broadcasting. The SIMPLE_PHOTO_PATH
     * extra carries the timestamp, not a path.
     */
    private fun sendOnMyWayPhoto() {
        ImageResizer(photoPath).resize(AlarmConstants.PHOTO_MAX_SIZE, AlarmConstants.PHOTO_MAX_SIZE)
        val photoIntent = Intent("com.renvatro.android.Malvinas.service.impl.OnMyWayService")
        photoIntent.putExtra("EVENT", "SEND_IMAGE")
        photoIntent.putExtra("PHOTO_PATH", photoPath)
        photoIntent.putExtra("SIMPLE_PHOTO_PATH", photoTimestamp)
        sendBroadcast(photoIntent)
    }

    /**
     * The yyyyMMddHHmmss stamp splits into an 8-character date and a 6-character time for the stop
     * event.
     */
    private fun closeApp() {
        val date = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())
        EventLogger().logEvent("Application stop", date.substring(0, 8), date.substring(8, 14), "", "", "")
        finish()
    }

    /**
     * Must run after setContentView. The id_custom string "0" makes the menu button open the side
     * menu. "1" hides the tabs, shows the footer, points the menu button at settings and places
     * the container above the footer. Any other value leaves the menu button without a listener.
     */
    protected fun bindViews() {
        imgNotifCenter = binding.imgNotifCenter
        mSlidingTabLayout = binding.slidingTabs
        buttonNavView = binding.buttonNavView
        tvTitle = binding.tvTitle
        ivTracking = binding.ivTracking
        ivTrackingDistance = binding.ivTrackingDistance
        ivBluetooth = binding.ivBluetooth
        llNotifCenter = binding.llNotifCenter
        llAdditionalMainFunction = binding.llAditionalMenuItems
        llServicioTecnico = binding.llServicioTecnico
        llComandos = binding.llComandos
        llConfig = binding.llConfig
        tvAdditionalMainFunction = binding.tvAditionalMainFunction
        ivAdditionalMainFunction = binding.ivAdditionalMainFunction
        tvServicioTecnico = binding.tvServicioTecnico
        tvComandos = binding.tvComandos
        llMenuH = binding.llMenuH
        flFunciones = binding.flFunciones
        btnCerrar = binding.btnCerrar
        ivImage = binding.ivImage
        tvName = binding.tvName
        tvTel = binding.tvTel
        viewPager = binding.pager
        llTrackOptHide = binding.llTrackOptHide
        layoutTrackingOptions = binding.layoutTrackingOptions
        btnUpdatePos = binding.btnUpdatePos
        btnHideMode = binding.btnHideMode
        tvLicense = binding.tvLicense
        rlTerms = binding.rlTerms
        btnCancel = binding.btnCancel
        btnOk = binding.btnOk
        llProgress = binding.llProgress
        vpAdsBanner = binding.vpAdsBanners
        showAlarmDialogs = true
        tvName.text = RenvaTroApplication.getAppData().getName() ?: ""
        tvTel.text = RenvaTroApplication.getAppData().getPhone() ?: ""
        val idCustom = getString(R.string.id_custom)
        if (idCustom == "0") {
            buttonNavView.setOnClickListener(this::onMenuButtonClick)
        } else if (idCustom == "1") {
            mSlidingTabLayout.gone()
            val footer = binding.footerCustom
            footer.visible()
            footer.setBackgroundColor(Color.WHITE)
            buttonNavView.setPadding(25, 25, 25, 25)
            buttonNavView.setOnClickListener(this::onMenuSettingsClick)
            val params = flFunciones.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ABOVE, R.id.footer_custom)
            flFunciones.layoutParams = params
        }
        ivImage.setOnClickListener(this::onPhotoClick)
    }

    /**
     * Opens the alarm detail with the model's URL and saves the previous title. SOS, FIRE and
     * ASSISTANCE use their configured names, or defaults when those are empty; other alarm types
     * keep the current title.
     */
    override fun onAlarmInfo(alarmaModel: AlarmModel, alarm: String) {
        val fragment: Fragment = AlarmDetailFragment()
        val bundle = Bundle()
        bundle.putString("from_activity", "act_my_alarms")
        bundle.putString("EXTRA_URL", alarmaModel.getUrl())
        fragment.arguments = bundle
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        replaceFragment(supportFragmentManager, fragment)
        showFragmentContainer()
        mSlidingTabLayout.getTabAt(0)
        llMenuH.gone()
        titleBeforeAlarm = tvTitle.text.toString()
        val appData = RenvaTroApplication.getAppData()
        if (alarm == "SOS") {
            tvTitle.text = if (appData.getPanicName().length > 0) {
                appData.getPanicName()
            } else {
                TitleUtils.capitalize(getString(R.string.panic))
            }
        } else if (alarm == "FIRE") {
            tvTitle.text = if (appData.getFireName().length > 0) {
                appData.getFireName()
            } else {
                TitleUtils.capitalize(getString(R.string.fire))
            }
        } else if (alarm == "ASSISTANCE") {
            tvTitle.text = if (appData.getAssistanceName().length > 0) {
                appData.getAssistanceName()
            } else {
                TitleUtils.capitalize(getString(R.string.assistance))
            }
        }
    }

    /**
     * Without the call permission it returns silently and asks for nothing.
     */
    override fun onCallAlarm(alarmaModel: AlarmModel) {
        try {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                return
            }
            val callIntent = Intent(Intent.ACTION_CALL)
            callIntent.data = Uri.parse("tel:" + alarmaModel.getPhone())
            startActivity(callIntent)
        } catch (e: ActivityNotFoundException) {
            Log.e("Calling a Phone Number", "Call failed", e)
        }
    }

    /**
     * EXTRA_TITLE carries this activity's own title property, not the alarm's name.
     */
    override fun onComposeAlert(alarmaModel: AlarmModel) {
        val composeIntent = Intent(this, AlertaComposeActivity::class.java)
        composeIntent.putExtra("EXTRA_NAME", alarmaModel.getName())
        composeIntent.putExtra("EXTRA_ICON", alarmaModel.getIcon())
        composeIntent.putExtra("EXTRA_TYPE_ICON", 200)
        composeIntent.putExtra("EXTRA_ALERT_CODE", alarmaModel.getAlertCode())
        composeIntent.putExtra("EXTRA_COLOR", alarmaModel.getColor())
        composeIntent.putExtra("EXTRA_TITLE", title)
        composeIntent.putExtra("EXTRA_ICON_RESOURCE", alarmaModel.getIconResource())
        startActivity(composeIntent)
    }

    override fun onNotificationsChanged() {
        updateNotificationIndicator()
    }

    /**
     * Records the failure in user preferences for the matching step; an unknown step only
     * advances.
     */
    override fun onLoadError(step: Int) {
        when (step) {
            MODULES -> RenvaTroApplication.getUserPreferences().setModulesLoadFailed(true)
            MAILS -> RenvaTroApplication.getUserPreferences().setMailsLoadFailed(true)
            GEOFENCES -> RenvaTroApplication.getUserPreferences().setGeofencesLoadFailed(true)
        }
        advanceLoadStep()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCheckConfigurationChangeEvent(event: ConfigurationChangeEvent) {
    }

    /**
     * Indexes 0 to 4 move the pager to the page whose icon matches. Index 5 opens commands in the
     * container, and its icon is not used for navigation. Example: index 3 selects the
     * ic_quick_item_3 page. Other indexes do nothing.
     */
    override fun onMenuItemSelected(index: Int) {
        val icon = when (index) {
            0 -> R.drawable.ic_quick_item_0
            1 -> R.drawable.ic_quick_item_1
            2 -> R.drawable.ic_quick_item_2
            3 -> R.drawable.ic_quick_item_3
            4 -> R.drawable.ic_quick_item_4
            5 -> R.drawable.ic_quick_item_0
            else -> -1
        }
        if (icon != -1 && index != 5) {
            viewPager.currentItem = pagerAdapter.getPositionForIcon(icon)
        }
        if (index == 5) {
            replaceFragment(supportFragmentManager, CommandsFragment())
            showFragmentContainer()
            tvTitle.text = TitleUtils.capitalize(getString(R.string.my_command))
        }
    }

    /**
     * Request codes: 8889745 goes to the current pager fragment, 1888 is the on-my-way photo, 1235
     * the camera profile photo and 1889 the gallery pick. Trace: a cancelled camera photo is code
     * 1235 without RESULT_OK and ends in the error toast, while a cancelled gallery pick returns
     * silently.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 8889745 && resultCode == RESULT_OK) {
            val fragment = pagerAdapter.getFragment(viewPager, viewPager.currentItem)
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
        if (requestCode == 1888 && resultCode == RESULT_OK) {
            val timestamp = DeviceInfo.currentTimestamp()
            EventLogger().logEvent(
                "ON MY WAY", timestamp.substring(0, 8), timestamp.substring(8, 14),
                "PICTURE TAKEN: $photoPath", RenvaTroApplication.getInstance().getLocationString(), ""
            )
            sendOnMyWayPhoto()
        }
        if (requestCode == 1235 && resultCode == RESULT_OK) {
            showSelectedImage()
            val path = photoAbsolutePath
            if (path != null) {
                uploadImage(path)
            }
        } else {
            if (requestCode == 1889 && resultCode == RESULT_OK) {
                // A gallery result without data returns with no toast.
                if (data == null) {
                    return
                }
                try {
                    // Copies the picked image into the profile file from createImageFile, so both
                    // paths upload photoAbsolutePath. Any failure, including a picked image
                    // without a file path and the NullPointerException from buildPhotoFileName,
                    // is caught and ends in the error toast.
                    val selectedPath = getRealPathFromUri(data.data)
                    copyFile(selectedPath)
                    showSelectedImage()
                    val path = photoAbsolutePath
                    if (path != null) {
                        uploadImage(path)
                    }
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (requestCode != 1235) {
                return
            }
            Toast.makeText(this, getString(R.string.error_uploading_picture), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A press first closes the side menu. In pager mode only a GroupsFragment with a child back
     * stack pops; otherwise closeApp logs and finishes. In container mode an empty stack returns
     * to the pager with previousTitle; otherwise one entry pops. replaceFragment adds no stack
     * entry, so its screens return to the pager in one press.
     */
    override fun onBackPressed() {
        val fragment = pagerAdapter.getFragment(viewPager, viewPager.currentItem)
        if (llMenuH.isShown) {
            llMenuH.gone()
            return
        }
        val fragmentManager: FragmentManager
        if (!flFunciones.isShown) {
            if (fragment !is GroupsFragment) {
                closeApp()
                return
            }
            fragmentManager = fragment.childFragmentManager
            if (fragmentManager.backStackEntryCount <= 0) {
                closeApp()
                return
            }
        } else {
            updateBannerVisibility()
            if (supportFragmentManager.backStackEntryCount <= 0) {
                showViewPager()
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                tvTitle.text = previousTitle
                return
            }
            fragmentManager = supportFragmentManager
        }
        fragmentManager.popBackStack()
    }

    /**
     * Same push mapping as handlePushAction, but unknown values are just ignored. A bt_config
     * action opens the button fragment under the settings title. setIntent is not called, so
     * getIntent still returns the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.i("PUSH_SERVICE", "onNewIntent")
        try {
            val extras = intent.extras
            if (extras != null && extras.containsKey("push_action")) {
                val pushAction = intent.getStringExtra("push_action")
                if (pushAction != null) {
                    when (pushAction) {
                        "SURVEY" -> showPushFragment(SurveyFragment())
                        "START_CHAT" -> showPushFragment(ChatFragment())
                        "INBOX_MESSAGE" -> showPushFragment(InboxFragment())
                        "EVENT_IM_HERE" -> showPushFragment(EventosEstoyAquiFragment())
                    }
                }
            }
            if (intent.action == "bt_config") {
                val fragment: Fragment = BtButtonHomeFragment()
                fragment.arguments = bundleOf("FROM_NOTIFICATION" to true)
                showFragment(fragment)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * checkPendingDialogs shows the prompt again on the next resume if it is still needed.
     */
    override fun onPause() {
        super.onPause()
        if (currentDialog != null) {
            if (currentDialog!!.isShowing) {
                currentDialog!!.dismiss()
            }
        }
    }

    /**
     * Every callback is empty, so the outcome of a credential sync has no effect on this screen.
     */
    private class CredentialSyncObserver(private val address: ServerAddress) : SubscriberCallback<Any?>() {
        override fun onError(e: Throwable) {}

        override fun onComplete() {}

        override fun onNext(result: Any?) {}
    }

    companion object {
        private const val MODULES = 1
        private const val MAILS = 2
        private const val GEOFENCES = 3

        var openEnvironmentTab = false
        /**
         * Weak, so static helpers do not keep a destroyed activity alive; each helper returns
         * quietly once it is cleared. It is not cleared in onDestroy, so get() can return a
         * finished instance until garbage collection.
         */
        private var instanceReference: WeakReference<HomeActivity>? = null
        val TAG: String = "@-" + HomeActivity::class.java.simpleName

        // Fragments that hide the ads banner while they are shown
        private val bannerHiddenFragments: List<Class<out Fragment>> = listOf(
            FunctionsFragment::class.java,
            SettingsTestFragment::class.java,
            ServerFragment::class.java,
            SettingsMyAlarmsFragment::class.java,
            BtButtonSettingsFragment::class.java,
            BtButtonHomeFragment::class.java,
            ConfigurationActivity::class.java,
            SeguridadFragment::class.java,
            SuggestClientFragment::class.java,
            TermsConditionsFragment::class.java,
            VersionFragment::class.java
        )

        fun setInstance(activity: HomeActivity) {
            instanceReference = WeakReference(activity)
        }

        /**
         * Adds no back-stack entry, so onBackPressed goes back to the pager. A null fragment
         * throws.
         */
        fun replaceFragment(fragmentManager: FragmentManager, fragment: Fragment?) {
            fragmentManager.beginTransaction().replace(R.id.flFunciones, fragment!!).commit()
        }

        /**
         * Only ever switches the icons to the unread images; it never resets them.
         */
        @JvmStatic
        fun refreshNotifications() {
            val activity = instanceReference?.get() ?: return
            NotificationCenterFragment.refresh(object : ResultCallback {
                override fun onResult(hasUnread: Boolean) {
                    if (hasUnread) {
                        activity.imgNotifCenter.setImage(R.drawable.ic_centro_not_on)
                        activity.buttonNavView.setImage(R.drawable.menu_notif)
                    }
                }
            })
        }

        fun hideBluetoothIcon() {
            val activity = instanceReference?.get() ?: return
            activity.ivBluetooth.gone()
        }

        /**
         * A null fragment is ignored. The banner hides only for an exact class match in
         * bannerHiddenFragments, so subclasses do not count. The back-stack entry lets
         * onBackPressed return to the previous container fragment.
         */
        @JvmStatic
        fun addFragment(fragmentManager: FragmentManager, fragment: Fragment?) {
            if (fragment == null) return
            val activity = instanceReference?.get()
            if (activity != null && bannerHiddenFragments.contains(fragment.javaClass)) {
                activity.vpAdsBanner.gone()
            }
            fragmentManager.beginTransaction()
                .replace(R.id.flFunciones, fragment)
                .addToBackStack(null)
                .commit()
        }

        @JvmStatic
        fun refreshBanner() {
            val activity = instanceReference?.get() ?: return
            activity.updateBannerVisibility()
        }

        /**
         * Brings back the pager from any container screen without touching the back stack, and
         * re-checks the banner.
         */
        @JvmStatic
        fun showHome() {
            val activity = instanceReference?.get() ?: return
            activity.showViewPager()
            activity.updateBannerVisibility()
        }

        /**
         * Selects the page whose icon is ic_quick_item_3 and makes the pager visible.
         */
        @JvmStatic
        fun showQuickAccessTab() {
            val activity = instanceReference?.get() ?: return
            activity.viewPager.currentItem = activity.pagerAdapter.getPositionForIcon(R.drawable.ic_quick_item_3)
            activity.showViewPager()
        }
    }
}

package app.billing

import android.annotation.SuppressLint
import android.app.Application
import android.provider.Settings
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import app.model.DeviceTrialStatus
import app.network.ApiProvider
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesUtilLight
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanteria.turkdroid.network.exceptions.BillingException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Locale
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.experimental.inv
import kotlin.experimental.xor
import okhttp3.internal.http2.ConnectionShutdownException

/** Class to manage the user permissions using a combination of Firebase to provide the free trial functionality and
 * Google Play Billing to provide in-app puchases for full mode. */
@SuppressLint("HardwareIds")
class BillingManager(val application: Application) : PurchasesUpdatedListener, BillingClientStateListener {
  /** List of possible product Ids to check for full mode user purchases. */
  object ProductIds {
    val fullModeSkus = listOf("full_mode")
  }

  /** True when Google Billing setup has been completed successfully. */
  var setupFinished = false

  /** Status of the user subscription. */
  val accessStatus = MutableLiveData<AccessStatus>()

  /** Possible states for the current account. */
  enum class AccessState(val label: String) {
    FREE_TRIAL("free trial"),
    EXPIRED("expired"),
    PENDING("pending"),
    PURCHASED("purchased");

    override fun toString() = label
  }

  /** Access state together with the trial status received from Firebase, if any. */
  class AccessStatus(val type: AccessState,
                     val trialStatus: DeviceTrialStatus?) {
    /**
     * For example, a trial with 3 days remaining prints "free trial (3 days left)", and PURCHASED
     * with no trial status prints "purchased".
     */
    override fun toString() =
        "${type.label}${if (trialStatus != null) " (${trialStatus.remainingDays()} days left)" else ""}"
  }

  /** List of possible error origins. */
  enum class ErrorSource { FIREBASE, BILLING;
    var errorCode: String? = null
    /**
     * For example, BILLING with code -100 prints "BILLING (-100)"; with no code it prints just
     * "BILLING".
     */
    override fun toString() = "$name${if (errorCode == null) "" else " ($errorCode)"}"
  }

  /** Source of the last error, set when an error occurs. */
  val errorStatus = MutableLiveData<ErrorSource>()

  /** Smartphone unique identifier. */
  val deviceId by lazy { Settings.Secure.getString(application.applicationContext.contentResolver,
      Settings.Secure.ANDROID_ID) }

  /** Current Google Play services application package version. */
  val playServicesVersion by lazy {
    FeedbackHelper.getAppVersion(application.applicationContext, GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_PACKAGE) }

  /** Current Google Play store application package version. */
  val playStoreVersion by lazy {
    FeedbackHelper.getAppVersion(application.applicationContext, GooglePlayServicesUtilLight.GOOGLE_PLAY_STORE_PACKAGE) }

  /** Google Play Billing client to handle purchases with Google Play. */
  val billingClient: BillingClient

  init {
    // Init Crashlytics information
    with(FirebaseCrashlytics.getInstance()) {
      setUserId(deviceId)
      setCustomKey("device_id", deviceId)
      setCustomKey("locale", Locale.getDefault().toString())
      setCustomKey("play_services_version", playServicesVersion)
      setCustomKey("play_store_version", playStoreVersion)
      // observeForever is never removed, so the Crashlytics key follows every status change for
      // the lifetime of this manager.
      accessStatus.observeForever { setCustomKey("license_status", it.toString()) }
    }

    // Init Google Play Billing library
    debug("BillingManager", "init BillingManager")
    // Purchases updated listener, when receiving a new purchase update/confirmation the result is processed
    billingClient = BillingClient.newBuilder(application.applicationContext)
        .setListener(this)
        .enablePendingPurchases()
        .build()
    // Connect to Google Play Billing if the client is not ready yet
    debug("BillingManager", "connectToPlayBillingService, billingClient.isReady: ${billingClient.isReady}")
    // Connection is started here with this object as the listener, so the first result arrives in
    // onBillingSetupFinished below.
    if (!billingClient.isReady) {
      debug("BillingManager", "connectToPlayBillingService - starting connection")
      billingClient.startConnection(this)
    }
  }

  /** Handle a purchase update */
  override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
    when (billingResult.responseCode) {
      BillingResponseCode.OK -> {
        // Process purchase
        processPurchases(purchases)
      }
      BillingResponseCode.USER_CANCELED -> debug("BillingManager", "User cancelled purchase")
      // The item is already owned, so the existing purchases are reloaded and processed instead of
      // reporting an error.
      BillingResponseCode.ITEM_ALREADY_OWNED -> {
        // Reload the purchases already made
        queryPurchasesAsync()
      }
      else -> {
        // The error is attributed to BILLING with this result's response code through the default
        // source.
        logBillingError(BillingException("Billing error on onPurchasesUpdated", billingResult))
      }
    }
  }

  /** Process the user purchases for full mode. */
  fun processPurchases(purchases: List<Purchase>?) {
    debug("BillingManager", "processPurchases")
    // Only the first purchase whose sku is in fullModeSkus is considered. A null or empty list
    // means no purchase.
    val fullModePurchase = purchases?.firstOrNull { it.sku in ProductIds.fullModeSkus }
    // A PENDING purchase lands in this branch too. It only shows as PENDING once the trial is no
    // longer enabled; while the trial is active it reports FREE_TRIAL.
    if (fullModePurchase == null || fullModePurchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
      // Full mode not purchased, get device trial status from Firebase
      debug("BillingManager", "Full mode purchase not found, getting device trial status from Firebase")
      // A new scope is created on each call and never cancelled, so overlapping calls can post
      // results in any order. The last postValue wins.
      CoroutineScope(Dispatchers.IO).launch {
        try {
          // Get remaining time for device id trial
          val deviceTrialStatus = ApiProvider.checkHitId(deviceId)
          debug("BillingManager",
                "Trial status received, enabled: ${deviceTrialStatus.enabled}, remaining days: ${deviceTrialStatus.remainingDays()}")
          // If the status is enabled the trial is not expired
          if (deviceTrialStatus.enabled) {
            accessStatus.postValue(AccessStatus(AccessState.FREE_TRIAL, deviceTrialStatus))
          } else {
            // Pending if a full mode purchase is waiting to be completed, expired otherwise
            accessStatus.postValue(AccessStatus(if (fullModePurchase?.purchaseState == Purchase.PurchaseState.PENDING) AccessState.PENDING
                                                else AccessState.EXPIRED,
                                                deviceTrialStatus))
          }
        } catch (e: Exception) {
          // Connectivity failures only flag FIREBASE in errorStatus and write a log line. Any
          // other exception goes through logBillingError, which also records it as an exception.
          if (e is SSLHandshakeException || e is SSLPeerUnverifiedException || e is SocketTimeoutException ||
              e is UnknownHostException || e is ConnectionShutdownException || e is ConnectException ||
              e is SocketException) {
            errorStatus.postValue(ErrorSource.FIREBASE)
            error("BillingManager",
                  "Error loading trial status from Firebase, ignored exception of type ${e.javaClass.simpleName}")
          } else {
            logBillingError(BillingException("Error loading trial status from Firebase", null), ErrorSource.FIREBASE)
          }
        }
      }
    } else {
      debug("BillingManager", "Full mode purchased, checking signature and acknowledging")
      var isSignatureValid = false
      // Verify signature embedded on app to verify this purchase.
      debug("BillingManager", "isSignatureValid")
      with(fullModePurchase) {
        val encodedPublicKey = "z3z83sv3//HdcL1yBP/w8e7r7e9p6+bo12Tk7uFg4OHfbd/qiWaMnoVcF+kd1tRcqZI5Z/J3XJFLGV1Xm41ruct5zBL/v3dspZ5XBIjWzXaEZYdKrnSFL50dKKXx8IfCPjKzZonFCygUSIkQiWR5IB0ayk9dVVdw5cBQDZeuQCBogsZIm1vPIdqJ+GGlVAeLHBdCzIoEXrS2O2IMktmE6XJKLFnOMuj1lGg3Dkzyxs7vYe+X100/7awAW4dWolRjyLOFziJDjm2hVj6zRu5ZT6EyH1DSdv0Url0mLTYHfdeuWC3mr2LGb4kuV6QDbiH7kUywtcTvwBtc3sH/slDSGVUhq/Fe+OCIGFKUIXbmaZUbk1WlUQll2rjjD+VwhrHeKNze3dvb"
        // If any piece is empty, verification is skipped and isSignatureValid stays false. That
        // leads to the invalid-signature error below.
        if (originalJson.isNotEmpty() && encodedPublicKey.isNotEmpty() && signature.isNotEmpty()) {
          // The embedded key bytes are stored inverted and xor-ed with their index
          val decodedKey: ByteArray = Base64.decode(encodedPublicKey, Base64.DEFAULT)
              .map { it.inv() }
              .mapIndexed { i, value -> i.toByte() xor value }
              .toByteArray()
          // A malformed key is not swallowed. The IOException propagates out of processPurchases
          // to its caller, and no access status is posted.
          val key: PublicKey = try {
            KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
          } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
          } catch (e: InvalidKeySpecException) {
            val msg = "Invalid key specification: $e"
            warn("Security", msg)
            throw IOException(msg)
          }
          // Stays null when the signature is not valid Base64. Verification is then skipped and
          // the purchase is treated as invalid.
          var decodedSignature: ByteArray? = null
          try {
            decodedSignature = Base64.decode(signature, Base64.DEFAULT)
          } catch (e: IllegalArgumentException) {
            warn("Security", "Base64 decoding failed.")
          }
          if (decodedSignature != null) {
            try {
              val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
              signatureAlgorithm.initVerify(key)
              // Kotlin's toByteArray() encodes as UTF-8, so the signature is checked against the
              // UTF-8 bytes of the purchase JSON.
              signatureAlgorithm.update(originalJson.toByteArray())
              if (!signatureAlgorithm.verify(decodedSignature)) {
                warn("Security", "Signature verification failed...")
              } else {
                isSignatureValid = true
              }
            } catch (e: NoSuchAlgorithmException) {
              throw RuntimeException(e)
            } catch (e: InvalidKeyException) {
              warn("Security", "Invalid key specification.")
            } catch (e: SignatureException) {
              warn("Security", "Signature exception.")
            }
          }
        } else {
          warn("Security", "Purchase verification failed: missing data.")
        }
      }
      if (isSignatureValid) {
        info("BillingManager", "Valid purchase signature")
        debug("BillingManager", "acknowledgePurchaseAsync")
        // An already-acknowledged purchase is granted at once. A new one becomes PURCHASED only
        // after the acknowledgement returns OK; on failure the status is left unchanged.
        if (!fullModePurchase.isAcknowledged) {
          debug("BillingManager", "Purchase not acknowledged, acknowledging")
          // Acknowledge the purchase made by the user
          val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
              .setPurchaseToken(fullModePurchase.purchaseToken)
              .build()
          ensureBillingServiceConnected {
            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
              if (billingResult.responseCode == BillingResponseCode.OK) {
                // postValue is used because this callback is not guaranteed to run on the main
                // thread.
                accessStatus.postValue(AccessStatus(AccessState.PURCHASED, null))
              } else {
                logBillingError(BillingException("Error requesting purchase acknowledgement", billingResult))
              }
            }
          }
        } else {
          // Purchase valid and acknowledged, full mode can be enabled
          debug("BillingManager", "Purchase acknowledged and valid, billing chain ended")
          // setValue must run on the main thread. This path therefore relies on processPurchases
          // being called from the main thread.
          accessStatus.setValue(AccessStatus(AccessState.PURCHASED, null))
        }
      } else {
        // -100 marks a local signature failure, kept apart from the Play Billing response codes.
        logBillingError(BillingException("Invalid signature, cannot validate purchase", null),
                        ErrorSource.BILLING.apply { errorCode = "-100" })
      }
    }
  }

  /** Log the error to firebase and update its status observers.
   * Without a [source] the error is attributed to [ErrorSource.BILLING] with the billing response code. */
  fun logBillingError(exception: BillingException,
                      source: ErrorSource = ErrorSource.BILLING.apply {
                        // Default arguments are evaluated on every call, but enum constants are
                        // singletons. This overwrites errorCode on the one shared
                        // ErrorSource.BILLING, so every holder of it sees the latest code.
                        errorCode = exception.billingResult?.responseCode?.toString()
                      }) {
    errorStatus.postValue(source)
    // The availability code is only used to enrich the debug log; it does not change how the error
    // is reported.
    val googleApiAvailability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE)
    val googleApiErrorString = GoogleApiAvailability.getInstance().getErrorString(googleApiAvailability)
    val isPlayStoreUpdating = GooglePlayServicesUtilLight.isPlayStorePossiblyUpdating(application, googleApiAvailability)
    val isPlayServicesUpdating = GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(application, googleApiAvailability)
    debug("BillingManager", "Play Service availability, code: $googleApiAvailability, message: $googleApiErrorString")
    debug("BillingManager", "Play Store updating: $isPlayStoreUpdating, Play Services updating: $isPlayServicesUpdating")
    logException("BillingManager", exception.source, exception)
  }

  /** Get the user full mode purchases from Google Play Billing asynchronously. */
  fun queryPurchasesAsync() {
    debug("BillingManager", "queryPurchasesAsync")
    ensureBillingServiceConnected {
      debug("BillingManager", "queryPurchasesAsync - taskExecutionRetryPolicy")
      // This call is synchronous and runs on whichever thread reached this point, including the
      // billing setup callback thread.
      val purchases = billingClient.queryPurchases(SkuType.INAPP)
      if (purchases.billingResult.responseCode == BillingResponseCode.OK) {
        processPurchases(purchases.purchasesList)
      } else {
        logBillingError(BillingException("Error retrieving purchases list", purchases.billingResult))
      }
    }
  }

  /** Ensure that the billing service is connected before running the [callback]. */
  fun ensureBillingServiceConnected(callback: () -> Unit) {
    debug("BillingManager", "ensureBillingServiceConnected: billingClient.isReady: ${billingClient.isReady}")
    if (billingClient.isReady) {
      callback()
    } else {
      debug("BillingManager", "ensureBillingServiceConnected: billing not ready, starting connection")
      // Each call registers its own listener, so the callback runs once per successful connection.
      // It is not retried if the service disconnects.
      billingClient.startConnection(object : BillingClientStateListener {
        /** Run the callback once the connection is set up. */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
          if (billingResult.responseCode == BillingResponseCode.OK) {
            debug("BillingManager", "ensureBillingServiceConnected: billing setup finished correctly")
            callback()
          } else {
            logBillingError(BillingException("ensureBillingServiceConnected: billing connection error", billingResult))
          }
        }

        /** Only log the disconnection. */
        override fun onBillingServiceDisconnected() = warn("BillingManager", "ensureBillingServiceConnected: onBillingServiceDisconnected")
      })
    }
  }

  /** Handle the Google Billing setup result, querying the purchases when it is successful. */
  override fun onBillingSetupFinished(billingResult: BillingResult) {
    // The listener registered in init can be called again after later connections. Only the first
    // successful setup triggers the purchase query; a failed first setup leaves setupFinished
    // false, so a later success is still handled.
    if (!setupFinished) {
      debug("BillingManager", "onBillingSetupFinished: first call")
      if (billingResult.responseCode == BillingResponseCode.OK) {
        debug("BillingManager", "Billing setup finished correctly")
        setupFinished = true
        // Keep user subscription updated
        queryPurchasesAsync()
      } else {
        logBillingError(BillingException("Billing connection error", billingResult))
      }
    } else {
      warn("BillingManager", "onBillingSetupFinished: billing setup already finished, ignore")
    }
  }

  /** Log the disconnection from the billing service. */
  override fun onBillingServiceDisconnected() {
    // Nothing is retried here. The next ensureBillingServiceConnected call starts a new connection
    // when the client is not ready.
    warn("BillingManager", "onBillingServiceDisconnected")
    // Reconnected by ensureBillingServiceConnected when needed
  }
}

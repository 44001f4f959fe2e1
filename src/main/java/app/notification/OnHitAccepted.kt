package app.notification

import app.billing.logException
import app.model.WatcherHit
import com.lanteria.turkdroid.persistence.Db
import com.lanteria.turkdroid.services.WatcherService
import kotlinx.coroutines.CoroutineScope

// Marks the accepted HIT as no longer collecting, logging any failure
fun onHitAccepted (hit : WatcherHit) : suspend CoroutineScope.() -> Unit =  { try { Db.instance.watcherHitDao().setHitState(hit.id, false) } catch (e: Exception) { logException(WatcherService.TAG, "Error changing HIT " + hit.id + " status to NOT collecting", e) } }

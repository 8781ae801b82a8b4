/*
 * Packs many unrelated callbacks into one class. The integer kind picks the behaviour, and
 * delegate holds the object that behaviour works on. Most methods cast delegate to the type they
 * need, so a method only works on an instance built with a matching delegate. The constructors set
 * up that pairing: a domain blocklist trie for kind 13, a ContextHolder for 20, a manifest
 * meta-data Bundle for other Context kinds, and a HandlerExecutor for the Handler form. The
 * blocklist has two levels: an outer instance holds an inner AppHelper, loadBlocklist feeds
 * addDomain on the inner one, and isBlocked walks the inner one's EntryStore root.
 */
package app.core

import android.app.ActivityOptions
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.NetworkOnMainThreadException
import android.os.RemoteException
import android.util.Log
import android.util.Pair

import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.internal.atv_ads_framework.ContextHolder
import app.callbacks.SubscriptionQuery
import com.google.android.gms.internal.measurement.EventListenerProxy
import com.google.android.gms.internal.measurement.MeasurementSdk
import com.google.android.gms.internal.measurement.ValueJob

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ExecutorService

import bravonex.tv.webbrowser.tvapp.R
import bravonex.tv.webbrowser.tvapp.activities.FavoriteDetailsActivity
import bravonex.tv.webbrowser.tvapp.activities.HistoryDetailsActivity
import bravonex.tv.webbrowser.tvapp.activities.TVActivity
import bravonex.tv.webbrowser.tvapp.activities.TopDetailsActivity
import bravonex.tv.webbrowser.tvapp.fragments.FavoriteUrlDetailsFragment
import bravonex.tv.webbrowser.tvapp.fragments.HistoryUrlDetailsFragment
import bravonex.tv.webbrowser.tvapp.fragments.TopUrlDetailsFragment

import org.json.JSONException
import org.json.JSONObject

import analytics.EventLogger
import analytics.EventReceiver
import app.callbacks.BillingStartupListener
import app.rating.EntryStore
import app.session.SessionSettingsSource
import appset.AppSetIdClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingClientStateListener
import breadcrumbs.BreadcrumbSource
import codec.EventTransformer
import com.google.android.gms.tasks.Tasks
import compat.ContentInfoFallback
import com.google.firebase.analytics.connector.AnalyticsConnector
import crashlytics.BreadcrumbHandler
import crashlytics.LogWriteTask
import delivery.DeliveryRunnable
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import flows.SettingsFlow
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Event
import com.google.android.datatransport.Priority
import com.google.android.datatransport.TransportFactory
import executors.HandlerExecutor
import factories.UploaderFactory
import kotlinx.coroutines.flow.Flow
import com.google.firebase.inject.Provider
import inputmethod.InputContentInfoWrapper
import com.google.gson.internal.UnsafeAllocator as InstanceAllocator
import com.google.gson.internal.ObjectConstructor as InstanceConstructor
import listeners.EventListener
import listing.MovieItem
import providers.ValueSource
import com.google.gson.internal.reflect.ReflectionHelper as ReflectionUtils
import com.android.volley.Request
import com.android.volley.Response
import schedule.ScheduleCallback
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import sessions.SessionEvent
import androidx.datastore.core.CorruptionHandler
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import supply.Supplier
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Continuation as TaskContinuation
import com.google.android.datatransport.runtime.time.Clock
import transition.TransitionOptions
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import upload.UploadTask
import work.TaskRunnable

/**
 * Multi-purpose callback: [kind] selects which behaviour applies and [delegate] holds
 * the object that behaviour works on.
 */
class AppHelper(@JvmField var delegate: Any?, @JvmField val kind: Int) :
    TaskContinuation<Any?, Any?>,
    BreadcrumbSource,
    InstanceConstructor<Any>,
    OnItemViewClickedListener,
    EventReceiver,
    Supplier,
    EventLogger,
    CorruptionHandler,
    BillingClientStateListener,
    DataStore,
    SessionSettingsSource {


    /**
     * Kind 14 with a fresh EntryStore gives an empty trie root. This is the inner instance that
     * the kind-13 Context constructor creates, and addDomain and isBlocked work on it.
     */
    constructor() : this(EntryStore(), 14)

    /**
     * Leaves delegate null, so the caller must assign delegate before calling any method that
     * casts it.
     */
    constructor(kind: Int) : this(null, kind)

    /**
     * The kind also decides what the delegate is. For 13 the delegate becomes a second AppHelper
     * whose own delegate is the trie root, and loadBlocklist fills it through that inner instance.
     */
    constructor(context: Context, kind: Int) : this(null, kind) {
        when (kind) {
            13 -> {
                // Below Android S (API 31) no trie is built and delegate stays null, so isBlocked
                // answers false for every host.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    try {
                        delegate = AppHelper()
                        loadBlocklist(context)
                    } catch (e: OutOfMemoryError) {
                        // An OutOfMemoryError while filling the trie discards the partly built
                        // trie, which again makes isBlocked return false.
                        Log.e("AdblockTrie", "Out of memory initializing DomainTrie", e)
                        delegate = null
                    }
                } else {
                    delegate = null
                }
            }

            20 -> {
                delegate = ContextHolder(context, 11)
            }

            else -> {
                // Reads the app's own manifest meta-data entries; the session getters below look
                // up their keys in this Bundle.
                val metaData = context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                ).metaData
                // A missing meta-data block becomes an empty Bundle, so each session getter finds
                // no key and returns null instead of failing the cast on null.
                delegate = metaData ?: Bundle.EMPTY
            }
        }
    }

    /**
     * Wraps the Handler in a HandlerExecutor so that addToQueue can post delivery work to that
     * handler's thread.
     */
    constructor(handler: Handler) : this(HandlerExecutor(handler, 1), 2)

    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri) : this(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // API 25 and later get InputContentInfoWrapper and older versions get
            // ContentInfoFallback; both receive the same content URI, description and link URI.
            InputContentInfoWrapper(contentUri, description, linkUri)
        } else {
            ContentInfoFallback(contentUri, description, linkUri, 11)
        },
        6
    )


    /**
     * Both DataStore members forward unchanged to the DataStore held in delegate.
     */
    override suspend fun updateData(transform: suspend (Any?) -> Any?): Any? {
        return (delegate as DataStore).updateData { transform(it) }
    }

    override fun getData(): Flow<Any?> {
        return (delegate as DataStore).getData()
    }

    override fun setReceiver(receiver: BreadcrumbHandler) {
        // Stores the handler that logEvent later reads from delegate; logEvent does nothing while
        // delegate is null.
        delegate = receiver
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    /**
     * Turns the event into a breadcrumb line: the marker prefix plus the toEventJson output,
     * stamped with milliseconds since the handler's core start time. The write is queued on the
     * controller's worker rather than done here.
     */
    override fun logEvent(name: String, params: Bundle) {
        val breadcrumb = delegate as BreadcrumbHandler?
        breadcrumb?.let {
            try {
                // For name "purchase" and params {value=3}, the line is the prefix followed by an
                // object with name "purchase" and parameters {"value":3}.
                val json = "\$A\$:" + toEventJson(name, params)
                val millisSinceStart = System.currentTimeMillis() - it.core.startTime
                val controller = it.core.controller
                val task = LogWriteTask(controller, millisSinceStart, json)
                controller.worker.submit(task)
            } catch (e: JSONException) {
                // If JSONObject rejects a value, such as a NaN double, the whole event is dropped
                // with a warning and nothing is rethrown.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    /**
     * The restart timeout is stored in seconds, so 1800 becomes a 30-minute Duration wrapped in
     * SettingsFlow; an absent key returns null, meaning the value is not set here.
     */
    override fun getSettingsFlow(): SettingsFlow? {
        val bundle = delegate as Bundle
        return if (bundle.containsKey("firebase_sessions_sessions_restart_timeout")) {
            val seconds = bundle.getInt("firebase_sessions_sessions_restart_timeout")
            seconds.toDuration(DurationUnit.SECONDS).let(::SettingsFlow)
        } else {
            null
        }
    }

    /**
     * Returns null rather than false when the key is absent, which keeps "not configured" distinct
     * from "disabled".
     */
    override fun isSessionEnabled(): Boolean? {
        val bundle = delegate as Bundle
        return if (bundle.containsKey("firebase_sessions_enabled")) {
            bundle.getBoolean("firebase_sessions_enabled")
        } else {
            null
        }
    }

    override fun getSessionSamplingRate(): Double? {
        val bundle = delegate as Bundle
        return if (bundle.containsKey("firebase_sessions_sampling_rate")) {
            bundle.getDouble("firebase_sessions_sampling_rate")
        } else {
            null
        }
    }

    /**
     * There is nothing to fetch, because the values come from the Bundle read at construction and
     * do not change afterwards.
     */
    override suspend fun fetchSettings() = Unit

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun toEventJson(name: String, params: Bundle): String {
            val eventJson = JSONObject()
            val paramsJson = JSONObject()
            for (key in params.keySet()) {
                paramsJson.put(key, params[key])
            }
            eventJson.put("name", name)
            eventJson.put("parameters", paramsJson)
            return eventJson.toString()
        }
    }

    /**
     * Kind 16 builds an UploadTask from a pair; every other kind builds an Uploader from the
     * factory's sources.
     */
    override fun createProcessor(): Any {
        return when (kind) {
            16 -> {
                // The pair's first element must be a Clock and its second a SchedulerConfig, or
                // the casts throw ClassCastException.
                val pair = (delegate as Pair<*, *>)
                UploadTask(pair.first as Clock, pair.second as SchedulerConfig)
            }
            else -> {
                // All seven factory fields are cast to the Uploader's parameter types in
                // constructor order.
                val factory = (delegate as UploaderFactory)
                Uploader(
                    factory.firstSource as ValueSource,
                    factory.secondSource as ValueSource,
                    factory.thirdSource as ValueSource,
                    factory.fourthSource as ValueSource,
                    factory.scheduler as WorkScheduler,
                    factory.guard as SynchronizationGuard,
                    factory.config as SchedulerConfig
                )
            }
        }
    }

    override fun logAppEvent(params: Bundle) {
        (delegate as AnalyticsConnector).logEvent("clx", "_ae", params)
    }

    /**
     * delegate must be a function that takes the CorruptionException; its result is returned as
     * the replacement data.
     */
    @Suppress("UNCHECKED_CAST")
    override fun handleCorruption(exception: CorruptionException?): Any? {
        return (delegate as (CorruptionException?) -> Any?)(exception)
    }

    /**
     * Response code 0 is the billing library's OK. Only then are existing in-app and subscription
     * purchases queried, each with its own BillingStartupListener kind (9 and 10).
     */
    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode == 0) {
            (delegate as TVActivity).billingClient!!.queryPurchasesAsync("inapp",
                BillingStartupListener(delegate as TVActivity, 9)
            )
            (delegate as TVActivity).billingClient!!.queryPurchasesAsync("subs",
                BillingStartupListener(delegate as TVActivity, 10)
            )
        }
        // The subscription details query for the single product id runs whatever the setup result
        // was, and uses listener kind 11.
        run {
            (delegate as TVActivity).billingClient!!.querySkuDetailsAsync(
                SubscriptionQuery(11, false).apply {
                    skuType = "subs"
                    skuList = ArrayList(
                        listOf(
                            "full_premium_abo"
                        )
                    )
                },
                BillingStartupListener(delegate as TVActivity, 11)
            )
        }
    }

    /**
     * Kind chooses both the fragment type in delegate and the details activity: 3 is favourites, 4
     * is history, and any other kind is the top list. Clicks on items that are not a MovieItem are
     * ignored.
     */
    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder,
        item: Any,
        rowViewHolder: RowPresenter.ViewHolder,
        row: Row,
    ) {
        when (kind) {
            3 -> if (item is MovieItem) {
                val intent = Intent(
                    (delegate as FavoriteUrlDetailsFragment).activity,
                    FavoriteDetailsActivity::class.java
                )
                // The extra's key is the R.string.movie text, and its value is the fragment's
                // selectedPage, not the clicked item.
                intent.putExtra(
                    (delegate as FavoriteUrlDetailsFragment).resources.getString(R.string.movie),
                    (delegate as FavoriteUrlDetailsFragment).selectedPage
                )
                // The card's main image is the shared element of the scene transition, and its
                // options bundle goes to startActivity so the details screen animates from the
                // card.
                val bundle = (TransitionOptions.makeSceneTransitionAnimation(
                    (delegate as FavoriteUrlDetailsFragment).activity,
                    (itemViewHolder.view as ImageCardView).mainImageView
                ).options as ActivityOptions).toBundle()
                (delegate as FavoriteUrlDetailsFragment).activity.startActivity(intent, bundle)
            }

            4 -> if (item is MovieItem) {
                val intent = Intent(
                    (delegate as HistoryUrlDetailsFragment).activity,
                    HistoryDetailsActivity::class.java
                )
                intent.putExtra(
                    (delegate as HistoryUrlDetailsFragment).resources.getString(R.string.movie),
                    (delegate as HistoryUrlDetailsFragment).selectedPage
                )
                val bundle = (TransitionOptions.makeSceneTransitionAnimation(
                    (delegate as HistoryUrlDetailsFragment).activity,
                    (itemViewHolder.view as ImageCardView).mainImageView
                ).options as ActivityOptions).toBundle()
                (delegate as HistoryUrlDetailsFragment).activity.startActivity(intent, bundle)
            }

            else -> if (item is MovieItem) {
                val intent = Intent(
                    (delegate as TopUrlDetailsFragment).activity,
                    TopDetailsActivity::class.java
                )
                intent.putExtra(
                    (delegate as TopUrlDetailsFragment).resources.getString(R.string.movie),
                    (delegate as TopUrlDetailsFragment).selectedPage
                )
                val bundle = (TransitionOptions.makeSceneTransitionAnimation(
                    (delegate as TopUrlDetailsFragment).activity,
                    (itemViewHolder.view as ImageCardView).mainImageView
                ).options as ActivityOptions).toBundle()
                (delegate as TopUrlDetailsFragment).activity.startActivity(intent, bundle)
            }
        }
    }

    /**
     * Kind 24 creates the object through Gson's allocator without running any constructor; any
     * other kind treats delegate as a no-argument Constructor and invokes it.
     */
    override fun construct(): Any {
        return when (kind) {
            24 -> {
                val rawType = delegate as Class<*>
                try {
                    InstanceAllocator.INSTANCE.newInstance(rawType)
                } catch (e: Exception) {
                    // Any allocation failure is wrapped in a message that names the type and ways
                    // to register a creator for it.
                    throw RuntimeException(
                        "Unable to create instance of " + rawType + ". Registering an InstanceCreator"
                                + " or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }
            else -> {
                val constructor = delegate as Constructor<*>
                try {
                    constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionUtils.constructorToString(constructor) + "' with no args", e)
                } catch (e: InvocationTargetException) {
                    // The wrapped cause is the exception the constructor itself threw, not the
                    // reflection wrapper around it.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionUtils.constructorToString(constructor) + "' with no args",
                        e.cause
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work"
                                + " correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
        }
    }

    /**
     * Runs the pending fragment transactions of the activity in delegate right away.
     */
    fun executePendingTransactions() {
        (delegate as FragmentActivity).supportFragmentManager.executePendingTransactions()
    }

    fun addToQueue(
        request: Request,
        response: Response?,
        followUp: TaskRunnable
    ) {
        // Marks the response delivered under the request's lock before posting, so a check of that
        // flag made under the same lock sees it set.
        synchronized(request.lock) { request.responseDelivered = true }
        // The post-response marker is added on the calling thread, before DeliveryRunnable is
        // queued on the executor in delegate.
        request.addMarker("post-response")
        (delegate as HandlerExecutor).execute(
            DeliveryRunnable(request, response, followUp)
        )
    }

    override fun then(task: Task<Any?>): Any? {
        var task = task
        // delegate is a SubscriptionQuery whose holder field carries the app set ID client used
        // for the fallback.
        val clientHolder = (delegate as SubscriptionQuery)
        // Only failed, non-canceled tasks whose exception is an ApiException are replaced. Status codes
        // 43001 to 43003 and 17 switch to the local ID; 43000 and 15 become readable errors. Every
        // other outcome is returned unchanged.
        if (!task.isSuccessful() && !task.isCanceled) {
            val e = task.getException()
            if (e is ApiException) {
                val statusCode = e.statusCode
                if (statusCode == 43001 || statusCode == 43002 || statusCode == 43003 || statusCode == 17) {
                    // Fall back to the locally generated app set ID.
                    val client = clientHolder.holder as AppSetIdClient
                    val source = TaskCompletionSource<Any?>()
                    val runnable = TaskRunnable(16, client, source)
                    (client.executor as ExecutorService).execute(runnable)
                    // The returned task becomes the task of the completion source handed to the
                    // runnable on the client's executor, so the caller sees that work rather than
                    // the failure.
                    task = source.task
                } else if (statusCode == 43000) {
                    val exception = Exception(
                        "Failed to get app set ID due to an internal error. Please try again later."
                    )
                    task = Tasks.forException(exception)
                } else if (statusCode == 15) {
                    val exception = Exception("The operation to get app set ID timed out. Please try again later.")
                    task = Tasks.forException(exception)
                }
            }
        }
        return task
    }

    /**
     * Registers a measurement event listener once. The duplicate check and the add both happen
     * under the listenerPairs lock, so two concurrent calls with the same listener cannot both add
     * it.
     */
    fun set(
        eventListener: EventListener,
    ) {
        val measurement = (delegate as MeasurementSdk)
        val wrapper = synchronized(measurement.listenerPairs) {
            for (i in 0 until measurement.listenerPairs.size) {
                // Matching uses equals on each pair's first element. A listener that is already
                // present only logs a warning, and the non-local return leaves set, skipping
                // registration.
                if (eventListener == (measurement.listenerPairs[i] as Pair<*, *>).first) {
                    Log.w(measurement.tag, "OnEventListener already registered.")
                    return
                }
            }

            // The proxy is created inside the lock, and this same object is both stored in the
            // pair and registered below.
            val listener = EventListenerProxy(eventListener)
            measurement.listenerPairs.add(Pair(eventListener, listener))
            listener
        }

        // If direct registration throws any of the listed exceptions, or service is null, execution
        // falls through to the queued registration below.
        if (measurement.service != null) {
            try {
                measurement.service.registerOnMeasurementEventListener(wrapper)
                // Success on the calling thread skips the queued job.
                return
            } catch (e: RemoteException) {
                Log.w(measurement.tag,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                )
            } catch (e: BadParcelableException) {
                Log.w(measurement.tag,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                )
            } catch (e: IllegalArgumentException) {
                Log.w(measurement.tag,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                )
            } catch (e: IllegalStateException) {
                Log.w(measurement.tag,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                )
            } catch (e: NetworkOnMainThreadException) {
                Log.w(measurement.tag,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                )
            } catch (e: NullPointerException) {
                Log.w(measurement.tag,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                )
            } catch (e: SecurityException) {
                Log.w(measurement.tag,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                )
            } catch (e: UnsupportedOperationException) {
                Log.w(measurement.tag,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                )
            }
        }

        // Reached when service is null or direct registration threw. ValueJob gets the same proxy
        // and is handed to measurement.execute.
        measurement.execute(ValueJob(measurement, wrapper, 1))
    }

    /**
     * Lower-cases the domain, splits it on dots and walks the labels from right to left, creating
     * missing nodes. For "ads.example.com" the path is com, example, ads.
     */
    fun addDomain(domain: String) {
        // A trailing dot produces an empty last label that dropLastWhile removes, so
        // "example.com." builds the same path as "example.com".
        val subDomains = domain.lowercase(Locale.getDefault()).split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
        // This runs on the inner instance, whose delegate is the EntryStore root.
        var node = (delegate as EntryStore)

        // Labels are stored from the top-level domain down.
        for (i in subDomains.indices.reversed()) {
            val label = subDomains[i]
            var child = node.entries[label] as EntryStore?
            if (child == null) {
                child = EntryStore()
                node.entries[label] = child
            }
            node = child
        }

        // Only the final node is marked. The com and example nodes stay unmarked, so an
        // ads.example.com entry does not block example.com itself.
        node.blocked = true
    }

    /**
     * Walks the host's labels right to left, as addDomain does, starting at the inner instance's
     * root. For the entry ads.example.com, host x.ads.example.com returns true at ads, while
     * example.com runs out of labels on an unmarked node and returns false.
     */
    fun isBlocked(host: String): Boolean {
        // A null delegate means no trie was built, so nothing is blocked.
        val trie = (delegate as AppHelper?) ?: return false

        val subDomains = host.lowercase(Locale.getDefault()).split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
        var node = trie.delegate as EntryStore

        for (i in subDomains.indices.reversed()) {
            val label = subDomains[i]
            // A label with no child node ends the search with false.
            val child = node.entries[label] as EntryStore? ?: return false
            node = child
            // A marked node blocks every subdomain below it.
            if (node.blocked) {
                return true
            }
        }

        // After at least one label this is false, because the loop already checked the last node.
        // Only an empty host ends here at the root, and only addDomain with an empty string marks
        // the root.
        return node.blocked
    }

    /**
     * Reads adblock.txt from assets line by line, trimming characters at or below space, skipping
     * blank lines and adding each remaining line through the inner instance. Duplicate lines just
     * re-mark the same node. An IOException is logged and keeps whatever was added before it.
     */
    fun loadBlocklist(context: Context) {
        try {
            BufferedReader(InputStreamReader(context.assets.open("adblock.txt"))).use { reader ->
                var line = reader.readLine()
                while (line != null) {
                    val domain = line.trim { it <= ' ' }
                    if (domain.isNotEmpty()) {
                        (delegate as AppHelper?)!!.addDomain(domain)
                    }
                    line = reader.readLine()
                }
            }
        } catch (e: IOException) {
            Log.e("AdblockTrie", "Error reading asset file", e)
        }
    }

    /**
     * Takes the transport factory from the provider in delegate and opens the session transport
     * with JSON encoding and an EventTransformer built over this instance. It then schedules the
     * event at default priority, and ScheduleCallback receives the scheduling outcome.
     */
    fun sendSessionEvent(sessionEvent: SessionEvent) {
        ((delegate as Provider).get() as TransportFactory).getTransport("FIREBASE_APPQUALITY_SESSION",
            Encoding("json"), EventTransformer(this, 19)
        ).schedule(Event(sessionEvent, Priority.DEFAULT), ScheduleCallback(20))
    }

}

/*
 * Packs many unrelated deferred actions into one Runnable: the integer mode picks which branch of
 * run() executes, and target holds the single object that branch casts and acts on. Callers set
 * both through the general constructor, or use a typed constructor that fixes mode 8, 26 or 28 and
 * keeps only its first argument. Modes 11, 13 and 14 repost this same instance, so one object can
 * serve as a repeating frame loop until the target's state stops it. A target whose type does not
 * match its mode fails with a cast exception inside run().
 */
package app.dispatch

import androidx.media3.exoplayer.source.ProgressiveMediaPeriod
import androidx.media3.exoplayer.source.SampleQueue
import cache.ActiveResources
import cache.ResourceWeakReference
import widget.DragHelper
import widget.FastScroller
import widget.ListAutoScrollHelper

import android.content.Context
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebView

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper
import androidx.leanback.widget.PendingSelection
import androidx.leanback.widget.SearchBar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import measurement.UploadComponent
import measurement.UploadJobScheduler
import measurement.UploadPreferences
import measurement.SessionTracker
import measurement.MeasurementJob
import measurement.AppBackgroundedJob
import measurement.TimerEndStep
import measurement.UploadStore
import measurement.MeasurementUploader
import measurement.MeasurementService
import measurement.MeasurementFlag
import measurement.NetworkState
import measurement.UploaderCallback

import com.android.billingclient.api.BillingLogger
import com.android.billingclient.api.BillingResults
import com.android.billingclient.api.BillingServiceConnection
import com.android.billingclient.api.LogEntryBuilder
import com.google.android.gms.internal.play_billing.BillingLogEntry
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.google.firebase.remoteconfig.internal.RealtimeFetchContinuation
import com.google.firebase.remoteconfig.internal.RealtimeFetchListener
import com.google.android.gms.tasks.Tasks
import appset.AppSetIdStore

import java.lang.ref.WeakReference
import java.util.Date

import app.core.FormatExtractor
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.internal.Preconditions

import kotlin.math.abs

import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom
import bravonex.tv.webbrowser.tvapp.utils.AP
import bravonex.tv.webbrowser.tvapp.utils.APCustom

/** Runs one of several deferred tasks, chosen by [mode], on [target]. */
class SwitchRunnable : Runnable {

    /**
     * Immutable selector read on every run(). Because it cannot change, a reposted instance always
     * reruns the same branch.
     */
    @JvmField
    val mode: Int

    /**
     * Every branch except mode 8 casts this to a non-null type, so a null target throws at that
     * cast.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null, so target must be assigned before run() for any mode that casts it.
     */
    constructor(mode: Int) {
        this.mode = mode
    }

    /**
     * Only target is stored; owner is not kept.
     */
    constructor(owner: apiclient.ApiManager, target: apiclient.ApiCall) {
        mode = 8
        this.target = target
    }

    /**
     * flag is not stored. Mode 26 uses only the scheduler, starting its uploader.
     */
    constructor(target: UploadJobScheduler, flag: Boolean) {
        mode = 26
        this.target = target
    }

    /**
     * callback is not stored. Mode 28 uses only the uploader.
     */
    constructor(target: MeasurementUploader, callback: UploaderCallback) {
        mode = 28
        this.target = target
    }

    /**
     * Any mode from 0 to 28 selects a branch below; every other value reaches the final branch and
     * is cast to MeasurementService.
     */
    constructor(target: Any?, mode: Int) {
        this.mode = mode
        this.target = target
    }

    override fun run() {
        // The field is copied into a local val so that the `as` casts in each branch smart-cast a
        // stable value rather than the mutable field.
        val target = this.target
        if (mode == 0) {
            // The code clicks the end icon programmatically. jumpDrawablesToCurrentState then
            // skips any drawable state animation, so the icon shows its final state at once.
            val view: View = (target as TextInputLayout).endLayout.endIconView
            view.performClick()
            view.jumpDrawablesToCurrentState()
        } else if (mode == 1) {
            // The background flag is set only while onCreateTime is still null. Once that time is
            // recorded, this branch does nothing.
            target as AppStartTrace
            if (target.onCreateTime == null) {
                target.isStartedFromBackground = true
            }
        } else if (mode == 2) {
            target as FastScroller
            val animationState = target.animationState
            val animator = target.showHideAnimator
            // animationState == 1 cancels the running animation before reversing, animationState == 2 reverses without
            // cancelling, and any other state leaves everything unchanged.
            if (animationState != 1) {
                if (animationState != 2) {
                    return
                }
            } else {
                animator.cancel()
            }
            // State 3 is neither 1 nor 2, so if this runnable fires again while the reverse
            // animation is running, it returns early and does not restart it.
            target.animationState = 3
            // The animation runs from the current animated value back to 0 over 500 ms, with animationState set
            // to 3.
            animator.setFloatValues(animator.animatedValue as Float, 0f)
            animator.duration = 500L
            animator.start()
        } else if (mode == 3) {
            target as StaggeredGridLayoutManager
            // The cached span assignments are dropped, so the next layout pass recomputes which
            // span each item goes to.
            target.invalidateSpanAssignments()
        } else if (mode == 4) {
            target as ProgressiveMediaPeriod
            val sampleQueues: Array<SampleQueue> = target.sampleQueues
            for (queue in sampleQueues) {
                queue.reset(true)
                // Queues without a DRM session are skipped. After release, the session and the
                // downstream format are nulled, so a second run finds nothing left to release.
                if (queue.currentDrmSession != null) {
                    queue.currentDrmSession!!.release(queue.drmEventDispatcher)
                    queue.currentDrmSession = null
                    queue.downstreamFormat = null
                }
            }
            val holder = target.progressiveMediaExtractor
            // The cast is nullable, so a holder whose extractor was already cleared skips the
            // release step.
            val extractor = holder.extractor as FormatExtractor?
            if (extractor != null) {
                extractor.release()
                // holder.extractor is cleared after release so a second run does not release the extractor again.
                holder.extractor = null
            }
            // extractorInput is cleared whether or not an extractor was present.
            holder.extractorInput = null
        } else if (mode == 5) {
            target as apiclient.ApiConnection
            target.resume()
        } else if (mode == 6) {
            target as apiclient.SignOutCallback
            // The message is built from the runtime class of the client. For a client of class
            // Foo, it reads "Foo disconnecting because it was signed out."
            val connection = target.connection as apiclient.ApiConnection
            connection.client.disconnect("${connection.client::class.java.name} disconnecting because it was signed out.")
        } else if (mode == 7) {
            target as apiclient.SignInClient
            // Failure is reported with a new ConnectionResult that holds only the SIGN_IN_REQUIRED
            // status code, with no resolution attached.
            target.callback.onSignInFailed(ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED))
        } else if (mode == 8) {
            throw NullPointerException()
        } else if (mode == 9) {
            target as BillingServiceConnection
            // The client's state is cleared before logging and notification, so code run from
            // notifySetupFinished already sees connectionState 0 and no service.
            target.client.connectionState = 0
            target.client.service = null
            val logger = target.client.logger
            val result = BillingResults.SERVICE_TIMEOUT
            val logEntry: BillingLogEntry = LogEntryBuilder.build(24, 6, result)
            (logger as BillingLogger).log(logEntry)
            target.notifySetupFinished(result)
            return
        } else if (mode == 10) {
            val client = target as ConfigRealtimeHttpClient

            // When a stream connection cannot be made, this branch does nothing and schedules no
            // retry.
            if (client.canMakeHttpStreamConnection()) {
                val state = client.metadataClient.getRealtimeBackoffMetadata()
                val now = System.currentTimeMillis()
                // If the backoff end time is still in the future, only the retry runs. Otherwise both tasks
                // are fetched and combined.
                if (Date(now).before(state.backoffEndTime)) {
                    client.retryHttpConnectionWhenBackoffEnds()
                } else {
                    val source = client.firebaseInstallations as FirebaseInstallations
                    val idTask = source.getId()
                    val tokenTask = source.getToken()
                    // whenAllComplete succeeds once both tasks finish, whether they succeed or
                    // fail. The continuation therefore always runs, and it receives both tasks to
                    // inspect their outcomes.
                    val bothTasks = Tasks.whenAllComplete(idTask, tokenTask)
                    val continuation = RealtimeFetchContinuation(client, idTask, tokenTask, 5)
                    val executor = client.executor
                    val resultTask = bothTasks.continueWithTask(executor, continuation)
                    // The listener is attached through a second whenAllComplete, so it fires on
                    // the client's executor even if resultTask fails.
                    Tasks.whenAllComplete(resultTask).addOnCompleteListener(executor, RealtimeFetchListener(12, client, resultTask))
                }
            }
        } else if (mode == 11) {
            target as ListAutoScrollHelper
            // When animating is false, this frame does nothing and is not reposted, which ends the
            // loop.
            if (target.animating) {
                val scroller = target.scroller
                // needsReset is consumed on the first frame after a start. Later frames keep the
                // timing set here.
                if (target.needsReset) {
                    target.needsReset = false
                    val startTime = AnimationUtils.currentAnimationTimeMillis()
                    scroller.startTime = startTime
                    // -1 means no end time has been set yet. It keeps the stopTime > 0 stop check below
                    // false until an end time is set.
                    scroller.stopTime = -1L
                    scroller.deltaTime = startTime
                    scroller.stopValue = 0.5f
                }

                // Scrolling stops once the end time plus effectiveRampDown has passed, or as soon as target.shouldAnimate()
                // reports false. Either way animating is cleared and this runnable is not reposted.
                if (scroller.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.effectiveRampDown || !target.shouldAnimate()) {
                    target.animating = false
                } else {
                    val view = target.targetView
                    if (target.needsCancel) {
                        target.needsCancel = false
                        // Cancel the touch that is in progress before scrolling
                        val eventTime = SystemClock.uptimeMillis()
                        // The event is recycled right after dispatch,
                        // so nothing may keep a reference to it.
                        val event = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                        view.onTouchEvent(event)
                        event.recycle()
                    }
                    // deltaTime is zero only if the start values above were never set. Computing elapsed
                    // from zero would give a huge delta.
                    if (scroller.deltaTime == 0L) {
                        throw RuntimeException("Cannot compute scroll delta before calling start()")
                    }
                    val currentTime = AnimationUtils.currentAnimationTimeMillis()
                    val value = scroller.getValueAt(currentTime)
                    val elapsed = currentTime - scroller.deltaTime
                    // deltaTime moves forward to the current time, so the next frame measures only
                    // its own elapsed time.
                    scroller.deltaTime = currentTime
                    // The factor value*4 - 4*value² is a parabola that is 0 at value 0 and 1 and
                    // peaks at 1 when value is 0.5. For example, with elapsed 16 ms, value 0.5 and
                    // targetVelocity 2, delta is 16 × 1 × 2 = 32 pixels.
                    val delta = (elapsed * (value * 4f + -4f * value * value) * scroller.targetVelocity).toInt()
                    // toInt truncates toward zero, so any fraction of a pixel is dropped on each
                    // frame.
                    target.targetList.scrollListBy(delta)
                    // This reposts itself every animation frame until animating is cleared.
                    view.postOnAnimation(this)
                }
            }
        } else if (mode == 12) {
            target as AppSetIdStore

            // -1 marks a missing timestamp and carries through as "no expiry". In that case
            // nothing is cleared.
            val lastUsedTime = AppSetIdStore.getPreferences(target.context as Context).getLong("app_set_id_last_used_time", -1L)
            // The app set ID expires 390 days after it was last used
            val expiryTime = if (lastUsedTime != -1L) {
                lastUsedTime + 33696000000L
            } else {
                -1L
            }

            // Worked example: a last-used time of 1,000,000 ms gives an expiry of 33,697,000,000
            // ms. The ID is removed only once the clock passes that value.
            if (expiryTime != -1L && System.currentTimeMillis() > expiryTime) {
                val context = target.context as Context

                // commit() writes synchronously and returns false on failure. A failure is only
                // logged, and the second removal below still runs.
                if (!AppSetIdStore.getPreferences(context).edit().remove("app_set_id").commit()) {
                    val packageName = (context.packageName as String?).toString()
                    Log.e("AppSet", if (packageName.length != 0) {
                        "Failed to clear app set ID generated for App ".plus(packageName)
                    } else "Failed to clear app set ID generated for App ")
                }

                // This removal opens the app_set_id_storage preferences file by name. It runs even
                // if removing the ID failed.
                if (!context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).edit().remove("app_set_id_last_used_time").commit()) {
                    val packageName = (context.packageName as String?).toString()
                    Log.e("AppSet", if (packageName.length != 0) {
                        "Failed to clear app set ID last used time for App ".plus(packageName)
                    } else "Failed to clear app set ID last used time for App ")
                }
            }
        } else if (mode == 13) {
            target as AP

            // Each frame cancels any pending hide, so the cursor stays visible while it moves. The
            // hide is posted again only once motion stops.
            if (target.handler != null)
                target.handler.removeCallbacks(target.cursorHideRunnable)

            val currentTime = System.currentTimeMillis()
            // dt is wall-clock time since the previous frame. velocity scales with it, so a longer
            // gap between frames adds more speed.
            val dt: Long = currentTime - target.lastCursorUpdate
            target.lastCursorUpdate = currentTime
            val velocity = target.mSpeed * dt

            // On each axis, the direction component and the new speed both pass through
            // AP.clampMagnitude, with AP.maxCursorSpeed bounding the speed. Before that outer
            // call, a speed of 3 plus velocity 2 times direction 1 gives 5.
            target.cursorSpeed.set(
                AP.clampMagnitude(target.cursorSpeed.x + velocity * AP.clampMagnitude(target.cursorDirection.x.toFloat(), 1f), AP.maxCursorSpeed),
                AP.clampMagnitude(target.cursorSpeed.y + velocity * AP.clampMagnitude(target.cursorDirection.y.toFloat(), 1f), AP.maxCursorSpeed)
            )

            // Speeds below 0.1 in magnitude snap to exactly 0, so the stop test below can match
            // exact zeros.
            if (abs(target.cursorSpeed.y) < 0.1f)
                target.cursorSpeed.y = 0f

            if (abs(target.cursorSpeed.x) < 0.1f)
                target.cursorSpeed.x = 0f

            // The loop ends only when no direction is held and both speeds are zero. The hide is
            // then posted for 5000 ms later, and this runnable is not reposted.
            if (target.cursorDirection.x == 0 && target.cursorDirection.y == 0 && target.cursorSpeed.x == 0f && target.cursorSpeed.y == 0f) {
                if (target.handler != null) target.handler.postDelayed(
                    target.cursorHideRunnable, 5000
                )

                // Each run lowers runningCount by one. The moving branch adds one back only when
                // it reposts, so every repost is paired with an increment.
                target.setRunning(target.runningCount - 1)
            } else {
                // The old position is saved so the comparison below can tell whether clamping kept
                // the cursor in place.
                target.previousPosition.set(target.cursorPosition)
                target.cursorPosition.offset(target.cursorSpeed.x, target.cursorSpeed.y)

                // The position is clamped to 0..width-1 and 0..height-1. For example, with a width
                // of 1920, x stays at or below 1919.
                if (target.cursorPosition.x < 0f) target.cursorPosition.x = 0f
                else if (target.cursorPosition.x > target.width - 1) target.cursorPosition.x = (target.width - 1).toFloat()

                if (target.cursorPosition.y < 0f) target.cursorPosition.y = 0f
                else if (target.cursorPosition.y > target.height - 1) target.cursorPosition.y = (target.height - 1).toFloat()

                // A move event is sent only when the cursor actually moved and dpadCenterPressed
                // is set.
                if (!target.previousPosition.equals(target.cursorPosition) && target.dpadCenterPressed)
                    target.sendPointerEvent(target.cursorPosition.x, target.cursorPosition.y, MotionEvent.ACTION_MOVE)

                // The !! throws if AP.getActivityOf returns null. Only the webView itself may be
                // absent.
                val pageView: View? = AP.getActivityOf(target)!!.webView
                if (pageView != null) {
                    // The page scrolls vertically only when the cursor is within scrollEdgeMargin
                    // of the top or bottom edge, is moving toward that edge, and the page can
                    // scroll that way. It then scrolls by the truncated speed.
                    if (if (target.cursorPosition.y > target.height - AP.scrollEdgeMargin) target.cursorSpeed.y > 0 && pageView.canScrollVertically(target.cursorSpeed.y.toInt()) else target.cursorPosition.y < AP.scrollEdgeMargin && target.cursorSpeed.y < 0 && pageView.canScrollVertically(target.cursorSpeed.y.toInt())) pageView.scrollTo(pageView.scrollX, pageView.scrollY + target.cursorSpeed.y.toInt())

                    // Horizontal scrolling follows the same rule, using the left and right edges
                    // and the x speed.
                    if (if (target.cursorPosition.x > target.width - AP.scrollEdgeMargin) target.cursorSpeed.x > 0 && pageView.canScrollHorizontally(target.cursorSpeed.x.toInt()) else target.cursorPosition.x < AP.scrollEdgeMargin && target.cursorSpeed.x < 0 && pageView.canScrollHorizontally(target.cursorSpeed.x.toInt())) pageView.scrollTo(pageView.scrollX + target.cursorSpeed.x.toInt(), pageView.scrollY)
                }

                target.setRunning(target.runningCount - 1)
                // invalidate() requests a redraw, so the cursor is drawn at its new position.
                target.invalidate()

                if (target.handler != null) {
                    target.setRunning(target.runningCount + 1)
                    target.handler.post(this)
                }
            }
        } else if (mode == 14) {
            target as APCustom

            if (target.handler != null)
                target.handler.removeCallbacks(target.cursorHideRunnable)

            val currentTime = System.currentTimeMillis()
            val dt: Long = currentTime - target.lastCursorUpdate
            target.lastCursorUpdate = currentTime
            val velocity = target.mSpeed * dt

            // This branch bounds the speed with APCustom.scrollStep rather than a max cursor
            // speed. Unlike the AP branch, it never changes a running count.
            target.cursorSpeed.set(
                APCustom.clampMagnitude(target.cursorSpeed.x + velocity * APCustom.clampMagnitude(target.cursorDirection.x.toFloat(), 1f), APCustom.scrollStep),
                APCustom.clampMagnitude(target.cursorSpeed.y + velocity * APCustom.clampMagnitude(target.cursorDirection.y.toFloat(), 1f), APCustom.scrollStep)
            )

            if (abs(target.cursorSpeed.y) < 0.1f)
                target.cursorSpeed.y = 0f

            if (abs(target.cursorSpeed.x) < 0.1f)
                target.cursorSpeed.x = 0f

            if (target.cursorDirection.x == 0 && target.cursorDirection.y == 0 && target.cursorSpeed.x == 0f && target.cursorSpeed.y == 0f) {
                if (target.handler != null) target.handler.postDelayed(
                    target.cursorHideRunnable, 5000
                )
            } else {
                target.previousPosition.set(target.cursorPosition)
                target.cursorPosition.offset(target.cursorSpeed.x, target.cursorSpeed.y)

                if (target.cursorPosition.x < 0f) target.cursorPosition.x = 0f
                else if (target.cursorPosition.x > target.width - 1) target.cursorPosition.x = (target.width - 1).toFloat()

                if (target.cursorPosition.y < 0f) target.cursorPosition.y = 0f
                else if (target.cursorPosition.y > target.height - 1) target.cursorPosition.y = (target.height - 1).toFloat()

                if (!target.previousPosition.equals(target.cursorPosition) && target.dpadCenterPressed)
                    target.sendPointerEvent(target.cursorPosition.x, target.cursorPosition.y, MotionEvent.ACTION_MOVE)

                // The !! throws if APCustom.getActivityOf returns null.
                val activityCustom: WebActivityCustom = APCustom.getActivityOf(target)!!
                // The cast is to a non-null WebView, so an activity without a webView throws here.
                val webView: WebView = activityCustom.webView as WebView
                // The edge band here is fastScrollStep wide. Bottom and top are tested with
                // else-if, so at most one vertical case applies per frame.
                if (target.cursorPosition.y > target.height - APCustom.fastScrollStep) {
                    if (target.cursorSpeed.y > 0)
                    {
                        // The native scroll and the scripts are independent, so the scripts load
                        // even when the WebView itself cannot scroll.
                        if (webView.canScrollVertically(target.cursorSpeed.y.toInt())) webView.scrollTo(webView.scrollX, webView.scrollY + target.cursorSpeed.y.toInt())
                        // WhatsApp Web scrolls inner panes, so scroll them by script
                        if (webView.url?.contains("web.whatsapp") == true)
                        {
                            var paneScrollScript: String
                            // An x below 900 selects the script for the element with id pane-side.
                            // Any other x selects the element found by the class-name lookup. Each
                            // frame adds 10 to its scrollTop.
                            if (target.cursorPosition.x < 900) {
                                paneScrollScript = "javascript:document.getElementById('pane-side').scrollTop += 10;"
                            } else {
                                paneScrollScript = "javascript:document.getElementsByClassName('x10l6tqk x13vifvy x17qophe xyw6214 x9f619 x78zum5 xdt5ytf xh8yej3 x5yr21d x6ikm8r x1rife3k xjbqb8w x1ewm37j')[0].scrollTop += 10;"
                            }

                            val appScrollScript = "javascript:document.getElementsByClassName('_aiwn _aiwl app-wrapper-web font-fix os-win _ap4q')[0].scrollTop += 10;"
                            // Loading a javascript: URL runs the script in the current page. The
                            // two scripts run in the order they are loaded.
                            webView.loadUrl(paneScrollScript)
                            webView.loadUrl(appScrollScript)
                        }
                    }
                } else if (target.cursorPosition.y < APCustom.fastScrollStep) {
                    if (target.cursorSpeed.y < 0)
                    {
                        // This mirrors the bottom case. The page scrolls up when the cursor moves
                        // up near the top, and the same scripts subtract 10 instead.
                        if (webView.canScrollVertically(target.cursorSpeed.y.toInt())) webView.scrollTo(webView.scrollX, webView.scrollY + target.cursorSpeed.y.toInt())
                        if (webView.url?.contains("web.whatsapp") == true)
                        {
                            var paneScrollScript: String
                            if (target.cursorPosition.x < 900) {
                                paneScrollScript = "javascript:document.getElementById('pane-side').scrollTop -= 10;"
                            } else {
                                paneScrollScript = "javascript:document.getElementsByClassName('x10l6tqk x13vifvy x17qophe xyw6214 x9f619 x78zum5 xdt5ytf xh8yej3 x5yr21d x6ikm8r x1rife3k xjbqb8w x1ewm37j')[0].scrollTop -= 10;"
                            }

                            val appScrollScript = "javascript:document.getElementsByClassName('_aiwn _aiwl app-wrapper-web font-fix os-win _ap4q')[0].scrollTop -= 10;"
                            webView.loadUrl(paneScrollScript)
                            webView.loadUrl(appScrollScript)
                        }
                    }
                }

                // Horizontal scrolling uses the same fastScrollStep band at the left and right
                // edges.
                if (if (target.cursorPosition.x > target.width - APCustom.fastScrollStep) target.cursorSpeed.x > 0 && webView.canScrollHorizontally(target.cursorSpeed.x.toInt()) else target.cursorPosition.x < APCustom.fastScrollStep && target.cursorSpeed.x < 0 && webView.canScrollHorizontally(target.cursorSpeed.x.toInt())) webView.scrollTo(webView.scrollX + target.cursorSpeed.x.toInt(), webView.scrollY)

                target.invalidate()

                // The repost has no delay, so frames follow as fast as the handler delivers them
                // until motion stops.
                if (target.handler != null) {
                    target.handler.post(this)
                }
            }
        } else if (mode == 15) {
            target as DragHelper
            target.setDragState(0)
        } else if (mode == 16) {
            target as ActiveResources
            // Blocks on the reference queue and handles each cleared reference until interrupted
            while (true) {
                try {
                    // remove() blocks until a reference is enqueued. The cast fails for any other
                    // reference type placed on the queue.
                    target.cleanupActiveReference(target.resourceReferenceQueue.remove() as ResourceWeakReference)
                } catch (e: InterruptedException) {
                    // The interrupt flag is restored before returning, so code above this loop can
                    // still see that the thread was interrupted.
                    Thread.currentThread().interrupt()
                    return
                }
            }
        } else if (mode == 17) {
            try {
                (target as ComponentActivity).onBackPressed()

            } catch (e: IllegalStateException) {
                // Only this exact message is swallowed, so a back press that arrives after state
                // is saved is dropped. Any other IllegalStateException is rethrown.
                if (!TextUtils.equals(e.message, "Can not perform this action after onSaveInstanceState")) throw e

            } catch (e: NullPointerException) {
                // Likewise, only this exact null-handler message is ignored. Any other
                // NullPointerException propagates.
                if (!TextUtils.equals(e.message, "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) throw e
            }
        } else if (mode == 18) {
            // The Triple must hold a ViewGroup, a View and a Runnable, in that order. The view
            // transition ends before the runnable runs.
            target as Triple<*, *, *>
            (target.first as ViewGroup).endViewTransition(target.second as View)
            (target.third as Runnable).run()
        } else if (mode == 19) {
            target as DialogFragment
            // Nothing happens when the dialog is null. Otherwise onDismiss is called directly with
            // that dialog.
            target.dialog?.let { target.onDismiss(it) }
        } else if (mode == 20) {
            target as FragmentManager
            // Queued fragment transactions run synchronously on the thread that runs this
            // runnable.
            target.executePendingTransactions()
        } else if (mode == 21) {
            target as BaseCardView
            target.isSelected = true
        } else if (mode == 22) {
            target as PendingSelection
            // The listener is called only when a view is present. Both the position and the view
            // are read from the same pending selection.
            if (target.view != null) target.owner.listener.onSelected(
                target.position, target.view!!
            )
        } else if (mode == 23) {
            (target as WeakReference<*>).get()?.let { (it as FullWidthDetailsOverviewSharedElementHelper).startPostponedEnterTransition() }
        } else if (mode == 24) {
            target as RecyclerView.LayoutManager
            target.requestLayout()
        } else if (mode == 25) {
            target as SearchBar
            target.startRecognition()
        } else if (mode == 26) {
            target as UploadJobScheduler
            // The uploader is started through the scheduler that the mode-26 constructor stored.
            target.uploader.start()
        } else if (mode == 27) {
            target as AppBackgroundedJob
            val holder = target.holder
            (holder.tracker as SessionTracker).checkOnWorkerThread()
            val tracker = holder.tracker as SessionTracker
            tracker.log().debug.log("Application going to the background")
            // The background flag is saved to preferences before the in-memory backgrounded field
            // is set.
            tracker.preferences().inBackground.set(true)
            tracker.checkOnWorkerThread()
            tracker.backgrounded = true
            val measurement = tracker.service as MeasurementService
            // The timer is stopped only when the config does not run remotely. The final verbose
            // log runs in either case.
            if (!measurement.config.runsRemotely()) {
                val flagEnabled = measurement.config.isEnabled(null, MeasurementFlag.SESSION_TIMER_BEFORE_BACKGROUND)
                val eventTime = target.elapsedTime
                val timer = tracker.engagementTimer
                // The flag decides whether timer.stop runs before or after the end step.
                if (flagEnabled) {
                    // stop receives the recorded elapsedTime of the event, not the current time.
                    timer.stop(eventTime, false, false)
                    (timer.endStep as TimerEndStep).run()
                } else {
                    (timer.endStep as TimerEndStep).run()
                    timer.stop(eventTime, false, false)
                }
            }
            // wallTime is logged together with the message, whatever the config says.
            tracker.log().verbose.log(
                target.wallTime, "Application backgrounded at: timestamp_millis"
            )
        } else if (mode == 28) {
            target as MeasurementUploader
            // Every step below must run on the worker thread, and this check runs before any
            // component is built.
            target.worker().checkOnWorkerThread()
            target.networkState = NetworkState(target)
            // Each component is initialized as soon as it is created, before the next one is
            // built.
            target.store = UploadStore(target).also { it.initialize() }
            val config = target.config()
            val source = target.configSource
            // A null configSource throws here, before config.source is assigned.
            Preconditions.checkNotNull(source)
            config.source = source
            target.preferences = UploadPreferences(target).also { it.initialize() }
            target.thirdComponent = UploadComponent(target).also { it.initialize() }
            target.fourthComponent = UploadComponent(target, 1).also { it.initialize() }
            target.fifthComponent = UploadComponent(target).also { it.initialize() }
            target.jobScheduler = UploadJobScheduler(target)
            // A count mismatch is only logged. initialized is still set to true and startup
            // continues.
            if (target.initializedCount != target.expectedCount) {
                target.log().error.log(
                    target.initializedCount, target.expectedCount, "Not all upload components initialized"
                )
            }
            target.initialized = true
            target.worker().checkOnWorkerThread()
            // The store is checked and opened before the trigger cleanup reads from it.
            MeasurementUploader.checkCreated(target.store)
            target.store.open()
            val store = target.store
            MeasurementUploader.checkCreated(store)
            store.checkOnWorkerThread()
            store.checkInitialized()
            if (store.isOpen()) {
                val retention = MeasurementFlag.TRIGGER_URI_RETENTION_MILLIS
                // A retention of 0 turns cleanup off. Otherwise, abs() deletes rows on either side
                // of now. With a retention of 86400000, rows more than one day older or newer than
                // now are deleted.
                if ((retention.get(null) as Long) != 0L) {
                    val rowsDeleted = store.database().delete(
                        "trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", arrayOf(
                            System.currentTimeMillis().toString(),
                            retention.get(null).toString()
                        )
                    )

                    if (rowsDeleted > 0) store.log().trace.log(
                        rowsDeleted, "Deleted stale trigger uris. rowsDeleted"
                    )
                }
            }
            // firstSeenTime is written only while it is still 0, so later starts keep the first
            // value.
            if (target.preferences.firstSeenTime.get() == 0L) {
                target.preferences.firstSeenTime.set(System.currentTimeMillis())
            }
            // start() runs last, after every component exists and the store is open.
            target.start()
        } else {
            target as MeasurementService
            val storage = target.triggerStorage
            // checkCreated is applied to each component before it is used.
            MeasurementService.checkCreated(storage)
            storage.checkOnWorkerThread()
            // Registration work starts on a new thread only when triggerEligibility() returns 1. Any other value
            // is just logged.
            if (storage.triggerEligibility() == 1L) {
                val registrar = target.triggerRegistrar
                MeasurementService.checkCreated(registrar)
                // The registrar becomes the job's action and runs on a new plain thread, not on
                // the worker thread checked above.
                val worker = MeasurementJob(3)
                worker.action = registrar
                Thread(worker).start()
            } else {
                val log = target.log
                MeasurementService.checkCreated(log)
                log.warning.log("registerTrigger called but app not eligible")
            }
        }
    }
}

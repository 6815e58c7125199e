/*
 * Bundles many small deferred actions into one Runnable type. Each constructor stores its target
 * and a fixed tag from 0 to 29. run switches on that tag, casts the target back and performs the
 * matching action. Most branches call a single method or listener, while a few do more work:
 * resetting sample queues, reading reporter requests until interrupted, checking stored settings,
 * or draining a pending queue. Two private helpers handle the longer cases: recording an
 * initialization timeout and publishing ad inspector data as JSON. Branches that catch
 * RemoteException log it instead of rethrowing it.
 */
package ads;

import android.os.RemoteException;
import android.text.TextUtils;

import app.log.Logs;

import com.google.android.gms.internal.ads.zzbra;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import overlay.AdOverlay;
import overlay.OverlayRunnable;
import services.AdServices;

public final class TaskRunnable implements Runnable {
    /**
     * Set only by the constructor that was called. run uses it to choose the branch and the type
     * that target is cast back to, so a new constructor needs an unused tag and a matching case.
     */
    public final int taskType;
    /**
     * Stored as Object so that one field can serve all thirty constructors. Its runtime type is
     * always the parameter type of the constructor that stored it.
     */
    public final Object target;

    /**
     * The tags do not follow declaration order: this constructor uses tag 7, whose branch in run
     * keeps taking requests until it is interrupted.
     */
    public TaskRunnable(com.google.android.gms.internal.ads.c0_2 target) {
        this.taskType = 7;
        this.target = target;
    }

    public TaskRunnable(com.google.android.gms.internal.ads.b_2 target) {
        this.taskType = 0;
        this.target = target;
    }

    public TaskRunnable(LoadablePeriod target) {
        this.taskType = 1;
        this.target = target;
    }

    public TaskRunnable(InertTask target) {
        this.taskType = 2;
        this.target = target;
    }

    public TaskRunnable(MediaLoader target) {
        this.taskType = 3;
        this.target = target;
    }

    public TaskRunnable(StateHolder target) {
        this.taskType = 4;
        this.target = target;
    }

    public TaskRunnable(LoadFailureNotifier target) {
        this.taskType = 5;
        this.target = target;
    }

    public TaskRunnable(CompletionNotifier target) {
        this.taskType = 6;
        this.target = target;
    }

    public TaskRunnable(RefreshTask target) {
        this.taskType = 8;
        this.target = target;
    }

    public TaskRunnable(CleanupTask target) {
        this.taskType = 9;
        this.target = target;
    }

    public TaskRunnable(com.google.android.gms.internal.ads.n1_2 target) {
        this.taskType = 10;
        this.target = target;
    }

    public TaskRunnable(com.google.android.gms.internal.ads.u1_2 target) {
        this.taskType = 11;
        this.target = target;
    }

    public TaskRunnable(com.google.android.gms.internal.ads.w1_2 target) {
        this.taskType = 12;
        this.target = target;
    }

    public TaskRunnable(com.google.android.gms.internal.ads.z1_2 target) {
        this.taskType = 13;
        this.target = target;
    }

    public TaskRunnable(com.google.android.gms.internal.ads.a2_2 target) {
        this.taskType = 14;
        this.target = target;
    }

    /**
     * The reference itself is kept, not its current value, so run executes whatever Runnable the
     * reference holds at that moment.
     */
    public TaskRunnable(AtomicReference target) {
        this.taskType = 15;
        this.target = target;
    }

    public TaskRunnable(ShowController target) {
        this.taskType = 16;
        this.target = target;
    }

    public TaskRunnable(TimeoutHandler target) {
        this.taskType = 17;
        this.target = target;
    }

    public TaskRunnable(com.google.android.gms.internal.ads.g0_2 target) {
        this.taskType = 18;
        this.target = target;
    }

    public TaskRunnable(InitializationTracker target) {
        this.taskType = 19;
        this.target = target;
    }

    public TaskRunnable(AdInspector target) {
        this.taskType = 20;
        this.target = target;
    }

    public TaskRunnable(SignalCollector target) {
        this.taskType = 21;
        this.target = target;
    }

    public TaskRunnable(SignalFlusher target) {
        this.taskType = 22;
        this.target = target;
    }

    public TaskRunnable(com.google.android.gms.internal.ads.v3_2 target) {
        this.taskType = 23;
        this.target = target;
    }

    public TaskRunnable(AdapterWrapper target) {
        this.taskType = 24;
        this.target = target;
    }

    public TaskRunnable(com.google.android.gms.internal.ads.y3_2 target) {
        this.taskType = 25;
        this.target = target;
    }

    public TaskRunnable(com.google.android.gms.internal.ads.a4_2 target) {
        this.taskType = 26;
        this.target = target;
    }

    public TaskRunnable(com.google.android.gms.internal.ads.b4_2 target) {
        this.taskType = 27;
        this.target = target;
    }

    public TaskRunnable(com.google.android.gms.internal.ads.a1_2 target) {
        this.taskType = 28;
        this.target = target;
    }

    /**
     * Tag 29 has no explicit case and is handled by default. Every other constructor's tag has its
     * own case, so only this tag reaches default.
     */
    public TaskRunnable(QueueDrainer target) {
        this.taskType = 29;
        this.target = target;
    }

    /**
     * Handles tag 19. The check and the update both run under the tracker's lock. If initialized
     * is still false, it stores a not-ready MobileAds status with the message "Timeout." and a
     * latency of now minus startTime (for example, start 2000 and now 9500 give 7500). It then
     * fails statusFuture with an exception.
     */
    private final void notifyTimeout() {
        InitializationTracker target = (InitializationTracker) this.target;
        synchronized (target) {
            if (!target.initialized) {
                // The difference is narrowed to int, so a gap larger than Integer.MAX_VALUE would
                // wrap around.
                int timeElapsed = (int) (AdServices.instance.clock.elapsedRealtime() - target.startTime);
                target.adapterStatus.put("com.google.android.gms.ads.MobileAds", new zzbra("com.google.android.gms.ads.MobileAds", false, timeElapsed, "Timeout."));
                target.statusFuture.setException(new Exception());
            }
        }
    }

    /**
     * Handles tag 20. It builds the JSON while holding the InspectorInfo lock, so networkExtras is
     * checked, possibly reset, and read as one step. The serialized object is then passed to the
     * bridge as window.inspectorInfo.
     */
    private final void sendInspectorInfo() {
        AdInspector target = (AdInspector) this.target;
        InspectorBridge page = target.bridge;
        InspectorInfo appInfo = target.info;
        // Declared outside the try block, so after a JSONException the keys already added are
        // still published below.
        JSONObject inspectorInfo;
        synchronized (appInfo) {
            inspectorInfo = new JSONObject();
            try {
                inspectorInfo.put("platform", "ANDROID");
                inspectorInfo.put("internalSdkVersion",appInfo.sdkVersion);
                inspectorInfo.put("adapters",appInfo.adapterRegistry.describe());
                AdServices services = AdServices.instance;
                // The expiry is compared with the current time in seconds. If currentTimeMillis()
                // is 5,000,500, the right side is 5000: an expiry of 4999 resets the extras and an
                // expiry of 5000 keeps them.
                long updateTime = appInfo.networkExtrasExpiry;
                // expired network extras are reset to an empty object
                if (updateTime < services.clock.currentTimeMillis() / 1000) {
                    appInfo.networkExtras = "{}";
                }
                inspectorInfo.put("networkExtras", appInfo.networkExtras);
                inspectorInfo.put("adSlots", appInfo.adSlots());

                inspectorInfo.put("appInfo", appInfo.appDetails.toJson());
                // A non-empty settings string is parsed as JSON and stored under cld. A malformed
                // string throws JSONException, which skips every key after this point.
                String gmaSigs = ((com.google.android.gms.ads.internal.util.f_2) services.state.settings()).n().e;
                if (!TextUtils.isEmpty(gmaSigs)) {
                    inspectorInfo.put("cld", new JSONObject(gmaSigs));
                }
                // Policy violation data is logged and added only when its flag is on and the text
                // is non-empty. Parsing it can throw in the same way as the cld value.
                if (FlagStore.instance.values.get(Flags.policyViolationsEnabled).booleanValue() && !TextUtils.isEmpty(appInfo.policyViolations)) {
                    String violations = String.valueOf(appInfo.policyViolations);
                    Logs.adDebug(violations.length() != 0 ? "Policy violation data: ".concat(violations) : new String("Policy violation data: "));
                    inspectorInfo.put("policyViolations", new JSONObject(appInfo.policyViolations));
                }

                // The open action and gesture are added only when gesture tracking is enabled.
                if (FlagStore.instance.values.get(Flags.gestureTrackingEnabled).booleanValue()) {
                    inspectorInfo.put("openAction", appInfo.openAction);
                    inspectorInfo.put("gesture", appInfo.gesture);
                }
            } catch (JSONException e) {
                // The error is reported and logged but not rethrown, so the page still receives
                // whatever was built before the failure.
                AdServices.instance.state.reportException(e, "Inspector.toJson");
                Logs.adWarnWithThrowable("Ad inspector encountered an error", e);
            }
        }
        // Called after the synchronized block ends, so the bridge call does not hold the
        // InspectorInfo lock.
        page.setGlobal("window.inspectorInfo", inspectorInfo.toString());
    }

    /**
     * Every case returns after a single action except case 7, which returns only when it is
     * interrupted, so a tag-7 task keeps its thread busy for that long.
     */
    @Override
    public final void run() {
        // Loop index used by case 1.
        int i = 0;
        switch (this.taskType) {
            case 0: {
                com.google.android.gms.internal.ads.b_2 target = (com.google.android.gms.internal.ads.b_2) this.target;
                if (!target.U) {
                    LoadCallback callback = target.z;
                    callback.onContinueLoadingRequested(target);
                }
                return;
            }
            // Resets every sample queue with true, drops any DRM session and format the queue
            // holds, then nulls both references on the period's u holder. With an empty queue
            // array, only the holder is cleared.
            case 1:
                com.google.android.gms.internal.ads.b_2 period = (com.google.android.gms.internal.ads.b_2) this.target;
                SampleQueue[] sampleQueues = period.B;
                int length = sampleQueues.length;
                while (i < length) {
                    SampleQueue sampleQueue = sampleQueues[i];
                    sampleQueue.reset(true);
                    if (sampleQueue.drmSession != null) {
                        sampleQueue.drmSession = null;
                        sampleQueue.drmFormat = null;
                    }
                    i++;
                }
                com.google.android.gms.internal.ads.a1_2 extractorHolder = period.u;
                if (extractorHolder.o != null) {
                    extractorHolder.o = null;
                }
                extractorHolder.p = null;
                return;
            case 2:
                // nothing to do for this task type
                return;
            case 3:
                MediaLoader loader = (MediaLoader) this.target;
                // A released loader gets no further continue-loading requests; case 0 skips its
                // request in the same way when U is set.
                if (!loader.released) {
                    loader.callback.onContinueLoadingRequested(loader);
                }
                return;
            case 4:
                ((StateHolder) this.target).setState(3);
                return;
            case 5:
                LoadFailureNotifier failureNotifier = (LoadFailureNotifier) this.target;
                // Without a listener there is nothing to notify. A RemoteException from the
                // listener is logged, and run returns normally.
                if (failureNotifier.listener != null) {
                    try {
                        failureNotifier.listener.onAdFailedToLoad(1);
                        return;
                    } catch (RemoteException e) {
                        Logs.adWarnWithThrowable("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                }
                return;
            case 6: {
                // Reports an empty list as the result. A missing callback is skipped without any
                // log.
                CompletionCallback callback = ((CompletionNotifier) this.target).callback;
                if (callback != null) {
                    try {
                        callback.onComplete(Collections.emptyList());
                    } catch (RemoteException e) {
                        Logs.adWarnWithThrowable("Could not notify onComplete event.", e);
                    }
                }
                return;
            }
            case 7: 
                com.google.android.gms.internal.ads.c0_2 reporter = (com.google.android.gms.internal.ads.c0_2) this.target;
                // Each request taken here is skipped when its event key is empty. Otherwise its
                // parameter map is read under request.c, passed with the reporter's base map
                // through reporter.a, and the result goes to reporter.b together with the event.
                while (true) {
                    com.google.android.gms.internal.ads.h0_2 request;
                    CsiEvent event;
                    try {
                        request = reporter.a.take();
                        event = request.b();
                    } catch (InterruptedException e) {
                        Logs.adWarnWithThrowable("CsiReporter:reporter interrupted", e);
                        return;
                    }
                    if (!TextUtils.isEmpty(event.key)) {
                        LinkedHashMap<String, String> baseParams = reporter.b;
                        Map<String, String> params;
                        // The refresh and the read of request.b share the lock, so other code
                        // locking request.c cannot run between them.
                        synchronized (request.c) {
                            AdServices.instance.state.refresh();
                            params = request.b;
                        }
                        reporter.b(reporter.a(baseParams, params), event);
                    }
                }
            case 8:
                ((RefreshTask) this.target).refresh();
                return;
            case 9:
                ((CleanupTask) this.target).cleanUp();
                return;
            case 10:
                ((com.google.android.gms.internal.ads.n1_2) this.target).c("surfaceDestroyed", new String[0]);
                return;
            case 11: 
                // The overlay is looked up after w0() runs. When one exists, its content view is
                // removed from its container before close(true) is called.
                com.google.android.gms.internal.ads.u1_2 overlayHost = (com.google.android.gms.internal.ads.u1_2) this.target;
                overlayHost.m.w0();
                AdOverlay adOverlay = overlayHost.m.J();
                if (adOverlay != null) {
                    adOverlay.container.removeView(adOverlay.contentView);
                    adOverlay.close(true);
                }
                return;
            case 12:
                com.google.android.gms.internal.ads.w1_2.U0((com.google.android.gms.internal.ads.w1_2) this.target);
                return;
            case 13:
                // Each settings read calls l() first and reads the field under the settings
                // object's a lock. Validation runs only when w is true, and a passing check
                // changes nothing.
                com.google.android.gms.internal.ads.z1_2 settingsCheck = (com.google.android.gms.internal.ads.z1_2) this.target;
                AdServices services = AdServices.instance;
                com.google.android.gms.ads.internal.util.f_2 settings = (com.google.android.gms.ads.internal.util.f_2) services.state.settings();
                settings.l();
                boolean enabled;
                synchronized (settings.a) {
                    enabled = settings.w;
                }
                if (enabled) {
                    com.google.android.gms.ads.internal.util.f_2 settings2 = (com.google.android.gms.ads.internal.util.f_2) services.state.settings();
                    settings2.l();
                    String string;
                    synchronized (settings2.a) {
                        string = settings2.x;
                    }
                    // stored settings no longer valid: clear them
                    if (!services.settingsValidator.isValid(settingsCheck.m, string, settingsCheck.n.m)) {
                        ((com.google.android.gms.ads.internal.util.f_2) services.state.settings()).j(false);
                        ((com.google.android.gms.ads.internal.util.f_2) services.state.settings()).k("");
                        return;
                    }
                    return;
                }
                return;
            // The OverlayRunnable wraps the same target and runs on the target's n executor, not
            // on the current thread.
            case 14:
                ((com.google.android.gms.internal.ads.a2_2) this.target).n.execute(new OverlayRunnable((com.google.android.gms.internal.ads.a2_2) this.target));
                return;
            case 15:
                // getAndSet(null) empties the slot atomically. If several tasks share one
                // reference, only the first to run finds the Runnable, and the rest see null and
                // do nothing.
                Runnable runnable = (Runnable) ((AtomicReference) this.target).getAndSet(null);
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 16:
                ShowController showController = (ShowController) this.target;
                // Under the controller's lock, failure is reported before timedOut is set, so
                // other code that synchronizes on the controller sees both changes or neither.
                synchronized (showController) {
                    Logs.adError("Timeout waiting for show call succeed to be called.");
                    showController.onFailure(new ShowException("Timeout for show call succeed."));
                    showController.timedOut = true;
                    return;
                }
            case 17:
                ((TimeoutHandler) this.target).onTimeout();
                return;
            case 18:
                // Passes the event's n value, cast to Map, to the listener of its o holder. Both
                // casts throw ClassCastException if the event holds other types.
                com.google.android.gms.internal.ads.g0_2 paramsEvent = (com.google.android.gms.internal.ads.g0_2) this.target;
                ((ParamsHolder) paramsEvent.o).listener.onParams((Map) paramsEvent.n);
                return;
            case 19:
                notifyTimeout();
                return;
            case 20:
                sendInspectorInfo();
                return;
            case 21:
                ((SignalCollector) this.target).collect();
                return;
            case 22:
                ((SignalFlusher) this.target).flush();
                return;
            // Builds error code 4 with null extra arguments and sends it to the listener stored in
            // d.p.
            case 23: 
                ((AdEventListener) ((com.google.android.gms.internal.ads.v3_2) this.target).d.p).onAdFailed(AdErrors.create(4, null, null));
                return;
            // Reaches the close listener through the wrapper's delegate, which must be a v3_2.
            case 24:
                ((AdCloseListener) ((com.google.android.gms.internal.ads.v3_2) ((AdapterWrapper) this.target).delegate).d.o).onAdClosed();
                return;
            case 25:
                com.google.android.gms.internal.ads.y3_2 preloader = (com.google.android.gms.internal.ads.y3_2) this.target;
                // When shouldSkip() is true, the preloader gets H3(5) and nothing is deferred.
                // Otherwise a DeferredCall for it goes to the executor returned by m.f(). Case 26
                // defers in the same way without this check.
                if (ClientCheck.shouldSkip()) {
                    preloader.H3(5);
                    return;
                }
                preloader.m.f().execute(new DeferredCall(preloader));
                return;
            case 26:
                com.google.android.gms.internal.ads.a4_2 loaderTask = (com.google.android.gms.internal.ads.a4_2) this.target;
                loaderTask.m.f().execute(new DeferredCall(loaderTask));
                return;
            case 27:
                // Sends error code 6 through the task's d member.
                com.google.android.gms.internal.ads.b4_2 failureTask = (com.google.android.gms.internal.ads.b4_2) this.target;
                failureTask.d.H(AdErrors.create(6, null, null));
                return;
            case 28:
                ((com.google.android.gms.internal.ads.k4_2) ((com.google.android.gms.internal.ads.a1_2) this.target).p).d.O();
                return;
            default:
                // Emptiness is checked before each removal, so items the consumer adds to pending
                // are consumed before the task returns. An empty queue makes this a no-op.
                QueueDrainer queueDrainer = (QueueDrainer) this.target;
                while (!queueDrainer.pending.isEmpty()) {
                    queueDrainer.consumer.accept(queueDrainer.pending.remove());
                }
                return;
        }
    }
}

/*
 * Checks under Robolectric that each rendering task, key-based resolver and input listener ends in
 * the expected call on one recording component, and that failures are logged rather than thrown.
 * The component c is registered as "c" in a shared AdController. runTask clears what c has
 * collected, runs a task, idles the main looper so posted work runs, and returns a copy of the
 * calls. Errors are read back from ShadowLog by tag.
 */
package io.bidmachine.rendering.internal.controller

import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import io.bidmachine.iab.mraid.MraidNativeFeatureUrlParser
import io.bidmachine.iab.utils.TrackingEvent
import io.bidmachine.rendering.CalibrationClock
import io.bidmachine.rendering.internal.*
import io.bidmachine.rendering.internal.deeplinkprocessor.CalendarDeeplinkProcessor
import io.bidmachine.rendering.internal.deeplinkprocessor.toInlineInstallUri
import io.bidmachine.util.InputResult
import io.bidmachine.util.cache.Cache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RenderingTasksTest {

    /**
     * JUnit builds a new test instance for each test, so c and the controller start empty every
     * time; the key "missing" used below is never registered.
     */
    private val c = PrintingComponent("c")
    private val controller = AdController().apply { register("c", c) }

    /**
     * Clearing first makes the result hold only this task's calls. Idling the main looper lets
     * calls the task posted there land before the snapshot. toList copies, so a later clear does
     * not change a list already returned.
     */
    private fun runTask(task: DispatchTask): List<String> {
        c.calls.clear()
        task.run()
        shadowOf(Looper.getMainLooper()).idle()
        return c.calls.toList()
    }

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun eachTaskCallsItsTarget() {
        // Each task is paired with the one call it should make. Classes may share a call, as all
        // four Execute tasks end in onComplete(), and 0.5f prints as "0.5".
        val expected = listOf(
            ExecuteOnComplete(c) to "onComplete()", ExecuteOnDismiss(c) to "onComplete()",
            ExecuteOnShow(c) to "onComplete()", ExecuteOnRelease(c) to "onComplete()",
            DisposeAdViewAction(c) to "dispose()", DisposeBannerAction(c) to "dispose()",
            DisposeOverlayAction(c) to "dispose()", DisposeViewAction(c) to "dispose()",
            FinishAction(c) to "finish()", FinishAltAction(c) to "finish()",
            FinishSecondAction(c) to "finish()", FinishThirdAction(c) to "finish()",
            PauseAction(c) to "pause()", PauseAltAction(c) to "pause()",
            PauseSecondAction(c) to "pause()", PauseThirdAction(c) to "pause()",
            ResumeAction(c) to "resume()", ResumeAltAction(c) to "resume()", ResumeSecondAction(c) to "resume()",
            SetIndexAction(c, null) to "setIndex(null)", SetValueAction(c, "v") to "setValue(v)",
            StopPlaybackAction(c) to "stop()", ApplyEventAction(c, TrackingEvent("click")) to "track(click)",
            ReleaseLoaderAction(c) to "dispose(true)", ReleaseComponentLoader(c) to "setLoading(false)",
            InvokeComponentFinish(c) to "onFinish()", InvokeComponentCallback(c, 4) to "setIndex(4)",
            SetComponentDuration(c, 5) to "setDuration(5)", SetComponentFlag(c, false) to "setFlag(false)",
            PublishInputResult(c, InputResult("x")) to "onClick(x)",
            ApplyTimedUpdate(c, 1, 2, 0.5f) to "update(1, 2, 0.5)",
        )
        // The task's simple class name is the assertion message, so a failure names the task.
        // listOf(call) demands exactly one call, not just that the call appears somewhere.
        for ((task, call) in expected) assertEquals(task.javaClass.simpleName, listOf(call), runTask(task))
        assertTrue(logs(ErrorReporter.TAG).isEmpty())
    }

    @Test
    fun loadedComponentsAreAppliedToTheController() {
        // ShowDeferredAction plays only with an index and releases the loader after; index 0 still plays.
        assertEquals(listOf("dispose(true)"), runTask(ShowDeferredAction(c, controller, null)))
        assertSame(c, controller.applied)
        assertFalse(controller.playing)
        assertEquals(listOf("setLoading(false)"), runTask(ApplyLoadedComponent(c, controller, 0)))
        assertTrue(controller.playing)
    }

    @Test
    fun failingTasksReportThemselves() {
        // A plain Any is not the component type these tasks act on, so every task below is
        // expected to fail and report it.
        val wrong = Any()
        val tasks = listOf(
            DisposeAdViewAction(wrong), DisposeBannerAction(wrong), DisposeOverlayAction(wrong), DisposeViewAction(wrong),
            FinishAction(wrong), FinishAltAction(wrong), FinishSecondAction(wrong), FinishThirdAction(wrong),
            PauseAction(wrong), PauseAltAction(wrong), PauseSecondAction(wrong), PauseThirdAction(wrong),
            ResumeAction(wrong), ResumeAltAction(wrong), ResumeSecondAction(wrong), SetIndexAction(wrong, 1),
            SetValueAction(wrong, "v"), StopPlaybackAction(wrong), ApplyEventAction(wrong, TrackingEvent("e")),
            ShowDeferredAction(wrong, controller, 1),
        )
        tasks.forEach { it.run() }
        // There must be exactly one report per task, in run order, each starting with the task's
        // simple class name before a colon: a message "SetIndexAction: ..." is cut to
        // "SetIndexAction".
        assertEquals(tasks.map { it.javaClass.simpleName }, logs(ErrorReporter.TAG).map { it.substringBefore(':') })
        assertNull(controller.applied)
    }

    @Test
    fun callbackElementTaskAndCacheSupplier() {
        assertEquals(listOf("complete()"), runTask(ControllerCallback(c)))
        val failing = object : PrintingComponent("f") {
            override fun process() = throw IllegalStateException("broken")
        }
        // This is called through execute() rather than runTask. single() fails unless exactly one
        // message was logged under this tag, and that message must carry the thrown exception's
        // text.
        AdElementTask(failing).execute()
        assertTrue(logs("BidMachineRendering").single().contains("broken"))
        // The cache factory is set on CalibrationClock. Without one, CacheSupplier() gives null;
        // with one, it returns the very object the factory built, checked by identity.
        CalibrationClock.setCacheFactory(null)
        assertNull(CacheSupplier())
        val cache = Cache()
        CalibrationClock.setCacheFactory { cache }
        assertSame(cache, CacheSupplier())
    }

    @Test
    fun resolversPostFoundComponentsAndReportTheRest() {
        // Lookups of c with h as the expected class succeed, while String::class.java makes the
        // type check fail.
        val h = io.bidmachine.rendering.utils.ResultHandle::class.java
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // Each lambda builds a resolver for key k and expected type t, with "m" as the log prefix
        // and "T" as the type name in errors, then runs it. The coroutine ones run through
        // runSuspend on the Unconfined scope, the rest through dispatch or resolve.
        val resolvers: List<Pair<(String, Class<*>) -> Unit, String>> = listOf(
            { k: String, t: Class<*> -> StopPlaybackCoroutine(controller, k, "m", t, "T").runSuspend(scope) } to "stop()",
            { k: String, t: Class<*> -> ApplyEventCoroutine(controller, k, "m", t, "T", TrackingEvent("e")).runSuspend(scope) } to "track(e)",
            { k: String, t: Class<*> -> SetIndexCoroutine(controller, k, "m", t, "T", 1).runSuspend(scope) } to "setIndex(1)",
            { k: String, t: Class<*> -> SetValueCoroutine(controller, k, "m", t, "T", "v").runSuspend(scope) } to "setValue(v)",
            { k: String, t: Class<*> -> ShowCoroutine(controller, k, "m", t, "T", controller, 1).runSuspend(scope) } to "dispose(true)",
            { k: String, t: Class<*> -> DispatchComponentFinish(controller, k, "m", t, "T").dispatch() } to "onFinish()",
            { k: String, t: Class<*> -> DispatchComponentCallback(controller, k, "m", t, "T", 2).dispatch() } to "setIndex(2)",
            { k: String, t: Class<*> -> DispatchComponentDuration(controller, k, "m", t, "T", 3).dispatch() } to "setDuration(3)",
            { k: String, t: Class<*> -> DispatchInputResult(controller, k, "m", t, "T", InputResult("i")).dispatch() } to "onClick(i)",
            { k: String, t: Class<*> -> DispatchTimedUpdate(controller, k, "m", t, "T", 1, 2, 1f).dispatch() } to "update(1, 2, 1.0)",
            { k: String, t: Class<*> -> ApplyComponentFlag(controller, k, "m", t, "T", true).dispatch() } to "setFlag(true)",
            { k: String, t: Class<*> -> ResolveComponentAndApply(controller, k, "m", t, "T", controller, null).resolve() } to "setLoading(false)",
        )
        // Every resolver is tried three ways: the registered key with the right type, an unknown
        // key, and the registered key with a wrong type.
        for ((resolve, call) in resolvers) {
            c.calls.clear()
            ShadowLog.clear()
            resolve("c", h)
            resolve("missing", h)
            resolve("c", String::class.java)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(call), c.calls)
            // The two failed lookups each log one line under AdController, the missing key first
            // and the wrong type second, in the order they were tried.
            assertEquals(listOf("m: no component 'missing'", "m: component 'c' is not T"), logs("AdController"))
        }
    }

    @Test
    fun inputResultIsPublishedAndThePendingInputReleased() {
        // awaitInput leaves a pending input that a result releases even when its value is null.
        // That null result adds no call, since c ends up holding only onClick(go).
        controller.awaitInput()
        InputResultListener(controller, "c").onResult(InputResult(null))
        assertNull(controller.pendingInput())
        controller.awaitInput()
        InputResultListener(controller, "c").onResult(InputResult("go"))
        assertNull(controller.pendingInput())
        settle(controller)
        assertEquals(listOf("onClick(go)"), c.calls)
    }

    @Test
    fun calendarDeeplinksAddAnEventAndOthersFail() {
        val app = RuntimeEnvironment.getApplication()
        val processor = CalendarDeeplinkProcessor(MraidNativeFeatureUrlParser(), IntentLauncher())
        val listener = PrintingListener()
        val event = """{"description":"Sale","location":"Shop","start":"2026-12-20T10:00:00Z","end":"2026-12-20T11:00:00Z"}"""
        processor.processUrl(app, "calendar:" + Uri.encode(event), listener)
        assertEquals("success", listener.result)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("Sale", intent.getStringExtra(CalendarContract.Events.DESCRIPTION))
        // The begin time is the start instant as epoch milliseconds, read as UTC because of the Z
        // suffix: 1797760800000 is 20807 whole days of 86400 s, plus 10 hours, times 1000.
        assertEquals(1797760800000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        // A web URL and a calendar URL with an empty object must both end in error. The result is
        // reset first, so a stale success cannot pass.
        for (url in listOf("https://example.test/a", "calendar:{}")) {
            listener.result = null
            processor.processUrl(app, url, listener)
            assertEquals("error", listener.result)
        }
        assertFalse(processor.canHandle(Uri.parse("https://example.test/a")))
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(
            "https://play.google.com/d?id=com.example.game&referrer=ad",
            Uri.parse("market://details?id=com.example.game&referrer=ad").toInlineInstallUri().toString()
        )
    }
}

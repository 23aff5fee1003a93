// The rendering host's part for the BidMachine controller tasks, printing what each target receives:
// mvn -B -q test -Dtest=RenderingHostExample
package io.bidmachine.rendering.internal.controller

import android.content.Context
import android.net.Uri
import android.os.Looper
import io.bidmachine.iab.mraid.MraidNativeFeatureUrlParser
import io.bidmachine.iab.utils.TrackingEvent
import io.bidmachine.rendering.internal.*
import io.bidmachine.rendering.internal.deeplinkprocessor.CalendarDeeplinkProcessor
import io.bidmachine.rendering.internal.deeplinkprocessor.toInlineInstallUri
import io.bidmachine.rendering.utils.ResultHandle
import io.bidmachine.util.InputResult
import io.bidmachine.util.ResultError
import io.bidmachine.util.ResultListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** An ad component that prints each call it receives (and records it for the tests). */
open class PrintingComponent(private val name: String) : Playable, IndexSink, ValueSink, AdLifecycle, ClickTarget,
    TimedTarget, FinishTarget, Completable, ResourceHolder, ResultHandle<Any?, Nothing?> {
    /**
     * Every call is appended here in order as well as printed with the component's name, so tests
     * can check calls without reading output.
     */
    val calls = mutableListOf<String>()
    /**
     * Starts true; isLoading reports it, and setLoading records the call before changing it.
     */
    private var loading = true

    protected fun got(call: String) {
        calls += call
        println("$name.$call")
    }

    override fun setDuration(duration: Long) = got("setDuration($duration)")
    override fun pause() = got("pause()")
    override fun resume() = got("resume()")
    override fun complete() = got("complete()")
    override fun setIndex(index: Int?) = got("setIndex($index)")
    override fun setValue(value: String) = got("setValue($value)")
    override fun process() = got("process()")
    override fun finish() = got("finish()")
    override fun track(event: TrackingEvent) = got("track($event)")
    override fun onClick(value: String) = got("onClick($value)")
    override fun update(startTime: Long, endTime: Long, progress: Float) = got("update($startTime, $endTime, $progress)")
    override fun onFinish() = got("onFinish()")
    override fun onComplete() = got("onComplete()")
    override fun dispose() = got("dispose()")
    override fun isLoading() = loading
    /**
     * also runs after got, so the call is recorded first; inside the lambda, this is the
     * component, so the field takes the parameter's value.
     */
    override fun setLoading(loading: Boolean) = got("setLoading($loading)").also { this.loading = loading }
    override fun setFlag(flag: Boolean) = got("setFlag($flag)")
    override fun stop() = got("stop()")
    /**
     * An overload of dispose(), recorded as a separate call with its flag.
     */
    override fun dispose(release: Boolean) = got("dispose($release)")
}

/** The host: runs the controller's coroutines, then the tasks they posted on the main thread. */
fun settle(controller: AdController) {
    // Takes the scope Job's children once and joins them all, blocking the test thread; coroutines
    // launched after that snapshot are not waited for, and the idle then runs whatever the joined
    // ones posted to the main looper.
    runBlocking { AdController.scopeOf(controller, controller).coroutineContext[Job]!!.children.toList().joinAll() }
    shadowOf(Looper.getMainLooper()).idle()
}

fun launchTask(controller: AdController, task: CoroutineTask) {
    // Launched on the controller's io dispatcher inside its scope, so settle can wait for the task
    // as a child of that scope's Job.
    AdController.scopeOf(controller, controller).launch(AdController.dispatchersOf(controller, controller).io()) {
        task.runSuspend(this)
    }
}

class PrintingListener : ResultListener {
    /**
     * Stays null until a callback arrives, then reads "success" or "error".
     */
    var result: String? = null
    override fun onSuccess() = println("listener.onSuccess()").also { result = "success" }
    override fun onError(error: ResultError) = println("listener.onError($error)").also { result = "error" }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RenderingHostExample {

    @Test
    fun run() {
        // Sends Android log output to standard out, so controller logs appear among the printed
        // calls.
        ShadowLog.stream = System.out
        val controller = AdController()
        val video = PrintingComponent("video")
        // Tasks find components by this key; "banner" is never registered, so tasks naming it take
        // the unresolved path.
        controller.register("video", video)
        val any = Any::class.java
        val h = ResultHandle::class.java
        println("-- coroutine resolvers")
        // The last two tasks show a missing key and an expected type, String, that the component
        // is not.
        listOf(
            StopPlaybackCoroutine(controller, "video", "onStop", h, "ResultHandle"),
            ApplyEventCoroutine(controller, "video", "onEvent", AdLifecycle::class.java, "AdLifecycle", TrackingEvent("start")),
            SetIndexCoroutine(controller, "video", "onIndex", IndexSink::class.java, "IndexSink", 2),
            SetValueCoroutine(controller, "video", "onValue", ValueSink::class.java, "ValueSink", "hello"),
            ShowCoroutine(controller, "video", "onShow", h, "ResultHandle", controller, 0),
            SetValueCoroutine(controller, "banner", "onValue", any, "ValueSink", "lost"),
            SetIndexCoroutine(controller, "video", "onIndex", String::class.java, "String", 1),
        ).forEach { launchTask(controller, it) }
        // The tasks above were only launched; settle joins them and then runs what they posted.
        settle(controller)
        println("controller applied ${controller.applied === video}, playing ${controller.playing}")
        println("-- dispatch resolvers")
        // These calls are made straight from the test thread; the settle afterwards runs anything
        // they posted.
        DispatchComponentFinish(controller, "video", "onFinish", FinishTarget::class.java, "FinishTarget").dispatch()
        DispatchComponentCallback(controller, "video", "onCallback", IndexSink::class.java, "IndexSink", 3).dispatch()
        DispatchComponentDuration(controller, "video", "onDuration", Playable::class.java, "Playable", 15000).dispatch()
        DispatchInputResult(controller, "video", "onInput", ClickTarget::class.java, "ClickTarget", InputResult("tap")).dispatch()
        DispatchTimedUpdate(controller, "video", "onTime", TimedTarget::class.java, "TimedTarget", 0, 15000, 0.5f).dispatch()
        ApplyComponentFlag(controller, "video", "onFlag", h, "ResultHandle", true).dispatch()
        ResolveComponentAndApply(controller, "video", "onApply", h, "ResultHandle", controller, null).resolve()
        // Again names the unregistered "banner".
        DispatchComponentFinish(controller, "banner", "onFinish", FinishTarget::class.java, "FinishTarget").dispatch()
        settle(controller)
        println("controller applied ${controller.applied === video}, playing ${controller.playing}")
        println("-- input result listener")
        controller.awaitInput()
        // awaitInput is called first, and the line below prints what pendingInput reports once the
        // listener has had its result.
        InputResultListener(controller, "video").onResult(InputResult("https://example.test/landing"))
        println("pending input after result: ${controller.pendingInput()}")
        settle(controller)
        println("-- calendar deeplink")
        val context: Context = RuntimeEnvironment.getApplication()
        val processor = CalendarDeeplinkProcessor(MraidNativeFeatureUrlParser(), IntentLauncher())
        // The JSON event is passed through Uri.encode after "calendar:", so it stays a single part
        // of the Uri.
        val url = "calendar:" + Uri.encode("""{"description":"Sale","start":"2026-12-20T10:00:00+01:00"}""")
        println("canHandle: ${processor.canHandle(Uri.parse(url))}")
        processor.processUrl(context, url, PrintingListener())
        // Robolectric's shadow hands back the next intent started on the application, and its
        // extras are printed.
        println("calendar got: ${shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.extras}")
        // A payload that is not JSON goes through the same call, with a fresh listener to report
        // the result.
        processor.processUrl(context, "calendar:not-an-event", PrintingListener())
        // toInlineInstallUri is an extension on Uri, applied here to a market details link that
        // carries a referrer.
        println("inline install: " + Uri.parse("market://details?id=com.example.game&referrer=ad").toInlineInstallUri())
    }
}

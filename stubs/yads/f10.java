// Stand-in for an ads SDK internal: a coroutine exception handler that hands errors to its reporter.
package yads;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class f10 extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    private final yr1 reporter;

    public f10(yr1 reporter) {
        super(CoroutineExceptionHandler.Key);
        this.reporter = reporter;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        reporter.report(exception);
    }
}

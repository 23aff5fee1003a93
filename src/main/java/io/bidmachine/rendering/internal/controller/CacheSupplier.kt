/*
 * Supplies a Cache from CalibrationClock's factory, or null when that factory is null.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.CalibrationClock
import io.bidmachine.util.cache.Cache

internal object CacheSupplier : () -> Cache? {

    override fun invoke() = CalibrationClock.cacheFactory()?.invoke()
}

package app.bridge;

/**
 * Analytics hook a login adapter manager may hand out; none is provided in this app.
 */
public interface AnalyticsProvider {
}

package banner;

/**
 * Banner handle of the SDK bridge; this app shows no banner through it.
 */
public interface Banner {
}

package app.callback;

/**
 * Results of GameDocProcessor's fetch and upload of account game data.
 */
public interface GameCallback {

    void onFetchResult(String data);

    void onFetchError(String data, String code);

    void onUploadResult(String data);

    void onUploadError(String data);
}

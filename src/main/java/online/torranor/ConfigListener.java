package online.torranor;

/**
 * Told of each remote-config refresh result: 0 the request failed, 1 new config saved, 2 the
 * cached config is still valid.
 */
public interface ConfigListener {
    void onResult(int result);
}

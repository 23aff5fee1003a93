package util;

import org.json.JSONException;

import javax.net.ssl.SSLSocketFactory;

/**
 * Sends one report body to the statistics server and answers the normalised reply; a refused or
 * failed request ends in ConfigException.
 */
public interface ConfigStore {

    String request(String url, String params, boolean reversePadding, SSLSocketFactory ssf)
            throws JSONException, ConfigException;

    class ConfigException extends Exception {
        public ConfigException(String message) {
            super(message);
        }
    }
}

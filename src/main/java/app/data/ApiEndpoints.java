/*
 * Both URLs are fixed when the class loads, so the property must be set before first use to take
 * effect.
 */
package app.data;

/**
 * Addresses of the more-apps server. Its base comes from the system property "moreapps.url", and
 * is this machine's port 8089 when the property is not set.
 */
public abstract class ApiEndpoints {
    private static final String BASE_URL = System.getProperty("moreapps.url", "http://127.0.0.1:8089");

    /** Apps for the house interstitial. */
    public static final String APPS_URL = BASE_URL + "/apps";

    /** Apps for the more-apps grid. */
    public static final String APPS_FOR_ACTIVITY_URL = BASE_URL + "/apps/grid";
}

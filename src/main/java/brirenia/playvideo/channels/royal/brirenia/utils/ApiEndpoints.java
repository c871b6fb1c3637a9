package brirenia.playvideo.channels.royal.brirenia.utils;

/**
 * Address of the old channel protocol; callers append the activation code and the device
 * parameters.
 */
public class ApiEndpoints {

    // "/P" stands at index 20, the layout ChannelsFragment checks for
    private static final String API_URL = "http://media.example/Protocol/channels.php?a=";

    /**
     * The value ends at "a=", so the activation code goes right after it.
     */
    public static String getApiUrl() {
        return API_URL;
    }
}

package network;

public class ApiConfig {
    private static String serverUrl;

    /**
     * Used as Retrofit's base URL. Any path added here must end with a slash or Retrofit rejects
     * it.
     */
    public static String getBaseUrl() {
        return "https://api.sample.example";
    }

    /**
     * Where RequestInterceptor sends the API's requests instead of the host each service method
     * names (scheme, host and port, e.g. "http://127.0.0.1:8082"); null keeps those hosts.
     */
    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }
}

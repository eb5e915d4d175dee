package network;

public class ApiConfig {
    /**
     * Used as Retrofit's base URL. Any path added here must end with a slash or Retrofit rejects
     * it.
     */
    public static String getBaseUrl() {
        return "https://api.sample.example";
    }
}

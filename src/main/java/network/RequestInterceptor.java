package network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * First interceptor of RetrofitClient's OkHttp client. The API's own headers come from each
 * service method; when ApiConfig names a server, the request goes there with its path and query
 * unchanged, otherwise requests pass through unchanged.
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String serverUrl = ApiConfig.getServerUrl();
        if (serverUrl != null) {
            HttpUrl server = HttpUrl.get(serverUrl);
            request = request.newBuilder()
                    .url(request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build())
                    .build();
        }
        return chain.proceed(request);
    }
}

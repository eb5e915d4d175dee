/*
 * Builds one Retrofit instance whose service proxies come from create, shared through getInstance.
 * The private constructor sets the Gson date format, the OkHttp client and the base URL. The
 * public constructor always passes true, so the RxJava2 call adapter is always added. The OkHttp
 * client chains RequestInterceptor ahead of basic logging and keeps cookies in memory per host.
 */
package network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static RetrofitClient instance = null;

    private Retrofit retrofit;

    public RetrofitClient() {
        this(true);
    }


    private OkHttpClient buildHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Interceptors run in the order added, so the logger records each request after
        // RequestInterceptor has handled it; connecting may take up to 15 seconds and each read up
        // to 45.
        return new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    // 按域名保存的Cookie
                    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Each response replaces the host's whole cookie list, so cookies from an
                        // earlier response to the same host are dropped; ports and paths are not
                        // told apart.
                        cookieStore.put(url.host(), cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        // An unknown host gets an empty list rather than null.
                        return cookies != null ? cookies : new ArrayList<>();
                    }
                })
                .build();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }


    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    private RetrofitClient(boolean addAdapter) {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(buildHttpClient());

        if (addAdapter) {
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }

        builder.baseUrl(ApiConfig.getBaseUrl());

        this.retrofit = builder.build();
    }
}

/*
 * Lazily builds one Retrofit service. It posts a JSON body to a full URL with Cookie and Token
 * headers and returns the reply as a Gson JsonObject on an RxJava 2 Observable. ResponseFilter and
 * ResponseMapper check and unwrap such replies.
 */
package network.client;

import android.content.Context;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ApiClient {
    private static ApiClient instance;

    public ApiService apiService;

    public interface ApiService {
        @POST
        Observable<JsonObject> post(@Url String url, @Header("Cookie") String cookie, @Header("Token") String token, @Body RequestBody body);
    }

    /**
     * Synchronized so two threads can't both build an instance; every later call returns the first
     * one.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
            // Unused: each call gives its device's full URL.
            instance.apiService = new Retrofit.Builder().baseUrl("http://localhost/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(ApiService.class);
        }
        return instance;
    }

    public static RequestBody createRequestBody(String json) {
        // Marks the body as JSON; the string is sent as given.
        return RequestBody.create(MediaType.parse("application/json"), json);
    }
}

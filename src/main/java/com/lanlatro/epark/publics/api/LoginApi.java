/*
 * Declares a Retrofit service for file uploads and login lookups. It also holds sample request
 * forms: custom headers, a custom HTTP method, and a nested interface whose requests take their
 * whole address at call time.
 */
package com.lanlatro.epark.publics.api;

import com.synedex.ecarnetwork.bean.ResBase;
import com.lanlatro.epark.http.entity.ResLoginInfo;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface LoginApi  {


    /**
     * Each PartMap entry becomes its own part, named by its key. The TreeMap entries go into the
     * URL query, not the body. The leading slash resolves the path from the host root.
     */
    @POST("/fs/upClient")
    @Multipart
    Observable<ResBase> uploadParts(
            @QueryMap TreeMap<String, String> map,
            @PartMap Map<String, RequestBody> parts
    );


    @POST("/fs/upClient")
    @Multipart
    Observable<ResBase> uploadFileMultipart(@QueryMap TreeMap<String, String> map, @Part MultipartBody.Part file);

    /**
     * "data" has no leading slash, so it is appended to the base URL's path. loginAlt's "/data"
     * replaces that path, so the two reach the same URL only when the base URL has no path.
     */
    @GET("data")
    Observable<ResLoginInfo> login(@QueryMap TreeMap<String, String> map);

    @GET("/data")
    Observable<ResLoginInfo> loginAlt(@QueryMap TreeMap<String, String> map);
    @POST("这里连同host会被参数url替换")
    Observable<ResBase> postToUrl(
            @Url String url,
            @Path("id") int id
            );

    @GET
    Observable<ResponseBody> fetchWithBody(@Body ResBase baseBean);

    /**
     * Both fixed headers go out on every call. The argument adds a third header, which Retrofit
     * omits when the argument is null.
     */
    @Headers({"CustomHeader1: customHeaderValue1", "CustomHeader2: customHeaderValue2"})
    @GET("/headers?showAll=true")
    Observable<ResponseBody> fetchWithHeader(@Header("CustomHeader3") String headerValue);
    @HTTP(method = "GET", path = "blog/{id}", hasBody = false)
    Observable<ResBase> fetchBlog(@Path("id") int blogId);

    Observable<ResponseBody> fetchByIds(@Query(value = "ids[]") List<Integer> blogIds);
    /** 原生返回，整体路径需要自己设定  */
    interface RawUrlApi {
        @GET
        Observable<ResponseBody> fetchRawUrl(@Url String url, @Query("showAll") boolean showAll);
    }

}

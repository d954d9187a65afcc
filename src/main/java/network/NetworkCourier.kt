package network

import model.Parcel
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import storage.MoshiProvider

/**
 * The SDK's API on the server at [baseUrl].
 */
internal class NetworkCourier(baseUrl: String, moshi: MoshiProvider) {
    val apiService: ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi.moshi))
        .build()
        .create(ApiService::class.java)

    interface ApiService {
        /**
         * The SDK config, as string pairs.
         */
        @GET("sdk/config")
        fun getSdkConfig(
            @Query("sdkVersion") sdkVersion: String,
            @Query("versionCode") versionCode: Int,
            @Query("appId") appId: String
        ): Call<Any>

        /**
         * Posts a parcel of messages, as the parcel's own JSON.
         */
        @POST("sdk/parcel")
        fun sendParcel(@Body parcel: Parcel): Call<Any>
    }
}

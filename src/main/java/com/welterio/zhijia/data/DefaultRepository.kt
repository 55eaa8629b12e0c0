/*
 * Declares the backend's endpoints as suspending Retrofit calls whose JSON replies Gson maps onto
 * the result classes. DefaultRepository delegates every Api method to a client built once per
 * instance against the build's base URL.
 */
package com.welterio.zhijia.data

import com.welterio.zhijia.BuildConfig
import com.welterio.zhijia.data.model.result.*
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

interface Api {
    @GET("api/about")
    suspend fun about(@Query("id") id: String): AboutResult

    @GET("api/card")
    suspend fun card(@Query("iccid") iccid: String): ApiResult<CardInfo>

    @GET("api/packages")
    suspend fun packages(@Query("iccid") iccid: String): ApiResult<List<PackageItem>>

    // All three values travel in the query string; no request body is sent.
    @POST("api/order")
    suspend fun addOrder(
        @Query("iccid") iccid: String,
        @Query("packageId") packageId: Int,
        @Query("num") num: Int
    ): ApiResult<String>
}

class DefaultRepository : Api by Retrofit.Builder().baseUrl(BuildConfig.BASE_URL)
    .addConverterFactory(GsonConverterFactory.create()).build().create(Api::class.java)

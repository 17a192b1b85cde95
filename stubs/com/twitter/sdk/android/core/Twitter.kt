/*
 * Stand-in for Twitter Kit's core (twitter-core, not served): Twitter, TwitterCore and the API
 * client's statuses service, built on Retrofit and Gson. The API's base URL is the system
 * property "twitter.api.url" (default https://api.twitter.com/1.1/); no sign-in is made.
 */
package com.twitter.sdk.android.core

import android.content.Context
import com.twitter.sdk.android.core.models.Tweet
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

object Twitter {
    @JvmStatic
    fun initialize(context: Context) {
        TwitterCore.instance = TwitterCore()
    }
}

class TwitterCore {
    val apiClient = TwitterApiClient()

    companion object {
        internal var instance: TwitterCore? = null

        @JvmStatic
        fun getInstance(): TwitterCore = instance ?: throw IllegalStateException("Twitter.initialize must be called first")
    }
}

class TwitterApiClient {
    val statusesService: StatusesService = Retrofit.Builder()
        .baseUrl(System.getProperty("twitter.api.url", "https://api.twitter.com/1.1/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(StatusesService::class.java)
}

interface StatusesService {
    @GET("statuses/show.json")
    fun show(
        @Query("id") id: Long?,
        @Query("trim_user") trimUser: Boolean?,
        @Query("include_my_retweet") includeMyRetweet: Boolean?,
        @Query("include_entities") includeEntities: Boolean?
    ): Call<Tweet>
}

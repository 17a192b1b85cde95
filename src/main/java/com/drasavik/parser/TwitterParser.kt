/*
 * Turns a tweet URL into media entries through the Twitter Kit API rather than by scraping the
 * page. parseResources initialises Twitter Kit, extracts the numeric status id from the URL path
 * and fetches the status synchronously. fetchMedia hands the tweet's extended media to addMedia,
 * and then the retweeted original's media if there is any. addMedia appends one entry per media
 * item to a shared list. Failures reach onError and are rethrown as TwitterParseException.
 */
package com.drasavik.parser

import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.models.MediaEntity as TwitterMediaEntity
import com.twitter.sdk.android.core.models.Tweet
import retrofit2.Response

class TwitterParser(path: String) : SiteParser(path) {
    override fun onError(throwable: Throwable) {
        throw TwitterParseException(pageUrl, throwable)
    }

    override val colorRes = AppResourceIds.Drawables.background_twitter

    override val subfolder = "Twitter"

    override fun parseResources(): List<MediaEntity>? {
        // Runs on every parse, before fetchMedia calls TwitterCore.getInstance.
        Twitter.initialize(App.requireApplication())
        return fetchMedia(parseTweetId(pageUrl))
    }

    private fun parseTweetId(path: String): Long? {
        try {
            return path
                    .split("/")
                    .dropLastWhile { it.isEmpty() }
                    .drop(5)[0]
                    .split("?")
                    .dropLastWhile { it.isEmpty() }[0]
                    .toLong()
        } catch (e: Exception) {
            DebugLog.d("getTweetId: ${e.localizedMessage}")
            return null
        }
    }

    /**
     * From API returned [TwitterMediaEntity] with basic type of media Type can be 'photo', 'video',
     * 'animated_gif'
     *
     * To find right url to download need to parse this media
     *
     * @param id tweet id
     * @return list ready to download
     */
    private fun fetchMedia(id: Long?): ArrayList<MediaEntity> {
        val twitterCore = TwitterCore.getInstance()
        val apiClient = twitterCore.apiClient
        // execute() blocks the calling thread until the response arrives; a null body, as Retrofit
        // gives for an unsuccessful response, ends in an empty list.
        val result = apiClient.statusesService.show(id, false, false, false).execute()
        val tweet = result.body()
        val extendedEntities = tweet?.extendedEntities
        DebugLog.d("extendedEntities.size${extendedEntities?.media?.size}")
        var resources = ArrayList<MediaEntity>()
        extendedEntities?.media?.also { addMedia(it, resources, result) }
        // Retweet media is appended after the tweet's own, so the list can mix items from both.
        result.body()?.retweetedStatus?.also { it.extendedEntities?.media?.also { addMedia(it, resources, result) } }
        return resources
    }

    private fun addMedia(
        it: List<TwitterMediaEntity>,
        resources: MutableList<MediaEntity>,
        result: Response<Tweet>
    ) {
        that@ for (mediaEntity in it) {
            val resource = MediaEntity()
            // The entry is added to the list first and filled in afterwards; an item whose type is
            // null is skipped at that point, keeping only its title.
            resources.add(resource)
            // Every entry, including retweet media, takes its title from the outer tweet's text.
            resource.title = result.body()?.text

            // Types other than the three handled leave the entry with no kind or URLs.
            when (mediaEntity.type ?: continue@that) {
                "photo" -> {
                    resource.thumbnail = mediaEntity.mediaUrl
                    resource.downloadUrl = mediaEntity.mediaUrl
                    resource.kind = 2 // image
                }
                "video", "animated_gif" -> {
                    resource.thumbnail = mediaEntity.mediaUrl
                    resource.kind = 1 // video
                    // Fill video url with the last mp4 variant
                    mediaEntity.videoInfo?.variants?.also { variants ->
                        for (i in variants.size - 1 downTo 0) {
                            // With variants [mp4, x-mpegURL, mp4], the loop starts at index 2 and
                            // stops there; with no mp4 variant at all, downloadUrl stays unset.
                            val variant = variants[i]
                            if (variant.contentType == "video/mp4") {
                                resource.downloadUrl = variant.url
                                break
                            }
                        }
                    }
                }
            }
        }
    }
}

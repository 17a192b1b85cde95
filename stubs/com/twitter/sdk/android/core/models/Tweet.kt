/*
 * Stand-in for Twitter Kit's models (twitter-core, not served): the fields of a status that
 * TwitterParser reads, as the statuses API writes them in JSON.
 */
package com.twitter.sdk.android.core.models

import com.google.gson.annotations.SerializedName

class Tweet {
    var text: String? = null

    @SerializedName("extended_entities")
    var extendedEntities: TweetEntities? = null

    @SerializedName("retweeted_status")
    var retweetedStatus: Tweet? = null
}

class TweetEntities {
    var media: List<MediaEntity>? = null
}

class MediaEntity {
    var type: String? = null

    @SerializedName("media_url_https")
    var mediaUrl: String? = null

    @SerializedName("video_info")
    var videoInfo: VideoInfo? = null
}

class VideoInfo {
    var variants: List<Variant>? = null

    class Variant {
        @SerializedName("content_type")
        var contentType: String? = null

        var url: String? = null
    }
}

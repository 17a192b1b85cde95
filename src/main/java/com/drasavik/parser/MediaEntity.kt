/*
 * Carries one media task record between Android components as a Parcelable. writeToParcel writes
 * all thirteen fields in declaration order. The Parcel constructor, reached through CREATOR, reads
 * them back in that same order, and nullable strings come back as null. The no-argument
 * constructor leaves every field at its default for callers to fill in.
 */
package com.drasavik.parser

import android.os.Parcel
import android.os.Parcelable

/**
 * Mutable task record; thumbnailWidth and thumbnailHeight start at -1, and timestamp at 0, until set.
 */
class MediaEntity : Parcelable {
    var id : Int = 0
    var title: String? = null
    var filePath: String? = null
    var thumbnail: String? = null
    var downloadUrl: String? = null
    var thumbnailWidth = -1
    var thumbnailHeight = -1
    var timestamp = 0L
    var downloadId = 0
    var source: String? = null
    var sourceUrl: String? = null
    var sourceColor = 0
    var kind = 0
    /**
     * kind 1 is video and 2 is an image (as the parsers and DownloadFiles set it); any other value
     * is neither.
     */
    val isVideo: Boolean
        get() = kind == 1

    val isImage: Boolean
        get() = kind == 2


    /**
     * Each read must match writeToParcel in order and type. For example, timestamp is read with
     * readLong because it is written with writeLong; any mismatch misreads every later field.
     */
    protected constructor(inp: Parcel) {
        id = inp.readInt()
        title = inp.readString()
        filePath = inp.readString()
        thumbnail = inp.readString()
        downloadUrl = inp.readString()
        thumbnailWidth = inp.readInt()
        thumbnailHeight = inp.readInt()
        timestamp = inp.readLong()
        downloadId = inp.readInt()
        source = inp.readString()
        sourceUrl = inp.readString()
        sourceColor = inp.readInt()
        kind = inp.readInt()
    }

    /**
     * Leaves all fields at their defaults, and kind 0 makes both isVideo and isImage false.
     */
    constructor() {}
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(filePath)
        dest.writeString(thumbnail)
        dest.writeString(downloadUrl)
        dest.writeInt(thumbnailWidth)
        dest.writeInt(thumbnailHeight)
        dest.writeLong(timestamp)
        dest.writeInt(downloadId)
        dest.writeString(source)
        dest.writeString(sourceUrl)
        dest.writeInt(sourceColor)
        dest.writeInt(kind)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaEntity> = object : Parcelable.Creator<MediaEntity> {
            override fun createFromParcel(source: Parcel): MediaEntity {
                return MediaEntity(source)
            }

            override fun newArray(size: Int): Array<MediaEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}

package com.drasavik.parser

import android.os.Parcel
import android.os.Parcelable

/**
 * Mutable task record; status and errorCode start at -1, and fileSize at 0, until set.
 */
class MediaEntity : Parcelable {
    var format : Int = 0
    var title: String? = null
    var url: String? = null
    var thumbnail: String? = null
    var path: String? = null
    var status = -1
    var errorCode = -1
    var fileSize = 0L
    var retryCount = 0
    var name: String? = null
    var label: String? = null
    var width = 0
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
     * Thirteen fields read in the same order writeToParcel writes them; a new field must go at the
     * same position in both.
     */
    protected constructor(inp: Parcel) {
        format = inp.readInt()
        title = inp.readString()
        url = inp.readString()
        thumbnail = inp.readString()
        path = inp.readString()
        status = inp.readInt()
        errorCode = inp.readInt()
        fileSize = inp.readLong()
        retryCount = inp.readInt()
        name = inp.readString()
        label = inp.readString()
        width = inp.readInt()
        kind = inp.readInt()
    }

    /**
     * Leaves every field at its declared default.
     */
    constructor() {}
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(format)
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(thumbnail)
        dest.writeString(path)
        dest.writeInt(status)
        dest.writeInt(errorCode)
        dest.writeLong(fileSize)
        dest.writeInt(retryCount)
        dest.writeString(name)
        dest.writeString(label)
        dest.writeInt(width)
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

/*
 * Holds one downloadable resource and passes it through Android parcels. The Parcel constructor,
 * reached through CREATOR, reads the fields back in the order writeToParcel writes them. Until
 * they are set, sizeLong is -1 and size is the app's loading text, so App must already hold its
 * application.
 */
package com.drasavik.parser

import android.os.Parcel
import android.os.Parcelable

data class DetectedResource(val url: String, val fileName: String, val fileExtension: String,
                            var sizeLong: Long = -1, var size : String = App.requireApplication().getString(R.string.loading)
) : Parcelable {
    /**
     * Any change to this read order must be matched in writeToParcel, or every later field is
     * misread.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(fileName)
        parcel.writeString(fileExtension)
        parcel.writeLong(sizeLong)
        parcel.writeString(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectedResource> {
        override fun createFromParcel(parcel: Parcel): DetectedResource {
            return DetectedResource(parcel)
        }

        override fun newArray(size: Int): Array<DetectedResource?> {
            return arrayOfNulls(size)
        }
    }
}

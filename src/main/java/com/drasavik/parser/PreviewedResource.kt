/*
 * Holds one previewable variant (url, quality label and size text) and passes it through Android
 * parcels in that order. size starts as the app's loading text, so App must already hold its
 * application.
 */
package com.drasavik.parser

import android.os.Parcel
import android.os.Parcelable

data class PreviewedResource(val url: String, val quality: String,
                             var size: String = App.requireApplication().getString(R.string.loading)
) : Parcelable {

    /**
     * The !! calls throw if a slot held null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(quality)
        parcel.writeString(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreviewedResource> {
        override fun createFromParcel(parcel: Parcel): PreviewedResource {
            return PreviewedResource(parcel)
        }

        override fun newArray(size: Int): Array<PreviewedResource?> {
            return arrayOfNulls(size)
        }
    }
}

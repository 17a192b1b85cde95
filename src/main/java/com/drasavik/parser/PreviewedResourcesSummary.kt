/*
 * Bundles a preview's title, thumbnail, duration, source and color with its list of
 * PreviewedResource variants, for passing through Android parcels. The four strings and the color
 * are written and read in the same order, and the list comes last.
 */
package com.drasavik.parser

import android.os.Parcel
import android.os.Parcelable

data class PreviewedResourcesSummary(val title: String, val thumbnail: String, val duration: String,
                                     val source: String, val color: Int,
                                     val resources: List<PreviewedResource>
) : Parcelable {
    /**
     * readArrayList needs PreviewedResource's class loader to rebuild each element that writeList
     * stored. The result is cast to ArrayList without checking element types.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readArrayList(PreviewedResource::class.java.classLoader) as ArrayList<PreviewedResource>
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(thumbnail)
        parcel.writeString(duration)
        parcel.writeString(source)
        parcel.writeInt(color)
        parcel.writeList(resources)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreviewedResourcesSummary> {
        override fun createFromParcel(parcel: Parcel): PreviewedResourcesSummary {
            return PreviewedResourcesSummary(parcel)
        }

        override fun newArray(size: Int): Array<PreviewedResourcesSummary?> {
            return arrayOfNulls(size)
        }
    }
}

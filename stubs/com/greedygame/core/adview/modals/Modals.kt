// Stand-in for the GreedyGame ad SDK's unit models (an ad service that cannot be had here): only the
// members the Kotlin ad files call.
package com.greedygame.core.adview.modals

import android.os.Parcel
import android.os.Parcelable
import model.UnitType

enum class AdRequestError { NO_INTERNET, EMPTY_UNIT_ID, NO_FILL }

enum class RefreshPolicy { AUTO, MANUAL }

class Measurements {
    var loadTime: Long = -1
}

class UnitConfig(val unitId: String = "", val unitType: UnitType) : Parcelable {
    val measurements = Measurements()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(unitId)
        dest.writeString(unitType.name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UnitConfig> {
        override fun createFromParcel(source: Parcel) =
            UnitConfig(source.readString()!!, UnitType.valueOf(source.readString()!!))

        override fun newArray(size: Int) = arrayOfNulls<UnitConfig>(size)
    }
}

/*
 * Callbacks for a location request: a fix arrives, the request fails, or GPS is off.
 */
package com.mimeren.commonlibrary.location

interface LocationListener {

    fun onLocation(location: LocationModel)

    fun onFailed()

    fun gpsNotOpen()
}

/*
 * Maps one market entry from JSON, where the keys open and switch fill the two flags.
 */
package com.mimeren.housecalculator.model

import com.google.gson.annotations.SerializedName

class MarketModel(
    val key: String,
    @SerializedName("open")
    val isAdOpen: Boolean,
    @SerializedName("switch")
    val isAdSwitchShow: Boolean)

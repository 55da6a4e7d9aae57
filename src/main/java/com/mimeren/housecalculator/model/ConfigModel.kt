/*
 * Top-level config read from JSON; both parts are nullable, so either may be missing.
 */
package com.mimeren.housecalculator.model

import com.google.gson.annotations.SerializedName

class ConfigModel(@SerializedName("ad_config") var adConfig: AdModel?,
                  @SerializedName("market_config") var marketConfig: ArrayList<MarketModel>?)

/*
 * Holds three ad identifiers, which Gson maps from the snake_case JSON keys given in the
 * annotations.
 */
package com.mimeren.housecalculator.model

import com.google.gson.annotations.SerializedName

class AdModel(
    @SerializedName("app_id")
    var appId: String,
    @SerializedName("splash_id")
    var splashId: String,
    @SerializedName("insert_id")
    var insertId: String)

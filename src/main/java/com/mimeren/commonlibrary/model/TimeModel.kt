/*
 * Plain date triple; only year can be reassigned, month and day stay fixed after construction.
 */
package com.mimeren.commonlibrary.model

data class TimeModel(var year: Int, val month: Int, val day: Int)

package com.mimeren.housecalculator.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One saved calculation. type: 1 business, 2 provident, 3 combination. bxJson/bjJson hold the
 * equal-installment/equal-principal results, isBx the method that was selected.
 */
@Entity(tableName = "history")
class HistoryEntity(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    @ColumnInfo(name = "provident_amount") var providentAmount: Double = 0.0,
    @ColumnInfo(name = "business_amount") var businessAmount: Double = 0.0,
    @ColumnInfo(name = "provident_rate") var providentRate: Double = 0.0,
    @ColumnInfo(name = "business_rate") var businessRate: Double = 0.0,
    @ColumnInfo(name = "business_year") var businessYear: Int = 0,
    @ColumnInfo(name = "provident_year") var providentYear: Int = 0,
    var type: Int = 0,
    var time: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "is_bx") var isBx: Boolean = false,
    @ColumnInfo(name = "bx_json") var bxJson: String? = null,
    @ColumnInfo(name = "bj_json") var bjJson: String? = null
)

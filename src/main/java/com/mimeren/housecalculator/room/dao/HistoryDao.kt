/*
 * Declares the history table's operations; HistoryDao_Impl implements them, and AppDatabase hands
 * out the instance.
 */
package com.mimeren.housecalculator.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.mimeren.housecalculator.room.entity.HistoryEntity

@Dao
interface HistoryDao {

    /**
     * With REPLACE, a row whose id already exists is deleted and written again. An id of 0 counts
     * as unset and inserts a new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertModel(historyEntity: ArrayList<HistoryEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertModel(historyEntity: HistoryEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateModel(historyEntity: HistoryEntity)

    /**
     * Returns the number of rows deleted, which is 0 when no row has that id.
     */
    @Query("delete from history where id == :id")
    fun deleteModel(id: Int): Int

    @Query("delete from history")
    fun deleteDb()

    /**
     * Newest first, by the millisecond time field.
     */
    @Query("select * from history order by time desc")
    fun queryModelList(): List<HistoryEntity>

    /**
     * Matches every input exactly with = on REAL columns, so values must round-trip as the same
     * doubles. A null rate never equals anything in SQL, so the result is then null.
     */
    @Query("select * from history where provident_amount == :providentAmount and provident_rate = :providentRate and business_amount = :businessAmount and business_rate = :businessRate and business_year = :businessYear and provident_year == :providentYear and type = :type and is_bx = :isBx")
    fun queryModel(providentAmount: Double, providentRate: Double?, businessAmount: Double, businessRate: Double?, businessYear: Int, providentYear: Int, type: Int, isBx: Boolean): HistoryEntity?
}

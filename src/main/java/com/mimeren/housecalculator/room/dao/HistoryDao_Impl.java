/*
 * Implements HistoryDao over the `history` table of a Room database. Writes go through two entity
 * adapters and two shared delete statements, all built once in the constructor; each read builds a
 * new RoomSQLiteQuery. Every write runs in its own transaction that is marked successful only
 * after its statement finishes, so an exception rolls it back when endTransaction runs in finally.
 * Reads copy each cursor row, column by column, into a new HistoryEntity and turn the stored 0/1
 * is_bx value back into a boolean. Pooled statements and cursors are released in finally blocks,
 * so a failure does not leave them held.
 */
package com.mimeren.housecalculator.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mimeren.housecalculator.room.entity.HistoryEntity;

import java.util.ArrayList;
import java.util.List;

public final class HistoryDao_Impl implements HistoryDao {
  /**
   * The database that every adapter, statement and query in this class runs against; the
   * constructor passes it to each adapter.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement below and binds one entity at a time into it; both
   * insertModel overloads use it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfHistoryEntity;

  /**
   * Used only by updateModel; its bind fills 13 placeholders, and the last one is the WHERE id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfHistoryEntity;

  /**
   * Pooled statement that callers must acquire before use and release afterwards, as deleteModel
   * does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDb;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntity = new EntityInsertionAdapter<HistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so no row is written with id 0; any other id is
        // used as given. OR REPLACE removes any existing row that conflicts on a unique constraint
        // before inserting. The column order here must match bind indices 1 to 12 below.
        return "INSERT OR REPLACE INTO `history`(`id`,`provident_amount`,`business_amount`,`provident_rate`,`business_rate`,`business_year`,`provident_year`,`type`,`time`,`is_bx`,`bx_json`,`bj_json`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
        // Each index matches the position of its column in createQuery; changing the order in only
        // one place puts values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getProvidentAmount());
        stmt.bindDouble(3, value.getBusinessAmount());
        stmt.bindDouble(4, value.getProvidentRate());
        stmt.bindDouble(5, value.getBusinessRate());
        stmt.bindLong(6, value.getBusinessYear());
        stmt.bindLong(7, value.getProvidentYear());
        stmt.bindLong(8, value.getType());
        stmt.bindLong(9, value.getTime());
        final int _tmp;
        // SQLite has no boolean type, so isBx is stored as 1 or 0; the reads treat any nonzero
        // value as true.
        _tmp = value.isBx() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        // bindString does not accept null, so a null JSON string is stored as SQL NULL instead.
        if (value.getBxJson() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBxJson());
        }
        if (value.getBjJson() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBjJson());
        }
      }
    };
    this.__updateAdapterOfHistoryEntity = new EntityDeletionOrUpdateAdapter<HistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // The row is chosen by its id in the WHERE clause, and the SET list writes that same id
        // back. OR REPLACE lets the update overwrite a row it conflicts with instead of failing.
        return "UPDATE OR REPLACE `history` SET `id` = ?,`provident_amount` = ?,`business_amount` = ?,`provident_rate` = ?,`business_rate` = ?,`business_year` = ?,`provident_year` = ?,`type` = ?,`time` = ?,`is_bx` = ?,`bx_json` = ?,`bj_json` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getProvidentAmount());
        stmt.bindDouble(3, value.getBusinessAmount());
        stmt.bindDouble(4, value.getProvidentRate());
        stmt.bindDouble(5, value.getBusinessRate());
        stmt.bindLong(6, value.getBusinessYear());
        stmt.bindLong(7, value.getProvidentYear());
        stmt.bindLong(8, value.getType());
        stmt.bindLong(9, value.getTime());
        final int _tmp;
        _tmp = value.isBx() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getBxJson() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBxJson());
        }
        if (value.getBjJson() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBjJson());
        }
        // Parameter 13 is the WHERE id, so the entity must carry the id of an existing row; an id
        // that matches nothing updates zero rows and raises no error.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfDeleteModel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the rows whose id equals the bound value; if no row matches, nothing changes.
        final String _query = "delete from history where id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDb = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in history is removed.
        final String _query = "delete from history";
        return _query;
      }
    };
  }

  @Override
  public void insertModel(final ArrayList<HistoryEntity> historyEntity) {
    // The whole list is inserted in one transaction, so if any element fails, the elements already
    // inserted in this call are rolled back too.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryEntity.insert(historyEntity);
      // This must come after the insert succeeds; if insert throws, it is skipped and
      // endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertModel(final HistoryEntity historyEntity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryEntity.insert(historyEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateModel(final HistoryEntity historyEntity) {
    __db.beginTransaction();
    try {
      // handle applies the update for this one entity; the affected-row count is not passed back
      // to the caller.
      __updateAdapterOfHistoryEntity.handle(historyEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteModel(final int id) {
    // acquire reuses the pooled compiled statement; the finally block gives it back after the
    // transaction ends, even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteModel.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // This is the number of rows removed, and it is 0 when no row has this id; a second call
      // with the same id returns 0 because the first call already removed the matches.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteModel.release(_stmt);
    }
  }

  @Override
  public void deleteDb() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDb.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDb.release(_stmt);
    }
  }

  @Override
  public List<HistoryEntity> queryModelList() {
    // Newest first by time: rows with time 200 and 100 come back as 200, then 100. Rows with equal
    // times have no fixed order.
    final String _sql = "select * from history order by time desc";
    // The argument count is 0 because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name, so the order of columns from select * does
      // not matter; a missing column throws before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProvidentAmount = _cursor.getColumnIndexOrThrow("provident_amount");
      final int _cursorIndexOfBusinessAmount = _cursor.getColumnIndexOrThrow("business_amount");
      final int _cursorIndexOfProvidentRate = _cursor.getColumnIndexOrThrow("provident_rate");
      final int _cursorIndexOfBusinessRate = _cursor.getColumnIndexOrThrow("business_rate");
      final int _cursorIndexOfBusinessYear = _cursor.getColumnIndexOrThrow("business_year");
      final int _cursorIndexOfProvidentYear = _cursor.getColumnIndexOrThrow("provident_year");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfBx = _cursor.getColumnIndexOrThrow("is_bx");
      final int _cursorIndexOfBxJson = _cursor.getColumnIndexOrThrow("bx_json");
      final int _cursorIndexOfBjJson = _cursor.getColumnIndexOrThrow("bj_json");
      // The list is sized to the cursor's row count; an empty table gives an empty list, never
      // null.
      final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryEntity _item;
        _item = new HistoryEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final double _tmpProvidentAmount;
        _tmpProvidentAmount = _cursor.getDouble(_cursorIndexOfProvidentAmount);
        _item.setProvidentAmount(_tmpProvidentAmount);
        final double _tmpBusinessAmount;
        _tmpBusinessAmount = _cursor.getDouble(_cursorIndexOfBusinessAmount);
        _item.setBusinessAmount(_tmpBusinessAmount);
        final double _tmpProvidentRate;
        _tmpProvidentRate = _cursor.getDouble(_cursorIndexOfProvidentRate);
        _item.setProvidentRate(_tmpProvidentRate);
        final double _tmpBusinessRate;
        _tmpBusinessRate = _cursor.getDouble(_cursorIndexOfBusinessRate);
        _item.setBusinessRate(_tmpBusinessRate);
        final int _tmpBusinessYear;
        _tmpBusinessYear = _cursor.getInt(_cursorIndexOfBusinessYear);
        _item.setBusinessYear(_tmpBusinessYear);
        final int _tmpProvidentYear;
        _tmpProvidentYear = _cursor.getInt(_cursorIndexOfProvidentYear);
        _item.setProvidentYear(_tmpProvidentYear);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final boolean _tmpBx;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBx);
        // Any nonzero stored value reads as true, which matches the 1/0 the adapters write.
        _tmpBx = _tmp != 0;
        _item.setBx(_tmpBx);
        final String _tmpBxJson;
        _tmpBxJson = _cursor.getString(_cursorIndexOfBxJson);
        _item.setBxJson(_tmpBxJson);
        final String _tmpBjJson;
        _tmpBjJson = _cursor.getString(_cursorIndexOfBjJson);
        _item.setBjJson(_tmpBjJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HistoryEntity queryModel(final double providentAmount, final Double providentRate,
      final double businessAmount, final Double businessRate, final int businessYear,
      final int providentYear, final int type, final boolean isBx) {
    // Every listed column must match exactly, which leaves out id, time and both JSON columns; in
    // SQLite, == and = mean the same. Doubles must be bit-for-bit equal, so 4.9 will not match
    // 4.9000000000000004.
    final String _sql = "select * from history where provident_amount == ? and provident_rate = ? and business_amount = ? and business_rate = ? and business_year = ? and provident_year == ? and type = ? and is_bx = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    _statement.bindDouble(_argIndex, providentAmount);
    _argIndex = 2;
    // A null rate binds NULL, and in SQL a comparison with NULL is never true, so a null rate
    // always makes the query return no row.
    if (providentRate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, providentRate);
    }
    _argIndex = 3;
    _statement.bindDouble(_argIndex, businessAmount);
    _argIndex = 4;
    if (businessRate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, businessRate);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, businessYear);
    _argIndex = 6;
    _statement.bindLong(_argIndex, providentYear);
    _argIndex = 7;
    _statement.bindLong(_argIndex, type);
    _argIndex = 8;
    final int _tmp;
    // Bound as 1 or 0 to match how the adapters store is_bx.
    _tmp = isBx ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProvidentAmount = _cursor.getColumnIndexOrThrow("provident_amount");
      final int _cursorIndexOfBusinessAmount = _cursor.getColumnIndexOrThrow("business_amount");
      final int _cursorIndexOfProvidentRate = _cursor.getColumnIndexOrThrow("provident_rate");
      final int _cursorIndexOfBusinessRate = _cursor.getColumnIndexOrThrow("business_rate");
      final int _cursorIndexOfBusinessYear = _cursor.getColumnIndexOrThrow("business_year");
      final int _cursorIndexOfProvidentYear = _cursor.getColumnIndexOrThrow("provident_year");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfBx = _cursor.getColumnIndexOrThrow("is_bx");
      final int _cursorIndexOfBxJson = _cursor.getColumnIndexOrThrow("bx_json");
      final int _cursorIndexOfBjJson = _cursor.getColumnIndexOrThrow("bj_json");
      final HistoryEntity _result;
      // Only the first matching row is read. The query has no ORDER BY, so when several rows
      // match, which one comes first is not fixed. With no match, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new HistoryEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final double _tmpProvidentAmount;
        _tmpProvidentAmount = _cursor.getDouble(_cursorIndexOfProvidentAmount);
        _result.setProvidentAmount(_tmpProvidentAmount);
        final double _tmpBusinessAmount;
        _tmpBusinessAmount = _cursor.getDouble(_cursorIndexOfBusinessAmount);
        _result.setBusinessAmount(_tmpBusinessAmount);
        final double _tmpProvidentRate;
        _tmpProvidentRate = _cursor.getDouble(_cursorIndexOfProvidentRate);
        _result.setProvidentRate(_tmpProvidentRate);
        final double _tmpBusinessRate;
        _tmpBusinessRate = _cursor.getDouble(_cursorIndexOfBusinessRate);
        _result.setBusinessRate(_tmpBusinessRate);
        final int _tmpBusinessYear;
        _tmpBusinessYear = _cursor.getInt(_cursorIndexOfBusinessYear);
        _result.setBusinessYear(_tmpBusinessYear);
        final int _tmpProvidentYear;
        _tmpProvidentYear = _cursor.getInt(_cursorIndexOfProvidentYear);
        _result.setProvidentYear(_tmpProvidentYear);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final boolean _tmpBx;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBx);
        _tmpBx = _tmp_1 != 0;
        _result.setBx(_tmpBx);
        final String _tmpBxJson;
        _tmpBxJson = _cursor.getString(_cursorIndexOfBxJson);
        _result.setBxJson(_tmpBxJson);
        final String _tmpBjJson;
        _tmpBjJson = _cursor.getString(_cursorIndexOfBjJson);
        _result.setBjJson(_tmpBjJson);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

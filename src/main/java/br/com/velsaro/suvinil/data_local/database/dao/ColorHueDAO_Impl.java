/*
 * Stores and reads rows of the hues table, where each hue has a name, red, green and blue
 * components, a hex string and a position. The constructor builds an upsert adapter that binds all
 * seven columns and a delete adapter keyed on id; the two suspend writes run them inside explicit
 * transactions. The two readers bind their query up front, then map the cursor row by row into
 * ColorHueLocal objects in the same column order. Every path goes through CoroutinesRoom with the
 * same RoomDatabase, which resumes the caller's continuation with the result.
 */
package br.com.velsaro.suvinil.data_local.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.velsaro.suvinil.data_local.database.entities.ColorHueLocal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ColorHueDAO_Impl extends ColorHueDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ColorHueLocal> __insertionAdapterOfColorHueLocal;

  private final EntityDeletionOrUpdateAdapter<ColorHueLocal> __deletionAdapterOfColorHueLocal;

  public ColorHueDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfColorHueLocal = new EntityInsertionAdapter<ColorHueLocal>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a hue whose key already exists replaces the stored row instead of
        // raising a constraint error. Re-syncing the same hues is therefore idempotent.
        return "INSERT OR REPLACE INTO `hues` (`id`,`name`,`red`,`green`,`blue`,`hex`,`position`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ColorHueLocal value) {
        // Each boxed numeric field is tested for null before bindLong, because unboxing null would
        // throw. A missing value is stored as SQL NULL instead.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getRed() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.getRed());
        }
        if (value.getGreen() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getGreen());
        }
        if (value.getBlue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.getBlue());
        }
        // Text columns take the same null check, since name and hex may be absent on the entity.
        if (value.getHex() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getHex());
        }
        if (value.getPosition() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, value.getPosition());
        }
      }
    };
    this.__deletionAdapterOfColorHueLocal = new EntityDeletionOrUpdateAdapter<ColorHueLocal>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `hues` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ColorHueLocal value) {
        // Only the id is bound. A hue with a null id matches no row, because id = NULL is never
        // true in SQL.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
      }
    };
  }

  @Override
  public Object insertColorHue(final ColorHueLocal[] colorHues, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful comes only after every element of colorHues is inserted. If any
        // insert throws, endTransaction rolls the whole batch back, so callers never see a partial
        // write.
        __db.beginTransaction();
        try {
          __insertionAdapterOfColorHueLocal.insert(colorHues);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteColorHue(final ColorHueLocal colorHue, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of removed rows is discarded, so deleting a hue that is not stored finishes
          // without error.
          __deletionAdapterOfColorHueLocal.handle(colorHue);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getColorHue(Continuation<? super List<ColorHueLocal>> continuation) {
    final String _sql = "SELECT * FROM hues ORDER BY id";
    // acquire takes a pooled query object sized for zero arguments. The finally block below must
    // release it after one execution, so each call of this method builds a fresh one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<ColorHueLocal>>() {
      @Override
      public List<ColorHueLocal> call() throws Exception {
        // false here and in the flag above marks this as a read, so no transaction is opened
        // around the query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once, before the loop. getColumnIndexOrThrow fails fast
          // if the table lacks a column the mapping expects.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          // The list is presized from the row count. With an empty table the loop never runs and
          // an empty list is returned, not null.
          final List<ColorHueLocal> _result = new ArrayList<ColorHueLocal>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ColorHueLocal _item;
            final Integer _tmpId;
            // getInt returns 0 for a NULL column, so isNull is checked first to keep a missing
            // value as null rather than a false 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpName;
            // getString already yields null for a NULL column on an Android cursor, so text fields
            // need no isNull check.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            final String _tmpHex;
            _tmpHex = _cursor.getString(_cursorIndexOfHex);
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            // Constructor argument order must match the column order used by the insert adapter.
            // For example, a row (5, "Blue", 0, 0, 255, "#0000FF", 2) rebuilds the same entity
            // that was inserted.
            _item = new ColorHueLocal(_tmpId,_tmpName,_tmpRed,_tmpGreen,_tmpBlue,_tmpHex,_tmpPosition);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the query returned to the pool even when mapping throws. The
          // statement must not be reused after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getColorHueByFamilyId(final int family_id, Continuation<? super List<ColorHueLocal>> continuation) {
    // The subquery collects every hue_id used by colors of the given family, and IN returns each
    // matching hue once even when many colors share it. The query has no ORDER BY, so the order is
    // left to SQLite. A family with no colors gives an empty list.
    final String _sql = "SELECT  *  FROM  hues WHERE id IN ( SELECT DISTINCT (hue_id) FROM color WHERE family_id = ? )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // family_id fills the single placeholder at index 1. It is bound before the callable runs, so
    // the value is fixed when the coroutine is created.
    _statement.bindLong(_argIndex, family_id);
    return CoroutinesRoom.execute(__db, false, new Callable<List<ColorHueLocal>>() {
      @Override
      public List<ColorHueLocal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          // The mapping below repeats getColorHue so that both readers produce identical
          // ColorHueLocal objects for the same row.
          final List<ColorHueLocal> _result = new ArrayList<ColorHueLocal>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ColorHueLocal _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            final String _tmpHex;
            _tmpHex = _cursor.getString(_cursorIndexOfHex);
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _item = new ColorHueLocal(_tmpId,_tmpName,_tmpRed,_tmpGreen,_tmpBlue,_tmpHex,_tmpPosition);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Release happens here rather than after the call, because the callable may run on
          // another thread after this method returns.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}

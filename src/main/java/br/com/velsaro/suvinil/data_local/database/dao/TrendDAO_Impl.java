/*
 * Stores and reads rows of the `trend` table through Room. The constructor builds an insertion
 * adapter and a deletion adapter from the shared database, and each suspend write calls its
 * adapter inside a transaction run through CoroutinesRoom. getAllTrends runs its SQL, turns each
 * cursor row into a TrendLocal by looking up columns by name, and then closes the cursor and
 * releases the statement.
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

import br.com.velsaro.suvinil.data_local.database.entities.TrendLocal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of TrendDAO, in the form room-compiler 2.2 generates. Writes go to the
 * `trend` table. The query is the one declared on TrendDAO, run as written.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TrendDAO_Impl extends TrendDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TrendLocal> __insertionAdapterOfTrendLocal;

  private final EntityDeletionOrUpdateAdapter<TrendLocal> __deletionAdapterOfTrendLocal;

  public TrendDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrendLocal = new EntityInsertionAdapter<TrendLocal>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row whose key is already present is replaced instead of
        // raising a conflict. The nine placeholders follow the column order listed here, and bind
        // below fills them in that order.
        return "INSERT OR REPLACE INTO `trend` (`id`,`name`,`text`,`carousel_text`,`image_trend`,`background_trend`,`image_inspiration`,`background_inspiration`,`position`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrendLocal value) {
        // Each nullable field is bound as SQL NULL rather than passed to bindLong or bindString.
        // The index is the column's place in createQuery, so position, for example, goes to 9.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
        if (value.getCarousel_text() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCarousel_text());
        }
        if (value.getImage_trend() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage_trend());
        }
        if (value.getBackground_trend() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBackground_trend());
        }
        if (value.getImage_inspiration() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage_inspiration());
        }
        if (value.getBackground_inspiration() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBackground_inspiration());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getPosition());
        }
      }
    };
    this.__deletionAdapterOfTrendLocal = new EntityDeletionOrUpdateAdapter<TrendLocal>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so the other fields of the TrendLocal passed in do not
        // affect which row is removed.
        return "DELETE FROM `trend` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrendLocal value) {
        // A null id binds NULL, and in SQL `id = NULL` is never true, so deleting such an object
        // removes no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  @Override
  public Object insertTrend(final TrendLocal[] trend, Continuation<? super Unit> continuation) {
    // The true flag marks this work as needing a transaction. The returned Object is the suspend
    // result, so callers see it as a suspend function returning Unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction makes inserting the whole array all-or-nothing. If any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
        // written.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTrendLocal.insert(trend);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction sits in finally so the transaction is closed on both success and
          // exception, which keeps later database calls from staying inside an open transaction.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTrend(final TrendLocal trend, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the id and runs the DELETE. It returns how many rows were affected, and
          // that count is discarded here.
          __deletionAdapterOfTrendLocal.handle(trend);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllTrends(Continuation<? super List<TrendLocal>> continuation) {
    // Rows come back sorted by name, and in an ascending sort SQLite places NULL names first.
    final String _sql = "SELECT * FROM TREND ORDER BY name ASC";
    // The query is acquired with zero bind arguments because the SQL has no placeholders. It is
    // acquired outside the callable and released only in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means this read runs without its own transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<TrendLocal>>() {
      @Override
      public List<TrendLocal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the column order returned by SELECT * does not matter. A
          // missing column throws IllegalArgumentException before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfCarouselText = CursorUtil.getColumnIndexOrThrow(_cursor, "carousel_text");
          final int _cursorIndexOfImageTrend = CursorUtil.getColumnIndexOrThrow(_cursor, "image_trend");
          final int _cursorIndexOfBackgroundTrend = CursorUtil.getColumnIndexOrThrow(_cursor, "background_trend");
          final int _cursorIndexOfImageInspiration = CursorUtil.getColumnIndexOrThrow(_cursor, "image_inspiration");
          final int _cursorIndexOfBackgroundInspiration = CursorUtil.getColumnIndexOrThrow(_cursor, "background_inspiration");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          // The list is sized to the row count. An empty table gives an empty list, not null.
          final List<TrendLocal> _result = new ArrayList<TrendLocal>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TrendLocal _item;
            final Integer _tmpId;
            // getInt returns a primitive and cannot report NULL, so it is checked first to keep a
            // NULL id as null in the Integer.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpName;
            // getString returns null for a NULL column, so the string fields need no separate
            // check.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpCarousel_text;
            _tmpCarousel_text = _cursor.getString(_cursorIndexOfCarouselText);
            final String _tmpImage_trend;
            _tmpImage_trend = _cursor.getString(_cursorIndexOfImageTrend);
            final String _tmpBackground_trend;
            _tmpBackground_trend = _cursor.getString(_cursorIndexOfBackgroundTrend);
            final String _tmpImage_inspiration;
            _tmpImage_inspiration = _cursor.getString(_cursorIndexOfImageInspiration);
            final String _tmpBackground_inspiration;
            _tmpBackground_inspiration = _cursor.getString(_cursorIndexOfBackgroundInspiration);
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            // The arguments follow TrendLocal's constructor order: id, the seven strings, then
            // position.
            _item = new TrendLocal(_tmpId,_tmpName,_tmpText,_tmpCarousel_text,_tmpImage_trend,_tmpBackground_trend,_tmpImage_inspiration,_tmpBackground_inspiration,_tmpPosition);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the statement released in finally, so both happen even when
          // reading a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}

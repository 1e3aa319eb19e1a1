/*
 * Maps ProductLocal rows to and from SQLite for suspend callers: each method is the Java form of a
 * suspend function, taking a Continuation and returning what CoroutinesRoom.execute returns. The
 * constructor builds one insertion and one deletion adapter over the shared RoomDatabase, and the
 * insert and delete calls run them inside an explicit transaction. Each query binds its arguments
 * to a pooled RoomSQLiteQuery on the calling thread. A Callable then runs it, copies each row into
 * a ProductLocal column by column, and closes the cursor and releases the statement in finally.
 * Nullable Booleans travel as 1, 0 or NULL.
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

import br.com.velsaro.suvinil.data_local.database.entities.ProductLocal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of ProductsDAO, in the form room-compiler 2.2 generates. Writes go to the
 * `product` table. The queries are the ones declared on ProductsDAO, run as written.
 * ProductLocal fields that have no column in `product` are left at their defaults on read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductsDAO_Impl extends ProductsDAO {
  // Shared by both adapters and every query; all transactions in this class begin and end on it.
  private final RoomDatabase __db;

  // Holds the insert statement and, on insert(array), binds and runs it once per element.
  private final EntityInsertionAdapter<ProductLocal> __insertionAdapterOfProductLocal;

  // Matches rows on id alone; handle returns the affected row count, which deleteProduct drops.
  private final EntityDeletionOrUpdateAdapter<ProductLocal> __deletionAdapterOfProductLocal;

  public ProductsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter: createQuery supplies the SQL and bind fills one row's values into it.
    this.__insertionAdapterOfProductLocal = new EntityInsertionAdapter<ProductLocal>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 15 follow this column list exactly, and bind below fills them by the
        // same index, so a column added here must be bound at its new position. OR REPLACE makes
        // an insert with a conflicting key overwrite the stored row instead of failing.
        return "INSERT OR REPLACE INTO `product` (`id`,`name`,`description`,`packageUrl`,`backgroundColor`,`storeLink`,`imageUrl`,`highlightContent`,`process`,`favorite`,`sync`,`syncTries`,`yieldFinish`,`shouldSync`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductLocal value) {
        // Each nullable property is checked first because bindLong takes a primitive long; a null
        // Integer would throw NullPointerException on unboxing, so NULL is bound instead.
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
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getPackageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPackageUrl());
        }
        if (value.getBackgroundColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBackgroundColor());
        }
        if (value.getStoreLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStoreLink());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImageUrl());
        }
        if (value.getHighlightContent() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHighlightContent());
        }
        if (value.getProcess() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProcess());
        }
        // Boolean favorite becomes an integer: true binds 1, false binds 0, null binds NULL.
        // getFavoriteProducts and isFavoriteProduct test favorite = 1, so a null or false favorite
        // never appears in their results.
        final Integer _tmp;
        if (value.getFavorite() == null) {
          _tmp = null;
        } else {
          _tmp = value.getFavorite() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        // Same encoding for sync. getFirstProductFavoritePendingSync asks for sync = 0, and NULL =
        // 0 is not true in SQL, so a row stored with a null sync is never picked there.
        final Integer _tmp_1;
        if (value.getSync() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getSync() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        // syncTries has no null branch, unlike the columns around it; the value goes straight into
        // bindLong.
        stmt.bindLong(12, value.getSyncTries());
        if (value.getYieldFinish() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getYieldFinish());
        }
        // shouldSync is a plain boolean, so this column always gets 1 or 0, never NULL.
        final int _tmp_2;
        _tmp_2 = value.getShouldSync() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        if (value.getUserId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getUserId());
        }
      }
    };
    // Only the id is bound; the other properties of the product passed in play no part in which
    // row goes.
    this.__deletionAdapterOfProductLocal = new EntityDeletionOrUpdateAdapter<ProductLocal>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `product` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductLocal value) {
        // A null id binds NULL, and `id` = NULL matches no row, so such a delete removes nothing
        // and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  // All products in the array are written in one transaction, so a failure partway leaves none of
  // them stored. The true flag routes the call to Room's transaction dispatcher rather than its
  // query dispatcher.
  @Override
  public Object insertProduct(final ProductLocal[] product, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An empty array binds nothing and still commits an empty transaction.
          __insertionAdapterOfProductLocal.insert(product);
          // Reached only if every insert returned; an exception skips it, and endTransaction then
          // rolls the batch back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and failure alike, so the transaction is never left open; it commits
          // only when marked successful above.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes one row by the product's id inside its own transaction.
  @Override
  public Object deleteProduct(final ProductLocal product, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The single-row delete still gets an explicit transaction, matching the insert path.
        __db.beginTransaction();
        try {
          // The count of deleted rows is not passed on; a product with no matching row completes
          // the same as one that matched.
          __deletionAdapterOfProductLocal.handle(product);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getFavoriteProducts(final int userId, Continuation<? super List<ProductLocal>> continuation) {
    // Ordered by id descending: ids 7, 3 and 12 come back as 12, 7, 3. A row whose favorite is 0
    // or NULL is left out.
    final String _sql = "SELECT * FROM product WHERE favorite = 1 and userId = ? ORDER BY id DESC";
    // The 1 is the placeholder count; the query object comes from a shared pool and must go back
    // through release, done in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding happens now, on the caller's thread, before the Callable is scheduled, so the
    // statement is complete when the query runs.
    _statement.bindLong(_argIndex, userId);
    // false marks a read, so no transaction is opened around the query.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ProductLocal>>() {
      @Override
      public List<ProductLocal> call() throws Exception {
        // false asks for the cursor as is, without copying it; null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name, so the order of columns in SELECT * does not matter; a
          // missing column throws IllegalArgumentException before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfPackageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "packageUrl");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
          final int _cursorIndexOfStoreLink = CursorUtil.getColumnIndexOrThrow(_cursor, "storeLink");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfHighlightContent = CursorUtil.getColumnIndexOrThrow(_cursor, "highlightContent");
          final int _cursorIndexOfProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "process");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfSyncTries = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTries");
          final int _cursorIndexOfYieldFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "yieldFinish");
          final int _cursorIndexOfShouldSync = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldSync");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          // Sized to the row count up front; with no matching rows the result is an empty list,
          // not null.
          final List<ProductLocal> _result = new ArrayList<ProductLocal>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProductLocal _item;
            _item = new ProductLocal();
            final Integer _tmpId;
            // id is read through isNull first so a NULL stays null instead of becoming 0, which
            // getInt would return.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            // getString returns null for a NULL column, so string fields need no check.
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setPackageUrl(_cursor.getString(_cursorIndexOfPackageUrl));
            _item.setBackgroundColor(_cursor.getString(_cursorIndexOfBackgroundColor));
            _item.setStoreLink(_cursor.getString(_cursorIndexOfStoreLink));
            _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
            _item.setHighlightContent(_cursor.getString(_cursorIndexOfHighlightContent));
            _item.setProcess(_cursor.getString(_cursorIndexOfProcess));
            final Boolean _tmpFavorite;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            }
            // Integer back to Boolean: 0 gives false, any other value true (2 would read as true),
            // NULL gives null.
            _tmpFavorite = _tmp == null ? null : _tmp != 0;
            _item.setFavorite(_tmpFavorite);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            _tmpSync = _tmp_1 == null ? null : _tmp_1 != 0;
            _item.setSync(_tmpSync);
            final int _tmpSyncTries;
            // Read without an isNull check, so a NULL syncTries comes back as 0.
            _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
            _item.setSyncTries(_tmpSyncTries);
            final Integer _tmpYieldFinish;
            if (_cursor.isNull(_cursorIndexOfYieldFinish)) {
              _tmpYieldFinish = null;
            } else {
              _tmpYieldFinish = _cursor.getInt(_cursorIndexOfYieldFinish);
            }
            _item.setYieldFinish(_tmpYieldFinish);
            final boolean _tmpShouldSync;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShouldSync);
            // shouldSync likewise has no null check; NULL reads as 0 and so as false.
            _tmpShouldSync = _tmp_2 != 0;
            _item.setShouldSync(_tmpShouldSync);
            final Integer _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            _result.add(_item);
          }
          // Rows come back in cursor order, so the list keeps the query's id-descending order.
          return _result;
        } finally {
          // Closing and releasing run even if a row fails to map; the released statement may be
          // reused by another query, so it must not be touched after this.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns the matching ProductLocal rather than a Boolean; callers learn the answer from whether
  // it is null.
  @Override
  public Object isFavoriteProduct(final int id, final int userId, Continuation<? super ProductLocal> continuation) {
    // Placeholders are bound by position: id goes to 1 and userId to 2. LIMIT 1 caps the cursor at
    // one row.
    final String _sql = "SELECT * FROM product WHERE id = ? and favorite = 1 and userId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    return CoroutinesRoom.execute(__db, false, new Callable<ProductLocal>() {
      @Override
      public ProductLocal call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The column lookups repeat here because each query builds its own cursor.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfPackageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "packageUrl");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
          final int _cursorIndexOfStoreLink = CursorUtil.getColumnIndexOrThrow(_cursor, "storeLink");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfHighlightContent = CursorUtil.getColumnIndexOrThrow(_cursor, "highlightContent");
          final int _cursorIndexOfProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "process");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfSyncTries = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTries");
          final int _cursorIndexOfYieldFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "yieldFinish");
          final int _cursorIndexOfShouldSync = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldSync");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final ProductLocal _result;
          // moveToFirst is false on an empty cursor, which sends the method to the null branch
          // below.
          if(_cursor.moveToFirst()) {
            _result = new ProductLocal();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _result.setPackageUrl(_cursor.getString(_cursorIndexOfPackageUrl));
            _result.setBackgroundColor(_cursor.getString(_cursorIndexOfBackgroundColor));
            _result.setStoreLink(_cursor.getString(_cursorIndexOfStoreLink));
            _result.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
            _result.setHighlightContent(_cursor.getString(_cursorIndexOfHighlightContent));
            _result.setProcess(_cursor.getString(_cursorIndexOfProcess));
            final Boolean _tmpFavorite;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            }
            _tmpFavorite = _tmp == null ? null : _tmp != 0;
            _result.setFavorite(_tmpFavorite);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            _tmpSync = _tmp_1 == null ? null : _tmp_1 != 0;
            _result.setSync(_tmpSync);
            final int _tmpSyncTries;
            _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
            _result.setSyncTries(_tmpSyncTries);
            final Integer _tmpYieldFinish;
            if (_cursor.isNull(_cursorIndexOfYieldFinish)) {
              _tmpYieldFinish = null;
            } else {
              _tmpYieldFinish = _cursor.getInt(_cursorIndexOfYieldFinish);
            }
            _result.setYieldFinish(_tmpYieldFinish);
            final boolean _tmpShouldSync;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShouldSync);
            _tmpShouldSync = _tmp_2 != 0;
            _result.setShouldSync(_tmpShouldSync);
            final Integer _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            _result.setUserId(_tmpUserId);
          } else {
            // No product with that id, favorite = 1 and that userId exists, so the suspend call
            // returns null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Picks the row with the lowest id whose sync is 0, whatever its favorite or userId; null when
  // none is pending.
  @Override
  public Object getFirstProductFavoritePendingSync(Continuation<? super ProductLocal> continuation) {
    final String _sql = "SELECT * FROM product WHERE sync = 0 ORDER BY id LIMIT 1";
    // No placeholders, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<ProductLocal>() {
      @Override
      public ProductLocal call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfPackageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "packageUrl");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
          final int _cursorIndexOfStoreLink = CursorUtil.getColumnIndexOrThrow(_cursor, "storeLink");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfHighlightContent = CursorUtil.getColumnIndexOrThrow(_cursor, "highlightContent");
          final int _cursorIndexOfProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "process");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfSyncTries = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTries");
          final int _cursorIndexOfYieldFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "yieldFinish");
          final int _cursorIndexOfShouldSync = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldSync");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final ProductLocal _result;
          // At most one row arrives, because of LIMIT 1, and it is mapped exactly as in
          // isFavoriteProduct.
          if(_cursor.moveToFirst()) {
            _result = new ProductLocal();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _result.setPackageUrl(_cursor.getString(_cursorIndexOfPackageUrl));
            _result.setBackgroundColor(_cursor.getString(_cursorIndexOfBackgroundColor));
            _result.setStoreLink(_cursor.getString(_cursorIndexOfStoreLink));
            _result.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
            _result.setHighlightContent(_cursor.getString(_cursorIndexOfHighlightContent));
            _result.setProcess(_cursor.getString(_cursorIndexOfProcess));
            final Boolean _tmpFavorite;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            }
            _tmpFavorite = _tmp == null ? null : _tmp != 0;
            _result.setFavorite(_tmpFavorite);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            _tmpSync = _tmp_1 == null ? null : _tmp_1 != 0;
            _result.setSync(_tmpSync);
            final int _tmpSyncTries;
            _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
            _result.setSyncTries(_tmpSyncTries);
            final Integer _tmpYieldFinish;
            if (_cursor.isNull(_cursorIndexOfYieldFinish)) {
              _tmpYieldFinish = null;
            } else {
              _tmpYieldFinish = _cursor.getInt(_cursorIndexOfYieldFinish);
            }
            _result.setYieldFinish(_tmpYieldFinish);
            final boolean _tmpShouldSync;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShouldSync);
            _tmpShouldSync = _tmp_2 != 0;
            _result.setShouldSync(_tmpShouldSync);
            final Integer _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            _result.setUserId(_tmpUserId);
          } else {
            // No unsynced row exists; the caller gets null.
            _result = null;
          }
          return _result;
        } finally {
          // Same cleanup as the other queries: cursor closed, pooled statement returned.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}

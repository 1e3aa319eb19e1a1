/*
 * Maps PaletteLocal objects to and from rows of the SQLite `palette` table through Room. Each
 * operation is a suspending call that takes a Kotlin Continuation. The constructor builds two
 * statement adapters, one for insert-or-replace and one for delete by id, and both share the
 * single RoomDatabase handle with every query method. Writes run inside an explicit transaction
 * that commits only if the adapter call finishes. Reads bind their arguments into a pooled
 * RoomSQLiteQuery, walk a Cursor and rebuild each PaletteLocal column by column, then release the
 * cursor and the query in a finally block.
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

import br.com.velsaro.suvinil.data_local.database.entities.PaletteLocal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PalettesDAO_Impl extends PalettesDAO {
    // Database handle shared by both adapters and every query. Each method passes it to
    // CoroutinesRoom.execute, which runs the callable and resumes the continuation with its result
    // or its exception.
    private final RoomDatabase __db;

    // Writes one row per PaletteLocal with INSERT OR REPLACE. An object that conflicts with a
    // stored row on a unique or primary key overwrites that row instead of making the insert fail.
    private final EntityInsertionAdapter<PaletteLocal> __insertionAdapterOfPaletteLocal;

    // Deletes by the `id` column only; every other field of the object passed in is ignored.
    private final EntityDeletionOrUpdateAdapter<PaletteLocal> __deletionAdapterOfPaletteLocal;

    // The constructor only stores the database and creates the two adapters. Their SQL comes from
    // createQuery when a write needs a statement, so nothing touches the database here.
    public PalettesDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPaletteLocal = new EntityInsertionAdapter<PaletteLocal>(__db) {
            @Override
            public String createQuery() {
                // The twelve columns are listed in the same order that bind uses for placeholders
                // 1 to 12. Adding, removing or reordering a column means changing this string and
                // every index in bind together, or values land in the wrong columns.
                return "INSERT OR REPLACE INTO `palette` (`id`,`name`,`authorString`,`type`,`published`,`colorsString`,`favorite`,`user_id`,`sync`,`shouldSync`,`syncTries`,`favoritedString`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds one PaletteLocal into the insert statement. Nullable fields become SQL NULL,
            // Boolean fields become 0 or 1, and the rest are bound as long or text at the
            // placeholder that matches the column list above.
            @Override
            public void bind(SupportSQLiteStatement stmt, PaletteLocal value) {
                // A null id is bound as NULL rather than skipped, so the placeholders after it
                // stay aligned with their columns.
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
                if (value.getAuthorString() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAuthorString());
                }
                if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getType());
                }
                // published is a nullable Boolean, so it passes through a nullable Integer to keep
                // all three states. null stays NULL, true becomes 1 and false becomes 0.
                final Integer _tmp;
                if (value.getPublished() == null) {
                    _tmp = null;
                } else {
                    _tmp = value.getPublished() ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                if (value.getColorsString() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getColorsString());
                }
                // favorite is bound without a null check and is always written as 1 or 0. Those
                // are the values the `favorite = 1` filters in the queries below compare against.
                final int _tmp_1;
                _tmp_1 = value.getFavorite() ? 1 : 0;
                stmt.bindLong(7, _tmp_1);
                if (value.getUser_id() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getUser_id());
                }
                // sync uses the same three-state mapping as published. A NULL stored here is never
                // matched by the `sync = 0` query further down, because NULL compared with 0 is
                // not true in SQL.
                final Integer _tmp_2;
                if (value.getSync() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = value.getSync() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_2);
                }
                // shouldSync, like favorite, is bound without a null check and is always stored as
                // 1 or 0.
                final int _tmp_3;
                _tmp_3 = value.getShouldSync() ? 1 : 0;
                stmt.bindLong(10, _tmp_3);
                // syncTries is bound without a null check, so it is always stored as a number and
                // never as NULL.
                stmt.bindLong(11, value.getSyncTries());
                if (value.getFavoritedString() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getFavoritedString());
                }
            }
        };
        // Its handle call runs the DELETE once for the given object and returns how many rows
        // changed. deletePalette discards that count.
        this.__deletionAdapterOfPaletteLocal = new EntityDeletionOrUpdateAdapter<PaletteLocal>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `palette` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PaletteLocal value) {
                // A null id turns the filter into `id = NULL`, which matches no row in SQL.
                // Nothing is deleted and no error is raised.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
    }

    // Saves any number of palettes in one transaction, with true telling CoroutinesRoom that the
    // work writes in a transaction. Example: with three palettes where the third insert throws,
    // setTransactionSuccessful is never reached and endTransaction rolls back, so none of the
    // three rows change. An empty array commits an empty transaction and changes nothing.
    @Override
    public Object insertPalette(final PaletteLocal[] palette,
            Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Elements are inserted in array order with the shared statement. A later
                    // element with the same key replaces the row that an earlier one just wrote.
                    __insertionAdapterOfPaletteLocal.insert(palette);
                    // Marking success before endTransaction is what makes endTransaction commit.
                    // An exception from the insert skips this line and leads to a rollback.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs on both the normal and the exception path, so the transaction is always
                    // closed. Without it a failed insert would leave the database inside an open
                    // transaction.
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Removes one palette by id in its own transaction, with the same commit-or-roll-back pattern
    // as insertPalette. A row that does not exist is not an error.
    @Override
    public Object deletePalette(final PaletteLocal palette, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle binds the object's id through the deletion adapter and executes the
                    // statement once.
                    __deletionAdapterOfPaletteLocal.handle(palette);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Returns every row marked favorite for one user, ordered by id ascending. When nothing
    // matches, the result is an empty list, not null.
    @Override
    public Object getFavoritePalettes(int id, Continuation<? super List<PaletteLocal>> continuation) {
        final String _sql = "SELECT * FROM palette WHERE favorite = 1 and user_id = ? ORDER BY id";
        // The second argument is the placeholder count. The query object comes from Room's shared
        // pool and must be released, which the finally block below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Placeholders are numbered from 1, and the int id is widened to long for SQLite.
        _statement.bindLong(_argIndex, id);
        // false means a plain read with no wrapping transaction. The statement is fully bound
        // before the callable is created, so the callable only reads.
        return CoroutinesRoom.execute(__db, false, new Callable<List<PaletteLocal>>() {
            @Override
            public List<PaletteLocal> call() throws Exception {
                // The two trailing arguments request no copied cursor and no cancellation signal.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before the loop, so the same
                    // index serves every row. A column missing from the result throws here instead
                    // of producing misplaced data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAuthorString = CursorUtil.getColumnIndexOrThrow(_cursor, "authorString");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
                    final int _cursorIndexOfColorsString = CursorUtil.getColumnIndexOrThrow(_cursor, "colorsString");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final int _cursorIndexOfShouldSync = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldSync");
                    final int _cursorIndexOfSyncTries = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTries");
                    final int _cursorIndexOfFavoritedString = CursorUtil.getColumnIndexOrThrow(_cursor, "favoritedString");
                    // The list is presized to the row count so it does not have to grow while rows
                    // are added.
                    final List<PaletteLocal> _result = new ArrayList<PaletteLocal>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row
                    // exactly once. On an empty result the loop body is never entered.
                    while(_cursor.moveToNext()) {
                        final PaletteLocal _item;
                        final Integer _tmpId;
                        // The id column is checked with isNull before getInt, so a NULL stays null
                        // instead of depending on what getInt returns for NULL.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpName;
                        // Text columns go through getString without an isNull check, unlike the
                        // nullable numeric columns.
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpAuthorString;
                        _tmpAuthorString = _cursor.getString(_cursorIndexOfAuthorString);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final Boolean _tmpPublished;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfPublished)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfPublished);
                        }
                        // Rebuilds the three-state Boolean: NULL gives null, 0 gives false and any
                        // other number gives true. A stored 2, for example, reads as true.
                        _tmpPublished = _tmp == null ? null : _tmp != 0;
                        final String _tmpColorsString;
                        _tmpColorsString = _cursor.getString(_cursorIndexOfColorsString);
                        final boolean _tmpFavorite;
                        final int _tmp_1;
                        // favorite is read with getInt and no isNull check, which matches the
                        // always-present 1 or 0 that the insert adapter writes.
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                        _tmpFavorite = _tmp_1 != 0;
                        final Integer _tmpUser_id;
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUser_id = null;
                        } else {
                            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
                        }
                        final Boolean _tmpSync;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfSync)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
                        }
                        // sync is decoded with the same three-state rule as published.
                        _tmpSync = _tmp_2 == null ? null : _tmp_2 != 0;
                        final boolean _tmpShouldSync;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfShouldSync);
                        _tmpShouldSync = _tmp_3 != 0;
                        final int _tmpSyncTries;
                        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
                        final String _tmpFavoritedString;
                        _tmpFavoritedString = _cursor.getString(_cursorIndexOfFavoritedString);
                        // The arguments follow the PaletteLocal constructor order, which matches
                        // the column order of the insert statement.
                        _item = new PaletteLocal(_tmpId,_tmpName,_tmpAuthorString,_tmpType,_tmpPublished,_tmpColorsString,_tmpFavorite,_tmpUser_id,_tmpSync,_tmpShouldSync,_tmpSyncTries,_tmpFavoritedString);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the pooled query is released on both normal return
                    // and exception. Neither stays open, and the query object goes back to Room's
                    // pool.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Lists every palette whose user_id equals the argument, ordered by id, with no other filter.
    // The row mapping is identical to getFavoritePalettes.
    @Override
    public Object getNewPaletsCreatedByUser(int user, Continuation<? super List<PaletteLocal>> continuation) {
        // Unlike getFavoritePalettes there is no favorite filter, so a user's favorite and
        // non-favorite rows are both returned.
        final String _sql = "SELECT * FROM palette WHERE user_id = ? ORDER BY id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, user);
        // Read without a transaction, like the other queries.
        return CoroutinesRoom.execute(__db, false, new Callable<List<PaletteLocal>>() {
            @Override
            public List<PaletteLocal> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAuthorString = CursorUtil.getColumnIndexOrThrow(_cursor, "authorString");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
                    final int _cursorIndexOfColorsString = CursorUtil.getColumnIndexOrThrow(_cursor, "colorsString");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final int _cursorIndexOfShouldSync = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldSync");
                    final int _cursorIndexOfSyncTries = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTries");
                    final int _cursorIndexOfFavoritedString = CursorUtil.getColumnIndexOrThrow(_cursor, "favoritedString");
                    final List<PaletteLocal> _result = new ArrayList<PaletteLocal>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final PaletteLocal _item;
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpAuthorString;
                        _tmpAuthorString = _cursor.getString(_cursorIndexOfAuthorString);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final Boolean _tmpPublished;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfPublished)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfPublished);
                        }
                        _tmpPublished = _tmp == null ? null : _tmp != 0;
                        final String _tmpColorsString;
                        _tmpColorsString = _cursor.getString(_cursorIndexOfColorsString);
                        final boolean _tmpFavorite;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                        _tmpFavorite = _tmp_1 != 0;
                        final Integer _tmpUser_id;
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUser_id = null;
                        } else {
                            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
                        }
                        final Boolean _tmpSync;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfSync)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
                        }
                        _tmpSync = _tmp_2 == null ? null : _tmp_2 != 0;
                        final boolean _tmpShouldSync;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfShouldSync);
                        _tmpShouldSync = _tmp_3 != 0;
                        final int _tmpSyncTries;
                        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
                        final String _tmpFavoritedString;
                        _tmpFavoritedString = _cursor.getString(_cursorIndexOfFavoritedString);
                        _item = new PaletteLocal(_tmpId,_tmpName,_tmpAuthorString,_tmpType,_tmpPublished,_tmpColorsString,_tmpFavorite,_tmpUser_id,_tmpSync,_tmpShouldSync,_tmpSyncTries,_tmpFavoritedString);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Looks up a palette by id and resolves to null when no row matches.
    @Override
    public Object getPalette(int id, Continuation<? super PaletteLocal> continuation) {
        final String _sql = "SELECT * FROM palette WHERE id = ? ORDER BY id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return CoroutinesRoom.execute(__db, false, new Callable<PaletteLocal>() {
            @Override
            public PaletteLocal call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAuthorString = CursorUtil.getColumnIndexOrThrow(_cursor, "authorString");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
                    final int _cursorIndexOfColorsString = CursorUtil.getColumnIndexOrThrow(_cursor, "colorsString");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final int _cursorIndexOfShouldSync = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldSync");
                    final int _cursorIndexOfSyncTries = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTries");
                    final int _cursorIndexOfFavoritedString = CursorUtil.getColumnIndexOrThrow(_cursor, "favoritedString");
                    final PaletteLocal _result;
                    // Only the first row is mapped. moveToFirst returns false on an empty result,
                    // which leads to the null branch below.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpAuthorString;
                        _tmpAuthorString = _cursor.getString(_cursorIndexOfAuthorString);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final Boolean _tmpPublished;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfPublished)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfPublished);
                        }
                        _tmpPublished = _tmp == null ? null : _tmp != 0;
                        final String _tmpColorsString;
                        _tmpColorsString = _cursor.getString(_cursorIndexOfColorsString);
                        final boolean _tmpFavorite;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                        _tmpFavorite = _tmp_1 != 0;
                        final Integer _tmpUser_id;
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUser_id = null;
                        } else {
                            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
                        }
                        final Boolean _tmpSync;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfSync)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
                        }
                        _tmpSync = _tmp_2 == null ? null : _tmp_2 != 0;
                        final boolean _tmpShouldSync;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfShouldSync);
                        _tmpShouldSync = _tmp_3 != 0;
                        final int _tmpSyncTries;
                        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
                        final String _tmpFavoritedString;
                        _tmpFavoritedString = _cursor.getString(_cursorIndexOfFavoritedString);
                        _result = new PaletteLocal(_tmpId,_tmpName,_tmpAuthorString,_tmpType,_tmpPublished,_tmpColorsString,_tmpFavorite,_tmpUser_id,_tmpSync,_tmpShouldSync,_tmpSyncTries,_tmpFavoritedString);
                    } else {
                        // A missing palette is reported as null rather than as an exception, so
                        // callers must handle null.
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

    // Reads the whole table ordered by id. Nothing is bound, so the pooled query is acquired with
    // zero arguments.
    @Override
    public Object getAllPalettes(Continuation<? super List<PaletteLocal>> continuation) {
        // The string has no placeholders, so no argument can change which rows come back.
        final String _sql = "SELECT * FROM palette ORDER BY id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.execute(__db, false, new Callable<List<PaletteLocal>>() {
            @Override
            public List<PaletteLocal> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAuthorString = CursorUtil.getColumnIndexOrThrow(_cursor, "authorString");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
                    final int _cursorIndexOfColorsString = CursorUtil.getColumnIndexOrThrow(_cursor, "colorsString");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final int _cursorIndexOfShouldSync = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldSync");
                    final int _cursorIndexOfSyncTries = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTries");
                    final int _cursorIndexOfFavoritedString = CursorUtil.getColumnIndexOrThrow(_cursor, "favoritedString");
                    // Presized by row count, so the full capacity for the whole table is allocated
                    // at once.
                    final List<PaletteLocal> _result = new ArrayList<PaletteLocal>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final PaletteLocal _item;
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpAuthorString;
                        _tmpAuthorString = _cursor.getString(_cursorIndexOfAuthorString);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final Boolean _tmpPublished;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfPublished)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfPublished);
                        }
                        _tmpPublished = _tmp == null ? null : _tmp != 0;
                        final String _tmpColorsString;
                        _tmpColorsString = _cursor.getString(_cursorIndexOfColorsString);
                        final boolean _tmpFavorite;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                        _tmpFavorite = _tmp_1 != 0;
                        final Integer _tmpUser_id;
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUser_id = null;
                        } else {
                            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
                        }
                        final Boolean _tmpSync;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfSync)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
                        }
                        _tmpSync = _tmp_2 == null ? null : _tmp_2 != 0;
                        final boolean _tmpShouldSync;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfShouldSync);
                        _tmpShouldSync = _tmp_3 != 0;
                        final int _tmpSyncTries;
                        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
                        final String _tmpFavoritedString;
                        _tmpFavoritedString = _cursor.getString(_cursorIndexOfFavoritedString);
                        _item = new PaletteLocal(_tmpId,_tmpName,_tmpAuthorString,_tmpType,_tmpPublished,_tmpColorsString,_tmpFavorite,_tmpUser_id,_tmpSync,_tmpShouldSync,_tmpSyncTries,_tmpFavoritedString);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Resolves to the stored palette when that id is a favorite of that user, and to null
    // otherwise. Callers test the result for null to get a yes-or-no answer.
    @Override
    public Object isFavoritePalette(int id_palette, int user,
            Continuation<? super PaletteLocal> continuation) {
        // All three conditions must hold in the same row. Rows where favorite is 0 or user_id is
        // NULL never match.
        final String _sql = "SELECT * FROM palette WHERE id = ? and favorite = 1 and user_id = ? ORDER BY id";
        // The two placeholders are bound in the order they appear in the SQL: the palette id
        // first, then the user.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id_palette);
        // Swapping the two bindings would compare the user against the id column and the palette
        // id against user_id, without raising any error.
        _argIndex = 2;
        _statement.bindLong(_argIndex, user);
        return CoroutinesRoom.execute(__db, false, new Callable<PaletteLocal>() {
            @Override
            public PaletteLocal call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAuthorString = CursorUtil.getColumnIndexOrThrow(_cursor, "authorString");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
                    final int _cursorIndexOfColorsString = CursorUtil.getColumnIndexOrThrow(_cursor, "colorsString");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final int _cursorIndexOfShouldSync = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldSync");
                    final int _cursorIndexOfSyncTries = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTries");
                    final int _cursorIndexOfFavoritedString = CursorUtil.getColumnIndexOrThrow(_cursor, "favoritedString");
                    final PaletteLocal _result;
                    // Example: with id_palette 7 and user 3, a row with id 7, favorite 1 and
                    // user_id 3 is returned. The same row with favorite 0 gives null.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpAuthorString;
                        _tmpAuthorString = _cursor.getString(_cursorIndexOfAuthorString);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final Boolean _tmpPublished;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfPublished)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfPublished);
                        }
                        _tmpPublished = _tmp == null ? null : _tmp != 0;
                        final String _tmpColorsString;
                        _tmpColorsString = _cursor.getString(_cursorIndexOfColorsString);
                        final boolean _tmpFavorite;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                        _tmpFavorite = _tmp_1 != 0;
                        final Integer _tmpUser_id;
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUser_id = null;
                        } else {
                            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
                        }
                        final Boolean _tmpSync;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfSync)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
                        }
                        _tmpSync = _tmp_2 == null ? null : _tmp_2 != 0;
                        final boolean _tmpShouldSync;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfShouldSync);
                        _tmpShouldSync = _tmp_3 != 0;
                        final int _tmpSyncTries;
                        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
                        final String _tmpFavoritedString;
                        _tmpFavoritedString = _cursor.getString(_cursorIndexOfFavoritedString);
                        _result = new PaletteLocal(_tmpId,_tmpName,_tmpAuthorString,_tmpType,_tmpPublished,_tmpColorsString,_tmpFavorite,_tmpUser_id,_tmpSync,_tmpShouldSync,_tmpSyncTries,_tmpFavoritedString);
                    } else {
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

    // Picks the row with the lowest id whose sync column is 0. The filter looks at sync alone, so
    // favorite and shouldSync do not affect which row is chosen.
    @Override
    public Object getFirstPaletteFavoritePendingSync(
            Continuation<? super PaletteLocal> continuation) {
        // LIMIT 1 with ORDER BY id makes the choice repeatable: if rows with ids 4 and 9 both have
        // sync 0, id 4 is always returned. Rows whose sync is NULL never match, because NULL = 0
        // is not true in SQL.
        final String _sql = "SELECT * FROM palette WHERE sync = 0 ORDER BY id LIMIT 1";
        // Zero placeholders, because the filter value 0 is written into the SQL itself.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.execute(__db, false, new Callable<PaletteLocal>() {
            @Override
            public PaletteLocal call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAuthorString = CursorUtil.getColumnIndexOrThrow(_cursor, "authorString");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
                    final int _cursorIndexOfColorsString = CursorUtil.getColumnIndexOrThrow(_cursor, "colorsString");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final int _cursorIndexOfShouldSync = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldSync");
                    final int _cursorIndexOfSyncTries = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTries");
                    final int _cursorIndexOfFavoritedString = CursorUtil.getColumnIndexOrThrow(_cursor, "favoritedString");
                    final PaletteLocal _result;
                    // Same single-row mapping as getPalette. An empty result resolves to null,
                    // meaning no row currently has sync 0.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpAuthorString;
                        _tmpAuthorString = _cursor.getString(_cursorIndexOfAuthorString);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final Boolean _tmpPublished;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfPublished)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfPublished);
                        }
                        _tmpPublished = _tmp == null ? null : _tmp != 0;
                        final String _tmpColorsString;
                        _tmpColorsString = _cursor.getString(_cursorIndexOfColorsString);
                        final boolean _tmpFavorite;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                        _tmpFavorite = _tmp_1 != 0;
                        final Integer _tmpUser_id;
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUser_id = null;
                        } else {
                            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
                        }
                        final Boolean _tmpSync;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfSync)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
                        }
                        _tmpSync = _tmp_2 == null ? null : _tmp_2 != 0;
                        final boolean _tmpShouldSync;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfShouldSync);
                        _tmpShouldSync = _tmp_3 != 0;
                        final int _tmpSyncTries;
                        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
                        final String _tmpFavoritedString;
                        _tmpFavoritedString = _cursor.getString(_cursorIndexOfFavoritedString);
                        // For any row returned here the sync field is false, since only rows
                        // stored with sync 0 are selected.
                        _result = new PaletteLocal(_tmpId,_tmpName,_tmpAuthorString,_tmpType,_tmpPublished,_tmpColorsString,_tmpFavorite,_tmpUser_id,_tmpSync,_tmpShouldSync,_tmpSyncTries,_tmpFavoritedString);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing the cursor first and then releasing the query returns the pooled
                    // object once this single read is done.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}

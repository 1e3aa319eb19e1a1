/*
 * Persists and reads rows of the combinations table, whose columns are id, name and color_id,
 * through Room. The constructor builds two write adapters: one inserts or replaces an array of
 * rows inside one transaction, the other deletes by matching only the id. The single read returns
 * every row ordered by id and fills each CombinationsLocal through its setters. All three methods
 * run their work through CoroutinesRoom.execute and return its result to the suspending caller.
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

import br.com.velsaro.suvinil.data_local.database.entities.CombinationsLocal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CombinationsDAO_Impl extends CombinationsDAO {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<CombinationsLocal> __deletionAdapterOfCombinationsLocal;
    private final EntityInsertionAdapter<CombinationsLocal> __insertionAdapterOfCombinationsLocal;

    public CombinationsDAO_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfCombinationsLocal = new EntityInsertionAdapter<CombinationsLocal>(roomDatabase) {
            @Override
            public String createQuery() {
                // A row that collides with an existing one on a uniqueness constraint replaces it
                // rather than being rejected, so re-inserting a fetched list overwrites the rows
                // already stored.
                return "INSERT OR REPLACE INTO `combinations` (`id`,`name`,`color_id`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, CombinationsLocal combinationsLocal) {
                if (combinationsLocal.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, combinationsLocal.getId().intValue());
                }
                if (combinationsLocal.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    // name is the only text column and is bound with bindString; a null name still
                    // becomes SQL NULL, not an empty string.
                    supportSQLiteStatement.bindString(2, combinationsLocal.getName());
                }
                if (combinationsLocal.getColor_id() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindLong(3, combinationsLocal.getColor_id().intValue());
                }
            }
        };
        this.__deletionAdapterOfCombinationsLocal = new EntityDeletionOrUpdateAdapter<CombinationsLocal>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `combinations` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, CombinationsLocal combinationsLocal) {
                // With a null id the statement compares id = NULL, which matches no row, so the
                // delete does nothing.
                if (combinationsLocal.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, combinationsLocal.getId().intValue());
                }
            }
        };
    }

    @Override
    public Object insertColor(final CombinationsLocal[] combinationsLocals, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                CombinationsDAO_Impl.this.__db.beginTransaction();
                try {
                    CombinationsDAO_Impl.this.__insertionAdapterOfCombinationsLocal.insert(combinationsLocals);
                    CombinationsDAO_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CombinationsDAO_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteColor(final CombinationsLocal combinationsLocal, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                CombinationsDAO_Impl.this.__db.beginTransaction();
                try {
                    CombinationsDAO_Impl.this.__deletionAdapterOfCombinationsLocal.handle(combinationsLocal);
                    CombinationsDAO_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CombinationsDAO_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getCombinationsLocal(Continuation<? super List<CombinationsLocal>> continuation) {
        // Pooled query with zero arguments, released in the finally block below after the cursor
        // closes, so it goes back to the pool even when mapping throws.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM combinations ORDER BY id", 0);
        return CoroutinesRoom.execute(this.__db, false, new Callable<List<CombinationsLocal>>() {
            @Override
            public List<CombinationsLocal> call() throws Exception {
                Integer id;
                Cursor cursor = DBUtil.query(CombinationsDAO_Impl.this.__db, statement, false, null);
                try {
                    // A missing column throws here, before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int colorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color_id");
                    ArrayList<CombinationsLocal> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Each row object starts empty and is filled through its setters, so
                        // whatever the no-arg constructor sets is overwritten for all three
                        // fields.
                        CombinationsLocal combinationsLocal = new CombinationsLocal();
                        if (cursor.isNull(idIndex)) {
                            id = null;
                        } else {
                            id = Integer.valueOf(cursor.getInt(idIndex));
                        }
                        combinationsLocal.setId(id);
                        // name is read without an isNull test, so a NULL name is passed on as
                        // whatever the cursor's getString yields for NULL.
                        combinationsLocal.setName(cursor.getString(nameIndex));
                        combinationsLocal.setColor_id(cursor.isNull(colorIdIndex) ? null : Integer.valueOf(cursor.getInt(colorIdIndex)));
                        list.add(combinationsLocal);
                    }
                    return list;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }
}

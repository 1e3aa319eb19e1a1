/*
 * Stores and loads links between colors and trends in the SQLite table color_trends through Room.
 * Writes use an insert-or-replace path and a delete-by-id path, and two reads return rows ordered
 * by id. The constructor builds both write adapters once around the shared RoomDatabase. Every
 * method hands its work to CoroutinesRoom.execute, so the calling coroutine suspends until the
 * callable has run. Writes wrap the adapter call in an explicit transaction, while reads acquire a
 * pooled query, map each cursor row into a ColorTrendsLocal and release the query afterwards.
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

import br.com.velsaro.suvinil.data_local.database.entities.ColorTrendsLocal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements the suspend methods of ColorTrendsDAO for Java callers: each takes a Continuation and
 * returns the Object from CoroutinesRoom.execute, which is either the finished result or the
 * coroutine suspension marker.
 */
public final class ColorTrendsDAO_Impl extends ColorTrendsDAO {
    private final RoomDatabase __db;
    /**
     * The delete adapter matches rows only by id, so every other field of the entity passed to a
     * delete is ignored.
     */
    private final EntityDeletionOrUpdateAdapter<ColorTrendsLocal> __deletionAdapterOfColorTrendsLocal;
    private final EntityInsertionAdapter<ColorTrendsLocal> __insertionAdapterOfColorTrendsLocal;

    /**
     * Builds the two write adapters once, so every insert or delete call on this instance reuses
     * them against the same database.
     */
    public ColorTrendsDAO_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfColorTrendsLocal = new EntityInsertionAdapter<ColorTrendsLocal>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that collides with an existing one on a uniqueness
                // constraint replaces it instead of failing the insert; if id is such a key,
                // inserting id 5 twice in one array keeps the values of the second.
                return "INSERT OR REPLACE INTO `color_trends` (`id`,`color_id`,`trend_id`,`position`,`main`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ColorTrendsLocal colorTrendsLocal) {
                if (colorTrendsLocal.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, colorTrendsLocal.getId().intValue());
                }
                if (colorTrendsLocal.getColor_id() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, colorTrendsLocal.getColor_id().intValue());
                }
                if (colorTrendsLocal.getTrend_id() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindLong(3, colorTrendsLocal.getTrend_id().intValue());
                }
                if (colorTrendsLocal.getPosition() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindLong(4, colorTrendsLocal.getPosition().intValue());
                }
                if (colorTrendsLocal.getMain() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, colorTrendsLocal.getMain().intValue());
                }
            }
        };
        this.__deletionAdapterOfColorTrendsLocal = new EntityDeletionOrUpdateAdapter<ColorTrendsLocal>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `color_trends` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ColorTrendsLocal colorTrendsLocal) {
                // A null id binds NULL, and `id = NULL` is never true in SQL, so deleting an
                // entity without an id removes nothing and raises no error.
                if (colorTrendsLocal.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, colorTrendsLocal.getId().intValue());
                }
            }
        };
    }

    @Override
    public Object insertColorTrends(final ColorTrendsLocal[] colorTrendsLocals, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ColorTrendsDAO_Impl.this.__db.beginTransaction();
                try {
                    ColorTrendsDAO_Impl.this.__insertionAdapterOfColorTrendsLocal.insert(colorTrendsLocals);
                    ColorTrendsDAO_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction sits in finally because it both commits after success and
                    // rolls back after an exception; skipping it would leave the transaction open
                    // on the database.
                    ColorTrendsDAO_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteColorTrends(final ColorTrendsLocal colorTrendsLocal, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ColorTrendsDAO_Impl.this.__db.beginTransaction();
                try {
                    ColorTrendsDAO_Impl.this.__deletionAdapterOfColorTrendsLocal.handle(colorTrendsLocal);
                    ColorTrendsDAO_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ColorTrendsDAO_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getColorTrendsByTrendId(int trendId, Continuation<? super List<ColorTrendsLocal>> continuation) {
        // The query comes from Room's shared pool with room for one argument and must be released
        // exactly once; the finally block inside call does that after the cursor is closed.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM color_trends WHERE trend_id = ? ORDER BY id", 1);
        statement.bindLong(1, trendId);
        return CoroutinesRoom.execute(this.__db, false, new Callable<List<ColorTrendsLocal>>() {
            @Override
            public List<ColorTrendsLocal> call() throws Exception {
                // Passing false reads the cursor directly instead of copying it, and null supplies
                // no cancellation signal, so the read runs to completion once started.
                Cursor cursor = DBUtil.query(ColorTrendsDAO_Impl.this.__db, statement, false, null);
                try {
                    // Column positions are looked up by name once before the loop; a missing
                    // column throws here, before any row is mapped, when the table and this
                    // mapping disagree.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int colorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color_id");
                    int trendIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trend_id");
                    int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int mainIndex = CursorUtil.getColumnIndexOrThrow(cursor, "main");
                    // Sized to the row count up front; with no matching rows the loop never runs
                    // and an empty list is returned, never null.
                    ArrayList<ColorTrendsLocal> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Integer main = null;
                        // getInt cannot represent NULL, so isNull is tested first and a NULL
                        // column yields a null Integer rather than a number.
                        Integer id = cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex));
                        Integer colorId = cursor.isNull(colorIdIndex) ? null : Integer.valueOf(cursor.getInt(colorIdIndex));
                        Integer trend = cursor.isNull(trendIdIndex) ? null : Integer.valueOf(cursor.getInt(trendIdIndex));
                        Integer position = cursor.isNull(positionIndex) ? null : Integer.valueOf(cursor.getInt(positionIndex));
                        if (!cursor.isNull(mainIndex)) {
                            main = Integer.valueOf(cursor.getInt(mainIndex));
                        }
                        list.add(new ColorTrendsLocal(id, colorId, trend, position, main));
                    }
                    return list;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getColorTrends(Continuation<? super List<ColorTrendsLocal>> continuation) {
        // Same row mapping as getColorTrendsByTrendId, but with no WHERE clause and zero
        // arguments, so every row is returned in id order.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM color_trends ORDER BY id", 0);
        return CoroutinesRoom.execute(this.__db, false, new Callable<List<ColorTrendsLocal>>() {
            @Override
            public List<ColorTrendsLocal> call() throws Exception {
                Cursor cursor = DBUtil.query(ColorTrendsDAO_Impl.this.__db, statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int colorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color_id");
                    int trendIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trend_id");
                    int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int mainIndex = CursorUtil.getColumnIndexOrThrow(cursor, "main");
                    ArrayList<ColorTrendsLocal> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Integer main = null;
                        Integer id = cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex));
                        Integer colorId = cursor.isNull(colorIdIndex) ? null : Integer.valueOf(cursor.getInt(colorIdIndex));
                        Integer trend = cursor.isNull(trendIdIndex) ? null : Integer.valueOf(cursor.getInt(trendIdIndex));
                        Integer position = cursor.isNull(positionIndex) ? null : Integer.valueOf(cursor.getInt(positionIndex));
                        if (!cursor.isNull(mainIndex)) {
                            main = Integer.valueOf(cursor.getInt(mainIndex));
                        }
                        list.add(new ColorTrendsLocal(id, colorId, trend, position, main));
                    }
                    return list;
                } finally {
                    cursor.close();
                    // Releasing in finally returns the pooled query even when a column lookup or
                    // row mapping throws.
                    statement.release();
                }
            }
        }, continuation);
    }
}

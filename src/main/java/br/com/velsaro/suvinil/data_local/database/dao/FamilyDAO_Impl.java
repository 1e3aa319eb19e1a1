/*
 * Writes and reads color family rows in the family table through Room, across twelve columns:
 * name, red, green and blue, hex text, three image fields, a description, an active flag and a
 * position. The constructor builds the insert-or-replace and delete-by-id adapters once, and each
 * write runs in its own transaction through CoroutinesRoom.execute. The only read, getFamilies,
 * returns just the rows whose active column equals 1, ordered by id. The entity's Boolean active
 * is stored as 1 or 0 and turned back into a Boolean when read, and null stays null in both
 * directions.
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

import br.com.velsaro.suvinil.data_local.database.entities.FamilyLocal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FamilyDAO_Impl extends FamilyDAO {
    private final RoomDatabase __db;
    /**
     * Deletes match by id alone; the other eleven fields of the entity are ignored.
     */
    private final EntityDeletionOrUpdateAdapter<FamilyLocal> __deletionAdapterOfFamilyLocal;
    private final EntityInsertionAdapter<FamilyLocal> __insertionAdapterOfFamilyLocal;

    public FamilyDAO_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfFamilyLocal = new EntityInsertionAdapter<FamilyLocal>(roomDatabase) {
            @Override
            public String createQuery() {
                // The twelve placeholders are filled by position in this column order by bind
                // below, so adding or moving a column means changing the column list, the
                // placeholder count and the bind positions together; a row that collides on a
                // uniqueness constraint replaces the stored one.
                return "INSERT OR REPLACE INTO `family` (`id`,`name`,`red`,`green`,`blue`,`hex`,`image`,`image_colors`,`image_credits`,`family_description`,`active`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, FamilyLocal familyLocal) {
                // Holds the active flag once it has been converted to an integer, between the
                // conversion step and the bind step.
                Integer active;
                if (familyLocal.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, familyLocal.getId().intValue());
                }
                if (familyLocal.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, familyLocal.getName());
                }
                if (familyLocal.getRed() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindLong(3, familyLocal.getRed().intValue());
                }
                if (familyLocal.getGreen() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindLong(4, familyLocal.getGreen().intValue());
                }
                if (familyLocal.getBlue() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, familyLocal.getBlue().intValue());
                }
                if (familyLocal.getHex() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, familyLocal.getHex());
                }
                if (familyLocal.getImage() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, familyLocal.getImage());
                }
                if (familyLocal.getImage_colors() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, familyLocal.getImage_colors());
                }
                if (familyLocal.getImage_credits() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, familyLocal.getImage_credits());
                }
                if (familyLocal.getFamily_description() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, familyLocal.getFamily_description());
                }
                // Converts Boolean to integer: true becomes 1, false becomes 0 and null stays
                // null; for example, Boolean.FALSE is stored as 0, and getFamilies later skips
                // that row.
                if (familyLocal.getActive() == null) {
                    active = null;
                } else {
                    active = Integer.valueOf(familyLocal.getActive().booleanValue() ? 1 : 0);
                }
                // A null flag is bound as SQL NULL rather than 0, so the row is neither true nor
                // false in the table and also fails the active = 1 filter.
                if (active == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindLong(11, active.intValue());
                }
                if (familyLocal.getPosition() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindLong(12, familyLocal.getPosition().intValue());
                }
            }
        };
        this.__deletionAdapterOfFamilyLocal = new EntityDeletionOrUpdateAdapter<FamilyLocal>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `family` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, FamilyLocal familyLocal) {
                // A null id makes the statement compare id = NULL, which matches no row, so the
                // delete does nothing.
                if (familyLocal.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, familyLocal.getId().intValue());
                }
            }
        };
    }

    @Override
    public Object insertFamily(final FamilyLocal[] familyLocals, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                FamilyDAO_Impl.this.__db.beginTransaction();
                try {
                    FamilyDAO_Impl.this.__insertionAdapterOfFamilyLocal.insert(familyLocals);
                    FamilyDAO_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FamilyDAO_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteFamily(final FamilyLocal familyLocal, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                FamilyDAO_Impl.this.__db.beginTransaction();
                try {
                    FamilyDAO_Impl.this.__deletionAdapterOfFamilyLocal.handle(familyLocal);
                    FamilyDAO_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FamilyDAO_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getFamilies(Continuation<? super List<FamilyLocal>> continuation) {
        // The active filter is fixed in the SQL, so rows whose active is 0 or NULL are never
        // returned, and the query takes no bind arguments.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM family WHERE active = 1 ORDER BY id", 0);
        return CoroutinesRoom.execute(this.__db, false, new Callable<List<FamilyLocal>>() {
            @Override
            public List<FamilyLocal> call() throws Exception {
                Boolean active;
                Integer activeValue;
                // The cursor is read directly, not copied, with no cancellation signal; it is
                // closed in the finally block before the pooled query is released.
                Cursor cursor = DBUtil.query(FamilyDAO_Impl.this.__db, statement, false, null);
                try {
                    // All twelve column positions are resolved by name before the loop, and any
                    // missing column throws before the first row is mapped.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int redIndex = CursorUtil.getColumnIndexOrThrow(cursor, "red");
                    int greenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "green");
                    int blueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blue");
                    int hexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hex");
                    int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
                    int imageColorsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_colors");
                    int imageCreditsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_credits");
                    int familyDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "family_description");
                    int activeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active");
                    int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    ArrayList<FamilyLocal> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // position starts as null and is only replaced when the column holds a
                        // value.
                        Integer position = null;
                        Integer id = cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex));
                        // Text columns are read without an isNull test, unlike the numeric ones,
                        // so a NULL text is passed on as whatever getString yields for NULL.
                        String name = cursor.getString(nameIndex);
                        Integer red = cursor.isNull(redIndex) ? null : Integer.valueOf(cursor.getInt(redIndex));
                        Integer green = cursor.isNull(greenIndex) ? null : Integer.valueOf(cursor.getInt(greenIndex));
                        Integer blue = cursor.isNull(blueIndex) ? null : Integer.valueOf(cursor.getInt(blueIndex));
                        String hex = cursor.getString(hexIndex);
                        String image = cursor.getString(imageIndex);
                        String imageColors = cursor.getString(imageColorsIndex);
                        String imageCredits = cursor.getString(imageCreditsIndex);
                        String familyDescription = cursor.getString(familyDescriptionIndex);
                        // Reverses the bind conversion: any non-zero value becomes true, 0 becomes
                        // false and NULL becomes null; given the WHERE clause, the returned rows
                        // read as true here.
                        if (cursor.isNull(activeIndex)) {
                            activeValue = null;
                        } else {
                            activeValue = Integer.valueOf(cursor.getInt(activeIndex));
                        }
                        // Reading in two steps keeps a NULL column as a null Boolean instead of
                        // forcing it to false.
                        active = activeValue == null ? null : Boolean.valueOf(activeValue.intValue() != 0);
                        if (!cursor.isNull(positionIndex)) {
                            position = Integer.valueOf(cursor.getInt(positionIndex));
                        }
                        list.add(new FamilyLocal(id, name, red, green, blue, hex, image, imageColors, imageCredits, familyDescription, active, position));
                    }
                    return list;
                } finally {
                    // Closing the cursor first and then releasing the query in finally returns the
                    // query to the pool even when the mapping throws.
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }
}

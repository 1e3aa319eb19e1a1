/*
 * Writes and removes rows of the color_combinations table, where each row pairs a combination id
 * with a color id. The constructor builds two statement adapters over the shared RoomDatabase: one
 * upserts all three columns and one deletes by id. Each suspend method hands a callable to
 * CoroutinesRoom, which runs it and resumes the continuation with Unit once the write commits.
 */
package br.com.velsaro.suvinil.data_local.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.velsaro.suvinil.data_local.database.entities.ColorCombinationsLocal;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ColorCombinationsDAO_Impl extends ColorCombinationsDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ColorCombinationsLocal> __insertionAdapterOfColorCombinationsLocal;

  private final EntityDeletionOrUpdateAdapter<ColorCombinationsLocal> __deletionAdapterOfColorCombinationsLocal;

  public ColorCombinationsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfColorCombinationsLocal = new EntityInsertionAdapter<ColorCombinationsLocal>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row whose key already exists overwrite the stored row instead
        // of failing, so inserting the same entity again acts as an update.
        return "INSERT OR REPLACE INTO `color_combinations` (`id`,`combination_id`,`color_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ColorCombinationsLocal value) {
        // A field that is null is bound as SQL NULL. bindLong takes a primitive, so unboxing a
        // null value would throw.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getCombination_id() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.getCombination_id());
        }
        if (value.getColor_id() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.getColor_id());
        }
      }
    };
    this.__deletionAdapterOfColorCombinationsLocal = new EntityDeletionOrUpdateAdapter<ColorCombinationsLocal>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `color_combinations` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ColorCombinationsLocal value) {
        // A null id binds NULL. Since id = NULL is never true in SQL, the delete then removes no
        // row.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
      }
    };
  }

  @Override
  public Object insertColorCombinations(final ColorCombinationsLocal[] color,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole array is written inside one transaction. If any row throws, endTransaction
        // runs without the success mark and every row of the batch is rolled back; an empty array
        // writes nothing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfColorCombinationsLocal.insert(color);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteColorCombinations(final ColorCombinationsLocal color,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle deletes the row whose id matches the entity's id. The count of removed rows it
          // returns is dropped, so deleting a missing row still completes normally.
          __deletionAdapterOfColorCombinationsLocal.handle(color);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}

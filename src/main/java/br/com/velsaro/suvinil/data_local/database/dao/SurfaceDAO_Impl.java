/*
 * Stores and reads the four surface tables for suspend callers: surfaces, their features (linked
 * by idSurface), the states of a feature (id_features) and the steps of a state (id_states). The
 * constructor builds one insertion and one deletion adapter per table over the shared
 * RoomDatabase, and each insert or delete method runs its adapter inside its own explicit
 * transaction. Each query binds its argument to a pooled RoomSQLiteQuery. A Callable then reads
 * each row into a new entity through its constructor, and it closes the cursor and releases the
 * statement in finally. Lookups chain by id: features by surface, states by feature, steps by
 * state.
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

import br.com.velsaro.suvinil.data_local.database.entities.SurfaceFeaturesLocal;
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceLocal;
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceStatesLocal;
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceStepsLocal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of SurfaceDAO, in the form room-compiler 2.2 generates. Writes go to the
 * `surface`, `surface_features`, `surface_states` and `surface_steps` tables. The queries are
 * the ones declared on SurfaceDAO, run as written.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SurfaceDAO_Impl extends SurfaceDAO {
  // Shared by all eight adapters and every query.
  private final RoomDatabase __db;

  // One adapter per table; each holds its own INSERT OR REPLACE statement and runs it once per
  // array element.
  private final EntityInsertionAdapter<SurfaceLocal> __insertionAdapterOfSurfaceLocal;

  // Writes surface_features; its link to a surface is the idSurface value.
  private final EntityInsertionAdapter<SurfaceFeaturesLocal> __insertionAdapterOfSurfaceFeaturesLocal;

  // Writes surface_states, each row linked to a feature by id_features.
  private final EntityInsertionAdapter<SurfaceStatesLocal> __insertionAdapterOfSurfaceStatesLocal;

  // Writes surface_steps, linked to a feature by id_features and to a state by id_states.
  private final EntityInsertionAdapter<SurfaceStepsLocal> __insertionAdapterOfSurfaceStepsLocal;

  // Delete adapters bind the id alone; the rest of the entity passed in is not read.
  private final EntityDeletionOrUpdateAdapter<SurfaceLocal> __deletionAdapterOfSurfaceLocal;

  // Removes a single surface_features row by id.
  private final EntityDeletionOrUpdateAdapter<SurfaceFeaturesLocal> __deletionAdapterOfSurfaceFeaturesLocal;

  private final EntityDeletionOrUpdateAdapter<SurfaceStatesLocal> __deletionAdapterOfSurfaceStatesLocal;

  private final EntityDeletionOrUpdateAdapter<SurfaceStepsLocal> __deletionAdapterOfSurfaceStepsLocal;

  public SurfaceDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter for `surface`: createQuery gives the SQL, bind fills one entity's values
    // into it.
    this.__insertionAdapterOfSurfaceLocal = new EntityInsertionAdapter<SurfaceLocal>(__db) {
      @Override
      public String createQuery() {
        // Three placeholders, bound below in the order id, name, position. A row with a
        // conflicting key is overwritten rather than rejected.
        return "INSERT OR REPLACE INTO `surface` (`id`,`name`,`position`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SurfaceLocal value) {
        // Each Integer is null-checked because bindLong takes a primitive; a null would fail on
        // unboxing, so NULL is bound instead.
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
        if (value.getPosition() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPosition());
        }
      }
    };
    // Same pattern for surface_features, with one more column.
    this.__insertionAdapterOfSurfaceFeaturesLocal = new EntityInsertionAdapter<SurfaceFeaturesLocal>(__db) {
      @Override
      public String createQuery() {
        // idSurface is the column getSurfaceFeaturesByIdSurface filters on; its placeholder is the
        // second.
        return "INSERT OR REPLACE INTO `surface_features` (`id`,`idSurface`,`name`,`position`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SurfaceFeaturesLocal value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // A null idSurface stores NULL, and such a feature never matches idSurface = ? in
        // getSurfaceFeaturesByIdSurface.
        if (value.getIdSurface() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIdSurface());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getPosition());
        }
      }
    };
    this.__insertionAdapterOfSurfaceStatesLocal = new EntityInsertionAdapter<SurfaceStatesLocal>(__db) {
      @Override
      public String createQuery() {
        // The link column here is spelled id_features, with an underscore, unlike idSurface above;
        // the getter is getId_features.
        return "INSERT OR REPLACE INTO `surface_states` (`id`,`id_features`,`name`,`position`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SurfaceStatesLocal value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // A null id_features binds NULL, so the state is never returned by
        // getSurfaceStatesByIdFeatures.
        if (value.getId_features() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId_features());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getPosition());
        }
      }
    };
    // The widest table: eight columns, each bound after its own null check.
    this.__insertionAdapterOfSurfaceStepsLocal = new EntityInsertionAdapter<SurfaceStepsLocal>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders bound in column order: id, id_features, id_products, id_states, then
        // the four step columns.
        return "INSERT OR REPLACE INTO `surface_steps` (`id`,`id_features`,`id_products`,`id_states`,`first_step`,`second_step`,`third_step`,`fourth_step`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SurfaceStepsLocal value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getId_features() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId_features());
        }
        // id_products is bound as a String, not a number like the other id columns.
        if (value.getId_products() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId_products());
        }
        if (value.getId_states() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getId_states());
        }
        // The four step texts are each null-checked, so any of them may be stored as NULL.
        if (value.getFirst_step() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirst_step());
        }
        if (value.getSecond_step() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSecond_step());
        }
        if (value.getThird_step() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThird_step());
        }
        if (value.getFourth_step() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFourth_step());
        }
      }
    };
    // Each delete adapter removes one row of its own table by id.
    this.__deletionAdapterOfSurfaceLocal = new EntityDeletionOrUpdateAdapter<SurfaceLocal>(__db) {
      @Override
      public String createQuery() {
        // Only the `surface` row goes; this statement touches no other table.
        return "DELETE FROM `surface` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SurfaceLocal value) {
        // A null id binds NULL, which `id` = ? never matches, so nothing is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__deletionAdapterOfSurfaceFeaturesLocal = new EntityDeletionOrUpdateAdapter<SurfaceFeaturesLocal>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `surface_features` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SurfaceFeaturesLocal value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__deletionAdapterOfSurfaceStatesLocal = new EntityDeletionOrUpdateAdapter<SurfaceStatesLocal>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `surface_states` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SurfaceStatesLocal value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__deletionAdapterOfSurfaceStepsLocal = new EntityDeletionOrUpdateAdapter<SurfaceStepsLocal>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `surface_steps` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SurfaceStepsLocal value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  // All surfaces in the array go in one transaction: either every row is written or, on an
  // exception, none is.
  @Override
  public Object insertSurface(final SurfaceLocal[] surface, Continuation<? super Unit> continuation) {
    // The Callable runs off the caller's thread; the suspend call resumes once it returns Unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // An explicit transaction on top of the true flag, which sends the call to Room's
        // transaction dispatcher.
        __db.beginTransaction();
        try {
          // Runs the INSERT OR REPLACE once per element; an empty array writes nothing.
          __insertionAdapterOfSurfaceLocal.insert(surface);
          // Skipped when insert throws, so endTransaction rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Always ends the transaction, committing only when marked successful.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // A separate transaction from insertSurface; inserting surfaces and then features takes two, and
  // a failure in the second leaves the first committed.
  @Override
  public Object insertSurfaceFeatures(final SurfaceFeaturesLocal[] surfaceFeatures, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element becomes one INSERT OR REPLACE inside the shared transaction.
          __insertionAdapterOfSurfaceFeaturesLocal.insert(surfaceFeatures);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // States are written independently of their feature; nothing in this method checks that the
  // id_features they carry exists.
  @Override
  public Object insertSurfaceStates(final SurfaceStatesLocal[] surfaceStates, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // States batch insert, committed only when every element succeeds.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSurfaceStatesLocal.insert(surfaceStates);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Steps follow the same pattern: one batch, one transaction.
  @Override
  public Object insertSurfaceSteps(final SurfaceStepsLocal[] surfaceSteps, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Steps batch insert; one statement run per element.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSurfaceStepsLocal.insert(surfaceSteps);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes by id in its own transaction; the affected row count from handle is dropped.
  @Override
  public Object deleteSurface(final SurfaceLocal surface, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns how many rows went; the count is not passed on.
          __deletionAdapterOfSurfaceLocal.handle(surface);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Removes the feature row by id; this call issues no delete against surface_states or
  // surface_steps.
  @Override
  public Object deleteSurfaceFeatures(final SurfaceFeaturesLocal surfaceFeatures, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfSurfaceFeaturesLocal.handle(surfaceFeatures);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Same shape as the other deletes: one row by id, one transaction.
  @Override
  public Object deleteSurfaceStates(final SurfaceStatesLocal surfaceStates, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfSurfaceStatesLocal.handle(surfaceStates);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // A steps row with no matching id completes without error and deletes nothing.
  @Override
  public Object deleteSurfaceSteps(final SurfaceStepsLocal surfaceSteps, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfSurfaceStepsLocal.handle(surfaceSteps);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllSurface(Continuation<? super List<SurfaceLocal>> continuation) {
    // SQLite table names ignore case, so SURFACE reads the `surface` table the adapters write.
    // Rows come back by id ascending.
    final String _sql = "Select * FROM SURFACE ORDER BY id ASC ";
    // No placeholders; the pooled statement is still released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false marks a read, run on Room's query dispatcher without a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<SurfaceLocal>>() {
      @Override
      public List<SurfaceLocal> call() throws Exception {
        // The cursor is used as is, with no copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name, so the order of columns in Select * does not matter; a
          // missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          // Sized to the row count; an empty table gives an empty list, not null.
          final List<SurfaceLocal> _result = new ArrayList<SurfaceLocal>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SurfaceLocal _item;
            final Integer _tmpId;
            // isNull comes first because getInt would turn a NULL into 0 and the entity field is a
            // nullable Integer.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpName;
            // getString already yields null for NULL, so no check.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            // Unlike ProductLocal in the product DAO, these entities are built through their
            // constructors, in column order id, name, position.
            _item = new SurfaceLocal(_tmpId,_tmpName,_tmpPosition);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing and releasing run even if a row fails to map; the statement may go back to the
          // pool and must not be used afterwards.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllSurfaceFeatures(Continuation<? super List<SurfaceFeaturesLocal>> continuation) {
    // All features of all surfaces, by id ascending; getSurfaceFeaturesByIdSurface narrows this to
    // one surface.
    final String _sql = "Select * FROM SURFACE_FEATURES ORDER BY id ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<SurfaceFeaturesLocal>>() {
      @Override
      public List<SurfaceFeaturesLocal> call() throws Exception {
        // Rows are copied while the cursor is open; nothing lazy outlives this call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdSurface = CursorUtil.getColumnIndexOrThrow(_cursor, "idSurface");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final List<SurfaceFeaturesLocal> _result = new ArrayList<SurfaceFeaturesLocal>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SurfaceFeaturesLocal _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpIdSurface;
            if (_cursor.isNull(_cursorIndexOfIdSurface)) {
              _tmpIdSurface = null;
            } else {
              _tmpIdSurface = _cursor.getInt(_cursorIndexOfIdSurface);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            // Arguments match the column lookups above: id, idSurface, name, position.
            _item = new SurfaceFeaturesLocal(_tmpId,_tmpIdSurface,_tmpName,_tmpPosition);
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

  // For a surface id, e.g. 4, returns every feature whose idSurface is 4, by id ascending; an
  // empty list when none.
  @Override
  public Object getSurfaceFeaturesByIdSurface(final int id_surface, Continuation<? super List<SurfaceFeaturesLocal>> continuation) {
    final String _sql = "Select * from SURFACE_FEATURES where idSurface = ? order by id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int widens to long for bindLong; bound before the Callable is scheduled.
    _statement.bindLong(_argIndex, id_surface);
    return CoroutinesRoom.execute(__db, false, new Callable<List<SurfaceFeaturesLocal>>() {
      @Override
      public List<SurfaceFeaturesLocal> call() throws Exception {
        // The statement was bound before scheduling, so only the query itself runs here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdSurface = CursorUtil.getColumnIndexOrThrow(_cursor, "idSurface");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final List<SurfaceFeaturesLocal> _result = new ArrayList<SurfaceFeaturesLocal>(_cursor.getCount());
          // Every matching row is mapped; a surface with no features leaves the loop unentered.
          while(_cursor.moveToNext()) {
            final SurfaceFeaturesLocal _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpIdSurface;
            if (_cursor.isNull(_cursorIndexOfIdSurface)) {
              _tmpIdSurface = null;
            } else {
              _tmpIdSurface = _cursor.getInt(_cursorIndexOfIdSurface);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _item = new SurfaceFeaturesLocal(_tmpId,_tmpIdSurface,_tmpName,_tmpPosition);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The pooled statement goes back through release after the cursor is closed.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Second step of the chain: the states of one feature, matched on id_features.
  @Override
  public Object getSurfaceStatesByIdFeatures(final int id_features, Continuation<? super List<SurfaceStatesLocal>> continuation) {
    // SURFACE_STATES resolves to `surface_states`, since SQLite table names ignore case.
    final String _sql = "Select * from SURFACE_STATES where id_features = ? order by id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id_features);
    return CoroutinesRoom.execute(__db, false, new Callable<List<SurfaceStatesLocal>>() {
      @Override
      public List<SurfaceStatesLocal> call() throws Exception {
        // Runs on the query dispatcher like the other reads.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, "id_features");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final List<SurfaceStatesLocal> _result = new ArrayList<SurfaceStatesLocal>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SurfaceStatesLocal _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpId_features;
            // NULL in id_features stays null in the entity rather than becoming 0.
            if (_cursor.isNull(_cursorIndexOfIdFeatures)) {
              _tmpId_features = null;
            } else {
              _tmpId_features = _cursor.getInt(_cursorIndexOfIdFeatures);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            // Constructor order is id, id_features, name, position.
            _item = new SurfaceStatesLocal(_tmpId,_tmpId_features,_tmpName,_tmpPosition);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cleanup in finally even when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // The statement below has one placeholder, and it is filled from id_states; rows come back by id
  // ascending.
  @Override
  public Object getSurfaceSteps(final int id_features, final int id_states, Continuation<? super List<SurfaceStepsLocal>> continuation) {
    final String _sql = "Select * from SURFACE_STEPS where id_states = ? order by id ASC";
    // A placeholder count of 1 matches the single ? in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id_states);
    return CoroutinesRoom.execute(__db, false, new Callable<List<SurfaceStepsLocal>>() {
      @Override
      public List<SurfaceStepsLocal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, "id_features");
          final int _cursorIndexOfIdProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "id_products");
          final int _cursorIndexOfIdStates = CursorUtil.getColumnIndexOrThrow(_cursor, "id_states");
          final int _cursorIndexOfFirstStep = CursorUtil.getColumnIndexOrThrow(_cursor, "first_step");
          final int _cursorIndexOfSecondStep = CursorUtil.getColumnIndexOrThrow(_cursor, "second_step");
          final int _cursorIndexOfThirdStep = CursorUtil.getColumnIndexOrThrow(_cursor, "third_step");
          final int _cursorIndexOfFourthStep = CursorUtil.getColumnIndexOrThrow(_cursor, "fourth_step");
          // Presized to the number of rows; no match yields an empty list.
          final List<SurfaceStepsLocal> _result = new ArrayList<SurfaceStepsLocal>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SurfaceStepsLocal _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpId_features;
            if (_cursor.isNull(_cursorIndexOfIdFeatures)) {
              _tmpId_features = null;
            } else {
              _tmpId_features = _cursor.getInt(_cursorIndexOfIdFeatures);
            }
            final String _tmpId_products;
            // id_products is read as a String, matching how the insert adapter binds it.
            _tmpId_products = _cursor.getString(_cursorIndexOfIdProducts);
            final Integer _tmpId_states;
            // id_states is read with an isNull check, so a NULL stays null.
            if (_cursor.isNull(_cursorIndexOfIdStates)) {
              _tmpId_states = null;
            } else {
              _tmpId_states = _cursor.getInt(_cursorIndexOfIdStates);
            }
            final String _tmpFirst_step;
            // Step texts may each be null, as stored.
            _tmpFirst_step = _cursor.getString(_cursorIndexOfFirstStep);
            final String _tmpSecond_step;
            _tmpSecond_step = _cursor.getString(_cursorIndexOfSecondStep);
            final String _tmpThird_step;
            _tmpThird_step = _cursor.getString(_cursorIndexOfThirdStep);
            final String _tmpFourth_step;
            _tmpFourth_step = _cursor.getString(_cursorIndexOfFourthStep);
            // Eight constructor arguments in column order; reordering SurfaceStepsLocal's
            // parameters would mismatch them silently where types agree.
            _item = new SurfaceStepsLocal(_tmpId,_tmpId_features,_tmpId_products,_tmpId_states,_tmpFirst_step,_tmpSecond_step,_tmpThird_step,_tmpFourth_step);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Same cleanup as every query: cursor closed, statement back to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}

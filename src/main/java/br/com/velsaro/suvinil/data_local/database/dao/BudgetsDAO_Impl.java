/*
 * Stores and reads three kinds of records through Room: budgets, the elements that make up a
 * budget form, and the items that tie a budget to those elements, each kept in its own SQLite
 * table. Writes build no SQL of their own. They pass entities to an insertion or deletion adapter
 * built once in the constructor and run it inside a transaction on Room's coroutine executor, so a
 * batch is applied fully or not at all. Reads bind their arguments into a pooled query and run it
 * away from the caller's thread. Each cursor row is copied field by field into a new entity, and
 * then the cursor is closed and the query is returned to the pool. Every method follows the Kotlin
 * suspend convention and shares the one database handle: the Continuation receives the result, and
 * the returned Object is either that result or a suspension marker.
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

import br.com.velsaro.suvinil.data_local.database.entities.BudgetsElementsLocal;
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsItemsLocal;
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsLocal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Concrete DAO bound to a single RoomDatabase. All six adapters and every query below go through
 * that one handle, so writes made by one method are seen by the reads of another.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BudgetsDAO_Impl extends BudgetsDAO {
  // The only database handle in the class. It opens every transaction, runs every cursor query and
  // is shared by all adapters.
  private final RoomDatabase __db;

  // Writes budget rows with INSERT OR REPLACE. A row that clashes with an existing key is removed
  // and written again from the new entity, so saving an edited budget overwrites it instead of
  // failing.
  private final EntityInsertionAdapter<BudgetsLocal> __insertionAdapterOfBudgetsLocal;

  // Writes element rows with the same replace-on-conflict rule as budgets, keyed by whatever
  // constraint the budgets_elements table defines.
  private final EntityInsertionAdapter<BudgetsElementsLocal> __insertionAdapterOfBudgetsElementsLocal;

  // Writes item rows. The id_budget column it fills is the one getItemsByBudget later filters on.
  private final EntityInsertionAdapter<BudgetsItemsLocal> __insertionAdapterOfBudgetsItemsLocal;

  // Deletes a budget using only its id_budget. Every other field of the entity passed in is
  // ignored.
  private final EntityDeletionOrUpdateAdapter<BudgetsLocal> __deletionAdapterOfBudgetsLocal;

  // Deletes an element using only its id_elements.
  private final EntityDeletionOrUpdateAdapter<BudgetsElementsLocal> __deletionAdapterOfBudgetsElementsLocal;

  // Deletes an item using only its id column.
  private final EntityDeletionOrUpdateAdapter<BudgetsItemsLocal> __deletionAdapterOfBudgetsItemsLocal;

  // Builds all six adapters once, from the same database. Each adapter keeps its SQL text and its
  // binding rule, and every later call to the matching method reuses that adapter.
  public BudgetsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBudgetsLocal = new EntityInsertionAdapter<BudgetsLocal>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list fixes the placeholder numbers used in bind: twelve columns
        // and twelve question marks, from 1 for id_budget to 12 for user_id. Adding a column means
        // changing the list, the placeholders and bind together, or values land in the wrong
        // columns.
        return "INSERT OR REPLACE INTO `budgets` (`id_budget`,`client_name`,`client_address`,`painter_phone`,`budget_date`,`isInternal`,`isExternal`,`total_painting_area`,`total_painting_area_type`,`observations`,`labor_value`,`user_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BudgetsLocal value) {
        if (value.getId_budget() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId_budget());
        }
        if (value.getClient_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClient_name());
        }
        if (value.getClient_address() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClient_address());
        }
        if (value.getPainter_phone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPainter_phone());
        }
        if (value.getBudget_date() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getBudget_date());
        }
        // The internal and external flags are numbers, not booleans, so whatever integer the
        // entity holds is written unchanged.
        if (value.isInternal() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.isInternal());
        }
        if (value.isExternal() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.isExternal());
        }
        // The total area and its type are whole numbers here. Any fraction has to be handled
        // before the entity reaches this class.
        if (value.getTotal_painting_area() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getTotal_painting_area());
        }
        if (value.getTotal_painting_area_type() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTotal_painting_area_type());
        }
        if (value.getObservations() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getObservations());
        }
        // labor_value is bound and later read back as text. This class does no arithmetic on it.
        if (value.getLabor_value() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLabor_value());
        }
        if (value.getUser_id() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getUser_id());
        }
      }
    };
    this.__insertionAdapterOfBudgetsElementsLocal = new EntityInsertionAdapter<BudgetsElementsLocal>(__db) {
      @Override
      public String createQuery() {
        // Nine columns map to nine placeholders, from 1 for id_elements to 9 for
        // value2_description. The list and bind must change together.
        return "INSERT OR REPLACE INTO `budgets_elements` (`id_elements`,`id_module`,`id_product`,`id_type`,`element_description`,`position`,`active`,`value_description`,`value2_description`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BudgetsElementsLocal value) {
        if (value.getId_elements() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId_elements());
        }
        if (value.getId_module() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId_module());
        }
        if (value.getId_product() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getId_product());
        }
        if (value.getId_type() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getId_type());
        }
        if (value.getElement_description() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getElement_description());
        }
        // position is the sort key of both element reads. A null here stores NULL, and SQLite
        // sorts NULL before every number.
        if (value.getPosition() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getPosition());
        }
        if (value.getActive() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getActive());
        }
        if (value.getValue_description() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getValue_description());
        }
        if (value.getValue2_description() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getValue2_description());
        }
      }
    };
    this.__insertionAdapterOfBudgetsItemsLocal = new EntityInsertionAdapter<BudgetsItemsLocal>(__db) {
      @Override
      public String createQuery() {
        // Seven columns map to seven placeholders. id_budget at position 2 is what links an item
        // back to its budget when items are read.
        return "INSERT OR REPLACE INTO `budgets_items` (`id`,`id_budget`,`id_element`,`id_product`,`element_value`,`element_value2`,`position`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BudgetsItemsLocal value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getId_budget() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId_budget());
        }
        if (value.getId_element() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getId_element());
        }
        if (value.getId_product() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getId_product());
        }
        if (value.getElement_value() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getElement_value());
        }
        if (value.getElement_value2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getElement_value2());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getPosition());
        }
      }
    };
    this.__deletionAdapterOfBudgetsLocal = new EntityDeletionOrUpdateAdapter<BudgetsLocal>(__db) {
      @Override
      public String createQuery() {
        // Only the key placeholder exists, so only the key is bound.
        return "DELETE FROM `budgets` WHERE `id_budget` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BudgetsLocal value) {
        if (value.getId_budget() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId_budget());
        }
      }
    };
    this.__deletionAdapterOfBudgetsElementsLocal = new EntityDeletionOrUpdateAdapter<BudgetsElementsLocal>(__db) {
      @Override
      public String createQuery() {
        // Matches on id_elements alone. Elements in other modules with different ids are never
        // touched.
        return "DELETE FROM `budgets_elements` WHERE `id_elements` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BudgetsElementsLocal value) {
        if (value.getId_elements() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId_elements());
        }
      }
    };
    this.__deletionAdapterOfBudgetsItemsLocal = new EntityDeletionOrUpdateAdapter<BudgetsItemsLocal>(__db) {
      @Override
      public String createQuery() {
        // Matches on the item's own id, not on id_budget, so this removes one item rather than all
        // items of a budget.
        return "DELETE FROM `budgets_items` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BudgetsItemsLocal value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  @Override
  public Object insertBudget(final BudgetsLocal[] budget,
      Continuation<? super Unit> continuation) {
    // The true flag makes Room run the callable on its transaction executor. The explicit begin
    // and end calls below then mark the exact span that commits or rolls back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction is marked successful only after every element of the array has been
        // inserted. If any insert throws, that mark is skipped and endTransaction in finally rolls
        // the whole batch back. With three budgets where the second fails, none of the three
        // remain.
        __db.beginTransaction();
        try {
          // insert walks the array, binding each entity into the adapter's shared statement and
          // executing it. An empty array executes nothing and commits an empty transaction.
          __insertionAdapterOfBudgetsLocal.insert(budget);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is Kotlin's no-value result, so the suspended caller resumes with Unit.
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on exception alike. Without it the transaction would stay open on
          // the connection and block later writes.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertBudgetsElements(final BudgetsElementsLocal[] budgetElements,
      Continuation<? super Unit> continuation) {
    // Same transactional shape as insertBudget. A batch of elements is stored completely or not at
    // all.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element is replaced or inserted in array order. If the same key appears twice in
          // one array, the later entry is the one left stored.
          __insertionAdapterOfBudgetsElementsLocal.insert(budgetElements);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertBudgetItems(final BudgetsItemsLocal[] budgetItems,
      Continuation<? super Unit> continuation) {
    // Items are stored in one transaction per call. Budgets and elements are not written in that
    // same transaction, so a caller saving a budget with its items makes separate commits.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Like the other batch inserts, an exception here leaves the setTransactionSuccessful
          // call below unreached, and every item of this call is rolled back.
          __insertionAdapterOfBudgetsItemsLocal.insert(budgetItems);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteBudget(final BudgetsLocal budget, Continuation<? super Unit> continuation) {
    // Deletion runs in a transaction too, so it waits for other writes on the transaction executor
    // rather than interleaving with them.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the id and executes the DELETE. The affected-row count it returns is
          // dropped, so deleting a budget that is not stored completes silently.
          __deletionAdapterOfBudgetsLocal.handle(budget);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteBudgetsElements(final BudgetsElementsLocal budgetElements,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Removes a single element row. Items that still reference its id are left as they are
          // by this statement.
          __deletionAdapterOfBudgetsElementsLocal.handle(budgetElements);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteBudgetsItems(final BudgetsItemsLocal budgetItems,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Removes a single item by its own id. The budget it belongs to is unchanged.
          __deletionAdapterOfBudgetsItemsLocal.handle(budgetItems);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Lists one user's budgets in ascending budget_date order. Budgets with a null date come first
  // in SQLite, and budgets with equal dates come in no guaranteed order.
  @Override
  public Object getAllBudgets(final int id,
      Continuation<? super List<BudgetsLocal>> continuation) {
    final String _sql = "SELECT * FROM budgets WHERE user_id = ? ORDER BY budget_date";
    // acquire takes a query object from Room's pool, sized for one argument. It must be released
    // exactly once, which the finally block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound on the caller's thread before the work is handed to Room, so the callable only runs
    // the already prepared query.
    _statement.bindLong(_argIndex, id);
    // false marks a plain read with no transaction, so Room runs it on its query executor.
    return CoroutinesRoom.execute(__db, false, new Callable<List<BudgetsLocal>>() {
      @Override
      public List<BudgetsLocal> call() throws Exception {
        // No cursor copy and no cancellation signal are requested. The cursor is read directly and
        // must be closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once, by name, instead of being assumed from the order of
          // SELECT *. If the table lacks a column, getColumnIndexOrThrow throws before any row is
          // read.
          final int _cursorIndexOfIdBudget = CursorUtil.getColumnIndexOrThrow(_cursor, "id_budget");
          final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "client_name");
          final int _cursorIndexOfClientAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "client_address");
          final int _cursorIndexOfPainterPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "painter_phone");
          final int _cursorIndexOfBudgetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "budget_date");
          final int _cursorIndexOfIsInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isInternal");
          final int _cursorIndexOfIsExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternal");
          final int _cursorIndexOfTotalPaintingArea = CursorUtil.getColumnIndexOrThrow(_cursor, "total_painting_area");
          final int _cursorIndexOfTotalPaintingAreaType = CursorUtil.getColumnIndexOrThrow(_cursor, "total_painting_area_type");
          final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
          final int _cursorIndexOfLaborValue = CursorUtil.getColumnIndexOrThrow(_cursor, "labor_value");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          // Sized from the row count so the list is not regrown. No matching rows gives an empty
          // list, never null.
          final List<BudgetsLocal> _result = new ArrayList<BudgetsLocal>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BudgetsLocal _item;
            final Integer _tmpId_budget;
            // getInt returns 0 for a SQL NULL, so the isNull check is what keeps a missing id
            // distinct from a real id of 0.
            if (_cursor.isNull(_cursorIndexOfIdBudget)) {
              _tmpId_budget = null;
            } else {
              _tmpId_budget = _cursor.getInt(_cursorIndexOfIdBudget);
            }
            final String _tmpClient_name;
            // getString already returns null for a NULL column, so text fields skip the isNull
            // check.
            _tmpClient_name = _cursor.getString(_cursorIndexOfClientName);
            final String _tmpClient_address;
            _tmpClient_address = _cursor.getString(_cursorIndexOfClientAddress);
            final String _tmpPainter_phone;
            _tmpPainter_phone = _cursor.getString(_cursorIndexOfPainterPhone);
            final Long _tmpBudget_date;
            // budget_date is the only budget column read as a long, matching the Long field in the
            // entity and the long bound on insert.
            if (_cursor.isNull(_cursorIndexOfBudgetDate)) {
              _tmpBudget_date = null;
            } else {
              _tmpBudget_date = _cursor.getLong(_cursorIndexOfBudgetDate);
            }
            final Integer _tmpIsInternal;
            if (_cursor.isNull(_cursorIndexOfIsInternal)) {
              _tmpIsInternal = null;
            } else {
              _tmpIsInternal = _cursor.getInt(_cursorIndexOfIsInternal);
            }
            final Integer _tmpIsExternal;
            if (_cursor.isNull(_cursorIndexOfIsExternal)) {
              _tmpIsExternal = null;
            } else {
              _tmpIsExternal = _cursor.getInt(_cursorIndexOfIsExternal);
            }
            final Integer _tmpTotal_painting_area;
            if (_cursor.isNull(_cursorIndexOfTotalPaintingArea)) {
              _tmpTotal_painting_area = null;
            } else {
              _tmpTotal_painting_area = _cursor.getInt(_cursorIndexOfTotalPaintingArea);
            }
            final Integer _tmpTotal_painting_area_type;
            if (_cursor.isNull(_cursorIndexOfTotalPaintingAreaType)) {
              _tmpTotal_painting_area_type = null;
            } else {
              _tmpTotal_painting_area_type = _cursor.getInt(_cursorIndexOfTotalPaintingAreaType);
            }
            final String _tmpObservations;
            _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
            final String _tmpLabor_value;
            _tmpLabor_value = _cursor.getString(_cursorIndexOfLaborValue);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            // Arguments are positional and follow the entity constructor's order. Swapping two of
            // the same type, such as client_name and client_address, would still compile but would
            // silently mix the fields.
            _item = new BudgetsLocal(_tmpId_budget,_tmpClient_name,_tmpClient_address,_tmpPainter_phone,_tmpBudget_date,_tmpIsInternal,_tmpIsExternal,_tmpTotal_painting_area,_tmpTotal_painting_area_type,_tmpObservations,_tmpLabor_value,_tmpUser_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Both steps run even if mapping a row throws, so a failed read leaves neither the
          // cursor open nor the pooled query held.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Applies the same user filter and row mapping as getAllBudgets and differs only in sorting by
  // id_budget. A change to the mapping has to be repeated in all four budget reads.
  @Override
  public Object getAllBudgetsOrderById(final int id,
      Continuation<? super List<BudgetsLocal>> continuation) {
    final String _sql = "SELECT * FROM budgets WHERE user_id = ? ORDER BY id_budget";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A user id with no budgets yields an empty list, not an error.
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<List<BudgetsLocal>>() {
      @Override
      public List<BudgetsLocal> call() throws Exception {
        // Executed only inside the callable, so the cursor is created and consumed on Room's
        // executor thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdBudget = CursorUtil.getColumnIndexOrThrow(_cursor, "id_budget");
          final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "client_name");
          final int _cursorIndexOfClientAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "client_address");
          final int _cursorIndexOfPainterPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "painter_phone");
          final int _cursorIndexOfBudgetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "budget_date");
          final int _cursorIndexOfIsInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isInternal");
          final int _cursorIndexOfIsExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternal");
          final int _cursorIndexOfTotalPaintingArea = CursorUtil.getColumnIndexOrThrow(_cursor, "total_painting_area");
          final int _cursorIndexOfTotalPaintingAreaType = CursorUtil.getColumnIndexOrThrow(_cursor, "total_painting_area_type");
          final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
          final int _cursorIndexOfLaborValue = CursorUtil.getColumnIndexOrThrow(_cursor, "labor_value");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          // Capacity comes from getCount, which makes the cursor count its rows before the loop
          // starts.
          final List<BudgetsLocal> _result = new ArrayList<BudgetsLocal>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BudgetsLocal _item;
            final Integer _tmpId_budget;
            if (_cursor.isNull(_cursorIndexOfIdBudget)) {
              _tmpId_budget = null;
            } else {
              _tmpId_budget = _cursor.getInt(_cursorIndexOfIdBudget);
            }
            final String _tmpClient_name;
            _tmpClient_name = _cursor.getString(_cursorIndexOfClientName);
            final String _tmpClient_address;
            _tmpClient_address = _cursor.getString(_cursorIndexOfClientAddress);
            final String _tmpPainter_phone;
            _tmpPainter_phone = _cursor.getString(_cursorIndexOfPainterPhone);
            final Long _tmpBudget_date;
            if (_cursor.isNull(_cursorIndexOfBudgetDate)) {
              _tmpBudget_date = null;
            } else {
              _tmpBudget_date = _cursor.getLong(_cursorIndexOfBudgetDate);
            }
            final Integer _tmpIsInternal;
            if (_cursor.isNull(_cursorIndexOfIsInternal)) {
              _tmpIsInternal = null;
            } else {
              _tmpIsInternal = _cursor.getInt(_cursorIndexOfIsInternal);
            }
            final Integer _tmpIsExternal;
            if (_cursor.isNull(_cursorIndexOfIsExternal)) {
              _tmpIsExternal = null;
            } else {
              _tmpIsExternal = _cursor.getInt(_cursorIndexOfIsExternal);
            }
            final Integer _tmpTotal_painting_area;
            if (_cursor.isNull(_cursorIndexOfTotalPaintingArea)) {
              _tmpTotal_painting_area = null;
            } else {
              _tmpTotal_painting_area = _cursor.getInt(_cursorIndexOfTotalPaintingArea);
            }
            final Integer _tmpTotal_painting_area_type;
            if (_cursor.isNull(_cursorIndexOfTotalPaintingAreaType)) {
              _tmpTotal_painting_area_type = null;
            } else {
              _tmpTotal_painting_area_type = _cursor.getInt(_cursorIndexOfTotalPaintingAreaType);
            }
            final String _tmpObservations;
            _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
            final String _tmpLabor_value;
            _tmpLabor_value = _cursor.getString(_cursorIndexOfLaborValue);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            // Uses the same positional constructor call as the other budget reads, and the same
            // ordering caution applies.
            _item = new BudgetsLocal(_tmpId_budget,_tmpClient_name,_tmpClient_address,_tmpPainter_phone,_tmpBudget_date,_tmpIsInternal,_tmpIsExternal,_tmpTotal_painting_area,_tmpTotal_painting_area_type,_tmpObservations,_tmpLabor_value,_tmpUser_id);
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

  // Searches one user's budgets by part of the client name, sorted by date like getAllBudgets.
  @Override
  public Object getAllBudgetsByClientName(final String client_name, final int id,
      Continuation<? super List<BudgetsLocal>> continuation) {
    // The argument is wrapped in % on both sides, so it can match anywhere in the name. With the
    // argument "ana", a stored "Mariana" matches because lower turns it into "mariana". An empty
    // string becomes '%%' and matches every non-null name, and any % or _ in the argument acts as
    // a wildcard.
    final String _sql = "SELECT * FROM budgets WHERE lower(client_name) like '%'||?||'%' AND user_id = ? ORDER BY budget_date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as NULL. Then '%'||NULL||'%' is NULL and LIKE NULL is never true,
    // so the result is an empty list.
    if (client_name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, client_name);
    }
    // Placeholder numbers follow their order in the SQL: 1 for the name pattern, 2 for user_id.
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<List<BudgetsLocal>>() {
      @Override
      public List<BudgetsLocal> call() throws Exception {
        // A budget whose client_name is NULL never matches, because lower(NULL) is NULL.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdBudget = CursorUtil.getColumnIndexOrThrow(_cursor, "id_budget");
          final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "client_name");
          final int _cursorIndexOfClientAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "client_address");
          final int _cursorIndexOfPainterPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "painter_phone");
          final int _cursorIndexOfBudgetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "budget_date");
          final int _cursorIndexOfIsInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isInternal");
          final int _cursorIndexOfIsExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternal");
          final int _cursorIndexOfTotalPaintingArea = CursorUtil.getColumnIndexOrThrow(_cursor, "total_painting_area");
          final int _cursorIndexOfTotalPaintingAreaType = CursorUtil.getColumnIndexOrThrow(_cursor, "total_painting_area_type");
          final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
          final int _cursorIndexOfLaborValue = CursorUtil.getColumnIndexOrThrow(_cursor, "labor_value");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final List<BudgetsLocal> _result = new ArrayList<BudgetsLocal>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BudgetsLocal _item;
            final Integer _tmpId_budget;
            if (_cursor.isNull(_cursorIndexOfIdBudget)) {
              _tmpId_budget = null;
            } else {
              _tmpId_budget = _cursor.getInt(_cursorIndexOfIdBudget);
            }
            final String _tmpClient_name;
            _tmpClient_name = _cursor.getString(_cursorIndexOfClientName);
            final String _tmpClient_address;
            _tmpClient_address = _cursor.getString(_cursorIndexOfClientAddress);
            final String _tmpPainter_phone;
            _tmpPainter_phone = _cursor.getString(_cursorIndexOfPainterPhone);
            final Long _tmpBudget_date;
            if (_cursor.isNull(_cursorIndexOfBudgetDate)) {
              _tmpBudget_date = null;
            } else {
              _tmpBudget_date = _cursor.getLong(_cursorIndexOfBudgetDate);
            }
            final Integer _tmpIsInternal;
            if (_cursor.isNull(_cursorIndexOfIsInternal)) {
              _tmpIsInternal = null;
            } else {
              _tmpIsInternal = _cursor.getInt(_cursorIndexOfIsInternal);
            }
            final Integer _tmpIsExternal;
            if (_cursor.isNull(_cursorIndexOfIsExternal)) {
              _tmpIsExternal = null;
            } else {
              _tmpIsExternal = _cursor.getInt(_cursorIndexOfIsExternal);
            }
            final Integer _tmpTotal_painting_area;
            if (_cursor.isNull(_cursorIndexOfTotalPaintingArea)) {
              _tmpTotal_painting_area = null;
            } else {
              _tmpTotal_painting_area = _cursor.getInt(_cursorIndexOfTotalPaintingArea);
            }
            final Integer _tmpTotal_painting_area_type;
            if (_cursor.isNull(_cursorIndexOfTotalPaintingAreaType)) {
              _tmpTotal_painting_area_type = null;
            } else {
              _tmpTotal_painting_area_type = _cursor.getInt(_cursorIndexOfTotalPaintingAreaType);
            }
            final String _tmpObservations;
            _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
            final String _tmpLabor_value;
            _tmpLabor_value = _cursor.getString(_cursorIndexOfLaborValue);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item = new BudgetsLocal(_tmpId_budget,_tmpClient_name,_tmpClient_address,_tmpPainter_phone,_tmpBudget_date,_tmpIsInternal,_tmpIsExternal,_tmpTotal_painting_area,_tmpTotal_painting_area_type,_tmpObservations,_tmpLabor_value,_tmpUser_id);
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

  // Fetches one budget by id with no user filter, so any stored budget can be returned whichever
  // user_id it carries.
  @Override
  public Object getBudget(final int idBudget,
      Continuation<? super BudgetsLocal> continuation) {
    final String _sql = "SELECT * FROM budgets WHERE id_budget = ? ORDER BY id_budget";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long when bound. The result is the same for every int value.
    _statement.bindLong(_argIndex, idBudget);
    return CoroutinesRoom.execute(__db, false, new Callable<BudgetsLocal>() {
      @Override
      public BudgetsLocal call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdBudget = CursorUtil.getColumnIndexOrThrow(_cursor, "id_budget");
          final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "client_name");
          final int _cursorIndexOfClientAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "client_address");
          final int _cursorIndexOfPainterPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "painter_phone");
          final int _cursorIndexOfBudgetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "budget_date");
          final int _cursorIndexOfIsInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isInternal");
          final int _cursorIndexOfIsExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternal");
          final int _cursorIndexOfTotalPaintingArea = CursorUtil.getColumnIndexOrThrow(_cursor, "total_painting_area");
          final int _cursorIndexOfTotalPaintingAreaType = CursorUtil.getColumnIndexOrThrow(_cursor, "total_painting_area_type");
          final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
          final int _cursorIndexOfLaborValue = CursorUtil.getColumnIndexOrThrow(_cursor, "labor_value");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final BudgetsLocal _result;
          // Only the first row is mapped. moveToFirst is false on an empty cursor, and the method
          // then returns null, which Kotlin callers must handle as a missing budget.
          if(_cursor.moveToFirst()) {
            final Integer _tmpId_budget;
            if (_cursor.isNull(_cursorIndexOfIdBudget)) {
              _tmpId_budget = null;
            } else {
              _tmpId_budget = _cursor.getInt(_cursorIndexOfIdBudget);
            }
            final String _tmpClient_name;
            _tmpClient_name = _cursor.getString(_cursorIndexOfClientName);
            final String _tmpClient_address;
            _tmpClient_address = _cursor.getString(_cursorIndexOfClientAddress);
            final String _tmpPainter_phone;
            _tmpPainter_phone = _cursor.getString(_cursorIndexOfPainterPhone);
            final Long _tmpBudget_date;
            if (_cursor.isNull(_cursorIndexOfBudgetDate)) {
              _tmpBudget_date = null;
            } else {
              _tmpBudget_date = _cursor.getLong(_cursorIndexOfBudgetDate);
            }
            final Integer _tmpIsInternal;
            if (_cursor.isNull(_cursorIndexOfIsInternal)) {
              _tmpIsInternal = null;
            } else {
              _tmpIsInternal = _cursor.getInt(_cursorIndexOfIsInternal);
            }
            final Integer _tmpIsExternal;
            if (_cursor.isNull(_cursorIndexOfIsExternal)) {
              _tmpIsExternal = null;
            } else {
              _tmpIsExternal = _cursor.getInt(_cursorIndexOfIsExternal);
            }
            final Integer _tmpTotal_painting_area;
            if (_cursor.isNull(_cursorIndexOfTotalPaintingArea)) {
              _tmpTotal_painting_area = null;
            } else {
              _tmpTotal_painting_area = _cursor.getInt(_cursorIndexOfTotalPaintingArea);
            }
            final Integer _tmpTotal_painting_area_type;
            if (_cursor.isNull(_cursorIndexOfTotalPaintingAreaType)) {
              _tmpTotal_painting_area_type = null;
            } else {
              _tmpTotal_painting_area_type = _cursor.getInt(_cursorIndexOfTotalPaintingAreaType);
            }
            final String _tmpObservations;
            _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
            final String _tmpLabor_value;
            _tmpLabor_value = _cursor.getString(_cursorIndexOfLaborValue);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            // Built only when a row exists. _result is assigned on both branches, which the final
            // declaration requires.
            _result = new BudgetsLocal(_tmpId_budget,_tmpClient_name,_tmpClient_address,_tmpPainter_phone,_tmpBudget_date,_tmpIsInternal,_tmpIsExternal,_tmpTotal_painting_area,_tmpTotal_painting_area_type,_tmpObservations,_tmpLabor_value,_tmpUser_id);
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

  @Override
  public Object getElementsByModule(final int id,
      Continuation<? super List<BudgetsElementsLocal>> continuation) {
    // Keeps only active = 1 elements of the given module, ordered by position. Elements with
    // active 0 or NULL are excluded, and NULL positions sort first.
    final String _sql = "SELECT * FROM budgets_elements WHERE id_module = ? and active = 1 ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // A read with no transaction, like the budget queries. The list reflects whatever was
    // committed when the query ran.
    return CoroutinesRoom.execute(__db, false, new Callable<List<BudgetsElementsLocal>>() {
      @Override
      public List<BudgetsElementsLocal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdElements = CursorUtil.getColumnIndexOrThrow(_cursor, "id_elements");
          final int _cursorIndexOfIdModule = CursorUtil.getColumnIndexOrThrow(_cursor, "id_module");
          final int _cursorIndexOfIdProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "id_product");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "id_type");
          final int _cursorIndexOfElementDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "element_description");
          // position is fetched even though it is the sort key, because the entity carries it as a
          // field.
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfValueDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "value_description");
          final int _cursorIndexOfValue2Description = CursorUtil.getColumnIndexOrThrow(_cursor, "value2_description");
          final List<BudgetsElementsLocal> _result = new ArrayList<BudgetsElementsLocal>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BudgetsElementsLocal _item;
            final Integer _tmpId_elements;
            if (_cursor.isNull(_cursorIndexOfIdElements)) {
              _tmpId_elements = null;
            } else {
              // Each integer column is guarded by isNull so that NULL and 0 stay distinct, which
              // matters for active and position in particular.
              _tmpId_elements = _cursor.getInt(_cursorIndexOfIdElements);
            }
            final Integer _tmpId_module;
            if (_cursor.isNull(_cursorIndexOfIdModule)) {
              _tmpId_module = null;
            } else {
              _tmpId_module = _cursor.getInt(_cursorIndexOfIdModule);
            }
            final Integer _tmpId_product;
            if (_cursor.isNull(_cursorIndexOfIdProduct)) {
              _tmpId_product = null;
            } else {
              _tmpId_product = _cursor.getInt(_cursorIndexOfIdProduct);
            }
            final Integer _tmpId_type;
            if (_cursor.isNull(_cursorIndexOfIdType)) {
              _tmpId_type = null;
            } else {
              _tmpId_type = _cursor.getInt(_cursorIndexOfIdType);
            }
            final String _tmpElement_description;
            // The three description columns are text and pass through as stored, including null.
            _tmpElement_description = _cursor.getString(_cursorIndexOfElementDescription);
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            final Integer _tmpActive;
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmpActive = null;
            } else {
              _tmpActive = _cursor.getInt(_cursorIndexOfActive);
            }
            final String _tmpValue_description;
            _tmpValue_description = _cursor.getString(_cursorIndexOfValueDescription);
            final String _tmpValue2_description;
            _tmpValue2_description = _cursor.getString(_cursorIndexOfValue2Description);
            // Positional arguments in the order of BudgetsElementsLocal's constructor. The three
            // String values are the ones most easily swapped by mistake.
            _item = new BudgetsElementsLocal(_tmpId_elements,_tmpId_module,_tmpId_product,_tmpId_type,_tmpElement_description,_tmpPosition,_tmpActive,_tmpValue_description,_tmpValue2_description);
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

  // Unlike getElementsByModule, returns every element of every module, active or not, sorted by
  // position alone. Elements of different modules therefore interleave: position 1 of one module
  // and position 1 of another sit side by side in no fixed order.
  @Override
  public Object getElements(Continuation<? super List<BudgetsElementsLocal>> continuation) {
    final String _sql = "SELECT * FROM budgets_elements ORDER BY position";
    // Zero arguments means nothing to bind, but the query still comes from the pool and is
    // released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<BudgetsElementsLocal>>() {
      @Override
      public List<BudgetsElementsLocal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdElements = CursorUtil.getColumnIndexOrThrow(_cursor, "id_elements");
          final int _cursorIndexOfIdModule = CursorUtil.getColumnIndexOrThrow(_cursor, "id_module");
          final int _cursorIndexOfIdProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "id_product");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "id_type");
          final int _cursorIndexOfElementDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "element_description");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfValueDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "value_description");
          final int _cursorIndexOfValue2Description = CursorUtil.getColumnIndexOrThrow(_cursor, "value2_description");
          // An empty table gives an empty list.
          final List<BudgetsElementsLocal> _result = new ArrayList<BudgetsElementsLocal>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BudgetsElementsLocal _item;
            final Integer _tmpId_elements;
            if (_cursor.isNull(_cursorIndexOfIdElements)) {
              _tmpId_elements = null;
            } else {
              _tmpId_elements = _cursor.getInt(_cursorIndexOfIdElements);
            }
            final Integer _tmpId_module;
            if (_cursor.isNull(_cursorIndexOfIdModule)) {
              _tmpId_module = null;
            } else {
              _tmpId_module = _cursor.getInt(_cursorIndexOfIdModule);
            }
            final Integer _tmpId_product;
            if (_cursor.isNull(_cursorIndexOfIdProduct)) {
              _tmpId_product = null;
            } else {
              _tmpId_product = _cursor.getInt(_cursorIndexOfIdProduct);
            }
            final Integer _tmpId_type;
            if (_cursor.isNull(_cursorIndexOfIdType)) {
              _tmpId_type = null;
            } else {
              _tmpId_type = _cursor.getInt(_cursorIndexOfIdType);
            }
            final String _tmpElement_description;
            _tmpElement_description = _cursor.getString(_cursorIndexOfElementDescription);
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            final Integer _tmpActive;
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmpActive = null;
            } else {
              _tmpActive = _cursor.getInt(_cursorIndexOfActive);
            }
            final String _tmpValue_description;
            _tmpValue_description = _cursor.getString(_cursorIndexOfValueDescription);
            final String _tmpValue2_description;
            _tmpValue2_description = _cursor.getString(_cursorIndexOfValue2Description);
            // The mapping is the same as in getElementsByModule, so a new column has to be added
            // in both.
            _item = new BudgetsElementsLocal(_tmpId_elements,_tmpId_module,_tmpId_product,_tmpId_type,_tmpElement_description,_tmpPosition,_tmpActive,_tmpValue_description,_tmpValue2_description);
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

  // Lists all items of one budget. The SQL has no ORDER BY, so row order is not fixed, and callers
  // that need order can sort by each item's position field.
  @Override
  public Object getItemsByBudget(final int id,
      Continuation<? super List<BudgetsItemsLocal>> continuation) {
    final String _sql = "SELECT * FROM budgets_items WHERE id_budget = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The budget id is the only filter, so items are returned whatever their element or product.
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<List<BudgetsItemsLocal>>() {
      @Override
      public List<BudgetsItemsLocal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The item table's own key column is named id, unlike id_budget and id_elements in the
          // other two tables.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdBudget = CursorUtil.getColumnIndexOrThrow(_cursor, "id_budget");
          final int _cursorIndexOfIdElement = CursorUtil.getColumnIndexOrThrow(_cursor, "id_element");
          final int _cursorIndexOfIdProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "id_product");
          final int _cursorIndexOfElementValue = CursorUtil.getColumnIndexOrThrow(_cursor, "element_value");
          final int _cursorIndexOfElementValue2 = CursorUtil.getColumnIndexOrThrow(_cursor, "element_value2");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final List<BudgetsItemsLocal> _result = new ArrayList<BudgetsItemsLocal>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BudgetsItemsLocal _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpId_budget;
            if (_cursor.isNull(_cursorIndexOfIdBudget)) {
              _tmpId_budget = null;
            } else {
              _tmpId_budget = _cursor.getInt(_cursorIndexOfIdBudget);
            }
            final Integer _tmpId_element;
            if (_cursor.isNull(_cursorIndexOfIdElement)) {
              _tmpId_element = null;
            } else {
              _tmpId_element = _cursor.getInt(_cursorIndexOfIdElement);
            }
            final Integer _tmpId_product;
            if (_cursor.isNull(_cursorIndexOfIdProduct)) {
              _tmpId_product = null;
            } else {
              _tmpId_product = _cursor.getInt(_cursorIndexOfIdProduct);
            }
            final String _tmpElement_value;
            // The two value columns are text. A NULL in either reaches the entity as null.
            _tmpElement_value = _cursor.getString(_cursorIndexOfElementValue);
            final String _tmpElement_value2;
            _tmpElement_value2 = _cursor.getString(_cursorIndexOfElementValue2);
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            // Positional arguments in the order of BudgetsItemsLocal's constructor, with id first
            // and position last.
            _item = new BudgetsItemsLocal(_tmpId,_tmpId_budget,_tmpId_element,_tmpId_product,_tmpElement_value,_tmpElement_value2,_tmpPosition);
            _result.add(_item);
          }
          return _result;
        } finally {
          // As in every read, the cursor is closed first and the pooled query is released after
          // it, whether mapping succeeded or threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}

/*
 * Stores and reads paint colors in a local SQLite database through Room. It covers the color,
 * color_history and color_trends tables, and reads combinations inside one subquery. Four write
 * methods insert or delete color and color_history rows through adapters that the constructor
 * builds once and every later call reuses, each write wrapped in its own transaction. Each read
 * method binds its arguments to a pooled RoomSQLiteQuery on the calling thread, then hands a
 * Callable to CoroutinesRoom.execute. That Callable opens a Cursor, maps every column onto a
 * ColorLocal or ColorTrendsLocal, and closes the cursor and releases the query in a finally block.
 * Booleans are written as 1 or 0 and null wrappers as SQL NULL, which are exactly the stored
 * values that filters such as favorited = 1, favorite = 1 and sync = 0 later test.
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

import br.com.velsaro.suvinil.data_local.database.entities.ColorHistoryLocal;
import br.com.velsaro.suvinil.data_local.database.entities.ColorLocal;
import br.com.velsaro.suvinil.data_local.database.entities.ColorTrendsLocal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Silences unchecked and deprecation warnings for the whole class at compile time only; nothing
 * changes at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ColorsDAO_Impl extends ColorsDAO {
  // The one database handle shared by all four adapters, every transaction and every query below,
  // so reads and writes from this class all see the same connection pool and transaction state.
  private final RoomDatabase __db;

  // Upserts color rows; built once in the constructor and reused by every insertColor call,
  // binding each entity in turn into the same INSERT OR REPLACE statement.
  private final EntityInsertionAdapter<ColorLocal> __insertionAdapterOfColorLocal;

  // Upserts color_history rows for insertColorHistory, in the same way as the color adapter but
  // with only the id and favorite columns.
  private final EntityInsertionAdapter<ColorHistoryLocal> __insertionAdapterOfColorHistoryLocal;

  // Deletes a color row by matching its id alone; whatever the other ColorLocal fields hold plays
  // no part in which row is removed.
  private final EntityDeletionOrUpdateAdapter<ColorLocal> __deletionAdapterOfColorLocal;

  // Deletes a color_history row by id, used only by deleteColorHistory.
  private final EntityDeletionOrUpdateAdapter<ColorHistoryLocal> __deletionAdapterOfColorHistoryLocal;

  // Builds all four write adapters eagerly against the given database; read queries are not
  // prepared here but acquired fresh inside each read method on every call.
  public ColorsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter whose two overrides supply the SQL text and the per-entity binding; the
    // base class compiles the SQL and runs bind once for each entity it is given.
    this.__insertionAdapterOfColorLocal = new EntityInsertionAdapter<ColorLocal>(__db) {
      @Override
      public String createQuery() {
        // Twenty-four columns and twenty-four placeholders, matched by position: bind below writes
        // index 1 to id, 21 to preparator_disclaimer, 22 to sync and 24 to hue_id. Adding or
        // moving a column means changing this list and the bind indexes together, or values land
        // in the wrong columns. OR REPLACE makes SQLite delete any existing row that clashes on a
        // unique or primary-key constraint and insert this one, so inserting a color twice
        // overwrites it rather than failing.
        return "INSERT OR REPLACE INTO `color` (`id`,`code`,`family_id`,`user_id`,`name`,`descriptionColor`,`detail`,`red`,`blue`,`green`,`gradient`,`score`,`bright`,`favorited`,`hex`,`position`,`page`,`lValue`,`aValue`,`bValue`,`preparator_disclaimer`,`sync`,`color_of_the_year`,`hue_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ColorLocal value) {
        // A null id is stored as SQL NULL rather than skipped, so the column count of the
        // statement stays fixed at twenty-four.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          // The Integer id is unboxed and widened to long, since bindLong is the only integer
          // binder; an id of 42 is stored as the integer 42.
          stmt.bindLong(1, value.getId());
        }
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          // code is bound as text; getColorByCode later compares against this exact stored string.
          stmt.bindString(2, value.getCode());
        }
        if (value.getFamily_id() == null) {
          stmt.bindNull(3);
        } else {
          // family_id is what getColorByFamilyId and getColorByFamilyIdAndHue filter on.
          stmt.bindLong(3, value.getFamily_id());
        }
        if (value.getUser_id() == null) {
          stmt.bindNull(4);
        } else {
          // user_id is what the favorite queries compare with their userId argument, so a color
          // saved with a null user_id is never returned by them.
          stmt.bindLong(4, value.getUser_id());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          // name is the column getColorByName matches with equality, so the stored text must equal
          // the lookup text exactly.
          stmt.bindString(5, value.getName());
        }
        if (value.getDescriptionColor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescriptionColor());
        }
        if (value.getDetail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDetail());
        }
        if (value.getRed() == null) {
          stmt.bindNull(8);
        } else {
          // The channel order in the column list is red at 8, blue at 9, green at 10; keep this
          // order if a channel is added or rebound, since it differs from the usual red, green,
          // blue order.
          stmt.bindLong(8, value.getRed());
        }
        if (value.getBlue() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getBlue());
        }
        if (value.getGreen() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getGreen());
        }
        if (value.getGradient() == null) {
          stmt.bindNull(11);
        } else {
          // gradient is stored as text with no parsing or checking here.
          stmt.bindString(11, value.getGradient());
        }
        if (value.getScore() == null) {
          stmt.bindNull(12);
        } else {
          // score is bound as a string, not a number, so it is stored as text and read back with
          // getString.
          stmt.bindString(12, value.getScore());
        }
        if (value.getBright() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getBright());
        }
        if (value.getFavorited() == null) {
          stmt.bindNull(14);
        } else {
          // favorited is an Integer stored exactly as given, not folded to 1 or 0; the favorite
          // queries test favorited = 1, so for example a stored 2 would never be listed as a
          // favorite.
          stmt.bindLong(14, value.getFavorited());
        }
        if (value.getHex() == null) {
          stmt.bindNull(15);
        } else {
          // hex is stored as text; getColorsByHex later matches it by exact equality.
          stmt.bindString(15, value.getHex());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getPosition());
        }
        if (value.getPage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getPage());
        }
        if (value.getLValue() == null) {
          stmt.bindNull(18);
        } else {
          // lValue, aValue and bValue are the only floating-point columns and are bound with
          // bindDouble, keeping their fractional part.
          stmt.bindDouble(18, value.getLValue());
        }
        if (value.getAValue() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getAValue());
        }
        if (value.getBValue() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getBValue());
        }
        // preparator_disclaimer is a primitive boolean, so it can never be null; it is always
        // written as 1 or 0, unlike sync just below.
        final int _tmp;
        _tmp = value.getPreparator_disclaimer() ? 1 : 0;
        stmt.bindLong(21, _tmp);
        // sync is a three-state Boolean: true becomes 1, false becomes 0 and null becomes SQL
        // NULL. getFirstColorFavoritePendingSync filters on sync = 0, so only a color saved with
        // sync false is picked up there; a null sync is skipped.
        final Integer _tmp_1;
        if (value.getSync() == null) {
          _tmp_1 = null;
        } else {
          // The ternary converts the Boolean to 1 or 0 only after the null test, so unboxing never
          // happens on a null.
          _tmp_1 = value.getSync() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_1);
        }
        if (value.getColor_of_the_year() == null) {
          stmt.bindNull(23);
        } else {
          // Any non-null value written here puts the color into the getColorsOfYear result, since
          // that query only tests this column for non-null.
          stmt.bindString(23, value.getColor_of_the_year());
        }
        if (value.getHue_id() == null) {
          stmt.bindNull(24);
        } else {
          // hue_id is the second filter of getColorByFamilyIdAndHue; a null here means that query
          // never returns this color.
          stmt.bindLong(24, value.getHue_id());
        }
      }
    };
    // Adapter for the color_history table, which holds just an id and a favorite flag.
    this.__insertionAdapterOfColorHistoryLocal = new EntityInsertionAdapter<ColorHistoryLocal>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets a history entry for the same id be rewritten, for instance to flip its
        // favorite flag, instead of failing on a clash.
        return "INSERT OR REPLACE INTO `color_history` (`id`,`favorite`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ColorHistoryLocal value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // favorite follows the same three-state rule as sync: true is stored as 1, false as 0,
        // null as SQL NULL. The history queries test ch.favorite = 1, so only entries saved with
        // favorite true take part in them.
        final Integer _tmp;
        if (value.getFavorite() == null) {
          _tmp = null;
        } else {
          _tmp = value.getFavorite() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
      }
    };
    // Delete adapter whose WHERE clause matches on id only, which is why bind below reads nothing
    // but the id.
    this.__deletionAdapterOfColorLocal = new EntityDeletionOrUpdateAdapter<ColorLocal>(__db) {
      @Override
      public String createQuery() {
        // Removes at most the rows whose id equals the bound value; no other column is compared.
        return "DELETE FROM `color` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ColorLocal value) {
        // A null id binds SQL NULL, and id = NULL is never true in SQL, so deleting a ColorLocal
        // without an id removes nothing and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Delete adapter for color_history, keyed on id in the same way.
    this.__deletionAdapterOfColorHistoryLocal = new EntityDeletionOrUpdateAdapter<ColorHistoryLocal>(__db) {
      @Override
      public String createQuery() {
        // Only the history entry is removed; the color row with the same id stays in the color
        // table.
        return "DELETE FROM `color_history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ColorHistoryLocal value) {
        // As with colors, a null id matches no row, so the delete quietly affects nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  @Override
  public Object insertColor(final ColorLocal[] color, Continuation<? super Unit> continuation) {
    // Passing true asks Room to run the Callable in its transaction context, so the write does not
    // run on the caller's thread and the caller resumes when it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction groups every row of the array into one commit instead of one
        // commit per row.
        __db.beginTransaction();
        try {
          // The adapter binds and executes its statement once for each array element; an empty
          // array executes nothing and the transaction commits with no change.
          __insertionAdapterOfColorLocal.insert(color);
          // Marks the transaction for commit; it is reached only when every insert above returned
          // without throwing.
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the value Kotlin expects from a function returning Unit.
          return Unit.INSTANCE;
        } finally {
          // endTransaction commits if the transaction was marked successful and rolls back
          // otherwise. For example, with three colors where the second insert throws, the first is
          // rolled back too and the exception reaches the caller.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertColorHistory(final ColorHistoryLocal[] colorHistory,
      Continuation<? super Unit> continuation) {
    // true again selects Room's transaction context because this call writes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each ColorHistoryLocal in the array is bound and executed in turn through the shared
          // history adapter.
          __insertionAdapterOfColorHistoryLocal.insert(colorHistory);
          // Only reached after every element was written; an exception skips it and the finally
          // block below rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Commits or rolls back depending on whether setTransactionSuccessful ran, and always
          // closes the transaction so the connection is not left holding it.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteColor(final ColorLocal color, Continuation<? super Unit> continuation) {
    // Runs in Room's transaction context, as every write method here does.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the id, executes the DELETE and returns the number of rows removed; that
          // count is dropped, so deleting an id that is not present completes normally with
          // nothing changed.
          __deletionAdapterOfColorLocal.handle(color);
          // One statement still goes through begin, mark and end so that a failure leaves the
          // table unchanged.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteColorHistory(final ColorHistoryLocal colorHistory,
      Continuation<? super Unit> continuation) {
    // Transaction context again; the single delete is wrapped the same way as deleteColor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The removed-row count is ignored here too, so a missing id gives no signal to the
          // caller.
          __deletionAdapterOfColorHistoryLocal.handle(colorHistory);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Rolls back if handle threw, so the history table is left as it was.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getFavotireColors(final int userId, Continuation<? super List<ColorLocal>> continuation) {
    // favorited must equal exactly 1, so a stored 0, NULL or any other number is excluded; user_id
    // must equal userId.
    final String _sql = "SELECT * FROM color WHERE favorited = 1 AND user_id = ? ORDER BY id";
    // Takes a statement with one argument slot from Room's shared pool; it is handed back to the
    // pool by release in the finally block below, after which it must not be used again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound now, on the calling thread, so the statement already carries userId
    // when the Callable later runs on a background thread.
    _statement.bindLong(_argIndex, userId);
    // false means no transaction is opened for this read; Room runs the Callable on its query
    // executor.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ColorLocal>>() {
      @Override
      public List<ColorLocal> call() throws Exception {
        // Runs the query with no cancellation signal and without copying the cursor, so rows are
        // read straight from the live cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, so the order of columns
          // that SELECT * returns does not matter; a missing column throws
          // IllegalArgumentException instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "family_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescriptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionColor");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfBright = CursorUtil.getColumnIndexOrThrow(_cursor, "bright");
          final int _cursorIndexOfFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "favorited");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfLValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lValue");
          final int _cursorIndexOfAValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aValue");
          final int _cursorIndexOfBValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bValue");
          final int _cursorIndexOfPreparatorDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "preparator_disclaimer");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfColorOfTheYear = CursorUtil.getColumnIndexOrThrow(_cursor, "color_of_the_year");
          final int _cursorIndexOfHueId = CursorUtil.getColumnIndexOrThrow(_cursor, "hue_id");
          // The list is sized to the row count up front so it does not regrow while rows are
          // added.
          final List<ColorLocal> _result = new ArrayList<ColorLocal>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext both advances and tells when
          // rows run out; zero rows leaves the list empty.
          while(_cursor.moveToNext()) {
            final ColorLocal _item;
            _item = new ColorLocal();
            // getInt returns a primitive, so isNull is tested first to keep a NULL id as null in
            // the Integer field instead of turning it into a number.
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            // Text columns go straight to their setters without an isNull test.
            _item.setCode(_cursor.getString(_cursorIndexOfCode));
            final Integer _tmpFamily_id;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamily_id = null;
            } else {
              _tmpFamily_id = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            _item.setFamily_id(_tmpFamily_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUser_id(_tmpUser_id);
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescriptionColor(_cursor.getString(_cursorIndexOfDescriptionColor));
            _item.setDetail(_cursor.getString(_cursorIndexOfDetail));
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            _item.setRed(_tmpRed);
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            _item.setBlue(_tmpBlue);
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            _item.setGreen(_tmpGreen);
            _item.setGradient(_cursor.getString(_cursorIndexOfGradient));
            _item.setScore(_cursor.getString(_cursorIndexOfScore));
            final Integer _tmpBright;
            if (_cursor.isNull(_cursorIndexOfBright)) {
              _tmpBright = null;
            } else {
              _tmpBright = _cursor.getInt(_cursorIndexOfBright);
            }
            _item.setBright(_tmpBright);
            final Integer _tmpFavorited;
            if (_cursor.isNull(_cursorIndexOfFavorited)) {
              _tmpFavorited = null;
            } else {
              _tmpFavorited = _cursor.getInt(_cursorIndexOfFavorited);
            }
            // Because of the WHERE clause every row here has favorited equal to 1.
            _item.setFavorited(_tmpFavorited);
            _item.setHex(_cursor.getString(_cursorIndexOfHex));
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _item.setPosition(_tmpPosition);
            final Integer _tmpPage;
            if (_cursor.isNull(_cursorIndexOfPage)) {
              _tmpPage = null;
            } else {
              _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            }
            _item.setPage(_tmpPage);
            // Doubles follow the same null-first rule as integers, so a NULL lValue stays null
            // rather than becoming a number.
            final Double _tmpLValue;
            if (_cursor.isNull(_cursorIndexOfLValue)) {
              _tmpLValue = null;
            } else {
              _tmpLValue = _cursor.getDouble(_cursorIndexOfLValue);
            }
            _item.setLValue(_tmpLValue);
            final Double _tmpAValue;
            if (_cursor.isNull(_cursorIndexOfAValue)) {
              _tmpAValue = null;
            } else {
              _tmpAValue = _cursor.getDouble(_cursorIndexOfAValue);
            }
            _item.setAValue(_tmpAValue);
            final Double _tmpBValue;
            if (_cursor.isNull(_cursorIndexOfBValue)) {
              _tmpBValue = null;
            } else {
              _tmpBValue = _cursor.getDouble(_cursorIndexOfBValue);
            }
            _item.setBValue(_tmpBValue);
            final boolean _tmpPreparator_disclaimer;
            final int _tmp;
            // preparator_disclaimer is read without an isNull test, matching the write side, which
            // always stores 1 or 0 for it.
            _tmp = _cursor.getInt(_cursorIndexOfPreparatorDisclaimer);
            // Any non-zero value reads as true: 1 gives true, 0 gives false, and so would 2 give
            // true.
            _tmpPreparator_disclaimer = _tmp != 0;
            _item.setPreparator_disclaimer(_tmpPreparator_disclaimer);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            // sync keeps three states on the way back: NULL stays null, 0 becomes false and any
            // other integer becomes true, mirroring the bind step of insertColor.
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            if (_tmp_1 == null) {
              _tmpSync = null;
            } else {
              _tmpSync = _tmp_1 != 0;
            }
            _item.setSync(_tmpSync);
            _item.setColor_of_the_year(_cursor.getString(_cursorIndexOfColorOfTheYear));
            final Integer _tmpHue_id;
            if (_cursor.isNull(_cursorIndexOfHueId)) {
              _tmpHue_id = null;
            } else {
              _tmpHue_id = _cursor.getInt(_cursorIndexOfHueId);
            }
            _item.setHue_id(_tmpHue_id);
            // The fully populated object is added only after all twenty-four columns are copied,
            // so the list never holds a partly filled color.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor before releasing the statement frees the cursor's resources first;
          // this finally runs whether the mapping returns or throws, so a failed read still
          // returns the statement to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getColorById(final int id, Continuation<? super ColorLocal> continuation) {
    // ORDER BY id gives a fixed choice if several rows were to share an id; with the WHERE clause
    // they would all carry the same id, so the clause only fixes which one comes first.
    final String _sql = "SELECT * FROM color WHERE id = ? ORDER BY id";
    // One argument slot; the statement is released in this method's finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for binding.
    _statement.bindLong(_argIndex, id);
    // Read without a transaction, on Room's query executor.
    return CoroutinesRoom.execute(__db, false, new Callable<ColorLocal>() {
      @Override
      public ColorLocal call() throws Exception {
        // The cursor holds every match, but only its first row is mapped below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "family_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescriptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionColor");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfBright = CursorUtil.getColumnIndexOrThrow(_cursor, "bright");
          final int _cursorIndexOfFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "favorited");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfLValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lValue");
          final int _cursorIndexOfAValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aValue");
          final int _cursorIndexOfBValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bValue");
          final int _cursorIndexOfPreparatorDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "preparator_disclaimer");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfColorOfTheYear = CursorUtil.getColumnIndexOrThrow(_cursor, "color_of_the_year");
          final int _cursorIndexOfHueId = CursorUtil.getColumnIndexOrThrow(_cursor, "hue_id");
          final ColorLocal _result;
          // moveToFirst returns false on an empty result, which sends control to the else branch
          // and makes the method return null rather than throw.
          if(_cursor.moveToFirst()) {
            _result = new ColorLocal();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            // Fields are filled on the single result object directly, with the same null handling
            // as the list queries.
            _result.setId(_tmpId);
            _result.setCode(_cursor.getString(_cursorIndexOfCode));
            final Integer _tmpFamily_id;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamily_id = null;
            } else {
              _tmpFamily_id = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            _result.setFamily_id(_tmpFamily_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _result.setUser_id(_tmpUser_id);
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setDescriptionColor(_cursor.getString(_cursorIndexOfDescriptionColor));
            _result.setDetail(_cursor.getString(_cursorIndexOfDetail));
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            _result.setRed(_tmpRed);
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            _result.setBlue(_tmpBlue);
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            _result.setGreen(_tmpGreen);
            _result.setGradient(_cursor.getString(_cursorIndexOfGradient));
            _result.setScore(_cursor.getString(_cursorIndexOfScore));
            final Integer _tmpBright;
            if (_cursor.isNull(_cursorIndexOfBright)) {
              _tmpBright = null;
            } else {
              _tmpBright = _cursor.getInt(_cursorIndexOfBright);
            }
            _result.setBright(_tmpBright);
            final Integer _tmpFavorited;
            if (_cursor.isNull(_cursorIndexOfFavorited)) {
              _tmpFavorited = null;
            } else {
              _tmpFavorited = _cursor.getInt(_cursorIndexOfFavorited);
            }
            _result.setFavorited(_tmpFavorited);
            _result.setHex(_cursor.getString(_cursorIndexOfHex));
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _result.setPosition(_tmpPosition);
            final Integer _tmpPage;
            if (_cursor.isNull(_cursorIndexOfPage)) {
              _tmpPage = null;
            } else {
              _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            }
            _result.setPage(_tmpPage);
            final Double _tmpLValue;
            if (_cursor.isNull(_cursorIndexOfLValue)) {
              _tmpLValue = null;
            } else {
              _tmpLValue = _cursor.getDouble(_cursorIndexOfLValue);
            }
            _result.setLValue(_tmpLValue);
            final Double _tmpAValue;
            if (_cursor.isNull(_cursorIndexOfAValue)) {
              _tmpAValue = null;
            } else {
              _tmpAValue = _cursor.getDouble(_cursorIndexOfAValue);
            }
            _result.setAValue(_tmpAValue);
            final Double _tmpBValue;
            if (_cursor.isNull(_cursorIndexOfBValue)) {
              _tmpBValue = null;
            } else {
              _tmpBValue = _cursor.getDouble(_cursorIndexOfBValue);
            }
            _result.setBValue(_tmpBValue);
            final boolean _tmpPreparator_disclaimer;
            final int _tmp;
            // Same non-zero-is-true reading as the list methods: a stored 1 gives true.
            _tmp = _cursor.getInt(_cursorIndexOfPreparatorDisclaimer);
            _tmpPreparator_disclaimer = _tmp != 0;
            _result.setPreparator_disclaimer(_tmpPreparator_disclaimer);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            if (_tmp_1 == null) {
              _tmpSync = null;
            } else {
              _tmpSync = _tmp_1 != 0;
            }
            _result.setSync(_tmpSync);
            _result.setColor_of_the_year(_cursor.getString(_cursorIndexOfColorOfTheYear));
            final Integer _tmpHue_id;
            if (_cursor.isNull(_cursorIndexOfHueId)) {
              _tmpHue_id = null;
            } else {
              _tmpHue_id = _cursor.getInt(_cursorIndexOfHueId);
            }
            _result.setHue_id(_tmpHue_id);
          } else {
            // No row matched, so callers must handle a null ColorLocal.
            _result = null;
          }
          return _result;
        } finally {
          // The finally runs whether a color was found or not, so the cursor is always closed and
          // the statement always returned to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getColorByName(final String name, Continuation<? super ColorLocal> continuation) {
    // Equality is exact, so stored names that differ from the argument in any character do not
    // match.
    final String _sql = "SELECT * FROM color WHERE name = ? ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL, and name = NULL is never true in SQL, so a null argument always
    // yields a null result rather than a color with no name.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Runs outside a transaction on the query executor, like all the read methods.
    return CoroutinesRoom.execute(__db, false, new Callable<ColorLocal>() {
      @Override
      public ColorLocal call() throws Exception {
        // Several colors may share a name; the cursor receives all of them in id order.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "family_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescriptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionColor");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfBright = CursorUtil.getColumnIndexOrThrow(_cursor, "bright");
          final int _cursorIndexOfFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "favorited");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfLValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lValue");
          final int _cursorIndexOfAValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aValue");
          final int _cursorIndexOfBValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bValue");
          final int _cursorIndexOfPreparatorDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "preparator_disclaimer");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfColorOfTheYear = CursorUtil.getColumnIndexOrThrow(_cursor, "color_of_the_year");
          final int _cursorIndexOfHueId = CursorUtil.getColumnIndexOrThrow(_cursor, "hue_id");
          final ColorLocal _result;
          // Only the first row is read, so with duplicates the lowest id wins: if ids 4 and 9 both
          // match, the color with id 4 is returned.
          if(_cursor.moveToFirst()) {
            _result = new ColorLocal();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            _result.setCode(_cursor.getString(_cursorIndexOfCode));
            final Integer _tmpFamily_id;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamily_id = null;
            } else {
              _tmpFamily_id = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            _result.setFamily_id(_tmpFamily_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _result.setUser_id(_tmpUser_id);
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setDescriptionColor(_cursor.getString(_cursorIndexOfDescriptionColor));
            _result.setDetail(_cursor.getString(_cursorIndexOfDetail));
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            _result.setRed(_tmpRed);
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            _result.setBlue(_tmpBlue);
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            _result.setGreen(_tmpGreen);
            _result.setGradient(_cursor.getString(_cursorIndexOfGradient));
            _result.setScore(_cursor.getString(_cursorIndexOfScore));
            final Integer _tmpBright;
            if (_cursor.isNull(_cursorIndexOfBright)) {
              _tmpBright = null;
            } else {
              _tmpBright = _cursor.getInt(_cursorIndexOfBright);
            }
            _result.setBright(_tmpBright);
            final Integer _tmpFavorited;
            if (_cursor.isNull(_cursorIndexOfFavorited)) {
              _tmpFavorited = null;
            } else {
              _tmpFavorited = _cursor.getInt(_cursorIndexOfFavorited);
            }
            _result.setFavorited(_tmpFavorited);
            _result.setHex(_cursor.getString(_cursorIndexOfHex));
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _result.setPosition(_tmpPosition);
            final Integer _tmpPage;
            if (_cursor.isNull(_cursorIndexOfPage)) {
              _tmpPage = null;
            } else {
              _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            }
            _result.setPage(_tmpPage);
            final Double _tmpLValue;
            if (_cursor.isNull(_cursorIndexOfLValue)) {
              _tmpLValue = null;
            } else {
              _tmpLValue = _cursor.getDouble(_cursorIndexOfLValue);
            }
            _result.setLValue(_tmpLValue);
            final Double _tmpAValue;
            if (_cursor.isNull(_cursorIndexOfAValue)) {
              _tmpAValue = null;
            } else {
              _tmpAValue = _cursor.getDouble(_cursorIndexOfAValue);
            }
            _result.setAValue(_tmpAValue);
            final Double _tmpBValue;
            if (_cursor.isNull(_cursorIndexOfBValue)) {
              _tmpBValue = null;
            } else {
              _tmpBValue = _cursor.getDouble(_cursorIndexOfBValue);
            }
            _result.setBValue(_tmpBValue);
            final boolean _tmpPreparator_disclaimer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPreparatorDisclaimer);
            _tmpPreparator_disclaimer = _tmp != 0;
            _result.setPreparator_disclaimer(_tmpPreparator_disclaimer);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            if (_tmp_1 == null) {
              _tmpSync = null;
            } else {
              _tmpSync = _tmp_1 != 0;
            }
            _result.setSync(_tmpSync);
            _result.setColor_of_the_year(_cursor.getString(_cursorIndexOfColorOfTheYear));
            final Integer _tmpHue_id;
            if (_cursor.isNull(_cursorIndexOfHueId)) {
              _tmpHue_id = null;
            } else {
              _tmpHue_id = _cursor.getInt(_cursorIndexOfHueId);
            }
            _result.setHue_id(_tmpHue_id);
          } else {
            // Null tells the caller no color has that name.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the statement released even if mapping a column throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getColors(Continuation<? super List<ColorLocal>> continuation) {
    // No WHERE clause, so the whole table is read into memory in one list.
    final String _sql = "SELECT * FROM color ORDER BY id";
    // Zero argument slots, since the SQL has no placeholders; nothing is bound before dispatch.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<ColorLocal>>() {
      @Override
      public List<ColorLocal> call() throws Exception {
        // The cursor covers the whole table and is walked once from top to bottom.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each index is resolved once here and reused for every row in the loop, rather than
          // looked up per row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "family_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescriptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionColor");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfBright = CursorUtil.getColumnIndexOrThrow(_cursor, "bright");
          final int _cursorIndexOfFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "favorited");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfLValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lValue");
          final int _cursorIndexOfAValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aValue");
          final int _cursorIndexOfBValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bValue");
          final int _cursorIndexOfPreparatorDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "preparator_disclaimer");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfColorOfTheYear = CursorUtil.getColumnIndexOrThrow(_cursor, "color_of_the_year");
          final int _cursorIndexOfHueId = CursorUtil.getColumnIndexOrThrow(_cursor, "hue_id");
          // For a full-table read this preallocation avoids repeated growth of a large list.
          final List<ColorLocal> _result = new ArrayList<ColorLocal>(_cursor.getCount());
          // Each pass builds a fresh ColorLocal, so the list elements never share state.
          while(_cursor.moveToNext()) {
            final ColorLocal _item;
            _item = new ColorLocal();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            _item.setCode(_cursor.getString(_cursorIndexOfCode));
            final Integer _tmpFamily_id;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamily_id = null;
            } else {
              _tmpFamily_id = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            _item.setFamily_id(_tmpFamily_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUser_id(_tmpUser_id);
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescriptionColor(_cursor.getString(_cursorIndexOfDescriptionColor));
            _item.setDetail(_cursor.getString(_cursorIndexOfDetail));
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            _item.setRed(_tmpRed);
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            _item.setBlue(_tmpBlue);
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            _item.setGreen(_tmpGreen);
            _item.setGradient(_cursor.getString(_cursorIndexOfGradient));
            _item.setScore(_cursor.getString(_cursorIndexOfScore));
            final Integer _tmpBright;
            if (_cursor.isNull(_cursorIndexOfBright)) {
              _tmpBright = null;
            } else {
              _tmpBright = _cursor.getInt(_cursorIndexOfBright);
            }
            _item.setBright(_tmpBright);
            final Integer _tmpFavorited;
            if (_cursor.isNull(_cursorIndexOfFavorited)) {
              _tmpFavorited = null;
            } else {
              _tmpFavorited = _cursor.getInt(_cursorIndexOfFavorited);
            }
            // favorited is kept as the raw integer the row holds, not converted to a boolean.
            _item.setFavorited(_tmpFavorited);
            _item.setHex(_cursor.getString(_cursorIndexOfHex));
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _item.setPosition(_tmpPosition);
            final Integer _tmpPage;
            if (_cursor.isNull(_cursorIndexOfPage)) {
              _tmpPage = null;
            } else {
              _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            }
            _item.setPage(_tmpPage);
            final Double _tmpLValue;
            if (_cursor.isNull(_cursorIndexOfLValue)) {
              _tmpLValue = null;
            } else {
              _tmpLValue = _cursor.getDouble(_cursorIndexOfLValue);
            }
            _item.setLValue(_tmpLValue);
            final Double _tmpAValue;
            if (_cursor.isNull(_cursorIndexOfAValue)) {
              _tmpAValue = null;
            } else {
              _tmpAValue = _cursor.getDouble(_cursorIndexOfAValue);
            }
            _item.setAValue(_tmpAValue);
            final Double _tmpBValue;
            if (_cursor.isNull(_cursorIndexOfBValue)) {
              _tmpBValue = null;
            } else {
              _tmpBValue = _cursor.getDouble(_cursorIndexOfBValue);
            }
            _item.setBValue(_tmpBValue);
            final boolean _tmpPreparator_disclaimer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPreparatorDisclaimer);
            _tmpPreparator_disclaimer = _tmp != 0;
            _item.setPreparator_disclaimer(_tmpPreparator_disclaimer);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            if (_tmp_1 == null) {
              _tmpSync = null;
            } else {
              _tmpSync = _tmp_1 != 0;
            }
            // A color whose sync was never set reads back with sync null, distinct from false.
            _item.setSync(_tmpSync);
            _item.setColor_of_the_year(_cursor.getString(_cursorIndexOfColorOfTheYear));
            final Integer _tmpHue_id;
            if (_cursor.isNull(_cursorIndexOfHueId)) {
              _tmpHue_id = null;
            } else {
              _tmpHue_id = _cursor.getInt(_cursorIndexOfHueId);
            }
            _item.setHue_id(_tmpHue_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Resources are freed even if building one of the colors throws partway through the
          // table.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getColorByFamilyId(final int familyId, Continuation<? super List<ColorLocal>> continuation) {
    // Rows with a NULL family_id never match, since NULL compared with any number is not true.
    final String _sql = "SELECT * FROM color WHERE family_id = ? ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // familyId is bound before the Callable is handed off, so the later read sees this value.
    _statement.bindLong(_argIndex, familyId);
    // No transaction; read on the query executor.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ColorLocal>>() {
      @Override
      public List<ColorLocal> call() throws Exception {
        // The cursor contains only rows of the requested family.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "family_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescriptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionColor");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfBright = CursorUtil.getColumnIndexOrThrow(_cursor, "bright");
          final int _cursorIndexOfFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "favorited");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfLValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lValue");
          final int _cursorIndexOfAValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aValue");
          final int _cursorIndexOfBValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bValue");
          final int _cursorIndexOfPreparatorDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "preparator_disclaimer");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfColorOfTheYear = CursorUtil.getColumnIndexOrThrow(_cursor, "color_of_the_year");
          final int _cursorIndexOfHueId = CursorUtil.getColumnIndexOrThrow(_cursor, "hue_id");
          // Sized to the number of rows in the family.
          final List<ColorLocal> _result = new ArrayList<ColorLocal>(_cursor.getCount());
          // Rows arrive in id order, so the list is in id order as well.
          while(_cursor.moveToNext()) {
            final ColorLocal _item;
            _item = new ColorLocal();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            _item.setCode(_cursor.getString(_cursorIndexOfCode));
            final Integer _tmpFamily_id;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamily_id = null;
            } else {
              _tmpFamily_id = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            // Every item here has family_id equal to the argument, because of the filter.
            _item.setFamily_id(_tmpFamily_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUser_id(_tmpUser_id);
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescriptionColor(_cursor.getString(_cursorIndexOfDescriptionColor));
            _item.setDetail(_cursor.getString(_cursorIndexOfDetail));
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            _item.setRed(_tmpRed);
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            _item.setBlue(_tmpBlue);
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            _item.setGreen(_tmpGreen);
            _item.setGradient(_cursor.getString(_cursorIndexOfGradient));
            _item.setScore(_cursor.getString(_cursorIndexOfScore));
            final Integer _tmpBright;
            if (_cursor.isNull(_cursorIndexOfBright)) {
              _tmpBright = null;
            } else {
              _tmpBright = _cursor.getInt(_cursorIndexOfBright);
            }
            _item.setBright(_tmpBright);
            final Integer _tmpFavorited;
            if (_cursor.isNull(_cursorIndexOfFavorited)) {
              _tmpFavorited = null;
            } else {
              _tmpFavorited = _cursor.getInt(_cursorIndexOfFavorited);
            }
            _item.setFavorited(_tmpFavorited);
            _item.setHex(_cursor.getString(_cursorIndexOfHex));
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _item.setPosition(_tmpPosition);
            final Integer _tmpPage;
            if (_cursor.isNull(_cursorIndexOfPage)) {
              _tmpPage = null;
            } else {
              _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            }
            _item.setPage(_tmpPage);
            final Double _tmpLValue;
            if (_cursor.isNull(_cursorIndexOfLValue)) {
              _tmpLValue = null;
            } else {
              _tmpLValue = _cursor.getDouble(_cursorIndexOfLValue);
            }
            _item.setLValue(_tmpLValue);
            final Double _tmpAValue;
            if (_cursor.isNull(_cursorIndexOfAValue)) {
              _tmpAValue = null;
            } else {
              _tmpAValue = _cursor.getDouble(_cursorIndexOfAValue);
            }
            _item.setAValue(_tmpAValue);
            final Double _tmpBValue;
            if (_cursor.isNull(_cursorIndexOfBValue)) {
              _tmpBValue = null;
            } else {
              _tmpBValue = _cursor.getDouble(_cursorIndexOfBValue);
            }
            _item.setBValue(_tmpBValue);
            final boolean _tmpPreparator_disclaimer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPreparatorDisclaimer);
            _tmpPreparator_disclaimer = _tmp != 0;
            _item.setPreparator_disclaimer(_tmpPreparator_disclaimer);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            if (_tmp_1 == null) {
              _tmpSync = null;
            } else {
              _tmpSync = _tmp_1 != 0;
            }
            _item.setSync(_tmpSync);
            _item.setColor_of_the_year(_cursor.getString(_cursorIndexOfColorOfTheYear));
            final Integer _tmpHue_id;
            if (_cursor.isNull(_cursorIndexOfHueId)) {
              _tmpHue_id = null;
            } else {
              _tmpHue_id = _cursor.getInt(_cursorIndexOfHueId);
            }
            _item.setHue_id(_tmpHue_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Always closes and releases, even on an error while reading a row.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getColorsByHex(final String hex, Continuation<? super ColorLocal> continuation) {
    // Matching is plain text equality, so two spellings of the same value stored with different
    // case or prefix would not match each other.
    final String _sql = "SELECT * FROM color WHERE hex = ? ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null hex binds SQL NULL, which matches nothing, so the result is null.
    if (hex == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hex);
    }
    // Query executor, no transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<ColorLocal>() {
      @Override
      public ColorLocal call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "family_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescriptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionColor");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfBright = CursorUtil.getColumnIndexOrThrow(_cursor, "bright");
          final int _cursorIndexOfFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "favorited");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfLValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lValue");
          final int _cursorIndexOfAValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aValue");
          final int _cursorIndexOfBValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bValue");
          final int _cursorIndexOfPreparatorDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "preparator_disclaimer");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfColorOfTheYear = CursorUtil.getColumnIndexOrThrow(_cursor, "color_of_the_year");
          final int _cursorIndexOfHueId = CursorUtil.getColumnIndexOrThrow(_cursor, "hue_id");
          final ColorLocal _result;
          // Only the first row in id order is mapped; other colors with the same hex are ignored.
          if(_cursor.moveToFirst()) {
            _result = new ColorLocal();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            _result.setCode(_cursor.getString(_cursorIndexOfCode));
            final Integer _tmpFamily_id;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamily_id = null;
            } else {
              _tmpFamily_id = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            _result.setFamily_id(_tmpFamily_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _result.setUser_id(_tmpUser_id);
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setDescriptionColor(_cursor.getString(_cursorIndexOfDescriptionColor));
            _result.setDetail(_cursor.getString(_cursorIndexOfDetail));
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            _result.setRed(_tmpRed);
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            _result.setBlue(_tmpBlue);
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            _result.setGreen(_tmpGreen);
            _result.setGradient(_cursor.getString(_cursorIndexOfGradient));
            _result.setScore(_cursor.getString(_cursorIndexOfScore));
            final Integer _tmpBright;
            if (_cursor.isNull(_cursorIndexOfBright)) {
              _tmpBright = null;
            } else {
              _tmpBright = _cursor.getInt(_cursorIndexOfBright);
            }
            _result.setBright(_tmpBright);
            final Integer _tmpFavorited;
            if (_cursor.isNull(_cursorIndexOfFavorited)) {
              _tmpFavorited = null;
            } else {
              _tmpFavorited = _cursor.getInt(_cursorIndexOfFavorited);
            }
            _result.setFavorited(_tmpFavorited);
            // The returned hex equals the argument, since that is the filter.
            _result.setHex(_cursor.getString(_cursorIndexOfHex));
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _result.setPosition(_tmpPosition);
            final Integer _tmpPage;
            if (_cursor.isNull(_cursorIndexOfPage)) {
              _tmpPage = null;
            } else {
              _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            }
            _result.setPage(_tmpPage);
            final Double _tmpLValue;
            if (_cursor.isNull(_cursorIndexOfLValue)) {
              _tmpLValue = null;
            } else {
              _tmpLValue = _cursor.getDouble(_cursorIndexOfLValue);
            }
            _result.setLValue(_tmpLValue);
            final Double _tmpAValue;
            if (_cursor.isNull(_cursorIndexOfAValue)) {
              _tmpAValue = null;
            } else {
              _tmpAValue = _cursor.getDouble(_cursorIndexOfAValue);
            }
            _result.setAValue(_tmpAValue);
            final Double _tmpBValue;
            if (_cursor.isNull(_cursorIndexOfBValue)) {
              _tmpBValue = null;
            } else {
              _tmpBValue = _cursor.getDouble(_cursorIndexOfBValue);
            }
            _result.setBValue(_tmpBValue);
            final boolean _tmpPreparator_disclaimer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPreparatorDisclaimer);
            _tmpPreparator_disclaimer = _tmp != 0;
            _result.setPreparator_disclaimer(_tmpPreparator_disclaimer);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            if (_tmp_1 == null) {
              _tmpSync = null;
            } else {
              _tmpSync = _tmp_1 != 0;
            }
            _result.setSync(_tmpSync);
            _result.setColor_of_the_year(_cursor.getString(_cursorIndexOfColorOfTheYear));
            final Integer _tmpHue_id;
            if (_cursor.isNull(_cursorIndexOfHueId)) {
              _tmpHue_id = null;
            } else {
              _tmpHue_id = _cursor.getInt(_cursorIndexOfHueId);
            }
            _result.setHue_id(_tmpHue_id);
          } else {
            // No color has this hex, so null is returned.
            _result = null;
          }
          return _result;
        } finally {
          // Cleanup happens whether a color was found or not.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object isFavoriteColor(final int id, final int userId,
      Continuation<? super ColorLocal> continuation) {
    // All three conditions must hold: id equal to the first argument, favorited exactly 1, and
    // user_id equal to the second argument.
    final String _sql = "SELECT * FROM color WHERE id = ? and favorited = 1 AND user_id = ? ORDER BY id";
    // Two argument slots, one for each placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The first placeholder in the SQL text is the id, so id goes into index 1.
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    // userId fills the second placeholder; swapping the two binds would look for a color whose id
    // equals the user id.
    _statement.bindLong(_argIndex, userId);
    // Runs on the query executor without a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<ColorLocal>() {
      @Override
      public ColorLocal call() throws Exception {
        // At most the rows with that id that also pass the favorite and user tests come back.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "family_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescriptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionColor");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfBright = CursorUtil.getColumnIndexOrThrow(_cursor, "bright");
          final int _cursorIndexOfFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "favorited");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfLValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lValue");
          final int _cursorIndexOfAValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aValue");
          final int _cursorIndexOfBValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bValue");
          final int _cursorIndexOfPreparatorDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "preparator_disclaimer");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfColorOfTheYear = CursorUtil.getColumnIndexOrThrow(_cursor, "color_of_the_year");
          final int _cursorIndexOfHueId = CursorUtil.getColumnIndexOrThrow(_cursor, "hue_id");
          final ColorLocal _result;
          // False here means at least one condition failed: unknown id, not favorited, or a
          // different user.
          if(_cursor.moveToFirst()) {
            _result = new ColorLocal();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            _result.setCode(_cursor.getString(_cursorIndexOfCode));
            final Integer _tmpFamily_id;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamily_id = null;
            } else {
              _tmpFamily_id = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            _result.setFamily_id(_tmpFamily_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _result.setUser_id(_tmpUser_id);
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setDescriptionColor(_cursor.getString(_cursorIndexOfDescriptionColor));
            _result.setDetail(_cursor.getString(_cursorIndexOfDetail));
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            _result.setRed(_tmpRed);
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            _result.setBlue(_tmpBlue);
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            _result.setGreen(_tmpGreen);
            _result.setGradient(_cursor.getString(_cursorIndexOfGradient));
            _result.setScore(_cursor.getString(_cursorIndexOfScore));
            final Integer _tmpBright;
            if (_cursor.isNull(_cursorIndexOfBright)) {
              _tmpBright = null;
            } else {
              _tmpBright = _cursor.getInt(_cursorIndexOfBright);
            }
            _result.setBright(_tmpBright);
            final Integer _tmpFavorited;
            if (_cursor.isNull(_cursorIndexOfFavorited)) {
              _tmpFavorited = null;
            } else {
              _tmpFavorited = _cursor.getInt(_cursorIndexOfFavorited);
            }
            // Always 1 on this path, because the query requires it.
            _result.setFavorited(_tmpFavorited);
            _result.setHex(_cursor.getString(_cursorIndexOfHex));
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _result.setPosition(_tmpPosition);
            final Integer _tmpPage;
            if (_cursor.isNull(_cursorIndexOfPage)) {
              _tmpPage = null;
            } else {
              _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            }
            _result.setPage(_tmpPage);
            final Double _tmpLValue;
            if (_cursor.isNull(_cursorIndexOfLValue)) {
              _tmpLValue = null;
            } else {
              _tmpLValue = _cursor.getDouble(_cursorIndexOfLValue);
            }
            _result.setLValue(_tmpLValue);
            final Double _tmpAValue;
            if (_cursor.isNull(_cursorIndexOfAValue)) {
              _tmpAValue = null;
            } else {
              _tmpAValue = _cursor.getDouble(_cursorIndexOfAValue);
            }
            _result.setAValue(_tmpAValue);
            final Double _tmpBValue;
            if (_cursor.isNull(_cursorIndexOfBValue)) {
              _tmpBValue = null;
            } else {
              _tmpBValue = _cursor.getDouble(_cursorIndexOfBValue);
            }
            _result.setBValue(_tmpBValue);
            final boolean _tmpPreparator_disclaimer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPreparatorDisclaimer);
            _tmpPreparator_disclaimer = _tmp != 0;
            _result.setPreparator_disclaimer(_tmpPreparator_disclaimer);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            if (_tmp_1 == null) {
              _tmpSync = null;
            } else {
              _tmpSync = _tmp_1 != 0;
            }
            _result.setSync(_tmpSync);
            _result.setColor_of_the_year(_cursor.getString(_cursorIndexOfColorOfTheYear));
            final Integer _tmpHue_id;
            if (_cursor.isNull(_cursorIndexOfHueId)) {
              _tmpHue_id = null;
            } else {
              _tmpHue_id = _cursor.getInt(_cursorIndexOfHueId);
            }
            _result.setHue_id(_tmpHue_id);
          } else {
            // Null is the not-a-favorite answer.
            _result = null;
          }
          return _result;
        } finally {
          // Released in finally, whichever branch ran.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getColorForCombination(final int combinationId,
      Continuation<? super List<ColorLocal>> continuation) {
    // The parenthesised subquery yields a single value: the color_id of the combinations row whose
    // id is the argument; if several rows share that id, SQLite uses the first one the subquery
    // produces. If no row matches, the subquery gives NULL, the comparison is never true and the
    // list is empty.
    final String _sql = "SELECT * FROM color c WHERE (SELECT co.color_id FROM combinations co WHERE co.id = ?) = c.id ORDER BY c.id";
    // One argument slot, filled with combinationId for the subquery's placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // combinationId is compared with combinations.id, not with a color id.
    _statement.bindLong(_argIndex, combinationId);
    // Read only, no transaction, on the query executor.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ColorLocal>>() {
      @Override
      public List<ColorLocal> call() throws Exception {
        // The cursor columns are those of the color table alone, because the SELECT takes c.*
        // only.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "family_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescriptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionColor");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfBright = CursorUtil.getColumnIndexOrThrow(_cursor, "bright");
          final int _cursorIndexOfFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "favorited");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfLValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lValue");
          final int _cursorIndexOfAValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aValue");
          final int _cursorIndexOfBValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bValue");
          final int _cursorIndexOfPreparatorDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "preparator_disclaimer");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfColorOfTheYear = CursorUtil.getColumnIndexOrThrow(_cursor, "color_of_the_year");
          final int _cursorIndexOfHueId = CursorUtil.getColumnIndexOrThrow(_cursor, "hue_id");
          // Even though the subquery yields one color_id, the result is still returned as a list.
          final List<ColorLocal> _result = new ArrayList<ColorLocal>(_cursor.getCount());
          // Walks every returned row in id order.
          while(_cursor.moveToNext()) {
            final ColorLocal _item;
            _item = new ColorLocal();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            _item.setCode(_cursor.getString(_cursorIndexOfCode));
            final Integer _tmpFamily_id;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamily_id = null;
            } else {
              _tmpFamily_id = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            _item.setFamily_id(_tmpFamily_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUser_id(_tmpUser_id);
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescriptionColor(_cursor.getString(_cursorIndexOfDescriptionColor));
            _item.setDetail(_cursor.getString(_cursorIndexOfDetail));
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            _item.setRed(_tmpRed);
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            _item.setBlue(_tmpBlue);
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            _item.setGreen(_tmpGreen);
            _item.setGradient(_cursor.getString(_cursorIndexOfGradient));
            _item.setScore(_cursor.getString(_cursorIndexOfScore));
            final Integer _tmpBright;
            if (_cursor.isNull(_cursorIndexOfBright)) {
              _tmpBright = null;
            } else {
              _tmpBright = _cursor.getInt(_cursorIndexOfBright);
            }
            _item.setBright(_tmpBright);
            final Integer _tmpFavorited;
            if (_cursor.isNull(_cursorIndexOfFavorited)) {
              _tmpFavorited = null;
            } else {
              _tmpFavorited = _cursor.getInt(_cursorIndexOfFavorited);
            }
            // favorited is not filtered here, so it may hold any stored value.
            _item.setFavorited(_tmpFavorited);
            _item.setHex(_cursor.getString(_cursorIndexOfHex));
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _item.setPosition(_tmpPosition);
            final Integer _tmpPage;
            if (_cursor.isNull(_cursorIndexOfPage)) {
              _tmpPage = null;
            } else {
              _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            }
            _item.setPage(_tmpPage);
            final Double _tmpLValue;
            if (_cursor.isNull(_cursorIndexOfLValue)) {
              _tmpLValue = null;
            } else {
              _tmpLValue = _cursor.getDouble(_cursorIndexOfLValue);
            }
            _item.setLValue(_tmpLValue);
            final Double _tmpAValue;
            if (_cursor.isNull(_cursorIndexOfAValue)) {
              _tmpAValue = null;
            } else {
              _tmpAValue = _cursor.getDouble(_cursorIndexOfAValue);
            }
            _item.setAValue(_tmpAValue);
            final Double _tmpBValue;
            if (_cursor.isNull(_cursorIndexOfBValue)) {
              _tmpBValue = null;
            } else {
              _tmpBValue = _cursor.getDouble(_cursorIndexOfBValue);
            }
            _item.setBValue(_tmpBValue);
            final boolean _tmpPreparator_disclaimer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPreparatorDisclaimer);
            _tmpPreparator_disclaimer = _tmp != 0;
            _item.setPreparator_disclaimer(_tmpPreparator_disclaimer);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            if (_tmp_1 == null) {
              _tmpSync = null;
            } else {
              _tmpSync = _tmp_1 != 0;
            }
            _item.setSync(_tmpSync);
            _item.setColor_of_the_year(_cursor.getString(_cursorIndexOfColorOfTheYear));
            final Integer _tmpHue_id;
            if (_cursor.isNull(_cursorIndexOfHueId)) {
              _tmpHue_id = null;
            } else {
              _tmpHue_id = _cursor.getInt(_cursorIndexOfHueId);
            }
            _item.setHue_id(_tmpHue_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the statement pooled again even if the mapping fails.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns the colors whose id appears among the color_history ids. An empty history gives an
  // empty list. The query takes no parameters.
  @Override
  public Object getHistoryColors(Continuation<? super List<ColorLocal>> continuation) {
    // IN tests membership only, so a color id listed twice in color_history still yields one row,
    // and history ids with no matching color are simply absent from the result.
    final String _sql = "SELECT * FROM color c WHERE c.id IN (SELECT ch.id FROM color_history ch) ORDER BY c.id";
    // Zero argument slots; the subquery uses no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Read on the query executor without a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ColorLocal>>() {
      @Override
      public List<ColorLocal> call() throws Exception {
        // The cursor carries only color columns; the favorite flag from color_history is not part
        // of the result.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "family_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescriptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionColor");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfBright = CursorUtil.getColumnIndexOrThrow(_cursor, "bright");
          final int _cursorIndexOfFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "favorited");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfLValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lValue");
          final int _cursorIndexOfAValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aValue");
          final int _cursorIndexOfBValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bValue");
          final int _cursorIndexOfPreparatorDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "preparator_disclaimer");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfColorOfTheYear = CursorUtil.getColumnIndexOrThrow(_cursor, "color_of_the_year");
          final int _cursorIndexOfHueId = CursorUtil.getColumnIndexOrThrow(_cursor, "hue_id");
          // Sized to the number of matched colors, not the number of history entries.
          final List<ColorLocal> _result = new ArrayList<ColorLocal>(_cursor.getCount());
          // Rows come back in ascending color id, not in the order entries were added to the
          // history.
          while(_cursor.moveToNext()) {
            final ColorLocal _item;
            _item = new ColorLocal();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            _item.setCode(_cursor.getString(_cursorIndexOfCode));
            final Integer _tmpFamily_id;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamily_id = null;
            } else {
              _tmpFamily_id = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            _item.setFamily_id(_tmpFamily_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUser_id(_tmpUser_id);
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescriptionColor(_cursor.getString(_cursorIndexOfDescriptionColor));
            _item.setDetail(_cursor.getString(_cursorIndexOfDetail));
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            _item.setRed(_tmpRed);
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            _item.setBlue(_tmpBlue);
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            _item.setGreen(_tmpGreen);
            _item.setGradient(_cursor.getString(_cursorIndexOfGradient));
            _item.setScore(_cursor.getString(_cursorIndexOfScore));
            final Integer _tmpBright;
            if (_cursor.isNull(_cursorIndexOfBright)) {
              _tmpBright = null;
            } else {
              _tmpBright = _cursor.getInt(_cursorIndexOfBright);
            }
            _item.setBright(_tmpBright);
            final Integer _tmpFavorited;
            if (_cursor.isNull(_cursorIndexOfFavorited)) {
              _tmpFavorited = null;
            } else {
              _tmpFavorited = _cursor.getInt(_cursorIndexOfFavorited);
            }
            // This is the color's own favorited value, which may differ from the history entry's
            // favorite flag.
            _item.setFavorited(_tmpFavorited);
            _item.setHex(_cursor.getString(_cursorIndexOfHex));
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _item.setPosition(_tmpPosition);
            final Integer _tmpPage;
            if (_cursor.isNull(_cursorIndexOfPage)) {
              _tmpPage = null;
            } else {
              _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            }
            _item.setPage(_tmpPage);
            final Double _tmpLValue;
            if (_cursor.isNull(_cursorIndexOfLValue)) {
              _tmpLValue = null;
            } else {
              _tmpLValue = _cursor.getDouble(_cursorIndexOfLValue);
            }
            _item.setLValue(_tmpLValue);
            final Double _tmpAValue;
            if (_cursor.isNull(_cursorIndexOfAValue)) {
              _tmpAValue = null;
            } else {
              _tmpAValue = _cursor.getDouble(_cursorIndexOfAValue);
            }
            _item.setAValue(_tmpAValue);
            final Double _tmpBValue;
            if (_cursor.isNull(_cursorIndexOfBValue)) {
              _tmpBValue = null;
            } else {
              _tmpBValue = _cursor.getDouble(_cursorIndexOfBValue);
            }
            _item.setBValue(_tmpBValue);
            final boolean _tmpPreparator_disclaimer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPreparatorDisclaimer);
            _tmpPreparator_disclaimer = _tmp != 0;
            _item.setPreparator_disclaimer(_tmpPreparator_disclaimer);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            if (_tmp_1 == null) {
              _tmpSync = null;
            } else {
              _tmpSync = _tmp_1 != 0;
            }
            _item.setSync(_tmpSync);
            _item.setColor_of_the_year(_cursor.getString(_cursorIndexOfColorOfTheYear));
            final Integer _tmpHue_id;
            if (_cursor.isNull(_cursorIndexOfHueId)) {
              _tmpHue_id = null;
            } else {
              _tmpHue_id = _cursor.getInt(_cursorIndexOfHueId);
            }
            _item.setHue_id(_tmpHue_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Always frees the cursor and the pooled statement.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns the colors whose id is among the color_ids taken from color_trends for this trend_id.
  // If no trend row has that trend_id, the list is empty.
  @Override
  public Object getTrendColorList(final int trendId, Continuation<? super List<ColorLocal>> continuation) {
    // IN removes duplicates, so a color listed twice for this trend still appears once, and
    // results are sorted by color id rather than by the position stored in color_trends.
    final String _sql = "SELECT * FROM color c WHERE c.id IN (SELECT ct.color_id FROM color_trends ct WHERE ct.trend_id = ?) ORDER BY c.id";
    // One argument slot, for the trend id used by the subquery.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // trendId is compared with color_trends.trend_id inside the subquery, not with any column of
    // color.
    _statement.bindLong(_argIndex, trendId);
    // No transaction; query executor.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ColorLocal>>() {
      @Override
      public List<ColorLocal> call() throws Exception {
        // Only color columns come back; position and main from color_trends are not included.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "family_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescriptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionColor");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfBright = CursorUtil.getColumnIndexOrThrow(_cursor, "bright");
          final int _cursorIndexOfFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "favorited");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfLValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lValue");
          final int _cursorIndexOfAValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aValue");
          final int _cursorIndexOfBValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bValue");
          final int _cursorIndexOfPreparatorDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "preparator_disclaimer");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfColorOfTheYear = CursorUtil.getColumnIndexOrThrow(_cursor, "color_of_the_year");
          final int _cursorIndexOfHueId = CursorUtil.getColumnIndexOrThrow(_cursor, "hue_id");
          // Preallocated to the count of distinct matched colors.
          final List<ColorLocal> _result = new ArrayList<ColorLocal>(_cursor.getCount());
          // Colors arrive in id order; to get them in trend position order, getColorTrends gives
          // the positions.
          while(_cursor.moveToNext()) {
            final ColorLocal _item;
            _item = new ColorLocal();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            _item.setCode(_cursor.getString(_cursorIndexOfCode));
            final Integer _tmpFamily_id;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamily_id = null;
            } else {
              _tmpFamily_id = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            _item.setFamily_id(_tmpFamily_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUser_id(_tmpUser_id);
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescriptionColor(_cursor.getString(_cursorIndexOfDescriptionColor));
            _item.setDetail(_cursor.getString(_cursorIndexOfDetail));
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            _item.setRed(_tmpRed);
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            _item.setBlue(_tmpBlue);
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            _item.setGreen(_tmpGreen);
            _item.setGradient(_cursor.getString(_cursorIndexOfGradient));
            _item.setScore(_cursor.getString(_cursorIndexOfScore));
            final Integer _tmpBright;
            if (_cursor.isNull(_cursorIndexOfBright)) {
              _tmpBright = null;
            } else {
              _tmpBright = _cursor.getInt(_cursorIndexOfBright);
            }
            _item.setBright(_tmpBright);
            final Integer _tmpFavorited;
            if (_cursor.isNull(_cursorIndexOfFavorited)) {
              _tmpFavorited = null;
            } else {
              _tmpFavorited = _cursor.getInt(_cursorIndexOfFavorited);
            }
            _item.setFavorited(_tmpFavorited);
            _item.setHex(_cursor.getString(_cursorIndexOfHex));
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            // This position is the color row's own column, not the position from color_trends.
            _item.setPosition(_tmpPosition);
            final Integer _tmpPage;
            if (_cursor.isNull(_cursorIndexOfPage)) {
              _tmpPage = null;
            } else {
              _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            }
            _item.setPage(_tmpPage);
            final Double _tmpLValue;
            if (_cursor.isNull(_cursorIndexOfLValue)) {
              _tmpLValue = null;
            } else {
              _tmpLValue = _cursor.getDouble(_cursorIndexOfLValue);
            }
            _item.setLValue(_tmpLValue);
            final Double _tmpAValue;
            if (_cursor.isNull(_cursorIndexOfAValue)) {
              _tmpAValue = null;
            } else {
              _tmpAValue = _cursor.getDouble(_cursorIndexOfAValue);
            }
            _item.setAValue(_tmpAValue);
            final Double _tmpBValue;
            if (_cursor.isNull(_cursorIndexOfBValue)) {
              _tmpBValue = null;
            } else {
              _tmpBValue = _cursor.getDouble(_cursorIndexOfBValue);
            }
            _item.setBValue(_tmpBValue);
            final boolean _tmpPreparator_disclaimer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPreparatorDisclaimer);
            _tmpPreparator_disclaimer = _tmp != 0;
            _item.setPreparator_disclaimer(_tmpPreparator_disclaimer);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            if (_tmp_1 == null) {
              _tmpSync = null;
            } else {
              _tmpSync = _tmp_1 != 0;
            }
            _item.setSync(_tmpSync);
            _item.setColor_of_the_year(_cursor.getString(_cursorIndexOfColorOfTheYear));
            final Integer _tmpHue_id;
            if (_cursor.isNull(_cursorIndexOfHueId)) {
              _tmpHue_id = null;
            } else {
              _tmpHue_id = _cursor.getInt(_cursorIndexOfHueId);
            }
            _item.setHue_id(_tmpHue_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor and statement are freed in every case.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getFirstColorFavoritePendingSync(Continuation<? super ColorLocal> continuation) {
    // sync = 0 matches rows saved with sync false; rows with sync 1 or NULL are skipped. With rows
    // id 3 sync 1, id 5 sync 0 and id 8 sync 0, ORDER BY id with LIMIT 1 returns only the color
    // with id 5.
    final String _sql = "SELECT * FROM color WHERE sync = 0 ORDER BY id LIMIT 1";
    // No placeholders, so zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs outside a transaction; if a caller then updates sync, that happens through a separate
    // call.
    return CoroutinesRoom.execute(__db, false, new Callable<ColorLocal>() {
      @Override
      public ColorLocal call() throws Exception {
        // LIMIT 1 means the cursor holds at most one row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "family_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescriptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionColor");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfBright = CursorUtil.getColumnIndexOrThrow(_cursor, "bright");
          final int _cursorIndexOfFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "favorited");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfLValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lValue");
          final int _cursorIndexOfAValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aValue");
          final int _cursorIndexOfBValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bValue");
          final int _cursorIndexOfPreparatorDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "preparator_disclaimer");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfColorOfTheYear = CursorUtil.getColumnIndexOrThrow(_cursor, "color_of_the_year");
          final int _cursorIndexOfHueId = CursorUtil.getColumnIndexOrThrow(_cursor, "hue_id");
          final ColorLocal _result;
          // An empty cursor means nothing is pending, and the method returns null.
          if(_cursor.moveToFirst()) {
            _result = new ColorLocal();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            _result.setCode(_cursor.getString(_cursorIndexOfCode));
            final Integer _tmpFamily_id;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamily_id = null;
            } else {
              _tmpFamily_id = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            _result.setFamily_id(_tmpFamily_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _result.setUser_id(_tmpUser_id);
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setDescriptionColor(_cursor.getString(_cursorIndexOfDescriptionColor));
            _result.setDetail(_cursor.getString(_cursorIndexOfDetail));
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            _result.setRed(_tmpRed);
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            _result.setBlue(_tmpBlue);
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            _result.setGreen(_tmpGreen);
            _result.setGradient(_cursor.getString(_cursorIndexOfGradient));
            _result.setScore(_cursor.getString(_cursorIndexOfScore));
            final Integer _tmpBright;
            if (_cursor.isNull(_cursorIndexOfBright)) {
              _tmpBright = null;
            } else {
              _tmpBright = _cursor.getInt(_cursorIndexOfBright);
            }
            _result.setBright(_tmpBright);
            final Integer _tmpFavorited;
            if (_cursor.isNull(_cursorIndexOfFavorited)) {
              _tmpFavorited = null;
            } else {
              _tmpFavorited = _cursor.getInt(_cursorIndexOfFavorited);
            }
            // favorited is copied as stored; the query does not require it to be 1.
            _result.setFavorited(_tmpFavorited);
            _result.setHex(_cursor.getString(_cursorIndexOfHex));
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _result.setPosition(_tmpPosition);
            final Integer _tmpPage;
            if (_cursor.isNull(_cursorIndexOfPage)) {
              _tmpPage = null;
            } else {
              _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            }
            _result.setPage(_tmpPage);
            final Double _tmpLValue;
            if (_cursor.isNull(_cursorIndexOfLValue)) {
              _tmpLValue = null;
            } else {
              _tmpLValue = _cursor.getDouble(_cursorIndexOfLValue);
            }
            _result.setLValue(_tmpLValue);
            final Double _tmpAValue;
            if (_cursor.isNull(_cursorIndexOfAValue)) {
              _tmpAValue = null;
            } else {
              _tmpAValue = _cursor.getDouble(_cursorIndexOfAValue);
            }
            _result.setAValue(_tmpAValue);
            final Double _tmpBValue;
            if (_cursor.isNull(_cursorIndexOfBValue)) {
              _tmpBValue = null;
            } else {
              _tmpBValue = _cursor.getDouble(_cursorIndexOfBValue);
            }
            _result.setBValue(_tmpBValue);
            final boolean _tmpPreparator_disclaimer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPreparatorDisclaimer);
            _tmpPreparator_disclaimer = _tmp != 0;
            _result.setPreparator_disclaimer(_tmpPreparator_disclaimer);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            if (_tmp_1 == null) {
              _tmpSync = null;
            } else {
              _tmpSync = _tmp_1 != 0;
            }
            // On this path sync was 0 in the row, so it reads back as false.
            _result.setSync(_tmpSync);
            _result.setColor_of_the_year(_cursor.getString(_cursorIndexOfColorOfTheYear));
            final Integer _tmpHue_id;
            if (_cursor.isNull(_cursorIndexOfHueId)) {
              _tmpHue_id = null;
            } else {
              _tmpHue_id = _cursor.getInt(_cursorIndexOfHueId);
            }
            _result.setHue_id(_tmpHue_id);
          } else {
            // Null tells the caller that no color has sync 0.
            _result = null;
          }
          return _result;
        } finally {
          // The statement goes back to the pool whether a color was found or not.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Three conditions must all hold: c.id is among the history entries with favorite = 1, the
  // color's favorited is 1, and its user_id equals userId. If no history entry has favorite = 1,
  // the list is empty.
  @Override
  public Object getFavotireColorHistory(final int userId, Continuation<? super List<ColorLocal>> continuation) {
    // A history entry saved with favorite true is stored as 1 by insertColorHistory, so only those
    // entries count; entries saved with favorite false or null never match ch.favorite = 1.
    final String _sql = "SELECT * FROM color c WHERE c.id IN (SELECT ch.id FROM color_history ch WHERE ch.favorite = 1) and c.favorited = 1 and c.user_id = ? ORDER BY c.id";
    // One argument slot; the subquery has no placeholder, only the outer user_id test does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // userId is the only bound value and fills the c.user_id placeholder.
    _statement.bindLong(_argIndex, userId);
    // Read on the query executor, no transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ColorLocal>>() {
      @Override
      public List<ColorLocal> call() throws Exception {
        // The cursor returns color columns only.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "family_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescriptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionColor");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfBright = CursorUtil.getColumnIndexOrThrow(_cursor, "bright");
          final int _cursorIndexOfFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "favorited");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfLValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lValue");
          final int _cursorIndexOfAValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aValue");
          final int _cursorIndexOfBValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bValue");
          final int _cursorIndexOfPreparatorDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "preparator_disclaimer");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfColorOfTheYear = CursorUtil.getColumnIndexOrThrow(_cursor, "color_of_the_year");
          final int _cursorIndexOfHueId = CursorUtil.getColumnIndexOrThrow(_cursor, "hue_id");
          // Sized to the number of colors passing all three tests.
          final List<ColorLocal> _result = new ArrayList<ColorLocal>(_cursor.getCount());
          // Ordered by color id, not by when the history entries were written.
          while(_cursor.moveToNext()) {
            final ColorLocal _item;
            _item = new ColorLocal();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            _item.setCode(_cursor.getString(_cursorIndexOfCode));
            final Integer _tmpFamily_id;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamily_id = null;
            } else {
              _tmpFamily_id = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            _item.setFamily_id(_tmpFamily_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUser_id(_tmpUser_id);
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescriptionColor(_cursor.getString(_cursorIndexOfDescriptionColor));
            _item.setDetail(_cursor.getString(_cursorIndexOfDetail));
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            _item.setRed(_tmpRed);
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            _item.setBlue(_tmpBlue);
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            _item.setGreen(_tmpGreen);
            _item.setGradient(_cursor.getString(_cursorIndexOfGradient));
            _item.setScore(_cursor.getString(_cursorIndexOfScore));
            final Integer _tmpBright;
            if (_cursor.isNull(_cursorIndexOfBright)) {
              _tmpBright = null;
            } else {
              _tmpBright = _cursor.getInt(_cursorIndexOfBright);
            }
            _item.setBright(_tmpBright);
            final Integer _tmpFavorited;
            if (_cursor.isNull(_cursorIndexOfFavorited)) {
              _tmpFavorited = null;
            } else {
              _tmpFavorited = _cursor.getInt(_cursorIndexOfFavorited);
            }
            // Always 1 here, because c.favorited = 1 is part of the filter.
            _item.setFavorited(_tmpFavorited);
            _item.setHex(_cursor.getString(_cursorIndexOfHex));
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _item.setPosition(_tmpPosition);
            final Integer _tmpPage;
            if (_cursor.isNull(_cursorIndexOfPage)) {
              _tmpPage = null;
            } else {
              _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            }
            _item.setPage(_tmpPage);
            final Double _tmpLValue;
            if (_cursor.isNull(_cursorIndexOfLValue)) {
              _tmpLValue = null;
            } else {
              _tmpLValue = _cursor.getDouble(_cursorIndexOfLValue);
            }
            _item.setLValue(_tmpLValue);
            final Double _tmpAValue;
            if (_cursor.isNull(_cursorIndexOfAValue)) {
              _tmpAValue = null;
            } else {
              _tmpAValue = _cursor.getDouble(_cursorIndexOfAValue);
            }
            _item.setAValue(_tmpAValue);
            final Double _tmpBValue;
            if (_cursor.isNull(_cursorIndexOfBValue)) {
              _tmpBValue = null;
            } else {
              _tmpBValue = _cursor.getDouble(_cursorIndexOfBValue);
            }
            _item.setBValue(_tmpBValue);
            final boolean _tmpPreparator_disclaimer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPreparatorDisclaimer);
            _tmpPreparator_disclaimer = _tmp != 0;
            _item.setPreparator_disclaimer(_tmpPreparator_disclaimer);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            if (_tmp_1 == null) {
              _tmpSync = null;
            } else {
              _tmpSync = _tmp_1 != 0;
            }
            _item.setSync(_tmpSync);
            _item.setColor_of_the_year(_cursor.getString(_cursorIndexOfColorOfTheYear));
            final Integer _tmpHue_id;
            if (_cursor.isNull(_cursorIndexOfHueId)) {
              _tmpHue_id = null;
            } else {
              _tmpHue_id = _cursor.getInt(_cursorIndexOfHueId);
            }
            _item.setHue_id(_tmpHue_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cleanup runs on both success and failure.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Binds colorId at index 1 and userId at index 2, in the order the placeholders appear. If no
  // history entry has favorite = 1, the list is empty.
  @Override
  public Object getFavotireColorHistoryByColorId(final int colorId, final int userId,
      Continuation<? super List<ColorLocal>> continuation) {
    // Adds c.id = ? to the favorite-history filter, so the list holds only rows with that one
    // color id, and only if that id has a favorite history entry, the color is favorited and it
    // belongs to the user.
    final String _sql = "SELECT * FROM color c WHERE c.id IN (SELECT ch.id FROM color_history ch WHERE ch.favorite = 1) and c.id = ? and c.favorited = 1 and c.user_id = ? ORDER BY c.id";
    // Two argument slots, for the color id and the user id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Index 1 is compared with c.id.
    _statement.bindLong(_argIndex, colorId);
    _argIndex = 2;
    // userId fills the c.user_id placeholder, which comes second in the SQL text.
    _statement.bindLong(_argIndex, userId);
    // No transaction; query executor.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ColorLocal>>() {
      @Override
      public List<ColorLocal> call() throws Exception {
        // Any matching rows all share the requested color id.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "family_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescriptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionColor");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfBright = CursorUtil.getColumnIndexOrThrow(_cursor, "bright");
          final int _cursorIndexOfFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "favorited");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfLValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lValue");
          final int _cursorIndexOfAValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aValue");
          final int _cursorIndexOfBValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bValue");
          final int _cursorIndexOfPreparatorDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "preparator_disclaimer");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfColorOfTheYear = CursorUtil.getColumnIndexOrThrow(_cursor, "color_of_the_year");
          final int _cursorIndexOfHueId = CursorUtil.getColumnIndexOrThrow(_cursor, "hue_id");
          // Sized to the number of matching rows.
          final List<ColorLocal> _result = new ArrayList<ColorLocal>(_cursor.getCount());
          // The caller receives a list rather than a single color, and tests emptiness to learn
          // whether the color is a favorite.
          while(_cursor.moveToNext()) {
            final ColorLocal _item;
            _item = new ColorLocal();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            _item.setCode(_cursor.getString(_cursorIndexOfCode));
            final Integer _tmpFamily_id;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamily_id = null;
            } else {
              _tmpFamily_id = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            _item.setFamily_id(_tmpFamily_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUser_id(_tmpUser_id);
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescriptionColor(_cursor.getString(_cursorIndexOfDescriptionColor));
            _item.setDetail(_cursor.getString(_cursorIndexOfDetail));
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            _item.setRed(_tmpRed);
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            _item.setBlue(_tmpBlue);
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            _item.setGreen(_tmpGreen);
            _item.setGradient(_cursor.getString(_cursorIndexOfGradient));
            _item.setScore(_cursor.getString(_cursorIndexOfScore));
            final Integer _tmpBright;
            if (_cursor.isNull(_cursorIndexOfBright)) {
              _tmpBright = null;
            } else {
              _tmpBright = _cursor.getInt(_cursorIndexOfBright);
            }
            _item.setBright(_tmpBright);
            final Integer _tmpFavorited;
            if (_cursor.isNull(_cursorIndexOfFavorited)) {
              _tmpFavorited = null;
            } else {
              _tmpFavorited = _cursor.getInt(_cursorIndexOfFavorited);
            }
            // Always 1 on this path, as the filter requires.
            _item.setFavorited(_tmpFavorited);
            _item.setHex(_cursor.getString(_cursorIndexOfHex));
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _item.setPosition(_tmpPosition);
            final Integer _tmpPage;
            if (_cursor.isNull(_cursorIndexOfPage)) {
              _tmpPage = null;
            } else {
              _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            }
            _item.setPage(_tmpPage);
            final Double _tmpLValue;
            if (_cursor.isNull(_cursorIndexOfLValue)) {
              _tmpLValue = null;
            } else {
              _tmpLValue = _cursor.getDouble(_cursorIndexOfLValue);
            }
            _item.setLValue(_tmpLValue);
            final Double _tmpAValue;
            if (_cursor.isNull(_cursorIndexOfAValue)) {
              _tmpAValue = null;
            } else {
              _tmpAValue = _cursor.getDouble(_cursorIndexOfAValue);
            }
            _item.setAValue(_tmpAValue);
            final Double _tmpBValue;
            if (_cursor.isNull(_cursorIndexOfBValue)) {
              _tmpBValue = null;
            } else {
              _tmpBValue = _cursor.getDouble(_cursorIndexOfBValue);
            }
            _item.setBValue(_tmpBValue);
            final boolean _tmpPreparator_disclaimer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPreparatorDisclaimer);
            _tmpPreparator_disclaimer = _tmp != 0;
            _item.setPreparator_disclaimer(_tmpPreparator_disclaimer);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            if (_tmp_1 == null) {
              _tmpSync = null;
            } else {
              _tmpSync = _tmp_1 != 0;
            }
            _item.setSync(_tmpSync);
            _item.setColor_of_the_year(_cursor.getString(_cursorIndexOfColorOfTheYear));
            final Integer _tmpHue_id;
            if (_cursor.isNull(_cursorIndexOfHueId)) {
              _tmpHue_id = null;
            } else {
              _tmpHue_id = _cursor.getInt(_cursorIndexOfHueId);
            }
            _item.setHue_id(_tmpHue_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor closed and statement returned in every case.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getColorsOfYear(Continuation<? super List<ColorLocal>> continuation) {
    // NOTNULL is SQLite's postfix form of IS NOT NULL. The SQL has no ORDER BY, so rows come in
    // whatever order SQLite produces them and callers should not rely on id order here.
    final String _sql = "SELECT * FROM color WHERE color_of_the_year NOTNULL";
    // Zero argument slots; nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Read on the query executor without a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ColorLocal>>() {
      @Override
      public List<ColorLocal> call() throws Exception {
        // The cursor holds only colors with a color_of_the_year value.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "family_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescriptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionColor");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfBright = CursorUtil.getColumnIndexOrThrow(_cursor, "bright");
          final int _cursorIndexOfFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "favorited");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfLValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lValue");
          final int _cursorIndexOfAValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aValue");
          final int _cursorIndexOfBValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bValue");
          final int _cursorIndexOfPreparatorDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "preparator_disclaimer");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfColorOfTheYear = CursorUtil.getColumnIndexOrThrow(_cursor, "color_of_the_year");
          final int _cursorIndexOfHueId = CursorUtil.getColumnIndexOrThrow(_cursor, "hue_id");
          // Preallocated to the count of such colors.
          final List<ColorLocal> _result = new ArrayList<ColorLocal>(_cursor.getCount());
          // Each row becomes a new ColorLocal in cursor order.
          while(_cursor.moveToNext()) {
            final ColorLocal _item;
            _item = new ColorLocal();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            _item.setCode(_cursor.getString(_cursorIndexOfCode));
            final Integer _tmpFamily_id;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamily_id = null;
            } else {
              _tmpFamily_id = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            _item.setFamily_id(_tmpFamily_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUser_id(_tmpUser_id);
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescriptionColor(_cursor.getString(_cursorIndexOfDescriptionColor));
            _item.setDetail(_cursor.getString(_cursorIndexOfDetail));
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            _item.setRed(_tmpRed);
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            _item.setBlue(_tmpBlue);
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            _item.setGreen(_tmpGreen);
            _item.setGradient(_cursor.getString(_cursorIndexOfGradient));
            _item.setScore(_cursor.getString(_cursorIndexOfScore));
            final Integer _tmpBright;
            if (_cursor.isNull(_cursorIndexOfBright)) {
              _tmpBright = null;
            } else {
              _tmpBright = _cursor.getInt(_cursorIndexOfBright);
            }
            _item.setBright(_tmpBright);
            final Integer _tmpFavorited;
            if (_cursor.isNull(_cursorIndexOfFavorited)) {
              _tmpFavorited = null;
            } else {
              _tmpFavorited = _cursor.getInt(_cursorIndexOfFavorited);
            }
            _item.setFavorited(_tmpFavorited);
            _item.setHex(_cursor.getString(_cursorIndexOfHex));
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _item.setPosition(_tmpPosition);
            final Integer _tmpPage;
            if (_cursor.isNull(_cursorIndexOfPage)) {
              _tmpPage = null;
            } else {
              _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            }
            _item.setPage(_tmpPage);
            final Double _tmpLValue;
            if (_cursor.isNull(_cursorIndexOfLValue)) {
              _tmpLValue = null;
            } else {
              _tmpLValue = _cursor.getDouble(_cursorIndexOfLValue);
            }
            _item.setLValue(_tmpLValue);
            final Double _tmpAValue;
            if (_cursor.isNull(_cursorIndexOfAValue)) {
              _tmpAValue = null;
            } else {
              _tmpAValue = _cursor.getDouble(_cursorIndexOfAValue);
            }
            _item.setAValue(_tmpAValue);
            final Double _tmpBValue;
            if (_cursor.isNull(_cursorIndexOfBValue)) {
              _tmpBValue = null;
            } else {
              _tmpBValue = _cursor.getDouble(_cursorIndexOfBValue);
            }
            _item.setBValue(_tmpBValue);
            final boolean _tmpPreparator_disclaimer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPreparatorDisclaimer);
            _tmpPreparator_disclaimer = _tmp != 0;
            _item.setPreparator_disclaimer(_tmpPreparator_disclaimer);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            if (_tmp_1 == null) {
              _tmpSync = null;
            } else {
              _tmpSync = _tmp_1 != 0;
            }
            _item.setSync(_tmpSync);
            // Never null on this path, since the query excludes NULL values.
            _item.setColor_of_the_year(_cursor.getString(_cursorIndexOfColorOfTheYear));
            final Integer _tmpHue_id;
            if (_cursor.isNull(_cursorIndexOfHueId)) {
              _tmpHue_id = null;
            } else {
              _tmpHue_id = _cursor.getInt(_cursorIndexOfHueId);
            }
            _item.setHue_id(_tmpHue_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Always frees the cursor and the pooled statement.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getColorTrends(Continuation<? super List<ColorTrendsLocal>> continuation) {
    // SQLite sorts NULL before every number in ascending order, so trend rows with no position
    // come first; positions 2, NULL and 1 come back as NULL, 1, 2.
    final String _sql = "SELECT * FROM color_trends ORDER BY position";
    // No placeholders, so no argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Query executor, no transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ColorTrendsLocal>>() {
      @Override
      public List<ColorTrendsLocal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only five columns are read here: id, color_id, trend_id, position and main.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
          final int _cursorIndexOfTrendId = CursorUtil.getColumnIndexOrThrow(_cursor, "trend_id");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfMain = CursorUtil.getColumnIndexOrThrow(_cursor, "main");
          // Sized to the number of trend rows.
          final List<ColorTrendsLocal> _result = new ArrayList<ColorTrendsLocal>(_cursor.getCount());
          // Walks every trend row in position order.
          while(_cursor.moveToNext()) {
            final ColorTrendsLocal _item;
            // All five columns are nullable Integers, so each is checked with isNull before getInt
            // and a NULL stays null.
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpColorId;
            if (_cursor.isNull(_cursorIndexOfColorId)) {
              _tmpColorId = null;
            } else {
              _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
            }
            final Integer _tmpTrendId;
            if (_cursor.isNull(_cursorIndexOfTrendId)) {
              _tmpTrendId = null;
            } else {
              _tmpTrendId = _cursor.getInt(_cursorIndexOfTrendId);
            }
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            // main is kept as an Integer rather than converted to a boolean.
            final Integer _tmpMain;
            if (_cursor.isNull(_cursorIndexOfMain)) {
              _tmpMain = null;
            } else {
              _tmpMain = _cursor.getInt(_cursorIndexOfMain);
            }
            // Unlike ColorLocal, this type is built through its constructor, with values passed in
            // the order id, color_id, trend_id, position, main; swapping two arguments would
            // silently mix up the fields, since all five are Integers.
            _item = new ColorTrendsLocal(_tmpId,_tmpColorId,_tmpTrendId,_tmpPosition,_tmpMain);
            // Added in position order, so the list keeps the sort from the SQL.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor closed and statement returned even if mapping fails.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getColorByFamilyIdAndHue(final int familyId, final int hueId,
      Continuation<? super List<ColorLocal>> continuation) {
    // Both conditions must hold; a color with a NULL hue_id or NULL family_id is never returned.
    final String _sql = "SELECT * FROM color WHERE family_id = ? and hue_id = ? ORDER BY id";
    // Two argument slots, filled in the order the placeholders appear.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // familyId fills the family_id placeholder, which is first in the SQL text.
    _statement.bindLong(_argIndex, familyId);
    _argIndex = 2;
    // hueId fills the second placeholder; swapping the two binds would look for the family with
    // the hue's number.
    _statement.bindLong(_argIndex, hueId);
    // No transaction; query executor.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ColorLocal>>() {
      @Override
      public List<ColorLocal> call() throws Exception {
        // Only colors of that family and hue come back.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "family_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescriptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionColor");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfBright = CursorUtil.getColumnIndexOrThrow(_cursor, "bright");
          final int _cursorIndexOfFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "favorited");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfLValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lValue");
          final int _cursorIndexOfAValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aValue");
          final int _cursorIndexOfBValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bValue");
          final int _cursorIndexOfPreparatorDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "preparator_disclaimer");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfColorOfTheYear = CursorUtil.getColumnIndexOrThrow(_cursor, "color_of_the_year");
          final int _cursorIndexOfHueId = CursorUtil.getColumnIndexOrThrow(_cursor, "hue_id");
          // Preallocated to the number of matching colors.
          final List<ColorLocal> _result = new ArrayList<ColorLocal>(_cursor.getCount());
          // Rows come back in id order.
          while(_cursor.moveToNext()) {
            final ColorLocal _item;
            _item = new ColorLocal();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            _item.setCode(_cursor.getString(_cursorIndexOfCode));
            final Integer _tmpFamily_id;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamily_id = null;
            } else {
              _tmpFamily_id = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            _item.setFamily_id(_tmpFamily_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUser_id(_tmpUser_id);
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescriptionColor(_cursor.getString(_cursorIndexOfDescriptionColor));
            _item.setDetail(_cursor.getString(_cursorIndexOfDetail));
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            _item.setRed(_tmpRed);
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            _item.setBlue(_tmpBlue);
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            _item.setGreen(_tmpGreen);
            _item.setGradient(_cursor.getString(_cursorIndexOfGradient));
            _item.setScore(_cursor.getString(_cursorIndexOfScore));
            final Integer _tmpBright;
            if (_cursor.isNull(_cursorIndexOfBright)) {
              _tmpBright = null;
            } else {
              _tmpBright = _cursor.getInt(_cursorIndexOfBright);
            }
            _item.setBright(_tmpBright);
            final Integer _tmpFavorited;
            if (_cursor.isNull(_cursorIndexOfFavorited)) {
              _tmpFavorited = null;
            } else {
              _tmpFavorited = _cursor.getInt(_cursorIndexOfFavorited);
            }
            _item.setFavorited(_tmpFavorited);
            _item.setHex(_cursor.getString(_cursorIndexOfHex));
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _item.setPosition(_tmpPosition);
            final Integer _tmpPage;
            if (_cursor.isNull(_cursorIndexOfPage)) {
              _tmpPage = null;
            } else {
              _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            }
            _item.setPage(_tmpPage);
            final Double _tmpLValue;
            if (_cursor.isNull(_cursorIndexOfLValue)) {
              _tmpLValue = null;
            } else {
              _tmpLValue = _cursor.getDouble(_cursorIndexOfLValue);
            }
            _item.setLValue(_tmpLValue);
            final Double _tmpAValue;
            if (_cursor.isNull(_cursorIndexOfAValue)) {
              _tmpAValue = null;
            } else {
              _tmpAValue = _cursor.getDouble(_cursorIndexOfAValue);
            }
            _item.setAValue(_tmpAValue);
            final Double _tmpBValue;
            if (_cursor.isNull(_cursorIndexOfBValue)) {
              _tmpBValue = null;
            } else {
              _tmpBValue = _cursor.getDouble(_cursorIndexOfBValue);
            }
            _item.setBValue(_tmpBValue);
            final boolean _tmpPreparator_disclaimer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPreparatorDisclaimer);
            _tmpPreparator_disclaimer = _tmp != 0;
            _item.setPreparator_disclaimer(_tmpPreparator_disclaimer);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            if (_tmp_1 == null) {
              _tmpSync = null;
            } else {
              _tmpSync = _tmp_1 != 0;
            }
            _item.setSync(_tmpSync);
            _item.setColor_of_the_year(_cursor.getString(_cursorIndexOfColorOfTheYear));
            final Integer _tmpHue_id;
            if (_cursor.isNull(_cursorIndexOfHueId)) {
              _tmpHue_id = null;
            } else {
              _tmpHue_id = _cursor.getInt(_cursorIndexOfHueId);
            }
            // Always equal to hueId on this path, since the query filters on it.
            _item.setHue_id(_tmpHue_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cleanup runs whether the read succeeds or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getColorByCode(final String code, Continuation<? super ColorLocal> continuation) {
    // Exact text equality; ORDER BY id decides which color is returned when several share a code.
    final String _sql = "SELECT * FROM color WHERE code = ? ORDER BY id";
    // One argument slot for the code.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code binds SQL NULL, which equals nothing, so a null argument always yields null.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    // Query executor, no transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<ColorLocal>() {
      @Override
      public ColorLocal call() throws Exception {
        // All colors with this code are in the cursor, but only the first is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "family_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescriptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionColor");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfRed = CursorUtil.getColumnIndexOrThrow(_cursor, "red");
          final int _cursorIndexOfBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "blue");
          final int _cursorIndexOfGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "green");
          final int _cursorIndexOfGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfBright = CursorUtil.getColumnIndexOrThrow(_cursor, "bright");
          final int _cursorIndexOfFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "favorited");
          final int _cursorIndexOfHex = CursorUtil.getColumnIndexOrThrow(_cursor, "hex");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfLValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lValue");
          final int _cursorIndexOfAValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aValue");
          final int _cursorIndexOfBValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bValue");
          final int _cursorIndexOfPreparatorDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "preparator_disclaimer");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfColorOfTheYear = CursorUtil.getColumnIndexOrThrow(_cursor, "color_of_the_year");
          final int _cursorIndexOfHueId = CursorUtil.getColumnIndexOrThrow(_cursor, "hue_id");
          final ColorLocal _result;
          // False on an empty cursor, which leads to the null result below.
          if(_cursor.moveToFirst()) {
            _result = new ColorLocal();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            // The returned code equals the argument, because of the filter.
            _result.setCode(_cursor.getString(_cursorIndexOfCode));
            final Integer _tmpFamily_id;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamily_id = null;
            } else {
              _tmpFamily_id = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            _result.setFamily_id(_tmpFamily_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _result.setUser_id(_tmpUser_id);
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setDescriptionColor(_cursor.getString(_cursorIndexOfDescriptionColor));
            _result.setDetail(_cursor.getString(_cursorIndexOfDetail));
            final Integer _tmpRed;
            if (_cursor.isNull(_cursorIndexOfRed)) {
              _tmpRed = null;
            } else {
              _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            }
            _result.setRed(_tmpRed);
            final Integer _tmpBlue;
            if (_cursor.isNull(_cursorIndexOfBlue)) {
              _tmpBlue = null;
            } else {
              _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            }
            _result.setBlue(_tmpBlue);
            final Integer _tmpGreen;
            if (_cursor.isNull(_cursorIndexOfGreen)) {
              _tmpGreen = null;
            } else {
              _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            }
            _result.setGreen(_tmpGreen);
            _result.setGradient(_cursor.getString(_cursorIndexOfGradient));
            _result.setScore(_cursor.getString(_cursorIndexOfScore));
            final Integer _tmpBright;
            if (_cursor.isNull(_cursorIndexOfBright)) {
              _tmpBright = null;
            } else {
              _tmpBright = _cursor.getInt(_cursorIndexOfBright);
            }
            _result.setBright(_tmpBright);
            final Integer _tmpFavorited;
            if (_cursor.isNull(_cursorIndexOfFavorited)) {
              _tmpFavorited = null;
            } else {
              _tmpFavorited = _cursor.getInt(_cursorIndexOfFavorited);
            }
            _result.setFavorited(_tmpFavorited);
            _result.setHex(_cursor.getString(_cursorIndexOfHex));
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _result.setPosition(_tmpPosition);
            final Integer _tmpPage;
            if (_cursor.isNull(_cursorIndexOfPage)) {
              _tmpPage = null;
            } else {
              _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            }
            _result.setPage(_tmpPage);
            final Double _tmpLValue;
            if (_cursor.isNull(_cursorIndexOfLValue)) {
              _tmpLValue = null;
            } else {
              _tmpLValue = _cursor.getDouble(_cursorIndexOfLValue);
            }
            _result.setLValue(_tmpLValue);
            final Double _tmpAValue;
            if (_cursor.isNull(_cursorIndexOfAValue)) {
              _tmpAValue = null;
            } else {
              _tmpAValue = _cursor.getDouble(_cursorIndexOfAValue);
            }
            _result.setAValue(_tmpAValue);
            final Double _tmpBValue;
            if (_cursor.isNull(_cursorIndexOfBValue)) {
              _tmpBValue = null;
            } else {
              _tmpBValue = _cursor.getDouble(_cursorIndexOfBValue);
            }
            _result.setBValue(_tmpBValue);
            final boolean _tmpPreparator_disclaimer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPreparatorDisclaimer);
            _tmpPreparator_disclaimer = _tmp != 0;
            _result.setPreparator_disclaimer(_tmpPreparator_disclaimer);
            final Boolean _tmpSync;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            }
            if (_tmp_1 == null) {
              _tmpSync = null;
            } else {
              _tmpSync = _tmp_1 != 0;
            }
            _result.setSync(_tmpSync);
            _result.setColor_of_the_year(_cursor.getString(_cursorIndexOfColorOfTheYear));
            final Integer _tmpHue_id;
            if (_cursor.isNull(_cursorIndexOfHueId)) {
              _tmpHue_id = null;
            } else {
              _tmpHue_id = _cursor.getInt(_cursorIndexOfHueId);
            }
            _result.setHue_id(_tmpHue_id);
          } else {
            // No color has this code.
            _result = null;
          }
          // Either a fully mapped color or null; never a partly filled object.
          return _result;
        } finally {
          // The cursor is closed and the pooled statement released on every path out of the
          // Callable.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}

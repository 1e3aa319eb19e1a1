/*
 * Backs the abstract Room database it extends with a concrete schema of 21 entity tables at schema
 * version 7, and with DAO implementations that are built lazily. createOpenHelper wires a
 * RoomOpenHelper delegate, and Room calls its callbacks as the file is created, opened, migrated
 * or reset: they create, drop, open, pre-migrate and validate the schema. The validation pass
 * compares every entity table with the column layout declared here. createInvalidationTracker
 * registers the same 21 table names so observers can learn of writes, and clearAllTables empties
 * all of them in one transaction. The eleven DAO getters each cache one instance in a volatile
 * field and share the database object as their lock.
 */
package br.com.velsaro.suvinil.data_local.database.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import br.com.velsaro.suvinil.data_local.database.dao.BudgetsDAO;
import br.com.velsaro.suvinil.data_local.database.dao.BudgetsDAO_Impl;
import br.com.velsaro.suvinil.data_local.database.dao.ColorCombinationsDAO;
import br.com.velsaro.suvinil.data_local.database.dao.ColorCombinationsDAO_Impl;
import br.com.velsaro.suvinil.data_local.database.dao.ColorHueDAO;
import br.com.velsaro.suvinil.data_local.database.dao.ColorHueDAO_Impl;
import br.com.velsaro.suvinil.data_local.database.dao.ColorTrendsDAO;
import br.com.velsaro.suvinil.data_local.database.dao.ColorTrendsDAO_Impl;
import br.com.velsaro.suvinil.data_local.database.dao.ColorsDAO;
import br.com.velsaro.suvinil.data_local.database.dao.ColorsDAO_Impl;
import br.com.velsaro.suvinil.data_local.database.dao.CombinationsDAO;
import br.com.velsaro.suvinil.data_local.database.dao.CombinationsDAO_Impl;
import br.com.velsaro.suvinil.data_local.database.dao.FamilyDAO;
import br.com.velsaro.suvinil.data_local.database.dao.FamilyDAO_Impl;
import br.com.velsaro.suvinil.data_local.database.dao.PalettesDAO;
import br.com.velsaro.suvinil.data_local.database.dao.PalettesDAO_Impl;
import br.com.velsaro.suvinil.data_local.database.dao.ProductsDAO;
import br.com.velsaro.suvinil.data_local.database.dao.ProductsDAO_Impl;
import br.com.velsaro.suvinil.data_local.database.dao.SurfaceDAO;
import br.com.velsaro.suvinil.data_local.database.dao.SurfaceDAO_Impl;
import br.com.velsaro.suvinil.data_local.database.dao.TrendDAO;
import br.com.velsaro.suvinil.data_local.database.dao.TrendDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The table definitions in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables must stay in step. Adding, renaming or retyping a
 * column or table means editing all five, raising the version passed to the delegate, and
 * replacing the identity hash in both places it appears. If any of these is missed, opening an
 * existing file can fail validation or the identity check.
 */
@SuppressWarnings("unchecked")
public final class SuvinilDatabase_Impl extends SuvinilDatabase {
  /**
   * Null until productsDAO() first runs; after that it holds the single ProductsDAO_Impl for this
   * database instance. The volatile modifier lets other threads see the fully built object without
   * taking the lock.
   */
  private volatile ProductsDAO _productsDAO;

  /**
   * Cached PalettesDAO_Impl, created on the first palettesDAO() call and reused afterwards.
   */
  private volatile PalettesDAO _palettesDAO;

  /**
   * Cached ColorsDAO_Impl, created on the first colorsDAO() call and reused afterwards.
   */
  private volatile ColorsDAO _colorsDAO;

  /**
   * Cached BudgetsDAO_Impl, created on the first budgetsDAO() call and reused afterwards.
   */
  private volatile BudgetsDAO _budgetsDAO;

  /**
   * Cached FamilyDAO_Impl, created on the first familyDAO() call and reused afterwards.
   */
  private volatile FamilyDAO _familyDAO;

  /**
   * Cached ColorCombinationsDAO_Impl, created on the first colorCombinationsDAO() call and reused
   * afterwards.
   */
  private volatile ColorCombinationsDAO _colorCombinationsDAO;

  /**
   * Cached ColorTrendsDAO_Impl, created on the first colorTrendsDAO() call and reused afterwards.
   */
  private volatile ColorTrendsDAO _colorTrendsDAO;

  /**
   * Cached CombinationsDAO_Impl, created on the first combinationsDAO() call and reused
   * afterwards.
   */
  private volatile CombinationsDAO _combinationsDAO;

  /**
   * Cached TrendDAO_Impl, created on the first trendDAO() call and reused afterwards.
   */
  private volatile TrendDAO _trendDAO;

  /**
   * Cached ColorHueDAO_Impl, created on the first colorHueDao() call and reused afterwards.
   */
  private volatile ColorHueDAO _colorHueDAO;

  /**
   * Cached SurfaceDAO_Impl, created on the first surfaceDAO() call and reused afterwards.
   */
  private volatile SurfaceDAO _surfaceDAO;

  /**
   * Room calls this once while it initialises the database object. The helper it returns opens the
   * file only on the first read or write, so none of the delegate callbacks below run before then.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 7 is the schema version recorded in the file; an older file goes through
    // migrations, or through dropAllTables followed by createAllTables where a destructive reset
    // is allowed. The two strings passed after the delegate are identity hashes that
    // RoomOpenHelper compares with the hash stored in room_master_table on every open. The first
    // of them must equal the value written by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      // Runs when the file has no schema yet, and again after dropAllTables during a destructive
      // reset. IF NOT EXISTS keeps a replay from failing on a table that already exists. Each
      // column's type and NOT NULL flag must match the expected TableInfo for that table in
      // onValidateSchema.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only syncTries and shouldSync are NOT NULL, so an insert that leaves either null fails
        // with a constraint error. id is the sole primary key and is declared INTEGER, so SQLite
        // treats it as the rowid alias and assigns a value when a row is inserted with a null id.
        // The column is named userId here but user_id in palette, color and budgets.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product` (`id` INTEGER, `name` TEXT, `description` TEXT, `packageUrl` TEXT, `backgroundColor` TEXT, `storeLink` TEXT, `imageUrl` TEXT, `highlightContent` TEXT, `process` TEXT, `favorite` INTEGER, `sync` INTEGER, `syncTries` INTEGER NOT NULL, `yieldFinish` INTEGER, `shouldSync` INTEGER NOT NULL, `userId` INTEGER, PRIMARY KEY(`id`))");
        // Four nullable columns keyed by id. The table has no link column to product, so any
        // pairing of volumes with products is not stored in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `volume` (`id` INTEGER, `yield` INTEGER, `name` TEXT, `value` TEXT, PRIMARY KEY(`id`))");
        // favorite, shouldSync and syncTries are NOT NULL, unlike the nullable favorite in
        // product. colorsString and favoritedString are plain TEXT, so any list they hold is kept
        // as an encoded string rather than as rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `palette` (`id` INTEGER, `name` TEXT, `authorString` TEXT, `type` TEXT, `published` INTEGER, `colorsString` TEXT, `favorite` INTEGER NOT NULL, `user_id` INTEGER, `sync` INTEGER, `shouldSync` INTEGER NOT NULL, `syncTries` INTEGER NOT NULL, `favoritedString` TEXT, PRIMARY KEY(`id`))");
        // combination_id and color_id are plain nullable integers with no FOREIGN KEY clause, so
        // SQLite does not check them against combinations or color. Deleting a combination
        // therefore leaves its rows here in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `color_combinations` (`id` INTEGER, `combination_id` INTEGER, `color_id` INTEGER, PRIMARY KEY(`id`))");
        // Holds just an id and a nullable favorite flag; as with the other tables, the id is
        // assigned by SQLite when inserted as null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `color_history` (`id` INTEGER, `favorite` INTEGER, PRIMARY KEY(`id`))");
        // Links color_id and trend_id without foreign key constraints. The position and main
        // columns are nullable, so readers must handle missing values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `color_trends` (`id` INTEGER, `color_id` INTEGER, `trend_id` INTEGER, `position` INTEGER, `main` INTEGER, PRIMARY KEY(`id`))");
        // Each row carries a single color_id; the many-to-many pairing of colors and combinations
        // lives in color_combinations.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `combinations` (`id` INTEGER, `name` TEXT, `color_id` INTEGER, PRIMARY KEY(`id`))");
        // Stores red, green and blue as separate integers alongside the hex text. Nothing in the
        // schema keeps these two forms in agreement.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hues` (`id` INTEGER, `name` TEXT, `red` INTEGER, `green` INTEGER, `blue` INTEGER, `hex` TEXT, `position` INTEGER, PRIMARY KEY(`id`))");
        // The column named count is a SQLite keyword only in some contexts. The backticks in the
        // statement keep it usable as a column name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`id` INTEGER, `count` INTEGER, `user` INTEGER, PRIMARY KEY(`id`))");
        // starendDatetDate is the exact column name that onValidateSchema expects. Renaming it
        // needs a migration plus matching edits here and in the validation block. startDate and
        // starendDatetDate are TEXT, so any ordering by them is by string value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `promotion` (`id` INTEGER, `count` INTEGER, `tag` TEXT, `textColor` TEXT, `bgColor` TEXT, `startDate` TEXT, `starendDatetDate` TEXT, PRIMARY KEY(`id`))");
        // Top level of the surface tables: surface_features points here through idSurface, and
        // nothing enforces that link.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `surface` (`id` INTEGER, `name` TEXT, `position` INTEGER, PRIMARY KEY(`id`))");
        // idSurface is camelCase while the sibling tables use snake_case (id_features, id_states).
        // Queries must use each spelling exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `surface_features` (`id` INTEGER, `idSurface` INTEGER, `name` TEXT, `position` INTEGER, PRIMARY KEY(`id`))");
        // id_features ties a state to a row in surface_features, with no constraint behind it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `surface_states` (`id` INTEGER, `id_features` INTEGER, `name` TEXT, `position` INTEGER, PRIMARY KEY(`id`))");
        // id_products is TEXT rather than INTEGER, so it can hold several product ids in one
        // encoded string. The four step columns are nullable text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `surface_steps` (`id` INTEGER, `id_features` INTEGER, `id_products` TEXT, `id_states` INTEGER, `first_step` TEXT, `second_step` TEXT, `third_step` TEXT, `fourth_step` TEXT, PRIMARY KEY(`id`))");
        // This is the only table whose primary key column is declared NOT NULL. The validation
        // block for it expects notNull true on id to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trend_group` (`id` INTEGER NOT NULL, `trend` TEXT, `listColors` TEXT, PRIMARY KEY(`id`))");
        // All nine columns are nullable; the image and background columns are TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trend` (`id` INTEGER, `name` TEXT, `text` TEXT, `carousel_text` TEXT, `image_trend` TEXT, `background_trend` TEXT, `image_inspiration` TEXT, `background_inspiration` TEXT, `position` INTEGER, PRIMARY KEY(`id`))");
        // This is the widest table, with 24 columns. lValue, aValue and bValue are the only REAL
        // columns in the schema, and preparator_disclaimer is its only NOT NULL column. The red,
        // blue, green order differs from hues and family, which is harmless because validation
        // matches columns by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `color` (`id` INTEGER, `code` TEXT, `family_id` INTEGER, `user_id` INTEGER, `name` TEXT, `descriptionColor` TEXT, `detail` TEXT, `red` INTEGER, `blue` INTEGER, `green` INTEGER, `gradient` TEXT, `score` TEXT, `bright` INTEGER, `favorited` INTEGER, `hex` TEXT, `position` INTEGER, `page` INTEGER, `lValue` REAL, `aValue` REAL, `bValue` REAL, `preparator_disclaimer` INTEGER NOT NULL, `sync` INTEGER, `color_of_the_year` TEXT, `hue_id` INTEGER, PRIMARY KEY(`id`))");
        // The primary key is id_budget, not id, and budgets_items refers to it through its own
        // id_budget column. budget_date is INTEGER and labor_value is TEXT, so callers convert
        // both on the way in and out.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `budgets` (`id_budget` INTEGER, `client_name` TEXT, `client_address` TEXT, `painter_phone` TEXT, `budget_date` INTEGER, `isInternal` INTEGER, `isExternal` INTEGER, `total_painting_area` INTEGER, `total_painting_area_type` INTEGER, `observations` TEXT, `labor_value` TEXT, `user_id` INTEGER, PRIMARY KEY(`id_budget`))");
        // The primary key is id_elements. value_description and value2_description sit next to
        // element_value and element_value2 in budgets_items.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `budgets_elements` (`id_elements` INTEGER, `id_module` INTEGER, `id_product` INTEGER, `id_type` INTEGER, `element_description` TEXT, `position` INTEGER, `active` INTEGER, `value_description` TEXT, `value2_description` TEXT, PRIMARY KEY(`id_elements`))");
        // active and position are nullable INTEGER columns, so a filter such as active = 1 skips
        // rows where active is null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `family` (`id` INTEGER, `name` TEXT, `red` INTEGER, `green` INTEGER, `blue` INTEGER, `hex` TEXT, `image` TEXT, `image_colors` TEXT, `image_credits` TEXT, `family_description` TEXT, `active` INTEGER, `position` INTEGER, PRIMARY KEY(`id`))");
        // Joins a budget (id_budget) to an element (id_element) and a product, with no foreign key
        // checks. Removing a budget does not remove its items.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `budgets_items` (`id` INTEGER, `id_budget` INTEGER, `id_element` INTEGER, `id_product` INTEGER, `element_value` TEXT, `element_value2` TEXT, `position` INTEGER, PRIMARY KEY(`id`))");
        // Room's bookkeeping table; it is neither validated nor dropped by dropAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one row, so replaying createAllTables
        // overwrites the hash instead of adding a second one. This value is what later opens
        // compare against the identity hash given to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5538951a9537785e67de2b4fe2343e27')");
      }

      // Room calls this on the destructive path instead of running migrations, and createAllTables
      // follows it. room_master_table is left in place because createAllTables overwrites its row.
      // Since no table declares foreign keys, the drop order does not matter.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets the reset work even when a table was never created in the older schema.
        _db.execSQL("DROP TABLE IF EXISTS `product`");
        _db.execSQL("DROP TABLE IF EXISTS `volume`");
        _db.execSQL("DROP TABLE IF EXISTS `palette`");
        _db.execSQL("DROP TABLE IF EXISTS `color_combinations`");
        _db.execSQL("DROP TABLE IF EXISTS `color_history`");
        _db.execSQL("DROP TABLE IF EXISTS `color_trends`");
        _db.execSQL("DROP TABLE IF EXISTS `combinations`");
        _db.execSQL("DROP TABLE IF EXISTS `hues`");
        _db.execSQL("DROP TABLE IF EXISTS `favorite`");
        _db.execSQL("DROP TABLE IF EXISTS `promotion`");
        _db.execSQL("DROP TABLE IF EXISTS `surface`");
        _db.execSQL("DROP TABLE IF EXISTS `surface_features`");
        _db.execSQL("DROP TABLE IF EXISTS `surface_states`");
        _db.execSQL("DROP TABLE IF EXISTS `surface_steps`");
        _db.execSQL("DROP TABLE IF EXISTS `trend_group`");
        _db.execSQL("DROP TABLE IF EXISTS `trend`");
        _db.execSQL("DROP TABLE IF EXISTS `color`");
        _db.execSQL("DROP TABLE IF EXISTS `budgets`");
        _db.execSQL("DROP TABLE IF EXISTS `budgets_elements`");
        _db.execSQL("DROP TABLE IF EXISTS `family`");
        _db.execSQL("DROP TABLE IF EXISTS `budgets_items`");
        // mCallbacks is the list registered through the database builder and can be null when none
        // were added.
        if (mCallbacks != null) {
          // Size is read once before the loop, so each callback registered at that point is
          // notified once, in registration order.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Tells callbacks that all local data was just discarded, for example so they can
            // reseed it; the tables are empty at this point, not yet recreated.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file, when the tables exist but hold no rows.
      // Callbacks receive the raw database so they can insert initial data.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every successful open, after creation or migration and validation. The steps are
      // ordered so that the handle is set before tracking starts and both are ready before any
      // callback runs.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle in the base class so isOpen and close act on this connection.
        mDatabase = _db;
        // Sets up the invalidation tracker's temporary state on this connection. SQLite discards
        // temporary objects when a connection closes, so this has to happen on each open rather
        // than once.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks run last, so any query they make goes through a database whose tracking is
            // already active.
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before any migration step runs.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search content sync triggers so migrations can alter tables freely.
        // The shadow table map in createInvalidationTracker is empty, so this schema declares no
        // FTS tables and normally has none of these triggers to remove.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Room runs this after migrations to check that the file matches the entities. The tables
      // are checked one after another, and the method returns at the first mismatch, so one
      // failure message reports only one table even if several differ. A false result makes Room
      // refuse to open the database; true is returned only after all 21 tables pass.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity 15 equals the product column count and only avoids rehashing; the
        // map holds whatever columns are put in it.
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(15);
        // The fourth argument is the column's 1-based position in the primary key, and 0 means it
        // is not part of the key. Only id has 1, matching the single-column PRIMARY KEY(`id`). The
        // third argument is the NOT NULL flag, and the fifth is the expected default value, null
        // here because no column has a DEFAULT.
        _columnsProduct.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("packageUrl", new TableInfo.Column("packageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("backgroundColor", new TableInfo.Column("backgroundColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("storeLink", new TableInfo.Column("storeLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("highlightContent", new TableInfo.Column("highlightContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("process", new TableInfo.Column("process", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("favorite", new TableInfo.Column("favorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("sync", new TableInfo.Column("sync", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull true mirrors syncTries INTEGER NOT NULL. If a migration added this column as
        // plain INTEGER, the stored flag would read false and the comparison would fail.
        _columnsProduct.put("syncTries", new TableInfo.Column("syncTries", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("yieldFinish", new TableInfo.Column("yieldFinish", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("shouldSync", new TableInfo.Column("shouldSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty because no entity declares foreign keys, so any foreign key found in the stored
        // table would not match.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
        // Empty because no indices are declared. An index created by a migration can therefore
        // make the comparison fail.
        final HashSet<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProduct = new TableInfo("product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        // Reads the live table's definition from SQLite. If product is missing, the result has no
        // columns and cannot equal the expected info.
        final TableInfo _existingProduct = TableInfo.read(_db, "product");
        // Equality compares the table name, the columns matched by name (type affinity, NOT NULL
        // flag and key position), the foreign keys and the indices. Column order in the DDL does
        // not affect it.
        if (!_infoProduct.equals(_existingProduct)) {
          // The message names the table and its entity class, then dumps both definitions. For
          // example, a syncTries column without NOT NULL shows up as a notNull difference between
          // the Expected and Found sections.
          return new RoomOpenHelper.ValidationResult(false, "product(br.com.velsaro.suvinil.data_local.database.entities.ProductLocal).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        // Same check for volume: four nullable columns with id as the key.
        final HashMap<String, TableInfo.Column> _columnsVolume = new HashMap<String, TableInfo.Column>(4);
        _columnsVolume.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVolume.put("yield", new TableInfo.Column("yield", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVolume.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVolume.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVolume = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVolume = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVolume = new TableInfo("volume", _columnsVolume, _foreignKeysVolume, _indicesVolume);
        final TableInfo _existingVolume = TableInfo.read(_db, "volume");
        if (!_infoVolume.equals(_existingVolume)) {
          return new RoomOpenHelper.ValidationResult(false, "volume(br.com.velsaro.suvinil.data_local.database.entities.VolumeLocal).\n"
                  + " Expected:\n" + _infoVolume + "\n"
                  + " Found:\n" + _existingVolume);
        }
        // Palette expects 12 columns, three of them NOT NULL: favorite, shouldSync and syncTries.
        final HashMap<String, TableInfo.Column> _columnsPalette = new HashMap<String, TableInfo.Column>(12);
        _columnsPalette.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPalette.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPalette.put("authorString", new TableInfo.Column("authorString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPalette.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPalette.put("published", new TableInfo.Column("published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPalette.put("colorsString", new TableInfo.Column("colorsString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The palette favorite flag is required here, unlike the nullable favorite in product and
        // color_history.
        _columnsPalette.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPalette.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPalette.put("sync", new TableInfo.Column("sync", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPalette.put("shouldSync", new TableInfo.Column("shouldSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPalette.put("syncTries", new TableInfo.Column("syncTries", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPalette.put("favoritedString", new TableInfo.Column("favoritedString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPalette = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPalette = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPalette = new TableInfo("palette", _columnsPalette, _foreignKeysPalette, _indicesPalette);
        final TableInfo _existingPalette = TableInfo.read(_db, "palette");
        if (!_infoPalette.equals(_existingPalette)) {
          return new RoomOpenHelper.ValidationResult(false, "palette(br.com.velsaro.suvinil.data_local.database.entities.PaletteLocal).\n"
                  + " Expected:\n" + _infoPalette + "\n"
                  + " Found:\n" + _existingPalette);
        }
        // The three color_combinations columns are all nullable, and id is the key.
        final HashMap<String, TableInfo.Column> _columnsColorCombinations = new HashMap<String, TableInfo.Column>(3);
        _columnsColorCombinations.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorCombinations.put("combination_id", new TableInfo.Column("combination_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorCombinations.put("color_id", new TableInfo.Column("color_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysColorCombinations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesColorCombinations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoColorCombinations = new TableInfo("color_combinations", _columnsColorCombinations, _foreignKeysColorCombinations, _indicesColorCombinations);
        final TableInfo _existingColorCombinations = TableInfo.read(_db, "color_combinations");
        if (!_infoColorCombinations.equals(_existingColorCombinations)) {
          return new RoomOpenHelper.ValidationResult(false, "color_combinations(br.com.velsaro.suvinil.data_local.database.entities.ColorCombinationsLocal).\n"
                  + " Expected:\n" + _infoColorCombinations + "\n"
                  + " Found:\n" + _existingColorCombinations);
        }
        // color_history is the smallest table, with two columns.
        final HashMap<String, TableInfo.Column> _columnsColorHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsColorHistory.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorHistory.put("favorite", new TableInfo.Column("favorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysColorHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesColorHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoColorHistory = new TableInfo("color_history", _columnsColorHistory, _foreignKeysColorHistory, _indicesColorHistory);
        final TableInfo _existingColorHistory = TableInfo.read(_db, "color_history");
        if (!_infoColorHistory.equals(_existingColorHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "color_history(br.com.velsaro.suvinil.data_local.database.entities.ColorHistoryLocal).\n"
                  + " Expected:\n" + _infoColorHistory + "\n"
                  + " Found:\n" + _existingColorHistory);
        }
        // color_trends expects five nullable columns with id as the key.
        final HashMap<String, TableInfo.Column> _columnsColorTrends = new HashMap<String, TableInfo.Column>(5);
        _columnsColorTrends.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorTrends.put("color_id", new TableInfo.Column("color_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorTrends.put("trend_id", new TableInfo.Column("trend_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorTrends.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorTrends.put("main", new TableInfo.Column("main", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysColorTrends = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesColorTrends = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoColorTrends = new TableInfo("color_trends", _columnsColorTrends, _foreignKeysColorTrends, _indicesColorTrends);
        final TableInfo _existingColorTrends = TableInfo.read(_db, "color_trends");
        if (!_infoColorTrends.equals(_existingColorTrends)) {
          return new RoomOpenHelper.ValidationResult(false, "color_trends(br.com.velsaro.suvinil.data_local.database.entities.ColorTrendsLocal).\n"
                  + " Expected:\n" + _infoColorTrends + "\n"
                  + " Found:\n" + _existingColorTrends);
        }
        // combinations expects id, name and color_id, all nullable.
        final HashMap<String, TableInfo.Column> _columnsCombinations = new HashMap<String, TableInfo.Column>(3);
        _columnsCombinations.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCombinations.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCombinations.put("color_id", new TableInfo.Column("color_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCombinations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCombinations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCombinations = new TableInfo("combinations", _columnsCombinations, _foreignKeysCombinations, _indicesCombinations);
        final TableInfo _existingCombinations = TableInfo.read(_db, "combinations");
        if (!_infoCombinations.equals(_existingCombinations)) {
          return new RoomOpenHelper.ValidationResult(false, "combinations(br.com.velsaro.suvinil.data_local.database.entities.CombinationsLocal).\n"
                  + " Expected:\n" + _infoCombinations + "\n"
                  + " Found:\n" + _existingCombinations);
        }
        // hues expects seven columns, including separate red, green and blue integers and a hex
        // string.
        final HashMap<String, TableInfo.Column> _columnsHues = new HashMap<String, TableInfo.Column>(7);
        _columnsHues.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHues.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHues.put("red", new TableInfo.Column("red", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHues.put("green", new TableInfo.Column("green", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHues.put("blue", new TableInfo.Column("blue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHues.put("hex", new TableInfo.Column("hex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHues.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHues = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHues = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHues = new TableInfo("hues", _columnsHues, _foreignKeysHues, _indicesHues);
        final TableInfo _existingHues = TableInfo.read(_db, "hues");
        if (!_infoHues.equals(_existingHues)) {
          return new RoomOpenHelper.ValidationResult(false, "hues(br.com.velsaro.suvinil.data_local.database.entities.ColorHueLocal).\n"
                  + " Expected:\n" + _infoHues + "\n"
                  + " Found:\n" + _existingHues);
        }
        // favorite expects id, count and user, all nullable INTEGER.
        final HashMap<String, TableInfo.Column> _columnsFavorite = new HashMap<String, TableInfo.Column>(3);
        _columnsFavorite.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("user", new TableInfo.Column("user", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorite = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorite = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorite = new TableInfo("favorite", _columnsFavorite, _foreignKeysFavorite, _indicesFavorite);
        final TableInfo _existingFavorite = TableInfo.read(_db, "favorite");
        if (!_infoFavorite.equals(_existingFavorite)) {
          return new RoomOpenHelper.ValidationResult(false, "favorite(br.com.velsaro.suvinil.data_local.database.entities.FavoritedLocal).\n"
                  + " Expected:\n" + _infoFavorite + "\n"
                  + " Found:\n" + _existingFavorite);
        }
        // promotion expects seven columns, including the date-like TEXT columns.
        final HashMap<String, TableInfo.Column> _columnsPromotion = new HashMap<String, TableInfo.Column>(7);
        _columnsPromotion.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("textColor", new TableInfo.Column("textColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("bgColor", new TableInfo.Column("bgColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The key must match the spelling in the CREATE statement exactly, because lookups in both
        // the expected map and the live table info are by name.
        _columnsPromotion.put("starendDatetDate", new TableInfo.Column("starendDatetDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPromotion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPromotion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPromotion = new TableInfo("promotion", _columnsPromotion, _foreignKeysPromotion, _indicesPromotion);
        final TableInfo _existingPromotion = TableInfo.read(_db, "promotion");
        if (!_infoPromotion.equals(_existingPromotion)) {
          return new RoomOpenHelper.ValidationResult(false, "promotion(br.com.velsaro.suvinil.data_local.database.entities.PromotionLocal).\n"
                  + " Expected:\n" + _infoPromotion + "\n"
                  + " Found:\n" + _existingPromotion);
        }
        // surface expects id, name and position.
        final HashMap<String, TableInfo.Column> _columnsSurface = new HashMap<String, TableInfo.Column>(3);
        _columnsSurface.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurface.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurface.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurface = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSurface = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSurface = new TableInfo("surface", _columnsSurface, _foreignKeysSurface, _indicesSurface);
        final TableInfo _existingSurface = TableInfo.read(_db, "surface");
        if (!_infoSurface.equals(_existingSurface)) {
          return new RoomOpenHelper.ValidationResult(false, "surface(br.com.velsaro.suvinil.data_local.database.entities.SurfaceLocal).\n"
                  + " Expected:\n" + _infoSurface + "\n"
                  + " Found:\n" + _existingSurface);
        }
        // surface_features expects four columns; idSurface keeps its camelCase spelling.
        final HashMap<String, TableInfo.Column> _columnsSurfaceFeatures = new HashMap<String, TableInfo.Column>(4);
        _columnsSurfaceFeatures.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceFeatures.put("idSurface", new TableInfo.Column("idSurface", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceFeatures.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceFeatures.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurfaceFeatures = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSurfaceFeatures = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSurfaceFeatures = new TableInfo("surface_features", _columnsSurfaceFeatures, _foreignKeysSurfaceFeatures, _indicesSurfaceFeatures);
        final TableInfo _existingSurfaceFeatures = TableInfo.read(_db, "surface_features");
        if (!_infoSurfaceFeatures.equals(_existingSurfaceFeatures)) {
          return new RoomOpenHelper.ValidationResult(false, "surface_features(br.com.velsaro.suvinil.data_local.database.entities.SurfaceFeaturesLocal).\n"
                  + " Expected:\n" + _infoSurfaceFeatures + "\n"
                  + " Found:\n" + _existingSurfaceFeatures);
        }
        // surface_states expects four columns keyed by id, with id_features as a plain integer.
        final HashMap<String, TableInfo.Column> _columnsSurfaceStates = new HashMap<String, TableInfo.Column>(4);
        _columnsSurfaceStates.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceStates.put("id_features", new TableInfo.Column("id_features", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceStates.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceStates.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurfaceStates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSurfaceStates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSurfaceStates = new TableInfo("surface_states", _columnsSurfaceStates, _foreignKeysSurfaceStates, _indicesSurfaceStates);
        final TableInfo _existingSurfaceStates = TableInfo.read(_db, "surface_states");
        if (!_infoSurfaceStates.equals(_existingSurfaceStates)) {
          return new RoomOpenHelper.ValidationResult(false, "surface_states(br.com.velsaro.suvinil.data_local.database.entities.SurfaceStatesLocal).\n"
                  + " Expected:\n" + _infoSurfaceStates + "\n"
                  + " Found:\n" + _existingSurfaceStates);
        }
        // surface_steps expects eight columns; id_products is validated as TEXT.
        final HashMap<String, TableInfo.Column> _columnsSurfaceSteps = new HashMap<String, TableInfo.Column>(8);
        _columnsSurfaceSteps.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceSteps.put("id_features", new TableInfo.Column("id_features", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceSteps.put("id_products", new TableInfo.Column("id_products", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceSteps.put("id_states", new TableInfo.Column("id_states", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceSteps.put("first_step", new TableInfo.Column("first_step", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceSteps.put("second_step", new TableInfo.Column("second_step", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceSteps.put("third_step", new TableInfo.Column("third_step", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceSteps.put("fourth_step", new TableInfo.Column("fourth_step", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurfaceSteps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSurfaceSteps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSurfaceSteps = new TableInfo("surface_steps", _columnsSurfaceSteps, _foreignKeysSurfaceSteps, _indicesSurfaceSteps);
        final TableInfo _existingSurfaceSteps = TableInfo.read(_db, "surface_steps");
        if (!_infoSurfaceSteps.equals(_existingSurfaceSteps)) {
          return new RoomOpenHelper.ValidationResult(false, "surface_steps(br.com.velsaro.suvinil.data_local.database.entities.SurfaceStepsLocal).\n"
                  + " Expected:\n" + _infoSurfaceSteps + "\n"
                  + " Found:\n" + _existingSurfaceSteps);
        }
        // trend_group expects three columns, and id is the only primary key in the schema expected
        // to be NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTrendGroup = new HashMap<String, TableInfo.Column>(3);
        // The notNull flag true matches `id` INTEGER NOT NULL. Dropping NOT NULL from the DDL
        // alone would make every fresh install fail this check.
        _columnsTrendGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendGroup.put("trend", new TableInfo.Column("trend", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendGroup.put("listColors", new TableInfo.Column("listColors", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrendGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrendGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrendGroup = new TableInfo("trend_group", _columnsTrendGroup, _foreignKeysTrendGroup, _indicesTrendGroup);
        final TableInfo _existingTrendGroup = TableInfo.read(_db, "trend_group");
        if (!_infoTrendGroup.equals(_existingTrendGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "trend_group(br.com.velsaro.suvinil.data_local.database.entities.TrendGroupLocal).\n"
                  + " Expected:\n" + _infoTrendGroup + "\n"
                  + " Found:\n" + _existingTrendGroup);
        }
        // trend expects nine nullable columns.
        final HashMap<String, TableInfo.Column> _columnsTrend = new HashMap<String, TableInfo.Column>(9);
        _columnsTrend.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrend.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrend.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrend.put("carousel_text", new TableInfo.Column("carousel_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrend.put("image_trend", new TableInfo.Column("image_trend", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrend.put("background_trend", new TableInfo.Column("background_trend", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrend.put("image_inspiration", new TableInfo.Column("image_inspiration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrend.put("background_inspiration", new TableInfo.Column("background_inspiration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrend.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrend = new TableInfo("trend", _columnsTrend, _foreignKeysTrend, _indicesTrend);
        final TableInfo _existingTrend = TableInfo.read(_db, "trend");
        if (!_infoTrend.equals(_existingTrend)) {
          return new RoomOpenHelper.ValidationResult(false, "trend(br.com.velsaro.suvinil.data_local.database.entities.TrendLocal).\n"
                  + " Expected:\n" + _infoTrend + "\n"
                  + " Found:\n" + _existingTrend);
        }
        // color expects 24 columns. The insertion order into the map is irrelevant, since the
        // comparison goes by column name.
        final HashMap<String, TableInfo.Column> _columnsColor = new HashMap<String, TableInfo.Column>(24);
        _columnsColor.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("family_id", new TableInfo.Column("family_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("descriptionColor", new TableInfo.Column("descriptionColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("red", new TableInfo.Column("red", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("blue", new TableInfo.Column("blue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("green", new TableInfo.Column("green", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("gradient", new TableInfo.Column("gradient", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("score", new TableInfo.Column("score", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("bright", new TableInfo.Column("bright", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("favorited", new TableInfo.Column("favorited", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("hex", new TableInfo.Column("hex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("page", new TableInfo.Column("page", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // REAL affinity is expected for the three value columns. A migration declaring them as
        // INTEGER would fail here even though SQLite would accept the data.
        _columnsColor.put("lValue", new TableInfo.Column("lValue", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("aValue", new TableInfo.Column("aValue", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("bValue", new TableInfo.Column("bValue", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This is the only NOT NULL column in color; the flag must match the DDL's NOT NULL.
        _columnsColor.put("preparator_disclaimer", new TableInfo.Column("preparator_disclaimer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("sync", new TableInfo.Column("sync", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("color_of_the_year", new TableInfo.Column("color_of_the_year", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("hue_id", new TableInfo.Column("hue_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysColor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesColor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoColor = new TableInfo("color", _columnsColor, _foreignKeysColor, _indicesColor);
        final TableInfo _existingColor = TableInfo.read(_db, "color");
        if (!_infoColor.equals(_existingColor)) {
          return new RoomOpenHelper.ValidationResult(false, "color(br.com.velsaro.suvinil.data_local.database.entities.ColorLocal).\n"
                  + " Expected:\n" + _infoColor + "\n"
                  + " Found:\n" + _existingColor);
        }
        // budgets expects 12 columns with id_budget as primary key position 1.
        final HashMap<String, TableInfo.Column> _columnsBudgets = new HashMap<String, TableInfo.Column>(12);
        _columnsBudgets.put("id_budget", new TableInfo.Column("id_budget", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgets.put("client_name", new TableInfo.Column("client_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgets.put("client_address", new TableInfo.Column("client_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgets.put("painter_phone", new TableInfo.Column("painter_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgets.put("budget_date", new TableInfo.Column("budget_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgets.put("isInternal", new TableInfo.Column("isInternal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgets.put("isExternal", new TableInfo.Column("isExternal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgets.put("total_painting_area", new TableInfo.Column("total_painting_area", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgets.put("total_painting_area_type", new TableInfo.Column("total_painting_area_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgets.put("observations", new TableInfo.Column("observations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgets.put("labor_value", new TableInfo.Column("labor_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgets.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBudgets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBudgets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBudgets = new TableInfo("budgets", _columnsBudgets, _foreignKeysBudgets, _indicesBudgets);
        final TableInfo _existingBudgets = TableInfo.read(_db, "budgets");
        if (!_infoBudgets.equals(_existingBudgets)) {
          return new RoomOpenHelper.ValidationResult(false, "budgets(br.com.velsaro.suvinil.data_local.database.entities.BudgetsLocal).\n"
                  + " Expected:\n" + _infoBudgets + "\n"
                  + " Found:\n" + _existingBudgets);
        }
        // budgets_elements expects nine columns keyed by id_elements.
        final HashMap<String, TableInfo.Column> _columnsBudgetsElements = new HashMap<String, TableInfo.Column>(9);
        _columnsBudgetsElements.put("id_elements", new TableInfo.Column("id_elements", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgetsElements.put("id_module", new TableInfo.Column("id_module", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgetsElements.put("id_product", new TableInfo.Column("id_product", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgetsElements.put("id_type", new TableInfo.Column("id_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgetsElements.put("element_description", new TableInfo.Column("element_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgetsElements.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgetsElements.put("active", new TableInfo.Column("active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgetsElements.put("value_description", new TableInfo.Column("value_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgetsElements.put("value2_description", new TableInfo.Column("value2_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBudgetsElements = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBudgetsElements = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBudgetsElements = new TableInfo("budgets_elements", _columnsBudgetsElements, _foreignKeysBudgetsElements, _indicesBudgetsElements);
        final TableInfo _existingBudgetsElements = TableInfo.read(_db, "budgets_elements");
        if (!_infoBudgetsElements.equals(_existingBudgetsElements)) {
          return new RoomOpenHelper.ValidationResult(false, "budgets_elements(br.com.velsaro.suvinil.data_local.database.entities.BudgetsElementsLocal).\n"
                  + " Expected:\n" + _infoBudgetsElements + "\n"
                  + " Found:\n" + _existingBudgetsElements);
        }
        // family expects 12 nullable columns keyed by id.
        final HashMap<String, TableInfo.Column> _columnsFamily = new HashMap<String, TableInfo.Column>(12);
        _columnsFamily.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamily.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamily.put("red", new TableInfo.Column("red", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamily.put("green", new TableInfo.Column("green", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamily.put("blue", new TableInfo.Column("blue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamily.put("hex", new TableInfo.Column("hex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamily.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamily.put("image_colors", new TableInfo.Column("image_colors", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamily.put("image_credits", new TableInfo.Column("image_credits", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamily.put("family_description", new TableInfo.Column("family_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamily.put("active", new TableInfo.Column("active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamily.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFamily = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFamily = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFamily = new TableInfo("family", _columnsFamily, _foreignKeysFamily, _indicesFamily);
        final TableInfo _existingFamily = TableInfo.read(_db, "family");
        if (!_infoFamily.equals(_existingFamily)) {
          return new RoomOpenHelper.ValidationResult(false, "family(br.com.velsaro.suvinil.data_local.database.entities.FamilyLocal).\n"
                  + " Expected:\n" + _infoFamily + "\n"
                  + " Found:\n" + _existingFamily);
        }
        // budgets_items is the last table checked; it expects seven columns.
        final HashMap<String, TableInfo.Column> _columnsBudgetsItems = new HashMap<String, TableInfo.Column>(7);
        _columnsBudgetsItems.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgetsItems.put("id_budget", new TableInfo.Column("id_budget", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgetsItems.put("id_element", new TableInfo.Column("id_element", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgetsItems.put("id_product", new TableInfo.Column("id_product", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgetsItems.put("element_value", new TableInfo.Column("element_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgetsItems.put("element_value2", new TableInfo.Column("element_value2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBudgetsItems.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBudgetsItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBudgetsItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBudgetsItems = new TableInfo("budgets_items", _columnsBudgetsItems, _foreignKeysBudgetsItems, _indicesBudgetsItems);
        final TableInfo _existingBudgetsItems = TableInfo.read(_db, "budgets_items");
        if (!_infoBudgetsItems.equals(_existingBudgetsItems)) {
          return new RoomOpenHelper.ValidationResult(false, "budgets_items(br.com.velsaro.suvinil.data_local.database.entities.BudgetsItemsLocal).\n"
                  + " Expected:\n" + _infoBudgetsItems + "\n"
                  + " Found:\n" + _existingBudgetsItems);
        }
        // Reached only when all 21 tables matched; Room then finishes the migration and opens the
        // database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Runs after migrations and validation; there are no FTS sync triggers to restore here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "5538951a9537785e67de2b4fe2343e27", "606e6fa79281e34417dcde3b3fea9e10");
    // Builds the helper configuration from the builder's settings: the context, the file name
    // taken from configuration.name, and the RoomOpenHelper callback above, which is how the
    // delegate's methods get called.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory comes from the builder, so the open helper implementation can be swapped there
    // without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    // Room keeps this helper and reaches the database through it from then on.
    return _helper;
  }

  /**
   * Room calls this while initialising the database. The tracker watches the tables listed here
   * and notifies observers when writes touch them.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because there are no FTS tables whose shadow tables would need mapping to a parent
    // table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema defines no views, so no view needs to be expanded into its
    // underlying tables.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table list must include every entity table. A table left out would still take writes,
    // but observers watching it would never be notified.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "product","volume","palette","color_combinations","color_history","color_trends","combinations","hues","favorite","promotion","surface","surface_features","surface_states","surface_steps","trend_group","trend","color","budgets","budgets_elements","family","budgets_items");
  }

  /**
   * Deletes every row in all 21 tables but keeps the tables and room_master_table, so the schema
   * and identity hash survive.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // Takes the writable database, opening the file and running creation or migration first if
    // that has not happened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // A single transaction makes the 21 deletes all-or-nothing. If one fails, endTransaction in
      // the finally block rolls every table back.
      super.beginTransaction();
      // DELETE without WHERE removes all rows.
      _db.execSQL("DELETE FROM `product`");
      _db.execSQL("DELETE FROM `volume`");
      _db.execSQL("DELETE FROM `palette`");
      _db.execSQL("DELETE FROM `color_combinations`");
      _db.execSQL("DELETE FROM `color_history`");
      _db.execSQL("DELETE FROM `color_trends`");
      _db.execSQL("DELETE FROM `combinations`");
      _db.execSQL("DELETE FROM `hues`");
      _db.execSQL("DELETE FROM `favorite`");
      _db.execSQL("DELETE FROM `promotion`");
      _db.execSQL("DELETE FROM `surface`");
      _db.execSQL("DELETE FROM `surface_features`");
      _db.execSQL("DELETE FROM `surface_states`");
      _db.execSQL("DELETE FROM `surface_steps`");
      _db.execSQL("DELETE FROM `trend_group`");
      _db.execSQL("DELETE FROM `trend`");
      _db.execSQL("DELETE FROM `color`");
      _db.execSQL("DELETE FROM `budgets`");
      _db.execSQL("DELETE FROM `budgets_elements`");
      _db.execSQL("DELETE FROM `family`");
      _db.execSQL("DELETE FROM `budgets_items`");
      // Marks the transaction for commit. When the deletes finish without an exception,
      // endTransaction commits them.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded, so the transaction never stays open after this
      // method.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If clearAllTables was called inside an outer
      // transaction, inTransaction is still true here and compaction is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file to give back the space freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * This getter uses double-checked locking. After the first call the volatile field is non-null
   * and is returned without locking; otherwise the thread locks the database object, checks again,
   * and builds the DAO only if no other thread did so in the meantime. Each DAO is therefore
   * created at most once per database instance.
   */
  @Override
  public BudgetsDAO budgetsDAO() {
    // This fast path takes no lock; volatile guarantees that a non-null value is fully
    // constructed.
    if (_budgetsDAO != null) {
      return _budgetsDAO;
    } else {
      // All eleven getters lock on this same object, so first-time construction of different DAOs
      // is serialised.
      synchronized(this) {
        // The second check stops a thread that waited for the lock from replacing an instance
        // another thread just stored.
        if(_budgetsDAO == null) {
          // The DAO receives this database, so it works through the open helper, transactions and
          // invalidation tracker set up above.
          _budgetsDAO = new BudgetsDAO_Impl(this);
        }
        return _budgetsDAO;
      }
    }
  }

  /**
   * Same lazy, lock-guarded creation as budgetsDAO(), here for ColorCombinationsDAO_Impl.
   */
  @Override
  public ColorCombinationsDAO colorCombinationsDAO() {
    if (_colorCombinationsDAO != null) {
      return _colorCombinationsDAO;
    } else {
      synchronized(this) {
        if(_colorCombinationsDAO == null) {
          _colorCombinationsDAO = new ColorCombinationsDAO_Impl(this);
        }
        return _colorCombinationsDAO;
      }
    }
  }

  /**
   * Same lazy, lock-guarded creation, here for ColorsDAO_Impl; later calls return the cached
   * object.
   */
  @Override
  public ColorsDAO colorsDAO() {
    if (_colorsDAO != null) {
      return _colorsDAO;
    } else {
      synchronized(this) {
        if(_colorsDAO == null) {
          _colorsDAO = new ColorsDAO_Impl(this);
        }
        return _colorsDAO;
      }
    }
  }

  /**
   * Same lazy, lock-guarded creation, here for ColorTrendsDAO_Impl.
   */
  @Override
  public ColorTrendsDAO colorTrendsDAO() {
    if (_colorTrendsDAO != null) {
      return _colorTrendsDAO;
    } else {
      synchronized(this) {
        if(_colorTrendsDAO == null) {
          _colorTrendsDAO = new ColorTrendsDAO_Impl(this);
        }
        return _colorTrendsDAO;
      }
    }
  }

  /**
   * Same lazy, lock-guarded creation, here for CombinationsDAO_Impl.
   */
  @Override
  public CombinationsDAO combinationsDAO() {
    if (_combinationsDAO != null) {
      return _combinationsDAO;
    } else {
      synchronized(this) {
        if(_combinationsDAO == null) {
          _combinationsDAO = new CombinationsDAO_Impl(this);
        }
        return _combinationsDAO;
      }
    }
  }

  /**
   * Same lazy, lock-guarded creation, here for FamilyDAO_Impl.
   */
  @Override
  public FamilyDAO familyDAO() {
    if (_familyDAO != null) {
      return _familyDAO;
    } else {
      synchronized(this) {
        if(_familyDAO == null) {
          _familyDAO = new FamilyDAO_Impl(this);
        }
        return _familyDAO;
      }
    }
  }

  /**
   * Same lazy, lock-guarded creation, here for PalettesDAO_Impl.
   */
  @Override
  public PalettesDAO palettesDAO() {
    if (_palettesDAO != null) {
      return _palettesDAO;
    } else {
      synchronized(this) {
        if(_palettesDAO == null) {
          _palettesDAO = new PalettesDAO_Impl(this);
        }
        return _palettesDAO;
      }
    }
  }

  /**
   * Same lazy, lock-guarded creation, here for ProductsDAO_Impl.
   */
  @Override
  public ProductsDAO productsDAO() {
    if (_productsDAO != null) {
      return _productsDAO;
    } else {
      synchronized(this) {
        if(_productsDAO == null) {
          _productsDAO = new ProductsDAO_Impl(this);
        }
        return _productsDAO;
      }
    }
  }

  /**
   * Same lazy, lock-guarded creation, here for SurfaceDAO_Impl.
   */
  @Override
  public SurfaceDAO surfaceDAO() {
    if (_surfaceDAO != null) {
      return _surfaceDAO;
    } else {
      synchronized(this) {
        if(_surfaceDAO == null) {
          _surfaceDAO = new SurfaceDAO_Impl(this);
        }
        return _surfaceDAO;
      }
    }
  }

  /**
   * Same lazy, lock-guarded creation, here for TrendDAO_Impl.
   */
  @Override
  public TrendDAO trendDAO() {
    if (_trendDAO != null) {
      return _trendDAO;
    } else {
      synchronized(this) {
        if(_trendDAO == null) {
          _trendDAO = new TrendDAO_Impl(this);
        }
        return _trendDAO;
      }
    }
  }

  /**
   * Spelled colorHueDao, unlike the other getters that end in DAO, because it overrides the
   * abstract method of that name. Callers must use this spelling; the field and the implementation
   * class still use DAO.
   */
  @Override
  public ColorHueDAO colorHueDao() {
    if (_colorHueDAO != null) {
      return _colorHueDAO;
    } else {
      synchronized(this) {
        if(_colorHueDAO == null) {
          _colorHueDAO = new ColorHueDAO_Impl(this);
        }
        return _colorHueDAO;
      }
    }
  }
}

/*
 * Stores and loads ScpItem rows in the ScpItem table of a Room database, implementing the
 * ScpItemDao interface. The constructor builds three reusable statements: an insert, an update
 * keyed by id, and a delete of every row. The write methods run these inside transactions that
 * they begin and end on the shared RoomDatabase. Each read method binds its arguments to a pooled
 * query, runs it through DBUtil.query, finds the column positions by name once, and turns each row
 * into an ScpItem. It then closes the cursor and returns the query to its pool in a finally block.
 * The images list is kept as one text column and passes through ConvertorScp in both directions,
 * so writes and reads depend on its two converters matching each other.
 */
package com.e.cspfond.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.e.cspfond.models.ConvertorScp;
import com.e.cspfond.models.ScpItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScpItemDao_Impl implements ScpItemDao {
  // Database that every statement and query in this class runs against. The write methods begin
  // and end their transactions on it, so a write is scoped to this database alone.
  private final RoomDatabase __db;

  // Insert statement reused by each insertAll call. Its bind step must fill the ten placeholders
  // in the same order as the column list in its SQL.
  private final EntityInsertionAdapter<ScpItem> __insertionAdapterOfScpItem;

  // Update statement that rewrites all ten columns of the row whose id equals the item's id.
  // favScpItem and seeScpItem both run it.
  private final EntityDeletionOrUpdateAdapter<ScpItem> __updateAdapterOfScpItem;

  // DELETE statement for clearScpList. It is acquired before each use and released afterwards, so
  // one compiled statement can serve later calls.
  private final SharedSQLiteStatement __preparedStmtOfClearScpList;

  // Builds the three statement holders on the given database. Their SQL comes from the createQuery
  // overrides rather than from constructor arguments.
  public ScpItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScpItem = new EntityInsertionAdapter<ScpItem>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict, such as a repeated unique key, abort the
        // statement with an exception. Inside insertAll that exception skips
        // setTransactionSuccessful, so the whole batch is rolled back.
        return "INSERT OR ABORT INTO `ScpItem` (`name`,`abbr`,`url`,`cat`,`images`,`id`,`file`,`fav`,`eye`,`save`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScpItem value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getAbbr() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAbbr());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getCat() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCat());
        }
        // The images list is flattened to one string by ConvertorScp.fromArrayList. A null result
        // is stored as NULL, and the value comes back through ConvertorScp.fromString when a row
        // is read.
        final String _tmp = ConvertorScp.fromArrayList(value.getImages());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // A null id is written as NULL rather than as 0, so no id value is chosen here.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
        if (value.getFile() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFile());
        }
        // fav, eye and save are bound as numbers with no null check. The read methods restore them
        // with getInt, and several queries below compare fav and save with 1 or 0.
        stmt.bindLong(8, value.getFav());
        stmt.bindLong(9, value.getEye());
        stmt.bindLong(10, value.getSave());
      }
    };
    this.__updateAdapterOfScpItem = new EntityDeletionOrUpdateAdapter<ScpItem>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 11 is the id in the WHERE clause. The same id is also written back into
        // column 6, so the row keeps its key. For id 42, both placeholder 6 and placeholder 11 get
        // 42, and only the row with id 42 changes.
        return "UPDATE OR ABORT `ScpItem` SET `name` = ?,`abbr` = ?,`url` = ?,`cat` = ?,`images` = ?,`id` = ?,`file` = ?,`fav` = ?,`eye` = ?,`save` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScpItem value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getAbbr() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAbbr());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getCat() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCat());
        }
        final String _tmp = ConvertorScp.fromArrayList(value.getImages());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
        if (value.getFile() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFile());
        }
        stmt.bindLong(8, value.getFav());
        stmt.bindLong(9, value.getEye());
        stmt.bindLong(10, value.getSave());
        // When the item's id is null, the WHERE clause becomes id = NULL, which SQL never treats
        // as true. In that case no row is updated and no error is raised.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getId());
        }
      }
    };
    this.__preparedStmtOfClearScpList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row is deleted while the table and its schema remain.
        final String _query = "DELETE FROM ScpItem";
        return _query;
      }
    };
  }

  // Inserts every item of the list in one transaction: either all the rows are committed, or any
  // insert that throws makes endTransaction roll all of them back. An empty list opens and commits
  // a transaction that writes nothing.
  @Override
  public void insertAll(final ArrayList<ScpItem> itemArray) {
    // Room's guard against running this blocking call while a suspending transaction is in
    // progress. It throws before any statement runs.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScpItem.insert(itemArray);
      // Marks the transaction for commit only after every insert has returned. Without this line,
      // endTransaction would roll back every insert.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when an insert throws, so the transaction is always ended. If
      // setTransactionSuccessful was not reached, ending it rolls the changes back.
      __db.endTransaction();
    }
  }

  // Writes the whole item back through the update adapter, so every column takes the item's
  // current values, not only fav. A caller must therefore pass an item read after the row's last
  // change. The count of changed rows returned by handle is discarded, so an id that matches no
  // row goes unnoticed.
  @Override
  public void favScpItem(final ScpItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfScpItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the same full-row update as favScpItem in its own transaction. Which columns actually
  // change depends only on what the caller set on the item beforehand.
  @Override
  public void seeScpItem(final ScpItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfScpItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row from ScpItem in one transaction. Afterwards the list reads return empty
  // lists and the single-row reads return null until insertAll adds rows again.
  @Override
  public void clearScpList() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction begins and given back only after it ends. It
    // is therefore held for the whole delete and then made available to the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearScpList.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is not used. On an already empty table it is 0,
      // and the call still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, inside finally, so the statement is returned even when the
      // delete throws.
      __preparedStmtOfClearScpList.release(_stmt);
    }
  }

  // Returns every row as a new list, in whatever order SQLite produces, since the query has no
  // ORDER BY. An empty table gives an empty list, never null.
  @Override
  public List<ScpItem> getAllScp() {
    final String _sql = "SELECT * FROM ScpItem";
    // Takes a query object from Room's pool sized for zero arguments. It must be released exactly
    // once, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag asks DBUtil for the cursor as it is, without an in-memory copy, and null
    // passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A renamed or missing column
      // makes getColumnIndexOrThrow throw here instead of reading the wrong field.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "abbr");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCat = CursorUtil.getColumnIndexOrThrow(_cursor, "cat");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfEye = CursorUtil.getColumnIndexOrThrow(_cursor, "eye");
      final int _cursorIndexOfSave = CursorUtil.getColumnIndexOrThrow(_cursor, "save");
      // The list is sized to the row count so it does not need to grow while rows are added.
      final List<ScpItem> _result = new ArrayList<ScpItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpCat;
        _tmpCat = _cursor.getString(_cursorIndexOfCat);
        final Integer _tmpId;
        // isNull is checked first so that a NULL id stays a null Integer instead of being read as
        // a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        // The constructor takes id, url, abbr, name, file and cat in that order, which differs
        // from the column order. images, fav, eye and save are not constructor arguments and are
        // filled through the setters below.
        final ScpItem _item = new ScpItem(_tmpId,_tmpUrl,_tmpAbbr,_tmpName,_tmpFile,_tmpCat);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImages);
        // ConvertorScp.fromString turns the stored text back into the images list, reversing the
        // fromArrayList call made when the row was written. It receives null when the column holds
        // NULL.
        _item.setImages(ConvertorScp.fromString(_tmp));
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        final int _tmpEye;
        _tmpEye = _cursor.getInt(_cursorIndexOfEye);
        _item.setEye(_tmpEye);
        final int _tmpSave;
        _tmpSave = _cursor.getInt(_cursorIndexOfSave);
        _item.setSave(_tmpSave);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws, so
      // neither is left open.
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same row mapping as getAllScp but keeps only rows whose save is 0. Rows with save 1
  // or any other value are left out, which makes this the opposite filter to scpRandSave and
  // loadSavePagenSearch.
  @Override
  public List<ScpItem> getAllScpToSave() {
    final String _sql = "SELECT * FROM ScpItem WHERE save = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "abbr");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCat = CursorUtil.getColumnIndexOrThrow(_cursor, "cat");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfEye = CursorUtil.getColumnIndexOrThrow(_cursor, "eye");
      final int _cursorIndexOfSave = CursorUtil.getColumnIndexOrThrow(_cursor, "save");
      final List<ScpItem> _result = new ArrayList<ScpItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpCat;
        _tmpCat = _cursor.getString(_cursorIndexOfCat);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        final ScpItem _item = new ScpItem(_tmpId,_tmpUrl,_tmpAbbr,_tmpName,_tmpFile,_tmpCat);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImages);
        // When the images column is NULL, fromString receives null, and the resulting list is
        // whatever ConvertorScp returns for that input.
        _item.setImages(ConvertorScp.fromString(_tmp));
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        final int _tmpEye;
        _tmpEye = _cursor.getInt(_cursorIndexOfEye);
        _item.setEye(_tmpEye);
        final int _tmpSave;
        _tmpSave = _cursor.getInt(_cursorIndexOfSave);
        _item.setSave(_tmpSave);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one entry per distinct cat value, because GROUP BY folds duplicates: rows with cats a,
  // b and a give two entries. Rows whose cat is NULL form one group of their own and appear as a
  // single null entry.
  @Override
  public List<String> loadCatList() {
    final String _sql = "SELECT cat FROM ScpItem GROUP BY cat";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // The query selects only cat, so its value sits at position 0 and no lookup by name is
        // needed.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row whose cat equals stringCat exactly. A null stringCat is bound as NULL, and
  // cat = NULL is never true in SQL, so it yields an empty list rather than the rows that have no
  // cat.
  @Override
  public List<ScpItem> loadAllCat(final String stringCat) {
    final String _sql = "SELECT * FROM ScpItem  WHERE cat = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (stringCat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stringCat);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "abbr");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCat = CursorUtil.getColumnIndexOrThrow(_cursor, "cat");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfEye = CursorUtil.getColumnIndexOrThrow(_cursor, "eye");
      final int _cursorIndexOfSave = CursorUtil.getColumnIndexOrThrow(_cursor, "save");
      final List<ScpItem> _result = new ArrayList<ScpItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpCat;
        _tmpCat = _cursor.getString(_cursorIndexOfCat);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        final ScpItem _item = new ScpItem(_tmpId,_tmpUrl,_tmpAbbr,_tmpName,_tmpFile,_tmpCat);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImages);
        _item.setImages(ConvertorScp.fromString(_tmp));
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        final int _tmpEye;
        _tmpEye = _cursor.getInt(_cursorIndexOfEye);
        _item.setEye(_tmpEye);
        final int _tmpSave;
        _tmpSave = _cursor.getInt(_cursorIndexOfSave);
        _item.setSave(_tmpSave);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of rows in the given cat. SQLite reads LIMIT a,b as offset a and row count b,
  // so startPagen is the number of matching rows skipped and endPagen is how many rows to return,
  // not an end position. For example, startPagen 20 with endPagen 10 gives up to ten rows: the
  // 21st to the 30th match. With no ORDER BY, which rows fall on a page follows SQLite's scan
  // order.
  @Override
  public List<ScpItem> loadCatPagen(final String stringCat, final int startPagen,
      final int endPagen) {
    final String _sql = "SELECT * FROM ScpItem  WHERE cat = ? LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null category is bound as NULL, which matches no row, so the page is empty.
    if (stringCat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stringCat);
    }
    _argIndex = 2;
    // Placeholder 2 is the offset and placeholder 3 the count, matching their order in LIMIT ?,?.
    _statement.bindLong(_argIndex, startPagen);
    _argIndex = 3;
    // SQLite treats a negative count as no limit, so an endPagen of -1 returns every remaining
    // match after the offset.
    _statement.bindLong(_argIndex, endPagen);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "abbr");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCat = CursorUtil.getColumnIndexOrThrow(_cursor, "cat");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfEye = CursorUtil.getColumnIndexOrThrow(_cursor, "eye");
      final int _cursorIndexOfSave = CursorUtil.getColumnIndexOrThrow(_cursor, "save");
      final List<ScpItem> _result = new ArrayList<ScpItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpCat;
        _tmpCat = _cursor.getString(_cursorIndexOfCat);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        final ScpItem _item = new ScpItem(_tmpId,_tmpUrl,_tmpAbbr,_tmpName,_tmpFile,_tmpCat);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImages);
        _item.setImages(ConvertorScp.fromString(_tmp));
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        final int _tmpEye;
        _tmpEye = _cursor.getInt(_cursorIndexOfEye);
        _item.setEye(_tmpEye);
        final int _tmpSave;
        _tmpSave = _cursor.getInt(_cursorIndexOfSave);
        _item.setSave(_tmpSave);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Pages through rows whose abbr or name matches searchStr with LIKE, across all cats. The
  // pattern is bound exactly as given, with no % added, so callers must supply their own
  // wildcards. With "%12%", a row whose abbr is "A-12" matches, while "12" alone matches only a
  // value equal to 12. SQLite's LIKE ignores case for ASCII letters by default.
  @Override
  public List<ScpItem> loadCatPagenSearch(final int startPagen, final int endPagen,
      final String searchStr) {
    final String _sql = "SELECT * FROM ScpItem  WHERE (abbr LIKE ? OR name LIKE ?) LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The same pattern is bound twice, once for each LIKE. A null pattern makes both comparisons
    // NULL, so the page is empty.
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 2;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 3;
    // The offset and count come after the two pattern placeholders, in positions 3 and 4. As
    // elsewhere, the second value is a count.
    _statement.bindLong(_argIndex, startPagen);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endPagen);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "abbr");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCat = CursorUtil.getColumnIndexOrThrow(_cursor, "cat");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfEye = CursorUtil.getColumnIndexOrThrow(_cursor, "eye");
      final int _cursorIndexOfSave = CursorUtil.getColumnIndexOrThrow(_cursor, "save");
      final List<ScpItem> _result = new ArrayList<ScpItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpCat;
        _tmpCat = _cursor.getString(_cursorIndexOfCat);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        final ScpItem _item = new ScpItem(_tmpId,_tmpUrl,_tmpAbbr,_tmpName,_tmpFile,_tmpCat);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImages);
        _item.setImages(ConvertorScp.fromString(_tmp));
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        final int _tmpEye;
        _tmpEye = _cursor.getInt(_cursorIndexOfEye);
        _item.setEye(_tmpEye);
        final int _tmpSave;
        _tmpSave = _cursor.getInt(_cursorIndexOfSave);
        _item.setSave(_tmpSave);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Searches and pages the same way as loadCatPagenSearch but only among rows with save equal to
  // 1. The parentheses group the OR, so a row must have save 1 and also match on abbr or name.
  @Override
  public List<ScpItem> loadSavePagenSearch(final int startPagen, final int endPagen,
      final String searchStr) {
    // Without the parentheses, AND would bind tighter than OR, and any row matching on name would
    // pass regardless of save.
    final String _sql = "SELECT * FROM ScpItem  WHERE save = 1 AND (abbr LIKE ? OR name LIKE ?) LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 2;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, startPagen);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endPagen);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "abbr");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCat = CursorUtil.getColumnIndexOrThrow(_cursor, "cat");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfEye = CursorUtil.getColumnIndexOrThrow(_cursor, "eye");
      final int _cursorIndexOfSave = CursorUtil.getColumnIndexOrThrow(_cursor, "save");
      final List<ScpItem> _result = new ArrayList<ScpItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpCat;
        _tmpCat = _cursor.getString(_cursorIndexOfCat);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        final ScpItem _item = new ScpItem(_tmpId,_tmpUrl,_tmpAbbr,_tmpName,_tmpFile,_tmpCat);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImages);
        _item.setImages(ConvertorScp.fromString(_tmp));
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        final int _tmpEye;
        _tmpEye = _cursor.getInt(_cursorIndexOfEye);
        _item.setEye(_tmpEye);
        final int _tmpSave;
        _tmpSave = _cursor.getInt(_cursorIndexOfSave);
        _item.setSave(_tmpSave);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Works like loadSavePagenSearch but filters on fav = 1 instead. save is not checked at all.
  @Override
  public List<ScpItem> loadFavPagenSearch(final int startPagen, final int endPagen,
      final String searchStr) {
    final String _sql = "SELECT * FROM ScpItem WHERE fav = 1 AND (abbr LIKE ? OR name LIKE ?) LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 2;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, startPagen);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endPagen);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "abbr");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCat = CursorUtil.getColumnIndexOrThrow(_cursor, "cat");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfEye = CursorUtil.getColumnIndexOrThrow(_cursor, "eye");
      final int _cursorIndexOfSave = CursorUtil.getColumnIndexOrThrow(_cursor, "save");
      final List<ScpItem> _result = new ArrayList<ScpItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpCat;
        _tmpCat = _cursor.getString(_cursorIndexOfCat);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        final ScpItem _item = new ScpItem(_tmpId,_tmpUrl,_tmpAbbr,_tmpName,_tmpFile,_tmpCat);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImages);
        _item.setImages(ConvertorScp.fromString(_tmp));
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        final int _tmpEye;
        _tmpEye = _cursor.getInt(_cursorIndexOfEye);
        _item.setEye(_tmpEye);
        final int _tmpSave;
        _tmpSave = _cursor.getInt(_cursorIndexOfSave);
        _item.setSave(_tmpSave);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with the given id, or null when there is none. If several rows share the id,
  // only the first one the cursor returns is mapped. For example, asking for id 7 when no row has
  // id 7 returns null.
  @Override
  public ScpItem scpById(final int id) {
    final String _sql = "SELECT * FROM ScpItem  WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "abbr");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCat = CursorUtil.getColumnIndexOrThrow(_cursor, "cat");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfEye = CursorUtil.getColumnIndexOrThrow(_cursor, "eye");
      final int _cursorIndexOfSave = CursorUtil.getColumnIndexOrThrow(_cursor, "save");
      final ScpItem _result;
      // moveToFirst is false for an empty result, which takes the null branch instead of reading
      // from a cursor with no row.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpCat;
        _tmpCat = _cursor.getString(_cursorIndexOfCat);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _result = new ScpItem(_tmpId,_tmpUrl,_tmpAbbr,_tmpName,_tmpFile,_tmpCat);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImages);
        _result.setImages(ConvertorScp.fromString(_tmp));
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _result.setFav(_tmpFav);
        final int _tmpEye;
        _tmpEye = _cursor.getInt(_cursorIndexOfEye);
        _result.setEye(_tmpEye);
        final int _tmpSave;
        _tmpSave = _cursor.getInt(_cursorIndexOfSave);
        _result.setSave(_tmpSave);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with the smallest id greater than the argument, or null when no larger id
  // exists. For ids 3, 5 and 9 and an argument of 5, it returns the row with id 9. Rows with a
  // NULL id never satisfy id > ?, so they are skipped.
  @Override
  public ScpItem nextScp(final int id) {
    // ORDER BY Id refers to the same column as id, because SQLite matches column names without
    // regard to case. LIMIT 1 keeps only the first row of that ascending order.
    final String _sql = "SELECT * FROM ScpItem WHERE id > ? ORDER BY Id LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "abbr");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCat = CursorUtil.getColumnIndexOrThrow(_cursor, "cat");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfEye = CursorUtil.getColumnIndexOrThrow(_cursor, "eye");
      final int _cursorIndexOfSave = CursorUtil.getColumnIndexOrThrow(_cursor, "save");
      final ScpItem _result;
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpCat;
        _tmpCat = _cursor.getString(_cursorIndexOfCat);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _result = new ScpItem(_tmpId,_tmpUrl,_tmpAbbr,_tmpName,_tmpFile,_tmpCat);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImages);
        _result.setImages(ConvertorScp.fromString(_tmp));
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _result.setFav(_tmpFav);
        final int _tmpEye;
        _tmpEye = _cursor.getInt(_cursorIndexOfEye);
        _result.setEye(_tmpEye);
        final int _tmpSave;
        _tmpSave = _cursor.getInt(_cursorIndexOfSave);
        _result.setSave(_tmpSave);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one row chosen by ORDER BY RANDOM(), which gives every row a random key and sorts all
  // rows to pick the first. Each call therefore reads the whole table. An empty table returns
  // null.
  @Override
  public ScpItem scpRand() {
    final String _sql = "SELECT * FROM ScpItem ORDER BY RANDOM() LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "abbr");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCat = CursorUtil.getColumnIndexOrThrow(_cursor, "cat");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfEye = CursorUtil.getColumnIndexOrThrow(_cursor, "eye");
      final int _cursorIndexOfSave = CursorUtil.getColumnIndexOrThrow(_cursor, "save");
      final ScpItem _result;
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpCat;
        _tmpCat = _cursor.getString(_cursorIndexOfCat);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _result = new ScpItem(_tmpId,_tmpUrl,_tmpAbbr,_tmpName,_tmpFile,_tmpCat);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImages);
        _result.setImages(ConvertorScp.fromString(_tmp));
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _result.setFav(_tmpFav);
        final int _tmpEye;
        _tmpEye = _cursor.getInt(_cursorIndexOfEye);
        _result.setEye(_tmpEye);
        final int _tmpSave;
        _tmpSave = _cursor.getInt(_cursorIndexOfSave);
        _result.setSave(_tmpSave);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Picks one random row among those with save equal to 1. It returns null when no row has save 1,
  // even if the table has other rows.
  @Override
  public ScpItem scpRandSave() {
    final String _sql = "SELECT * FROM ScpItem WHERE save = 1  ORDER BY RANDOM() LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "abbr");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCat = CursorUtil.getColumnIndexOrThrow(_cursor, "cat");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfEye = CursorUtil.getColumnIndexOrThrow(_cursor, "eye");
      final int _cursorIndexOfSave = CursorUtil.getColumnIndexOrThrow(_cursor, "save");
      final ScpItem _result;
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpCat;
        _tmpCat = _cursor.getString(_cursorIndexOfCat);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _result = new ScpItem(_tmpId,_tmpUrl,_tmpAbbr,_tmpName,_tmpFile,_tmpCat);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImages);
        _result.setImages(ConvertorScp.fromString(_tmp));
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _result.setFav(_tmpFav);
        final int _tmpEye;
        _tmpEye = _cursor.getInt(_cursorIndexOfEye);
        _result.setEye(_tmpEye);
        final int _tmpSave;
        _tmpSave = _cursor.getInt(_cursorIndexOfSave);
        _result.setSave(_tmpSave);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same lookup as scpById: it returns the row whose id is scpId, or null when none
  // matches. Only the first matching row is mapped.
  @Override
  public ScpItem scp(final int scpId) {
    final String _sql = "SELECT * FROM ScpItem WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scpId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "abbr");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCat = CursorUtil.getColumnIndexOrThrow(_cursor, "cat");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfEye = CursorUtil.getColumnIndexOrThrow(_cursor, "eye");
      final int _cursorIndexOfSave = CursorUtil.getColumnIndexOrThrow(_cursor, "save");
      final ScpItem _result;
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpCat;
        _tmpCat = _cursor.getString(_cursorIndexOfCat);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _result = new ScpItem(_tmpId,_tmpUrl,_tmpAbbr,_tmpName,_tmpFile,_tmpCat);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImages);
        _result.setImages(ConvertorScp.fromString(_tmp));
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _result.setFav(_tmpFav);
        final int _tmpEye;
        _tmpEye = _cursor.getInt(_cursorIndexOfEye);
        _result.setEye(_tmpEye);
        final int _tmpSave;
        _tmpSave = _cursor.getInt(_cursorIndexOfSave);
        _result.setSave(_tmpSave);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Pages through rows whose fav equals isFav, so the caller chooses the flag value to match. For
  // example, isFav 1 with startPagen 0 and endPagen 15 returns up to the first fifteen rows with
  // fav 1. endPagen is a row count, as in every LIMIT ?,? here.
  @Override
  public List<ScpItem> loadFavCat(final int startPagen, final int endPagen, final int isFav) {
    final String _sql = "SELECT * FROM ScpItem WHERE fav = ? LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // isFav takes placeholder 1, ahead of the two LIMIT values, matching the order in which the
    // placeholders appear in the SQL.
    _statement.bindLong(_argIndex, isFav);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startPagen);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endPagen);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "abbr");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCat = CursorUtil.getColumnIndexOrThrow(_cursor, "cat");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfEye = CursorUtil.getColumnIndexOrThrow(_cursor, "eye");
      final int _cursorIndexOfSave = CursorUtil.getColumnIndexOrThrow(_cursor, "save");
      // An offset past the last matching row gives a cursor with no rows, so the list stays empty
      // rather than being null.
      final List<ScpItem> _result = new ArrayList<ScpItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpCat;
        _tmpCat = _cursor.getString(_cursorIndexOfCat);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        final ScpItem _item = new ScpItem(_tmpId,_tmpUrl,_tmpAbbr,_tmpName,_tmpFile,_tmpCat);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImages);
        _item.setImages(ConvertorScp.fromString(_tmp));
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        final int _tmpEye;
        _tmpEye = _cursor.getInt(_cursorIndexOfEye);
        _item.setEye(_tmpEye);
        final int _tmpSave;
        _tmpSave = _cursor.getInt(_cursorIndexOfSave);
        _item.setSave(_tmpSave);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Works like loadFavCat but filters on save = isSave. With isSave 0 it pages through the same
  // rows that getAllScpToSave returns all at once.
  @Override
  public List<ScpItem> loadSaveCat(final int startPagen, final int endPagen, final int isSave) {
    final String _sql = "SELECT * FROM ScpItem WHERE save = ? LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // isSave is bound as a number, so only rows whose save holds that exact integer match.
    _statement.bindLong(_argIndex, isSave);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startPagen);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endPagen);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "abbr");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCat = CursorUtil.getColumnIndexOrThrow(_cursor, "cat");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfEye = CursorUtil.getColumnIndexOrThrow(_cursor, "eye");
      final int _cursorIndexOfSave = CursorUtil.getColumnIndexOrThrow(_cursor, "save");
      final List<ScpItem> _result = new ArrayList<ScpItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpCat;
        _tmpCat = _cursor.getString(_cursorIndexOfCat);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        final ScpItem _item = new ScpItem(_tmpId,_tmpUrl,_tmpAbbr,_tmpName,_tmpFile,_tmpCat);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImages);
        _item.setImages(ConvertorScp.fromString(_tmp));
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        final int _tmpEye;
        _tmpEye = _cursor.getInt(_cursorIndexOfEye);
        _item.setEye(_tmpEye);
        final int _tmpSave;
        _tmpSave = _cursor.getInt(_cursorIndexOfSave);
        _item.setSave(_tmpSave);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a page of the whole table with no filter: offset rows are skipped and at most limit
  // rows are returned. For example, offset 40 and limit 20 yields rows 41 to 60 in SQLite's scan
  // order. An offset past the end yields an empty list.
  @Override
  public List<ScpItem> getPaginScp(final int offset, final int limit) {
    final String _sql = "SELECT * FROM ScpItem LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // offset goes to the first LIMIT placeholder and limit to the second. Swapping them would use
    // limit as the number of rows to skip.
    _statement.bindLong(_argIndex, offset);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "abbr");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCat = CursorUtil.getColumnIndexOrThrow(_cursor, "cat");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfEye = CursorUtil.getColumnIndexOrThrow(_cursor, "eye");
      final int _cursorIndexOfSave = CursorUtil.getColumnIndexOrThrow(_cursor, "save");
      final List<ScpItem> _result = new ArrayList<ScpItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpCat;
        _tmpCat = _cursor.getString(_cursorIndexOfCat);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        final ScpItem _item = new ScpItem(_tmpId,_tmpUrl,_tmpAbbr,_tmpName,_tmpFile,_tmpCat);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImages);
        _item.setImages(ConvertorScp.fromString(_tmp));
        final int _tmpFav;
        _tmpFav = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        final int _tmpEye;
        _tmpEye = _cursor.getInt(_cursorIndexOfEye);
        _item.setEye(_tmpEye);
        final int _tmpSave;
        _tmpSave = _cursor.getInt(_cursorIndexOfSave);
        _item.setSave(_tmpSave);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query even when mapping a row throws. The query
      // object must not be used after this release.
      _cursor.close();
      _statement.release();
    }
  }
}

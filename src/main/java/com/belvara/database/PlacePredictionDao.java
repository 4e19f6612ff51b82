/*
 * Maps PlacePrediction objects to and from rows of one SQLite table through the hooks that
 * greenDAO's AbstractDao calls. bindValues fills insert and update statements. readKey and
 * readEntity turn cursor rows back into objects, and updateKeyAfterInsert stores the generated row
 * id on the object. Four places share one column order and must stay in step: the Properties
 * ordinals, the CREATE TABLE text, the 1-based bind indices and the cursor offsets. Text columns
 * may hold NULL. The member id, timestamp, favourite flag and favourite index are NOT NULL and are
 * always written.
 */
package com.belvara.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvara.model.bean.PlacePrediction;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLACE_PREDICTION": searched places (history) and favourite places, per member.
 * Columns follow the PlacePrediction constructor.
 */
public class PlacePredictionDao extends AbstractDao<PlacePrediction, Long> {

    public static final String TABLENAME = "PLACE_PREDICTION";

    /**
     * Each ordinal from 0 to 8 is also the cursor offset that readEntity uses. A new column must
     * go at the same position here, in createTable, in both bindValues methods and in both
     * readEntity methods.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property. It is a boxed Long, so an unsaved entity can carry
         * null and get its key from the insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MemberId = new Property(1, long.class, "memberId", false, "MEMBER_ID");
        public final static Property FullText = new Property(2, String.class, "fullText", false, "FULL_TEXT");
        public final static Property PrimaryText = new Property(3, String.class, "primaryText", false, "PRIMARY_TEXT");
        public final static Property SecondaryText = new Property(4, String.class, "secondaryText", false, "SECONDARY_TEXT");
        public final static Property PlaceId = new Property(5, String.class, "placeId", false, "PLACE_ID");
        public final static Property Timestamp = new Property(6, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsFavorite = new Property(7, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property FavoriteIndex = new Property(8, int.class, "favoriteIndex", false, "FAVORITE_INDEX");
    }

    public PlacePredictionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes the statement do nothing when the table already exists, instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is declared INTEGER PRIMARY KEY, SQLite treats it as the rowid, so the row
        // id an insert returns is the same value as this key.
        db.execSQL("CREATE TABLE " + constraint + "\"PLACE_PREDICTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MEMBER_ID\" INTEGER NOT NULL ," + // 1: memberId
                "\"FULL_TEXT\" TEXT," + // 2: fullText
                "\"PRIMARY_TEXT\" TEXT," + // 3: primaryText
                "\"SECONDARY_TEXT\" TEXT," + // 4: secondaryText
                "\"PLACE_ID\" TEXT," + // 5: placeId
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 6: timestamp
                "\"IS_FAVORITE\" INTEGER NOT NULL ," + // 7: isFavorite
                "\"FAVORITE_INDEX\" INTEGER NOT NULL );"); // 8: favoriteIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLACE_PREDICTION\"");
    }

    /**
     * clearBindings runs first so that a null text field, which is skipped, is written as NULL and
     * does not keep the value bound for the previous entity. Statement indices are 1-based, one
     * above the Properties ordinal: placeId has ordinal 5 and binds at index 6.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PlacePrediction entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite picks the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMemberId());
        String fullText = entity.getFullText();
        if (fullText != null) {
            stmt.bindString(3, fullText);
        }
        String primaryText = entity.getPrimaryText();
        if (primaryText != null) {
            stmt.bindString(4, primaryText);
        }
        String secondaryText = entity.getSecondaryText();
        if (secondaryText != null) {
            stmt.bindString(5, secondaryText);
        }
        String placeId = entity.getPlaceId();
        if (placeId != null) {
            stmt.bindString(6, placeId);
        }
        stmt.bindLong(7, entity.getTimestamp());
        // The flag is stored as 1 or 0 in an INTEGER column, and readEntity reads any non-zero
        // value back as true.
        stmt.bindLong(8, entity.getIsFavorite() ? 1L : 0L);
        stmt.bindLong(9, entity.getFavoriteIndex());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the framework SQLiteStatement, so
     * the two bodies must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlacePrediction entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMemberId());
        String fullText = entity.getFullText();
        if (fullText != null) {
            stmt.bindString(3, fullText);
        }
        String primaryText = entity.getPrimaryText();
        if (primaryText != null) {
            stmt.bindString(4, primaryText);
        }
        String secondaryText = entity.getSecondaryText();
        if (secondaryText != null) {
            stmt.bindString(5, secondaryText);
        }
        String placeId = entity.getPlaceId();
        if (placeId != null) {
            stmt.bindString(6, placeId);
        }
        stmt.bindLong(7, entity.getTimestamp());
        stmt.bindLong(8, entity.getIsFavorite() ? 1L : 0L);
        stmt.bindLong(9, entity.getFavoriteIndex());
    }

    /**
     * Reads only the key column. A NULL key returns null rather than the 0 that getLong would
     * give.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset lets the entity's columns start anywhere in the cursor; with offset 0, favoriteIndex
     * comes from column 8. Only the nullable columns are checked with isNull, while NOT NULL
     * numeric columns are read directly.
     */
    @Override
    public PlacePrediction readEntity(Cursor cursor, int offset) {
        return new PlacePrediction(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // memberId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fullText
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // primaryText
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // secondaryText
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // placeId
                cursor.getLong(offset + 6), // timestamp
                cursor.getShort(offset + 7) != 0, // isFavorite
                cursor.getInt(offset + 8) // favoriteIndex
        );
    }

    /**
     * Fills an existing object in place, using the same column mapping as the constructor form
     * above.
     */
    @Override
    public void readEntity(Cursor cursor, PlacePrediction entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMemberId(cursor.getLong(offset + 1));
        entity.setFullText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrimaryText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSecondaryText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlaceId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimestamp(cursor.getLong(offset + 6));
        entity.setIsFavorite(cursor.getShort(offset + 7) != 0);
        entity.setFavoriteIndex(cursor.getInt(offset + 8));
    }

    /**
     * Writes the new rowid back into the entity, so the caller's object holds its key at once. For
     * example, inserting an entity with a null id that gets rowid 42 leaves getId() returning 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(PlacePrediction entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields null instead of throwing.
     */
    @Override
    public Long getKey(PlacePrediction entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Returning true tells AbstractDao that objects of this type may be updated in place through
     * the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

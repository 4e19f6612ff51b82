/*
 * Maps AdConfig objects to rows of the SQLite table AD_CONFIG through greenDAO's AbstractDao,
 * which calls these overrides when it inserts, loads and updates rows. createTable and dropTable
 * manage the schema. The two bindValues overloads write an entity into statement parameters 1 to
 * 24, and readKey and the two readEntity methods read it back from a cursor. The column order in
 * createTable, the one-based bind indices, the zero-based cursor offsets and the Properties
 * ordinals must stay aligned. The key is the primitive long id stored in _id, and
 * updateKeyAfterInsert copies the row id SQLite assigns back onto the entity.
 */
package com.belvara.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvara.model.bean.AdConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by a boxed Long for the base class, although the entity keeps its id as a primitive long.
 */
public class AdConfigDao extends AbstractDao<AdConfig, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable; the SQL strings do not
     * read this constant.
     */
    public static final String TABLENAME = "AD_CONFIG";

    /**
     * The DaoConfig carries the table's statements and property metadata that the base class uses
     * to run the binds and reads defined below.
     */
    public AdConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a schema that already has the table is a no-op;
        // with false, the CREATE fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column position here is the contract: the number in each trailing comment is the cursor
        // offset readEntity uses and the Properties ordinal, and the bind index is that number
        // plus one. _id as INTEGER PRIMARY KEY makes it SQLite's rowid. The only nullable columns
        // are the TEXT ones. ICON_POP holds a boolean as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_CONFIG\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SHOW_TIMES\" INTEGER NOT NULL ," + // 1: showTimes
                "\"MEMBER_ID\" INTEGER NOT NULL ," + // 2: memberId
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"NAME\" INTEGER NOT NULL ," + // 4: name
                "\"START_TIME\" INTEGER NOT NULL ," + // 5: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 6: endTime
                "\"COUNTRY_ID\" INTEGER NOT NULL ," + // 7: countryId
                "\"REPEAT_TIMES\" INTEGER NOT NULL ," + // 8: repeatTimes
                "\"SUB_TYPE\" INTEGER NOT NULL ," + // 9: subType
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"PICTURE\" TEXT," + // 11: picture
                "\"JUMP_TYPE\" INTEGER NOT NULL ," + // 12: jumpType
                "\"JUMP_TO\" TEXT," + // 13: jumpTo
                "\"APP_STORE_ANDROID\" TEXT," + // 14: appStoreAndroid
                "\"APP_STORE_IOS\" TEXT," + // 15: appStoreIos
                "\"ICON\" TEXT," + // 16: icon
                "\"ICON_LONGITUDE\" REAL NOT NULL ," + // 17: iconLongitude
                "\"ICON_LATITUDE\" REAL NOT NULL ," + // 18: iconLatitude
                "\"ICON_POP\" INTEGER NOT NULL ," + // 19: iconPop
                "\"LANGUAGE\" TEXT," + // 20: language
                "\"TITLE\" TEXT," + // 21: title
                "\"CONTENT\" TEXT," + // 22: content
                "\"UPDATED_AT\" INTEGER NOT NULL );"); // 23: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_CONFIG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AdConfig entity) {
        // Statements are reused across entities, and the null strings below are skipped rather
        // than bound. Without this clear, a skipped index would keep the previous entity's value:
        // if entity A has picture "a.png" and entity B has none, B would also be written with
        // "a.png". After clearing, an unbound parameter is written as SQL NULL.
        stmt.clearBindings();
 
        // The id is always bound, so an insert stores the entity's own id as the rowid instead of
        // letting SQLite choose one.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getShowTimes());
        stmt.bindLong(3, entity.getMemberId());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getName());
        stmt.bindLong(6, entity.getStartTime());
        stmt.bindLong(7, entity.getEndTime());
        stmt.bindLong(8, entity.getCountryId());
        stmt.bindLong(9, entity.getRepeatTimes());
        stmt.bindLong(10, entity.getSubType());
        stmt.bindLong(11, entity.getStatus());
 
        // A null string leaves index 12 unbound, so PICTURE becomes NULL; readEntity turns that
        // back into null.
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(12, picture);
        }
        stmt.bindLong(13, entity.getJumpType());
 
        String jumpTo = entity.getJumpTo();
        if (jumpTo != null) {
            stmt.bindString(14, jumpTo);
        }
 
        String appStoreAndroid = entity.getAppStoreAndroid();
        if (appStoreAndroid != null) {
            stmt.bindString(15, appStoreAndroid);
        }
 
        String appStoreIos = entity.getAppStoreIos();
        if (appStoreIos != null) {
            stmt.bindString(16, appStoreIos);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(17, icon);
        }
        // The coordinates go to REAL columns declared NOT NULL, so a primitive double is always
        // bound.
        stmt.bindDouble(18, entity.getIconLongitude());
        stmt.bindDouble(19, entity.getIconLatitude());
        // The boolean is encoded as 1 or 0; readEntity decodes any nonzero value as true.
        stmt.bindLong(20, entity.getIconPop() ? 1L: 0L);
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(21, language);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(22, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(23, content);
        }
        // Index 24 is the last of the 24 columns; adding a column means extending this sequence,
        // both readEntity methods and Properties together.
        stmt.bindLong(24, entity.getUpdatedAt());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AdConfig entity) {
        // Same mapping as the DatabaseStatement overload, for the Android statement type; the two
        // must bind identical indices or rows would differ depending on which path the base class
        // takes.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getShowTimes());
        stmt.bindLong(3, entity.getMemberId());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getName());
        stmt.bindLong(6, entity.getStartTime());
        stmt.bindLong(7, entity.getEndTime());
        stmt.bindLong(8, entity.getCountryId());
        stmt.bindLong(9, entity.getRepeatTimes());
        stmt.bindLong(10, entity.getSubType());
        stmt.bindLong(11, entity.getStatus());
 
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(12, picture);
        }
        stmt.bindLong(13, entity.getJumpType());
 
        String jumpTo = entity.getJumpTo();
        if (jumpTo != null) {
            stmt.bindString(14, jumpTo);
        }
 
        String appStoreAndroid = entity.getAppStoreAndroid();
        if (appStoreAndroid != null) {
            stmt.bindString(15, appStoreAndroid);
        }
 
        String appStoreIos = entity.getAppStoreIos();
        if (appStoreIos != null) {
            stmt.bindString(16, appStoreIos);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(17, icon);
        }
        stmt.bindDouble(18, entity.getIconLongitude());
        stmt.bindDouble(19, entity.getIconLatitude());
        stmt.bindLong(20, entity.getIconPop() ? 1L: 0L);
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(21, language);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(22, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(23, content);
        }
        stmt.bindLong(24, entity.getUpdatedAt());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset is where those columns start in
        // the cursor row, and it is 0 when the row holds only this table.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdConfig readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which matches the column order. The NOT NULL
        // numeric columns are read without a null check. Each TEXT column is tested with isNull so
        // that a NULL comes back as Java null. Integer columns are narrowed to int or kept as long
        // to match the entity's field types; for example, showTimes uses getInt and memberId uses
        // getLong.
        AdConfig entity = new AdConfig(
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // showTimes
            cursor.getLong(offset + 2), // memberId
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // name
            cursor.getLong(offset + 5), // startTime
            cursor.getLong(offset + 6), // endTime
            cursor.getInt(offset + 7), // countryId
            cursor.getInt(offset + 8), // repeatTimes
            cursor.getInt(offset + 9), // subType
            cursor.getInt(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // picture
            cursor.getInt(offset + 12), // jumpType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // jumpTo
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // appStoreAndroid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // appStoreIos
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // icon
            cursor.getDouble(offset + 17), // iconLongitude
            cursor.getDouble(offset + 18), // iconLatitude
            cursor.getShort(offset + 19) != 0, // iconPop
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // language
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // title
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // content
            cursor.getLong(offset + 23) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdConfig entity, int offset) {
        // Refreshes an existing instance in place with the same offsets as the constructor path
        // above; the two must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setShowTimes(cursor.getInt(offset + 1));
        entity.setMemberId(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setName(cursor.getInt(offset + 4));
        entity.setStartTime(cursor.getLong(offset + 5));
        entity.setEndTime(cursor.getLong(offset + 6));
        entity.setCountryId(cursor.getInt(offset + 7));
        entity.setRepeatTimes(cursor.getInt(offset + 8));
        entity.setSubType(cursor.getInt(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setPicture(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setJumpType(cursor.getInt(offset + 12));
        entity.setJumpTo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAppStoreAndroid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAppStoreIos(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIcon(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIconLongitude(cursor.getDouble(offset + 17));
        entity.setIconLatitude(cursor.getDouble(offset + 18));
        // getShort(…) != 0 maps the stored 0 to false and 1, or any other nonzero value, to true.
        entity.setIconPop(cursor.getShort(offset + 19) != 0);
        entity.setLanguage(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTitle(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setContent(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUpdatedAt(cursor.getLong(offset + 23));
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AdConfig entity, long rowId) {
        // Because _id is the rowid, the rowId the insert returns is the key. Writing it onto the
        // entity lets later updates and deletes, which look rows up through getKey, find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdConfig entity) {
        // A null entity yields null. Otherwise the primitive id is boxed, so every non-null entity
        // has a key, even one whose id was never set and reads 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements on existing AD_CONFIG rows.
        return true;
    }
    

    /** Properties of entity AdConfig.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column's cursor offset. The boolean marks the primary key, and
         * the last argument is the SQL column name that query conditions built from these
         * properties refer to.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ShowTimes = new Property(1, int.class, "showTimes", false, "SHOW_TIMES");
        public final static Property MemberId = new Property(2, long.class, "memberId", false, "MEMBER_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Name = new Property(4, int.class, "name", false, "NAME");
        public final static Property StartTime = new Property(5, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(6, long.class, "endTime", false, "END_TIME");
        public final static Property CountryId = new Property(7, int.class, "countryId", false, "COUNTRY_ID");
        public final static Property RepeatTimes = new Property(8, int.class, "repeatTimes", false, "REPEAT_TIMES");
        public final static Property SubType = new Property(9, int.class, "subType", false, "SUB_TYPE");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property Picture = new Property(11, String.class, "picture", false, "PICTURE");
        public final static Property JumpType = new Property(12, int.class, "jumpType", false, "JUMP_TYPE");
        public final static Property JumpTo = new Property(13, String.class, "jumpTo", false, "JUMP_TO");
        public final static Property AppStoreAndroid = new Property(14, String.class, "appStoreAndroid", false, "APP_STORE_ANDROID");
        public final static Property AppStoreIos = new Property(15, String.class, "appStoreIos", false, "APP_STORE_IOS");
        public final static Property Icon = new Property(16, String.class, "icon", false, "ICON");
        public final static Property IconLongitude = new Property(17, double.class, "iconLongitude", false, "ICON_LONGITUDE");
        public final static Property IconLatitude = new Property(18, double.class, "iconLatitude", false, "ICON_LATITUDE");
        public final static Property IconPop = new Property(19, boolean.class, "iconPop", false, "ICON_POP");
        public final static Property Language = new Property(20, String.class, "language", false, "LANGUAGE");
        public final static Property Title = new Property(21, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(22, String.class, "content", false, "CONTENT");
        public final static Property UpdatedAt = new Property(23, long.class, "updatedAt", false, "UPDATED_AT");
    }

}

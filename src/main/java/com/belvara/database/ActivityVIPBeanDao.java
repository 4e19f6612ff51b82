/*
 * Maps ActivityVIPBean objects to and from rows of the ACTIVITY_VIPBEAN SQLite table through
 * greenDAO's AbstractDao, keyed by the Long id stored in the _id column. All 19 columns appear in
 * the same order in five places: the Properties ordinals, the column list in createTable, the bind
 * indexes in both bindValues methods, and the cursor offsets in readEntity. Adding or moving a
 * field means changing all five together. Inserts and updates go through bindValues, and loads go
 * through readKey and readEntity. After an insert, updateKeyAfterInsert copies the new row id back
 * into the entity.
 */
package com.belvara.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvara.model.bean.ActivityVIPBean;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "ACTIVITY_VIPBEAN".
*/
public class ActivityVIPBeanDao extends org.greenrobot.greendao.AbstractDao<ActivityVIPBean, Long> {

    /**
     * The CREATE and DROP statements below spell this name out again as a literal, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "ACTIVITY_VIPBEAN";

    /**
     * Properties of entity ActivityVIPBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column index. readEntity reads it at offset +
         * index, and bindValues binds it at index + 1 because SQLite parameters start at 1. The
         * true flag marks id as the primary key, which is stored in "_id".
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property level = new Property(1, int.class, "level", false, "LEVEL");
        public final static Property amount = new Property(2, String.class, "amount", false, "AMOUNT");
        public final static Property description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property name = new Property(4, String.class, "name", false, "NAME");
        public final static Property days = new Property(5, int.class, "days", false, "DAYS");
        public final static Property country = new Property(6, String.class, "country", false, "COUNTRY");
        public final static Property freeMinutes = new Property(7, int.class, "freeMinutes", false, "FREE_MINUTES");
        public final static Property freeTimes = new Property(8, int.class, "freeTimes", false, "FREE_TIMES");
        /**
         * Boolean fields such as renew are stored as INTEGER 1 or 0, since SQLite has no boolean
         * type.
         */
        public final static Property renew = new Property(9, boolean.class, "renew", false, "RENEW");
        public final static Property renewPrice = new Property(10, double.class, "renewPrice", false, "RENEW_PRICE");
        public final static Property activityClubcardId = new Property(11, int.class, "activityClubcardId", false, "ACTIVITY_CLUBCARD_ID");
        public final static Property limited = new Property(12, boolean.class, "limited", false, "LIMITED");
        public final static Property promotion = new Property(13, boolean.class, "promotion", false, "PROMOTION");
        public final static Property promotionPrice = new Property(14, double.class, "promotionPrice", false, "PROMOTION_PRICE");
        public final static Property bought = new Property(15, boolean.class, "bought", false, "BOUGHT");
        public final static Property discount = new Property(16, boolean.class, "discount", false, "DISCOUNT");
        public final static Property freeDeposit = new Property(17, boolean.class, "freeDeposit", false, "FREE_DEPOSIT");
        public final static Property discountPrice = new Property(18, double.class, "discountPrice", false, "DISCOUNT_PRICE");
    }


    public ActivityVIPBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement reads CREATE TABLE IF NOT EXISTS
        // "ACTIVITY_VIPBEAN" (...), so running it against a database that already has the table
        // does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is INTEGER PRIMARY KEY, it is SQLite's rowid, and an insert with a NULL id
        // gets a fresh id from SQLite. Only the text columns allow NULL; every number and boolean
        // column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY_VIPBEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LEVEL\" INTEGER NOT NULL ," + // 1: level
                "\"AMOUNT\" TEXT," + // 2: amount
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"NAME\" TEXT," + // 4: name
                "\"DAYS\" INTEGER NOT NULL ," + // 5: days
                "\"COUNTRY\" TEXT," + // 6: country
                "\"FREE_MINUTES\" INTEGER NOT NULL ," + // 7: freeMinutes
                "\"FREE_TIMES\" INTEGER NOT NULL ," + // 8: freeTimes
                "\"RENEW\" INTEGER NOT NULL ," + // 9: renew
                "\"RENEW_PRICE\" REAL NOT NULL ," + // 10: renewPrice
                "\"ACTIVITY_CLUBCARD_ID\" INTEGER NOT NULL ," + // 11: activityClubcardId
                "\"LIMITED\" INTEGER NOT NULL ," + // 12: limited
                "\"PROMOTION\" INTEGER NOT NULL ," + // 13: promotion
                "\"PROMOTION_PRICE\" REAL NOT NULL ," + // 14: promotionPrice
                "\"BOUGHT\" INTEGER NOT NULL ," + // 15: bought
                "\"DISCOUNT\" INTEGER NOT NULL ," + // 16: discount
                "\"FREE_DEPOSIT\" INTEGER NOT NULL ," + // 17: freeDeposit
                "\"DISCOUNT_PRICE\" REAL NOT NULL );"); // 18: discountPrice
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY_VIPBEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, ActivityVIPBean entity) {
        // The same compiled statement is reused for many entities. A null field here is simply
        // left unbound, so without this clear it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite picks the row id on insert, and
        // updateKeyAfterInsert then stores it in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLevel());
 
        String amount = entity.getAmount();
        // amount, description, name and country all work the same way: each is bound only when
        // non-null and otherwise stored as NULL.
        if (amount != null) {
            stmt.bindString(3, amount);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getDays());
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(7, country);
        }
        stmt.bindLong(8, entity.getFreeMinutes());
        stmt.bindLong(9, entity.getFreeTimes());
        // true is written as 1L and false as 0L. readEntity reads these back with getShort(...) !=
        // 0, so any non-zero value becomes true.
        stmt.bindLong(10, entity.getRenew() ? 1L: 0L);
        stmt.bindDouble(11, entity.getRenewPrice());
        stmt.bindLong(12, entity.getActivityClubcardId());
        stmt.bindLong(13, entity.getLimited() ? 1L: 0L);
        stmt.bindLong(14, entity.getPromotion() ? 1L: 0L);
        stmt.bindDouble(15, entity.getPromotionPrice());
        stmt.bindLong(16, entity.getBought() ? 1L: 0L);
        stmt.bindLong(17, entity.getDiscount() ? 1L: 0L);
        stmt.bindLong(18, entity.getFreeDeposit() ? 1L: 0L);
        stmt.bindDouble(19, entity.getDiscountPrice());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ActivityVIPBean entity) {
        // This overload makes the same bindings for Android's SQLiteStatement type, and it must
        // match the overload above in index order and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLevel());
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(3, amount);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getDays());
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(7, country);
        }
        stmt.bindLong(8, entity.getFreeMinutes());
        stmt.bindLong(9, entity.getFreeTimes());
        stmt.bindLong(10, entity.getRenew() ? 1L: 0L);
        stmt.bindDouble(11, entity.getRenewPrice());
        stmt.bindLong(12, entity.getActivityClubcardId());
        stmt.bindLong(13, entity.getLimited() ? 1L: 0L);
        stmt.bindLong(14, entity.getPromotion() ? 1L: 0L);
        stmt.bindDouble(15, entity.getPromotionPrice());
        stmt.bindLong(16, entity.getBought() ? 1L: 0L);
        stmt.bindLong(17, entity.getDiscount() ? 1L: 0L);
        stmt.bindLong(18, entity.getFreeDeposit() ? 1L: 0L);
        stmt.bindDouble(19, entity.getDiscountPrice());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the key sits at offset
        // + 0. A NULL _id gives a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    public ActivityVIPBean readEntity(Cursor cursor, int offset) {
        // The constructor receives the columns in column order, so its parameter order must match
        // the Properties ordinals. For example, with offset 3, level is read from column 4 and
        // discountPrice from column 21.
        ActivityVIPBean entity = new ActivityVIPBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // level
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // amount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.getInt(offset + 5), // days
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // country
            cursor.getInt(offset + 7), // freeMinutes
            cursor.getInt(offset + 8), // freeTimes
            cursor.getShort(offset + 9) != 0, // renew
            cursor.getDouble(offset + 10), // renewPrice
            cursor.getInt(offset + 11), // activityClubcardId
            cursor.getShort(offset + 12) != 0, // limited
            cursor.getShort(offset + 13) != 0, // promotion
            cursor.getDouble(offset + 14), // promotionPrice
            cursor.getShort(offset + 15) != 0, // bought
            cursor.getShort(offset + 16) != 0, // discount
            cursor.getShort(offset + 17) != 0, // freeDeposit
            cursor.getDouble(offset + 18) // discountPrice
        );
        return entity;
    }
     
    /** @inheritdoc */
    public void readEntity(Cursor cursor, ActivityVIPBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLevel(cursor.getInt(offset + 1));
        entity.setAmount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDays(cursor.getInt(offset + 5));
        entity.setCountry(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFreeMinutes(cursor.getInt(offset + 7));
        entity.setFreeTimes(cursor.getInt(offset + 8));
        entity.setRenew(cursor.getShort(offset + 9) != 0);
        entity.setRenewPrice(cursor.getDouble(offset + 10));
        entity.setActivityClubcardId(cursor.getInt(offset + 11));
        entity.setLimited(cursor.getShort(offset + 12) != 0);
        entity.setPromotion(cursor.getShort(offset + 13) != 0);
        entity.setPromotionPrice(cursor.getDouble(offset + 14));
        entity.setBought(cursor.getShort(offset + 15) != 0);
        entity.setDiscount(cursor.getShort(offset + 16) != 0);
        entity.setFreeDeposit(cursor.getShort(offset + 17) != 0);
        entity.setDiscountPrice(cursor.getDouble(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ActivityVIPBean entity, long rowId) {
        // Storing the row id in the entity makes later updates and deletes of this same object
        // target the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ActivityVIPBean entity) {
        // Both a null entity and an entity that has not been inserted yet give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run update statements for this type, using the same
        // bindValues layout.
        return true;
    }
    

}

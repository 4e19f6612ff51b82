/*
 * Maps CardInfoBean objects to rows of the SQLite table CARD_INFO_BEAN through greenDAO's
 * AbstractDao, using the same pattern as the other DAO in this package with 13 columns.
 * createTable and dropTable manage the schema. The bindValues overloads write an entity into
 * parameters 1 to 13, and readKey and readEntity read it back from cursor offsets 0 to 12 in the
 * same order. Three boolean fields (usable, defaults, renew) are stored as 0 or 1 integers, and
 * only the TEXT columns may hold NULL. The long id lives in _id, the rowid, and an insert writes
 * the assigned row id back into the entity.
 */
package com.belvara.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvara.model.bean.CardInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by a boxed Long for the base class, while CardInfoBean holds a primitive long id.
 */
public class CardInfoBeanDao extends AbstractDao<CardInfoBean, Long> {

    /**
     * Must match the quoted name in the createTable and dropTable SQL, which spell it out
     * literally.
     */
    public static final String TABLENAME = "CARD_INFO_BEAN";

    public CardInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating the table a second time fails instead of being ignored.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The position of each column here fixes its bind index (comment number plus one), its
        // cursor offset and its Properties ordinal. USABLE, DEFAULTS and RENEW are INTEGER columns
        // holding booleans. CREATED_AT and UPDATED_AT are plain integers that this code neither
        // sets nor changes.
        db.execSQL("CREATE TABLE " + constraint + "\"CARD_INFO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"MEMBER_ID\" INTEGER NOT NULL ," + // 1: memberId
                "\"CARD_BIN\" TEXT," + // 2: cardBin
                "\"CARD_SUMMARY\" TEXT," + // 3: cardSummary
                "\"ALIAS\" TEXT," + // 4: alias
                "\"CARD_PAYMENT_METHOD\" TEXT," + // 5: cardPaymentMethod
                "\"CARD_ISSUING_COUNTRY\" TEXT," + // 6: cardIssuingCountry
                "\"USABLE\" INTEGER NOT NULL ," + // 7: usable
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 9: updatedAt
                "\"DEFAULTS\" INTEGER NOT NULL ," + // 10: defaults
                "\"PROVIDER\" TEXT," + // 11: provider
                "\"RENEW\" INTEGER NOT NULL );"); // 12: renew
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARD_INFO_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CardInfoBean entity) {
        // Clearing first matters because null strings are skipped rather than bound; without it, a
        // reused statement would carry, say, the previous card's alias into a card whose alias is
        // null.
        stmt.clearBindings();
 
        // Binding the id explicitly makes an insert use the entity's id as the rowid.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getMemberId());
 
        // A null string leaves its parameter unbound, which after clearBindings stores SQL NULL in
        // a nullable TEXT column.
        String cardBin = entity.getCardBin();
        if (cardBin != null) {
            stmt.bindString(3, cardBin);
        }
 
        String cardSummary = entity.getCardSummary();
        if (cardSummary != null) {
            stmt.bindString(4, cardSummary);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(5, alias);
        }
 
        String cardPaymentMethod = entity.getCardPaymentMethod();
        if (cardPaymentMethod != null) {
            stmt.bindString(6, cardPaymentMethod);
        }
 
        String cardIssuingCountry = entity.getCardIssuingCountry();
        if (cardIssuingCountry != null) {
            stmt.bindString(7, cardIssuingCountry);
        }
        // Booleans are encoded as 1 or 0 at indices 8, 11 and 13; readEntity treats any nonzero
        // value as true.
        stmt.bindLong(8, entity.getUsable() ? 1L: 0L);
        stmt.bindLong(9, entity.getCreatedAt());
        stmt.bindLong(10, entity.getUpdatedAt());
        stmt.bindLong(11, entity.getDefaults() ? 1L: 0L);
 
        String provider = entity.getProvider();
        if (provider != null) {
            stmt.bindString(12, provider);
        }
        stmt.bindLong(13, entity.getRenew() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CardInfoBean entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must keep the
        // same index for each field.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getMemberId());
 
        String cardBin = entity.getCardBin();
        if (cardBin != null) {
            stmt.bindString(3, cardBin);
        }
 
        String cardSummary = entity.getCardSummary();
        if (cardSummary != null) {
            stmt.bindString(4, cardSummary);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(5, alias);
        }
 
        String cardPaymentMethod = entity.getCardPaymentMethod();
        if (cardPaymentMethod != null) {
            stmt.bindString(6, cardPaymentMethod);
        }
 
        String cardIssuingCountry = entity.getCardIssuingCountry();
        if (cardIssuingCountry != null) {
            stmt.bindString(7, cardIssuingCountry);
        }
        stmt.bindLong(8, entity.getUsable() ? 1L: 0L);
        stmt.bindLong(9, entity.getCreatedAt());
        stmt.bindLong(10, entity.getUpdatedAt());
        stmt.bindLong(11, entity.getDefaults() ? 1L: 0L);
 
        String provider = entity.getProvider();
        if (provider != null) {
            stmt.bindString(12, provider);
        }
        stmt.bindLong(13, entity.getRenew() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset marks where this entity's columns begin in the cursor row, so the key is always
        // its first column.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CardInfoBean readEntity(Cursor cursor, int offset) {
        // TEXT columns are read with an isNull test so that SQL NULL becomes Java null. The NOT
        // NULL integer columns are read directly. Each boolean is decoded with getShort(…) != 0,
        // so a stored 0 gives false and 1 gives true.
        CardInfoBean entity = new CardInfoBean(
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // memberId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cardBin
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cardSummary
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // alias
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cardPaymentMethod
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cardIssuingCountry
            cursor.getShort(offset + 7) != 0, // usable
            cursor.getLong(offset + 8), // createdAt
            cursor.getLong(offset + 9), // updatedAt
            cursor.getShort(offset + 10) != 0, // defaults
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // provider
            cursor.getShort(offset + 12) != 0 // renew
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CardInfoBean entity, int offset) {
        // Overwrites every field of an existing instance in the same column order as the
        // constructor path; the two must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setMemberId(cursor.getLong(offset + 1));
        entity.setCardBin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCardSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlias(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCardPaymentMethod(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCardIssuingCountry(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUsable(cursor.getShort(offset + 7) != 0);
        entity.setCreatedAt(cursor.getLong(offset + 8));
        entity.setUpdatedAt(cursor.getLong(offset + 9));
        entity.setDefaults(cursor.getShort(offset + 10) != 0);
        entity.setProvider(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRenew(cursor.getShort(offset + 12) != 0);
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CardInfoBean entity, long rowId) {
        // The rowId returned by the insert is the _id value, since _id is the rowid; storing it
        // lets later updates and deletes through getKey reach this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CardInfoBean entity) {
        // Null only for a null entity; any other entity yields its boxed id, including 0 when none
        // was assigned.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True permits the base class to run UPDATE statements against CARD_INFO_BEAN rows.
        return true;
    }
    

    /** Properties of entity CardInfoBean.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset of the column and the boolean flags the primary
         * key. The trailing string is the column name used when conditions are built from these
         * properties.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property MemberId = new Property(1, long.class, "memberId", false, "MEMBER_ID");
        public final static Property CardBin = new Property(2, String.class, "cardBin", false, "CARD_BIN");
        public final static Property CardSummary = new Property(3, String.class, "cardSummary", false, "CARD_SUMMARY");
        public final static Property Alias = new Property(4, String.class, "alias", false, "ALIAS");
        public final static Property CardPaymentMethod = new Property(5, String.class, "cardPaymentMethod", false, "CARD_PAYMENT_METHOD");
        public final static Property CardIssuingCountry = new Property(6, String.class, "cardIssuingCountry", false, "CARD_ISSUING_COUNTRY");
        public final static Property Usable = new Property(7, boolean.class, "usable", false, "USABLE");
        public final static Property CreatedAt = new Property(8, long.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, long.class, "updatedAt", false, "UPDATED_AT");
        public final static Property Defaults = new Property(10, boolean.class, "defaults", false, "DEFAULTS");
        public final static Property Provider = new Property(11, String.class, "provider", false, "PROVIDER");
        public final static Property Renew = new Property(12, boolean.class, "renew", false, "RENEW");
    }

}

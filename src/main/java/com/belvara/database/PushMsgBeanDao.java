/*
 * Maps PushMsgBean objects to rows of one SQLite table keyed by a text message id, through the
 * AbstractDao hooks. bindValues fills statements, readKey and readEntity read cursor rows, and
 * updateKeyAfterInsert and getKey report the key. The eight text columns come first and are bound
 * in a loop and read through one helper. Three NOT NULL numeric columns follow them. The
 * Properties ordinals, the CREATE TABLE order, the bind indices and the cursor offsets must stay
 * in the same order.
 */
package com.belvara.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvara.model.bean.PushMsgBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PUSH_MSG_BEAN": received push messages, keyed by the message id. Columns follow
 * the 11-argument PushMsgBean constructor (activityTitle and activityContent are not stored).
 */
public class PushMsgBeanDao extends AbstractDao<PushMsgBean, String> {

    public static final String TABLENAME = "PUSH_MSG_BEAN";

    public static class Properties {
        /**
         * MsgId is the only key property and is a String, so the key always comes from the entity
         * and never from SQLite.
         */
        public final static Property MsgId = new Property(0, String.class, "msgId", true, "MSG_ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property SaveMesaage = new Property(2, String.class, "saveMesaage", false, "SAVE_MESAAGE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property WebUrl = new Property(6, String.class, "webUrl", false, "WEB_URL");
        public final static Property ViewControllerType = new Property(7, String.class, "viewControllerType", false, "VIEW_CONTROLLER_TYPE");
        public final static Property Read = new Property(8, boolean.class, "read", false, "READ");
        public final static Property MemberId = new Property(9, long.class, "memberId", false, "MEMBER_ID");
        public final static Property SendTime = new Property(10, long.class, "sendTime", false, "SEND_TIME");
    }

    public PushMsgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The TEXT PRIMARY KEY NOT NULL key means that inserting an entity with a null msgId fails
        // on the constraint. A plain insert of an msgId already stored violates the key's
        // uniqueness.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MSG_BEAN\" (" +
                "\"MSG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: msgId
                "\"TYPE\" TEXT," + // 1: type
                "\"SAVE_MESAAGE\" TEXT," + // 2: saveMesaage
                "\"TITLE\" TEXT," + // 3: title
                "\"CONTENT\" TEXT," + // 4: content
                "\"IMAGE_URL\" TEXT," + // 5: imageUrl
                "\"WEB_URL\" TEXT," + // 6: webUrl
                "\"VIEW_CONTROLLER_TYPE\" TEXT," + // 7: viewControllerType
                "\"READ\" INTEGER NOT NULL ," + // 8: read
                "\"MEMBER_ID\" INTEGER NOT NULL ," + // 9: memberId
                "\"SEND_TIME\" INTEGER NOT NULL );"); // 10: sendTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MSG_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushMsgBean entity) {
        // Clearing first keeps a skipped null text field as NULL instead of a value left over on a
        // reused statement.
        stmt.clearBindings();
        // Array position i binds at index i+1, so the array order must match the column order. For
        // example, title at position 3 goes to slot 4 (TITLE), and viewControllerType at position
        // 7 goes to slot 8.
        String[] texts = {entity.getMsgId(), entity.getType(), entity.getSaveMesaage(), entity.getTitle(),
                entity.getContent(), entity.getImageUrl(), entity.getWebUrl(), entity.getViewControllerType()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        // The numeric columns follow the eight text slots at fixed indices 9 to 11, and read is
        // stored as 1 or 0.
        stmt.bindLong(9, entity.getRead() ? 1L : 0L);
        stmt.bindLong(10, entity.getMemberId());
        stmt.bindLong(11, entity.getSendTime());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the framework statement type, so the two
     * bodies must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushMsgBean entity) {
        stmt.clearBindings();
        String[] texts = {entity.getMsgId(), entity.getType(), entity.getSaveMesaage(), entity.getTitle(),
                entity.getContent(), entity.getImageUrl(), entity.getWebUrl(), entity.getViewControllerType()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        stmt.bindLong(9, entity.getRead() ? 1L : 0L);
        stmt.bindLong(10, entity.getMemberId());
        stmt.bindLong(11, entity.getSendTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than an empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public PushMsgBean readEntity(Cursor cursor, int offset) {
        // Arguments go in constructor order at offsets 0 to 10. The text helper maps NULL to null,
        // and any non-zero read column becomes true.
        return new PushMsgBean(
                text(cursor, offset + 0), // msgId
                text(cursor, offset + 1), // type
                text(cursor, offset + 2), // saveMesaage
                text(cursor, offset + 3), // title
                text(cursor, offset + 4), // content
                text(cursor, offset + 5), // imageUrl
                text(cursor, offset + 6), // webUrl
                text(cursor, offset + 7), // viewControllerType
                cursor.getShort(offset + 8) != 0, // read
                cursor.getLong(offset + 9), // memberId
                cursor.getLong(offset + 10) // sendTime
        );
    }

    /**
     * Fills an existing object in place, using the same offsets as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, PushMsgBean entity, int offset) {
        entity.setMsgId(text(cursor, offset + 0));
        entity.setType(text(cursor, offset + 1));
        entity.setSaveMesaage(text(cursor, offset + 2));
        entity.setTitle(text(cursor, offset + 3));
        entity.setContent(text(cursor, offset + 4));
        entity.setImageUrl(text(cursor, offset + 5));
        entity.setWebUrl(text(cursor, offset + 6));
        entity.setViewControllerType(text(cursor, offset + 7));
        entity.setRead(cursor.getShort(offset + 8) != 0);
        entity.setMemberId(cursor.getLong(offset + 9));
        entity.setSendTime(cursor.getLong(offset + 10));
    }

    /**
     * Checking isNull first keeps an SQL NULL as a Java null for every text column.
     */
    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * rowId is ignored because the key is the entity's own msgId, which bindValues already wrote,
     * so nothing is stored back on the entity.
     */
    @Override
    protected final String updateKeyAfterInsert(PushMsgBean entity, long rowId) {
        return entity.getMsgId();
    }

    @Override
    public String getKey(PushMsgBean entity) {
        // A null entity yields null instead of throwing.
        return entity != null ? entity.getMsgId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update objects in place through the three-argument
        // readEntity.
        return true;
    }
}

/*
 * Maps Message objects to rows of the MESSAGE table for greenDAO's AbstractDao, which calls these
 * methods when it inserts, loads and refreshes entities. The Properties ordinals, the column order
 * in createTable, the bind indexes in bindValues and the cursor offsets in both readEntity methods
 * all follow one sequence, so a column can only be added or moved by changing all four together.
 * Every field is a wrapper type, so a Java null is written as SQL NULL and read back as null. The
 * key is a Long in the autoincrementing _id column, and updateKeyAfterInsert copies the row id
 * SQLite assigns back into the entity.
 */
package com.dranolix.timecubeapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE".
*/
public class MessageDao extends AbstractDao<Message, Long> {

    /**
     * Used by callers to name the table in raw SQL; it must match the quoted name in createTable
     * and dropTable.
     */
    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only property whose primary-key flag is true; its column is _id rather than an
         * upper-case form of the field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, Long.class, "code", false, "CODE");
        /**
         * The column is also named MESSAGE, like the table; the quoted identifiers in createTable
         * keep the two apart.
         */
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property Status = new Property(3, Integer.class, "status", false, "STATUS");
        public final static Property Level = new Property(4, String.class, "level", false, "LEVEL");
        /**
         * Ordinal 5 means bind index 6 in bindValues and cursor column offset + 5 in readEntity.
         */
        public final static Property MessageId = new Property(5, Long.class, "messageId", false, "MESSAGE_ID");
        public final static Property MsgCode = new Property(6, Integer.class, "msgCode", false, "MSG_CODE");
        /**
         * Stored as a plain INTEGER; nothing here fixes the unit of the value.
         */
        public final static Property Time = new Property(7, Long.class, "time", false, "TIME");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property FromCubeId = new Property(9, String.class, "fromCubeId", false, "FROM_CUBE_ID");
        public final static Property FromCmpId = new Property(10, String.class, "fromCmpId", false, "FROM_CMP_ID");
        public final static Property FromEmpPhotoPath = new Property(11, String.class, "fromEmpPhotoPath", false, "FROM_EMP_PHOTO_PATH");
        public final static Property FromName = new Property(12, String.class, "fromName", false, "FROM_NAME");
        public final static Property ToCubeId = new Property(13, String.class, "toCubeId", false, "TO_CUBE_ID");
        public final static Property ToCmpId = new Property(14, String.class, "toCmpId", false, "TO_CMP_ID");
        public final static Property ToEmpPhotoPath = new Property(15, String.class, "toEmpPhotoPath", false, "TO_EMP_PHOTO_PATH");
        public final static Property ToName = new Property(16, String.class, "toName", false, "TO_NAME");
        public final static Property ApproveStatus = new Property(17, Integer.class, "approveStatus", false, "APPROVE_STATUS");
        public final static Property LocPicManId = new Property(18, Long.class, "locPicManId", false, "LOC_PIC_MAN_ID");
        public final static Property LocRoleType = new Property(19, Integer.class, "locRoleType", false, "LOC_ROLE_TYPE");
        /**
         * Ordinal 20 is the last one, so a row has 21 columns and the highest bind index is 21.
         */
        public final static Property LocTaskId = new Property(20, Long.class, "locTaskId", false, "LOC_TASK_ID");
    };

    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on a database that already has the
        // table; with false, SQLite raises an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals; AUTOINCREMENT makes SQLite
        // never reuse the id of a deleted row for a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CODE\" INTEGER," + // 1: code
                "\"MESSAGE\" TEXT," + // 2: message
                "\"STATUS\" INTEGER," + // 3: status
                "\"LEVEL\" TEXT," + // 4: level
                "\"MESSAGE_ID\" INTEGER," + // 5: messageId
                "\"MSG_CODE\" INTEGER," + // 6: msgCode
                "\"TIME\" INTEGER," + // 7: time
                "\"CONTENT\" TEXT," + // 8: content
                "\"FROM_CUBE_ID\" TEXT," + // 9: fromCubeId
                "\"FROM_CMP_ID\" TEXT," + // 10: fromCmpId
                "\"FROM_EMP_PHOTO_PATH\" TEXT," + // 11: fromEmpPhotoPath
                "\"FROM_NAME\" TEXT," + // 12: fromName
                "\"TO_CUBE_ID\" TEXT," + // 13: toCubeId
                "\"TO_CMP_ID\" TEXT," + // 14: toCmpId
                "\"TO_EMP_PHOTO_PATH\" TEXT," + // 15: toEmpPhotoPath
                "\"TO_NAME\" TEXT," + // 16: toName
                "\"APPROVE_STATUS\" INTEGER," + // 17: approveStatus
                "\"LOC_PIC_MAN_ID\" INTEGER," + // 18: locPicManId
                "\"LOC_ROLE_TYPE\" INTEGER," + // 19: locRoleType
                "\"LOC_TASK_ID\" INTEGER);"); // 20: locTaskId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops all stored messages; with ifExists false the statement fails when the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // The compiled statement is reused from one entity to the next, and clearing resets every
        // parameter to NULL; without it, a null field would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite picks the next _id itself;
            // updateKeyAfterInsert then copies it into the entity.
            stmt.bindLong(1, id);
        }
 
        Long code = entity.getCode();
        if (code != null) {
            stmt.bindLong(2, code);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // Integer fields are widened to long for binding, since SQLite stores every INTEGER
            // column as a 64-bit value.
            stmt.bindLong(4, status);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(5, level);
        }
 
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(6, messageId);
        }
 
        Integer msgCode = entity.getMsgCode();
        if (msgCode != null) {
            // Index 7 is ordinal 6 plus one: statement parameters count from 1, while Property
            // ordinals and cursor columns count from 0.
            stmt.bindLong(7, msgCode);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(8, time);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String fromCubeId = entity.getFromCubeId();
        if (fromCubeId != null) {
            stmt.bindString(10, fromCubeId);
        }
 
        String fromCmpId = entity.getFromCmpId();
        if (fromCmpId != null) {
            stmt.bindString(11, fromCmpId);
        }
 
        String fromEmpPhotoPath = entity.getFromEmpPhotoPath();
        if (fromEmpPhotoPath != null) {
            stmt.bindString(12, fromEmpPhotoPath);
        }
 
        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(13, fromName);
        }
 
        String toCubeId = entity.getToCubeId();
        if (toCubeId != null) {
            stmt.bindString(14, toCubeId);
        }
 
        String toCmpId = entity.getToCmpId();
        if (toCmpId != null) {
            stmt.bindString(15, toCmpId);
        }
 
        String toEmpPhotoPath = entity.getToEmpPhotoPath();
        if (toEmpPhotoPath != null) {
            stmt.bindString(16, toEmpPhotoPath);
        }
 
        String toName = entity.getToName();
        if (toName != null) {
            stmt.bindString(17, toName);
        }
 
        Integer approveStatus = entity.getApproveStatus();
        if (approveStatus != null) {
            stmt.bindLong(18, approveStatus);
        }
 
        Long locPicManId = entity.getLocPicManId();
        if (locPicManId != null) {
            stmt.bindLong(19, locPicManId);
        }
 
        Integer locRoleType = entity.getLocRoleType();
        if (locRoleType != null) {
            stmt.bindLong(20, locRoleType);
        }
 
        Long locTaskId = entity.getLocTaskId();
        if (locTaskId != null) {
            // Parameter 21 is the last column, so every one of the 21 placeholders has now been
            // bound or left NULL.
            stmt.bindLong(21, locTaskId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first of this entity's columns, which start at offset; a NULL
        // _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Builds a new Message from 21 consecutive cursor columns starting at offset; with offset
        // 3, for example, id comes from column 3 and locTaskId from column 23. Each isNull check
        // turns an SQL NULL into a Java null instead of the 0 or empty value the typed getters
        // would give.
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // level
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // messageId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // msgCode
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fromCubeId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fromCmpId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fromEmpPhotoPath
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fromName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // toCubeId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // toCmpId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // toEmpPhotoPath
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // toName
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // approveStatus
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // locPicManId
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // locRoleType
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20) // locTaskId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Overwrites every field of an existing Message in place, using the same offsets as the
        // constructor path, so fields absent from the row become null rather than keeping their
        // old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLevel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMessageId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMsgCode(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFromCubeId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFromCmpId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFromEmpPhotoPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFromName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setToCubeId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setToCmpId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setToEmpPhotoPath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setToName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // getInt matches the Integer type of approveStatus, while ids and time use getLong.
        entity.setApproveStatus(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setLocPicManId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setLocRoleType(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setLocTaskId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Message entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the row id is the _id itself; for example, inserting a
        // message with a null id that SQLite stores as row 42 leaves the entity with id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Message entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Entities of this type can be changed and written back after they are loaded.
        return true;
    }
    
}

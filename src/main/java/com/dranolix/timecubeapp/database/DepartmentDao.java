/*
 * Maps Department entities to the DEPARTMENT table for greenDAO, using eight columns. Their order
 * is fixed in four places that must agree: the Properties ordinals, the CREATE TABLE list, the
 * 1-based bind indexes in bindValues and the offset+ordinal reads in readEntity. dept_id is both
 * the TEXT primary key and the entity key, so keys come from the entity rather than from SQLite's
 * rowid. Null fields stay unbound and are stored as NULL, and NULL columns are read back as null
 * rather than 0 or empty text.
 */
package com.dranolix.timecubeapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table DEPARTMENT.
*/
public class DepartmentDao extends AbstractDao<Department, String> {

    /**
     * Matches the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DEPARTMENT";

    /**
     * Properties of entity Department.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property is (ordinal, type, field name, primary key, column name); only Dept_id is
         * marked as the primary key.
         */
        public final static Property Cmp_id = new Property(0, String.class, "cmp_id", false, "CMP_ID");
        public final static Property Dept_id = new Property(1, String.class, "dept_id", true, "DEPT_ID");
        public final static Property Parent_dept_id = new Property(2, String.class, "parent_dept_id", false, "PARENT_DEPT_ID");
        public final static Property Dept_code = new Property(3, String.class, "dept_code", false, "DEPT_CODE");
        public final static Property Dept_name = new Property(4, String.class, "dept_name", false, "DEPT_NAME");
        public final static Property Data_flag = new Property(5, Integer.class, "data_flag", false, "DATA_FLAG");
        public final static Property Create_timestamp = new Property(6, Long.class, "create_timestamp", false, "CREATE_TIMESTAMP");
        public final static Property Update_timestamp = new Property(7, Long.class, "update_timestamp", false, "UPDATE_TIMESTAMP");
    };


    public DepartmentDao(DaoConfig config) {
        super(config);
    }
    
    public DepartmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS "DEPARTMENT"
        // (...), which leaves an existing table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEPARTMENT\" (" + //
                "\"CMP_ID\" TEXT," + // 0: cmp_id
                "\"DEPT_ID\" TEXT PRIMARY KEY ," + // 1: dept_id
                "\"PARENT_DEPT_ID\" TEXT," + // 2: parent_dept_id
                "\"DEPT_CODE\" TEXT," + // 3: dept_code
                "\"DEPT_NAME\" TEXT," + // 4: dept_name
                "\"DATA_FLAG\" INTEGER," + // 5: data_flag
                "\"CREATE_TIMESTAMP\" INTEGER," + // 6: create_timestamp
                "\"UPDATE_TIMESTAMP\" INTEGER);"); // 7: update_timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the statement is DROP TABLE "DEPARTMENT", which fails when the
        // table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPARTMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Department entity) {
        // Resets every parameter to NULL first, so a null field in this entity is not written with
        // a value left by an entity bound earlier on the same statement.
        stmt.clearBindings();
 
        String cmp_id = entity.getCmp_id();
        if (cmp_id != null) {
            stmt.bindString(1, cmp_id);
        }
 
        String dept_id = entity.getDept_id();
        if (dept_id != null) {
            // SQLite bind indexes start at 1, so column ordinal 1 binds at index 2.
            stmt.bindString(2, dept_id);
        }
 
        String parent_dept_id = entity.getParent_dept_id();
        if (parent_dept_id != null) {
            stmt.bindString(3, parent_dept_id);
        }
 
        String dept_code = entity.getDept_code();
        if (dept_code != null) {
            stmt.bindString(4, dept_code);
        }
 
        String dept_name = entity.getDept_name();
        if (dept_name != null) {
            stmt.bindString(5, dept_name);
        }
 
        Integer data_flag = entity.getData_flag();
        if (data_flag != null) {
            // The Integer flag is widened to long for bindLong.
            stmt.bindLong(6, data_flag);
        }
 
        Long create_timestamp = entity.getCreate_timestamp();
        if (create_timestamp != null) {
            stmt.bindLong(7, create_timestamp);
        }
 
        Long update_timestamp = entity.getUpdate_timestamp();
        if (update_timestamp != null) {
            stmt.bindLong(8, update_timestamp);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads DEPT_ID, at ordinal 1 past the offset, as the key.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    @Override
    public Department readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor: with offset 3, cmp_id comes
        // from column 3 and dept_id from column 4.
        Department entity = new Department( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cmp_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dept_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parent_dept_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dept_code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dept_name
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // data_flag
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // create_timestamp
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // update_timestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Department entity, int offset) {
        // Fills an existing entity in place, using the same column order as the constructor form
        // above.
        entity.setCmp_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDept_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParent_dept_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDept_code(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDept_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setData_flag(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCreate_timestamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUpdate_timestamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected String updateKeyAfterInsert(Department entity, long rowId) {
        // The key is the entity's own dept_id, so the rowId that SQLite returns is not used.
        return entity.getDept_id();
    }
    
    @Override
    public String getKey(Department entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getDept_id() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao overwrite an existing Department through the
        // setter-based readEntity above.
        return true;
    }
    
}

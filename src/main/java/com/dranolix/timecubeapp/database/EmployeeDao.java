/*
 * Maps Employee objects to the EMPLOYEE table for greenDAO, with twenty-three columns in one fixed
 * order. Properties assigns each column an ordinal, and DaoMaster calls createTable and dropTable.
 * bindValues copies an entity into a prepared statement at parameter ordinal + 1, and the two
 * readEntity methods read it back at cursor offset + ordinal. Unlike the draft table, the key is
 * the caller-supplied emp_id string, and SQLite generates nothing, so emp_id and dept_id must be
 * set before any insert. The ordinals, the CREATE column order, the bind indexes and the cursor
 * offsets all have to change together.
 */
package com.dranolix.timecubeapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EMPLOYEE".
*/
public class EmployeeDao extends AbstractDao<Employee, String> {

    /**
     * Table name for callers; createTable and dropTable spell the name out themselves, so a rename
     * must change all three.
     */
    public static final String TABLENAME = "EMPLOYEE";

    /**
     * Properties of entity Employee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary-key flag is true and the column is EMP_ID itself, so the key type is String,
         * matching AbstractDao<Employee, String>.
         */
        public final static Property Emp_id = new Property(0, String.class, "emp_id", true, "EMP_ID");
        public final static Property Cube_id = new Property(1, String.class, "cube_id", false, "CUBE_ID");
        /**
         * Ordinal 2 is the only non-key column declared NOT NULL, and the only one that bindValues
         * and readEntity handle without a null check.
         */
        public final static Property Dept_id = new Property(2, String.class, "dept_id", false, "DEPT_ID");
        public final static Property Cmp_id = new Property(3, String.class, "cmp_id", false, "CMP_ID");
        public final static Property Join_date = new Property(4, Long.class, "join_date", false, "JOIN_DATE");
        public final static Property Leave_date = new Property(5, Long.class, "leave_date", false, "LEAVE_DATE");
        public final static Property First_name = new Property(6, String.class, "first_name", false, "FIRST_NAME");
        public final static Property Sort_key = new Property(7, String.class, "sort_key", false, "SORT_KEY");
        public final static Property Last_name = new Property(8, String.class, "last_name", false, "LAST_NAME");
        public final static Property Name_spell = new Property(9, String.class, "name_spell", false, "NAME_SPELL");
        public final static Property Job_number = new Property(10, String.class, "job_number", false, "JOB_NUMBER");
        public final static Property Emp_photo_path = new Property(11, String.class, "emp_photo_path", false, "EMP_PHOTO_PATH");
        public final static Property Gender = new Property(12, Integer.class, "gender", false, "GENDER");
        public final static Property Data_flag = new Property(13, Integer.class, "data_flag", false, "DATA_FLAG");
        public final static Property Nation = new Property(14, String.class, "nation", false, "NATION");
        public final static Property Email = new Property(15, String.class, "email", false, "EMAIL");
        public final static Property Emp_status = new Property(16, Integer.class, "emp_status", false, "EMP_STATUS");
        public final static Property Phone = new Property(17, String.class, "phone", false, "PHONE");
        public final static Property Birthday = new Property(18, Long.class, "birthday", false, "BIRTHDAY");
        public final static Property Job_title = new Property(19, String.class, "job_title", false, "JOB_TITLE");
        public final static Property Login_count = new Property(20, Integer.class, "login_count", false, "LOGIN_COUNT");
        public final static Property Create_timestamp = new Property(21, Long.class, "create_timestamp", false, "CREATE_TIMESTAMP");
        /**
         * Ordinal 22 is the last column, so a statement binds 23 parameters and a row uses cursor
         * offsets offset through offset + 22.
         */
        public final static Property Update_timestamp = new Property(22, Long.class, "update_timestamp", false, "UPDATE_TIMESTAMP");
    };

    public EmployeeDao(DaoConfig config) {
        super(config);
    }
    
    public EmployeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix makes the create a no-op for an existing table; without it, execSQL throws
        // when EMPLOYEE already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT PRIMARY KEY NOT NULL keys rows by the supplied emp_id, so a NULL or repeated emp_id
        // fails a plain insert with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"EMPLOYEE\" (" + //
                "\"EMP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: emp_id
                "\"CUBE_ID\" TEXT," + // 1: cube_id
                "\"DEPT_ID\" TEXT NOT NULL ," + // 2: dept_id
                "\"CMP_ID\" TEXT," + // 3: cmp_id
                "\"JOIN_DATE\" INTEGER," + // 4: join_date
                "\"LEAVE_DATE\" INTEGER," + // 5: leave_date
                "\"FIRST_NAME\" TEXT," + // 6: first_name
                "\"SORT_KEY\" TEXT," + // 7: sort_key
                "\"LAST_NAME\" TEXT," + // 8: last_name
                "\"NAME_SPELL\" TEXT," + // 9: name_spell
                "\"JOB_NUMBER\" TEXT," + // 10: job_number
                "\"EMP_PHOTO_PATH\" TEXT," + // 11: emp_photo_path
                "\"GENDER\" INTEGER," + // 12: gender
                "\"DATA_FLAG\" INTEGER," + // 13: data_flag
                "\"NATION\" TEXT," + // 14: nation
                "\"EMAIL\" TEXT," + // 15: email
                "\"EMP_STATUS\" INTEGER," + // 16: emp_status
                "\"PHONE\" TEXT," + // 17: phone
                "\"BIRTHDAY\" INTEGER," + // 18: birthday
                "\"JOB_TITLE\" TEXT," + // 19: job_title
                "\"LOGIN_COUNT\" INTEGER," + // 20: login_count
                "\"CREATE_TIMESTAMP\" INTEGER," + // 21: create_timestamp
                "\"UPDATE_TIMESTAMP\" INTEGER);"); // 22: update_timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing EMPLOYEE table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMPLOYEE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Employee entity) {
        // The statement is reused, and null fields below are skipped, so clearing first makes
        // every skipped parameter NULL rather than leaving the previous employee's value bound.
        // For example, an employee with a null email inserted after one with an email would
        // otherwise get that email.
        stmt.clearBindings();
 
        // A null emp_id leaves parameter 1 as NULL, which the NOT NULL primary key rejects on
        // insert; there is no generated fallback.
        String emp_id = entity.getEmp_id();
        if (emp_id != null) {
            stmt.bindString(1, emp_id);
        }
 
        String cube_id = entity.getCube_id();
        if (cube_id != null) {
            stmt.bindString(2, cube_id);
        }
        // With no null check here, dept_id must be set before an insert or update: Android's
        // bindString throws IllegalArgumentException for a null value, and the column is NOT NULL
        // as well.
        stmt.bindString(3, entity.getDept_id());
 
        String cmp_id = entity.getCmp_id();
        if (cmp_id != null) {
            stmt.bindString(4, cmp_id);
        }
 
        Long join_date = entity.getJoin_date();
        if (join_date != null) {
            stmt.bindLong(5, join_date);
        }
 
        Long leave_date = entity.getLeave_date();
        if (leave_date != null) {
            stmt.bindLong(6, leave_date);
        }
 
        String first_name = entity.getFirst_name();
        if (first_name != null) {
            stmt.bindString(7, first_name);
        }
 
        String sort_key = entity.getSort_key();
        if (sort_key != null) {
            stmt.bindString(8, sort_key);
        }
 
        String last_name = entity.getLast_name();
        if (last_name != null) {
            stmt.bindString(9, last_name);
        }
 
        String name_spell = entity.getName_spell();
        if (name_spell != null) {
            stmt.bindString(10, name_spell);
        }
 
        String job_number = entity.getJob_number();
        if (job_number != null) {
            stmt.bindString(11, job_number);
        }
 
        String emp_photo_path = entity.getEmp_photo_path();
        if (emp_photo_path != null) {
            stmt.bindString(12, emp_photo_path);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            // Integer fields such as gender are widened to long for bindLong and read back with
            // getInt.
            stmt.bindLong(13, gender);
        }
 
        Integer data_flag = entity.getData_flag();
        if (data_flag != null) {
            stmt.bindLong(14, data_flag);
        }
 
        String nation = entity.getNation();
        if (nation != null) {
            stmt.bindString(15, nation);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(16, email);
        }
 
        Integer emp_status = entity.getEmp_status();
        if (emp_status != null) {
            stmt.bindLong(17, emp_status);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(18, phone);
        }
 
        Long birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(19, birthday);
        }
 
        String job_title = entity.getJob_title();
        if (job_title != null) {
            stmt.bindString(20, job_title);
        }
 
        Integer login_count = entity.getLogin_count();
        if (login_count != null) {
            // Parameter indexes stay at ordinal + 1 throughout: login_count has ordinal 20, so it
            // binds at 21 and is read from offset + 20.
            stmt.bindLong(21, login_count);
        }
 
        Long create_timestamp = entity.getCreate_timestamp();
        if (create_timestamp != null) {
            stmt.bindLong(22, create_timestamp);
        }
 
        Long update_timestamp = entity.getUpdate_timestamp();
        if (update_timestamp != null) {
            stmt.bindLong(23, update_timestamp);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the emp_id string from the first column of this entity's block; offset skips any
        // columns that belong to other entities in the same cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Employee readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull, so a NULL becomes a null field rather than
        // whatever the typed getter returns. dept_id alone skips the test because its column is
        // NOT NULL. Arguments follow the Employee constructor order, which must equal the
        // ordinals.
        Employee entity = new Employee( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // emp_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cube_id
            cursor.getString(offset + 2), // dept_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cmp_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // join_date
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // leave_date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // first_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sort_key
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // last_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name_spell
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // job_number
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // emp_photo_path
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // gender
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // data_flag
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // nation
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // email
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // emp_status
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // phone
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // birthday
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // job_title
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // login_count
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // create_timestamp
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22) // update_timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Employee entity, int offset) {
        // Fills an existing object instead of creating one, using the same offsets as the
        // constructor path, so any column change must be made in both methods.
        entity.setEmp_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCube_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // dept_id alone skips the isNull test here, relying on its NOT NULL column.
        entity.setDept_id(cursor.getString(offset + 2));
        entity.setCmp_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJoin_date(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLeave_date(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setFirst_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSort_key(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLast_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName_spell(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setJob_number(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEmp_photo_path(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGender(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setData_flag(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setNation(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEmail(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEmp_status(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setPhone(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBirthday(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setJob_title(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLogin_count(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setCreate_timestamp(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setUpdate_timestamp(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Employee entity, long rowId) {
        // rowId is ignored, since SQLite's internal row id is not the key of a table with a TEXT
        // primary key; the key is the emp_id already on the entity, which is left unchanged.
        return entity.getEmp_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Employee entity) {
        // A null entity gives a null key rather than an exception; otherwise the key is whatever
        // emp_id the caller set.
        if(entity != null) {
            return entity.getEmp_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True since Employee has setters, so the base class may write loaded values into an
        // existing object.
        return true;
    }
    
}

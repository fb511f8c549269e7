/*
 * Builds a greenDAO schema describing the app's local tables and generates entity and DAO source
 * files from it. main creates a Schema with a fixed version and target package, and
 * setUpBioLockSchema fills it through one add method per table. DaoGenerator.generateAll then
 * writes the Java sources under DATABASE_PATH. Each add method registers one Entity and declares
 * its columns in order, plus any primary key, autoincrement, not-null constraint or Serializable
 * marker. Properties without notNull become boxed types such as Long or Integer in the generated
 * classes, so they can hold null.
 */
package com.brinovia.android.daogenerator;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class Generator
{
    /**
     * Java package that every generated entity, DAO, DaoMaster and DaoSession class is placed in;
     * it is independent of this generator's own package.
     */
    private static final String PACKAGE_NAME_DATABASE = "com.dranolix.timecubeapp.testdatabase";

    /**
     * Written into the generated DaoMaster as the schema version, which the generated open helper
     * compares against the on-device database to decide on an upgrade.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Relative output root, resolved against the working directory, so the generator must run from
     * the directory that contains the app module.
     */
    private static final String DATABASE_PATH = "app/src/main/java/";

    public static void main(String[] args) throws Exception
    {
        // Generator function:
        // new Schema(int version, String packageName).
        Schema bioLockSchema = new Schema(DATABASE_VERSION, PACKAGE_NAME_DATABASE);
        // Every entity must be added to the schema before generateAll runs, because generation
        // reads the schema's entity list at that point.
        setUpBioLockSchema(bioLockSchema);

        // Overwrites the generated classes under DATABASE_PATH/PACKAGE_NAME_DATABASE on each run.
        new DaoGenerator().generateAll(bioLockSchema, DATABASE_PATH);
    }

    private static void setUpBioLockSchema(Schema schema)
    {
        // Each call adds one entity; entity names must be distinct within a schema, and each name
        // becomes the generated class name, with the DAO class named by adding "Dao".
        addEmployee(schema);
        addDepartment(schema);
        addTrack(schema);
        addMessage(schema);
        addAttRecord(schema);
        addUUDevice(schema);
        addUUSummaryData(schema);
        addUUDetailData(schema);
        addDraftApproval(schema);
        schema.enableKeepSectionsByDefault();
    }

    private static void setUpDeviceInfoSchema(Schema schema)
    {

        schema.enableKeepSectionsByDefault();
    }

    /**
     * Add table personnel information
     *
     * @param schema
     */
    private static void addEmployee(Schema schema)
    {
        // Employee is keyed by a string emp_id rather than a generated numeric id, so callers must
        // supply a unique emp_id on insert.
        Entity employee = schema.addEntity("Employee");

        // The generated Employee class implements java.io.Serializable, so instances can be
        // written as serialized objects.
        employee.implementsSerializable();

        employee.addStringProperty("emp_id").primaryKey();
        employee.addStringProperty("cube_id");
        // The only NOT NULL column besides the key; inserting an Employee whose dept_id is null
        // fails at the SQLite constraint.
        employee.addStringProperty("dept_id").notNull();
        employee.addStringProperty("cmp_id");
        // Dates and timestamps in this table are stored as nullable Long columns; nothing here
        // fixes their unit.
        employee.addLongProperty("join_date");
        employee.addLongProperty("leave_date");
        employee.addStringProperty("first_name");
        employee.addStringProperty("sort_key");
        employee.addStringProperty("last_name");
        employee.addStringProperty("name_spell");
        employee.addStringProperty("job_number");
        employee.addStringProperty("emp_photo_path");
        employee.addIntProperty("gender");
        employee.addIntProperty("data_flag");
        employee.addStringProperty("nation");
        employee.addStringProperty("email");
        employee.addIntProperty("emp_status");
        employee.addStringProperty("phone");
        employee.addLongProperty("birthday");
        employee.addStringProperty("job_title");
        employee.addIntProperty("login_count");
        employee.addLongProperty("create_timestamp");
        employee.addLongProperty("update_timestamp");
    }

    private static void addDepartment(Schema schema)
    {
        // Department is keyed by the string dept_id; Employee.dept_id holds the same kind of
        // value, but no relation is declared, so the generated code does not join the two tables.
        Entity department = schema.addEntity("Department");

        department.addStringProperty("cmp_id");
        // Declaring the key on the second property does not change column order; columns keep the
        // order in which they are added.
        department.addStringProperty("dept_id").primaryKey();
        department.addStringProperty("parent_dept_id");
        department.addStringProperty("dept_code");
        department.addStringProperty("dept_name");
        department.addIntProperty("data_flag");
        department.addLongProperty("create_timestamp");
        department.addLongProperty("update_timestamp");
    }

    /**
     * Add track
     *
     * @param schema
     */
    private static void addTrack(Schema schema)
    {
        // 表名
        Entity department = schema.addEntity("Track");

        // addIdProperty creates a nullable Long id; with autoincrement, inserting a Track whose id
        // is null lets SQLite assign the next value, and the DAO writes it back into the entity.
        // The local variable holds the Track entity despite its name.
        department.addIdProperty().primaryKey().autoincrement();
        department.addIntProperty("locRange");
        department.addIntProperty("locTaskId");
        // Employee and company ids here are Long, whereas Employee stores its ids as strings, so
        // matching them needs a conversion.
        department.addLongProperty("empId");
        department.addLongProperty("localTime");
        department.addStringProperty("locName");
        department.addIntProperty("eventType");
        department.addLongProperty("cmpId");
        // Latitude and longitude are stored as nullable Double columns.
        department.addDoubleProperty("locLatitude");
        department.addDoubleProperty("locLongtitude");
    }

    /**
     * Add messages
     *
     * @param schema
     */
    private static void addMessage(Schema schema)
    {
        // Message uses an autoincrement Long id like Track, so new rows get their key from SQLite.
        Entity message = schema.addEntity("Message");
        message.addIdProperty().primaryKey().autoincrement();

        message.implementsSerializable();

        // Columns are grouped by role: the message itself, message metadata, the sender, the
        // receiver and the approval fields.
        message.addLongProperty("code");
        message.addStringProperty("message");
        message.addIntProperty("status");
        message.addStringProperty("level");

        message.addLongProperty("messageId");
        message.addIntProperty("msgCode");
        message.addLongProperty("time");
        message.addStringProperty("content");

        message.addLongProperty("fromCubeId");
        message.addLongProperty("fromCmpId");
        message.addStringProperty("fromEmpPhotoPath");
        message.addStringProperty("fromName");

        message.addLongProperty("toCubeId");
        message.addLongProperty("toCmpId");
        message.addStringProperty("toEmpPhotoPath");
        message.addStringProperty("toName");

        message.addIntProperty("approveStatus");
        message.addLongProperty("locPicManId");
        message.addIntProperty("locRoleType");
        message.addLongProperty("locTaskId");
    }

    /**
     * Add attendance record
     *
     * @param schema
     */
    private static void addAttRecord(Schema schema)
    {
        // AttRecord stores its date and shift times as strings, so the generated code applies no
        // date parsing or ordering.
        Entity department = schema.addEntity("AttRecord");

        department.addIdProperty().primaryKey().autoincrement();
        department.addStringProperty("subAttTypeName");
        department.addStringProperty("name");
        department.addLongProperty("empId");
        department.addStringProperty("attDate");
        department.addStringProperty("timeShift");
        department.addStringProperty("startTime");
        department.addStringProperty("endTime");
        department.addStringProperty("jobNumber");
    }

    /**
     * Add information about the sender and receiver of the message to the table
     *
     * @param schema
     */
    private static void addMessageSenderOrReceiver(Schema schema)
    {
        // 表名
        Entity messageSenderOrReceiver = schema.addEntity("MessageSenderOrReceiver");

        // No key property is declared for this entity, so the generated DAO cannot load or delete
        // rows by key. All four columns are Long, including empPhotoPath and name.
        messageSenderOrReceiver.addLongProperty("cubeId");
        messageSenderOrReceiver.addLongProperty("cmpId");
        messageSenderOrReceiver.addLongProperty("empPhotoPath");
        messageSenderOrReceiver.addLongProperty("name");
    }

    private static void addUUDevice(Schema schema)
    {
        // UuDevice is keyed by the BSSID string, so one row exists per access point address.
        Entity UuDevice = schema.addEntity("UuDevice");

        UuDevice.implementsSerializable();

        UuDevice.addStringProperty("SSID");
        UuDevice.addStringProperty("BSSID").primaryKey();
        // notNull int properties such as networkId, right and udkPort become primitive int fields,
        // which default to 0 instead of null.
        UuDevice.addIntProperty("networkId").notNull();
        UuDevice.addStringProperty("wifiPwd");
        UuDevice.addStringProperty("aliases");
        UuDevice.addBooleanProperty("isUuDevice");
        UuDevice.addStringProperty("bindHwId");
        UuDevice.addStringProperty("bindPin");
        UuDevice.addStringProperty("bindName");
        UuDevice.addStringProperty("bindPwd");
        UuDevice.addIntProperty("right").notNull();
        UuDevice.addStringProperty("udkPwd");
        UuDevice.addIntProperty("udkPort").notNull();
    }

    private static void addUUSummaryData(Schema schema)
    {
        // No primary key is declared here; the work-hour fields are strings, while the day and
        // hour counts are not-null primitive ints.
        Entity UuSummaryData = schema.addEntity("UuSummaryData");

        UuSummaryData.addStringProperty("pin");
        UuSummaryData.addStringProperty("name");
        UuSummaryData.addStringProperty("department");

        UuSummaryData.addStringProperty("stdWorkHour");
        UuSummaryData.addStringProperty("realWorkHour");

        UuSummaryData.addIntProperty("stdAttDay").notNull();
        UuSummaryData.addIntProperty("realAttDay").notNull();

        UuSummaryData.addStringProperty("repStartDate");
        UuSummaryData.addStringProperty("repEndDate");

        UuSummaryData.addIntProperty("overTimeHour").notNull();
        UuSummaryData.addIntProperty("absentDay").notNull();
        UuSummaryData.addIntProperty("cmpEmpNum").notNull();
    }

    private static void addUUDetailData(Schema schema)
    {
        // Holds per-employee detail rows with no key; time zones are strings and the minute counts
        // are not-null ints, so an unset count reads as 0.
        Entity UuDetailData = schema.addEntity("UuDetailData");

        UuDetailData.addStringProperty("pin");
        UuDetailData.addStringProperty("name");
        UuDetailData.addStringProperty("attExptDate");

        UuDetailData.addStringProperty("att1stTZ");
        UuDetailData.addStringProperty("att2ndTZ");
        UuDetailData.addStringProperty("attOtTZ");

        UuDetailData.addIntProperty("lateMin").notNull();
        UuDetailData.addIntProperty("leaveMin").notNull();
        UuDetailData.addIntProperty("OtMin").notNull();
        UuDetailData.addIntProperty("absentMin").notNull();
    }

    private static void addDraftApproval(Schema schema)
    {
        Entity entity = schema.addEntity("DraftApproval");
        // DraftApproval uses an autoincrement Long id, and its time fields are nullable Long
        // columns.
        entity.addIdProperty().primaryKey().autoincrement();

        entity.addStringProperty("address");
        entity.addStringProperty("reason");
        entity.addStringProperty("photoUrl");
        entity.addStringProperty("title");
        entity.addStringProperty("name");

        entity.addLongProperty("commitDate");
        entity.addLongProperty("endTime");
        entity.addLongProperty("startTime");
        entity.addLongProperty("punchTime");
        entity.addLongProperty("empId");
        entity.addLongProperty("approveManId");
        entity.addLongProperty("cmpId");

        entity.addIntProperty("type");
        // subType is a Long column while type is an Integer column.
        entity.addLongProperty("subType");
        entity.addIntProperty("totalMinutes");

        // Longitude is added before latitude, which is the reverse of the Track entity's order.
        entity.addDoubleProperty("coordLon");
        entity.addDoubleProperty("coordLat");
    }
}

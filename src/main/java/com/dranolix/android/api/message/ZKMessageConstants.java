/*
 * Collects the string keys and numeric codes shared by the message layer, so that the same
 * spelling is used wherever a field name or code is needed. The String constants name keys used in
 * payloads and records. The int constants give event, data-format, department and employee codes
 * and message categories. MSG_CODE_START_ARRAY and MSG_CODE_END_ARRAY pair up by index to give a
 * numeric range for each message category. Except for the two arrays, every field is a
 * compile-time constant, which Java copies into the classes that use it, so a changed value takes
 * effect there only after those classes are recompiled.
 */
package com.dranolix.android.api.message;

/**
 * 消息（接口）有关的所有常量
 */
public class ZKMessageConstants {

    /**
     * This is a charset name string rather than a Charset object.
     */
    public static final String UTF8 = "utf-8";

    // 1、【 接口 】 管理类
    public static final String KEY_RESPONSE_BODY = "responseBody";
    public static final String KEY_AGENTCODE = "agentCode";
    public static final String KEY_SN = "sn";
    public static final String KEY_CUBE_ID = "cubeId";
    public static final String KEY_COMPANY_ID = "companyId";
    /**
     * KEY_CMP_ID (cmpId) and KEY_COMPANY_ID (companyId) are different strings, so they name
     * different keys even though both read as a company id.
     */
    public static final String KEY_CMP_ID = "cmpId";
    /**
     * KEY_EMP_ID and KEY_EMPID both equal empId, so either can be used and the two compare equal.
     */
    public static final String KEY_EMP_ID = "empId";
    public static final String KEY_EMPID = "empId";
    public static final String KEY_FROM = "from";
    public static final String KEY_TO = "to";
    public static final String KEY_IS_ADMIN = "isAdmin";
    public static final String KEY_IS_IOT_ADMIN = "isIotAdmin";
    public static final String KEY_CREATE_COMPANY = "createCompany";
    public static final String KEY_IS_FINISHED_COMPANY_INFO = "isFinishedCompanyInfo";
    public static final String KEY_IS_FINISHED_PERSONAL_INFO = "isFinishedPersonalInfo";
    /**
     * These are the paging keys: curPage and pageSize go with totalPages and totalRecords below,
     * while the one-letter keys further down carry paging under different strings.
     */
    public static final String KEY_CUR_PAGE = "curPage";

    public static final String KEY_PAGE_SIZE = "pageSize";
    public static final String KEY_TOTAL_PAGES = "totalPages";
    public static final String KEY_TOTAL_RECORDS = "totalRecords";
    public static final String KEY_EMPLOYEE_LIST = "employeeList";
    public static final String KEY_EMP_DATA_SOURCE_LIST = "dataSourceList";
    public static final String KEY_EVENT_TYPE = "eventType";
    public static final String KEY_PUNCH_TIME = "punchTime";
    public static final String KEY_CLIENT_ID = "clientId";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_DATETIME = "dateTime";
    public static final String KEY_MD5 = "md5";
    public static final String KEY_LOGO = "logo";
    public static final String KEY_BOUND_COMPANY_ID = "boundCompanyId";
    public static final String KEY_HEAD_PORTRAIT = "headPortrait";
    public static final String KEY_MSG_CODE = "msgCode";
    public static final String KEY_STATUS = "status";
    public static final String KEY_STATE = "state";
    public static final String KEY_PUNCH_EVENT_LIST_COUNT = "punchEventListCount";
    public static final String KEY_MONTH_WORK_RANK_LIST = "monthWorkRankList";
    public static final String KEY_MY_STATISTICS = "myStatistics";
    public static final String KEY_MY_TOTAL = "myTotal";
    public static final String KEY_ALL_STATISTICS = "allStatistics";
    public static final String KEY_ALL_TOTAL = "allTotal";
    /**
     * standardDays and workDays are the day counterparts of standardHours and workHours further
     * down.
     */
    public static final String KEY_STANDARDS_DAY = "standardDays";
    public static final String KEY_ACTUAL_WORK_DAYS = "workDays";
    public static final String KEY_NEAREST_DAYS = "nearestDays";
    public static final String KEY_LEFT_FUNC_LIST = "leftFuncList";
    public static final String KEY_RIGHT_FUNC_LIST = "rightFuncList";
    public static final String KEY_ROLE_FUNC_LIST = "roleFuncList";
    public static final String KEY_DEPARTMENT = "department";
    public static final String KEY_NAME = "name";
    public static final String KEY_CHILDREN = "children";
    public static final String KEY_PHOTO = "photo";
    public static final String KEY_YEARMONTH = "yearMonth";
    public static final String KEY_EMPLOYEE = "employee";
    public static final String KEY_EMP_LOC_TASK_LIST = "empLocTaskList";
    public static final String KEY_EMP_PHOTO_PATH = "empPhotoPath";
    /**
     * The value is totoalPersons, which differs from the constant name, and key strings only match
     * exactly, so use this constant rather than retyping the string.
     */
    public static final String KEY_TOTAL_PERSONS = "totoalPersons";
    public static final String KEY_EMP_SITE_LIST = "empSiteList";
    /**
     * sessionId and payload equal field names of ZKMessage.
     */
    public static final String KEY_SESSION_ID = "sessionId";
    public static final String KEY_PAYLOAD = "payload";
    public static final String KEY_TIME_CUBE_USER_ID = "timeCubeUserId";


    public static final String KEY_OVERTIME_TYPE = "overtimeType";
    public static final String KEY_ALLOW_DELAY = "allowDelay";
    public static final String KEY_ALLOW_EARLY = "allowEarly";

    public static final String KEY_SALUTATION = "salutation";
    /**
     * The constant is spelled GENDAR, but its value is gender.
     */
    public static final String KEY_GENDAR = "gender";
    public static final String KEY_BIRTHDAY = "birthday";
    public static final String KEY_WORKSTATUS = "workstatus";
    public static final String KEY_JOBNUMBER = "jobNumber";
    public static final String KEY_UID = "uid";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_URL = "url";
    public static final String KEY_PASSWORD = "password";

    public static final String KEY_OLD_PASSWORD = "oldPassword";
    public static final String KEY_NEW_PASSWORD = "newPassword";
    public static final String KEY_SUB_TYPE = "subType";

    public static final String KEY_ZK_CLOUD_ID = "zkCloudId";
    /**
     * KEY_GIVED_EMP_ID and KEY_GIVED_EMPID further down hold the same value, givedEmpId.
     */
    public static final String KEY_GIVED_EMP_ID = "givedEmpId";


    // 【 用户 】 有关的常量
    public static final String KEY_AUTOREMINDERPIC = "autoReminderPic";
    public static final String KEY_REMINDERPUSH = "reminderPush";
    public static final String KEY_ERRORREMINDERPIC = "errorReminderPic";
    public static final String KEY_APNS_TOKEN = "apnsToken";
    public static final String KEY_URL_PREFIX = "urlPrefix";
    public static final String KEY_FIELD_ROLE_ID = "fieldRoleId";
    public static final String KEY_REVIEWER_ROLE_ID = "reviewerRoleId";
    public static final String KEY_LOC_CONFIG = "locConfig";
    // 【 轨迹 】 有关的常量
    public static final String KEY_LOC_TASK = "locTask";
    /**
     * These track keys equal Track's field names (locTaskId, locRange, locLatitude, locLongtitude,
     * locName, id, localTime, dataFlag), including the locLongtitude spelling.
     */
    public static final String KEY_LOC_TASK_ID = "locTaskId";
    public static final String KEY_LOC_RANGE = "locRange";
    public static final String KEY_LOC_LATITUDE = "locLatitude";
    public static final String KEY_LOC_LONGTITUDE = "locLongtitude";
    public static final String KEY_LOC_NAME = "locName";
    public static final String KEY_ID = "id";
    public static final String KEY_LOCAL_TIME = "localTime";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_TRACK_LIST = "trackList";
    public static final String KEY_TRACK_TIME_STAMP = "trackTimestamp";
    public static final String KEY_DATAFLAG = "dataFlag";
    /**
     * The values coorWeft and coorLongitude do not follow the constant names, so refer to them
     * through the constants rather than writing the strings out.
     */
    public static final String KEY_COORDLAT = "coorWeft";
    public static final String KEY_COORDLON = "coorLongitude";
    public static final String KEY_GPSVALIDRANGE = "gpsValidRange";
    public static final String KEY_PUSHGPSMINS = "pushGpsMins";

    // 【 考勤 】 有关的常量
    public static final String KEY_TOTAL_LEAVE_MINS = "totalLeaveMins";
    public static final String KEY_TOTAL_LEAVE_TIMES = "totalLeaveTimes";
    public static final String KEY_ABNORMAL_TIMES = "abnormalTimes";
    /**
     * The hour keys here use short forms (abnormalH, stdMonthAttH, stdDayH), while the minute keys
     * below spell out Mins.
     */
    public static final String KEY_ABNORMAL_HOURS = "abnormalH";
    public static final String KEY_STD_MONTH_HOURS = "stdMonthAttH";
    public static final String KEY_STD_DAY_HOURS = "stdDayH";
    public static final String KEY_REAL_MINS = "realMins";
    public static final String KEY_NORMAL_MINS = "normalMins";
    public static final String KEY_ABSENCE_MINS = "absenceMins";
    public static final String KEY_LATE_IN_MINS = "lateInMins";
    public static final String KEY_EARLY_OUT_MINS = "earlyOutMins";
    /**
     * The value is outSideMins with a capital S, and outSideTimes below is spelled the same way.
     */
    public static final String KEY_OUTSIDE_MINS = "outSideMins";
    public static final String KEY_TOTAL_MINUTES = "totalMinutes";
    public static final String KEY_TOTAL_OT_TIMES = "totalOtTimes";
    public static final String KEY_TOTAL_OT_MINS = "totalOtMins";
    public static final String KEY_ABSENCE_TIMES = "absenceTimes";
    public static final String KEY_LATE_IN_TIMES = "lateInTimes";
    public static final String KEY_EARLY_OUT_TIMES = "earlyOutTimes";
    public static final String KEY_OUTSIDE_TIMES = "outSideTimes";
    public static final String KEY_ACTUAL_WORK_HOURS = "workHours";
    /**
     * KEY_STANDARDS_HOURS and KEY_STANDARDS_MONTH_HOURS both equal standardHours, so they compare
     * equal and refer to one key.
     */
    public static final String KEY_STANDARDS_HOURS = "standardHours";
    public static final String KEY_STANDARDS_MONTH_HOURS = "standardHours";

    // 1、【 打卡-打卡记录 】 有关的常量
    public static final String KEY_PUNCH_EVENT_LIST = "punchEventList";
    public static final String KEY_TIME = "time";
    public static final String KEY_ATT_DATE = "attDate";
    public static final String KEY_APPROVE_MAN_ID = "approveManId";
    public static final String KEY_APPROVE_STATUS = "approveStatus";
    public static final String KEY_APPROVAL_RET = "approvalRet";
    /**
     * code and message are generic keys, separate from msgCode, status and state above.
     */
    public static final String KEY_CODE = "code";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_APPROVAL = "approval";
    public static final String KEY_CAPTCHAVALUE = "captchaValue";
    public static final String KEY_LEAVE_TYPE = "leaveType";
    public static final String KEY_CAUSE = "cause";
    public static final String KEY_TYPE = "type";
    public static final String KEY_STARTDATE = "startDate";
    public static final String KEY_ENDDATE = "endDate";
    public static final String KEY_STARTTIME = "startTime";
    public static final String KEY_ENDTIME = "endTime";
    public static final String KEY_REASON = "reason";
    public static final String KEY_PPL = "ppl";
    public static final String KEY_DATAFMT = "dataFmt";
    public static final String KEY_EXTEND = "extend";
    public static final String KEY_FILENAME = "fileName";
    public static final String KEY_TABEL_NAME = "tableName";
    public static final String KEY_TABLES = "tables";
    public static final String KEY_FILE = "file";
    public static final String KEY_RECORDS = "records";
    public static final String KEY_RESULTS = "results";

    // 1、【 通用 】 有关的常量
    public static final String KEY_TO_CUBE_ID = "toCubeId";
    public static final String KEY_FROM_CUBE_ID = "fromCubeId";
    public static final String KEY_TO_NAME = "toName";
    public static final String KEY_FROM_NAME = "fromName";
    public static final String KEY_TO_CMP_ID = "toCmpId";
    public static final String KEY_FROM_CMP_ID = "fromCmpId";

    public static final String KEY_TO_EMP_PHOTO_PATH = "toEmpPhotoPath";
    public static final String KEY_FROM_EMP_PHOTO_PATH = "fromEmpPhotoPath";

    /**
     * Holds the same value as KEY_GIVED_EMP_ID above.
     */
    public static final String KEY_GIVED_EMPID = "givedEmpId";

    public static final String KEY_AREAID = "areaId";

    /**
     * The two data-format values are the plain ints 1 and 2; KEY_DATAFMT above is the string key
     * with the matching name.
     */
    public static final int DATAFMT1 = 1;
    public static final int DATAFMT2 = 2;


    /**
     * These one-letter keys are distinct strings from curPage, pageSize and totalRecords, so data
     * stored under one form is not found under the other.
     */
    public static final String KEY_C = "c"; // from sys
    public static final String KEY_V = "v"; // version
    public static final String KEY_S = "s"; // page no
    public static final String KEY_R = "r"; // page size
    public static final String KEY_X = "x"; // info list
    public static final String KEY_Y = "y"; // total records
    /**
     * The department and employee operation codes both use 1 and 2, so the number alone does not
     * show which entity it refers to, and the surrounding message has to.
     */
    public static final int DEPARTMENT_UPDATE_OR_ADD = 1; // 部门新增或编辑
    public static final int DEPARTMENT_DATELE = 2; // 部门删除
    public static final int EMPLOYEE_UPDATE_OR_ADD = 1; // 员工新增或编辑
    public static final int EMPLOYEE_DATELE = 2; // 员工删除
    // 外勤相关的编号
    public static final int FIELD_NOTICE_UPDATE_LOCATION_TASK = 4001; // 更新打卡点任务
    /**
     * The field notice codes run from 4001 to 4007 without gaps, which exactly matches the bounds
     * in the last slot of MSG_CODE_START_ARRAY and MSG_CODE_END_ARRAY. A new code such as 4008
     * would fall outside that range unless the end bound changes too.
     */
    public static final int FIELD_NOTICE_CANCLE_LOCATION_TASK = 4002; // 取消打卡点任务
    public static final int FIELD_NOTICE_SCHEDULE_PERSONNEL_TASK = 4003; // 安排用户打卡点任务
    public static final int FIELD_NOTICE_UPDATE_PERSONNEL_TASK = 4004; // 修改用户打卡点任务
    public static final int FIELD_NOTICE_CANCLE_PERSONNEL_TASK = 4005; // 取消用户打卡点任务
    public static final int FIELD_NOTICE_ARRIVALS_SIGN_SUCCESS = 4006; // 到点签到成功
    public static final int FIELD_NOTICE_ARRIVALS_SIGN_FORGET = 4007; // 到点未签到

    // 1、【 消息 】 有关的常量

    /***
     * 0:未读，1：已读
     **/
    public static final int MSG_UNREAD = 0;
    /**
     * Read state is stored as the ints 0 and 1, not as a boolean.
     */
    public static final int MSG_READ = 1;

    /**
     * 消息类型（外面订阅的分类消息）
     *
     *     作用：
     *     1. 在「我的消息」列表中的显示
     *     2. 在「新消息提醒」列表中的显示
     */
    public static final int MSG_CODE_SYSTEM_INFO = 0;
    /**
     * The category values 0 to 4 equal the indexes of their ranges in the two arrays below, so
     * MSG_CODE_FIELD_NOTICE (4) pairs with start 4001 and end 4007.
     */
    public static final int MSG_CODE_ENTERPRISE_INFO = 1;
    public static final int MSG_CODE_EXCEPTION_ATTENDANCE = 2;
    public static final int MSG_CODE_REQUEST_REVIEW = 3;
    public static final int MSG_CODE_FIELD_NOTICE = 4;
    // 各消息类型的编号区间，与 MSG_CODE_END_ARRAY 按下标对应
    public static final int[] MSG_CODE_START_ARRAY = {0, 1000, 2000, 3000, 4001};
    /**
     * The ranges leave 4000 out, since slot 3 ends at 3999 and slot 4 starts at 4001. For example,
     * FORGET_PUNCH (2003) lies between START[2]=2000 and END[2]=2999, the slot of
     * MSG_CODE_EXCEPTION_ATTENDANCE, and TIME_OFF (3001) lies between 3000 and 3999, the slot of
     * MSG_CODE_REQUEST_REVIEW.
     */
    public static final int[] MSG_CODE_END_ARRAY = {999, 1999, 2999, 3999, 4007};


    /**
     * 请假
     */
    public static final int TIME_OFF = 3001;
    /**
     * 加班
     */
    public static final int OVER_TIME = 3002;
    /**
     * The request codes defined here are 3001, 3002, 3004, 3005 and 3007; 3003 and 3006 have no
     * constant in this class.
     */
    public static final int BUSINESS_TRIP = 3004;
    public static final int GO_OUT = 3007; // 公出
    /**
     * 忘记签到
     */
    public static final int FORGET_PUNCH = 2003;
    /**
     * 补签
     */
    public static final int SIGN_CARD = 3005;

    /**
     * 向服务器发起「获取当前坐标地址名」时，需要从本地缓存获取位置对比
     */
    public static final String PRE_LOCATION = "pre_location";
    /**
     * These two values are lowercase and underscored, unlike the camelCase keys above.
     */
    public static final String CUR_LOCATION = "cur_location";
}

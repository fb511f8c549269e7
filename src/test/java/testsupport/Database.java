package testsupport;

import com.dranolix.timecubeapp.database.DaoSession;
import com.dranolix.timecubeapp.database.util.DBHelper;

import java.lang.reflect.Field;

/** The DAO session is process-wide, while each test has a new application and database. */
public final class Database {
    private Database() {
    }

    /** Closes and drops the session, so the next use opens the current application's database. */
    public static void reset() throws Exception {
        Field session = DBHelper.class.getDeclaredField("mDaoSession");
        session.setAccessible(true);
        DaoSession open = (DaoSession) session.get(null);
        if (open != null) {
            open.getDatabase().close();
        }
        session.set(null, null);
    }
}

/*
 * Opens the app's single SQLite database through ORMLite, creating every mapped table on first
 * install and adding columns when an older schema is upgraded. getHelper hands out one shared
 * instance built on the application context, and onCreate and onUpgrade run from the Android
 * open-helper lifecycle when the database file is missing or its stored version is lower than
 * DATABASE_VERSION. DAOs are cached twice: getDao keeps a map keyed by class simple name, and the
 * typed getters also hold their result in fields. Raw upgrade SQL for every table is sent through
 * the contact DAO, because executeRaw runs any statement on the shared connection.
 */
package com.bellalia.androideda.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.androideda.db.dbdao.CompanyContactListEntity;
import com.bellalia.androideda.db.dbentity.BaseDoctor;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.Customer;
import com.bellalia.androideda.db.dbentity.CustomerTag;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.db.dbentity.DoctorTag;
import com.bellalia.androideda.db.dbentity.DoctorTitle;
import com.bellalia.androideda.db.dbentity.DrugHospitalRelation;
import com.bellalia.androideda.db.dbentity.DrugVariety;
import com.bellalia.androideda.db.dbentity.FolderTree;
import com.bellalia.androideda.db.dbentity.GesturePassword;
import com.bellalia.androideda.db.dbentity.Hospital;
import com.bellalia.androideda.db.dbentity.HospitalDept;
import com.bellalia.androideda.db.dbentity.HotPoint;
import com.bellalia.androideda.db.dbentity.HotPointAll;
import com.bellalia.androideda.db.dbentity.LearnTag;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.db.dbentity.OtherTag;
import com.bellalia.androideda.db.dbentity.PageFeedBack;
import com.bellalia.androideda.db.dbentity.PageRecord;
import com.bellalia.androideda.db.dbentity.SceneTag;
import com.bellalia.androideda.db.dbentity.TimeTag;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.FileUpdateEntity;
import com.bellalia.common.utils.Logger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SQLiteHelper extends OrmLiteSqliteOpenHelper {

    /**
     * File name of the database on the device; a different name makes the app open a new, empty
     * database and run onCreate.
     */
    public final static String DATABASE_NAME = "bellalia_companys.db";
    /**
     * 数据库版本号
     */
    public static final int DATABASE_VERSION = 39;// 在适当的时候修改版本号

    /**
     * Shared instance created lazily by getHelper; once set it stays for the rest of the process.
     */
    private static SQLiteHelper instance;

    /**
     * Passes a null cursor factory, so SQLite's default cursors are used.
     */
    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    //SQLiteHelper是单例模式，返回SQLiteHelper对象
    public static synchronized SQLiteHelper getHelper(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an activity or service; only the first call builds the instance, and later calls
        // just return it.
        Context applicationContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (SQLiteHelper.class) {
                if (instance == null) {
                    instance = new SQLiteHelper(applicationContext);
                }
            }
        }
        return instance;
    }

    /**
     * 用来存取所有的Dao,方便管理 可以在dao中获取当前类型的Dao
     */
    private Map<String, Dao> daos = new HashMap<String, Dao>();
    /**
     * Java runs field initializers before the constructor body, so this null does not overwrite
     * the context the constructor assigns.
     */
    private Context context = null;

    /**
     * Runs only when no database exists yet. All creations share one try block, so a SQLException
     * on one table stops the tables listed after it and is only printed; createTableIfNotExists
     * leaves tables that already exist untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        Logger.d("yehj","onCreate--->db");
        try {
            /*
             * TableUtils.createTable方法是在指定数据库中创建数据表，需要两个参数， 第一个参数为连接指定数据库的连接资源，第二个为指定新建数据表对应的数据类型
			 */
            TableUtils.createTableIfNotExists(connectionSource,
                    CompanyContactListEntity.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    LoginUser.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    FolderTree.class);
            TableUtils.createTableIfNotExists(connectionSource, TimeTag.class);
            TableUtils.createTableIfNotExists(connectionSource, SceneTag.class);
            TableUtils.createTableIfNotExists(connectionSource, FileEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, FileUpdateEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, DoctorTag.class);
            TableUtils.createTableIfNotExists(connectionSource, Doctor.class);
            TableUtils.createTableIfNotExists(connectionSource, CardRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, PageRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, Customer.class);
            TableUtils.createTableIfNotExists(connectionSource, CustomerTag.class);
            TableUtils.createTableIfNotExists(connectionSource, GesturePassword.class);
            TableUtils.createTableIfNotExists(connectionSource, LearnTag.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    BaseDoctor.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    HospitalDept.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    DoctorTitle.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    Hospital.class);

            TableUtils.createTableIfNotExists(connectionSource,
                    DrugVariety.class);
            TableUtils.createTableIfNotExists(connectionSource, OtherTag.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    DrugHospitalRelation.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    HotPoint.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    HotPointAll.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    PageFeedBack.class);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step is gated by the version that introduced it: a device on version 36 runs both
     * blocks, one on 37 or 38 runs only the second. Because every exception is caught here,
     * onUpgrade returns normally and the stored version becomes newVersion even when statements
     * failed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        Logger.d("yehj","onUpgrade--->db");
        // Adds the ages column to tb_companycontact; a SQLException, for example from a column
        // that already exists, is printed and upgrading continues.
        if (oldVersion < 37) {
            try {
                try {
                    getContactDao()
                            .executeRaw("ALTER TABLE `tb_companycontact` ADD COLUMN ages TEXT;");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any non-SQL exception in this first step ends onUpgrade here, so the version-39
                // changes are skipped for that run.
                return;
            }
        }
        if (oldVersion < 39) {
            // Each ALTER runs on its own, so one that throws, for example a column that already
            // exists, does not skip the others in this block.
            try {
                // PageFeedBack is created first and outside executeRawIgnoringError, so if that
                // creation throws, none of the ALTER statements below run.
                try {
                    /*
                     * TableUtils.createTable方法是在指定数据库中创建数据表，需要两个参数，
					 * 第一个参数为连接指定数据库的连接资源，第二个为指定新建数据表对应的数据类型
					 */
                    TableUtils.createTableIfNotExists(connectionSource,
                            PageFeedBack.class);
                    // SQLite's ADD COLUMN fills rows already in the table with the DEFAULT, so
                    // existing folder rows read 0 in the new column.
                    executeRawIgnoringError(
                            "ALTER TABLE `table_foldertree` ADD COLUMN haveChoidren INTEGER DEFAULT '0';");
                    // 添加一列 好评
                    executeRawIgnoringError(
                            "ALTER TABLE `table_cardrecord` ADD COLUMN goodsEvaluation INTEGER DEFAULT '0';");
                    executeRawIgnoringError(
                            "ALTER TABLE `table_cardrecord` ADD COLUMN daEvaluation INTEGER DEFAULT '0';");
                    executeRawIgnoringError(
                            "ALTER TABLE `table_cardrecord` ADD COLUMN docterEvaluation INTEGER DEFAULT '0';");
                    executeRawIgnoringError(
                            "ALTER TABLE `table_cardrecord` ADD COLUMN ddaHistory STRING DEFAULT '';");


                    executeRawIgnoringError(
                            "ALTER TABLE `table_cardrecord` ADD COLUMN screenSize STRING DEFAULT '';");
                    executeRawIgnoringError(
                            "ALTER TABLE `table_cardrecord` ADD COLUMN cardSize STRING DEFAULT '';");

                    // Existing page-record rows get empty strings in both new columns.
                    executeRawIgnoringError(
                            "ALTER TABLE `table_pagerecord` ADD COLUMN reMessage STRING DEFAULT '';");
                    executeRawIgnoringError(
                            "ALTER TABLE `table_pagerecord` ADD COLUMN mGraphicPaths STRING DEFAULT '';");

                    // These tables are altered through the contact DAO as well; executeRaw runs
                    // the statement as written on the shared connection, not only against that
                    // DAO's own table.
                    executeRawIgnoringError(
                            "ALTER TABLE `tb_loadinfo` ADD COLUMN aspectratio STRING DEFAULT '';");
                    executeRawIgnoringError(
                            "ALTER TABLE `table_user` ADD COLUMN showAspectratio INTEGER DEFAULT '';");
                    executeRawIgnoringError(
                            "ALTER TABLE `tb_loadinfo` ADD COLUMN type INTEGER DEFAULT '';");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A SQLException from either getContactDao or the statement is printed and swallowed so the
     * caller moves on to the next statement; unchecked exceptions still reach the caller.
     */
    private void executeRawIgnoringError(String sql) {
        try {
            getContactDao().executeRaw(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得dao的方法
     *
     * @param clazz
     * @return
     * @throws java.sql.SQLException
     */
    @Override
    public Dao getDao(Class clazz) throws java.sql.SQLException {
        Dao dao = null;
        // DAOs are cached under the class simple name, so two classes with the same simple name in
        // different packages share one entry.
        String className = clazz.getSimpleName();

        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        // A key mapped to null is handled like a missing key and rebuilt.
        if (dao == null) {
            // The ORMLite base helper builds the DAO on this helper's connection source; storing
            // it means later calls for the same class skip this step.
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }

    /**
     * 公司号
     */
    private Dao<CompanyContactListEntity, Integer> contactDao;
    /**
     * The typed DAO fields here are filled lazily by the getters below, each through getDao.
     */
    private Dao<LoginUser, Integer> userDao;
    private Dao<FileEntity, Integer> fileDao;
    private Dao<TimeTag, Integer> timeTagsDao;
    private Dao<SceneTag, Integer> sceneTagsDao;
    private Dao<LearnTag, Integer> learnTagsDao;
    private Dao<FileUpdateEntity, Integer> fileUpdateDao;
    private Dao<OtherTag, Integer> otherTagsDao;

    /**
     * 获得公司号dao
     *
     * @return
     * @throws java.sql.SQLException
     */
    public Dao<CompanyContactListEntity, Integer> getContactDao()
            throws java.sql.SQLException {
        // The first call goes through getDao, so it shares the cached map entry with any direct
        // getDao(CompanyContactListEntity.class) call; if getDao throws, the field stays null and
        // the next call tries again.
        if (contactDao == null) {
            contactDao = getDao(CompanyContactListEntity.class);
        }
        return contactDao;
    }

    public Dao<LoginUser, Integer> getUserDao()
            throws java.sql.SQLException {
        if (userDao == null) {
            userDao = getDao(LoginUser.class);
        }
        return userDao;
    }
    public Dao<FileEntity, Integer> getFileDao()
            throws java.sql.SQLException {
        if (fileDao == null) {
            fileDao = getDao(FileEntity.class);
        }
        return fileDao;
    }
    public Dao<TimeTag, Integer> getTimeTagsDao()
            throws java.sql.SQLException {
        if (timeTagsDao == null) {
            timeTagsDao = getDao(TimeTag.class);
        }
        return timeTagsDao;
    }
    public Dao<SceneTag, Integer> getSceneTagDao()
            throws java.sql.SQLException {
        if (sceneTagsDao == null) {
            sceneTagsDao = getDao(SceneTag.class);
        }
        return sceneTagsDao;
    }
    public Dao<LearnTag, Integer> getLearnTagDao()
            throws java.sql.SQLException {
        if (learnTagsDao == null) {
            learnTagsDao = getDao(LearnTag.class);
        }
        return learnTagsDao;
    }
    public Dao<OtherTag, Integer> getOtherTagDao()
            throws java.sql.SQLException {
        if (otherTagsDao == null) {
            otherTagsDao = getDao(OtherTag.class);
        }
        return otherTagsDao;
    }

    /**
     * Closes the ORMLite helper and clears only the contact and user fields; their getters then
     * ask getDao again, which returns the DAO still held in the daos map.
     */
    @Override
    public void close() {
        super.close();
        userDao = null;
        contactDao = null;
    }

}

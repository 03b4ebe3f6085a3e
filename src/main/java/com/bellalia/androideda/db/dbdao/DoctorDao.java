/*
 * Reads and writes Doctor rows through an ORMLite Dao that the constructor takes once from the
 * shared SQLiteHelper. Most queries filter on the login_user column with a user id and sort newest
 * first by add_time descending. searchDoctor and queryDoctor add name, hospital or tag conditions,
 * getTop12 caps the row count, and getAllHospital and getAllTag select a single column with
 * DISTINCT. Failures inside the try blocks are caught and printed or logged, so callers get null
 * lists, -1 from addDoctor or false from exist instead of an exception.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DoctorDao {
	private SQLiteHelper mSQLiteHelper;
	private Dao<Doctor, Integer> mDoctorDao;
	private Context mContext;
	/**
	 * Row cap passed to limit() by getTop12.
	 */
	private Long MAX_RECORD = 12l;

	public DoctorDao(Context context) {
		this.mContext = context;
		try {
			// If getHelper or getDao throws here, mDoctorDao stays null.
			mSQLiteHelper = SQLiteHelper.getHelper(mContext);
			mDoctorDao = mSQLiteHelper.getDao(Doctor.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<Doctor> getAllDocotr() {
		List<Doctor> listData = null;
		QueryBuilder<Doctor, Integer> queryBuilder = mDoctorDao.queryBuilder();
		try {
			// No login_user filter is added, so rows of every user come back, newest add_time
			// first.
			listData = queryBuilder.distinct()
					.orderBy("add_time", false).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listData;
	}

	public List<Doctor> getAllDocotrByUserID(String userID) {
		List<Doctor> listData = null;
		QueryBuilder<Doctor, Integer> queryBuilder = mDoctorDao.queryBuilder();
		try {
			// The Where is bound to queryBuilder, so queryBuilder.query() below runs with both the
			// add_time order and the login_user condition.
			Where<Doctor, Integer> where = queryBuilder.orderBy("add_time",
					false).where();
			where.eq("login_user", userID);
			listData = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listData;
	}

	public int addDoctor(Doctor d) {
		int result = -1;
		try {
			// create returns the number of rows inserted; -1 is kept when the insert throws.
			result = mDoctorDao.create(d);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void updateDoctor(Doctor doctor) {
		try {
			// ORMLite update matches the row by the entity's id field, so doctor must carry the
			// key of a stored row.
			mDoctorDao.update(doctor);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 模糊搜索符合条件的doctor
	 * 
	 * @param userId
	 * @param keyword
	 * @return
	 */
	public List<Doctor> searchDoctor(String userId, String keyword) {
		List<Doctor> listData = null;
		// A null or empty keyword skips the query and returns null, not an empty list.
		if (!TextUtils.isEmpty(keyword)) {
			QueryBuilder<Doctor, Integer> queryBuilder;
			try {
				queryBuilder = mDoctorDao.queryBuilder().orderBy("add_time",
						false);
				// The keyword is wrapped in % on both sides and bound through SelectArg as a
				// parameter. For keyword "li" the condition becomes name LIKE '%li%' AND
				// login_user = userId.
				Where<Doctor, Integer> where = queryBuilder.where().like("name",
						new SelectArg("%" + keyword + "%")).and().eq("login_user", userId);
				listData = where.query();
			} catch (Exception e) {
				Log.e("ormlite", e.getMessage());
			}
		}
		return listData;
	}

	public List<Doctor> queryDoctor(String userId, Doctor d) {
		QueryBuilder<Doctor, Integer> queryBuilder;
		List<Doctor> listData = null;
		// With neither hospital nor tag set, the result is the same as getAllDocotrByUserID: all
		// of the user's doctors, newest first.
		if (TextUtils.isEmpty(d.hospital) && TextUtils.isEmpty(d.tag)) {
			listData = getAllDocotrByUserID(userId);
		} else {
			queryBuilder = mDoctorDao.queryBuilder().orderBy("add_time", false);
			try {
				Where<Doctor, Integer> where = queryBuilder.where();
				// In this branch at least one of hospital and tag is non-empty, so one of the
				// three cases always adds a condition before the and() below. With hospital "A"
				// and an empty tag, the query is hospital = 'A' AND login_user = userId.
				if (!TextUtils.isEmpty(d.hospital)
						&& !TextUtils.isEmpty(d.tag)) {
					where.eq("hospital", d.hospital).and().eq("tag", d.tag);
				} else if (!TextUtils.isEmpty(d.hospital)) {
					where.eq("hospital", d.hospital);
				} else if (!TextUtils.isEmpty(d.tag)) {
					where.eq("tag", d.tag);
				}
				where.and().eq("login_user", userId);
				listData = where.query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return listData;
	}

	/**
	 * Returns a list, not one row. Any exception is printed and yields null.
	 */
	public List<Doctor> getDoctorByID(int id) {
		List<Doctor> listData = null;
		try {
			QueryBuilder<Doctor, Integer> queryBuilder = mDoctorDao
					.queryBuilder().orderBy("add_time", false);
			// Filters on the id column; the add_time order matters only if more than one row
			// matches.
			Where<Doctor, Integer> where = queryBuilder.where().eq("id", id);
			listData = where.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listData;
	}

	public List<Doctor> getTop12(String userId) {
		List<Doctor> listData = null;
		QueryBuilder<Doctor, Integer> queryBuilder;
		try {
			// limit(MAX_RECORD) keeps at most the 12 most recent rows of this user; a user with
			// fewer rows gets all of them.
			queryBuilder = mDoctorDao.queryBuilder()
					.orderBy("add_time", false).limit(MAX_RECORD);

			Where<Doctor, Integer> where = queryBuilder.where().eq(
					"login_user", userId);
			listData = where.query();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listData;

	}

	/**
	 * 判断联系人是否已经存在
	 * 
	 * @param d
	 * @return
	 */
	public boolean exist(Doctor d) {
		QueryBuilder<Doctor, Integer> queryBuilder;
		try {
			queryBuilder = mDoctorDao.queryBuilder();
			// The user id comes from UserInfosLogin, not from a parameter. A doctor counts as
			// existing when one of that user's rows has the same name, hospital and department;
			// tag and the other fields are not compared.
			List<Doctor> listData = queryBuilder.where()
					.eq("login_user",
							UserInfosLogin.getInstance(mContext).getId()).and()
					.eq("name", d.name).and().eq("hospital", d.hospital).and()
					.eq("department", d.department).query();

			if (listData != null && listData.size() > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/*
	 * 查询出所有的医院字段
	 */
	public List<Doctor> getAllHospital(String userId) {
		List<Doctor> listData = null;
		QueryBuilder<Doctor, Integer> queryBuilder;
		try {
			queryBuilder = mDoctorDao.queryBuilder();
			List<String> columns = new ArrayList<String>();
			columns.add("hospital");

			// Only the hospital column is requested, with DISTINCT, over the user's rows. Each
			// returned Doctor carries one hospital value.
			Where<Doctor, Integer> where = queryBuilder.distinct()
					.selectColumns(columns).where()
					.eq("login_user", userId);
			listData = where.query();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return listData;
	}

	/*
	 * 查询出所有的标签
	 */
	public List<Doctor> getAllTag(String userId) {
		// Starts as an empty list, so a user with no tagged rows gets an empty result; only an
		// exception turns it into null.
		List<Doctor> listData = new ArrayList<Doctor>();
		QueryBuilder<Doctor, Integer> queryBuilder;
		try {
			queryBuilder = mDoctorDao.queryBuilder();
			List<String> columns = new ArrayList<String>();
			columns.add("tag");

			Where<Doctor, Integer> where = queryBuilder.distinct()
					.selectColumns(columns).where()
					.eq("login_user", userId);
			List<Doctor> temp = where.query();

			// Rows with a null or empty tag are skipped, so an untagged doctor does not appear as
			// a blank tag.
			for (Doctor i : temp) {
				if (!TextUtils.isEmpty(i.tag))
					listData.add(i);
			}

		} catch (Exception e) {
			e.printStackTrace();
			listData = null;
		}
		return listData;
	}

}

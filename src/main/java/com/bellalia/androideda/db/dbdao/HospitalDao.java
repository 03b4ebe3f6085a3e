/*
 * Manages Hospital rows per user through the Dao cached by SQLiteHelper. addHospital upserts: it
 * looks for the user's row whose id column equals the hospital's code and reuses that row's _id.
 * queryByUserIdDrugVariety asks DrugHospitalRelationDao for the user's relations to one drug,
 * collects their hospital codes, and returns the user's hospitals whose code is among them. SQL
 * errors are printed and swallowed.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.DrugHospitalRelation;
import com.bellalia.androideda.db.dbentity.Hospital;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HospitalDao{

	private SQLiteHelper mSQLiteHelper = null;
	private Dao<Hospital, Integer> mHospitalDao = null;
	private Context mContext;

	public HospitalDao(Context context) {
		mContext = context;
		try {
			mSQLiteHelper = SQLiteHelper.getHelper(mContext);
			mHospitalDao = mSQLiteHelper.getDao(Hospital.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void addHospital(Hospital article, String userID) {
		try {
			// When a row is found, its _id is copied so createOrUpdate writes over it; the userId
			// column of article is not set here.
			Hospital customer = queryById(article, userID);
			if (customer == null) {
				mHospitalDao.createOrUpdate(article);
			} else {
				article._id = customer._id;
				mHospitalDao.createOrUpdate(article);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares the "id" column with article.code, not article.id; returns null when nothing
	 * matches or on error.
	 */
	private Hospital queryById(Hospital article, String userID) {

		QueryBuilder<Hospital, Integer> builder = mHospitalDao
				.queryBuilder();
		Hospital bean = null;
		try {
			bean = builder.where().eq("id", article.code).and()
					.eq("userId", userID).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	
	}
	
	/**
	 * Returns null on error.
	 */
	public List<Hospital> queryByUserId(String userID){
		QueryBuilder<Hospital, Integer> builder = mHospitalDao
				.queryBuilder();
		List<Hospital> bean = null;
		try {
			bean =builder.where().eq("userId", userID).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}

	public List<Hospital> queryByUserIdDrugVariety(String userID, String drugID){
		List<Hospital> query = null;
		try {
			QueryBuilder<Hospital, Integer> builder = mHospitalDao
					.queryBuilder();
			// A new relation DAO is built on each call.
			DrugHospitalRelationDao relationDao = new DrugHospitalRelationDao(mContext);
			List<DrugHospitalRelation> list = relationDao.queryByUserIDDrugID(userID, drugID);
			List<String> re = new ArrayList<String>();
			// A null relation list leaves the code list empty.
			if(list != null){
                for(DrugHospitalRelation i:list){
                    re.add(i.hospitalCode);
                }
            }
            // E.g. relations for drug D naming hospitals H1 and H2 give codes [H1, H2], and the
            // result is this user's hospitals with code H1 or H2.
            Where<Hospital, Integer> where = builder.where();
            where.in("code", re);
            where.and().eq("userId", userID);
            query = where.query();


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return query;
	}

	
	/**
	 * Deletes every hospital row of that user.
	 */
	public void cleardAllHospital(String userID){
		try {
			DeleteBuilder<Hospital, Integer> builder = mHospitalDao.deleteBuilder();
			builder.where().eq("userId", userID);
			builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Stores and queries FileEntity rows through ORMLite, scoping most reads and deletes to the user
 * id that the constructor captures once. Writes go through addCompanyContact, which reuses an
 * existing row's _id for the same slideId so createOrUpdate updates rather than adds a second row;
 * the list helpers wrap it in callBatchTasks. Download-queue state lives in the wait,
 * begindownload, isStop and downloadover columns, which the queue queries read and
 * initDownLoadEntitysNotDownLoadOver resets. Tag searches first gather slideIds from the SceneTag,
 * TimeTag, LearnTag and OtherTag tables, intersect them, and then narrow the FileEntity query with
 * an IN on slideId.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.LearnTag;
import com.bellalia.androideda.db.dbentity.OtherTag;
import com.bellalia.androideda.db.dbentity.SceneTag;
import com.bellalia.androideda.db.dbentity.TimeTag;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.common.media.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FileEntiytDao implements Serializable{

	private SQLiteHelper helper;
    public Dao<FileEntity, Integer> articleDao;
    public int page=1;
    /**
     * Read once in the constructor, so every user-scoped query keeps the id current at that time;
     * a DAO built before the login user changes keeps matching the earlier id.
     */
    String userId="";
    Context context;
    TimeTagDao timeTagDao;
	SceneTagDao sceneTagDao;
	QueryBuilder<FileEntity, Integer> builder;
	/**
	 * Both flags are passed as the ascending argument of orderBy, so up gives a descending sort
	 * and down an ascending one.
	 */
	boolean up=false;
	boolean down=true;
    public FileEntiytDao(Context context) {
    	this.context=context;
		try {
			// Any failure here is only printed, which leaves articleDao and the tag DAOs null for
			// every later call.
			helper = SQLiteHelper.getHelper(context);
			try {
				articleDao = helper.getFileDao();
				userId= UserInfosLogin.getInstance(EdaApplication.getContext()).getId();
				timeTagDao=new TimeTagDao(context);
				sceneTagDao=new SceneTagDao(context);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	  /**
	   * Writes one SceneTag row per scene tag name and one TimeTag row per time tag name, each
	   * tied to the file by slideId and stamped with the current user; null or empty tag lists add
	   * nothing.
	   */
	  public void setDownOverDATA(FileEntity article){
			if (article.sceneTag!=null && article.sceneTag.size()>0) {
				for (int j=0;j<article.sceneTag.size();j++) {
					SceneTag sceneTag2=new SceneTag();
					sceneTag2.name=article.sceneTag.get(j);
					sceneTag2.slideId=article.slideId;
					sceneTag2.userId=userId;
					sceneTagDao.addRoleByDownLoad(sceneTag2);
				}
			}
			
			if (article.timeTag!=null && article.timeTag.size()>0) {
				for (int j=0;j<article.timeTag.size();j++) {
					TimeTag sceneTag2=new TimeTag();
					sceneTag2.name=article.timeTag.get(j);
					// Only the time tag carries a back-reference to the FileEntity itself; the
					// scene tag is linked by slideId alone.
					sceneTag2.fileEntityTime=article;
					sceneTag2.slideId=article.slideId;
					sceneTag2.userId=userId;
					timeTagDao.addRoleByDownload(sceneTag2);
				}
			}
	  }
	
	/**
	  * 
	  * 方法用途: 添加或更新一个文件实体，并同步到数据库<BR>
	  */
		public  void addCompanyContact(FileEntity article) {
			try {
				// Looks up the row for this slideId under the current user, so a file saved twice
				// updates one row instead of creating a duplicate.
				FileEntity entitys= queryByFileId(article.slideId);
				// Stamped before saving, which makes the row visible to all the
				// loginuserId-filtered queries below.
				article.loginuserId=userId;
				if (entitys == null) {
					articleDao.createOrUpdate(article);
				} 
				else {
					if (entitys != null) {
						// Copying the stored primary key makes createOrUpdate hit the existing
						// row; without it a new id would be assigned.
						article._id = entitys._id;
					}
					articleDao.createOrUpdate(article);
				}
				List<FileEntity> entityss= queryByUserId();
				int i=entityss.size();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		/**
		 * 
		 * 方法用途: 批量添加文件实体列表<BR>
		 * @param entities
		 */
		public void addFileEntityLis(final ArrayList<FileEntity> entities) {
			try {
				// A null or empty list returns at once without opening a batch.
				if ((entities != null && entities.size() > 0)) {
					// All upserts run inside one ORMLite callBatchTasks call; an exception from
					// any row goes to the outer catch and is only printed.
					articleDao.callBatchTasks(new Callable<Void>() {
						@Override
						public Void call() throws Exception {
							if (entities != null) {
								for (FileEntity resultcomment : entities) {
									addCompanyContact(resultcomment);
								}
							}
							return null;
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public void deleteFileEntityLis(final ArrayList<FileEntity> entities) {
			try {
					// Each entity is deleted by its slideId for the current user through
					// deteteByEntity; the entity's own _id is not used.
					articleDao.callBatchTasks(new Callable<Void>() {
						@Override
						public Void call() throws Exception {
							if (entities != null) {
								for (FileEntity resultcomment : entities) {
									 deteteByEntity(resultcomment);
								}
							}
							return null;
						}
					});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public void deleteFileEntityLis2(final ArrayList<FileEntity> entities) {
			try {
				articleDao.callBatchTasks(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						if (entities != null) {
							for (FileEntity resultcomment : entities) {
								// Finished entries of type "2" are kept: they are switched to type
								// "1" with their queue flags zeroed and saved again, while every
								// other entry is deleted.
								if (resultcomment.filedownloadtype.equals("2") && resultcomment.downloadover == 1)// 添加文件不要删除
								{
									resultcomment.filedownloadtype = "1";
									resultcomment.wait = 0;
									resultcomment.isStop = 0;
									resultcomment.begindownload = 0;
									addCompanyContact(resultcomment);
								} else {
									deteteByEntity(resultcomment);
								}
							}
						}
						return null;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Returns the number of rows removed, 0 when no row matches, or -1 when the delete throws.
		 */
		public int deteteByEntity(FileEntity user) {
			int delete = -1;
			try {
				DeleteBuilder<FileEntity, Integer> builder = articleDao.deleteBuilder();
				Where<FileEntity, Integer> where = builder.where();
				where.eq("loginuserId", "" + userId).and().eq("slideId", user.slideId);
				delete = builder.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return delete;
		}


		/**
		 * Removes every row belonging to the current user, whatever their download state.
		 */
		public int clearByUserId() {
			int delete = -1;
			try {
				DeleteBuilder<FileEntity, Integer> builder = articleDao.deleteBuilder();
				Where<FileEntity, Integer> where = builder.where();
				where.eq("loginuserId", "" + userId);
				delete = builder.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return delete;
		}
		
		/**
		 * Same as the no-argument form but for an explicit user; a null id is turned into the text
		 * "null" by the string concatenation.
		 */
		public int clearByUserId(String userid) {
			int delete = -1;
			try {
				DeleteBuilder<FileEntity, Integer> builder = articleDao.deleteBuilder();
				Where<FileEntity, Integer> where = builder.where();
				where.eq("loginuserId", "" + userid);
				delete = builder.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return delete;
		}
		
		/**
		 * Returns an empty list, never null, when the query fails.
		 */
		public List<FileEntity> queryByUserId() {
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			List<FileEntity> roles = new ArrayList<FileEntity>();
			try {
				Where<FileEntity, Integer> where = builder.where();
				where.eq("loginuserId", userId);
				roles = builder.query();
			} catch (SQLException e) {
				roles = new ArrayList<FileEntity>();
				e.printStackTrace();
			}

			return roles;
		}
		
		/**
		 * pageNum counts from 0 with 12 rows per page; pageNum 2 gives offset 24, so rows 25 to 36
		 * come back.
		 */
		public List<FileEntity> queryUpdateEntitys(int pageNum,boolean isLimit) 
		{
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			List<FileEntity> roles = new ArrayList<FileEntity>();
			try {
				if (isLimit) 
				{
						builder.limit(12l).offset(pageNum * 12l);
				}
			    
				Where<FileEntity, Integer> where = builder.where();
					// newVersionupdatorDate sorts descending because up is false; the two
					// following keys sort ascending.
					builder.orderBy("newVersionupdatorDate", up);
					builder.orderBy("updatesceneTag", down);
					builder.orderBy("timeTag", down);
					where.notIn("updateslideStatus", "4");
					where.and().eq("loginuserId",userId).and().eq("filedownloadtype","2")
							.and().eq("downloadover",1).and().eq("wait","0").and().eq("begindownload", "0").and().eq("isStop","0");
					// Only finished, idle downloads of type "2" whose updateslideStatus is not "4"
					// are returned.
					roles = builder.query();
			} catch (SQLException e) {
				roles = new ArrayList<FileEntity>();
				e.printStackTrace();
			}

			return roles;
		}


		/**
		 * Finished downloads of the current user whose delete flag is "0", with no ordering.
		 */
		public List<FileEntity> queryHaveDownLoad() 
		{
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			List<FileEntity> roles = new ArrayList<FileEntity>();
			try {
				Where<FileEntity, Integer> where = builder.where();

				// 设置where语句
				where.eq("loginuserId", userId).and().eq("downloadover", 1).and().eq("delete", "0");
				roles = builder.query();
			} catch (SQLException e) {
				roles = new ArrayList<FileEntity>();
				e.printStackTrace();
			}

			return roles;
		}
		/**
		 * LIKE with wildcards on both sides matches treePath anywhere in listsTree, so a parent
		 * path also returns files stored deeper; % or _ inside treePath act as SQL wildcards.
		 */
		public List<FileEntity> queryHaveDownLoadByFoldeTree(String treePath)
		{
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			List<FileEntity> roles = new ArrayList<FileEntity>();
			try {
				Where<FileEntity, Integer> where = builder.where();

				// 设置where语句
				where.eq("loginuserId", userId).and().eq("downloadover", 1).and().like("listsTree", "%"+treePath+"%").and().eq("delete", "0");
				roles = builder.query();
			} catch (SQLException e) {
				roles = new ArrayList<FileEntity>();
				e.printStackTrace();
			}

			return roles;
		
		}
		
		/**
		 * Exact-match variant: only files whose listsTree equals treePath.
		 */
		public List<FileEntity> queryHaveDownLoadByFoldeTreeEq(String treePath)
		{
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			List<FileEntity> roles = new ArrayList<FileEntity>();
			try {
				Where<FileEntity, Integer> where = builder.where();

				// 设置where语句
				where.eq("loginuserId", userId).and().eq("downloadover", 1).and().eq("listsTree", treePath).and().eq("delete", "0");
				roles = builder.query();
			} catch (SQLException e) {
				roles = new ArrayList<FileEntity>();
				e.printStackTrace();
			}

			return roles;
		
		}

		/**
		 * Like queryHaveDownLoad but also requires the entry to be idle (not waiting, downloading
		 * or stopped) and does not check the delete flag.
		 */
		public List<FileEntity> queryHaveDownLoadForUpdate() 
		{
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			List<FileEntity> roles = new ArrayList<FileEntity>();
			try {
				Where<FileEntity, Integer> where = builder.where();
				// 设置where语句
				where.eq("loginuserId", userId).and().eq("downloadover", 1).and().eq("wait", "0").and().eq("begindownload", "0").and().eq("isStop", "0");
				roles = builder.query();
			} catch (SQLException e) {
				roles = new ArrayList<FileEntity>();
				e.printStackTrace();
			}

			return roles;
		}
		
		/**
		 * Combines four tag filters into one slideId set, ignoring filters that are null or empty;
		 * with no filters it returns all non-deleted rows of the user.
		 */
		public List<FileEntity> queryHaveDownLoad(ArrayList<String> sceneTag,ArrayList<String> timeTag,ArrayList<String> tagTag,ArrayList<String> otherTag)
		{
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			List<FileEntity> roles = new ArrayList<FileEntity>();
			try {
				Dao<TimeTag, Integer> timeTagsDao=SQLiteHelper.getHelper(context).getTimeTagsDao();
				QueryBuilder<TimeTag, Integer> timebuilder=timeTagsDao.queryBuilder();
				Dao<SceneTag, Integer> sceneTagsDao=SQLiteHelper.getHelper(context).getSceneTagDao();
				QueryBuilder<SceneTag, Integer> scencebuilder=sceneTagsDao.queryBuilder();
				Where<FileEntity, Integer> where = builder.where();
				Where<SceneTag, Integer> scencebuilderwhere=scencebuilder.where();
				Where<TimeTag, Integer> timebuilderwhere=timebuilder.where();
				// 设置where语句
				where.eq("loginuserId", userId).and().eq("delete","0");
				List<String> listscence=new ArrayList<String>();
				List<String> listTime=new ArrayList<String>();
				if (sceneTag!=null && sceneTag.size()>0) {
					// Only scene tags with creatorDate "0" for this user count; their non-empty
					// slideIds form the first candidate set.
					scencebuilderwhere.in("scencetagname",sceneTag).and().eq("creatorDate", "0").and().eq("userId",userId);
					List<SceneTag> tagList=scencebuilder.query();
					if (tagList!=null && tagList.size()>0) {
						for (int i=0;i<tagList.size();i++) {
							if (!TextUtils.isEmpty(tagList.get(i).slideId)) {
								listscence.add(tagList.get(i).slideId);
							}
						}
					}
				}
				
				if (timeTag!=null && timeTag.size()>0) {
					timebuilderwhere.in("timetagname", timeTag).and().eq("creatorDate", "0").and().eq("userId",userId);
					List<TimeTag> timeList=timebuilder.query();
					if (timeList!=null && timeList.size()>0) {
						for (int i=0;i<timeList.size();i++) {
							if (!TextUtils.isEmpty(timeList.get(i).slideId)) {
								listTime.add(timeList.get(i).slideId);
							}
						}
					}
				}
				
				// Merges time-tag ids into the scene set; e.g. scene {A,B} with time {B,C} gives
				// {B}, while scene {} with time {B,C} gives {B,C}.
				retainTag(listscence, listTime);
				
				
				if (tagTag!=null && tagTag.size()>0) {
					List<String> learnTagFileid=queryByLearntag2(tagTag);
                     // A requested learn tag that matches no file ends the search with an empty
                     // list rather than being ignored.
                     if (learnTagFileid==null||learnTagFileid.size()==0) {
						return new ArrayList<FileEntity>();
					}
					retainTag(listscence, learnTagFileid);
				}
				
				if (otherTag!=null && otherTag.size()>0) {
					List<String> otherTagFileids=queryByOthertag(otherTag);
					if (otherTagFileids==null||otherTagFileids.size()==0) {
						return new ArrayList<FileEntity>();
					}
					
					retainTag(listscence, otherTagFileids);
				}
				
				// The IN clause is added only when candidates remain.
				if (listscence.size()>0) {
					where.and().in("slideId", listscence);
				}
				else
				{
					// With no scene or time filter requested and no candidates, the unfiltered
					// base query is returned.
					if (listscence.size()==0 && (sceneTag==null || sceneTag.size()==0) && (timeTag==null || timeTag.size()==0)) {
						return builder.query();
					}
				}
				
				// Reaching here with no candidates means a scene or time filter was asked for but
				// matched nothing, so the result is empty.
				if (listscence.size()==0) {
					roles=new ArrayList<FileEntity>();
				}
				else
				{
					roles = builder.query();
				}
			} catch (SQLException e) {
				e.printStackTrace();
				// The SQL error message is also shown to the user as a toast before an empty list
				// is returned.
				ToastUtil.showToast(context, ""+e.getMessage());
				 roles=new ArrayList<FileEntity>();
			}

			return roles;
		
		
		}
		
		/**
		 * Intersects listscence with listTime in place, but an empty side never empties the other:
		 * an empty listscence takes a copy of listTime, and an empty listTime leaves listscence as
		 * it is.
		 */
		private void retainTag(List<String> listscence,List<String> listTime)
		{
			if (listscence.size()==0) {
				listscence.addAll(listTime);
			}
			
			if(listscence.size()==0|| listTime.size()==0)
			{
				
			}
			else
			{
				listscence.retainAll(listTime);
			}
		}
		
		/**
		 * Turns the other-tag choice into a time window on OtherTag.upDataTime ending now and
		 * returns the slideIds updated inside it.
		 */
		private List<String> queryByOthertag(ArrayList<String> otherTag)
		{
			List<String> otherList = new ArrayList<String>();	
			long low=0;
			long high=System.currentTimeMillis();
			// A single "今天" or "本周" picks the lower bound from TimeUtils; any other single value
			// keeps low at 0, so every record up to now matches.
			if (otherTag.size()==1) {
				if ("今天".equals(otherTag.get(0))) {
					low=TimeUtils.getZeroTime();
				}
				
				else if ("本周".equals(otherTag.get(0))) {
					low=TimeUtils.getTimesWeeknight();
				}
				
			}
			else
			{
				// Several other tags at once fall back to the getZeroTime bound.
				low=TimeUtils.getZeroTime();
			}
			String time2=TimeUtils.getTimeRecord(low);
			String time3=TimeUtils.getTimeRecord(high);
			try {
				Dao<OtherTag, Integer> otherTagDao=SQLiteHelper.getHelper(context).getOtherTagDao();
				QueryBuilder<OtherTag, Integer> builder = otherTagDao.queryBuilder();
				Where<OtherTag, Integer> where=builder.where();
				where.between("upDataTime", low, high).and().eq("userId", userId);
				List<OtherTag> tagList= builder.query();
				if (tagList!=null && tagList.size()>0) {
					for (int i=0;i<tagList.size();i++) {
						if (!TextUtils.isEmpty(tagList.get(i).slideId)) {
							otherList.add(tagList.get(i).slideId);
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return otherList;
		}
		
		/**
		 * Collects the non-empty slideIds of LearnTag rows whose name is any of tagTag for the
		 * current user; a query error yields whatever was collected, usually an empty list.
		 */
		public List<String> queryByLearntag2(ArrayList<String> tagTag) 
		{
			List<String> learnList = new ArrayList<String>();	
			try {
				Dao<LearnTag, Integer> learnTagDao=SQLiteHelper.getHelper(context).getLearnTagDao();
				QueryBuilder<LearnTag, Integer> builder = learnTagDao.queryBuilder();
				builder.where().in("tagName", tagTag).and().eq("userId", userId);
				List<LearnTag> tagList= builder.query();
				if (tagList!=null && tagList.size()>0) {
					for (int i=0;i<tagList.size();i++) {
						if (!TextUtils.isEmpty(tagList.get(i).slideId)) {
							learnList.add(tagList.get(i).slideId);
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return learnList;
		}
		
		/**
		 * Only the first tag name is looked up, through LearnTagDao.queryByTagName, and slideIds
		 * are copied without the empty check queryByLearntag2 applies.
		 */
		public List<String> queryByLearntag(ArrayList<String> tagTag) 
		{
			List<String> listLearnTags = new ArrayList<String>();	
			LearnTagDao learnTagDao=new LearnTagDao(context);
			 List<LearnTag> learnTagFileids=learnTagDao.queryByTagName(tagTag.get(0));
			 if (learnTagFileids!=null) {
				 for (int i=0;i<learnTagFileids.size();i++) {
					 listLearnTags.add(learnTagFileids.get(i).slideId);
                } 
			 }
			return listLearnTags;
		}
		
		/**
		 * Pages one row at a time when limit is set, so pageNo 3 returns only the fourth row in
		 * editTime then downsucessTime descending order.
		 */
		public List<FileEntity> queryHaveDownLoad(boolean limit,int pageNo,String list,String tag,String scren,String searchWord,boolean hideNotUser) 
		{
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			List<FileEntity> roles = new ArrayList<FileEntity>();
			try {
				if (limit) {
					builder.limit(1l).offset(pageNo * 1l);
				}
				 List<FileEntity> dessLists=new ArrayList<FileEntity>();
				Where<FileEntity, Integer> where = builder.where();
				builder.orderBy("editTime", false);
				builder.orderBy("downsucessTime", false);
				// A search word matches name or desc by substring and is then ANDed with the user,
				// downloaded and not-deleted conditions.
				if (!TextUtils.isEmpty(searchWord)) {
					where.or(where.like("name", "%"+searchWord+"%"),where.like("desc", "%"+searchWord+"%"));
					where.and().eq("loginuserId",userId).and().eq("downloadover", 1).and().eq("delete", "0");
				}
				else
				{
					where.eq("loginuserId",userId).and().eq("downloadover", 1).and().eq("delete", "0");
				}

				if (hideNotUser) {
					where.and().notIn("slideStatus", "4");
				}
				
				// An empty list or the root marker "/根目录/" means no folder restriction.
				if (!TextUtils.isEmpty(list)&&!list.equals("/根目录/")) {
					where.and().eq("listsTree", list);
				}
				
				Dao<SceneTag, Integer> sceneTagsDao=SQLiteHelper.getHelper(context).getSceneTagDao();
				QueryBuilder<SceneTag, Integer> scencebuilder=sceneTagsDao.queryBuilder();
				Where<SceneTag, Integer> scencebuilderwhere=scencebuilder.where();
				List<String> listscence=new ArrayList<String>();
				// "场景" and an empty string both mean no scene filter; otherwise matching slideIds
				// of this scene tag are collected.
				if (!scren.equals("场景") && !TextUtils.isEmpty(scren)) {
					
					scencebuilderwhere.eq("userId", userId);
					scencebuilderwhere.and().eq("scencetagname", scren ).and().eq("creatorDate", "0");
					List<SceneTag> tagList=scencebuilderwhere.query();
					if (tagList!=null && tagList.size()>0) {
						for (int i=0;i<tagList.size();i++) {
							if (!TextUtils.isEmpty(tagList.get(i).slideId)) {
								listscence.add(tagList.get(i).slideId);
							}
						}
					}
				}
				
				ArrayList<String> tags=new ArrayList<String>();
				tags.add(tag);
				List<String> learnTagFileids=queryByLearntag(tags);
				// Tag "标签" or empty means no tag filter; e.g. scene ids {} with tag ids {X} use
				// {X}, and a real tag with no ids returns an empty list at once.
				if (listscence.size()==0|| tag.equals("标签")||TextUtils.isEmpty(tag)) {
					
					if (listscence.size()==0 && learnTagFileids!=null && learnTagFileids.size()>0 && !tag.equals("标签") && !TextUtils.isEmpty(tag)) {
						listscence.addAll(learnTagFileids);
					}
					else if (listscence.size()==0 && (learnTagFileids==null||learnTagFileids.size()==0) && !tag.equals("标签") && !TextUtils.isEmpty(tag)) {
						return new ArrayList<FileEntity>();
					}
				}
				else
				{
					// Both filters are real here, so the scene ids are narrowed to those that also
					// carry the tag.
					if (learnTagFileids==null) 
					{
						listscence.clear();	
					}
				   else
				   {
					 
					   listscence.retainAll(learnTagFileids);
				   } 
				}
				
				if (listscence.size()>0) {
					where.and().in("slideId", listscence);
				}
				else
				{
					// With both filters at their placeholder values the query runs with only the
					// base conditions.
					if (listscence.size()==0 && tag.equals("标签") && scren.equals("场景")) 
					{
						return builder.query();
					}
				}
				
				// An empty candidate set here means a real filter matched nothing, so no rows are
				// returned; empty-string tag or scene values fall through to the unfiltered query.
				if (listscence.size()==0 && (tag.equals("标签")||!TextUtils.isEmpty(tag)) && (scren.equals("场景")||!TextUtils.isEmpty(scren))) {
					roles=new ArrayList<FileEntity>();
				}
				else
				{
					roles = builder.query();
				}
			} catch (SQLException e) {
				roles=new ArrayList<FileEntity>();
				e.printStackTrace();
			}

			return roles;
		}
		
		
		/**
		 * Same filtering as the overload above, plus an exact folderTreePath match when treePath
		 * is not empty.
		 */
		public List<FileEntity> queryHaveDownLoad(boolean limit,int pageNo,String list,String tag,String scren,String searchWord,String treePath,boolean hideNotUser) 
		{
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			List<FileEntity> roles = new ArrayList<FileEntity>();
			try {
				if (limit) {
					builder.limit(1l).offset(pageNo * 1l);
				}
				 List<FileEntity> dessLists=new ArrayList<FileEntity>();
				Where<FileEntity, Integer> where = builder.where();
				builder.orderBy("editTime", false);
				builder.orderBy("downsucessTime", false);
				if (!TextUtils.isEmpty(searchWord)) {
					where.or(where.like("name", "%"+searchWord+"%"),where.like("desc", "%"+searchWord+"%"));
					where.and().eq("loginuserId",userId).and().eq("downloadover", 1).and().eq("delete", "0");
				}
				else
				{
					where.eq("loginuserId",userId).and().eq("downloadover", 1).and().eq("delete", "0");
				}

				// Unlike the list argument, treePath is compared against folderTreePath, not
				// listsTree.
				if (!TextUtils.isEmpty(treePath)) {
					where.and().eq("folderTreePath",treePath);
				}
				if (hideNotUser) {
					where.and().notIn("slideStatus", "4");
				}
				
				if (!TextUtils.isEmpty(list) && !list.equals("/根目录/")) {
					where.and().eq("listsTree", list);
				}
				
				Dao<SceneTag, Integer> sceneTagsDao=SQLiteHelper.getHelper(context).getSceneTagDao();
				QueryBuilder<SceneTag, Integer> scencebuilder=sceneTagsDao.queryBuilder();
				Where<SceneTag, Integer> scencebuilderwhere=scencebuilder.where();
				List<String> listscence = new ArrayList<String>();
				if (!scren.equals("场景") && !TextUtils.isEmpty(scren)) {
					
					scencebuilderwhere.eq("userId", userId);
					scencebuilderwhere.and().eq("scencetagname", scren ).and().eq("creatorDate", "0");
					List<SceneTag> tagList=scencebuilderwhere.query();
					if (tagList!=null && tagList.size()>0) {
						for (int i=0;i<tagList.size();i++) {
							if (!TextUtils.isEmpty(tagList.get(i).slideId)) {
								listscence.add(tagList.get(i).slideId);
							}
						}
					}
				}
				
				ArrayList<String> tags = new ArrayList<String>();
				tags.add(tag);
				List<String> learnTagFileids=queryByLearntag(tags);
				if (listscence.size()==0|| tag.equals("标签")||TextUtils.isEmpty(tag)) {
					
					if (listscence.size()==0 && learnTagFileids!=null && learnTagFileids.size()>0 && !tag.equals("标签") && !TextUtils.isEmpty(tag)) {
						listscence.addAll(learnTagFileids);
					}
					else if (listscence.size()==0 && (learnTagFileids==null||learnTagFileids.size()==0) && !tag.equals("标签") && !TextUtils.isEmpty(tag)) {
						return new ArrayList<FileEntity>();
					}
				}
				else
				{
					if (learnTagFileids==null) 
					{
						listscence.clear();	
					}
				   else
				   {
					 
					   listscence.retainAll(learnTagFileids);
				   } 
				}
				
				if (listscence.size()>0) {
					where.and().in("slideId", listscence);
				}
				else
				{
					if (listscence.size()==0 && tag.equals("标签") && scren.equals("场景")) 
					{
						return builder.query();
					}
				}
				
				if (listscence.size() == 0 && (tag.equals("标签") || !TextUtils.isEmpty(tag)) && (scren.equals("场景") || !TextUtils.isEmpty(scren))) {
					roles = new ArrayList<FileEntity>();
				}
				else
				{
					roles = builder.query();
				}
			} catch (SQLException e) {
				roles=new ArrayList<FileEntity>();
				e.printStackTrace();
			}

			return roles;
		}
		
		/**
		 * Returns the first row for this slideId under the current user, or null when none exists
		 * or the query fails.
		 */
		public FileEntity queryByFileId(String slideId)
		{
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			FileEntity roles = null;
			try {
				Where<FileEntity, Integer> where = builder.where();
				where.eq("loginuserId", userId).and().eq("slideId", slideId);
				roles = builder
						.queryForFirst();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			return roles;
		}
		
		
		/**
		 * Returns the first finished, non-deleted file whose folderTreePath contains the given
		 * text; mObsoleteEDA excludes slideStatus "4".
		 */
		public FileEntity isHaveEda(String folderTreePath,boolean mObsoleteEDA)
		{
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			FileEntity roles = null;
			try {
				Where<FileEntity, Integer> where = builder.where();
				where.eq("loginuserId", userId).and().like("folderTreePath", "%"+folderTreePath+"%").and().eq("downloadover", 1).and().eq("delete", "0");
				if (mObsoleteEDA) {
					where.and().notIn("slideStatus", "4");
				}
				roles = builder
						.queryForFirst();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			return roles;
		}

		/**
		 * Exact-path variant that returns all matches, ordered by editTime, sceneTag, timeTag and
		 * downsucessTime, each descending; null on a query error.
		 */
		public List<FileEntity> isHaveEdaEqList(String folderTreePath, boolean mObsoleteEDA) {
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			List<FileEntity> roles = null;
			try {
				builder.orderBy("editTime", false);
				builder.orderBy("sceneTag", false);
				builder.orderBy("timeTag", false);
				builder.orderBy("downsucessTime", false);
				Where<FileEntity, Integer> where = builder.where();
				where.eq("loginuserId", userId).and().eq("folderTreePath", ""+folderTreePath).and().eq("downloadover", 1)
						.and().eq("delete", "0");
				if (mObsoleteEDA) {
					where.and().notIn("slideStatus", "4");
				}
				roles = builder.query();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			return roles;
		}
		
		/**
		 * Same filters and ordering as isHaveEdaEqList but keyed on fileFolderId; null on a query
		 * error.
		 */
		public ArrayList<FileEntity> queryByFileFolderId(String fileFolderId, boolean mObsoleteEDA) {
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			ArrayList<FileEntity> roles = null;
			try {
				builder.orderBy("editTime", false);
				builder.orderBy("sceneTag", false);
				builder.orderBy("timeTag", false);
				builder.orderBy("downsucessTime", false);
				Where<FileEntity, Integer> where = builder.where();
				where.eq("loginuserId", userId).and().eq("fileFolderId", fileFolderId).and().eq("downloadover", 1)
						.and().eq("delete", "0");
				if (mObsoleteEDA) {
					where.and().notIn("slideStatus", "4");
				}
				
				roles = (ArrayList<FileEntity>) builder.query();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			return roles;
		}
		
		
		/**
		 * Reads every row of every user; null on a query error.
		 */
		public List<FileEntity> queryAll() 
		{
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			List<FileEntity> roles = null;
			try {
					roles = builder
							.query();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			return roles;
		}
		
		
		/*
		 * 获取正在下载的任务
		 */
		public FileEntity queryDownLoadingEntity() 
		{
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			FileEntity roles = null;
			try {
				Where<FileEntity, Integer> where = builder.where();
				// begindownloadtime sorts ascending, so the entry that started earliest is chosen
				// first, with ties broken by fileId.
				builder.orderBy("begindownloadtime", down);
				builder.orderBy("fileId", true);
				builder.orderBy("filedownloadtype",false);
				// 设置where语句
				where.eq("loginuserId", userId).and().eq("begindownload", "1");
				roles = builder
						.queryForFirst();
				
				List<FileEntity> entityss= queryByUserId();
				int i=entityss.size();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			return roles;
		}
		
		
		/**
		 * Returns entries that are downloading or waiting and not finished, newest
		 * begindownloadtime first; null on a query error.
		 */
		public List<FileEntity> queryDownLoadingEntitys() 
		{
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			List<FileEntity> roles = null;
			try {
				Where<FileEntity, Integer> where = builder.where();
				builder.orderBy("begindownloadtime", up);
				builder.orderBy("fileId", true);
				builder.orderBy("filedownloadtype",false);
				// 等待和下载中, 同时downloadover != 1
				 where.or(where.eq("begindownload", "1"),where.eq("wait","1"));
				 where.and().notIn("downloadover",1);
				 where.and().eq("loginuserId", userId);
				roles = builder.query();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			return roles;
		}
		
		/**
		 * Returns the waiting entry with the earliest begindownloadtime, or null when nothing
		 * waits.
		 */
		public FileEntity queryDownWaitEntity() 
		{
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			FileEntity roles = null;
			try {
				Where<FileEntity, Integer> where = builder.where();

				builder.orderBy("begindownloadtime", down);
				builder.orderBy("filedownloadtype",false);
				// 设置where语句
				where.eq("loginuserId", userId).and().eq("wait", "1");
				roles = builder
						.queryForFirst();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			return roles;
		}
		
		public ArrayList<FileEntity> querySelectDowns() 
		{
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			ArrayList<FileEntity> roles = new ArrayList<FileEntity>();
			try {
				Where<FileEntity, Integer> where = builder.where();

				builder.orderBy("begindownloadtime", down);
				builder.orderBy("fileId", true);
				
				// 设置where语句
				where.or(where.eq("isStop","1"),where.eq("isStop", "2"),where.eq("begindownload", "1"),where.eq("wait","1"),where.eq("wait","2"));
				where.and().eq("loginuserId", userId);
				roles = (ArrayList<FileEntity>) builder.query();
				
				queryAll();
			} catch (SQLException e) {
				roles = new ArrayList<FileEntity>();
				e.printStackTrace();
			}

			return roles;
		}

		/**
		 * 查询下载队列中及已下载的文件
		 */
		public ArrayList<FileEntity> queryAllDown() 
		{
			// Adds finished downloads to the queue states, keeps only non-deleted rows of the
			// user, and returns null on a query error.
			QueryBuilder<FileEntity, Integer> builder = articleDao.queryBuilder();
			ArrayList<FileEntity> roles = null;
			try {
				Where<FileEntity, Integer> where = builder.where();

				// 设置where语句
				builder.orderBy("fileId", true);
				where.or(where.eq("isStop", "1"),where.eq("begindownload", "1"),where.eq("wait","1"),where.eq("wait","2"),where.in("downloadover",1)).and().eq("delete","0");
				where.and().eq("loginuserId", userId);
				roles = (ArrayList<FileEntity>) builder.query();
			} catch (SQLException e) {
				roles = null;
				e.printStackTrace();
			}

			return roles;
		}
		
		
		
		/**
		 * 将未完成的下载任务重置为暂停状态
		 */
		public void initDownLoadEntitysNotDownLoadOver()
		{
			List<FileEntity> fileEntities=new ArrayList<FileEntity>();
		    ArrayList<FileEntity> updateEntitys = new ArrayList<FileEntity>();
			try {
				// Every queued entry is set to wait 2, isStop 1, begindownload 0, so it still
				// shows in querySelectDowns but no longer in queryDownLoadingEntity or
				// queryDownWaitEntity.
				ArrayList<FileEntity> entitys= querySelectDowns();
				for (int i=0;i<entitys.size();i++) {
					FileEntity temp=entitys.get(i);
					temp.wait=2;
					temp.isStop=1;
					temp.begindownload=0;
					updateEntitys.add(temp);
				}
				// The changed entries are saved back in one batch through addCompanyContact.
				addFileEntityLis(updateEntitys);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
}

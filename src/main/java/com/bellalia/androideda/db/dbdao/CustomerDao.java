/*
 * Keeps customers in SQLite through an ORMLite Dao created in the constructor. Writes go through
 * addRole, which upserts by server id plus the logged-in id from UserInfosLogin, or through
 * addCustomer, update and updateByNameHospitalDepart. addDataList runs many addRole calls inside
 * one callBatchTasks batch. Reads filter by user, id, name, or the name-hospital-department triple
 * that also describes a Doctor, which is how exist and queryByHopitalAndDepartment map a doctor to
 * customers. queryByUserId and clearById take the user from the static LoginBaseFragment.userId
 * instead of UserInfosLogin.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.Customer;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.fragment.loginFragment.LoginBaseFragment;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class CustomerDao implements Serializable {
    Context context;
    public Dao<Customer, Integer> articleDao;
    private SQLiteHelper helper;

    QueryBuilder<CompanyContactListEntity, Integer> builder;

    public CustomerDao(Context context) {
        this.context = context;
        try {
            helper = OpenHelperManager.getHelper(context, SQLiteHelper.class);
            articleDao = DaoManager.createDao(helper.getConnectionSource(), Customer.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //增加对象的信息
    public void addRole(Customer article, String id) {
        // The lookup is scoped to the logged-in user, so the same server id under another user
        // becomes a new row. Otherwise the stored _id is copied so that createOrUpdate updates in
        // place.
        try {
            //先根据id从数据库中查询，看是否存在
            Customer user = queryByIdAndUserId(id);
            if (user == null) {
                //如果不存就创建这个对象
                articleDao.createOrUpdate(article);
            } else {
                //这句话作用是数据库中有用户的_id，否则就一直创建新的用户
                article._id = user._id;
                //如果存在就更新数据
                articleDao.createOrUpdate(article);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //根据ID查询用户信息
    public Customer queryByIdAndUserId(String Id) {
        Customer user = null;
        QueryBuilder<Customer, Integer> builder = articleDao.queryBuilder();
        try {
            // Matches the server id plus UserInfosLogin's current id, and returns null when
            // nothing matches or the query fails.
            builder.where().eq("id", Id).and().eq("userId", UserInfosLogin.getInstance(context).getId());
            user = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }

    //查询当前用户的所有客户
    public List<Customer> queryByUserId() {
        List<Customer> user = null;
        QueryBuilder<Customer, Integer> builder = articleDao.queryBuilder();

        try {
            Where<Customer, Integer> where = builder.where();
            where.eq("userId", LoginBaseFragment.userId);

            // Returns every customer of LoginBaseFragment.userId, unordered; the result is null
            // only on failure.
            user = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }

    //根据ID查询用户信息
    public Customer queryById(String Id) {
        Customer user = null;
        QueryBuilder<Customer, Integer> builder = articleDao.queryBuilder();
        try {
            // Unlike queryByIdAndUserId, this ignores the owner and returns the first row with
            // that id from any user.
            builder.where().eq("id", Id);
            user = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }

    //查询所有用户信息
    public List<Customer> queryAllUserInfo() {
        List<Customer> user = null;
        try {
            user = articleDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }

    //删除当前用户的记录
    public int clearById() {
        int num = 0;
        try {
            DeleteBuilder<Customer, Integer> deleteBuilder = articleDao.deleteBuilder();
            Where<Customer, Integer> where = deleteBuilder.where();
            where.eq("userId", LoginBaseFragment.userId);
            // Removes all customers of the static current user and returns how many were removed;
            // 0 covers both no matches and failure.
            num = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }

    public boolean exist(Doctor doc) {
        try {
            QueryBuilder<Customer, Integer> builder = articleDao.queryBuilder();
            // Returns true when any customer of any user has the doctor's exact name, hospital and
            // department. It returns false when none match or any exception occurs.
            Customer bean = builder.where().eq("name", doc.name).and().eq("hospital", doc.hospital).and().eq("department", doc.department).queryForFirst();
            if (bean != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public List<Customer> queryByHopitalAndDepartment(Doctor doc) {
        List<Customer> contacts = null;
        // A null or empty hospital or department returns null without querying, not an empty list.
        if (TextUtils.isEmpty(doc.hospital) || TextUtils.isEmpty(doc.department))
            return contacts;

        try {
            QueryBuilder<Customer, Integer> builder = articleDao.queryBuilder();
            contacts = builder.where().eq("hospital", doc.hospital).and().eq("department", doc.department).query();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return contacts;
    }

    public List<Customer> queryByHopitalAndDepartment(String hospital, String department) {
        List<Customer> contacts = null;
        // Same rule as the Doctor overload: null, not an empty list, when either value is empty.
        if (TextUtils.isEmpty(hospital) || TextUtils.isEmpty(department))
            return contacts;

        try {
            QueryBuilder<Customer, Integer> builder = articleDao.queryBuilder();
            contacts = builder.where().eq("hospital", hospital).and().eq("department", department).query();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return contacts;
    }

    /**
     * 根据名字模糊查询
     */
    public List<Customer> searchByName(String userId, String name) {
        List<Customer> customers = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                QueryBuilder<Customer, Integer> builder = articleDao.queryBuilder();
                // Wrapping name in % makes LIKE a substring match, so "li" finds "Lina" and "Bali"
                // for that user. A null or empty name returns null.
                customers = builder.where().like("name", "%" + name + "%").and().eq("userId", userId).query();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return customers;
    }

    /**
     * 精确查询
     */
    public List<Customer> getFirstUser(String userId, String name) {
        List<Customer> customers = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                QueryBuilder<Customer, Integer> builder = articleDao.queryBuilder();
                // LIKE without added wildcards has to match the whole name, ignoring ASCII case in
                // SQLite, and every such row of the user is returned as a list.
                customers = builder.where().like("name", name).and().eq("userId", userId).query();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return customers;
    }

    public void addCustomer(Customer customer) {
        try {
            // create always inserts, without the existence check that addRole makes.
            articleDao.create(customer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(Customer customer) {
        try {
            // Rewrites the row whose ORMLite id equals the entity's.
            articleDao.update(customer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateByNameHospitalDepart(Customer customer) {
        try {
            UpdateBuilder<Customer, Integer> updateBuilder = articleDao.updateBuilder();
            // The server's id and doctor number are what an upload gives the matching row.
            updateBuilder.updateColumnValue("id", new SelectArg(customer.id))
                    .updateColumnValue("doctorNum", new SelectArg(customer.doctorNum));
            // Every row with the same name, hospital and department is changed, across all users,
            // and if none match nothing happens. SelectArg passes the new values as bound
            // parameters instead of text in the SQL.
            updateBuilder.where().eq("name", customer.name).and().eq("hospital", customer.hospital).and().eq("department", customer.department);
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addDataList(final List<Customer> mData) {
        try {
            // callBatchTasks runs the whole loop as one batch, so each item's query-then-write
            // from addRole happens inside it. A null list does nothing.
            articleDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    if (mData != null) {
                        for (Customer info : mData) {
                            // Each customer is matched by its own server id.
                            addRole(info, info.id);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * ORMLite entity for ta_doctor, also stored in serialized form inside CardRecord's doctor_list
 * column. Equality is by name, hospital and department, not by key.
 */
package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

@DatabaseTable(tableName = "ta_doctor")
public class Doctor implements Serializable {
    /**
     * Fixed so that doctor lists already serialized into card records still read back after the
     * class changes.
     */
    private static final long serialVersionUID = 7491368179597280856L;

    @DatabaseField(columnName = "department")
    public String department;
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = "name")
    public String name;
    @DatabaseField(columnName = "hospital")
    public String hospital;
    @DatabaseField(columnName = "hospital_id")
    public String hospitalID;
    @DatabaseField(columnName = "department_id")
    public String departmentID;
    /**
     * Java field rank maps to the rank_id column.
     */
    @DatabaseField(columnName = "rank_id")
    public int rank;
    @DatabaseField(columnName = "telephone")
    public String telephone;
    @DatabaseField(columnName = "title")
    public String title;
    @DatabaseField(columnName = "tag")
    public String tag;
    @DatabaseField(columnName = "serverId")
    public String serverId;
    @DatabaseField(columnName = "login_user")
    public String login_user;
    @DatabaseField(columnName = "doctor_num")
    public String doctorNum;
    @DatabaseField(columnName = "add_time")
    public long add_time;

    /**
     * Leaves out hospitalID, departmentID, rank, doctorNum and add_time.
     */
    @Override
    public String toString() {
        return "Doctor{" +
                "department='" + department + '\'' +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", hospital='" + hospital + '\'' +
                ", telephone='" + telephone + '\'' +
                ", title='" + title + '\'' +
                ", tag='" + tag + '\'' +
                ", serverId='" + serverId + '\'' +
                ", login_user='" + login_user + '\'' +
                '}';
    }

    /**
     * Two doctors with different ids but equal name, hospital and department are equal;
     * Objects.equals treats two nulls as equal, so e.g. ArrayList.contains finds a doctor by those
     * three values alone.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Doctor)) return false;
        Doctor doc = (Doctor) o;
        return Objects.equals(name, doc.name) && Objects.equals(hospital, doc.hospital) && Objects.equals(department, doc.department);
    }
}

/*
 * Models a Result response whose data object nests a DrugCompanyBean profile and a list of
 * DepAdminsListBean entries, along with token, expiry, name, head picture and user fields. Its msg
 * and resultCode are fields of data itself.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.common.media.entity.Result;

import java.util.List;

public class UserInfo extends Result {

    public DataBean data;

    /**
     * A static nested class, so it can be created without an enclosing UserInfo instance.
     */
    public static class DataBean {

        public String access_context;
        public String access_token;
        public DrugCompanyBean drugCompany;
        /**
         * Expiry is held as an int; nothing in this class fixes its unit.
         */
        public int expires_in;
        public String headPicUrl;
        public LoginUser majorUser;
        public String msg;
        public String name;
        public int resultCode;
        public int userId;
        /**
         * The element type is a wildcard, so elements read from this list come back as plain
         * Object.
         */
        public List<?> minorUser;
        public List<DepAdminsListBean> depAdminsList;

        /**
         * Company profile: area codes, creator, updator, status, type, doorService and
         * medicalInsurance are ints, while latitude and longtitude are strings here, unlike the
         * doubles in RecordEntity.
         */
        public static class DrugCompanyBean {

            public String address;
            public int areaCity;
            public int areaCounty;
            public int areaProvince;
            public String bankCardAccount;
            public String bankCardUserName;
            public String bankCardUserPhone;
            public String bankName;
            public String businessHours;
            public String businessScope;
            public String contactPhone;
            public int creator;
            /**
             * creatorDate and updatorDate are stored as long numbers, not as date objects.
             */
            public long creatorDate;
            public String deliveryNote;
            public String description;
            public int doorService;
            public String headUserName;
            public String headUserPhone;
            public String id;
            public String latitude;
            public String logoUrl;
            public String longtitude;
            public String manageUserName;
            public String manageUserPhone;
            public int medicalInsurance;
            public String name;
            public int status;
            public int type;
            public int updator;
            public long updatorDate;

        }

        /**
         * One admin entry: an org id plus that org's tree path, given both as ids and as names.
         */
        public static class DepAdminsListBean {

            public String orgId;
            public String orgTreePathId;
            public String orgTreePathName;

        }
    }
}

/*
 * Holds the relative request paths and string keys the app shares. Each endpoint is a literal
 * appended to one of two prefixes: EDA for slide, folder, customer and tag services, and DRUG for
 * auth, base data, company and assignment services. For example, LOGIN is DRUG plus auth/login,
 * giving drugorg/auth/login. GET_VERSION and USER_LORGIN_AUTO are static but not final, so other
 * code can reassign them at runtime; every other member is a compile-time constant.
 */
package com.bellalia.androideda.app;

/**
 * USER_TYPEC, the string "10", is the user type EdaApplication registers with UserInfo at startup.
 */
public class Constants {
	/**
	 * 接口路径前缀
	 */
	public static final String EDA = "eda/";

	/**
	 * Prefix for the auth, basedata, companyUser and assign endpoints below; changing it moves all
	 * of them at once, since each is built by concatenation.
	 */
	public static final String DRUG = "drugorg/";

	/**
	 * 屏幕比例
	 */
	public static final String ASPECTRATIO = "aspectratio";

	/**
	 * 显示选择屏幕比例对话框
	 */
	public static final String SHOW_ASPECTRATIO = "showaspectratio";

	/**
	 * 标签变更
	 */
	public static final String LEARNTAG_NOTICE = "learnTagNotice";

	/**
	 * Plain key strings rather than request paths, so neither prefix is added to them.
	 */
	public static final String LOGIN_FAIL_FRAGMENT = "loginFailFragment";

	/**
	 * These three keys differ only in their leading letters, so Dtimestemp and DTtimestemp are
	 * distinct keys despite sharing a suffix; keep their exact spelling and case.
	 */
	public static final String D_TIMESTEMP = "Dtimestemp";

	public static final String DT_TIMESTEMP = "DTtimestemp";

	public static final String H_TIMESTEMP = "Htimestemp";

	/**
	 * 登陆用户的类型
	 */
	public static final String USER_TYPEC = "10";

	/**
	 * 登录接口
	 */
	public static final String LOGIN = DRUG + "auth/login";

	/**
	 * 手机号码密码登录
	 */
	public static final String LOGIN_PW = DRUG + "auth/login/phone";

	/**
	 * 登录验证
	 */
	public static final String LOGIN_PW_VERIFY = DRUG + "auth/login/verify";

	/**
	 * 手机号码免密登录
	 */
	public static final String LOGIN_PW_NOPASSWD = DRUG
			+ "auth/login/nopasswd";

	/**
	 * 网页扫二维码登陆
	 */
	public static final String QR_WEB_LONIN_KEY = DRUG + "auth/key";

	/**
	 * 网页扫二维码登陆
	 */
	public static final String QR_WEB_LONIN_VERIFY = DRUG + "auth/verify";

	/**
	 * 版本信息
	 */
	public static String GET_VERSION = DRUG + "appService/getVersion";
	/**
	 * eda搜索(全新下载)
	 */
	public static final String SEACHEDA = EDA + "slideVersion/getPageListByDownloadSearch";

	/**
	 * eda搜索
	 */
	public static final String SEARCH = EDA + "slide/getPageListBySearch";

	/**
	 * 更新eda
	 */
	public static final String UPDATEEDA = EDA + "slideVersion/getListByUpdateSearch";

	/**
	 * 获取文件夹
	 */
	public static final String FOLDER_TREE = EDA + "fileFolder/getFolderTree";

	/**
	 * 获取离职用户
	 */
	public static final String GET_QUIT_USERS = DRUG + "companyUser/getQuitUserByEmployeeIds";

	/**
	 * 获取我的销售药品
	 */
	public static final String GET_SELLER_DRUG = DRUG + "assignGoodsGroup/getMySellerDrug";

	/**
	 * 所有客户
	 */
	public static final String CUSTOMERS = EDA + "customer/getCustomerListByUserId";

	/**
	 * 客户标签
	 */
	public static final String CUSTOMERS_TAG= EDA + "customerTag/getCustomerTagListByUserId";

	/**
	 * 添加新客户
	 */
	public static final String ADD_DOCTOR = EDA + "customer/addCustomer";

	/**
	 * 更新客户信息
	 */
	public static final String UPLOAD_CUSTOMER = EDA + "customer/uploadCustomer";

	/**
	 * 新建showrecord
	 */
	public static final String ADD_RECORD = EDA + "showRecord/addShowRecord";

	/**
	 * 通过客户名称获得cutomerId
	 */
	public static final String GET_CUSTOMER_ID = EDA + "customer/getCustomerByName";

	/**
	 * 拜访类型接口
	 */
	public static final String SCENE_TAG_LIST_BY_GROUPID = EDA + "sceneTag/getSceneTagListByCompanyId";

	/**
	 * 时间标签
	 */
	public static final String TIME_TAG_LIST_BY_COMPANYID = EDA + "timeTag/getTimeTagListByCompanyId";

	/**
	 * 科室接口
	 */
	public static final String HOSPITAL_DEPTS = DRUG + "basedata/getHospitalDepts";

	/**
	 * 职称
	 */
	public static final String DOCTOR_TITLES = DRUG + "basedata/getDoctorTitles";

	/**
	 * 联系人
	 */
	public static final String DOCTORS = DRUG + "basedata/getDoctors";

	/**
	 * 拥有商品组对应的商品
	 */
	public static final String ALL_GOODS_GROUP_LIST = DRUG + "assignRelation/getAssignGoodsGroupList";

	/**
	 * 拥有商品组对应的医院列表
	 */
	public static final String ALL_HOSPITAL_LIST = DRUG + "assignRelation/downloadHospitalListByUserId";

	/**
	 * 拥有商品组对应的医院列表
	 */
	public static final String GOODS_HOSPITAL_RELATION = DRUG + "assignRelation/downloadAssignHospitalList";

	/**
	 * eda反馈
	 */
	public static final String UPLOAD_FEEDBACK = EDA + "/slide/feedback/save";

	/**
	 * 商品下对应医院
	 */
	public static final String GET_GROUP_HOSPITAL_LIST = DRUG + "assignGoodsGroup/getGoodsGroupHospitalList";

	/**
	 * 自动登录时验证token
	 */
	public static final String USER_AUTO_TOKEN = DRUG + "auth/autoLoginValidateToken";

	/**
	 * 自动登录
	 */
	public static String USER_LORGIN_AUTO = DRUG + "auth/loginAuto";
	/**
	 * 判断是否启用新版登录
	 */
	public static final String ENABLE_NEWLOGIN = DRUG + "auth/login/enableNewLogin";
}

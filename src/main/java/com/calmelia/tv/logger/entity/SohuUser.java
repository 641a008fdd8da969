/*
 * Holds one user's account and login details as a mutable bean: every field starts null, or false
 * for the keep-password flag, and is set and read through plain setters and getters with no checks
 * or copying. The class also carries string codes for a provider and for login outcomes; because
 * they are strings they must be compared with equals, not ==. The only derived value is VIP
 * status, computed from the fee status field alone.
 */
package com.calmelia.tv.logger.entity;

/**
 * 用户信息类
 */
public class SohuUser {
    /**
     * 帐号登录
     */
    public static final String SOHU_PROVIDER = "sohu";
    /**
     * 登录成功
     */
    public static final String LOGIN_SUCCESS = "0";
    /**
     * 错误的登录信息
     */
    public static final String LOGIN_WRONG_PARAMS = "1";
    /**
     * 用户名或密码错误
     */
    public static final String LOGIN_WRONG_NAME_OR_PASSWORD = "3";
    /**
     * 用户未激活
     */
    public static final String LOGIN_USER_UNACTIVATED = "4";
    /**
     * 退出登录
     */
    public static final String LOGIN_OUT = "10";

    /**
     * Every field except the keep-password flag is a String, so numeric-looking values such as
     * level, score or site id stay as text and are never parsed in this class.
     */
    private String appName;
    private String birthday;
    private String flag;
    private String id;
    /**
     * A primitive boolean, so a new user defaults to not keeping the password; it is read through
     * isKeepPwd and written through setKeepPwd rather than names built from the field.
     */
    private boolean isKeepPwd;
    private String level;
    /**
     * The login outcome constants above are strings, not numbers; if this status is checked
     * against them, calling equals on the constant keeps an unset status from throwing.
     */
    private String loginStatus;
    private String mail;
    private String mobile;
    private String name;
    private String nickName;
    private String passport;
    private String password;
    private String provider;
    private String score;
    private String sex;
    private String siteId;
    private String smallPhoto;
    private String state;
    private String thirdPhoto;// 第三方网站的用户头像
    private String token;
    private String utype;
    /**
     * Kept as raw text; isVipUser never reads it, so VIP status depends on feeStatus and not on
     * this date.
     */
    private String vip_expire_date;
    /**
     * The only input to isVipUser; only the exact string "1" counts as VIP.
     */
    private String feeStatus;



    public String getAppName() {
        return appName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getLoginStatus() {
        return loginStatus;
    }

    public String getMail() {
        return mail;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassport() {
        return passport;
    }

    public String getPassword() {
        return password;
    }

    /**
     * 可以为null
     */
    public String getProvider() {
        // Nothing in the class sets a default, so this stays null until setProvider is called;
        // call equals on a constant such as SOHU_PROVIDER rather than on this value.
        return provider;
    }

    public String getScore() {
        return score;
    }

    public String getSex() {
        return sex;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSmallPhoto() {
        return smallPhoto;
    }

    public String getState() {
        return state;
    }

    public String getThirdPhoto() {
        return thirdPhoto;
    }

    public String getToken() {
        return token;
    }

    public String getUtype() {
        return utype;
    }

    public String getVip_expire_date() {
        return vip_expire_date;
    }

    /**
     * The getter and setter for the fee status use a lowercase f after get and set, so callers
     * must use exactly getfeeStatus and setfeeStatus.
     */
    public String getfeeStatus() {
        return feeStatus;
    }

    public boolean isKeepPwd() {
        return isKeepPwd;
    }


    public boolean isVipUser() {
        // Calling equals on the literal makes a null fee status return false instead of throwing;
        // any other value, such as "0", " 1" or "01", also gives false.
        return "1".equals(feeStatus);

    }


    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeepPwd(boolean isKeepPwd) {
        this.isKeepPwd = isKeepPwd;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    /**
     * Stores the value exactly as given; getPassword hands back the same reference.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSmallPhoto(String smallPhoto) {
        this.smallPhoto = smallPhoto;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setThirdPhoto(String thirdPhoto) {
        this.thirdPhoto = thirdPhoto;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public void setVip_expire_date(String vip_expire_date) {
        this.vip_expire_date = vip_expire_date;
    }

    public void setfeeStatus(String feeStatus) {
        this.feeStatus = feeStatus;

    }

}

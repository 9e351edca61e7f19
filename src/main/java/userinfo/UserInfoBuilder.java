/*
 * Each of the ten fields has a getter and a setter that read or store it as given, with no checks
 * or conversion. Nothing must be set before reading, so unset numbers read 0 and unset strings
 * read null.
 */
package userinfo;

/**
 * The signed-in user's profile as the analytics player reports it: ProfileEvents.reportUserInfo fills
 * it from the user detail, and AppPlayerUtil adds its fields to every event sent afterwards.
 */
public class UserInfoBuilder {

    private int sex;
    private int age;
    /**
     * Kept as the text it was set with; nothing here parses it as a date.
     */
    private String createTime;
    private String city;
    private int userTopRole;
    private long sociatyId;
    private int wealthGrade;
    private int charmGrade;
    /**
     * Stays 0 until set; nothing here ties it to a signed-in state.
     */
    private long userId;
    /**
     * Null until a caller sets it.
     */
    private String imei;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getUserTopRole() {
        return userTopRole;
    }

    public void setUserTopRole(int userTopRole) {
        this.userTopRole = userTopRole;
    }

    public long getSociatyId() {
        return sociatyId;
    }

    public void setSociatyId(long sociatyId) {
        this.sociatyId = sociatyId;
    }

    public int getWealthGrade() {
        return wealthGrade;
    }

    public void setWealthGrade(int wealthGrade) {
        this.wealthGrade = wealthGrade;
    }

    public int getCharmGrade() {
        return charmGrade;
    }

    public void setCharmGrade(int charmGrade) {
        this.charmGrade = charmGrade;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}

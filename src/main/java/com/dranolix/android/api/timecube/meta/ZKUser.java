/*
 * Plain holder for a user profile: name, birthday kept as text, gender as an int code, head
 * portrait and phone. Each field has a getter and setter.
 */
package com.dranolix.android.api.timecube.meta;

public class ZKUser {
    private String name;
    private String birthday;
    /**
     * Integer code here, while modifyUserInfo in ZKUserAPI sends gender as a String.
     */
    private int gender;
    private String headPortrait;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}

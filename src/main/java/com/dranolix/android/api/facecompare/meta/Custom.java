/*
 * Request bean for customer registration, serialized by fastjson through its getters into the
 * registerCustom JSON body, so each getter name fixes a JSON key such as chan_id or cus_name.
 * registerCustom sets only chan_id, cus_name and facePic. The other fields keep their defaults: 0
 * for the ints and null for the strings.
 */
package com.dranolix.android.api.facecompare.meta;

public class Custom {

    private int chan_id;
    private String cus_name;
    /**
     * registerCustom never sets this field, so it is sent as 0 there; the same holds for cus_age.
     */
    private int cus_sex;
    private int cus_age;
    /**
     * The string fields left unset stay null, and fastjson by default leaves null fields out of
     * the JSON.
     */
    private String cus_address;
    private String cus_nation;
    private String cus_country;
    private String cus_card_no;
    private String facePic;
    
    public int getChan_id() {
        return chan_id;
    }
    public void setChan_id(int chan_id) {
        this.chan_id = chan_id;
    }
    public String getCus_name() {
        return cus_name;
    }
    public void setCus_name(String cus_name) {
        this.cus_name = cus_name;
    }
    public int getCus_sex() {
        return cus_sex;
    }
    public void setCus_sex(int cus_sex) {
        this.cus_sex = cus_sex;
    }
    public int getCus_age() {
        return cus_age;
    }
    public void setCus_age(int cus_age) {
        this.cus_age = cus_age;
    }
    public String getCus_address() {
        return cus_address;
    }
    public void setCus_address(String cus_address) {
        this.cus_address = cus_address;
    }
    public String getCus_nation() {
        return cus_nation;
    }
    public void setCus_nation(String cus_nation) {
        this.cus_nation = cus_nation;
    }
    public String getCus_country() {
        return cus_country;
    }
    public void setCus_country(String cus_country) {
        this.cus_country = cus_country;
    }
    public String getCus_card_no() {
        return cus_card_no;
    }
    public void setCus_card_no(String cus_card_no) {
        this.cus_card_no = cus_card_no;
    }
    public String getFacePic() {
        return facePic;
    }
    public void setFacePic(String facePic) {
        this.facePic = facePic;
    }
    @Override
    public String toString() {
        // Prints every field, including facePic in full.
        return "Custom [chan_id=" + chan_id + ", cus_name=" + cus_name + ", cus_sex=" + cus_sex + ", cus_age=" + cus_age + ", cus_address=" + cus_address + ", cus_nation=" + cus_nation
                + ", cus_country=" + cus_country + ", cus_card_no=" + cus_card_no + ", facePic=" + facePic + "]";
    }
    
}

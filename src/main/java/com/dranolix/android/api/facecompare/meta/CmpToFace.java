/*
 * Request bean for one-to-one face comparison. compare2Faces1to1 sets all five fields, and
 * fastjson serializes the bean through its getters into the JSON body, so getter names such as
 * getChan_id fix the JSON keys.
 */
package com.dranolix.android.api.facecompare.meta;

public class CmpToFace {
    
    private String apiKey; 
    private int chan_id;
    private int custom_id;
    private String facePic;
    /**
     * Sent as a plain int, exactly as the caller passed it.
     */
    private int isSyn;
    
    public String getApiKey() {
        return apiKey;
    }
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
    public int getChan_id() {
        return chan_id;
    }
    public void setChan_id(int chan_id) {
        this.chan_id = chan_id;
    }
    public int getCustom_id() {
        return custom_id;
    }
    public void setCustom_id(int custom_id) {
        this.custom_id = custom_id;
    }
    public String getFacePic() {
        return facePic;
    }
    public void setFacePic(String facePic) {
        this.facePic = facePic;
    }
    public int getIsSyn() {
        return isSyn;
    }
    public void setIsSyn(int isSyn) {
        this.isSyn = isSyn;
    }
    @Override
    public String toString() {
        // Prints facePic in full, as compare2Faces1to1 passes it.
        return "CmpToFace [apiKey=" + apiKey + ", chan_id=" + chan_id + ", custom_id=" + custom_id + ", facePic=" + facePic + ", isSyn=" + isSyn + "]";
    }
    
    
}

/*
 * Bean for a message's sender: cube id, company id, photo path and name, all strings with plain
 * accessors; ToMessage has the same four fields.
 */
package com.dranolix.timecubeapp.models;

public class FromMessage {
    private String cubeId;
    private String cmpId;
    private String empPhotoPath;
    private String name;

    public String getCubeId() {
        return cubeId;
    }

    public void setCubeId(String cubeId) {
        this.cubeId = cubeId;
    }

    public String getCmpId() {
        return cmpId;
    }

    public void setCmpId(String cmpId) {
        this.cmpId = cmpId;
    }

    public String getEmpPhotoPath() {
        return empPhotoPath;
    }

    public void setEmpPhotoPath(String empPhotoPath) {
        this.empPhotoPath = empPhotoPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // cubeId and cmpId print without quotes while empPhotoPath and name are quoted, even
        // though all four are strings.
        return "FromMessage{" +
                "cubeId=" + cubeId +
                ", cmpId=" + cmpId +
                ", empPhotoPath='" + empPhotoPath + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}

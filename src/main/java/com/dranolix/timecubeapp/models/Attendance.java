/*
 * Holds a date and an object id in private fields that have no accessors, so no code outside the
 * class can reach them.
 */
package com.dranolix.timecubeapp.models;

import java.util.Date;

public class Attendance {
    private Date date;
    private String objectId;


}

/*
 * Eagerly created singleton reached through getInstance. Its updateExceptions method returns at
 * once and does not invoke the given callback.
 */
package com.dranolix.timecubeapp.services;

import android.content.Context;

public class ExceptionService {

    private static ExceptionService ourInstance = new ExceptionService();

    public static ExceptionService getInstance() {
        return ourInstance;
    }

    private ExceptionService() {
    }

    public void updateExceptions(Context context, ControllerCallback callback){

    }
}

/*
 * Singleton that forwards one user's recommendation-info request to ZKRecommendAPI, which reports
 * the outcome through the given callback.
 */
package com.dranolix.timecubeapp.services;

import android.content.Context;

import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.timecube.ZKRecommendAPI;

/**
 * @Class: RecommedCodeService
 */
public class RecommedCodeService {

    private static RecommedCodeService ourInstance = new RecommedCodeService();

    public static RecommedCodeService getInstance() {
        return ourInstance;
    }

    private RecommedCodeService() {
    }

    public void getRecommedInfo(String timeCubeUserId,Context context, Class classz,ObjectCallback2 callback) {
        // The arguments are reordered for the API: the user ID moves after the context, and the
        // Class moves after the callback.
        ZKRecommendAPI.getRecommedInfo(context, timeCubeUserId, callback,classz);
    }
}

package com.dranolix.timecubeapp.models;

/**
 * 当前用户
 */
public class User {
}

/*
 * Result whose data is an ArrayList of strings.
 */
package com.bellalia.androideda.entity;

import com.bellalia.common.media.entity.Result;

import java.util.ArrayList;

public class UserStates extends Result{
    public ArrayList<String> data;
}

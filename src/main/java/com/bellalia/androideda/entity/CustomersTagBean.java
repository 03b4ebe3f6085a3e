/*
 * Result subclass whose data holds a list of CustomerTag records, null until assigned.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.CustomerTag;
import com.bellalia.common.media.entity.Result;

import java.util.List;

public class CustomersTagBean extends Result {


    public List<CustomerTag> data;
}

/*
 * Result subclass whose data holds a list of Customer records.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.Customer;
import com.bellalia.common.media.entity.Result;

import java.util.List;

public class CustomersBean extends Result {

    public List<Customer> data;
}

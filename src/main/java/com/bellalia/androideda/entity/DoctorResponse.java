/*
 * Result subclass whose data holds a single Customer record.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.Customer;
import com.bellalia.common.media.entity.Result;

public class DoctorResponse extends Result {

    public Customer data;
}

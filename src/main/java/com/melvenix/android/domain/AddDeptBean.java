/*
 * Public-field holder for a department name and organization id.
 */
package com.melvenix.android.domain;

public class AddDeptBean {

    public String deptName;
    public String orgId;
}

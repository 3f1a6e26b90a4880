/*
 * Department id and name pair, filled by Gson from the "id" and "name" keys or built directly.
 */
package com.zenleMex.checkin.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignDepartmentInfo implements Serializable {
    @SerializedName("id")
    public String departmentId;
    @SerializedName("name")
    public String departmentName;

    public SignDepartmentInfo(String deptId, String deptName) {
        this.departmentId = deptId;
        this.departmentName = deptName;
    }

}

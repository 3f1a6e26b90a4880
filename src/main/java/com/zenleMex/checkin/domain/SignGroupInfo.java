/*
 * Describes one check-in group, filled by Gson from server keys into its name, check-in points and
 * departments, and shown as an item in a recycler list. The two list getters never return null:
 * they swap a null list for an empty one in place, so items a caller adds to the returned list
 * stay in the group. The users list and the shift flag are not read from any renamed key here.
 */
package com.zenleMex.checkin.domain;

import com.zenleMex.checkin.itemsource.BaseRecyclerSource;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignGroupInfo extends BaseRecyclerSource implements Serializable {
    @SerializedName("id")
    private String groupId;
    @SerializedName("attendanceSetGroupName")
    private String groupName;
    @SerializedName("attendanceSets")
    private List<SignPointInfo> pointInofs = new ArrayList<>();
    @SerializedName("depts")
    private List<SignDepartmentInfo> departmentInfos = new ArrayList<>();

    private boolean isShift;

    private List<CheckinGroupUser> users;

    public String getGroupId() {
        return groupId;
    }

    public String getSignGroupName() {
        return groupName;
    }

    public void setSignGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<SignPointInfo> getSignPointList() {
        if (pointInofs == null)
            pointInofs = new ArrayList<SignPointInfo>();
        return pointInofs;
    }

    public List<SignDepartmentInfo> getSignDeptList() {
        if (departmentInfos == null)
            departmentInfos = new ArrayList<SignDepartmentInfo>();
        return departmentInfos;
    }

    public boolean isShift() {
        return isShift;
    }

    public void setUsers(List<CheckinGroupUser> users) {
        this.users = users;
    }

    public List<CheckinGroupUser> getUsers() {
        return users;
    }

    @Override
    public int getItemType() {
        return 5;
    }
}

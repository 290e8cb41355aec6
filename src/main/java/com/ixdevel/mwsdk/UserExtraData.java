/*
 * Plain bean of role details that the game passes to CHPlatform.submitExtraData. Every value is a
 * string except dataType, so the role level travels as text.
 */
package com.ixdevel.mwsdk;

public class UserExtraData {
    // 1 创建角色, 2 进入游戏
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String extra;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * The tests show that the role report may carry extra data built from the server reply while
     * this field keeps the caller's value.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }
}

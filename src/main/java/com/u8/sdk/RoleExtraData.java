/*
 * Holds a game role's id, name, level, server id, cpChannelID and vip level, all fixed at
 * construction. U8SDK.onUpdateRole stores the latest one before passing it to each listener, so
 * getRoleData returns that role afterwards.
 */
package com.u8.sdk;

public class RoleExtraData {

	private String roleID;
	private String roleName;
	private int roleLevel;
	private String serverID;
	private String cpChannelID;
	private int vip;

	public RoleExtraData(String roleID, String roleName, int roleLevel, String serverID, String cpChannelID, int vip) {
		this.roleID = roleID;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.serverID = serverID;
		this.cpChannelID = cpChannelID;
		this.vip = vip;
	}

	public String getRoleID() {
		return roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getServerID() {
		return serverID;
	}

	public String getCpChannelID() {
		return cpChannelID;
	}

	public int getVip() {
		return vip;
	}
}

/*
 * Carries the identifying data sent with a request, such as role, zone, server, level, friend
 * count and online time, as private fields reachable only through getters and setters. Nothing is
 * validated: int fields start at 0 and string fields at null, and each getter returns whatever was
 * last set.
 */
package com.calbedex.v2.vo;

/**
 * 请求数据包
 * 
 */
public class RequestVo {

  // 角色Id
  private String roleId;
  // 区服Id
  private String ZoneId;
  // 游戏内级别
  private int Level;
  // 玩家好友数量
  private int PlayerFriendsNum;
  // 当前在线时间
  private String OnlineTime;
  // 扩展字段
  private String extStr1;
  /**
   * Stored and returned unchanged like the other strings; no setter checks format or emptiness.
   */
  private String vOpenId;
  private String vUsersid;
  private String vGameUsersid;
  private String vGameId;
  //服务器ID
  private String GameSvrId;

  public String getExtStr1() {
    return extStr1;
  }

  public String getGameSvrId() {
    return GameSvrId;
  }

  public int getLevel() {
    return Level;
  }

  public String getOnlineTime() {
    return OnlineTime;
  }

  public int getPlayerFriendsNum() {
    return PlayerFriendsNum;
  }

  public String getRoleId() {
    return roleId;
  }

  public String getZoneId() {
    return ZoneId;
  }

  public String getvGameId() {
    return vGameId;
  }

  public String getvGameUsersid() {
    return vGameUsersid;
  }

  public String getvOpenId() {
    return vOpenId;
  }

  public String getvUsersid() {
    return vUsersid;
  }

  public void setExtStr1(String extStr1) {
    this.extStr1 = extStr1;
  }

  /**
   * GameSvrId and ZoneId start with capitals, so the lowercase parameters do not shadow them and
   * are assigned without this.
   */
  public void setGameSvrId(String gameSvrId) {
    GameSvrId = gameSvrId;
  }

  public void setLevel(int level) {
    Level = level;
  }

  public void setOnlineTime(String onlineTime) {
    OnlineTime = onlineTime;
  }

  public void setPlayerFriendsNum(int playerFriendsNum) {
    PlayerFriendsNum = playerFriendsNum;
  }

  public void setRoleId(String roleId) {
    this.roleId = roleId;
  }

  public void setZoneId(String zoneId) {
    ZoneId = zoneId;
  }

  public void setvGameId(String vGameId) {
    this.vGameId = vGameId;
  }

  public void setvGameUsersid(String vGameUsersid) {
    this.vGameUsersid = vGameUsersid;
  }

  public void setvOpenId(String vOpenId) {
    this.vOpenId = vOpenId;
  }

  public void setvUsersid(String vUsersid) {
    this.vUsersid = vUsersid;
  }

}

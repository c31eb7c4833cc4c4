/*
 * Records one change to a game-currency balance, holding the amount, resulting total, reason
 * codes, level and an extension string as public fields with plain getters and setters and no
 * validation.
 */
package com.calbedex.v2.vo;

/**
 * 通货（游戏币）增加数
 *
 */
public class MoneyVo {
	//增加或减少
    public int AddOrReduce;
    //游戏币类型
    public int iMoneyType;
    //增加或减少的游戏币数量
    public int iMoney;
    //更新后的游戏币数量
    public int AfterMoney;
    //经过原因
    public int Reason;
    //经过子原因
    public int SubReason;
    //等级
    public int Level;
    //扩展字段
    public String extStr1;
    
	public int getAddOrReduce() {
		return AddOrReduce;
	}
	public int getAfterMoney() {
		return AfterMoney;
	}
	public String getExtStr1() {
		return extStr1;
	}
	public int getLevel() {
		return Level;
	}
	public int getReason() {
		return Reason;
	}
	public int getSubReason() {
		return SubReason;
	}
	public int getiMoney() {
		return iMoney;
	}
	public int getiMoneyType() {
		return iMoneyType;
	}
	/**
	 * Only stores the int; nothing here ties AddOrReduce to iMoney or AfterMoney, so the caller
	 * must keep those three consistent.
	 */
	public void setAddOrReduce(int addOrReduce) {
		AddOrReduce = addOrReduce;
	}
	public void setAfterMoney(int afterMoney) {
		AfterMoney = afterMoney;
	}
	public void setExtStr1(String extStr1) {
		this.extStr1 = extStr1;
	}
	public void setLevel(int level) {
		Level = level;
	}
	public void setReason(int reason) {
		Reason = reason;
	}
	public void setSubReason(int subReason) {
		SubReason = subReason;
	}
	public void setiMoney(int iMoney) {
		this.iMoney = iMoney;
	}
	public void setiMoneyType(int iMoneyType) {
		this.iMoneyType = iMoneyType;
	}

}

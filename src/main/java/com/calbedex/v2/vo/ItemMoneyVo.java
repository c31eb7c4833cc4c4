/*
 * Holds one currency-and-goods gain record as public fields, with getters and setters that read
 * and write those fields directly and do no checking.
 */
package com.calbedex.v2.vo;

/**
 * 通货增加数
 *
 */
public class ItemMoneyVo {
    //游戏币类型
	public int iMoneyType;
    //游戏币数量
	public int iMoney;
    //道具类型
	public int iGoodsType;
    //道具Id
	public int iGoodsId;
    //获取数量
	public int Count;
    //等级
	public int Level;
    //扩展字段
	public String extStr1;
	
	public int getCount() {
		return Count;
	}
	public String getExtStr1() {
		return extStr1;
	}
	public int getLevel() {
		return Level;
	}
	public int getiGoodsId() {
		return iGoodsId;
	}
	public int getiGoodsType() {
		return iGoodsType;
	}
	public int getiMoney() {
		return iMoney;
	}
	public int getiMoneyType() {
		return iMoneyType;
	}
	public void setCount(int count) {
		// The field is Count with a capital C, so the lowercase parameter does not shadow it and
		// needs no this prefix; Level below works the same way.
		Count = count;
	}
	public void setExtStr1(String extStr1) {
		this.extStr1 = extStr1;
	}
	public void setLevel(int level) {
		Level = level;
	}
	public void setiGoodsId(int iGoodsId) {
		this.iGoodsId = iGoodsId;
	}
	public void setiGoodsType(int iGoodsType) {
		this.iGoodsType = iGoodsType;
	}
	public void setiMoney(int iMoney) {
		this.iMoney = iMoney;
	}
	public void setiMoneyType(int iMoneyType) {
		this.iMoneyType = iMoneyType;
	}

}

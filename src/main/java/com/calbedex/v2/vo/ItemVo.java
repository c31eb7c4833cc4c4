/*
 * Describes one change to an item's quantity as public int fields plus a free-text extStr1, each
 * with a getter and setter that touch the field directly; the nested InnerAction enum lists the
 * two directions of change.
 */
package com.calbedex.v2.vo;

/**
 * 道具增加数
 *
 */
public class ItemVo {
    //增加或减少
	public int AddOrReduce;
    //道具类型
	public int iGoodsType;
    //道具Id
	public int iGoodsId;
    //更新后的道具数量
	public int AfterCount;
    //经过数量
	public int Count;
    //经过原因
	public int Reason;
    //经过子原因
	public int SubReason;
    //扩展字段
	public String extStr1;

    /**
     * 内部行为
     */
    public enum InnerAction {
        /**
         * ADD and REDUCE have ordinals 0 and 1, but AddOrReduce is declared as an int rather than
         * this type, so the class does no conversion between them.
         */
        ADD, REDUCE
    }

	
	public int getAddOrReduce() {
		return AddOrReduce;
	}
	public int getAfterCount() {
		return AfterCount;
	}
	public int getCount() {
		return Count;
	}
	public String getExtStr1() {
		return extStr1;
	}
	public int getReason() {
		return Reason;
	}
	public int getSubReason() {
		return SubReason;
	}
	public int getiGoodsId() {
		return iGoodsId;
	}
	public int getiGoodsType() {
		return iGoodsType;
	}
	public void setAddOrReduce(int addOrReduce) {
		AddOrReduce = addOrReduce;
	}
	public void setAfterCount(int afterCount) {
		AfterCount = afterCount;
	}
	public void setCount(int count) {
		Count = count;
	}
	public void setExtStr1(String extStr1) {
		this.extStr1 = extStr1;
	}
	public void setReason(int reason) {
		Reason = reason;
	}
	public void setSubReason(int subReason) {
		SubReason = subReason;
	}
	public void setiGoodsId(int iGoodsId) {
		this.iGoodsId = iGoodsId;
	}
	public void setiGoodsType(int iGoodsType) {
		this.iGoodsType = iGoodsType;
	}

}

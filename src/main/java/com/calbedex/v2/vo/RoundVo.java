/*
 * Plain holder whose fields CalbeDexV2API.RoundFlow sends; unset int fields go out as 0 and an
 * unset extStr1 as null.
 */
package com.calbedex.v2.vo;

/**
 * 一场战斗（关卡）的结果
 */
public class RoundVo {
	public int BattleID;
	//关卡类型
	public int BattleType;
	/**
	 * Sent under the key score, while RoundTime goes out as time_spent.
	 */
	public int RoundScore;
	//战斗时间（秒）
	public int RoundTime;
	//1 胜利，2 失败
	public int Result;
	/**
	 * Sent as rank; Gold goes out as gold and extStr1 as ext.
	 */
	public int Rank;
	public int Gold;
	public String extStr1;

	public void setBattleID(int battleID) {
		BattleID = battleID;
	}
	public void setBattleType(int battleType) {
		BattleType = battleType;
	}
	public void setRoundScore(int roundScore) {
		RoundScore = roundScore;
	}
	public void setRoundTime(int roundTime) {
		RoundTime = roundTime;
	}
	public void setResult(int result) {
		Result = result;
	}
	public void setRank(int rank) {
		Rank = rank;
	}
	public void setGold(int gold) {
		Gold = gold;
	}
	public void setExtStr1(String extStr1) {
		this.extStr1 = extStr1;
	}
}

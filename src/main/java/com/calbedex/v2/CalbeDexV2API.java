/*
 * Builds ordered rows for the second statistics version and hands each to
 * HttpClientRequest.requestData under "v2/" plus a flow name, e.g. v2/money. All state is static.
 * The context comes from onResume, and gameId and playerId stay "" until PlayerLogin, so rows sent
 * earlier carry empty ids. Each public method starts from row() and appends its own keys before
 * send.
 */
package com.calbedex.v2;

import android.app.Activity;
import android.content.Context;

import com.calbedex.track.config.DebugConfig;
import com.calbedex.v2.utils.HttpClientRequest;
import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.ItemMoneyVo;
import com.calbedex.v2.vo.MoneyVo;
import com.calbedex.v2.vo.RequestVo;
import com.calbedex.v2.vo.RoundVo;

import java.util.LinkedHashMap;

/**
 * 第二版统计：每条记录是一行按顺序排列的字段（时间、游戏、玩家，然后是各记录自己的字段），发往统计服务器的 v2/ 路径。
 * 玩家由 PlayerLogin 给出；onResume 记下上报所用的 Activity。
 */
public final class CalbeDexV2API {

	private static final String TAG = "CalbeDexV2API";

	/**
	 * Null until onResume receives an activity; until then send drops every row without keeping
	 * it.
	 */
	private static Context context;
	private static String gameId = "";
	private static String playerId = "";

	private CalbeDexV2API() {
	}

	private static LinkedHashMap<String, Object> row() {
		LinkedHashMap<String, Object> row = new LinkedHashMap<String, Object>();
		// Insertion order puts time, game_id and player_id first; time is whole seconds, e.g.
		// 12345678 ms gives 12345.
		row.put("time", System.currentTimeMillis() / 1000);
		row.put("game_id", gameId);
		row.put("player_id", playerId);
		return row;
	}

	private static void send(String flow, LinkedHashMap<String, Object> row) {
		if (context != null) {
			HttpClientRequest.requestData(context, "v2/" + flow, TAG, row);
		}
	}

	public static void onResume(Activity activity) {
		if (activity != null) {
			// DebugConfig.init reloads the manifest settings on each such resume, before this row
			// is sent.
			context = activity.getApplicationContext();
			DebugConfig.init(context);
		}
		send("resume", row());
	}

	public static void onPause(Activity activity) {
		send("pause", row());
	}

	public static void PlayerLogin(RequestVo vo) {
		// Kept for every later row until the next login replaces them.
		gameId = vo.getvGameId();
		playerId = vo.getvUsersid();
		send("login", row());
	}

	/** 加载用时（秒） */
	public static void LoadingCompleted(int seconds) {
		LinkedHashMap<String, Object> row = row();
		row.put("seconds", seconds);
		// The seconds value is sent as given, with no range check.
		send("loading", row);
	}

	public static void ItemMoneyFlow(ItemMoneyVo vo) {
		LinkedHashMap<String, Object> row = row();
		row.put("goods_type", vo.iGoodsType);
		row.put("goods_id", vo.iGoodsId);
		row.put("count", vo.Count);
		row.put("money", vo.iMoney);
		row.put("level", vo.Level);
		row.put("money_type", vo.iMoneyType);
		row.put("ext", vo.extStr1);
		send("item_money", row);
	}

	public static void CustomEventFlow(CustomEventVo vo) {
		LinkedHashMap<String, Object> row = row();
		row.put("event_id", vo.eventId);
		row.put("event_param", vo.eventParam);
		row.put("event_value", vo.eventParamValue);
		row.put("ext", vo.extStr1);
		send("custom", row);
	}

	public static void MoneyFlow(MoneyVo vo) {
		LinkedHashMap<String, Object> row = row();
		row.put("add_or_reduce", vo.AddOrReduce);
		row.put("money_type", vo.iMoneyType);
		row.put("money", vo.iMoney);
		row.put("after_money", vo.AfterMoney);
		row.put("reason", vo.Reason);
		row.put("sub_reason", vo.SubReason);
		row.put("level", vo.Level);
		row.put("ext", vo.extStr1);
		send("money", row);
	}

	public static void RoundFlow(RoundVo vo) {
		LinkedHashMap<String, Object> row = row();
		row.put("battle_id", vo.BattleID);
		row.put("battle_type", vo.BattleType);
		row.put("score", vo.RoundScore);
		row.put("time_spent", vo.RoundTime);
		row.put("result", vo.Result);
		row.put("rank", vo.Rank);
		row.put("gold", vo.Gold);
		row.put("ext", vo.extStr1);
		send("round", row);
	}
}

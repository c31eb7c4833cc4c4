/*
 * Decides whether a questionnaire should be shown by chaining two asynchronous GET requests
 * through SkynetOperating. The first request lists activities at position "questionnaire" and
 * takes the first item whose e_type is "treasurereports". The second request fetches that item's
 * info by id, and the answer is true only if it has join times left. The listener receives the
 * answer from inside the response callbacks, and a non-zero error_code or a parse failure gives
 * false.
 */
package com.dornero.helper.api;

import android.text.TextUtils;

import com.dornero.android.SkynetOperating;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Questionnaire {
	private static final String TAG = Questionnaire.class.getSimpleName();
	
	public static interface QuestionaireListener {
		public void isShowQuestionaire(boolean show);
	}
	
	/**
	 * Reads the entry keyed by the same id under data.list; for example, id 42 reads
	 * data.list["42"].left_jointimes, where 3 gives true and 0 or a negative value gives false.
	 */
	private static void getQuestionaireInfo(final String lQuestionaireID, final QuestionaireListener listener) {
		
		Map<String, Object> lParams = new HashMap<String, Object>();
		lParams.put("eid", String.valueOf(lQuestionaireID));

		SkynetOperating.get("bbx_reportaq/info", lParams,
				new SkynetOperating.ICallback() {

					@Override
					public void onResp(String response) {
						try {
							boolean lIsShowQuestionaire = false;
							JSONObject lJsonResult = new JSONObject(response);
							int lResultError = lJsonResult.getInt("error_code");
							if (lResultError == 0) {
								JSONObject lJsonDataList = lJsonResult
										.getJSONObject("data")
										.getJSONObject("list")
										.getJSONObject(lQuestionaireID);
								int lLeftJoinTimes = lJsonDataList
										.getInt("left_jointimes");
								if (lLeftJoinTimes > 0) {
									lIsShowQuestionaire = true;
								}
							}

							if (listener != null) {
								listener.isShowQuestionaire(lIsShowQuestionaire);
							}
						} catch (JSONException ex) {
							if (listener != null) {
								listener.isShowQuestionaire(false);
							}
						}
					}
				});
	}
	
	private static void getQuestionaire(final QuestionaireListener listener) {
		Map<String, Object> lParams = new HashMap<String, Object>();
		lParams.put("position", "questionnaire");
		
		SkynetOperating.get("bbx_activity/listing", lParams,
				new SkynetOperating.ICallback() {

					@Override
					public void onResp(String response) {
						try {
							JSONObject lJsonResult = new JSONObject(response);
							int lResultError = lJsonResult.getInt("error_code");
							if (lResultError == 0) {
								JSONObject lJsonDataList = lJsonResult
										.getJSONObject("data");

								JSONArray lJsonArray = lJsonDataList
										.getJSONArray("list");

								int lArrayLength = lJsonArray.length();
								for (int i = 0; i < lArrayLength; ++i) {
									JSONObject lJsonItem = lJsonArray
											.getJSONObject(i);

									String lETypeStr = lJsonItem
											.getString("e_type");
									// Only the first matching item is used, so any later
									// "treasurereports" entries are ignored.
									if (!TextUtils.isEmpty(lETypeStr)
											&& lETypeStr.equalsIgnoreCase("treasurereports")) {
										int lId = lJsonItem.getInt("id");

										getQuestionaireInfo(String.valueOf(lId), listener);
										// Returning here skips the false callback below, so the
										// listener is answered once, by getQuestionaireInfo.
										return;
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Reached on a non-zero error_code, when no item matches, or after a parse
						// failure.
						if (listener != null) {
							listener.isShowQuestionaire(false);
						}
					}
				});
	}

	/**
	 * A null listener is allowed; the requests still run and the result is discarded.
	 */
	public static void isShowQuestionaire(final QuestionaireListener listener) {
		getQuestionaire(listener);
	}
}

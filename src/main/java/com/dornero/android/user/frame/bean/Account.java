/*
 * Plain bean of public fields, with a nested Game that holds only the game id.
 */
package com.dornero.android.user.frame.bean;

/** account/basic_info 的应答：玩家与游戏 */
public class Account {
	public Player player;
	public Game game;

	/** 玩家所在的游戏 */
	public static class Game {
		public String id;
	}
}

/*
 * Rank entry that travels as a Parcel: writeToParcel writes the five fields, and the Parcel
 * constructor, reached through CREATOR, reads them back.
 */
package com.dornero.android;

import android.os.Parcel;
import android.os.Parcelable;

/** 好友排行榜中的一名玩家 */
public class SkynetFriendRank implements Parcelable {
    public String userID;
    public String nickname;
    public String avatarUrl;
    public float score;
    public int rank;

    public SkynetFriendRank() {
    }

    /**
     * Reads in the exact order writeToParcel writes (userID, nickname, avatarUrl, score, rank);
     * changing one side alone shifts every later field.
     */
    protected SkynetFriendRank(Parcel in) {
        userID = in.readString();
        nickname = in.readString();
        avatarUrl = in.readString();
        score = in.readFloat();
        rank = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userID);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeFloat(score);
        dest.writeInt(rank);
    }

    /**
     * Returns 0 because no field needs special marshalling such as a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable classes need this static CREATOR for Android to rebuild single entries and
     * arrays.
     */
    public static final Creator<SkynetFriendRank> CREATOR = new Creator<SkynetFriendRank>() {
        @Override
        public SkynetFriendRank createFromParcel(Parcel in) {
            return new SkynetFriendRank(in);
        }

        @Override
        public SkynetFriendRank[] newArray(int size) {
            return new SkynetFriendRank[size];
        }
    };
}

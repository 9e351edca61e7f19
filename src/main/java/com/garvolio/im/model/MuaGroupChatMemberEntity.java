/*
 * Model of a group's members split into manager and ordinary lists, with Member as the per-user
 * Parcelable entry that also acts as an AtUser for mentions. The list methods flatten both lists
 * in manager-then-ordinary order, optionally with SectionTitle headers, into one List<Object> for
 * display, and syncRoleByUserId looks up a user's role across both lists.
 */
package com.garvolio.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import com.google.gson.annotations.SerializedName;
import com.garvolio.framework.utils.StringUtils;
import com.garvolio.resource.R;
import mention.AtUser;

import java.util.ArrayList;
import java.util.List;

public class MuaGroupChatMemberEntity implements Parcelable {
    public List<Member> managerMembers;
    public List<Member> ordinaryMembers;

    /**
     * Header entry placed in the mixed list from getAllMembersWithTitle; a consumer tells it apart
     * from Member by its type.
     */
    public static class SectionTitle {
        public String title;
    }

    /**
     * Null lists are skipped, so the result is never null but may be empty; managers always come
     * before ordinary members.
     */
    public List<Object> getAllMembers() {
        List<Object> members = new ArrayList<>();
        if (this.managerMembers != null) {
            members.addAll(managerMembers);
        }
        if (this.ordinaryMembers != null) {
            members.addAll(ordinaryMembers);
        }

        return members;
    }

    /**
     * With showTitle true a header goes before each non-empty list, so 2 managers and 3 members
     * give 7 entries: title, 2 managers, title, 3 members. With showTitle false, or for an empty
     * list, no header is added.
     */
    public List<Object> getAllMembersWithTitle(boolean showTitle) {
        List<Object> members = new ArrayList<>();

        if (showTitle && this.managerMembers != null && this.managerMembers.size() > 0) {
            SectionTitle title = new SectionTitle();
            title.title = StringUtils.getStringRes(R.string.group_owner_and_administrators);
            members.add(title);
        }

        if (this.managerMembers != null) {
            members.addAll(managerMembers);
        }

        if (showTitle && this.ordinaryMembers != null && this.ordinaryMembers.size() > 0) {
            SectionTitle title = new SectionTitle();
            title.title = StringUtils.getStringRes(R.string.member);
            members.add(title);
        }

        if (this.ordinaryMembers != null) {
            members.addAll(ordinaryMembers);
        }
        return members;
    }

    /**
     * Returns the role of the first Member whose userId equals uid, searching managers before
     * ordinary members; when none matches, the role passed in comes back unchanged as the
     * fallback.
     */
    public int syncRoleByUserId(long uid, int role) {
        if (this.managerMembers != null) {
            for (Member m : managerMembers) {
                // uid is autoboxed for equals, so it matches a Long userId by value.
                if (m.userId.equals(uid)) {
                    return m.role;
                }
            }
        }
        if (this.ordinaryMembers != null) {
            for (Member m : ordinaryMembers) {
                if (m.userId.equals(uid)) {
                    return m.role;
                }
            }
        }
        return role;
    }

    /**
     * One group member: sex, role and hasBans are int codes read through the is… methods, while
     * startIndex, endIndex and isAtAllUser hold mention state served through AtUser.
     */
    public static class Member implements Parcelable, AtUser {
        public int sex;
        public String avatar;
        public Long userId;
        public String username;
        public int role;
        @SerializedName("isBans")
        @JSONField(name = "isBans")
        public int hasBans;

        public int startIndex;

        public int endIndex;

        public Member() {
        }

        public boolean isAdmin() {
            return this.role == 1;
        }

        public boolean isBanned() {
            return this.hasBans == 1;
        }

        public boolean isBoy() {
            return sex == 1;
        }

        public boolean isGirl() {
            return sex == 2;
        }

        public boolean isGroupOwner() {
            return this.role == 2;
        }

        public boolean isMember() {
            return this.role == 0;
        }

        public boolean isUnKnowSex() {
            return sex == 0;
        }

        /**
         * toBanned and toUnBanned write 1 and 0, the value isBanned tests for.
         */
        public void toBanned() {
            hasBans = 1;
        }

        public void toUnBanned() {
            hasBans = 0;
        }

        @Override
        public int getStartIndex() {
            return startIndex;
        }

        @Override
        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        @Override
        public int getEndIndex() {
            return endIndex;
        }

        @Override
        public void setEndIndex(int endIndex) {
            this.endIndex = endIndex;
        }

        public boolean isAtAllUser;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(this.avatar);
            if (this.userId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(this.userId);
            }
            dest.writeString(this.username);
            dest.writeInt(this.hasBans);
            dest.writeInt(this.role);
            dest.writeInt(this.sex);
        }

        protected Member(Parcel in) {
            this.avatar = in.readString();
            // A 0 byte means userId was null when written, and no long follows it.
            if (in.readByte() == 0) {
                this.userId = null;
            } else {
                this.userId = in.readLong();
            }
            this.username = in.readString();
            this.hasBans = in.readInt();
            this.role = in.readInt();
            this.sex = in.readInt();
        }

        public static final Creator<Member> CREATOR = new Creator<Member>() {
            @Override
            public Member[] newArray(int size) {
                return new Member[size];
            }

            @Override
            public Member createFromParcel(Parcel in) {
                return new Member(in);
            }
        };

        @Override
        public long getUid() {
            return this.userId;
        }

        @NonNull
        @Override
        public String getUserName() {
            return this.username;
        }

        @Override
        public boolean isAtAllUser() {
            return this.isAtAllUser;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected MuaGroupChatMemberEntity(Parcel in) {
    }

    public static final Creator<MuaGroupChatMemberEntity> CREATOR = new Creator<MuaGroupChatMemberEntity>() {
        @Override
        public MuaGroupChatMemberEntity[] newArray(int size) {
            return new MuaGroupChatMemberEntity[size];
        }

        @Override
        public MuaGroupChatMemberEntity createFromParcel(Parcel in) {
            return new MuaGroupChatMemberEntity(in);
        }
    };
}

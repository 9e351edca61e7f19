/*
 * Mutable bean describing a command message, with a fastjson JSONObject as its content. @Keep
 * stops code shrinking from removing or renaming the class and its members, so the getters and
 * setters stay reachable by name. Every accessor is final and simply reads or writes its field.
 */
package com.garvolio.basis.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import org.jetbrains.annotations.Nullable;

@Keep
public final class MuaCommandMsg {

   /**
    * Starts at 0 rather than null, but the setter accepts null, so code that unboxes getSentTime()
    * still has to check for null.
    */
   @Nullable
   private Long sentTime = 0L;
   /**
    * Starts as an empty string, while content, name and type start as null.
    */
   @Nullable
   private String targetId = "";
   @Nullable
   private JSONObject content;
   @Nullable
   private String name;
   /**
    * ids, subType and checkFlag are primitives and read as 0 until set.
    */
   private long ids;
   private int subType;
   private int checkFlag;
   @Nullable
   private String type;

   @Nullable
   public final Long getSentTime() {
      return sentTime;
   }

   public final void setSentTime(@Nullable Long sentTime) {
      this.sentTime = sentTime;
   }

   @Nullable
   public final String getTargetId() {
      return targetId;
   }

   public final void setTargetId(@Nullable String targetId) {
      this.targetId = targetId;
   }

   @Nullable
   public final JSONObject getContent() {
      return content;
   }

   public final void setContent(@Nullable JSONObject content) {
      this.content = content;
   }

   @Nullable
   public final String getName() {
      return name;
   }

   public final void setName(@Nullable String name) {
      this.name = name;
   }

   public final long getIds() {
      return ids;
   }

   public final void setIds(long ids) {
      this.ids = ids;
   }

   public final int getSubType() {
      return subType;
   }

   public final void setSubType(int subType) {
      this.subType = subType;
   }

   public final int getCheckFlag() {
      return checkFlag;
   }

   public final void setCheckFlag(int checkFlag) {
      this.checkFlag = checkFlag;
   }

   @Nullable
   public final String getType() {
      return type;
   }


   public final void setType(@Nullable String type) {
      this.type = type;
   }
}

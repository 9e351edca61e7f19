/*
 * Carries the parameters of one face image request as plain serializable fields, each with a
 * getter and setter that only copy the value. Nothing is checked or derived here, so callers must
 * fill every field they need; unset ints and the uid stay zero and faceImg and prompt stay null.
 */
package app.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape and adding, removing
 * or retyping a field changes it.
 */
public class FaceRequest implements Serializable {


    /**
     * No bounds are checked on any number, so zero or negative counts and sizes are stored as
     * given.
     */
    private int batchCount;
    private int faceHeight;
    private String faceImg;
    private int faceWidth;
    /**
     * Kept as an int rather than a boolean, so any value passes through unchanged.
     */
    private int isDebug;
    private int modelCode;
    private int picHeight;
    private int picWidth;
    private String prompt;
    private long uid;

    public int getBatchCount() {
        return batchCount;
    }

    public int getFaceHeight() {
        return faceHeight;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public int getFaceWidth() {
        return faceWidth;
    }

    public int getIsDebug() {
        return isDebug;
    }

    public int getModelCode() {
        return modelCode;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public String getPrompt() {
        return prompt;
    }

    public long getUid() {
        return uid;
    }

    public void setBatchCount(int batchCount) {
        this.batchCount = batchCount;
    }

    public void setFaceHeight(int faceHeight) {
        this.faceHeight = faceHeight;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public void setFaceWidth(int faceWidth) {
        this.faceWidth = faceWidth;
    }

    public void setIsDebug(int isDebug) {
        this.isDebug = isDebug;
    }

    public void setModelCode(int modelCode) {
        this.modelCode = modelCode;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}

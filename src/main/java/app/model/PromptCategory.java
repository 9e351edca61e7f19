/*
 * Groups a named category with its list of word items and an int flag, plus a local selection
 * state.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public class PromptCategory implements Serializable {
    private String cateName;
    /**
     * An int flag rather than a boolean; this class gives its values no meaning.
     */
    private int isUniquePrompt;
    private List<WordItem> promptVos;

    /**
     * Starts false and only setSelect changes it; none of the other fields affect it.
     */
    private boolean isSelect = false;

    public String getCateName() {
        return cateName;
    }

    public int getIsUniquePrompt() {
        return isUniquePrompt;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this category's list.
     */
    public List<WordItem> getPromptVos() {
        return promptVos;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setIsUniquePrompt(int isUniquePrompt) {
        this.isUniquePrompt = isUniquePrompt;
    }

    public void setPromptVos(List<WordItem> promptVos) {
        this.promptVos = promptVos;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}

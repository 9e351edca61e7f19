/*
 * Pairs an eword value with a showWord string and a selection flag that starts false.
 */
package app.model;

import java.io.Serializable;

public class WordItem implements Serializable {
    private String eword;
    private String showWord;

    /**
     * Only setSelected changes this flag; neither word affects it.
     */
    private boolean isSelected = false;

    public String getEword() {
        return eword;
    }

    public String getShowWord() {
        return showWord;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setEword(String eword) {
        this.eword = eword;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShowWord(String showWord) {
        this.showWord = showWord;
    }
}

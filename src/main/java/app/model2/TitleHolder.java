package app.model2;

/**
 * Posted with the address of a picture a web page asks to save.
 */
public class TitleHolder {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

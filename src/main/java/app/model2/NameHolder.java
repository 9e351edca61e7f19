package app.model2;

/**
 * Posted with the region the online-user list is filtered by; empty means all.
 */
public class NameHolder {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

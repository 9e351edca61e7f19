package app.model2;

/**
 * Posted when the main tab is tapped twice; enabled asks the page to reload.
 */
public class SwitchState {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

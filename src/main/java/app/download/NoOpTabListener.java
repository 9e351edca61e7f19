package app.download;

import com.google.android.material.tabs.TabLayout;

import org.jetbrains.annotations.Nullable;

/**
 * All three callbacks do nothing; subclasses override just the ones needed.
 */
public class NoOpTabListener implements TabLayout.u3522_2 {
    @Override
    public void Ǧ(@Nullable TabLayout.Tab tab) {
    }

    @Override
    public void Ḻ(@Nullable TabLayout.Tab tab) {
    }

    @Override
    public void 㗻(@Nullable TabLayout.Tab tab) {
    }
}

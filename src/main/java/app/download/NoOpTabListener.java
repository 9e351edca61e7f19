/*
 * Implements every TabLayout tab-selection callback with an empty body, so a subclass can override
 * only the callbacks it needs.
 */
package app.download;

import com.google.android.material.tabs.TabLayout;

import org.jetbrains.annotations.Nullable;

public class NoOpTabListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(@Nullable TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(@Nullable TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(@Nullable TabLayout.Tab tab) {
    }
}

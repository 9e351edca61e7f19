/*
 * Declares advert entry points for load, refresh, show, state change, hide and release. Each body
 * is empty, so any call does nothing, even with a null entity.
 */
package advert;

import com.garvolio.advert.entity.MuaAdvertEntity;

import org.jetbrains.annotations.Nullable;

public class AdvertView {
    public void load() {
    }

    public void refresh() {
    }

    public void showAdvert(@Nullable MuaAdvertEntity tipsEntity) {

    }

    public void onStateChanged(int state, boolean enter, boolean hasGift) {
    }

    public void hide() {
    }

    public void release() {
    }
}

/*
 * Accepts a nullable list of banner entities to show; the method body is empty.
 */
package advert;

import com.garvolio.advert.entity.MuaBannerAdvertEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class BannerAdvertView {
    public void showBanners(@Nullable List<MuaBannerAdvertEntity> bannerEntityList) {
    }
}

// Stand-in for androidx.databinding.library.baseAdapters.DataBinderMapperImpl, a class the
// data-binding compiler generates at app build time (no artifact has it).
// Here it is also the app's root mapper: it merges every module's com.garvolio.*/com.belnorel.*
// DataBinderMapperImpl, as the generated app mapper would, with each module's own dependencies.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.MergedDataBinderMapper;

/**
 * The module mappers are named, not referenced, so a module that is not yet in the build is
 * skipped instead of breaking it. They are loaded on the first lookup. Each module mapper lists
 * this class among its dependencies; being a MergedDataBinderMapper, this class counts itself as
 * present already, so those further instances are not added (and load nothing).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    public DataBinderMapperImpl() {
        // The app module's mapper first: it depends on every feature module.
        addMapper("com.garvolio.app.DataBinderMapperImpl");
        // Then each module's own, for when the app module is not in the build.
        addMapper("com.garvolio.activity.DataBinderMapperImpl");
        addMapper("com.garvolio.advert.DataBinderMapperImpl");
        addMapper("com.garvolio.aichat.DataBinderMapperImpl");
        addMapper("com.garvolio.aimain.DataBinderMapperImpl");
        addMapper("com.garvolio.aimainpage.DataBinderMapperImpl");
        addMapper("com.garvolio.basis.DataBinderMapperImpl");
        addMapper("com.garvolio.embeddingpoints.DataBinderMapperImpl");
        addMapper("com.garvolio.entance.DataBinderMapperImpl");
        addMapper("com.garvolio.entrancepage.DataBinderMapperImpl");
        addMapper("com.garvolio.framework.DataBinderMapperImpl");
        addMapper("com.garvolio.gift.DataBinderMapperImpl");
        addMapper("com.garvolio.guild.DataBinderMapperImpl");
        addMapper("com.garvolio.im.DataBinderMapperImpl");
        addMapper("com.garvolio.infopage.DataBinderMapperImpl");
        addMapper("com.garvolio.mediatools.DataBinderMapperImpl");
        addMapper("com.garvolio.moments.DataBinderMapperImpl");
        addMapper("com.garvolio.myset.DataBinderMapperImpl");
        addMapper("com.garvolio.notices.DataBinderMapperImpl");
        addMapper("com.garvolio.provider.DataBinderMapperImpl");
        addMapper("com.garvolio.radio.DataBinderMapperImpl");
        addMapper("com.garvolio.recharge.DataBinderMapperImpl");
        addMapper("com.garvolio.room.DataBinderMapperImpl");
        addMapper("com.garvolio.roomcommon.DataBinderMapperImpl");
        addMapper("com.garvolio.sharestate.DataBinderMapperImpl");
        addMapper("com.garvolio.update.DataBinderMapperImpl");
        addMapper("com.garvolio.views.DataBinderMapperImpl");
        addMapper("com.belnorel.torrotia.DataBinderMapperImpl");
    }
}

/*
 * Registers a guild provider under an ARouter route path so callers can obtain it by that path;
 * its init ignores the context.
 */
package app.guild.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvolio.provider.interfaces.IMuaGuildProvider;

import org.jetbrains.annotations.Nullable;

@Route(path = "/MuaGuild/MuaGuildProvider")
public final class MuaGuildProviderImpl implements IMuaGuildProvider {

  @Override
  public void init(@Nullable Context context) {

  }
}

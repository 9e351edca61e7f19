package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import radio.MuaRadioProvider;

/**
 * The services of the radio module by the interface callers ask for (navigation(Class)); the path
 * and group lead to the route in its group table.
 */
public class ARouter$$Providers$$radio implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.garvolio.provider.interfaces.IMuaRadioProvider", RouteMeta.build(RouteType.PROVIDER, MuaRadioProvider.class, "/MuaRadio/MuaRadioProvider", "MuaRadio", null, -1, Integer.MIN_VALUE));
  }
}

package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import app.message.MessageProvider;

/**
 * The services of the notices module by the interface callers ask for (navigation(Class)); the path
 * and group lead to the route in its group table.
 */
public class ARouter$$Providers$$notices implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.garvolio.provider.interfaces.IMuaMessageProvider", RouteMeta.build(RouteType.PROVIDER, MessageProvider.class, "/MuaMessage/MuaMessageProvider", "MuaMessage", null, -1, Integer.MIN_VALUE));
  }
}

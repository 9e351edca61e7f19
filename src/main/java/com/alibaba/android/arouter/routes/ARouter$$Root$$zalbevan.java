package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The route groups of the zalbevan module, each with the table that fills it. ARouter reads it at init;
 * a group's table is loaded when a path of that group is first asked for.
 */
public class ARouter$$Root$$zalbevan implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("ZalbeVan", ARouter$$Group$$ZalbeVan.class);
  }
}

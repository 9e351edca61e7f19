package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvolio.basis.config.FastJsonSerializer;

import java.util.Map;

/**
 * The JSON service that @Autowired injectors ask for (navigation(SerializationService.class)).
 * Written from its @Route annotation, in the form of the other group tables.
 */
public class ARouter$$Group$$service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/service/json", RouteMeta.build(RouteType.PROVIDER, FastJsonSerializer.class, "/service/json", "service", null, -1, Integer.MIN_VALUE));
  }
}

package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The group index of the app's route tables (arouter-compiler writes one per module; the six groups
 * of this tree are listed here).
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("base", ARouter$$Group$$base.class);
    routes.put("healths", ARouter$$Group$$healths.class);
    routes.put("main", ARouter$$Group$$main.class);
    routes.put("monitor", ARouter$$Group$$monitor.class);
    routes.put("user", ARouter$$Group$$user.class);
    routes.put("zxings", ARouter$$Group$$zxings.class);
  }
}

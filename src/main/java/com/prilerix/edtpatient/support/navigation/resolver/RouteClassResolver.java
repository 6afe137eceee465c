package com.prilerix.edtpatient.support.navigation.resolver;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.routes.ARouter$$Group$$main;

import java.util.HashMap;
import java.util.Map;

/**
 * 由路由路径得到目标 Activity 类。直接读路由表，不依赖 ARouter 是否已初始化。
 */
public class RouteClassResolver {

    private static Map<String, RouteMeta> routes;

    /**
     * 未注册的路径返回 null
     */
    public static synchronized Class<?> resolve(String path) {
        if (routes == null) {
            routes = new HashMap<>();
            new ARouter$$Group$$main().loadInto(routes);
        }
        RouteMeta meta = routes.get(path);
        return meta == null ? null : meta.getDestination();
    }
}

// Stand-in for umeng social's service factory (not served by any registry): one service per
// descriptor, which opens and sends nothing.
package com.umeng.socialize.controller;

import java.util.HashMap;

public class UMServiceFactory {

    private static final HashMap<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            services.put(descriptor, service);
        }
        return service;
    }
}

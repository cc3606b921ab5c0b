package com.tutk.P2PCam264.DELUX.pad.account;

import org.apache.http.client.methods.HttpPost;

/**
 * PATCH request built on HttpPost so it can carry an entity; only the method name differs.
 */
public class VSaaS_JSON_API$HttpPatch extends HttpPost {
    public static final String METHOD_PATCH = "PATCH";
    public VSaaS_JSON_API$HttpPatch(String url) {
        super(url);
    }

    @Override
    public String getMethod() {
        return METHOD_PATCH;
    }
}

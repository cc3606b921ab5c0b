package com.tutk.P2PCam264.DELUX.pad.account;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * DELETE request that can carry an entity. It extends the entity-enclosing base because the stock
 * HttpDelete cannot hold a body.
 */
public class VSaaS_JSON_API$HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {
    public static final String METHOD_NAME = "DELETE";

    @Override
    public String getMethod() {
        return METHOD_NAME;
    }

    public VSaaS_JSON_API$HttpDeleteWithBody(final String uri) {
        super();
        // URI.create throws IllegalArgumentException on a malformed string.
        setURI(URI.create(uri));
    }
    public VSaaS_JSON_API$HttpDeleteWithBody(final URI uri) {
        super();
        setURI(uri);
    }
    public VSaaS_JSON_API$HttpDeleteWithBody() {
        super();
    }

}

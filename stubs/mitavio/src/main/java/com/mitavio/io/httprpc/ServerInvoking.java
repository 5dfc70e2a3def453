package com.mitavio.io.httprpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the maker's HttpRPC annotation: names the server-side service that an RPC
 * interface is mapped to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServerInvoking {
    InvokingMethod method();
    String identifier();
}

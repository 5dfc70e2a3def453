package com.mitavio.io.httprpc;

/**
 * Stand-in for the maker's HttpRPC invoking methods: how the server finds the service.
 */
public enum InvokingMethod {
    SERVICE_MAPPING
}

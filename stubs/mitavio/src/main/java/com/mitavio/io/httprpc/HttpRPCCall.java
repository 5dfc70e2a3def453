package com.mitavio.io.httprpc;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Stand-in for the maker's HttpRPC wire format, the one place both halves use: a call (the
 * interface's identifier, method name, parameter types, arguments) is POSTed as one Java-serialized
 * object; the answer is the serialized result, or the HttpRPCException the server raised.
 */
public class HttpRPCCall implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String identifier;
    private final String methodName;
    private final Class<?>[] parameterTypes;
    private final Object[] args;

    public HttpRPCCall(String identifier, String methodName, Class<?>[] parameterTypes, Object[] args) {
        this.identifier = identifier;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
        this.args = args;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getMethodName() {
        return methodName;
    }

    public Class<?>[] getParameterTypes() {
        return parameterTypes;
    }

    public Object[] getArgs() {
        return args;
    }

    public static void write(OutputStream out, Object o) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(o);
        oos.flush();
    }

    public static Object read(InputStream in) throws IOException {
        try {
            return new ObjectInputStream(in).readObject();
        } catch (ClassNotFoundException ex) {
            throw new IOException(ex);
        }
    }
}

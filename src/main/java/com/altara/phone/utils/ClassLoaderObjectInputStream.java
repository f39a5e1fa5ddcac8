/*
 * Deserializes objects through standard Java serialization, but resolves each class named in the
 * stream with the supplied class loader, loading it without running static initializers.
 */
package com.altara.phone.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

final class ClassLoaderObjectInputStream extends ObjectInputStream {
    final ClassLoader classLoader;

    ClassLoaderObjectInputStream(InputStream in, ClassLoader classLoader)
            throws IOException {
        super(in);
        this.classLoader = classLoader;
    }

    @Override
    public Class resolveClass(ObjectStreamClass desc) throws IOException,
            ClassNotFoundException {
        // The false argument defers class initialization until the class is first used.
        Class clazz = Class.forName(desc.getName(), false, classLoader);
        if (clazz != null) {
            return clazz;
        } else {
            return super.resolveClass(desc);
        }
    }
}

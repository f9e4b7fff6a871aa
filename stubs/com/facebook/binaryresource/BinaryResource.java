// Stand-in for Fresco's BinaryResource: bytes held by the disk cache.
package com.facebook.binaryresource;

import java.io.IOException;
import java.io.InputStream;

public interface BinaryResource {

    InputStream openStream() throws IOException;

    byte[] read() throws IOException;

    long size();
}

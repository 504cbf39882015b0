/*
 * nativeAllocate hands out rising addresses spaced size+16 apart and files a zeroed array under
 * each start. Every other call maps an address back through chunk() and indexes the array by the
 * distance from that chunk's start. Example: chunks of 100 and 50 start at 0x1000 and 0x1074, so
 * address 0x1010 reads byte 16 of the first chunk.
 */
package com.bravara.smart;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * Host part of Fresco 0.9.0's NativeMemoryChunk: stands in for its native library (memchunk), which the JVM
 * cannot load. Each chunk is a byte array kept under a made-up address; Fresco checks bounds before each call.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {
    private static final TreeMap<Long, byte[]> chunks = new TreeMap<>();
    private static long next = 0x1000;

    /**
     * Replaces the class's static initializer with an empty body, so none of its static setup runs
     * under this shadow.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        next += size + 16;
        chunks.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        chunks.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
        Map.Entry<Long, byte[]> c = chunk(from);
        System.arraycopy(c.getValue(), (int) (from - c.getKey()), to, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
        Map.Entry<Long, byte[]> c = chunk(to);
        System.arraycopy(from, offset, c.getValue(), (int) (to - c.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> d = chunk(to), s = chunk(from);
        System.arraycopy(s.getValue(), (int) (from - s.getKey()), d.getValue(), (int) (to - d.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> c = chunk(address);
        return c.getValue()[(int) (address - c.getKey())];
    }

    private static synchronized Map.Entry<Long, byte[]> chunk(long address) {
        // floorEntry picks the chunk with the greatest start not above the address; for any
        // address inside a live chunk, that is the chunk containing it.
        return chunks.floorEntry(address);
    }
}

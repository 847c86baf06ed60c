/*
 * Shared helpers for the little-endian wire format, where each message begins with a 10-byte
 * header (total length, uri and a short result) followed by a body written by a Marshallable.
 * protoToByteBuffer sizes and writes whole messages. The peek methods read header fields at fixed
 * offsets without moving the position. The marshall, unMarshall and calcMarshallSize groups encode
 * byte arrays with a short length prefix, and vectors and integer-keyed maps with an int count
 * prefix; each calcMarshallSize returns the byte count its matching marshall writes.
 */
package com.lorlator.mobile.video.protocol;

import android.annotation.SuppressLint;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class IProtoHelper {

    /**
     * the header length of each protocol, header
     * includes: Length(4B) + Uri(4B) + Res(2B)
     */
    public static final int HEAD_LEN = 10;
    
    /**
     * Fixed uri assigned to PExchangeKeyRes by its constructor.
     */
    public static final int PExchangeKeyLBSResURI = 2049;
    
    public static final int LBS_SVID = 1;

    public static final short RES_SUCCESS = 200;
    
    /**
     * convert an object (marshallable) to bytes and also calculate the size of
     * total bytes, and then allocate ByteBuffer.
     * @param uri the uri of the protocol class to be converted
     * @param t the object to be converted, it should be inherited from Marshallable interface
     * @return the ByteBuffer contains the marshalled object, using ByteOrder.LITTLE_ENDIAN order
     */
    public static ByteBuffer protoToByteBuffer(int uri, Marshallable t) {
        // Example: a body whose size() is 6 gives totalSize 16, so the buffer holds exactly header
        // plus body. The body's marshall must write no more than size() bytes or the fixed buffer
        // overflows.
        final int contentSize = t.size();
        int totalSize = HEAD_LEN + contentSize;
        ByteBuffer bb = ByteBuffer.allocate(totalSize);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // prepare the headers: Length, Uri, Res
        bb.putInt(totalSize);
        bb.putInt(uri);
        bb.putShort(RES_SUCCESS);

        // Whatever buffer marshall returns becomes the result.
        bb = t.marshall(bb);
        ((Buffer) bb).rewind();

        // The buffer was rewound, not flipped, so position is 0 and limit stays at capacity. That
        // equals totalSize when marshall wrote exactly size() bytes.
        return bb;
    }

    /**
     * skip the header: length (4bytes) + uri (4bytes) + result(2bytes)
     * @param bb the buffer to be operated on
     */
    public static void skipHeader(ByteBuffer bb) {
        ((Buffer) bb).position(HEAD_LEN);
    }

    /**
     * peek the uri from the message, with ByteOrder.LITTLE_ENDIAN order
     * @param message the message to be peeked
     * @return the result uri
     */
    public static int peekUri(ByteBuffer message) {
        // Setting the order changes the caller's buffer, but the absolute getInt leaves the
        // position where it was. Offset 4 skips the 4-byte length field.
        message.order(ByteOrder.LITTLE_ENDIAN);
        return message.getInt(4);
    }
    
    /**
     * A compact proto is flagged by the highest bit of the leading
     * little-endian int of the buffer.
     * @param iBuffer the ByteBuffer
     * @return true if it is compact proto, else is false
     */
    public static boolean peekCompactHeader(ByteBuffer iBuffer) {
        iBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // This absolute read at offset 0 leaves the position untouched. A leading int of
        // 0x80000010 gives true, while 0x00000010 gives false.
        int headValue = iBuffer.getInt(0);
        //if the highest bit is 1, it is compact proto
        return (headValue & 0x80000000) != 0;
    }
    
    /**
     * Returns the low four bits of the little-endian short at offset 0, so the result is 0 to 15;
     * a first short of 0x8013 gives 3.
     */
    public static int peekCompactUri(ByteBuffer iBuffer) {
        iBuffer.order(ByteOrder.LITTLE_ENDIAN);
        short headValue = iBuffer.getShort(0);
        return headValue & 15;
    }

    /**
     * peek the length of the buffer, with ByteOrder.LITTLE_ENDIAN order
     * @param message the buffer to be peeked
     * @return the length embedded in the buffer
     */
    public static int peekLength(ByteBuffer message) {
        message.order(ByteOrder.LITTLE_ENDIAN);
        // Absolute read at offset 0; the position is unchanged.
        return message.getInt(0);
    }

    /**
     * peek the result of the marshalled buffer, with ByteOrder.LITTLE_ENDIAN order, the offset is 8.
     * @param message the buffer to be peeked
     * @return the result
     */
    public static short peekRes(ByteBuffer message) {
        message.order(ByteOrder.LITTLE_ENDIAN);
        // Offset 8 comes after the 4-byte length and the 4-byte uri.
        return message.getShort(8);
    }
    
    /**
     * Writes a short length and then the bytes. A null array is written as length 0, the same as
     * an empty one, and unMarshall reads either back as null. Arrays must hold at most 32767 bytes
     * to fit the short prefix.
     */
    public static void marshall(ByteBuffer bb, byte[] data) {
        if (data != null) {
            bb.putShort((short) data.length);
            bb.put(data);
        } else {
            bb.putShort((short) 0);
        }
    }

    /**
     * Reads the short length at the current position. A negative length throws ERROR_LEN, an
     * underflow becomes InvalidProtocolData wrapping it, and a zero length returns null. Example:
     * bytes 03 00 followed by three payload bytes give a 3-byte array and advance the position by
     * 5.
     */
    public static byte[] unMarshall(ByteBuffer bb, byte[] data) throws InvalidProtocolData {
        try {
            short byteLen = bb.getShort();
            if (byteLen < 0 || byteLen > InvalidProtocolData.MAX_PROTO_STR_LEN)  {
                throw new InvalidProtocolData(InvalidProtocolData.ERROR_LEN);
            }

            if (byteLen > 0) {
                byte[] bs = new byte[byteLen];
                bb.get(bs);
                return bs;
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
        
        return null;
    }

    /**
     * Two bytes for the length prefix plus the payload; null counts as 2, matching the zero prefix
     * marshall writes.
     */
    public static int calcMarshallSize(byte[] byteArray) {
        return byteArray!=null? 2+byteArray.length: 2;
    }

    /**
     * Writes an int count, then each element. clz selects 4, 2 or 8 bytes for Integer, Short or
     * Long, and Marshallable elements write themselves. A null or empty vector is written as count
     * 0 alone.
     */
    public static <T> ByteBuffer marshall (ByteBuffer bb, Vector<T> data, Class<T> clz) {
        if (data == null || data.size() == 0) {
            bb.putInt(0);
            return bb;
        }

        bb.putInt(data.size());

        Iterator<T> it = data.iterator();
        while (it.hasNext()) {
            T val = it.next();
            if (clz == Integer.class) {
                bb.putInt(((Integer)val).intValue());
            } else if (clz == Short.class) {
                bb.putShort(((Short)val).shortValue());
            } else if (clz == Long.class) {
                bb.putLong(((Long)val).longValue());
            } else if (val instanceof Marshallable) {
                // The buffer returned by each element is kept, so later elements continue in it.
                bb = ((Marshallable)val).marshall(bb);
            }
        }

        return bb;
    }

    @SuppressWarnings("unchecked")
    public static <T> Vector<T> unMarshall(ByteBuffer bb, Vector<T> data, Class<T> clz) throws InvalidProtocolData {
        // A new vector is always built and returned; the passed-in vector is not filled.
        data = new Vector<T>();
        try {
            int size = bb.getInt();
            // Counts above 512 are rejected, and a negative count skips the loop and yields an
            // empty vector.
            if (size > InvalidProtocolData.MAX_PROTO_ELEMENT_COUNT) {
                throw new InvalidProtocolData(InvalidProtocolData
                        .ERROR_LEN);
            }

            for(int i=0; i<size; i++) {
                try {
                    T val;
                    if (clz == Integer.class) {
                        val = (T)(Integer)bb.getInt();
                    } else if (clz == Short.class) {
                        val = (T)(Short)bb.getShort();
                    } else if (clz == Long.class) {
                        val = (T)(Long)bb.getLong();
                    } else {
                        // Other element types are created with their no-argument constructor and
                        // must implement Marshallable; if one does not, the whole call returns
                        // null.
                        val = clz.newInstance();
                        if (val instanceof Marshallable) {
                            ((Marshallable)val).unmarshall(bb);
                        } else {
                            return null;
                        }
                    }

                    data.add(val);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } catch (BufferUnderflowException e) {
            // Truncated data is rethrown as InvalidProtocolData with ERROR_DATA.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        } catch (InvalidProtocolData e) {
            throw e;
        }

        return data;
    }

    /**
     * Starts at 4 for the count and adds 4, 2 or 8 per Integer, Short or Long element and size()
     * per Marshallable. At the first element of any other type it returns the total so far.
     * Example: three Integers give 16.
     */
    public static <T> int calcMarshallSize(Vector<T> data) {
        int pkgSize = 4;

        if (data != null) {
            Iterator<T> it = data.iterator();
            while (it.hasNext()) {
                T val = it.next();
                if (val instanceof Integer) {
                    pkgSize += 4;
                } else if (val instanceof Short) {
                    pkgSize += 2;
                } else if (val instanceof Long) {
                    pkgSize += 8;
                } else if (val instanceof Marshallable) {
                    pkgSize += ((Marshallable)val).size();
                } else {
                    return pkgSize;
                }
            }
        }

        return pkgSize;
    }

    /**
     * Same layout as the vector form, except each entry is preceded by its int key. Entries are
     * written in the map's key-set iteration order.
     */
    public static <T> ByteBuffer marshall (ByteBuffer bb, Map<Integer, T> data, Class<T> clz) {
        if (data == null || data.size() == 0) {
            bb.putInt(0);
            return bb;
        }

        bb.putInt(data.size());

        Iterator<Integer> it = data.keySet().iterator();
        while (it.hasNext()) {
            int key = it.next();
            bb.putInt(key);
            T val = data.get(key);
            if (clz == Integer.class) {
                bb.putInt(((Integer)val).intValue());
            } else if (clz == Short.class) {
                bb.putShort(((Short)val).shortValue());
            } else if (clz == Long.class) {
                bb.putLong(((Long)val).longValue());
            } else if (val instanceof Marshallable) {
                bb = ((Marshallable)val).marshall(bb);
            }
        }

        return bb;
    }

    /**
     * Counts 4 for the entry count plus, per entry, 4 for the key and the size of the value; for
     * example, two Short values give 4 + 2*(4+2) = 16.
     */
    public static <T> int calcMarshallSize(Map<Integer, T> data) {
        int pkgSize = 4;

        if (data != null) {
            Iterator<T> it = data.values().iterator();
            while (it.hasNext()) {
                pkgSize += 4;
                T val = it.next();
                if (val instanceof Integer) {
                    pkgSize += 4;
                } else if (val instanceof Short) {
                    pkgSize += 2;
                } else if (val instanceof Long) {
                    pkgSize += 8;
                } else if (val instanceof Marshallable) {
                    pkgSize += ((Marshallable)val).size();
                } else {
                    return pkgSize;
                }
            }
        }

        return pkgSize;
    }

    /**
     * Fills the caller's map instead of returning one, and a duplicate key keeps the last value
     * read. The 512-entry cap and the Marshallable requirement match the vector form, but an
     * unsupported class returns early, keeping the entries already added.
     */
    @SuppressWarnings("unchecked")
    @SuppressLint("UseSparseArrays")
    public static <T> void unMarshall(ByteBuffer bb, Map<Integer, T> data, Class<T> clz) throws InvalidProtocolData {
        try {
            int size = bb.getInt();
            if (size > InvalidProtocolData.MAX_PROTO_ELEMENT_COUNT) {
                throw new InvalidProtocolData(InvalidProtocolData
                        .ERROR_LEN);
            }
            for(int i=0; i<size; i++) {
                // The key is read before the value, matching the order marshall writes.
                Integer key = bb.getInt();
                try {
                    T val;
                    if (clz == Integer.class) {
                        val = (T)(Integer)bb.getInt();
                    } else if (clz == Short.class) {
                        val = (T)(Short)bb.getShort();
                    } else if (clz == Long.class) {
                        val = (T)(Long)bb.getLong();
                    } else {
                        val = clz.newInstance();
                        if (val instanceof Marshallable) {
                            ((Marshallable)val).unmarshall(bb);
                        } else {
                            return;
                        }
                    }

                    data.put(key, val);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        } catch (InvalidProtocolData e) {
            throw e;
        }
    }
}

/*
 * Contract for storing a list of objects, flagged by whether it follows a refresh.
 */
package com.xiaomi.mirec.info_stream.data_source;

import java.util.List;

public interface DataPersist {
    void persist(List<Object> list, boolean refresh);
}

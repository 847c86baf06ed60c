package com.base.callback;

import java.util.List;

/**
 * Data loading callback: on success gives the key item (may be null), the loaded list and a flag
 * (more data / append, as the caller defines it); on failure gives the reason.
 */
public interface DataObtainListener<T> {
    void onObtain(T obj, List<T> dataList, boolean hasMore);

    void onFailed(String error);
}

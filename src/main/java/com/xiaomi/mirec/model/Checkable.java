/*
 * Contract for models that judge their own validity. filter drops invalid items from a list in
 * place. checkValidWithException turns a null or invalid model into a DataInvalidException.
 */
package com.xiaomi.mirec.model;

import com.xiaomi.mirec.exception.DataInvalidException;

import java.util.Iterator;
import java.util.List;

public interface Checkable {
    boolean checkValid();

    /**
     * Null or empty lists return at once. Removal goes through Iterator.remove, so the list must
     * support it, and a null element throws NullPointerException.
     */
    static void filter(List<? extends Checkable> modelList) {
        if (modelList == null || modelList.isEmpty()) {
            return;
        }
        Iterator<? extends Checkable> iterator = modelList.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().checkValid()) {
                iterator.remove();
            }
        }
    }

    static <T extends Checkable> void checkValidWithException(T model) {
        if (model == null || !model.checkValid()) {
            throw new DataInvalidException();
        }
    }
}

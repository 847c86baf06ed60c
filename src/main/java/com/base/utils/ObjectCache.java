package com.base.utils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 进程内对象中转: 在页面之间传递不能放进 Intent 的对象.
 * <p>
 * addObject/takeById hand an object over once by number; putByKey/getByKey keep it under a name.
 */
public class ObjectCache {

    private static final AtomicInteger sNextId = new AtomicInteger(1);
    private static final ConcurrentHashMap<Integer, Object> sById = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Object> sByKey = new ConcurrentHashMap<>();

    /**
     * @return 取回用的编号
     */
    public static int addObject(Object object) {
        int id = sNextId.getAndIncrement();
        if (object != null) {
            sById.put(id, object);
        }
        return id;
    }

    /**
     * Takes the object out; a second call with the same id gets null.
     *
     * @return 对象, 没有或类型不符时为 null
     */
    public static <T> T takeById(int id, Class<T> clazz) {
        Object object = sById.remove(id);
        return clazz.isInstance(object) ? clazz.cast(object) : null;
    }

    public static void putByKey(String key, Object object) {
        if (object == null) {
            sByKey.remove(key);
        } else {
            sByKey.put(key, object);
        }
    }

    public static <T> T getByKey(String key, Class<T> clazz) {
        Object object = sByKey.get(key);
        return clazz.isInstance(object) ? clazz.cast(object) : null;
    }
}

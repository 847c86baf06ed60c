/*
 * Exposes a list of news models typed by their INewsModel element type.
 */
package com.xiaomi.mirec.model;

import java.util.List;

public interface INewsModelSet<Data extends INewsModel> {
    List<Data> getNewsModelList();
}

/*
 * A placeholder line item with no data, which only sets base view type 100.
 */
package com.xiaomi.channel.postdetail.model;

/**
 * Model 占位线
 */

public class SingleLineModel extends PostItemBaseModel {
    public SingleLineModel() {
        super(100);
    }
}

/*
 * A data-less item whose only content is base view type 29.
 */
package com.xiaomi.channel.postdetail.model;

public class UpdateInfoModel extends PostItemBaseModel {

    public UpdateInfoModel() {
        super(29);
    }
}

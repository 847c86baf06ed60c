/*
 * Implements every click callback as an empty method, so a subclass overrides only the clicks it
 * cares about and inherits empty handlers for the rest.
 */
package com.xiaomi.mirec.videoplayer.listener;

/**
 * 实现点击接口类的简单封装
 *
 */
public class SimplePlayerClick implements PlayerClickListener {
    @Override
    public void onBackClick() {

    }

    @Override
    public void onErrorClick(int id) {

    }

    @Override
    public void onCompleteClick(int id) {

    }

    @Override
    public void onNetTipClick(int id) {

    }

    @Override
    public void onChangeScreenClick() {

    }

    @Override
    public void onCollectClick() {

    }

    @Override
    public void onCopyUrl() {

    }

    @Override
    public void onControllerViewClick() {

    }
}

/*
 * Declares a presenter with no members beyond those of BasePresenter2.
 */
package com.xiaomi.channel.micommunity.detail.presenter;

import com.base.lifecycle.BasePresenter2;

public class MiCommunityPostDetailPresenter extends BasePresenter2 {
}

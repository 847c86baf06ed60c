/*
 * Single-method callback contract: implementers receive one untyped Object through process.
 */
package com.base.utils.callback;

/**
 * @desc 公共回调接口，可以添加吧自己添加的回调接口放入此接口。统一使用
 */
public interface ICommonCallBack {

	void process(Object obj);

}

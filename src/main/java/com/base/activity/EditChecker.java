/*
 * Serializable so it can be passed to the editor as an Intent extra.
 */
package com.base.activity;

import java.io.Serializable;

public interface EditChecker extends Serializable {

    int mostWords();

    boolean doCheck(String s);

}

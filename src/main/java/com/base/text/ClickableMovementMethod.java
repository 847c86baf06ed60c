package com.base.text;

import com.base.span.ClickMovementMethod;

/**
 * The link movement of {@link ClickMovementMethod}, under the name some callers use.
 */
public class ClickableMovementMethod extends ClickMovementMethod {
}

package com.cybetor.common.http.io;

import com.cybetor.common.entity.CommonResult;

/**
 * Adds nothing to SupportSubscriber: list requests get the same success and error routing.
 */
public abstract class SupportListSubscriber<T extends CommonResult> extends SupportSubscriber<T> {
}

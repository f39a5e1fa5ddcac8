/*
 * Adds nothing to ParamStringBuilder and inherits joinSortedParams unchanged.
 */
package com.zenvator.doctor.utils;

class DefaultSigner extends ParamStringBuilder {

}

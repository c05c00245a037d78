/*
 * Declares no fields and no methods.
 */
package com.pelterel.yueyou.tongxing.bean.result;

public class BaseUrlResult {

}

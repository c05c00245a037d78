package com.pelterel.yueyou.tongxing.bean.result;

/**
 * registerThird的返回, 与登录返回相同
 */
public class ThirdLoginResult extends LoginResult {
}
